/**
 * Base for screens: subclasses supply step, draw and onLeave hooks, and each screen carries a
 * constructor-set priority and a visibility flag that starts true.
 */
abstract class BaseScreen extends Globals {

    public BaseScreen(int priority) {
        this.priority = priority;
    }

    public static void flush()
    {
        // Flush rendering before waiting on frames.
        renderer.flush();
        gameView.waitFrames();
    }

    public abstract void step();

    public abstract void draw();

    public abstract void onLeave();

    public int priority;
    public boolean visible = true;

    boolean dirty;
    Rect background;
}
