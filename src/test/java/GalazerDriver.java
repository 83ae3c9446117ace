import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Starts the real Galazer MIDlet in MicroEmulator's Headless runner (one per test JVM)
// and plays it as a player would, through GameView's pointer methods.
final class GalazerDriver {
	static final Vector messages = new Vector();

	static {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				// Host messages, such as the store request, are kept for the tests to read.
				messages.addElement(text);
			}
		});
		// MicroEmulator 2.0.4 keeps its media players in a plain ArrayList, and a stopped player is
		// closed both by the game and by Java Sound's event thread: removed twice at once, the list
		// breaks and every later Manager.createPlayer fails. The tests hand the host a list that
		// takes one change at a time.
		try {
			Field players = org.microemu.MIDletBridge.class.getDeclaredField("players");
			players.setAccessible(true);
			// Only add and remove are synchronized; these are the two changes that race.
			players.set(null, new ArrayList() {
				public synchronized boolean add(Object player) {
					return super.add(player);
				}

				public synchronized boolean remove(Object player) {
					return super.remove(player);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	static void start(String locale) throws Exception {
		start(locale, "memory");
	}

	// rms: "memory", or "file" for record stores that outlive a restart
	static void start(String locale, String rms) throws Exception {
		System.setProperty("microedition.locale", locale);
		// The tap coordinates used below are on this 480x800 screen.
		Headless.main(new String[] {"--rms", rms, "--usesystemclassloader", "--resizableDevice", "480", "800", "Galazer"});
		long end = System.currentTimeMillis() + 20000;
		// The game counts as started once a screen is current and five ticks have run, within 20
		// s.
		while (current() == null || Globals.gameView.ticks < 5) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start");
			Thread.sleep(20);
		}
	}

	// the game at full speed: a frame every 5 ms instead of every 33
	static void fast() throws Exception {
		Field delay = GameView.class.getDeclaredField("frameDelay");
		delay.setAccessible(true);
		// frameDelay is static, so the speed holds for the rest of the JVM.
		delay.setInt(null, 5);
	}

	// from the sound question ("off"), past the advert, the intro and the title, to the main menu
	static void toMainMenu() throws Exception {
		waitScreen(LanguageScreen.class, 10);
		tapHotspot(19);
		waitScreen(AdvertScreen.class, 10);
		// This tap is below the advert's buy button, so the advert leaves instead of opening the
		// store.
		tap(240, 700);
		waitScreen(IntroScreen.class, 10);
		tap(240, 400);
		waitScreen(TitleScreen.class, 10);
		tap(240, 400);
		waitScreen(MenuScreen.class, 10);
	}

	// from the main menu: Play, then a tap on the get-ready screen starts the first round
	static void toPlay() throws Exception {
		toMainMenu();
		tapHotspot(19);
		waitScreen(GameScene.class, 10);
		tap(240, 400);
		long end = System.currentTimeMillis() + 10000;
		// Waits for state 1 with no transition running.
		while (state() != 1 || UiScreen.controller.active) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the round did not start");
			Thread.sleep(10);
		}
	}

	static int state() throws Exception {
		return ((Integer) field(Globals.scene, GameScene.class, "state")).intValue();
	}

	// waits until the ship has flown in and its blink after a (re)start is over
	static void waitShipReady() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// phase 0 and cooldown 0 are what checkCollisions needs before it tests hits.
		while (((Integer) field(Globals.scene.player, PlayerShip.class, "phase")).intValue() != 0
				|| ((Integer) field(Globals.scene.player, PlayerShip.class, "cooldown")).intValue() != 0) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the ship is not ready");
			Thread.sleep(10);
		}
	}

	// an enemy shot where the ship is
	static FloatingSprite shotAtShip() throws Exception {
		PlayerShip ship = Globals.scene.player;
		// Zero speed keeps the shot on the ship until the next collision check.
		return new FloatingSprite(ship.x, ship.y, (int[][]) field(null, FlyingEnemy.class, "shotFrames"),
				(int[]) field(null, FlyingEnemy.class, "shotTiles"), (Hitbox) field(null, FlyingEnemy.class, "shotHitbox"), 0.0, 0.0);
	}

	// a game with this score on its last life meets an enemy shot
	static void loseTheLastLife(int score) throws Exception {
		start("en");
		toPlay();
		waitShipReady();
		openPauseMenu();
		// With lives at 0, the next hit drops them to -1, which ends the game.
		Globals.scene.player.lives = 0;
		Globals.scene.player.score = score;
		Globals.scene.sprites.addItem(shotAtShip());
		tapHotspot(19);
	}

	// a tap on the upper field opens the pause menu, which holds the game still
	static void openPauseMenu() throws Exception {
		tap(240, 100);
		long end = System.currentTimeMillis() + 5000;
		// Waits for UiScreen.dirty, then three more frames.
		while (!UiScreen.dirty) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no pause menu");
			Thread.sleep(10);
		}
		frames(3);
	}

	// the host's player behind a playback: MicroEmulator plays it on a Java Sound clip
	static javax.sound.sampled.Clip clip(Playback playback) throws Exception {
		return (javax.sound.sampled.Clip) field(playback.player, playback.player.getClass(), "clip");
	}

	static Object field(Object owner, Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static UiScreen current() throws Exception {
		// Returns null until the screen manager exists, as at start.
		return Globals.screenManager == null ? null : (UiScreen) field(Globals.screenManager, GalazerGame.class, "currentScreen");
	}

	// waits for the screen and for its transition to end
	static void waitScreen(Class screen, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// The screen must be current and its transition over.
		while (!screen.isInstance(current()) || UiScreen.controller.active) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no " + screen.getName() + ", still " + current());
			Thread.sleep(20);
		}
		frames(3);
	}

	static void frames(int count) throws Exception {
		int target = Globals.gameView.ticks + count;
		// Gives up after 1 s plus 100 ms per frame without failing, so callers assert what they
		// need.
		long end = System.currentTimeMillis() + 1000 + count * 100L;
		while (Globals.gameView.ticks < target && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
	}

	static void tap(int x, int y) throws Exception {
		// Press and release each get three frames, so the game sees them on separate ticks.
		Globals.gameView.pointerPressed(x, y);
		frames(3);
		Globals.gameView.pointerReleased(x, y);
		frames(3);
	}

	// taps the middle of the hotspot of that id (19 + n is the n-th area of a menu)
	static void tapHotspot(int id) throws Exception {
		Vector ids = (Vector) field(Globals.gameView, GameView.class, "hotspotIds");
		Vector rects = (Vector) field(Globals.gameView, GameView.class, "hotspotRects");
		// Searches from the end, so the newest hotspot with that id wins.
		for (int i = ids.size() - 1; i >= 0; i--) {
			if (((Integer) ids.elementAt(i)).intValue() == id) {
				Rect r = (Rect) rects.elementAt(i);
				tap((r.left + r.right) / 2, (r.top + r.bottom) / 2);
				return;
			}
		}
		throw new AssertionError("no hotspot " + id + " on " + current());
	}
}
