/**
 * Moving sprite built with interval 1, so tick advances the animation frame on every frame count,
 * since each count is divisible by 1.
 */
final class FloatingSprite extends MovingSprite{
	
	public FloatingSprite(double x, double y, int[][] tiles, int[] frames, Hitbox hitbox, double velocityX, double velocityY){
		super(x, y, tiles, frames, hitbox, velocityX, velocityY, 1);
	}
	
	public final void tick(){
		if(this.frameCount % this.interval == 0) {
			this.advanceFrame();
		}
	}
	
}
