/**
 * Keeps four positions along column x, one for each colour in COLORS, all starting at the spawn y,
 * and makes them trail behind a moving head. draw fills a bar 4 units wide between each
 * neighbouring pair of positions. The trail dies once its last position leaves 0 to 800, or when
 * kill is called.
 */
final class ColumnTrail extends Globals implements Actor {

    public final boolean isAlive() {
        return alive;
    }

    public final void update() {
        // shift the trail back by one step and move its head
        int j = length - 1;
        while (j > 0) {
            values[j] = values[j - 1];
            j--;
        }
        // Every value is copied one slot back before the head moves, so y 100 and shift -5 give
        // 95,100,100,100 and then 90,95,100,100; the head is truncated to int after adding shift.
        values[0] = (int)(values[0] + shift);
        if (values[length-1] < 0 || values[length-1] > 800) {
            alive = false;
        }
    }

    public final void kill() {
        alive = false;
    }

    public final void draw() {
        renderer.resetClipToScreen();
        for (int i = 0; i < length - 1; i++) {
            renderer.setColor(COLORS[i]);
            renderer.fillScaledRect(x - 2, values[i+1], x + 2, values[i]);
        }
    }

    public final Hitbox getBounds() {
        return new Hitbox(x - 2, values[length-1], x + 2, values[0]+2);
    }

    public ColumnTrail(int x, int y, int shift) {
        length = COLORS.length;
        values = new int[length];
        alive = true;
        this.x = x;
        for (int i = 0; i < length; i++) {
            values[i] = y;
        }
        this.shift = shift;
    }

    private boolean alive;
    private int length;
    private int x;
    private int[] values;
    private double shift;
    private static int[] COLORS = {0xffffffff, 0xffb4f0d2, 0xff69e1a5, 0xff1ed278};
}
