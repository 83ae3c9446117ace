/**
 * A formation leader that takes its two escorts along when it dives and unlinks them when it dies,
 * so they dive alone afterwards.
 */
final class Mothership extends FlyingEnemy {
  Escort leftEscort;
  Escort rightEscort;
  // enem3.png: 32 headings; in formation it rocks about the one facing down
  private static int[][] mothershipFrames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31}, {24, 23, 24, 25}};
  private static int[] mothershipIndices = {113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144};
  private static Hitbox mothershipHitbox = new Hitbox(-20.0, -20.0, 20.0, 20.0);

  public Mothership(double sx, double sy, double dir, double speed, double tx, double ty, int mode) {
    super(sx, sy, dir, speed, tx, ty, mothershipFrames, mothershipIndices, mothershipHitbox, mode);
    kind = 2;
    double rate = 40.0;
    if (mode == 1) {
      rate = 80.0;
    }
    // Uses a floor of 10 ticks between shots, below the 14 used by escorts and bombers.
    fireInterval = Math.max((int) (rate * scene.speed), 10);
    fireCountdown = (int) (fireInterval * gameView.nextRandomDouble());
  }

  /**
   * Each escort picks its own dive side from where the ship is relative to that escort, and a
   * missing escort is skipped by the null check in startDive.
   */
  public final void startDive(FlyingEnemy enemy) {
    super.startDive(enemy);
    super.startDive(leftEscort);
    super.startDive(rightEscort);
  }

  public final void deactivate() {
    if (state == 0) {
      scene.player.addScore(400);
      scene.explosions.addItem(
          new PeriodicSprite(x, y, 3, explosionFrames, explosionIndices, 4));
    } else {
      // Shot down away from its slot it scores 1000 instead of 400.
      scene.player.addScore(1000);
      scene.explosions.addItem(
          new PeriodicSprite(x, y, 4, explosionFrames, explosionIndices, 4));
    }
    if (leftEscort != null) {
      leftEscort.mothership = null;
    }
    if (rightEscort != null) {
      rightEscort.mothership = null;
    }
    super.deactivate();
  }
}
