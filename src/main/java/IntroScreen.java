final class IntroScreen  extends MenuScreen2 {

    public final void enter() {
        renderer.loadSprite(2, 0x7f000010);
        soundPlayer.play(0, 1);
        updateRegions();
        deadline = now + 100;
        redrawPending = true;
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void exit() {
        renderer.unloadSprite(2);
        soundPlayer.play(1, -1);
        game.leftHeld = false;
    }

    public final void update() {
        if (controller.config) {
            return;
        }
        if (game.leftBits == 2) {
            setMode(2);
            return;
        }
        if (now >= deadline) {
            setMode(2);
        }
    }

    public final void paint() {
        if (redrawPending) {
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
