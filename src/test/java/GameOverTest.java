import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Job 8: with no lives left the game-over image shows, then the title when the score is below the table.
public class GameOverTest {
	@Test
	public void losingTheLastLifeEndsOnTheTitle() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		GalazerDriver.waitShipReady();
		GalazerDriver.openPauseMenu();
		Globals.scene.phaseState.lives = 0;
		Globals.scene.phaseState.score = 9990;
		Globals.scene.sprites.addItem(GalazerDriver.shotAtShip());
		GalazerDriver.tapHotspot(19);
		GalazerDriver.frames(2);
		assertEquals(3, GalazerDriver.state());
		GalazerDriver.waitScreen(OptionsScreen.class, 10);
	}
}
