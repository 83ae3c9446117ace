/*
 * Starts under French, where the language list still shows each language in its own name; picking
 * Spanish at hotspot 19 + 1 loads the "es" strings and leaves a visible ScrollMenu on top with
 * priority 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void languageMenuLoadsThePickedLanguage() throws Exception {
		GalazerDriver.start("fr");
		GalazerDriver.waitScreen(LanguageScreen.class, 10);
		assertEquals("English", Globals.gameView.getText(0).getText());
		assertEquals("Русский", Globals.gameView.getText(5).getText());
		GalazerDriver.tapHotspot(19 + 1);
		assertEquals("es", GameView.getCurrentLanguage().getText());
		assertEquals("Jugar", Globals.gameView.getText(6).getText());
		ScrollMenu question = (ScrollMenu) UiScreen.children.lastElement();
		assertTrue(question.visible);
		assertEquals(0, question.priority);
	}
}
