/*
 * Tests menu and text rules on objects that the tests build themselves. The game runs in French up
 * to the language screen and is then paused, so no frame reads the input bits or moves a menu
 * between test steps. calls records each listener callback as a string, which lets one assert
 * check both the order and the values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules under the menus: the high-score table, menu layout, paging, text wrapping and sprite alignment.
// The game is started for its renderer and fonts, then held still so that the test owns the hotspots.
public class MenuRulesTest {
	static final Vector calls = new Vector();
	static final MenuListener listener = new MenuListener() {
		public boolean itemPressed(int value) { calls.addElement("enter " + value); return false; }
		public boolean itemChosen(ScrollMenu menu, int value) { calls.addElement("choose " + value); return false; }
		public boolean itemShown(int value) { calls.addElement("show " + value); return false; }
		public boolean scrolled() { return false; }
	};

	@BeforeClass
	public static void startAndHold() throws Exception {
		GalazerDriver.start("fr");
		GalazerDriver.waitScreen(LanguageScreen.class, 10);
		// Pausing stops the frame loop, and the 200 ms sleep lets a frame already running finish
		// before the hotspots are cleared.
		Globals.gameView.pause();
		Thread.sleep(200);
		Globals.gameView.clearHotspots();
	}

	static String name(int i) throws Exception {
		// Reads HighScores' private names array by reflection.
		return ((Text[]) GalazerDriver.field(null, HighScores.class, "names"))[i].getText();
	}

	@Test
	public void highScoresStayInOrderAndTiesGoByRound() throws Exception {
		HighScores.add(new Text("LOW"), 50000, 9);
		HighScores.add(new Text("TOP"), 50000, 10);
		HighScores.add(new Text("MAX"), 200000, 1);
		HighScores.add(new Text("NIL"), 100, 1);
		// NIL's 100 is too low for the top six, and each of the others must land in descending
		// order.
		int[] expected = {200000, 100000, 75000, 50000, 50000, 50000};
		for (int i = 0; i < 6; i++) {
			assertEquals(expected[i], HighScores.scores[i]);
		}
		// The two new entries of 50000 surround the table's own CCC entry: TOP, with round 10,
		// goes above it and LOW, with round 9, below it.
		assertEquals("TOP", name(3));
		assertEquals("CCC", name(4));
		assertEquals("LOW", name(5));
	}

	static Vector hotspots() throws Exception {
		return (Vector) GalazerDriver.field(Globals.gameView, GameView.class, "hotspotRects");
	}

	static ScrollMenu menu(int items, int top, int bottom) throws Exception {
		// The menu is built with hotspot ids 14 to 17 and the test listener; layout places its
		// areas, and the flags are allocated afterwards so that each area has one.
		ScrollMenu menu = new ScrollMenu(9, 240, top, bottom, UiScreen.menuButtons[2], new int[] {14, 15, 16, 17}, 20, listener);
		for (int i = 0; i < items; i++) {
			menu.addItem(new MenuItem(new Text("Item " + i), UiScreen.sideIds));
		}
		menu.layout(0);
		Globals.gameView.allocateHotspotFlags();
		return menu;
	}

	@Test
	public void menuSpreadsItemsOverItsSpanWhenThereIsRoom() throws Exception {
		Globals.gameView.clearHotspots();
		ScrollMenu menu = menu(4, 200, 600);
		Vector rects = hotspots();
		assertEquals(4, rects.size());
		assertEquals(200, ((Rect) rects.elementAt(0)).top);
		// The last area reaches 600 to within 3; the reported span is 399, one less than 600 -
		// 200.
		assertEquals(600, ((Rect) rects.elementAt(3)).bottom, 3);
		assertEquals(399, menu.totalSpan);
	}

	// a row read for an arrow would wait for frames that the held game never runs
	@Test(timeout = 10000)
	public void menuShowsAWindowWithArrowsWhenItemsDoNotFit() throws Exception {
		// the screen's own hotspot comes before the menu's
		Globals.gameView.clearHotspots();
		// The screen's own area is added first, so the menu's rects follow it in the list.
		Globals.gameView.addHotspots(new int[] {3}, new Rect[] {new Rect(0, 0, 480, 100)});
		ScrollMenu menu = menu(10, 200, 500);
		Vector rects = hotspots();
		// The ten items do not fit between 200 and 500: the list holds the screen's area, two item
		// areas and two arrows.
		assertEquals(1 + 2 + 2, rects.size());
		Rect up = (Rect) rects.elementAt(3);
		Rect down = (Rect) rects.elementAt(4);
		assertTrue(up.bottom <= ((Rect) rects.elementAt(1)).top);
		assertTrue(down.top >= ((Rect) rects.elementAt(2)).bottom);
		calls.removeAllElements();
		press(menu, up);
		press(menu, down);
		press(menu, down);
		// From the window's start, up wraps round to item 9, then two presses of down go on to
		// items 0 and 1.
		assertEquals("[show 9, show 0, show 1]", calls.toString());
	}

	// a press on that area, as the frame loop hands it to the menu
	static void press(ScrollMenu menu, Rect r) throws Exception {
		Globals.gameView.pointerPressed((r.left + r.right) / 2, (r.top + r.bottom) / 2);
		boolean[] flags = (boolean[]) GalazerDriver.field(Globals.gameView, GameView.class, "hotspotFlags");
		for (int i = 0; i < flags.length; i++) {
			// The pressed flags are copied into hotspotBits, as the frame loop does, because step
			// reads the bits and not the flags.
			Globals.gameView.hotspotBits[i] = flags[i] ? 1 : 0;
		}
		Globals.gameView.pointerReleased(0, 0);
		menu.step();
		// The bits are cleared after each step, so a press is seen once and does not repeat on the
		// next step.
		java.util.Arrays.fill(Globals.gameView.hotspotBits, 0);
	}

	@Test
	public void scaledSheetFrameIsDrawnWithItsRightEdgeAndMiddleOnThePoint() throws Exception {
		GameRenderer renderer = Globals.renderer;
		// A mutable image starts out filled with white, so any other colour at a point means the
		// sprite was drawn there.
		Image shot = Image.createImage(480, 800);
		Graphics shown = renderer.graphics;
		renderer.setGraphics(shot.getGraphics());
		renderer.drawSpriteScaled(5, 300, 400);
		renderer.setGraphics(shown);
		int x = renderer.toScreenX(300);
		int top = renderer.toScreenY(400) - (renderer.getSpriteHeight(5) >> 1);
		assertTrue(drawn(shot, x - 1, top));
		// The sprite's last column is x - 1 and its top row is the centre minus half its height,
		// so the pixel just right of it and the pixel just above it stay white.
		assertFalse(drawn(shot, x, top));
		assertFalse(drawn(shot, x - 1, top - 1));
	}

	static boolean drawn(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] != 0xFFFFFFFF;
	}

	@Test
	public void pagedListStepsThroughItsPagesBothWays() throws Exception {
		Globals.gameView.clearHotspots();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 60; i++) {
			text.append("line ").append(i).append('\n');
		}
		PagedList list = new PagedList(new Text(text.toString()), UiScreen.menuButtons[2], UiScreen.menuButtons[2], new Rect(80, 100, 400, 600), new int[] {18, 19, 20, 21}, 20, listener);
		int pages = ((Integer) GalazerDriver.field(list, PagedList.class, "pageCount")).intValue();
		assertTrue(pages >= 3);
		assertEquals(2, hotspots().size());
		// rightBits steps backwards: from page 0 it wraps round to the last page.
		Globals.gameView.rightBits = 1;
		list.step();
		assertEquals(Integer.valueOf(pages - 1), GalazerDriver.field(list, PagedList.class, "currentPage"));
		Globals.gameView.rightBits = 0;
		Globals.gameView.fireBits = 1;
		// fireBits steps forwards twice: from the last page it wraps round to page 0, then goes on
		// to page 1.
		list.step();
		list.step();
		Globals.gameView.fireBits = 0;
		assertEquals(Integer.valueOf(1), GalazerDriver.field(list, PagedList.class, "currentPage"));

		Globals.gameView.clearHotspots();
		PagedList single = new PagedList(new Text("one page"), UiScreen.menuButtons[2], UiScreen.menuButtons[2], new Rect(80, 100, 400, 600), new int[] {18, 19, 20, 21}, 20, listener);
		assertEquals(Integer.valueOf(1), GalazerDriver.field(single, PagedList.class, "pageCount"));
		// A text that fits on one page gets a page count of 1 and adds no page buttons.
		assertEquals(0, hotspots().size());
	}

	@Test
	public void textWrapsAtSpacesOrAnywhereForChinese() throws Exception {
		TextRenderer font = UiScreen.menuButtons[3];
		// The width is that of the wider of the two pairs, so each pair fits on a line and a third
		// word does not.
		int width = Math.max(font.measureWidth(new Text("alpha beta")), font.measureWidth(new Text("gamma delta")));
		Text.wrapAtSpaces = true;
		Text[] lines = new Text("alpha beta gamma delta\n\nepsilon").wrapText(width, font);
		assertEquals(4, lines.length);
		assertEquals("alpha beta", lines[0].getText());
		assertEquals("gamma delta", lines[1].getText());
		// The blank line between the two newlines is kept as an empty line.
		assertEquals("", lines[2].getText());
		assertEquals("epsilon", lines[3].getText());

		String chinese = "银河正在遭受攻击一波又一波的外星飞船飞来";
		int narrow = font.measureWidth(new Text(chinese.substring(0, 5)));
		Text.wrapAtSpaces = false;
		lines = new Text(chinese).wrapText(narrow, font);
		// wrapAtSpaces is set back before the asserts, so a failing assert does not leave it
		// switched off for later tests.
		Text.wrapAtSpaces = true;
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			assertTrue(font.measureWidth(lines[i]) <= narrow);
			joined.append(lines[i].getText());
		}
		assertTrue(lines.length >= 4);
		// Joined together, the lines must give back the whole string, so wrapping anywhere drops
		// no character.
		assertEquals(chinese, joined.toString());
	}
}
