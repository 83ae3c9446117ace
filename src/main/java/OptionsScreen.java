/**
 * Builds the options menu each time the screen is entered and turns the menu's callbacks into
 * settings. enter adds four items in a fixed order: a music toggle, ten volume steps, a
 * control-mode toggle and a back item. The listener methods receive one running index across all
 * their entries: 0..1, then 2..11, then 12..13, then 14. A press changes the sound player or
 * GalazerGame.controlMode at once, and only choosing the back entry leaves the screen, through
 * setMode. update and paint do their work only while the shared controller is not active.
 */
final class OptionsScreen extends UiScreen implements MenuListener {
    public final void enter() {
    initScreen(180, 2130706944);
    gameView.clearHotspots();
    ScrollMenu menu = createMenu(2, renderer.screenHeight * 3 / 5, this);
    int musicSetting = GalazerGame.musicOff;
    // With sound switched off, the toggle opens on its second entry whatever the stored music
    // setting says.
    if(!soundPlayer.soundOn) {
       musicSetting = 1;
    }

    menu.addItem(new MenuItem(new Text[]{gameView.getText(12), gameView.getText(13)}, selectIds, true, musicSetting));
    // The opening volume entry is volume / 10 - 1, clamped at 0: a volume of 70 opens on the
    // seventh entry, and a volume of 0 or 10 opens on the first.
    menu.addItem(new MenuItem(new Text[]{gameView.getText(14), gameView.getText(15), gameView.getText(16), gameView.getText(17), gameView.getText(18), gameView.getText(19), gameView.getText(20), gameView.getText(21), gameView.getText(22), gameView.getText(23)}, selectIds, false, Math.max(soundPlayer.volume / 10 - 1, 0)));
    menu.addItem(new MenuItem(new Text[]{gameView.getText(39), gameView.getText(40)}, selectIds, true, GalazerGame.controlMode));
    menu.addItem(new MenuItem(gameView.getText(25), sideIds));
    menu.layout(0);
    centerRow(menu.totalSpan + renderer.toScreenY(100));
    // Flags are allocated only after layout has added the menu's hotspots, so that there is a flag
    // for each area.
    gameView.allocateHotspotFlags();
    addElement(menu);
    }

    public final void update() {
    flushIfDirty();
    if(!controller.active) {
       pruneElements();
    }

    }

    public final void exit() {
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void paint() {
    if(!controller.active) {
       drawElements();
    }

    }

    public final void hideNotify() {
    }

    public final boolean itemPressed(int index) {
    switch(index) {
    case 0:
    case 1:
       soundPlayer.toggleSound();
       break;
    case 12:
       GalazerGame.controlMode = 0;
       break;
    case 13:
       GalazerGame.controlMode = 1;
       break;
    case 14:
       break;
    default:
       // indices 2..11 select volume levels 10..100
       int level;
       // level works out to index - 1, so any index outside 2..11 fails the check and changes
       // nothing.
       if((level = index - 3 + 2) > 0 && level <= 10) {
          soundPlayer.setVolume(level * 10);
       }
    }

    return false;
    }

    public final boolean itemChosen(ScrollMenu menu, int index) {
    switch(index) {
    case 14:
       // There is no break here, so after picking the next screen this case also returns false;
       // mode 3 is the same mode the title screen moves on to.
       setMode(3);
    default:
       return false;
    }
    }

    public final boolean scrolled() {
    return false;
    }

    public final boolean itemShown(int index) {
    return false;
    }
}
