/*
 * Checks SoundPlayer's rules on fresh players that share the game's sound IDs: effects winning or
 * losing a voice by priority, music remembered while the sound is off, and scheduled plays,
 * listing the voices through sounds().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules of SoundPlayer and Playback: the voice limit and priorities, pause and restart of
// the music, and scheduled plays. The game is started for the host's players.
public class SoundRulesTest {
	@BeforeClass
	public static void start() throws Exception {
		GalazerDriver.start("fr");
		GalazerDriver.waitScreen(LanguageScreen.class, 10);
		// every sound lasts a minute, so none ends while a rule is checked
		SoundPlayer.durations = new long[] {60000, 60000, 60000, 60000, 60000, 60000, 60000, 60000, 60000};
	}

	/**
	 * With mixing true, four effects play together; with false, only one.
	 */
	static SoundPlayer player(boolean mixing) {
		SoundPlayer player = new SoundPlayer();
		player.soundIds = Globals.soundPlayer.soundIds;
		player.soundCount = player.soundIds.length;
		player.soundOn = true;
		player.mixing = mixing;
		return player;
	}

	/**
	 * Sound indices of the active voices in order, space separated, or "" when none play.
	 */
	static String sounds(SoundPlayer player) {
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < player.activePlayers.size(); i++) {
			list.append(((Playback) player.activePlayers.elementAt(i)).soundIndex).append(' ');
		}
		return list.toString().trim();
	}

	@Test
	public void withFourVoicesTheLeastImportantEffectMakesRoom() {
		// priorities: the lower, the more important: 0 and 2 are 6, 5 round jingle 2, 7 explosion 5, 8 game over 1
		SoundPlayer player = player(true);
		assertTrue(player.playEffect(8));
		assertTrue(player.playEffect(5));
		assertTrue(player.playEffect(7));
		assertTrue(player.playEffect(0));
		assertTrue(player.playEffect(2));
		// Sound 2 has priority 6, like sound 0, so an equal priority is enough to replace 0, and
		// the newcomer goes last.
		assertEquals("8 5 7 2", sounds(player));
		assertTrue(player.playEffect(5));
		assertEquals("8 5 7 5", sounds(player));
		assertTrue(player.playEffect(8));
		// Against 8, 5, 7, 5, the new 8 drops 7, the least important at priority 5.
		assertEquals("8 5 5 8", sounds(player));
		// Sound 7 at priority 5 finds only voices at 1 and 2, so it is refused and nothing
		// changes.
		assertFalse(player.playEffect(7));
		assertEquals("8 5 5 8", sounds(player));
		player.stopAll();
	}

	@Test
	public void withOneVoiceAMoreImportantSoundIsNotCutShort() {
		SoundPlayer player = player(false);
		assertTrue(player.playEffect(8));
		assertFalse(player.playEffect(7));
		assertEquals("8", sounds(player));
		player.stopAll();
		assertTrue(player.playEffect(7));
		assertTrue(player.playEffect(8));
		assertEquals("8", sounds(player));
		player.stopAll();
		assertEquals("", sounds(player));
	}

	@Test
	public void soundOffRemembersTheMusicAndSoundOnRestartsIt() {
		SoundPlayer player = player(false);
		player.play(1, -1);
		player.toggleSound();
		assertFalse(player.soundOn);
		player.play(3, -1);
		// While the sound is off, play still records music 3 in place of 1, and turning the sound
		// on starts that one.
		assertEquals("3", sounds(player));
		player.toggleSound();
		assertTrue(player.soundOn);
		Playback music = (Playback) player.activePlayers.lastElement();
		assertEquals(3, music.soundIndex);
		assertTrue(music.player != null && music.isPlaying());
		player.stopAll();
	}

	@Test
	public void scheduledPlaysStartWhenTheyComeDue() {
		SoundPlayer player = player(false);
		player.scheduleAt(0L, 3);
		// Only the play at 0 is due; the one at 60000 stays queued until stopAll clears it.
		player.scheduleAt(60000L, 4);
		player.processScheduled();
		assertEquals("3", sounds(player));
		assertEquals(1, player.scheduledPlays.size());
		player.stopAll();
		assertEquals(0, player.scheduledPlays.size());
	}
}
