/*
 * Draws a string at a point in one fixed colour, anchored at its top-left corner; the size and
 * layout methods do nothing and report zero.
 */
import javax.microedition.lcdui.Graphics;

class ColoredLabel extends Globals {
    /**
     * RGB value passed to Graphics.setColor before each draw.
     */
    int color;

    public ColoredLabel(int i) { color = i; }

    protected int getWidth() { return 0; }
    protected int getHeight() { return 0; }
    public void layoutLabel(Rect r) {}

    public void drawLabel(String s, int x, int y, Graphics g) {
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP|Graphics.LEFT);
    }
}
