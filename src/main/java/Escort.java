/**
 * An enemy that can fly with a mothership in formation. The mothership link is set by
 * WaveController and cleared when the mothership dies, and it decides whether the escort dives
 * alone or with its leader.
 */
final class Escort extends FlyingEnemy {
  Mothership mothership;
  // enem2.png: 32 headings, then the three frames of the in-formation animation
  private static int[][] escortFrames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31}, {32, 33, 34, 33}};
  private static int[] escortIndices = {78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112};
  private static Hitbox escortHitbox = new Hitbox(-16.0, -16.0, 16.0, 16.0);

  public Escort(double sx, double sy, double dir, double speed, double tx, double ty, int mode) {
    super(sx, sy, dir, speed, tx, ty, escortFrames, escortIndices, escortHitbox, mode);
    kind = 1;
    double rate = 50.0;
    // Escorts in a path stream (mode 1) fire half as often, from a base of 100 ticks instead of 50
    // at scene speed 1.
    if (mode == 1) {
      rate = 100.0;
    }
    fireInterval = Math.max((int) (rate * scene.speed), 14);
    fireCountdown = (int) (fireInterval * gameView.nextRandomDouble());
  }

  public final void deactivate() {
    // Scores 200 if hit while in its slot and 300 once it has left it.
    if (state == 0) {
      scene.player.addScore(200);
      scene.explosions.addItem(
          new PeriodicSprite(x, y, 1, explosionFrames, explosionIndices, 4));
    } else {
      scene.player.addScore(300);
      scene.explosions.addItem(
          new PeriodicSprite(x, y, 2, explosionFrames, explosionIndices, 4));
    }
    super.deactivate();
  }
}
