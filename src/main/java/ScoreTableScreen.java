/**
 * Score-table screen that draws everything once, into an offscreen buffer during enter. The
 * picture has a logo, a title, two column headers, and five rows that pair an enemy sprite with
 * one or two points sprites. update waits 200 frames and then switches to mode 2; a left or key-2
 * press switches to mode 3 earlier. paint draws nothing.
 */
final class ScoreTableScreen extends UiScreen {
	
	public final void update() {
		this.flushIfDirty();
		// Input and timeout are checked only while the controller is inactive. The early return
		// keeps a key press from being overridden by the timeout check.
		if(!this.controller.active) {
			if(Globals.gameView.leftBits == 1 || Globals.gameView.key2Bits == 1) {
				this.setMode(3);
				return;
			}

			if(this.frameCount >= this.deadline) {
				this.setMode(2);
			}
		}

	}

	public final void paint() {
	}
	
	
	
	public final void enter() {
		renderer.loadSprite(4, 2130706480);
		super.initScreen(180, 2130706944);
		// Drawing happens only if beginOffscreen succeeds; updateRegions and the deadline are set
		// either way.
		if(renderer.beginOffscreen()) {
			renderer.loadSpriteSheet(152, 12, 2130706768);
			int halfLogo = renderer.getSpriteHeight(4) >> 1;
			// logoY is never less than half the logo height; e.g. a 60-pixel logo with a scaled
			// 115 of 20 gives logoY 30.
			int logoY = Math.max(renderer.toScreenY(115), halfLogo);
			renderer.drawSpriteAligned(4, renderer.centerX, logoY, 3);
			renderer.setFont(menuButtons[4]);
			int y = logoY + (halfLogo + (renderer.currentFont.lineHeight >> 1) + renderer.toScreenY(15));
			int col1 = renderer.toScreenX(100);
			int col2 = renderer.toScreenX(240);
			int col3 = renderer.toScreenX(380);
			// The addition binds before the shift, so colMid is the midpoint of col2 and col3. It
			// is used by the last two rows, which show one centred value each.
			int colMid = col2 + col3 >> 1;
			renderer.drawAlignedText(Globals.gameView.getText(33), renderer.centerX, y, 3);
			y += renderer.currentFont.lineHeight + renderer.toScreenY(20);
			renderer.setFont(menuButtons[5]);
			renderer.drawAlignedText(Globals.gameView.getText(34), col2, y, 3);
			renderer.drawAlignedText(Globals.gameView.getText(35), col3, y, 3);
			y += renderer.currentFont.lineHeight + renderer.toScreenY(30);
			renderer.loadSpriteSheet(43, 35, 2130706800);
			// Each row is the taller of the enemy sprite and a scaled 80.
			int rowHeight = Math.max(renderer.getSpriteHeight(43), renderer.toScreenY(80));
			renderer.drawSpriteAligned(51, col1, y, 3);
			renderer.unloadSprite(43);
			renderer.drawSpriteAligned(152, col2, y, 3);
			renderer.drawSpriteAligned(154, col3, y, 3);
			y += rowHeight;
			renderer.loadSpriteSheet(78, 35, 2130706816);
			renderer.drawSpriteAligned(86, col1, y, 3);
			renderer.unloadSprite(78);
			renderer.drawSpriteAligned(154, col2, y, 3);
			renderer.drawSpriteAligned(156, col3, y, 3);
			y += rowHeight;
			renderer.loadSpriteSheet(113, 32, 2130706832);
			renderer.drawSpriteAligned(121, col1, y, 3);
			renderer.unloadSprite(113);
			renderer.drawSpriteAligned(158, col2, y, 3);
			renderer.drawSpriteAligned(160, col3, y, 3);
			y += rowHeight;
			renderer.loadSpriteSheet(145, 2, 2130706848);
			renderer.drawSpriteAligned(145, col1, y, 3);
			renderer.unloadSprite(145);
			renderer.drawSpriteAligned(158, colMid, y, 3);
			y += rowHeight;
			renderer.loadSpriteSheet(147, 3, 2130706864);
			renderer.drawSpriteAligned(147, col1, y, 3);
			renderer.unloadSprite(147);
			renderer.drawSpriteAligned(156, colMid, y, 3);
			renderer.unloadSprite(152);
		}

		this.updateRegions();
		// update compares frameCount against this deadline, which falls 200 frames after entry.
		this.deadline = this.frameCount + 200;
	}
	
	
	
	public final void exit() {
	}

	public final void resume() {
	}

	public final void pause() {
	}

	public final void hideNotify() {
	}
	
}
