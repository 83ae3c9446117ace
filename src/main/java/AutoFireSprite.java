abstract class AutoFireSprite extends Projectile {

	public int kind;   // 0 fighter, 1 escort, 2 mothership, 3 bomber, 4 saucer
	public WaveController wave;
	int age = 0;       // frames since it appeared; below 0 while it waits its turn
	// exp1.png (164-177) and puntos.png (152-163): 0 the explosion, 1-4 the 200, 300, 400 and 1000 points
	static int[][] explosionFrames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, {16, 17, 16, 17, 16, 17, 16, 17}, {18, 19, 18, 19, 18, 19, 18, 19}, {20, 21, 20, 21, 20, 21, 20, 21}, {22, 23, 22, 23, 22, 23, 22, 23}};
	static int[] explosionIndices = {164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163};

	public AutoFireSprite(double x, double y, int[][] tiles, int[] frames, Hitbox hitbox) {
		super(x, y, tiles, frames, hitbox);
	}

	/**
	 * Hidden until age reaches 0, so a sprite with a negative age stays invisible while it waits
	 * its turn.
	 */
	public final void draw(){
		if(this.age >= 0) {
			super.draw();
		}
	}

	public final void update() {
		if(this.alive) {
			// Age counts only while alive, so a start value of -30 shows the sprite 30 updates
			// later.
			++this.age;
			this.move();
		}
	}

	public abstract void move();

	public void deactivate() {
		// Row 0 is the explosion, advanced every update (interval 1).
		scene.explosions.addItem(new PeriodicSprite(this.x, this.y, 0, explosionFrames, explosionIndices, 1));
		this.alive = false;
	}
}
