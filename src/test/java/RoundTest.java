import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

// Job 8: once the round's script has run out and no enemy is left, the next round starts
// with its own script and background, a little faster.
public class RoundTest {
	@Test
	public void aClearedRoundBringsTheNextOne() throws Exception {
		GalazerDriver.start("en");
		GalazerDriver.toPlay();
		GalazerDriver.frames(60);
		GalazerDriver.openPauseMenu();
		// every enemy is shot down and the script has run out
		Object[] enemies = Globals.scene.waves.items.toArray();
		for (int i = 0; i < enemies.length; i++) {
			((AutoFireSprite) enemies[i]).deactivate();
		}
		// A negative wait stands for a script that has run out.
		Globals.scene.waves.waitTicks = -2;
		GalazerDriver.tapHotspot(19);
		GalazerDriver.frames(3);
		// State 2 lasts under 60 frames between rounds, then play resumes in state 1.
		assertEquals(2, GalazerDriver.state());
		GalazerDriver.frames(60);
		assertEquals(1, GalazerDriver.state());
		assertEquals(1, Globals.scene.round);
		assertEquals(181, Globals.renderer.alphaIndex);
		assertEquals(0.965, Globals.scene.speed, 1e-9);
		assertSame(((int[][]) GalazerDriver.field(null, GameScene.class, "levelScripts"))[1], Globals.scene.waves.script);
	}
}
