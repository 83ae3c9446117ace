final class Mothership extends FlyingEnemy {
  Escort leftEscort;
  Escort rightEscort;

  public Mothership(double sx, double sy, double dir, double speed, double tx, double ty, int mode) {
    super(sx, sy, dir, speed, tx, ty, mothershipFrames, mothershipIndices, mothershipHitbox, mode);
    frameCount = 2;
    double rate = 40.0;
    if (mode == 1) {
      rate = 80.0;
    }
    fireInterval = Math.max((int) (rate * scene.speed), 10);
    fireCountdown = (int) (fireInterval * gameView.nextRandomDouble());
  }

  public final void assignSlot(FlyingEnemy enemy) {
    super.assignSlot(enemy);
    super.assignSlot(leftEscort);
    super.assignSlot(rightEscort);
  }

  public final void deactivate() {
    if (state2 == 0) {
      scene.phaseState.addScore(400);
      scene.pelletField.addItem(
          new PeriodicSprite(x, y, 3, explosionFrames, explosionIndices, 4));
    } else {
      scene.phaseState.addScore(1000);
      scene.pelletField.addItem(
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
