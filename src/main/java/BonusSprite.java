final class BonusSprite extends FlyingEnemy {
	
	public BonusSprite(double x, double y, double velocityX, double velocityY, double accelX, double accelY, int variant) {
		super(x, y, velocityX, velocityY, accelX, accelY, startAngle, pattern, spinSpeed, variant);
		this.frameCount = 0;
		double baseInterval = 60.0;
		if(variant == 1) {
			baseInterval = 120.0;
		}

		this.fireInterval = Math.max((int)(baseInterval * this.game.angleTableScale), 20);
		this.fireCountdown = (int)((double)this.fireInterval * Globals.gameView.nextRandomDouble());
	}

	public final void deactivate() {
		if(this.state2 == 0) {
			this.game.stats.addScore(150);
		} else {
			this.game.stats.addScore(200);
			this.game.enemies.addItem(new PeriodicSprite(this.x, this.y, 1, this.burstTiles, this.burstFrames, 4));
		}

		super.deactivate();
	}
}
