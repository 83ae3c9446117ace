import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: the ship's shots destroy enemies for points, with their explosions; an enemy shot that
// meets the ship costs a life, with the ship's explosion and a blink while it flies in again.
public class HitsTest {
	@Test
	public void shotsScoreAndEnemyShotsCostALife() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		boolean exploded = false;
		long end = System.currentTimeMillis() + 20000;
		// Explosions may be gone by the time the score shows, so they are looked for on every 2 ms
		// poll, within 20 s.
		while (Globals.scene.player.score == 0 && System.currentTimeMillis() < end) {
			exploded |= Globals.scene.explosions.items.size() > 0;
			Thread.sleep(2);
		}
		int score = Globals.scene.player.score;
		// Every enemy is worth a multiple of 50.
		assertTrue("score " + score, score > 0 && score % 50 == 0);
		GalazerDriver.frames(1);
		assertTrue(exploded || Globals.scene.explosions.items.size() > 0);

		GalazerDriver.waitShipReady();
		GalazerDriver.openPauseMenu();
		int lives = Globals.scene.player.lives;
		Globals.scene.explosions.items.removeAllElements();
		FloatingSprite shot = GalazerDriver.shotAtShip();
		Globals.scene.sprites.addItem(shot);
		// Hotspot 19 is Continue; the shot added under the pause meets the ship within two frames.
		GalazerDriver.tapHotspot(19);
		GalazerDriver.frames(2);
		assertEquals(lives - 1, Globals.scene.player.lives);
		assertTrue(!shot.alive);
		assertTrue(Globals.scene.explosions.items.size() > 0);
		// After the hit the cooldown is above 50 and the ship is below stopY, flying in again.
		assertTrue(((Integer) GalazerDriver.field(Globals.scene.player, PlayerShip.class, "cooldown")).intValue() > 50);
		assertTrue(Globals.scene.player.y > PlayerShip.stopY);
	}
}
