/*
 * Opens the help from the main menu and steps through its pages with the page buttons. From page
 * 1, two presses of hotspot 4 go to page 0 and then wrap around to the last page. Hotspot 19, the
 * OK area, returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 6: the help text in pages, stepped by the page buttons; OK goes back to the menu.
public class HelpTest {
	@Test
	public void helpPagesStepAndOkReturns() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toMainMenu();
		GalazerDriver.tapHotspot(19 + 4);
		GalazerDriver.frames(3);
		// The help view is the newest child of the screen.
		PagedList help = (PagedList) UiScreen.children.lastElement();
		int pages = ((Integer) GalazerDriver.field(help, PagedList.class, "pageCount")).intValue();
		assertTrue("pages: " + pages, pages >= 2);
		GalazerDriver.tapHotspot(5);
		assertEquals(Integer.valueOf(1), GalazerDriver.field(help, PagedList.class, "currentPage"));
		GalazerDriver.tapHotspot(4);
		GalazerDriver.tapHotspot(4);
		assertEquals(Integer.valueOf(pages - 1), GalazerDriver.field(help, PagedList.class, "currentPage"));
		GalazerDriver.tapHotspot(19);
		GalazerDriver.waitScreen(MenuScreen.class, 5);
	}
}
