import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.sound.sampled.Clip;

import org.junit.Test;

// Job 13: with the sound on, the intro's jingle plays through the host's player, then gives way to
// the menu music; hiding the game stops the music and coming back starts it again.
public class SoundTest {
	@Test
	public void jingleThenMenuMusicStopAndStartWithTheGame() throws Exception {
		// The intro's jingle must still be playing when it is read below.
		GalazerDriver.start("en");
		GalazerDriver.waitScreen(LanguageScreen.class, 10);
		GalazerDriver.tapHotspot(19 + 1);
		GalazerDriver.waitScreen(AdvertScreen.class, 10);
		GalazerDriver.tap(240, 700);
		GalazerDriver.waitScreen(IntroScreen.class, 5);
		// The newest player is the jingle, sound index 0.
		Playback jingle = (Playback) Globals.soundPlayer.activePlayers.lastElement();
		assertEquals(0, jingle.soundIndex);
		Clip jingleClip = GalazerDriver.clip(jingle);
		assertTrue(jingleClip != null);
		GalazerDriver.tap(240, 400);
		GalazerDriver.waitScreen(TitleScreen.class, 10);
		// Leaving the intro closes the jingle's clip, not merely stops it.
		assertFalse(jingleClip.isOpen());
		Playback music = (Playback) Globals.soundPlayer.activePlayers.lastElement();
		assertEquals(1, music.soundIndex);
		Clip musicClip = GalazerDriver.clip(music);
		assertTrue(musicClip.isRunning());

		// Hiding the game closes the menu music's clip.
		Globals.gameView.pause();
		assertFalse(musicClip.isOpen());
		Globals.gameView.resume();
		GalazerDriver.tap(240, 400);
		// The old clip stays closed, so the check reads the newest player again instead of reusing
		// musicClip.
		music = (Playback) Globals.soundPlayer.activePlayers.lastElement();
		assertEquals(1, music.soundIndex);
		assertTrue(GalazerDriver.clip(music).isRunning());
	}
}
