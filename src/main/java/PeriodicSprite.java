/**
 * One-shot animation: every update bumps frameCount, and each interval-th update advances a frame,
 * so interval 4 changes frames at updates 4, 8, 12; the sprite dies when advanceFrame returns
 * true.
 */
final class PeriodicSprite extends AnimatedSprite {
	
	private int frameCount;
	private int interval;

	public PeriodicSprite(double x, double y, int kind, int[][] tiles, int[] frames, int interval) {
		super(x, y, kind, tiles, frames);
		this.frameCount = 0;
		this.interval = interval;
	}

	public final void update() {
		++this.frameCount;
		if(this.frameCount % this.interval == 0) {
			if(this.advanceFrame()) {
				this.alive = false;
			}
		}

	}
}
