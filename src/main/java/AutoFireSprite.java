abstract class AutoFireSprite extends Projectile {

	public int frameCount;
	public WaveController weapon;
	int cooldown = 0;

	public AutoFireSprite(double x, double y, int[][] tiles, int[] frames, Hitbox hitbox) {
		super(x, y, tiles, frames, hitbox);
	}

	public final void init(){
		if(this.cooldown >= 0) {
			super.init();
		}
	}

	public final void update() {
		if(this.alive) {
			++this.cooldown;
			this.fire();
		}
	}

	public abstract void fire();

	public void deactivate() {
		this.game.enemies.addItem(new PeriodicSprite(this.x, this.y, 0, this.shotTiles, this.shotFrames, 1));
		this.alive = false;
		int sound = GalazerGame.musicEnabled;
	}
}
