import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 5: the options screen: sound on/off, volume 10-100, controls, Back.
public class OptionsTest {
	@Test
	public void optionsChangeSoundVolumeAndControls() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toMainMenu();
		GalazerDriver.tapHotspot(19 + 3);
		GalazerDriver.waitScreen(OptionsScreen.class, 5);
		// each row has a left half that steps back and a right half that steps on
		GalazerDriver.tapHotspot(19 + 1);
		assertTrue(Globals.soundPlayer.soundOn);
		GalazerDriver.tapHotspot(19 + 1);
		assertFalse(Globals.soundPlayer.soundOn);
		GalazerDriver.tapHotspot(19 + 3);
		// Volume steps by 10; five more steps on would pass 100, but it stays at 100.
		assertEquals(70, Globals.soundPlayer.volume);
		for (int i = 0; i < 5; i++) {
			GalazerDriver.tapHotspot(19 + 3);
		}
		assertEquals(100, Globals.soundPlayer.volume);
		for (int i = 0; i < 10; i++) {
			GalazerDriver.tapHotspot(19 + 2);
		}
		// Ten steps back from 100 would reach 0, but the volume stops at 10.
		assertEquals(10, Globals.soundPlayer.volume);
		GalazerDriver.tapHotspot(19 + 5);
		assertEquals(1, GalazerGame.controlMode);
		GalazerDriver.tapHotspot(19 + 5);
		// There are two control modes, so a second step returns to 0.
		assertEquals(0, GalazerGame.controlMode);
		GalazerDriver.tapHotspot(19 + 6);
		GalazerDriver.waitScreen(MenuScreen.class, 5);
	}
}
