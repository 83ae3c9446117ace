/**
 * Draws sprite 2 centred on a white fill while sound 0 plays. Painting happens only when
 * forceRedraw is set. The screen switches to mode 2 when leftBits reads 2, or once frameCount
 * reaches 100 frames after enter, but never while the controller is active. Leaving unloads the
 * sprite, starts sound 1 and clears leftHeld.
 */
final class IntroScreen  extends UiScreen {

    public final void enter() {
        renderer.loadSprite(2, 0x7f000010);
        soundPlayer.play(0, 1);
        updateRegions();
        deadline = frameCount + 100;
        forceRedraw = true;
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void exit() {
        renderer.unloadSprite(2);
        soundPlayer.play(1, -1);
        gameView.leftHeld = false;
    }

    public final void update() {
        if (controller.active) {
            return;
        }
        if (gameView.leftBits == 2) {
            setMode(2);
            return;
        }
        if (frameCount >= deadline) {
            setMode(2);
        }
    }

    public final void paint() {
        if (forceRedraw) {
            renderer.setColor(0xFFFFFFFF);
            renderer.resetClipToScreen();
            renderer.fillRect(0, 0, renderer.screenWidth, renderer.screenHeight);
            renderer.drawSpriteAligned(2, renderer.centerX, renderer.centerY,
            3);
        }
    }

    public final void hideNotify() {
    }
}
