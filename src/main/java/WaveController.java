/**
 * Runs one wave from a script of (pattern index, wait) pairs. tick spawns enemies from the
 * patterns table and, while a formation is up, sends them on dives and rolls for saucers. advance
 * sways the formation centre and updates each sprite, dropping the dead ones. Formation enemies
 * keep their slot relative to centerX and centerY, so moving the centre moves the whole formation.
 * A formation sets phase 0, while streams and single enemies set phase 1, which turns off the sway
 * and the dive orders.
 */
final class WaveController extends ComponentList {
  /**
   * Read two ints at a time from scriptPos: a pattern index, then the ticks to wait before the
   * next one.
   */
  int[] script;
  int scriptPos;
  int waitTicks;
  private int phase;
  private int stepCount;
  double centerX;
  double centerY;
  private double swaySpeed;
  private int fireCounter;
  /**
   * Gap before the next dive order. It shrinks 7% per order down to 20, so from 60 the gaps after
   * the first 120 are 60, 55 and 51 ticks.
   */
  private double fireDelay;
  // formations: the number of motherships, then (kind, x, y) of each slot, a mothership before its two escorts
  private static SpawnPattern[] patterns = {
    new SpawnPattern(new int[] {2, 2, -60, -130, 1, -100, -80, 1, -20, -80, 2, 60, -130, 1, 20, -80, 1, 100, -80,
        0, -150, -30, 0, -90, -30, 0, -30, -30, 0, 30, -30, 0, 90, -30, 0, 150, -30},
        -20.0, 320.0, 0.0, FlyingEnemy.slotPaths[0], 500.0, 320.0, 180.0, FlyingEnemy.slotPaths[1]),
    new SpawnPattern(new int[] {3, 2, -120, -130, 1, -160, -80, 1, -80, -80, 2, 0, -130, 1, -40, -80, 1, 40, -80,
        2, 120, -130, 1, 80, -80, 1, 160, -80, 0, -120, -30, 0, -40, -30, 0, 40, -30, 0, 120, -30, 0, -80, 20, 0, 80, 20},
        -20.0, 320.0, 0.0, FlyingEnemy.slotPaths[0], 500.0, 320.0, 180.0, FlyingEnemy.slotPaths[1]),
    new SpawnPattern(new int[] {4, 2, -150, -130, 1, -190, -80, 1, -110, -80, 2, -50, -130, 1, -90, -80, 1, -10, -80,
        2, 50, -130, 1, 10, -80, 1, 90, -80, 2, 150, -130, 1, 110, -80, 1, 190, -80,
        0, -150, -30, 0, -90, -30, 0, -30, -30, 0, 30, -30, 0, 90, -30, 0, 150, -30},
        -20.0, 320.0, 0.0, FlyingEnemy.slotPaths[0], 500.0, 320.0, 180.0, FlyingEnemy.slotPaths[1]),
    // streams that follow a path off the screen
    new SpawnPattern(8.0, new int[] {0, 0, 0, 0, 0, 0}, -30.0, 150.0, 0.0, new double[] {250.0, 0.0, 180.0, -1.0, 600.0, 0.0, 0.0}),
    new SpawnPattern(8.0, new int[] {1, 1, 2, 1, 1}, 510.0, 200.0, 180.0, new double[] {250.0, 0.0, 180.0, 1.0, 600.0, 0.0, 0.0}),
    // single divers and bombers
    new SpawnPattern(9.0, 0, 2),
    new SpawnPattern(6.0, 3, 3),
    new SpawnPattern(10.0, 1, 2)
  };

  /**
   * Sets the back-reference that enemies read for the formation centre and the wave size.
   */
  private void addEntity(AutoFireSprite entry) {
    entry.wave = this;
    addItem(entry);
  }

