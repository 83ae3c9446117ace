/**
 * Runs the first-start dialog. If the stored language is not one of the four supported, a language
 * menu comes first; a sound menu always follows. The sound choice configures the advert screen in
 * slot 9 and jumps to it, and state records which menu itemChosen is answering.
 */
final class LanguageScreen extends UiScreen implements MenuListener {
	private int state = 0;

	public final void enter() {
		renderer.loadButtons();
		renderer.loadSpriteSheet(8, 2, 2130706560);
		renderer.loadSpriteSheet(10, 2, 2130706576);
		renderer.loadSpriteSheet(12, 2, 2130706592);
		renderer.loadSpriteSheet(14, 2, 2130706608);
		renderer.loadSpriteSheet(16, 2, 2130706624);
		renderer.loadSpriteSheet(18, 2, 2130706640);
		renderer.loadSpriteSheet(20, 2, 2130706656);
		renderer.allocOffscreen(renderer.screenWidth, renderer.screenHeight);
		Text language;
		// A supported saved language skips the picker and loads every text at once.
		if ((language = gameView.getCurrentLanguage()) != null && (language.equalsText(GameView.english) || language.equalsText(GameView.spanish) || language.equalsText(GameView.chinese) || language.equalsText(GameView.russian))) {
			gameView.loadAllTexts();
			askSound();
			state = 1;
		} else {
			gameView.setLanguage(GameView.english);
			// Only texts 0, 1, 3 and 5 are needed, one for each language item.
			gameView.loadTextSubset(new int[]{0, 1, 3, 5});
			gameView.clearHotspots();
			ScrollMenu menu;
			(menu = createMenu(8, renderer.screenHeight - renderer.toScaledX(150), this)).addItem(new MenuItem(gameView.getText(0), sideIds));
			menu.addItem(new MenuItem(gameView.getText(1), sideIds));
			menu.addItem(new MenuItem(gameView.getText(3), sideIds));
			menu.addItem(new MenuItem(gameView.getText(5), sideIds));
			menu.layout(0);
			show(menu);
			gameView.allocateHotspotFlags();
		}
	}

	public final void update() {
		flushIfDirty();
		pruneElements();
	}

	public final void exit() {
	}

	public final void resume() {
	}

	public final void pause() {
	}

	public final void paint() {
		drawElements();
	}

	public final boolean itemChosen(ScrollMenu menu, int i) {
		switch (state) {
			case 0 : {
				menu.visible = false;
				// The array order matches the order of the items built in enter, so index i picks
				// the language the user chose.
				gameView.setLanguage(new Text[]{GameView.english, GameView.spanish, GameView.chinese, GameView.russian}[i]);
				gameView.loadAllTexts();
				askSound();
				state = 1;
				break;
			}
			case 1 : {
				// The second item (text 12) turns sound on; the first (text 13) turns it off.
				soundPlayer.soundOn = (i == 1);
				// Slot 9 must hold an AdvertScreen. After 200 frames it moves to screen 1 through
				// refreshAt.
				AdvertScreen advert = (AdvertScreen) screenManager.screens[9];
				advert.storeId = "APP_ID";
				advert.sprite = 1;
				advert.image = 2130706436;
				advert.nextScreen = 1;
				advert.x = renderer.centerX;
				advert.y = renderer.toScreenY(220);
				advert.immediate = true;
				advert.delay = 200;
				refreshAt(9);
				break;
			}
		}
		return true;
	}

	public final boolean itemPressed(int i) {
		return false;
	}

	public final boolean itemShown(int i) {
		return false;
	}

	public final boolean scrolled() {
		return false;
	}

	public final void hideNotify() {
	}

	private static void show(ScrollMenu menu) {
		initScreen(180, 2130706944);
		if (renderer.beginOffscreen()) {
			// centerRow gets the menu's total span plus a fixed margin.
			centerRow(menu.totalSpan + renderer.toScreenY(100));
		}
		addElement(menu);
		menu.draw();
		forceRedraw = true;
		flushIfDirty();
	}

	private void askSound() {
		gameView.clearHotspots();
		ScrollMenu menu;
		(menu = createMenu(0, renderer.toScaledX(200), this)).addItem(new MenuItem(gameView.getText(13), sideIds));
		menu.addItem(new MenuItem(gameView.getText(12), sideIds));
		menu.layout(0);
		show(menu);
		gameView.allocateHotspotFlags();
	}
}
