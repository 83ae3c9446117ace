import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: the first round's script sends a formation of motherships with their escorts, which dive
// and fire at the ship, then a stream and single divers.
public class WavesTest {
	@Test
	public void theFirstRoundSendsEveryKindOfWave() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		GalazerDriver.fast();
		boolean formation = false, dive = false, stream = false, single = false, shot = false;
		long end = System.currentTimeMillis() + 30000;
		// The watch ends once every kind is seen, after 30 seconds, or when the state leaves 1.
		while (!(formation && dive && stream && single && shot) && System.currentTimeMillis() < end && GalazerDriver.state() == 1) {
			Object[] enemies = Globals.scene.waves.items.toArray();
			for (int i = 0; i < enemies.length; i++) {
				if (enemies[i] instanceof Mothership) {
					Mothership m = (Mothership) enemies[i];
					// A formation counts only while its mothership is in state 0 and its left
					// escort points back to it.
					formation |= m.leftEscort != null && m.rightEscort != null && m.leftEscort.mothership == m && m.state == 0;
				}
				if (enemies[i] instanceof FlyingEnemy) {
					int movement = ((Integer) GalazerDriver.field(enemies[i], FlyingEnemy.class, "movement")).intValue();
					// Movement 0 counts as a dive only in state 1; 1 is a stream; 2 and up are
					// single divers.
					dive |= movement == 0 && ((FlyingEnemy) enemies[i]).state == 1;
					stream |= movement == 1;
					single |= movement >= 2;
				}
			}
			Object[] sprites = Globals.scene.sprites.items.toArray();
			for (int i = 0; i < sprites.length; i++) {
				// Any FloatingSprite on the scene counts as an enemy shot.
				shot |= sprites[i] instanceof FloatingSprite;
			}
			// lives are not what this test watches: the ship keeps some while the waves come
			if (Globals.scene.player.lives < 1) {
				Globals.scene.player.lives = 2;
			}
			// Short polls catch short-lived states and sprites.
			Thread.sleep(2);
		}
		assertTrue("formation " + formation, formation);
		assertTrue("dive " + dive, dive);
		assertTrue("stream " + stream, stream);
		assertTrue("single " + single, single);
		assertTrue("enemy shot " + shot, shot);
	}
}
