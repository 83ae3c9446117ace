abstract class AutoFireSprite extends Projectile {

	public int frameCount;
	public WaveController weapon;
	int cooldown = 0;
	// exp1.png (164-177) and puntos.png (152-163): 0 the explosion, 1-4 the 200, 300, 400 and 1000 points
	static int[][] explosionFrames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, {16, 17, 16, 17, 16, 17, 16, 17}, {18, 19, 18, 19, 18, 19, 18, 19}, {20, 21, 20, 21, 20, 21, 20, 21}, {22, 23, 22, 23, 22, 23, 22, 23}};
	static int[] explosionIndices = {164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163};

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
		scene.explosions.addItem(new PeriodicSprite(this.x, this.y, 0, explosionFrames, explosionIndices, 1));
		this.alive = false;
	}
}
