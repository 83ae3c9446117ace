import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Job 10: a game over with a score for the table asks for three letters; the table then holds them.
public class NameEntryTest {
	@Test
	public void threeLettersEnterTheHighScoreTable() throws Exception {
		// 60000 is enough for third place in the table.
		GalazerDriver.loseTheLastLife(60000);
		GalazerDriver.waitScreen(LetterPickScreen.class, 10);
		// one letter shows between the arrows: 19 the letter, 20 the arrow before it, 21 the one after
		GalazerDriver.tapHotspot(19);
		GalazerDriver.tapHotspot(21);
		GalazerDriver.tapHotspot(19);
		GalazerDriver.tapHotspot(20);
		GalazerDriver.tapHotspot(20);
		GalazerDriver.tapHotspot(19);
		assertEquals("A", ((Text) GalazerDriver.field(GalazerDriver.current(), LetterPickScreen.class, "word")).getText());
		GalazerDriver.tapHotspot(21);
		GalazerDriver.tapHotspot(21);
		GalazerDriver.tapHotspot(19);
		GalazerDriver.tapHotspot(21);
		GalazerDriver.tapHotspot(19);
		// The last pick of the third letter ends the entry and shows the table.
		GalazerDriver.waitScreen(HighScores.class, 10);
		// The new entry sits third, under the two higher scores.
		assertEquals(60000, HighScores.scores[2]);
		assertEquals("ABC", ((Text[]) GalazerDriver.field(null, HighScores.class, "names"))[2].getText());
		assertEquals(1, ((int[]) GalazerDriver.field(null, HighScores.class, "counts"))[2]);
	}
}
