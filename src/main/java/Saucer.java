/**
 * A bonus craft that crosses the screen sideways and drops a ColumnTrail when it passes over the
 * ship.
 */
final class Saucer extends AutoFireSprite {
  private double drift;
  private int fireInterval;
  private int fireTimer;
  private static int[][] saucerFrames = {{0, 1, 2}};
  private static int[] saucerIndices = {147, 148, 149};
  private static Hitbox saucerHitbox = new Hitbox(-22.0, -10.0, 22.0, 10.0);

  public Saucer() {
    // Starts just off one side, at x = -25 or 505 and y = 60 or 380, and drifts 2 per tick toward
    // the other side.
    super(gameView.nextRandomInt(2) * 530 - 25, 60 + gameView.nextRandomInt(2) * 3200 / 10,
        saucerFrames, saucerIndices, saucerHitbox);
    kind = 4;
    if (x < 0.0) {
      drift = 2.0;
    } else {
      drift = -2.0;
    }
    fireInterval = 40;
    fireTimer = 0;
  }

  public final void move() {
    if (age >= 0) {
      x += drift;
      if (x < -26.0 || x > 506.0) {
        alive = false;
      }
      if ((gameView.ticks & 3) == 0) {
        advanceFrame();
      }
      if (--fireTimer < 0 && Math.abs(x - scene.player.x) < 8.0) {
        fireTimer = fireInterval;
        // The spread shrinks at higher scene speed: it is 30 at speed 1 and is capped at 60 from
        // speed 0.5 down.
        int spread = (int) Math.min(30.0 / scene.speed, 60.0);
        scene.sprites.addItem(new ColumnTrail((int) x, (int) y + 10, spread));
      }
    }
  }

  public final void deactivate() {
    scene.player.addScore(300);
    scene.explosions.addItem(
        new PeriodicSprite(x, y, 2, explosionFrames, explosionIndices, 4));
    super.deactivate();
  }
}
