/*
 * Pauses a round and checks three things: waitTicks stays frozen under the menu, the menu's rows
 * turn the sound on and set the volume to 70, and Quit reaches the title screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 9: a tap on the upper field pauses the game under its menu: Continue, sound, volume, controls, Quit.
public class PauseMenuTest {
	@Test
	public void pauseMenuHoldsTheGameAndQuitsToTheTitle() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		GalazerDriver.openPauseMenu();
		int spawned = Globals.scene.waves.waitTicks;
		GalazerDriver.frames(10);
		assertEquals(spawned, Globals.scene.waves.waitTicks);
		GalazerDriver.tapHotspot(19 + 3);
		assertTrue(Globals.soundPlayer.soundOn);
		GalazerDriver.tapHotspot(19 + 5);
		assertEquals(70, Globals.soundPlayer.volume);
		GalazerDriver.tapHotspot(19);
		GalazerDriver.frames(10);
		// After Continue, ten frames must both clear UiScreen.dirty and bring waitTicks below the
		// value held while paused.
		assertFalse(UiScreen.dirty);
		assertTrue(Globals.scene.waves.waitTicks < spawned);
		GalazerDriver.openPauseMenu();
		GalazerDriver.tapHotspot(19 + 8);
		GalazerDriver.waitScreen(TitleScreen.class, 10);
	}
}
