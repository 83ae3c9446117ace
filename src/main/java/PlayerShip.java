/*
 * Runs the player's ship: it flies up from below to a fixed line, then steers by touch or held
 * keys, tilts its sprite, stays within the side margins and fires on its own at a fixed rate. Each
 * call to checkCollisions tests the ship's bounds against enemies in scene.waves and against
 * FloatingSprite and ColumnTrail objects in scene.sprites. A hit costs a life through loseLife,
 * which restarts the entry with a cooldown; draw counts that cooldown down and blinks the ship.
 * targetArea is refreshed at the end of update and resetState, so collisions use the latest
 * position.
 */
import java.util.Vector;

final class PlayerShip extends Projectile {
   /**
    * Entry start height; resetState puts the ship here and update lifts it 8 units per update
    * until it is at or above stopY, so from 880 it takes 18 moves (880 - 18 * 8 = 736) plus one
    * more update to switch phase.
    */
   private static int startY = 880;
   public static int stopY = 740;
   int lives;
   int score;
   /**
    * Units moved per update while steering; touch steering also uses it as a dead zone around the
    * pointer.
    */
   private double laneStep;
   /**
    * Invulnerability frames; draw counts them down, and checkCollisions ignores hits until they
    * reach zero.
    */
   private int cooldown;
   /**
    * 1 while flying in, 0 while under player control.
    */
   private int phase = 1;
   private int tick;
   /**
    * Kept in -6..6 and eased back to 0 when not steering; frameIndex = 2 + tilt / 3 with
    * truncating division, so -6 gives frame 0, -5..-3 frame 1, -2..2 frame 2, 3..5 frame 3 and 6
    * frame 4.
    */
   private int tilt = 0;
   int fireDelay = 0;
   Hitbox targetArea;
   // player.png: five tilts, the third level; fuego.png: the two flame tiles; disp1.png: the shot
   private static int[][] playerFrames = {{0, 1, 2, 3, 4}};
   private static int[] playerTiles = {22, 23, 24, 25, 26};
   private static Hitbox playerHitbox = new Hitbox(-10.0D, -12.0D, 10.0D, 12.0D);
   private static int[] frames = {27, 28};
   private static int[][] shotFrames = {{0, 1}, {2, 3}};
   private static int[] shotTiles = {29, 30, 31, 32};
   private static Hitbox shotHitbox = new Hitbox(-4.0D, -12.0D, 4.0D, 12.0D);
   private static double margin = 24.0D;

   public PlayerShip() {
      super(0.0D, 0.0D, playerFrames, playerTiles, playerHitbox);
      this.score = 0;
      this.lives = 2;
      this.cooldown = 0;
      this.laneStep = 8.0D;
   }

   public final void onStart() {
      this.resetState();
   }

   private void resetState() {
      this.cooldown = 60;
      this.phase = 1;
      this.x = 240.0D;
      this.y = startY;
      // Control mode 0 starts the ship one renderer line higher.
      if(GalazerGame.controlMode == 0) {
         this.y -= (double)renderer.getLineHeight();
      }

      this.sequence = 0;
      this.frameIndex = 2;
      this.tick = 0;
      this.targetArea = this.getBounds();
   }

   /**
    * Returns true only when lives fall below zero; starting from 2 lives, the third loss returns
    * true and the ship is not reset.
    */
   private boolean loseLife() {
      soundPlayer.playEffect(7);
      if(GalazerGame.musicOff == 0 && !soundPlayer.mixing) {
         // The scheduled track alternates between 3 and 4 with the parity of the round.
         soundPlayer.scheduleAt(1000L, 3 + (scene.round & 1));
      }

      scene.explosions.addItem(new PeriodicSprite(this.x, this.y, 0, AutoFireSprite.explosionFrames, AutoFireSprite.explosionIndices, 1));
      this.changeLives(-1);
      scene.blinkTimer = 0;
      if(this.lives >= 0) {
         this.resetState();
         return false;
      } else {
         return true;
      }
   }

   public final void addScore(int points) {
      int previous = this.score;
      this.score += points;
      int extraLife = 0;
      // one extra life when the score passes a threshold
      if(this.score >= 150000) {
         extraLife = previous < 150000?1:0;
      } else if(this.score >= 60000) {
         extraLife = previous < 60000?1:0;
      } else if(this.score >= 20000) {
         extraLife = previous < 20000?1:0;
      }

      if(extraLife != 0) {
         this.changeLives(1);
         scene.blinkTimer = 35;
      }

   }

   private void changeLives(int delta) {
      this.lives += delta;
   }

