// The title screen: splash.jpg until a tap or its deadline, then the main menu.
final class TitleScreen extends UiScreen {

    public final void enter() {
        renderer.loadSprite(3, 0x7f000020);
        updateRegions();
        // The splash moves on by itself 150 frames after it is entered.
        deadline = frameCount + 150;
        forceRedraw = true;
    }

    public final void update() {
        if (controller.active) {
            return;
        }
        // A leftBits value of 2, or reaching the deadline, hands over to mode 3.
        if (gameView.leftBits == 2 || frameCount >= deadline) {
            setMode(3);
        }
    }

    public final void paint() {
        // The splash is redrawn only when forced or while the controller is active; otherwise
        // paint draws nothing.
        if (forceRedraw || controller.active) {
            renderer.setColor(0xFF000000);
            renderer.resetClipToScreen();
            renderer.fillRect(0, 0, renderer.screenWidth, renderer.screenHeight);
            renderer.drawSpriteAligned(3, renderer.centerX, renderer.centerY, 3);
        }
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void hideNotify() {
    }

    public final void exit() {
        // leftHeld is cleared so that a press still held when this screen exits does not carry
        // over to the next screen.
        gameView.leftHeld = false;
    }
}
