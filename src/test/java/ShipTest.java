/*
 * Moves the ship with the left and right buttons, then by touch once the pause menu switches the
 * controls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: the ship moves by the on-screen buttons, or by touch below the field once the controls are "touch".
public class ShipTest {
	@Test
	public void shipFollowsTheButtonsThenTheTouch() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		GalazerDriver.waitShipReady();
		PlayerShip ship = Globals.scene.player;
		Globals.gameView.pointerPressed(100, 750);
		GalazerDriver.frames(10);
		assertEquals(2, UiScreen.states[1]);
		// Ten frames of the left button must carry the ship more than 40 left of 240.
		assertTrue(ship.x < 240.0 - 8.0 * 5);
		GalazerDriver.frames(40);
		assertEquals(24.0, ship.x, 0.01);
		Globals.gameView.pointerReleased(100, 750);
		Globals.gameView.pointerPressed(400, 750);
		GalazerDriver.frames(70);
		Globals.gameView.pointerReleased(400, 750);
		// The stops are 24 and 456, each 216 from 240.
		assertEquals(456.0, ship.x, 0.01);

		GalazerDriver.openPauseMenu();
		GalazerDriver.tapHotspot(19 + 7);
		assertEquals(1, GalazerGame.controlMode);
		GalazerDriver.tapHotspot(19);
		GalazerDriver.frames(3);
		Globals.gameView.pointerPressed(240, 700);
		GalazerDriver.frames(40);
		// In touch mode, a press at x 240 pulls the ship to within 8 of that point.
		assertEquals(240.0, ship.x, 8.0);
		Globals.gameView.pointerReleased(240, 700);
	}
}
