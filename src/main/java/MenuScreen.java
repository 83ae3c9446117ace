final class MenuScreen extends MenuScreen2 implements Entity {

    public final void enter() {
        initScreen( 182, 0x7F000220);
        game.clearHotspots();

        ScrollMenu menu = createMenu(1, renderer.scaleY(630), this);
        menu.addItem(new MenuItem(game.getText(6), sideIds));
        menu.addItem(new MenuItem(game.getText(38), sideIds));
        menu.addItem(new MenuItem(game.getText(7), sideIds));
        menu.addItem(new MenuItem(game.getText(8), sideIds));
        menu.addItem(new MenuItem(game.getText(9), sideIds));
        menu.addItem(new MenuItem(game.getText(24), sideIds));

        menu.layout(selectedIndex);

        if (renderer.beginOffscreen()) {
            centerRow(menu.totalSpan + renderer.scaleY(100));
        }

        game.allocateHotspotFlags();

        addElement(menu);
        deadline = now + 200;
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
        if (controller.config) {
            return;
        }
        drawElements();
    }

    public final void update() {
        flushIfDirty();
        if (controller.config) {
            return;
        }
        if (active && now >= deadline) {
            setMode(5);
            return;
        }
        pruneElements();
    }

    public final boolean canEnter(int exitCode) {
        deadline = now + 200;
        return false;
    }

    public final boolean canLeave(int exitCode) {
        deadline = now + 200;
        return false;
    }

    public final boolean isDone() {
        deadline = now + 200;
        return false;
    }

    public final boolean collidesWith(ScrollMenu sender, int context) {
        switch (sender.priority) {
            case 1: {
                selectedIndex = context;
                switch (context) {
                    case 0: {
                        setMode(7);
                        break;
                    }
                    case 2: {
                        setMode(5);
                        break;
                    }
                    case 1: {
                        game.openStorePage("Sample%20Studio/", false);
                        break;
                    }
                    case 3: {
                        setMode(4);
                        break;
                    }
                    case 4: {
                        sender.visible = false;
                        initScreen( 182, 0x7F000220);
                        buildPanel(game.getText(31), game.getText(26), renderer.scaleY(50), renderer.scaleY(750), this);
                        active = false;
                        return true;
                    }
                    case 5: {
                        game.exitGame();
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
        deadline = now + 200;
        return false;
    }

    private int selectedIndex;
}
