public interface Entity {

	boolean isAlive();

	void init();

	void update();

	boolean canEnter(int value);

	boolean collidesWith(ScrollMenu menu, int value);

	boolean canLeave(int value);

	boolean isDone();

}
