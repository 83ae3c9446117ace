/**
 * Sprite moving at a fixed (0, -50) with interval 2, so its frame advances on every second count.
 * When sequence 0 completes it moves to sequence 1, and deactivation resets the player's fireDelay
 * to 0.
 */
final class ShotSprite extends MovingSprite{
	
	public ShotSprite(double x, double y, int[][] tiles, int[] frames, Hitbox hitbox){
		super(x, y, tiles, frames, hitbox, 0.0D, -50.0D, 2);
	}
	
	public final void tick(){
		if(this.frameCount % this.interval == 0) {
			if(this.advanceFrame() && this.sequence == 0) {
				++this.sequence;
			}
		}
	}
	
	public final void deactivate(){
		super.deactivate();
		Globals.scene.player.fireDelay = 0;
	}
	
}
