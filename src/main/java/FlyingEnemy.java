/**
 * Moves a shooting enemy one tick at a time by the scheme in movement and aims shots at the
 * player's ship. The formation scheme is a state machine in move: follow the entry path, fly back
 * to a slot held relative to the wave centre, and wobble there. After startDive it loops out on a
 * dive path, steers down at the ship, reappears at the top and returns to its slot. In its slot it
 * plays its animation sequence; elsewhere its frame follows its heading.
 */
abstract class FlyingEnemy extends AutoFireSprite {
  /**
   * 1 follows its path and dies at the path's end, 2 steers at the ship, 3 falls straight down,
   * and any other value runs the formation cycle.
   */
  private int movement;
  int state; // 0 in its slot, 1 diving at the ship, 2 on a path, 3 flying back to its slot
  /**
   * Stays 0 until the first arrival in the slot, which also cuts speed to 60%, and is 1
   * afterwards.
   */
  private int phase = 0;
  private double heading;
  private double speed;
  private double targetX;
  private double targetY;
  int fireInterval;
  int fireCountdown;
  private int pathIndex;
  private int pathSteps;
  private double turnRate;
  private double[] path;
  private double pathOffset;
  private double slotX;
  private double slotY;
  private double velX;
  private double velY;
  private double steerGain = 0.009;
  private double spinAngle;
  private double spinSpeed;
  private double spinRadius;
  // disp2.png: the enemy shot
  private static int[][] shotFrames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}};
  private static int[] shotTiles = {33, 34, 35, 36, 37, 38, 39, 40, 41, 42};
  private static Hitbox shotHitbox = new Hitbox(-4.0, -4.0, 4.0, 4.0);
  // pairs of (length, turn per unit of length), ended by 0: the entries from the left and the right,
  // then the dives from the formation towards a ship on the right and on the left
  static double[][] slotPaths = {
    {200.0, 0.0, 270.0, 1.0, 0.0},
    {200.0, 0.0, 270.0, -1.0, 0.0},
    {150.0, -1.2, 200.0, 0.0, 0.0},
    {150.0, 1.2, 200.0, 0.0, 0.0}
  };

  public FlyingEnemy(
      double x,
      double y,
      double heading,
      double speed,
      double targetX,
      double targetY,
      int[][] frames,
      int[] indices,
      Hitbox hitbox,
      int movement) {
    super(x, y, frames, indices, hitbox);
    this.heading = heading;
    this.speed = speed;
    this.targetX = targetX;
    this.targetY = targetY;
    this.movement = movement;
    if (movement == 2) {
      beginSweep();
    }
  }

  public final void setPath(double[] path, double pathOffset) {
    this.path = path;
    this.pathOffset = pathOffset;
    pathIndex = 0;
    pathSteps = 0;
    state = 2;
  }

  public void move() {
    if (age >= 0) {
      switch (movement) {
        case 1:
          if (!followPath()) {
            alive = false;
          }
          break;
        case 2:
          if (!steerTowardShip()) {
            alive = false;
          }
          break;
        case 3:
          if (!flyStraight()) {
            alive = false;
          }
          break;
        default:
          switch (phase) {
            case 0:
              switch (state) {
                case 2:
                  if (!followPath()) {
                    beginApproach();
                  }
                  break;
                case 3:
                  if (!returnToSlot()) {
                    beginSpin();
                    speed *= 0.6;
                  }
                  break;
                default:
              }
              break;
            case 1:
              switch (state) {
                case 0: {
                  FlyingEnemy enemy = this;
                  // The radius grows 0.1 per tick up to 4, and the x and y angles use different
                  // multipliers, so the wobble around the slot is not a plain circle.
                  spinAngle += enemy.spinSpeed;
                  enemy.spinRadius = Math.min(enemy.spinRadius + 0.1, 4.0);
                  double angle = enemy.spinAngle * 0.017453292519943295;
                  enemy.x = enemy.slotX + enemy.wave.centerX + Math.cos(angle * 1.18) * enemy.spinRadius;
                  enemy.y = enemy.slotY + enemy.wave.centerY - Math.sin(angle * 0.9) * enemy.spinRadius;
                  break;
                }
                case 1:
                  if (!steerTowardShip()) {
                    FlyingEnemy enemy = this;
                    // Once below the screen it reappears just above the top, and beginApproach
                    // then takes the path back to the slot from this position.
                    y = -halfHeight;
                    enemy.beginApproach();
                  }
                  break;
                case 2:
                  if (!followPath()) {
                    beginSweep();
                  }
                  break;
                case 3:
                  if (!returnToSlot()) {
                    beginSpin();
                  }
              }
              break;
          }
          break;
      }
      // Headings are split into 32 frames of 11.25 degrees each, so heading 270, straight down, is
      // frame 24.
      if (state == 0) {
        if ((gameView.ticks & 1) == 0) {
          advanceFrame();
          return;
        }
      } else {
        sequence = 0;
        frameIndex = (int) (heading / 11.25);
      }
    }
  }

  /**
   * Sets per-tick slot motion so the target is reached in distance/speed ticks, and spreads the
   * turn to 270 over the same ticks. For example, heading 0 gives a difference of 270, which is
   * not under 180, so the turn is -90 degrees, the shorter way round.
   */
  private void beginApproach() {
    state = 3;
    slotX = x - wave.centerX;
    slotY = y - wave.centerY;
    double dx = targetX - slotX;
    double dy = targetY - slotY;
    double dist;
    if ((dist = Math.sqrt(dx * dx + dy * dy) / speed) > 0.0) {
      velX = dx / dist;
      velY = dy / dist;
    }
    double angleDiff;
    if (!(Math.abs(angleDiff = 270.0 - heading) < 180.0)) {
      turnRate = (angleDiff - 360.0) / dist;
    } else {
      turnRate = angleDiff / dist;
    }
  }

  private void beginSweep() {
    state = 1;
    if (scene.player.x > x) {
      velX = speed;
    } else {
      velX = -speed;
    }
    velY = 3.0;
  }

  private void rotate(double delta) {
    heading += delta;
    if (heading < 0.0) {
      heading += 360.0;
      return;
    }
    if (heading >= 360.0) {
      heading -= 360.0;
    }
  }

  private void beginSpin() {
    state = 0;
    phase = 1;
    sequence = 1;
    frameIndex = 0;
    spinAngle = gameView.nextRandomDouble() * 360.0;
    spinSpeed = 6.0 + gameView.nextRandomDouble() * 10.0;
    spinRadius = 0.0;
  }

  private boolean followPath() {
    if (path != null) {
      // When a segment's ticks run out, the next pair is read; a length of 0 or less ends the path
      // and returns false.
      if (--pathSteps < 0) {
        double stepLen;
        if (!((stepLen = path[pathIndex++]) > 0.0)) {
          path = null;
          return false;
        }
        // Example at speed 4: 270 / 4 gives 67 ticks of 4 degrees each, 268 degrees in all.
        pathSteps = (int) (stepLen / speed);
        turnRate = path[pathIndex++] * speed;
      }
      double angle;
      // pathOffset changes only the direction of travel. Dives use 180, so an enemy facing down
      // starts by moving up.
      double dx = Math.cos(angle = (heading + pathOffset) * 0.017453292519943295) * speed;
      double dy = -Math.sin(angle) * speed;
      x += dx;
      y += dy;
      rotate(turnRate);
      if (movement == 1) {
        fireAtShip();
      }
    }
    return true;
  }

  private boolean returnToSlot() {
    boolean moving = true;
    // Snaps to the target once it is within one step on both axes, then returns false.
    if (Math.abs(targetX - slotX) <= Math.abs(velX)
        && Math.abs(targetY - slotY) <= Math.abs(velY)) {
      slotX = targetX;
      slotY = targetY;
      moving = false;
    } else {
      slotX += velX;
      slotY += velY;
    }
    x = slotX + wave.centerX;
    y = slotY + wave.centerY;
    rotate(turnRate);
    return moving;
  }

  private boolean steerTowardShip() {
    double pull = (scene.player.x - x) * steerGain;
    // Horizontal speed is damped, pulled toward the ship's x by steerGain and kept within 90% of
    // speed. Vertical speed grows 1% a tick, so from the 3.0 set in beginSweep it reaches about 6
    // after 70 ticks.
    velX = velX * 0.98 + pull;
    double maxSpeed = speed * 0.9;
    velX = Math.min(velX, maxSpeed);
    velX = Math.max(velX, -maxSpeed);
    velY *= 1.01;
    x += velX;
    y += velY;
    double dy = y - scene.player.y;
    double dx = x - scene.player.x;
    double dxCopy = dx;
    double dist;
    if ((dist = Math.sqrt(dx * dx + dy * dy)) > 0.0) {
      double angleDiff;
      // Turns the heading toward the ship the shorter way round, at most 6 degrees per tick.
      if ((angleDiff = GameView.atan2Lookup(dxCopy * renderer.scaleX, dy * renderer.scaleY) - heading)
          > 180.0) {
        angleDiff -= 360.0;
      }
      if (angleDiff < -180.0) {
        angleDiff += 360.0;
      }
      rotate(Math.max(Math.min(angleDiff, 6.0), -6.0));
      fireAt(dxCopy, dy, dist);
    }
    if (y > 800.0 + halfHeight) {
      return false;
    }
    return true;
  }

  public final boolean flyStraight() {
    y += speed;
    fireAtShip();
    if (y > 800.0 + halfHeight) {
      return false;
    }
    return true;
  }

  private void fireAtShip() {
    double dy = y - scene.player.y;
    double dx = x - scene.player.x;
    fireAt(dx, dy, Math.sqrt(dx * dx + dy * dy));
  }

  private void fireAt(double dx, double dy, double dist) {
    // The countdown only runs while the ship is more than 50 away and at least 60 below.
    if (dist > 50.0 && y < scene.player.y - 60.0 && --fireCountdown < 0) {
      fireCountdown = fireInterval;
      // Each shot shortens the interval by 6 minus the wave size, by at least 2, down to no less
      // than 10.
      fireInterval = Math.max(fireInterval - Math.max(6 - wave.items.size(), 2), 10);
      // Shot speed is min(4 + dist/30, 14) / max(scene.speed, 0.4) along the line to the ship, so
      // at distance 300 and speed 1 it is 14 per tick.
      double scale =
          dist
              / Math.min(4.0 + dist / 30.0, 14.0)
              * Math.max(scene.speed, 0.4);
      scene.sprites.addItem(
          new FloatingSprite(
              x, y, shotFrames, shotTiles, shotHitbox, -dx / scale, -dy / scale));
    }
  }

  /**
   * Takes the dive path that swings right (slotPaths[2]) when the ship is level with or right of
   * the enemy, otherwise the one that swings left.
   */
  public void startDive(FlyingEnemy enemy) {
    if (enemy != null) {
      int slot = 2;
      if (scene.player.x < enemy.x) {
        slot = 3;
      }
      enemy.setPath(slotPaths[slot], 180.0);
    }
  }
}
