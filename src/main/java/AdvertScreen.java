/**
 * Shows an advert sprite with a second sprite over it, then leaves for nextScreen. It leaves when
 * the delay runs out, when leftBits reads 2, or when a store page cannot be opened after
 * keyStarBits reads 2. The caller fills the fields before the screen is entered, enter builds
 * hotspots and the deadline from them, and exit unloads both sprites.
 */
final class AdvertScreen extends UiScreen {
	String storeId;
	int sprite;
	int image;
	int nextScreen = 2;
	int x;
	int y;
	boolean immediate;
	int delay;

	public final void enter() {
		renderer.loadSprite(sprite, image);
		renderer.loadSprite(0, 2130706433);
		int halfWidth = renderer.getSpriteWidth(0) >> 1;
		int halfHeight = renderer.getSpriteHeight(0) >> 1;
		int[] ids = { 8, 3};
		// Hotspot id 8 covers sprite 0 centred on (x, y); hotspot id 3 covers the whole screen.
		Rect[] rects = {new Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), new Rect(0, 0, renderer.screenWidth, renderer.screenHeight)};
		gameView.clearHotspots();
		gameView.addHotspots(ids, rects);
		gameView.allocateHotspotFlags();
		deadline = frameCount + delay;
		forceRedraw = true;
	}

	public final void update() {
		if (controller.active) {
			return;
		}
		int keyStarBits = gameView.keyStarBits;
		if (keyStarBits == 2) {
			boolean ok = gameView.openStorePage(storeId, true);
			// The deadline is pushed to the maximum so the timeout cannot leave the screen once
			// the store page opens.
			deadline = Integer.MAX_VALUE;
			if (!ok) {
				finish();
			}
			return;
		}
		int leftBits = gameView.leftBits;
		if (leftBits == 2) {
			finish();
		} else if (frameCount >= deadline) {
			finish();
		}
	}

	public final void exit() {
		renderer.unloadSprite(sprite);
		renderer.unloadSprite(0);
		gameView.leftHeld = false;
	}

	public final void resume() {
	}

	public final void pause() {
	}

	public final void paint() {
		if (forceRedraw) {
			renderer.drawSpriteAligned(sprite, renderer.centerX, renderer.centerY, 3);
			renderer.drawSpriteAligned(0, x, y, 3);
		}
	}

	public final void hideNotify() {
	}

	private void finish() {
		// immediate chooses refreshAt over setMode for the switch to nextScreen.
		if (immediate) {
			refreshAt(nextScreen);
		} else {
			setMode(nextScreen);
		}
	}
}
