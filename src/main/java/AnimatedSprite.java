/**
 * Base for actors that step through a frame sequence. frames maps each sequence and frame index to
 * a slot in tiles, and draw scales the double position to screen pixels and centres the tile on
 * it; size is measured from the first tile only.
 */
abstract class AnimatedSprite extends Globals implements Actor {
	public boolean alive = false;
	public double x;
	public double y;
	private int width;
	private int height;
	public double halfWidth;
	public double halfHeight;
	public int sequence;
	public int frameIndex = 0;
	private int[][] frames;
	private int[] tiles;

	public AnimatedSprite(double x, double y, int sequence, int[][] frames, int[] tiles) {
		alive = true;
		this.x = x;
		this.y = y;
		width = renderer.getSpriteWidth(tiles[0]);
		height = renderer.getSpriteHeight(tiles[0]);
		halfWidth = width / 2;
		halfHeight = height / 2;
		this.sequence = sequence;
		this.frames = frames;
		this.tiles = tiles;
	}

	/**
	 * Returns true on the step that wraps back to frame 0, so callers can detect a finished loop.
	 */
	public final boolean advanceFrame() {
		frameIndex ++;
		if (frameIndex == frames[sequence].length) {
			frameIndex = 0;
			return true;
		}
		return false;
	}

	public final boolean isAlive() {
		return alive;
	}

	public void draw() {
		if (alive) {
			int tile = tiles[frames[sequence][frameIndex]];
			int drawX = (int) (x * renderer.scaleX - halfWidth);
			renderer.drawSprite(tile, drawX, (int) (y * renderer.scaleY - halfHeight));
		}
	}
}
