import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

// Job 3: sound off, then the advert and the intro go on by their deadlines, the title by a tap.
public class TitleTest {
	@Test
	public void advertIntroTitleLeadToTheMainMenu() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.waitScreen(LanguageScreen.class, 10);
		// Hotspot 19 turns the sound off; SoundTest taps the next one instead.
		GalazerDriver.tapHotspot(19);
		assertFalse(Globals.soundPlayer.soundOn);
		GalazerDriver.fast();
		GalazerDriver.waitScreen(AdvertScreen.class, 10);
		// No taps until the title: the advert and the intro must move on by themselves.
		GalazerDriver.waitScreen(IntroScreen.class, 10);
		GalazerDriver.waitScreen(TitleScreen.class, 10);
		GalazerDriver.tap(240, 400);
		GalazerDriver.waitScreen(MenuScreen.class, 10);
		// The main menu sits at priority 1.
		assertEquals(1, ((ScrollMenu) UiScreen.children.lastElement()).priority);
	}
}
