import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Job 8: with no lives left the game-over image shows, then the title when the score is below the table.
public class GameOverTest {
	@Test
	public void losingTheLastLifeEndsOnTheTitle() throws Exception {
		// A score of 9990 stays below the table, so the title follows the game-over image with no
		// name entry.
		GalazerDriver.loseTheLastLife(9990);
		GalazerDriver.frames(2);
		// State 3 is read while the game-over image shows, two frames after the last life is lost.
		assertEquals(3, GalazerDriver.state());
		GalazerDriver.waitScreen(TitleScreen.class, 10);
	}
}
