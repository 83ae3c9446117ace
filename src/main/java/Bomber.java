/**
 * An enemy that ignores the formation cycle: move only drops it straight down at its speed, firing
 * at the ship, until it leaves the bottom, and it scores 400 when destroyed.
 */
final class Bomber extends FlyingEnemy {
  private static int[][] bomberFrames = {{0, 1}};
  private static int[] bomberIndices = {145, 146};
  private static Hitbox bomberHitbox = new Hitbox(-16.0, -16.0, 16.0, 16.0);
  public Bomber(double sx, double sy, double dir, double speed, double tx, double ty, int mode) {
    super(sx, sy, dir, speed, tx, ty, bomberFrames, bomberIndices, bomberHitbox, mode);
    kind = 3;
    // Fires about every 80 ticks at scene speed 1 and never more often than every 14 ticks. The
    // random countdown staggers bombers spawned together.
    fireInterval = Math.max((int) (80.0 * scene.speed), 14);
    fireCountdown = (int) (fireInterval * gameView.nextRandomDouble());
  }

  public final void deactivate() {
    scene.player.addScore(400);
    scene.explosions.addItem(
        new PeriodicSprite(x, y, 3, explosionFrames, explosionIndices, 4));
    super.deactivate();
  }

  public final void move() {
    if (age >= 0) {
      if (!flyStraight()) {
        alive = false;
      }
      if ((gameView.ticks & 1) == 0) {
        advanceFrame();
      }
    }
  }
}
