// The statics that the game's classes share: the host view, its renderer, the resource loader,
// the sound player, the settings store, the running game and its play scene.
abstract class Globals {
	static GameView gameView;
	static GameRenderer renderer;
	static ResourceLoader resourceLoader;
	static SoundPlayer soundPlayer;
	static SettingsStore store = new SettingsStore();
	static GalazerGame screenManager;
	static GameScene scene;
}
