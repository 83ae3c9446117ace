/*
 * Starts a game from the main menu and checks each step of the first round's start: the get-ready
 * state with its starfield, and a tap that sets up round 0 with two spare lives. It then waits for
 * the ship to reach its stop line and for one of its shots to appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: Play shows the get-ready starfield; a tap starts the first round, the ship flies in and fires by itself.
public class GetReadyTest {
	@Test
	public void tapStartsTheFirstRound() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toMainMenu();
		GalazerDriver.tapHotspot(19);
		GalazerDriver.waitScreen(GameScene.class, 10);
		assertEquals(0, GalazerDriver.state());
		assertNotNull(GalazerDriver.field(Globals.scene, GameScene.class, "starfield"));
		GalazerDriver.tap(240, 400);
		GalazerDriver.frames(3);
		assertEquals(1, GalazerDriver.state());
		assertEquals(0, Globals.scene.round);
		// The renderer's alpha index must be 180 once the round has started.
		assertEquals(180, Globals.renderer.alphaIndex);
		assertEquals(2, Globals.scene.player.lives);
		GalazerDriver.waitShipReady();
		// The ship's stop position is checked within 8 units.
		assertEquals(PlayerShip.stopY, Globals.scene.player.y, 8.0);
		GalazerDriver.frames(15);
		boolean fired = false;
		// The list is copied to an array first, because the frame loop keeps changing it during
		// the scan.
		Object[] sprites = Globals.scene.sprites.items.toArray();
		for (int i = 0; i < sprites.length; i++) {
			fired |= sprites[i] instanceof ShotSprite;
		}
		assertTrue(fired);
	}
}
