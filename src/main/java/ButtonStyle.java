/*
 * Draws the label in its own color over four copies in the outline color, shifted left, right, up
 * and down by the thickness, which gives the text a border.
 */
import javax.microedition.lcdui.Graphics;

// A label drawn over an outline of the given thickness, which it adds to the label's size.
final class ButtonStyle extends ColoredLabel {
    private int outlineColor;
    private int thickness;

    public ButtonStyle(int color, int outlineColor, int thickness) {
        super(color);
        this.outlineColor = outlineColor;
        this.thickness = thickness;
    }

    /**
     * The shift is thickness on each side, so thickness 2 adds 4.
     */
    protected int getWidth() { return thickness << 1; }
    protected int getHeight() { return thickness << 1; }

    public void drawLabel(String s, int x, int y, Graphics g) {
        int t = thickness;
        g.setColor(outlineColor);
        g.drawString(s, x, y + t, Graphics.TOP|Graphics.LEFT);
        g.drawString(s, x + t + t, y + t, Graphics.TOP|Graphics.LEFT);
        g.drawString(s, x + t, y, Graphics.TOP|Graphics.LEFT);
        g.drawString(s, x + t, y + t + t, Graphics.TOP|Graphics.LEFT);
        // The label is offset by t so the copies at 0 and 2t fit inside the box.
        super.drawLabel(s, x + t, y + t, g);
    }
}
