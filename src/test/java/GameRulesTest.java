/*
 * Tests the scene's rules by calling them directly. The play scene is reached once for the whole
 * class and frozen under its pause menu, so the frame loop does not move the sprites that the
 * tests place. Before each test the wave, sprite and explosion lists are emptied, so every count
 * starts at zero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The rules under play: scores and extra lives, collisions, hitboxes, wave spawning and enemy flight.
// A round is started for its sprites, then held still under the pause menu while the rules run.
public class GameRulesTest {
	@BeforeClass
	public static void startAndHold() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		GalazerDriver.waitShipReady();
		// With the pause menu open the scene no longer updates, but Globals.scene and its lists
		// remain usable by the tests.
		GalazerDriver.openPauseMenu();
	}

	@Before
	public void emptyField() {
		// Clearing the lists before each test keeps enemies or shots left by one test out of the
		// collision and spawn counts of the next.
		Globals.scene.waves.items.removeAllElements();
		Globals.scene.sprites.items.removeAllElements();
		Globals.scene.explosions.items.removeAllElements();
	}

	static void set(Object owner, Class type, String name, int value) throws Exception {
		// Reflection reaches the private int fields, such as phase and cooldown, that the tests
		// set.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(owner, value);
	}

	// a ship in play at (240, 600), past its blink
	static PlayerShip ship(int lives) throws Exception {
		PlayerShip ship = new PlayerShip();
		ship.lives = lives;
		ship.x = 240.0;
		ship.y = 600.0;
		set(ship, PlayerShip.class, "phase", 0);
		set(ship, PlayerShip.class, "cooldown", 0);
		ship.targetArea = ship.getBounds();
		return ship;
	}

	@Test
	public void extraLivesComeAtEachThresholdOnce() throws Exception {
		PlayerShip ship = ship(2);
		ship.score = 19950;
		// 19950 + 100 = 20050 crosses one threshold: one extra life, and the scene's blinkTimer is
		// set to 35.
		ship.addScore(100);
		assertEquals(3, ship.lives);
		assertEquals(35, Globals.scene.blinkTimer);
		// Going from 20050 to 59850 crosses no threshold; the 200 after it, reaching 60050,
		// crosses the next one.
		ship.addScore(39800);
		assertEquals(3, ship.lives);
		ship.addScore(200);
		assertEquals(4, ship.lives);
		ship.score = 149000;
		// There is one threshold between 149000 and 151000, and the two adds of 1000 award it only
		// once.
		ship.addScore(1000);
		ship.addScore(1000);
		assertEquals(5, ship.lives);
	}

	@Test
	public void whatMeetsTheShipCostsALifeUnlessItBlinks() throws Exception {
		PlayerShip ship = ship(2);
		Bomber waiting = new Bomber(240.0, 600.0, 270.0, 1.0, 0.0, 0.0, 3);
		// A negative age keeps the bomber out of play, so it does not meet the ship even at the
		// same point.
		waiting.age = -5;
		Globals.scene.waves.items.addElement(waiting);
		assertEquals(0, ship.checkCollisions());

		FloatingSprite shot = GalazerDriver.shotAtShip();
		shot.x = 240.0;
		shot.y = 600.0;
		Globals.scene.sprites.addItem(shot);
		// Meeting a shot returns 1, kills the shot, takes one life and adds one explosion; the
		// check right after returns 0 because the ship is now blinking.
		assertEquals(1, ship.checkCollisions());
		assertFalse(shot.alive);
		assertEquals(1, ship.lives);
		assertEquals(1, Globals.scene.explosions.items.size());
		assertEquals(0, ship.checkCollisions());

		ship = ship(1);
		ColumnTrail column = new ColumnTrail(240, 560, 20);
		Globals.scene.sprites.items.removeAllElements();
		Globals.scene.sprites.addItem(column);
		for (int i = 0; i < 4; i++) {
			// After four updates, the column started 40 above the ship has reached its hitbox.
			column.update();
		}
		assertEquals(1, ship.checkCollisions());
		assertFalse(column.isAlive());

		ship = ship(0);
		waiting.age = 3;
		// An enemy in play that meets the ship returns 2 and dies too; with no lives left, lives
		// goes to -1.
		assertEquals(2, ship.checkCollisions());
		assertFalse(waiting.alive);
		assertEquals(-1, ship.lives);
	}

	@Test
	public void hitboxesMeetOnlyWhenTheyOverlap() {
		Hitbox box = new Hitbox(0.0, 0.0, 10.0, 10.0);
		assertTrue(box.intersects(new Hitbox(9.0, 9.0, 20.0, 20.0)));
		assertTrue(box.intersects(new Hitbox(2.0, 2.0, 3.0, 3.0)));
		// Boxes that only share an edge do not meet, on each of the four sides; an overlap of one
		// unit, or one box lying inside the other, does.
		assertFalse(box.intersects(new Hitbox(10.0, 0.0, 20.0, 10.0)));
		assertFalse(box.intersects(new Hitbox(0.0, -10.0, 10.0, 0.0)));
		assertFalse(box.intersects(new Hitbox(-10.0, 0.0, 0.0, 10.0)));
		assertFalse(box.intersects(new Hitbox(0.0, 10.0, 10.0, 20.0)));
		assertTrue(new Hitbox(5.0, 5.0, box).intersects(new Hitbox(14.0, 14.0, 16.0, 16.0)));
	}

	@Test
	public void wavesSpawnEachPatternModeUntilTheScriptRunsOut() throws Exception {
		WaveController wave = new WaveController();
		wave.script = new int[] {0, 0, 3, 3, 3, 5, -1};
		wave.scriptPos = 0;
		// The first script entry is loaded as the wait before the first spawn, which leaves
		// scriptPos on the second entry.
		wave.waitTicks = wave.script[wave.scriptPos++];
		wave.tick();
		// A wait of 0 spawns on the first tick: twelve enemies, the first six being two
		// motherships, each followed by its two escorts.
		assertEquals(12, wave.items.size());
		for (int i = 0; i < 6; i += 3) {
			Mothership mothership = (Mothership) wave.items.elementAt(i);
			assertSame(mothership.leftEscort, wave.items.elementAt(i + 1));
			assertSame(mothership.rightEscort, wave.items.elementAt(i + 2));
			assertSame(mothership, mothership.rightEscort.mothership);
			assertEquals(2, mothership.state);
		}
		// The escort's age of -4 keeps it out of play for its first ticks.
		assertEquals(-4, ((AutoFireSprite) wave.items.elementAt(1)).age);
		for (int i = 0; i < 4; i++) {
			wave.tick();
		}
		assertEquals(18, wave.items.size());
		assertEquals(Integer.valueOf(1), GalazerDriver.field(wave.items.elementAt(12), FlyingEnemy.class, "movement"));
		assertEquals(-20, ((AutoFireSprite) wave.items.elementAt(17)).age);
		for (int i = 0; i < 4; i++) {
			wave.tick();
		}
		assertEquals(19, wave.items.size());
		assertEquals(Integer.valueOf(2), GalazerDriver.field(wave.items.lastElement(), FlyingEnemy.class, "movement"));
		// Reaching the -1 entry ends the script; the hundred ticks that follow spawn nothing more.
		assertEquals(-1, wave.waitTicks);
		for (int i = 0; i < 100; i++) {
			wave.tick();
		}
		assertEquals(19, wave.items.size());
	}

	@Test
	public void enemiesFollowTheirPathTakeTheirSlotDiveAndComeBack() throws Exception {
		WaveController wave = new WaveController();
		wave.centerX = 240.0;
		wave.centerY = 280.0;
		// The -20.0 and 40.0 given here are the slot offset from the wave centre that the later
		// asserts check.
		BonusSprite enemy = new BonusSprite(100.0, 100.0, 0.0, 10.0, 40.0, -20.0, 0);
		enemy.wave = wave;
		enemy.setPath(new double[] {100.0, 0.0, 0.0}, 0.0);
		for (int i = 0; i < 11; i++) {
			enemy.update();
		}
		// Eleven updates at 10 per update move x from 100 to 210 along the path.
		assertEquals(210.0, enemy.x, 1e-6);
		assertEquals(100.0, enemy.y, 1e-6);
		for (int i = 0; i < 200 && enemy.state != 0; i++) {
			enemy.update();
		}
		assertEquals(0, enemy.state);
		// The slot is the wave centre plus the offset: 240 + 40 = 280 and 280 - 20 = 260.
		assertEquals(280.0, enemy.x, 1e-6);
		assertEquals(260.0, enemy.y, 1e-6);

		enemy.startDive(enemy);
		assertEquals(2, enemy.state);
		int[] seen = new int[4];
		// The loop runs until the dive has passed through states 1 and 3 and come back to state 0,
		// with a cap of 2000 updates.
		for (int i = 0; i < 2000 && !(seen[1] > 0 && seen[3] > 0 && enemy.state == 0); i++) {
			enemy.update();
			seen[enemy.state]++;
		}
		assertTrue(seen[1] > 0);
		assertTrue(seen[3] > 0);
		assertEquals(0, enemy.state);
		assertTrue(enemy.alive);
	}

	@Test
	public void saucersFireTheirColumnAboveTheShipAndLeave() throws Exception {
		Saucer saucer = new Saucer();
		// Placed 4 units left of the ship, the saucer fires its column on its first update.
		saucer.x = Globals.scene.player.x - 4.0;
		saucer.update();
		assertTrue(Globals.scene.sprites.items.lastElement() instanceof ColumnTrail);
		for (int i = 0; i < 300 && saucer.alive; i++) {
			saucer.update();
		}
		assertFalse(saucer.alive);
	}
}
