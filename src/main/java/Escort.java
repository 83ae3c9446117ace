final class Escort extends FlyingEnemy {
  Mothership mothership;

  public Escort(double sx, double sy, double dir, double speed, double tx, double ty, int mode) {
    super(sx, sy, dir, speed, tx, ty, escortFrames, escortIndices, escortHitbox, mode);
    frameCount = 1;
    double rate = 50.0;
    if (mode == 1) {
      rate = 100.0;
    }
    fireInterval = Math.max((int) (rate * scene.speed), 14);
    fireCountdown = (int) (fireInterval * gameView.nextRandomDouble());
  }

  public final void deactivate() {
    if (state2 == 0) {
      scene.phaseState.addScore(200);
      scene.pelletField.addItem(
          new PeriodicSprite(x, y, 0, explosionFrames, explosionIndices, 4));
    } else {
      scene.phaseState.addScore(300);
      scene.pelletField.addItem(
          new PeriodicSprite(x, y, 2, explosionFrames, explosionIndices, 4));
    }
    super.deactivate();
  }
}
