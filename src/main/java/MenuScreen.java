/**
 * Shows a menu of six entries, built on enter, with an idle timer that switches to mode 5 once
 * frameCount reaches the deadline while active is set. Every press, show, scroll or choice pushes
 * that deadline 200 frames ahead. Entries 0, 2 and 3 change the mode to 7, 5 and 4. Entry 1 opens
 * a store page, entry 5 exits the game, and entry 4 swaps the menu for a text panel.
 */
final class MenuScreen extends UiScreen implements MenuListener {

    public final void enter() {
        initScreen( 182, 0x7F000220);
        gameView.clearHotspots();

        ScrollMenu menu = createMenu(1, renderer.toScreenY(630), this);
        menu.addItem(new MenuItem(gameView.getText(6), sideIds));
        menu.addItem(new MenuItem(gameView.getText(38), sideIds));
        menu.addItem(new MenuItem(gameView.getText(7), sideIds));
        menu.addItem(new MenuItem(gameView.getText(8), sideIds));
        menu.addItem(new MenuItem(gameView.getText(9), sideIds));
        menu.addItem(new MenuItem(gameView.getText(24), sideIds));

        // selectedIndex is set in itemChosen, so entering this same instance again lays the menu
        // out at the last chosen entry.
        menu.layout(selectedIndex);

        if (renderer.beginOffscreen()) {
            centerRow(menu.totalSpan + renderer.toScreenY(100));
        }

        gameView.allocateHotspotFlags();

        addElement(menu);
        deadline = frameCount + 200;
        active = true;
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void hideNotify() {
    }

    public final void exit() {
        active = false;
    }

    public final void paint() {
        if (controller.active) {
            return;
        }
        drawElements();
    }

    public final void update() {
        flushIfDirty();
        if (controller.active) {
            return;
        }
        // active is cleared while the panel from entry 4 is shown and on exit, so the timeout
        // cannot fire from the panel.
        if (active && frameCount >= deadline) {
            setMode(5);
            return;
        }
        pruneElements();
    }

    public final boolean itemPressed(int index) {
        deadline = frameCount + 200;
        return false;
    }

    public final boolean itemShown(int index) {
        deadline = frameCount + 200;
        return false;
    }

    public final boolean scrolled() {
        deadline = frameCount + 200;
        return false;
    }

    public final boolean itemChosen(ScrollMenu sender, int index) {
        // Only senders with priority 1 or 3 are handled; any choice from a priority-3 sender goes
        // to mode 3.
        switch (sender.priority) {
            case 1: {
                selectedIndex = index;
                switch (index) {
                    case 0: {
                        setMode(7);
                        break;
                    }
                    case 2: {
                        setMode(5);
                        break;
                    }
                    case 1: {
                        gameView.openStorePage("Sample%20Studio/", false);
                        break;
                    }
                    case 3: {
                        setMode(4);
                        break;
                    }
                    case 4: {
                        // Hides the menu, redraws the background and builds a panel from texts 31
                        // and 26 between toScreenY(50) and toScreenY(750); returning true here
                        // skips the deadline reset below.
                        sender.visible = false;
                        initScreen( 182, 0x7F000220);
                        buildPanel(gameView.getText(31), gameView.getText(26), renderer.toScreenY(50), renderer.toScreenY(750), this);
                        active = false;
                        return true;
                    }
                    case 5: {
                        gameView.exitGame();
                        break;
                    }
                }
                break;
            }
            case 3: {
                setMode(3);
                break;
            }
        }
        // Every other path, mode changes included, restarts the 200-frame idle window.
        deadline = frameCount + 200;
        return false;
    }

    private int selectedIndex;
}