   public final void update() {
      ++this.tick;
      int direction;
      if(this.phase == 0) {
         direction = 0;
         if(GalazerGame.controlMode == 1) {
            // touch control: steer towards the pointer below the button bar
            switch(gameView.pointerState[0]) {
            case 2:
            case 3:
               if(gameView.pointerY[0] > UiScreen.buttonRegions[0].bottom) {
                  double offset;
                  // The pointer x is converted to game units by dividing by scaleX; the ship moves
                  // only when it is more than laneStep away, so it does not jitter around the
                  // pointer.
                  if(GameView.abs(offset = gameView.pointerX[0] / renderer.scaleX - this.x) > this.laneStep) {
                     if(offset > 0.0D) {
                        ++direction;
                     } else {
                        --direction;
                     }
                  }
               }
               break;
            default:
               break;
            }
         } else {
            // Fire or key 9 adds +1 and right or key 8 adds -1, so holding both cancels out; each
            // held input marks its UiScreen state 2 and returns it to 1 on release.
            if(!gameView.fireHeld && !gameView.key9Held) {
               if(UiScreen.states[2] == 2) {
                  UiScreen.states[2] = 1;
               }
            } else {
               ++direction;
               UiScreen.states[2] = 2;
            }

            if(!gameView.rightHeld && !gameView.key8Held) {
               if(UiScreen.states[1] == 2) {
                  UiScreen.states[1] = 1;
               }
            } else {
               --direction;
               UiScreen.states[1] = 2;
            }
         }

         if(direction == 0) {
            if(this.tilt < 0) {
               ++this.tilt;
            } else if(this.tilt > 0) {
               --this.tilt;
            }
         } else {
            this.tilt += direction;
            if(this.tilt < -6) {
               this.tilt = -6;
            } else if(this.tilt > 6) {
               this.tilt = 6;
            }
         }

         this.frameIndex = 2 + this.tilt / 3;
         this.x += direction * this.laneStep;
         this.x = Math.max(this.x, margin);
         this.x = Math.min(this.x, 480.0D - margin);
         // A shot fires when fireDelay is 0 and then waits 12 updates, so one shot every 13
         // updates.
         if(this.fireDelay == 0) {
            scene.sprites.addItem(new ShotSprite(this.x, this.y - 24.0D, shotFrames, shotTiles, shotHitbox));
            this.fireDelay = 12;
         } else {
            --this.fireDelay;
         }
      } else if(this.y > stopY) {
         // entry phase: fly up to the playing line
         this.y -= 8.0D;
      } else {
         // No steering or firing happens during the entry phase.
         this.phase = 0;
      }

      this.targetArea = this.getBounds();
   }

   public final void draw() {
      // Hidden on the two of every four ticks where bit 1 of ticks is clear.
      if(this.cooldown > 0) {
         --this.cooldown;
         // blink while invulnerable
         if((gameView.ticks & 2) == 0) {
            return;
         }
      }

      if(this.alive) {
         // The flame tile alternates every two ticks.
         int frame = this.frames[this.tick >>> 1 & 1];
         int screenX = (int)(this.x * renderer.scaleX);
         int screenY = (int)(this.y * renderer.scaleY) + renderer.toScaledX(22);
         renderer.drawSpriteAligned(frame, screenX, screenY, 3);
         super.draw();
      }
   }

   /**
    * Returns 0 for no hit, 1 for a hit with lives left and 2 when the last life is lost; it stops
    * at the first hit, removing the object that hit the ship.
    */
   public final int checkCollisions() {
      if(this.phase == 0 && this.cooldown == 0) {
         Vector enemies = scene.waves.items;
         int count = enemies.size();

         for(int i = 0; i < count; ++i) {
            AutoFireSprite enemy;
            // Enemies with age 0 or less cannot hit the ship.
            if((enemy = (AutoFireSprite)enemies.elementAt(i)).age > 0 && this.targetArea.intersects(enemy.getBounds())) {
               enemy.deactivate();
               if(this.loseLife()) {
                  return 2;
               }

               return 1;
            }
         }

         Vector shots = scene.sprites.items;

         for(int i = 0; i < shots.size(); ++i) {
            Object shot;
            if((shot = shots.elementAt(i)) instanceof FloatingSprite) {
               MovingSprite moving = (MovingSprite)shot;
               if(this.targetArea.intersects(moving.getBounds())) {
                  moving.deactivate();
                  if(this.loseLife()) {
                     return 2;
                  }

                  return 1;
               }
            } else if(shot instanceof ColumnTrail) {
               ColumnTrail trail = (ColumnTrail)shot;
               if(this.targetArea.intersects(trail.getBounds())) {
                  trail.kill();
                  if(this.loseLife()) {
                     return 2;
                  }

                  return 1;
               }
            }
         }
      }

      return 0;
   }
}
