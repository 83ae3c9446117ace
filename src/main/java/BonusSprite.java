/**
 * Enemy sprite that sets kind 0, picks a firing interval from its variant and the scene speed,
 * staggers its first shot randomly, and on deactivation awards 150 points in state 0 or 200 points
 * plus a points popup otherwise.
 */
final class BonusSprite extends FlyingEnemy {
	// enem1.png: 32 headings, then the three frames of the in-formation animation
	private static int[][] bonusFrames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31}, {32, 33, 34, 33}};
	private static int[] bonusIndices = {43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77};
	private static Hitbox bonusHitbox = new Hitbox(-16.0, -16.0, 16.0, 16.0);
	
	public BonusSprite(double x, double y, double velocityX, double velocityY, double accelX, double accelY, int variant) {
		super(x, y, velocityX, velocityY, accelX, accelY, bonusFrames, bonusIndices, bonusHitbox, variant);
		this.kind = 0;
		double baseInterval = 60.0;
		if(variant == 1) {
			baseInterval = 120.0;
		}

		// Variant 1 doubles the base interval; e.g. 120 × speed 0.5 gives 60 frames, while 60 ×
		// speed 0.25 gives 15, raised to the floor of 20.
		this.fireInterval = Math.max((int)(baseInterval * scene.speed), 20);
		this.fireCountdown = (int)((double)this.fireInterval * Globals.gameView.nextRandomDouble());
	}

	public final void deactivate() {
		if(this.state == 0) {
			scene.player.addScore(150);
		} else {
			scene.player.addScore(200);
			// Sequence 1 of explosionFrames is the 200-points popup, stepped every 4 updates.
			scene.explosions.addItem(new PeriodicSprite(this.x, this.y, 1, explosionFrames, explosionIndices, 4));
		}

		super.deactivate();
	}
}
