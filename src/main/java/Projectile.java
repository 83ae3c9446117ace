/**
 * Adds a collision box to an animated sprite; each getBounds call builds a new one from the
 * current position and the stored hitbox.
 */
abstract class Projectile extends AnimatedSprite {
	private Hitbox state;

	public Projectile(double x, double y, int[][] frames, int[] tiles, Hitbox state) {
		super(x, y, 0, frames, tiles);
		this.state = state;
	}

	public final Hitbox getBounds() {
		return new Hitbox(x, y, state);
	}
}
