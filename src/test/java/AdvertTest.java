/*
 * Starts in English and answers the sound question with its second area, which turns sound on. On
 * the advert, hotspot 8 must leave a request for the store page among the emulator's messages
 * while the advert stays on screen. A tap low on the screen then moves on to the intro.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 2: the sound question, then the advert with its buy button.
public class AdvertTest {
	@Test
	public void soundOnThenAdvertBuyButtonOpensTheStorePage() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.waitScreen(LanguageScreen.class, 10);
		GalazerDriver.tapHotspot(19 + 1);
		assertTrue(Globals.soundPlayer.soundOn);
		GalazerDriver.waitScreen(AdvertScreen.class, 10);
		GalazerDriver.tapHotspot(8);
		assertTrue(GalazerDriver.messages.toString(), GalazerDriver.messages.toString().indexOf("http://store.ovi.com/content/APP_ID") >= 0);
		GalazerDriver.frames(5);
		assertTrue(GalazerDriver.current() instanceof AdvertScreen);
		GalazerDriver.tap(240, 700);
		GalazerDriver.waitScreen(IntroScreen.class, 5);
	}
}
