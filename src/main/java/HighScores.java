/**
 * Keeps a six-entry high score table of names, counts and scores in static parallel arrays, sorted
 * by descending score. add inserts an entry, load and save stream the table through store, and
 * enter draws it once to the offscreen buffer. The screen goes to mode 3 when leftBits or key2Bits
 * reads 1, or to mode 6 after 200 frames.
 */
final class HighScores extends UiScreen {
	private static Text[] names = { new Text("AAA"), new Text("BBB"), new Text("CCC"), new Text("DDD"), new Text("EEE"), new Text("FFF")};
	private static int[] counts = { 16, 12, 9, 7, 5, 3};
	public static int[] scores = { 100000, 75000, 50000, 30000, 20000, 10000};

	// Inserts into the descending table of six entries; on a tied score,
	// a count not above the existing entry's is placed after it.
	public static void add(Text name, int score, int count) {
		int pos;
		for (pos = 0; pos < 6; pos++) {
			if (score >= scores[pos]) {
				break;
			}
		}
		// A score below all six entries is discarded.
		if (pos == 6) {
			return;
		}
		// Example: adding 50000 with count 9 ties entry 2 and its count 9, so it lands in slot 3;
		// 30000 and 20000 shift down and 10000 drops off. The pos < 5 check keeps the index in
		// range, so a tie at the last slot replaces that entry.
		if (pos < 5 && score == scores[pos] && count <= counts[pos]) {
			pos++;
		}
		for (int idx = 5; idx > pos; idx--) {
			scores[idx] = scores[idx - 1];
			names[idx] = names[idx - 1];
			counts[idx] = counts[idx - 1];
		}
		scores[pos] = score;
		names[pos] = name;
		counts[pos] = count;
	}

	public static void load() {
		// Each entry is read as text, count, then score, the same order save writes.
		for (int i = 0; i < 6; i++) {
			names[i] = store.readText();
			counts[i] = store.readInt();
			scores[i] = store.readInt();
		}
	}

	public static void save() {
		for (int i = 0; i < 6; i++) {
			store.writeText(names[i]);
			store.writeInt(counts[i]);
			store.writeInt(scores[i]);
		}
	}

	public final void enter() {
		int spriteH;
		int titleHeight;
		int headerY;
		renderer.loadSprite(4, 2130706480);
		initScreen(181, 2130706960);
		if (renderer.beginOffscreen()) {
			renderer.setFont(menuButtons[2]);
			spriteH = renderer.getSpriteHeight(4) >> 1;
			// The title sprite is centred at startY, which is at least half the sprite's height so
			// its top stays on screen.
			int startY = Math.max(renderer.toScreenY(120), spriteH);
			titleHeight = renderer.currentFont.lineHeight + renderer.toScreenY(15);
			int totalHeight = titleHeight + menuButtons[3].lineHeight * 6;
			renderer.drawSpriteAligned(4, renderer.centerX, startY, 3);
			layoutColumns(startY + spriteH + renderer.toScreenY(40), Math.max(renderer.toScreenY(400), totalHeight + renderer.toScaledX(40)));
			// Centres the title line plus six rows inside cellTotal, measured from startX.
			headerY = startX + (cellTotal - totalHeight >> 1);
			renderer.drawAlignedText(gameView.getText(7), renderer.centerX, headerY, 3);
			headerY += titleHeight;
			renderer.setFont(menuButtons[3]);
			renderer.setColor(-12288);
			for (int i = 0; i < 6; i++) {
				renderer.drawText(names[i], renderer.toScreenX(100), headerY);
				renderer.drawAlignedText(new Text(new StringBuffer().append(counts[i]).toString()), renderer.toScreenX(240), headerY, 24);
				renderer.drawAlignedText(new Text(new StringBuffer().append(scores[i]).toString()), renderer.toScreenX(380), headerY, 24);
				headerY += renderer.currentFont.lineHeight;
			}
		}
		updateRegions();
		deadline = frameCount + 200;
	}

	public final void update() {
		flushIfDirty();
		if (!controller.active) {
			if (gameView.leftBits == 1 || gameView.key2Bits == 1) {
				setMode(3);
			} else if (frameCount >= deadline) {
				setMode(6);
			}
		}
	}

	public final void exit() {
	}

	public final void resume() {
	}

	public final void pause() {
	}

	public final void paint() {
	}

	public final void hideNotify() {
	}
}
