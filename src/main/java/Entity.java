public interface Entity {

	boolean canEnter(int value);

	boolean collidesWith(ScrollMenu menu, int value);

	boolean canLeave(int value);

	boolean isDone();

}
