import org.junit.Test;

// Jobs 4 and 7: the main menu left idle shows the high-score table, the score table, then the title.
public class IdleTest {
	@Test
	public void idleMenuShowsTheTablesThenTheTitle() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toMainMenu();
		GalazerDriver.fast();
		// Each screen must show within 10 s of the one before.
		GalazerDriver.waitScreen(HighScores.class, 10);
		GalazerDriver.waitScreen(ScoreTableScreen.class, 10);
		GalazerDriver.waitScreen(TitleScreen.class, 10);
	}
}
