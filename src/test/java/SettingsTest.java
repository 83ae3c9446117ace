import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

// Job 11: the settings and the high scores are saved when the game exits and read at the next start.
public class SettingsTest {
	@Test
	public void settingsAndScoresSurviveARestart() throws Exception {
		// The temp file is deleted so user.home names a fresh path, and each run starts with
		// nothing saved.
		File home = File.createTempFile("galazer", "");
		home.delete();
		System.setProperty("user.home", home.getPath());
		GalazerDriver.start("en", "file");
		GalazerDriver.toMainMenu();
		GalazerDriver.tapHotspot(19 + 3);
		GalazerDriver.waitScreen(OptionsScreen.class, 5);
		GalazerDriver.tapHotspot(19 + 3);
		GalazerDriver.tapHotspot(19 + 5);
		GalazerDriver.tapHotspot(19 + 6);
		GalazerDriver.waitScreen(MenuScreen.class, 5);
		HighScores.add(new Text("ZED"), 60000, 4);
		// The sixth item of the main menu exits, which saves the settings and the scores.
		GalazerDriver.tapHotspot(19 + 5);
		// what a new JVM would hold before the saved values are read
		UiScreen.children.removeAllElements();
		GalazerGame.controlMode = 0;
		HighScores.scores[2] = 0;
		GalazerDriver.start("en", "file");
		assertEquals(70, Globals.soundPlayer.volume);
		assertEquals(1, GalazerGame.controlMode);
		assertEquals(60000, HighScores.scores[2]);
		// The old third entry, 50000, has moved down one place below ZED.
		assertEquals(50000, HighScores.scores[3]);
	}
}
