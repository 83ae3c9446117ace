/*
 * Checks that the game holds still while the host hides or pauses it, and while it is turned to
 * landscape. It uses the Spanish texts, so the assertions read the messages that the view shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// Job 12: hidden by the host, the game pauses until a touch; turned to landscape it asks
// for portrait and holds its screen and sound until it is turned back.
public class DeviceTest {
	static String message(int i) throws Exception {
		// Reads the view's private currentTexts array by reflection; index 0 holds the pause
		// message and index 2 the orientation message.
		return ((Text[]) GalazerDriver.field(Globals.gameView, GameView.class, "currentTexts"))[i].getText();
	}

	static void assertHeld() throws Exception {
		// The frame count staying the same over 300 ms shows that the frame loop is not running.
		int frame = UiScreen.frameCount;
		Thread.sleep(300);
		assertEquals(frame, UiScreen.frameCount);
	}

	@Test
	public void hiddenPausesUntilATouchAndLandscapeWaitsForPortrait() throws Exception {
		GalazerDriver.start("es");
		GalazerDriver.toMainMenu();
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// Showing another Displayable hides the game view, which must leave it paused.
		display.setCurrent(new Form("other"));
		Thread.sleep(200);
		assertTrue(Globals.gameView.paused);
		display.setCurrent(Globals.gameView);
		Thread.sleep(200);
		assertHeld();
		assertEquals("Juego en pausa, pulsa en la pantalla para continuar.", message(0));
		GalazerDriver.tap(240, 400);
		assertFalse(Globals.gameView.paused);
		GalazerDriver.frames(5);
		assertTrue(GalazerDriver.current() instanceof MenuScreen);

		MIDletAccess access = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		// Pausing and restarting through the host must still leave the game paused until a touch,
		// even though startApp resumes the view.
		access.pauseApp();
		access.startApp();
		Thread.sleep(200);
		assertTrue(Globals.gameView.paused);
		GalazerDriver.tap(240, 400);
		assertFalse(Globals.gameView.paused);
		int frame = UiScreen.frameCount;
		GalazerDriver.frames(5);
		assertTrue(UiScreen.frameCount > frame);

		GalazerDriver.tapHotspot(19 + 3);
		GalazerDriver.waitScreen(OptionsScreen.class, 5);
		GalazerDriver.tapHotspot(19 + 1);
		assertTrue(Globals.soundPlayer.soundOn);
		// The newest playback is the menu music that turning sound on has just started.
		Playback music = (Playback) Globals.soundPlayer.activePlayers.lastElement();
		// Swapping width and height makes the game landscape: the music's clip is closed and
		// frames stop.
		Globals.gameView.sizeChanged(800, 480);
		assertFalse(Globals.renderer.portrait);
		assertFalse(GalazerDriver.clip(music).isOpen());
		assertHeld();
		assertEquals("Modo de pantalla no soportado. Cambia la orientacion.", message(2));
		Globals.gameView.sizeChanged(480, 800);
		assertTrue(Globals.renderer.portrait);
		GalazerDriver.frames(5);
		// After the turn back to portrait, a new playback must be running and the options screen
		// must still be showing.
		assertTrue(GalazerDriver.clip((Playback) Globals.soundPlayer.activePlayers.lastElement()).isRunning());
		assertTrue(GalazerDriver.current() instanceof OptionsScreen);
	}
}
