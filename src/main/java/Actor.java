// A sprite of the play field: drawn, updated, and removed once no longer alive.
public interface Actor {

	boolean isAlive();

	void draw();

	void update();

}
