// The life cycle of one screen of the game, and the state that all screens share.
abstract class Screen extends Globals {
	static int mode;          // the screen to show next
	static int deadline;      // frame at which the screen moves on by itself
	static int frameCount;    // frames since the start
	static boolean forceRedraw;

	public abstract void enter();

	public abstract void update();

	public abstract void paint();

	public abstract void pause();

	public abstract void resume();

	public abstract void hideNotify();

	public abstract void exit();
}
