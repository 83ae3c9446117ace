/**
 * Owns the list of screens and routes lifecycle calls to whichever one is current. initialize sets
 * the renderer scale, the shared button styles and touch regions, loads saved settings and
 * configures sound, then enters screens[0]. tick updates the current screen and repaints it, and
 * onStop saves the settings back. The saved record is read and written in the same field order, so
 * both methods must change together.
 */
final class GalazerGame extends Globals {
  private static Text config = new Text("GALAZER_CFG");
  public static int musicOff = 0;     // 1: the rounds play no music
  public static int controlMode = 0;  // the ship is steered by 0 the on-screen buttons, 1 touch
  public UiScreen[] screens = {
    new LanguageScreen(),
    new IntroScreen(),
    new TitleScreen(),
    new MenuScreen(),
    new OptionsScreen(),
    new HighScores(),
    new ScoreTableScreen(),
    new GameScene(),
    new LetterPickScreen(),
    new AdvertScreen()
  };
  private int screenIndex = -1;
  private UiScreen currentScreen;
  private boolean active;

  public GalazerGame() {
    screenManager = this;
  }

  public final void initialize() {
    renderer.fontScale = 0.75;
    renderer.lineSpacing = (float) renderer.fontScale;
    renderer.scaleNum = 3;
    renderer.scaleDen = 4;
    if (!renderer.clipEnabled) {
      renderer.setScaleX(3, 4);
      renderer.setScaleY(3, 4);
    }
    GameView.resetFrameDelay();
    gameView.seedRandom(GameView.currentTimeMillis());
    UiScreen.menuButtons =
        new TextRenderer[] {
          new TextRenderer(renderer.toScreenY(30), new ColoredLabel(-1)),
          new TextRenderer(
              renderer.toScreenY(40), new ButtonStyle(-1, -16777216, renderer.toScaledX(3))),
          new TextRenderer(
              renderer.toScreenY(30), new ButtonStyle(-1, -12362510, renderer.toScaledX(2))),
          new TextRenderer(
              renderer.toScreenY(20), new ButtonStyle(-1, -12362510, renderer.toScaledX(1))),
          new TextRenderer(
              renderer.toScreenY(25), new ButtonStyle(-7641124, -16777216, renderer.toScaledX(3))),
          new TextRenderer(
              renderer.toScreenY(20), new ButtonStyle(-4083989, -16777216, renderer.toScaledX(2)))
        };
    // Index 7 of screens is the GameScene; this cast fails if that order changes.
    Globals.scene = (GameScene) screens[7];
    UiScreen.regions =
        new Rect[] {new Rect(0, 0, renderer.screenWidth, renderer.screenHeight)};
    PlayerShip.stopY -= renderer.getLineHeight();
    // Touch layout: the area above splitY, then the left and right halves of the band below it.
    int splitY = renderer.screenHeight - 79 - renderer.toScreenY(100);
    UiScreen.buttonRegions =
        new Rect[] {
          new Rect(0, 0, renderer.screenWidth, splitY),
          new Rect(0, splitY, renderer.centerX - 1, renderer.screenHeight),
          new Rect(renderer.centerX, splitY, renderer.screenWidth, renderer.screenHeight)
        };
    UiScreen.controller = new WireframeShape();
    // Record order is volume, music flag, high scores, then control mode, and only the low bit of
    // each flag is kept. Without a record the volume defaults to 60.
    if (store.open(config, 0)) {
      int volume = store.readInt();
      musicOff = store.readInt() & 1;
      HighScores.load();
      controlMode = store.readInt() & 1;
      store.close();
      soundPlayer.setVolume(volume);
    } else {
      soundPlayer.setVolume(60);
    }
    int[] ids = {
      2130706432,
      2130706437,
      2130706448,
      2130706464,
      2130706480,
      2130706496,
      2130706512,
      2130706528,
      2130706544
    };
    String property;
    // Mixing support is changed only when the platform reports this property.
    if ((property = System.getProperty("supports.mixing")) != null) {
      soundPlayer.mixing = property.toLowerCase().equals("true");
    }
    soundPlayer.soundIds = ids;
    soundPlayer.soundCount = SoundResources.soundTable.size();
    // Queued and active players are cleared only when the loaded sound table has one entry per id.
    if (soundPlayer.soundCount == soundPlayer.soundIds.length) {
      soundPlayer.scheduledPlays.removeAllElements();
      soundPlayer.activePlayers.removeAllElements();
    }
    // Without mixing, each of the nine sounds gets a priority and a duration, in the order of ids.
    if (!soundPlayer.mixing) {
      SoundPlayer.priorities = new int[] {6, 6, 6, 6, 6, 2, 4, 5, 1};
      SoundPlayer.durations =
          new long[] {3657, 95973, 15960, 89286, 89286, 1645, 235, 992, 2638};
    }
    showScreen(0);
  }

  public final void tick() {
    // Nothing runs before the first showScreen or while a screen is being entered. currentScreen
    // is read again after update, so if update switched screens the new screen is painted; the
    // controller is drawn last, over it.
    if (active) {
      UiScreen.frameCount++;
      currentScreen.update();
      if (active) {
        renderer.redraw();
        currentScreen.paint();
        UiScreen.forceRedraw = false;
        UiScreen.controller.paint();
      }
    }
  }

  public final void onPause() {
    // currentScreen stays null until initialize reaches showScreen.
    if (currentScreen != null) {
      currentScreen.pause();
    }
  }

  public final void onResume() {
    if (currentScreen != null) {
      currentScreen.resume();
    }
  }

  public final void onStop() {
    if (currentScreen != null) {
      currentScreen.hideNotify();
    }
    // Must write the fields in the same order that initialize reads them.
    if (store.open(config, 1)) {
      store.writeInt(soundPlayer.volume);
      store.writeInt(musicOff);
      HighScores.save();
      store.writeInt(controlMode);
      store.close();
    }
    if (soundPlayer != null) {
      soundPlayer.stopAll();
    }
  }

  public final void showScreen(int index) {
    // active is false while enter runs, so tick leaves the screen alone until it is set up.
    active = false;
    screenIndex = index;
    currentScreen = screens[screenIndex];
    currentScreen.enter();
    active = true;
    gameView.resetPointers();
  }

  public final void clearHistory() {
    UiScreen.children.removeAllElements();
    currentScreen.exit();
  }

  public static void requestRedraw() {
    UiScreen.forceRedraw = true;
  }
}
