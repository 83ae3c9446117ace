/*
 * Holds one MIDP font chosen by target pixel height, with an optional ColoredLabel decorator. When
 * the decorator is present, its size is added to the line height and text width, and it draws the
 * text in place of plain drawString.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer extends Globals {
	private static Font[][] fonts;
	ColoredLabel decorator;
	Font font;
	int lineHeight;

	static {
		// The rows are the small, medium and large sizes; selectFont only uses column 0, the plain
		// style.
		Font[][] allFonts = {
				{Font.getFont(0, 0, 8), Font.getFont(0, 2, 8), Font.getFont(0, 1, 8), Font.getFont(0, 3, 8)},
				{Font.getFont(0, 0, 0), Font.getFont(0, 2, 0), Font.getFont(0, 1, 0), Font.getFont(0, 3, 0)},
				{Font.getFont(0, 0, 16), Font.getFont(0, 1, 16), Font.getFont(0, 2, 16), Font.getFont(0, 3, 16)}
		};
		fonts = allFonts;
	}

	public TextRenderer() {
		selectFont(16);
	}

	public TextRenderer(int targetHeight, ColoredLabel decorator) {
		this.decorator = decorator;
		selectFont(targetHeight);
	}

	private void selectFont(int targetHeight) {
		int target = targetHeight;
		int diff0 = target - fonts[0][0].getHeight();
		int diff1 = target - fonts[1][0].getHeight();
		int diff2 = target - fonts[2][0].getHeight();
		int absDiff0 = Math.abs(diff0);
		int absDiff1 = Math.abs(diff1);
		int absDiff2 = Math.abs(diff2);
		int index = 0;
		// Index 0 is kept whenever the small font is at least as close as the medium one, and
		// large is not checked. Otherwise the closer of medium and large wins: with heights 12, 15
		// and 18 and a target of 16, the differences are 4, 1 and 2, so medium is picked.
		if (absDiff0 > absDiff1) {
			if (absDiff1 > absDiff2) {
				index = 2;
			} else {
				index = 1;
			}
		}
		font = fonts[index][0];
		lineHeight = font.getHeight();
		if (this.decorator != null) {
			lineHeight += this.decorator.getHeight();
		}
	}

	public final int measureWidth(Text text) {
		int stringWidth = font.stringWidth(text.getText());
		if (decorator != null) {
			stringWidth += decorator.getWidth();
		}
		return stringWidth;
	}

	public final void drawText(String s, int x, int y, Graphics graphics) {
		if (decorator != null) {
			decorator.drawLabel(s, x, y, graphics);
			renderer.colorDirty = true;
		} else {
			// Anchor 20 is TOP | LEFT.
			graphics.drawString(s, x, y, 20);
		}
	}
}
