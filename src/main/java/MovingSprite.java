/**
 * Projectile that moves by a fixed velocity on each update and counts updates in frameCount. It
 * marks itself dead once it passes more than half its size beyond the 480 by 800 area. Otherwise
 * it hands control to the subclass's tick, which can combine interval with frameCount. frameCount
 * increases even on the update that kills the sprite.
 */
abstract class MovingSprite extends Projectile {
	
	int frameCount;
	int interval;
	private double velocityX;
	private double velocityY;
	
	public MovingSprite(double x, double y, int[][] tiles, int[] frames, Hitbox hitbox, double velocityX, double velocityY, int interval){
		super(x, y, tiles, frames, hitbox);
		this.frameCount = 0;
		this.interval = interval;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}
	
	public final void update(){
		++this.frameCount;
		this.x += this.velocityX;
		this.y += this.velocityY;
		// dies once fully outside the 480x800 play area
		if(this.x < -this.halfWidth) {
			this.alive = false;
		} else if(this.y < -this.halfHeight) {
			this.alive = false;
		} else if(this.x > 480.0D + this.halfWidth) {
			this.alive = false;
		} else if(this.y > 800.0D + this.halfHeight) {
			this.alive = false;
		} else {
			this.tick();
		}

	}

	public abstract void tick();

	public void deactivate(){
		this.alive = false;
	}
}
