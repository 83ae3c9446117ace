/*
 * Taps each area of the main menu in turn and checks where it leads. Area 1 must leave a request
 * for the publisher's store page among the emulator's messages. The high scores come back to the
 * menu on a tap, the options on their seventh area, and the help on its OK area. Area 0 starts the
 * game scene.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 4: each item of the main menu opens its screen.
public class MainMenuTest {
	@Test
	public void itemsOpenTheirScreens() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toMainMenu();
		GalazerDriver.tapHotspot(19 + 1);
		assertTrue(GalazerDriver.messages.toString().indexOf("http://store.ovi.com/publisher/Sample%20Studio/") >= 0);
		GalazerDriver.tapHotspot(19 + 2);
		GalazerDriver.waitScreen(HighScores.class, 5);
		GalazerDriver.tap(240, 400);
		GalazerDriver.waitScreen(MenuScreen.class, 5);
		GalazerDriver.tapHotspot(19 + 3);
		GalazerDriver.waitScreen(OptionsScreen.class, 5);
		GalazerDriver.tapHotspot(19 + 6);
		GalazerDriver.waitScreen(MenuScreen.class, 5);
		GalazerDriver.tapHotspot(19 + 4);
		GalazerDriver.frames(3);
		assertTrue(UiScreen.children.lastElement() instanceof PagedList);
		GalazerDriver.tapHotspot(19);
		GalazerDriver.waitScreen(MenuScreen.class, 5);
		GalazerDriver.tapHotspot(19);
		GalazerDriver.waitScreen(GameScene.class, 5);
	}
}