  public final void tick() {
    // A wait of w spawns the next pattern after w + 1 ticks. Because only exactly -1 triggers a
    // spawn, a negative wait in the script stops further spawns.
    if (--waitTicks < 0 && waitTicks == -1) {
      SpawnPattern pattern = patterns[script[scriptPos++]];
      WaveController wave = this;
      switch (pattern.mode) {
        case 0: {
          wave.phase = 0;
          // One (kind, x, y) triple per slot follows the leading count, so 37 ints give 12 slots
          // in the first formation.
          wave.stepCount = (pattern.path.length - 1) / 3;
          wave.centerX = 240.0;
          wave.centerY = 280.0;
          wave.swaySpeed = 1.0;
          wave.fireCounter = 120;
          wave.fireDelay = 60.0;
          int side = gameView.nextRandomInt(2);
          for (int i = 0; i < wave.stepCount; i++) {
            FlyingEnemy enemy = null;
            int type = pattern.path[i * 3 + 1];
            // Parsed as ((i / (stepCount / 2)) + side) & 1: with 12 slots, slots 0 to 5 enter from
            // one side and 6 to 11 from the other, and the random side decides which.
            int slot = i / (wave.stepCount / 2) + side & 1;
            switch (type) {
              case 0:
                enemy = new BonusSprite(
                    pattern.startX[slot],
                    pattern.startY[slot],
                    pattern.deltaX[slot],
                    pattern.speed,
                    pattern.path[i * 3 + 2],
                    pattern.path[i * 3 + 3],
                    0);
                break;
              case 1:
                enemy = new Escort(
                    pattern.startX[slot],
                    pattern.startY[slot],
                    pattern.deltaX[slot],
                    pattern.speed,
                    pattern.path[i * 3 + 2],
                    pattern.path[i * 3 + 3],
                    0);
                break;
              case 2:
                enemy = new Mothership(
                    pattern.startX[slot],
                    pattern.startY[slot],
                    pattern.deltaX[slot],
                    pattern.speed,
                    pattern.path[i * 3 + 2],
                    pattern.path[i * 3 + 3],
                    0);
                break;
              case 3:
                enemy = new Bomber(
                    pattern.startX[slot],
                    pattern.startY[slot],
                    pattern.deltaX[slot],
                    pattern.speed,
                    pattern.path[i * 3 + 2],
                    pattern.path[i * 3 + 3],
                    0);
            }
            enemy.setPath(pattern.waypoints[slot], 0.0);
            // Each later entry waits count more ticks, since move acts only once age is not
            // negative.
            enemy.age = -i * pattern.count;
            wave.addEntity(enemy);
          }
          // Each group is a mothership followed by its two escorts.
          int i = 0;
          // path[0] counts the motherships. The casts hold only if their groups are the first
          // items in the list, in table order.
          while (i < pattern.path[0] * 3) {
            Mothership mothership;
            (mothership = (Mothership) wave.items.elementAt(i++)).leftEscort =
                (Escort) wave.items.elementAt(i++);
            mothership.rightEscort = (Escort) wave.items.elementAt(i++);
            mothership.leftEscort.mothership = mothership;
            mothership.rightEscort.mothership = mothership;
          }
        }
        break;
        case 1:
          wave.phase = 1;
          // A stream: every enemy starts at the same point with movement 1, so it is removed when
          // its path ends.
          for (int i = 0; i < pattern.offsets.length; i++) {
            FlyingEnemy enemy = null;
            switch (pattern.offsets[i]) {
              case 0:
                enemy =
                    new BonusSprite(
                        pattern.startX[0], pattern.startY[0], pattern.deltaX[0], pattern.speed, 0.0, 0.0, 1);
                break;
              case 1:
                enemy =
                    new Escort(
                        pattern.startX[0], pattern.startY[0], pattern.deltaX[0], pattern.speed, 0.0, 0.0, 1);
                break;
              case 2:
                enemy =
                    new Mothership(
                        pattern.startX[0], pattern.startY[0], pattern.deltaX[0], pattern.speed, 0.0, 0.0, 1);
                break;
              case 3:
                enemy =
                    new Bomber(
                        pattern.startX[0], pattern.startY[0], pattern.deltaX[0], pattern.speed, 0.0, 0.0, 1);
            }
            enemy.setPath(pattern.waypoints[0], 0.0);
            enemy.age = -i * pattern.count;
            wave.addEntity(enemy);
          }
          break;
        case 2: {
          wave.phase = 1;
          FlyingEnemy enemy = null;
          // Random start x in [48, 432) above the top with heading 225, unless repeat is below 2;
          // repeat is also the enemy's movement mode.
          double startX = 48.0 + gameView.nextRandomDouble() * 480.0 * 0.8;
          double startY = -50.0;
          double deltaX = 225.0;
          if (pattern.repeat < 2) {
            startX = pattern.startX[0];
            startY = pattern.startY[0];
            deltaX = pattern.deltaX[0];
          }
          switch (pattern.index) {
            case 0:
              enemy =
                  new BonusSprite(startX, startY, deltaX, pattern.speed, 0.0, 0.0, pattern.repeat);
              break;
            case 1:
              enemy =
                  new Escort(startX, startY, deltaX, pattern.speed, 0.0, 0.0, pattern.repeat);
              break;
            case 2:
              enemy =
                  new Mothership(startX, startY, deltaX, pattern.speed, 0.0, 0.0, pattern.repeat);
              break;
            case 3:
              enemy =
                  new Bomber(startX, startY, deltaX, pattern.speed, 0.0, 0.0, pattern.repeat);
          }
          if (pattern.waypoints[0] != null) {
            enemy.setPath(pattern.waypoints[0], 0.0);
          }
          enemy.age = 0;
          wave.addEntity(enemy);
        }
        break;
      }
      waitTicks = script[scriptPos++];
    }
    switch (phase) {
      case 0: {
        int size;
        if ((size = items.size()) > 0) {
          // With three or fewer left, every enemy still in its slot is sent diving at once, on
          // each tick.
          if (size <= 3) {
            for (int i = 0; i < size; i++) {
              AutoFireSprite entry;
              FlyingEnemy enemy;
              if ((entry = (AutoFireSprite) items.elementAt(i)) instanceof FlyingEnemy
                  && (enemy = (FlyingEnemy) entry).state == 0) {
                enemy.startDive(enemy);
              }
            }
          } else if (--fireCounter < 0) {
            fireCounter = (int) fireDelay;
            fireDelay = Math.max(fireDelay * 0.93, 20.0);
            int pick;
            AutoFireSprite entry;
            // Retries until it draws a non-null entry.
            do {
              pick = gameView.nextRandomInt(items.size());
            } while ((entry = (AutoFireSprite) items.elementAt(pick)) == null);
            if (entry instanceof FlyingEnemy) {
              FlyingEnemy enemy;
              // An escort never dives on its own while its mothership lives; it triggers the
              // mothership, which takes both escorts. Saucers are not FlyingEnemy and are passed
              // over.
              if ((enemy = (FlyingEnemy) entry).kind != 1 && enemy.state == 0) {
                enemy.startDive(enemy);
              } else if (enemy.kind == 1) {
                Escort escort;
                if ((escort = (Escort) enemy).mothership == null) {
                  if (escort.state == 0) {
                    escort.startDive(escort);
                  }
                } else {
                  Mothership mothership;
                  if ((mothership = escort.mothership).state == 0) {
                    mothership.startDive(mothership);
                  }
                }
              }
            }
          }
          // Saucer odds per tick fall with the round and with fewer enemies left. Round 4 with 20
          // left gives 9000 / 5 = 1800, one chance in 1800, and the bound never drops below 100.
          int max =
              Math.max(
                  Math.max(10000 - scene.round * 250, 100) / Math.max(25 - size, 1),
                  100);
          if (gameView.nextRandomInt(max) == 0) {
            addEntity(new Saucer());
          }
        }
        break;
      }
    }
  }

  public final void advance() {
    switch (phase) {
      case 0:
        // The centre rocks by 1 per tick and turns back after it passes 280 or 200.
        centerX += swaySpeed;
        if (!(centerX > 280.0) && !(centerX < 200.0)) {
          break;
        }
        swaySpeed = -swaySpeed;
        break;
    }
    int i = 0;
    // After a removal i is not advanced, because the next item has shifted into slot i.
    while (i < items.size()) {
      AutoFireSprite entry;
      (entry = (AutoFireSprite) items.elementAt(i)).update();
      if (!entry.alive) {
        removeItem(i);
        continue;
      }
      i++;
    }
  }
}
