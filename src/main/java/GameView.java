/*
 * Runs a full-screen game canvas: the constructor builds the renderer, loader, sound player and
 * scene manager, and a game thread in run() then loads texts and resources and loops once per
 * frame, ticking the scene, playing scheduled sounds and throttling to frameDelay milliseconds.
 * Touches are matched against registered hotspot rectangles, which set per-key held flags. Each
 * frame the loop folds those flags into two-bit histories that callers read as press, hold and
 * release edges. pause, resume and the paused flag form a two-step restart: resume lets the loop
 * run again, but play restarts only after the player taps the paused message. The class also holds
 * localized message tables, loads texts from per-language resource files, and provides a random
 * source and a table-driven angle function.
 */
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameView extends GameCanvas implements Runnable {
	/**
	 * Maps a language code string to its four built-in status messages; it is filled at the start
	 * of run() and read by loadTexts.
	 */
	private Hashtable texts = new Hashtable();
	/**
	 * Messages for the current language, with English as fallback: index 0 is shown while paused,
	 * 1 when layoutCode is 0, and 2 when the layout is not portrait.
	 */
	private Text[]    currentTexts;
	/**
	 * Minimum milliseconds between frames used by throttleFrame; 33 gives roughly 30 frames per
	 * second.
	 */
	private static int frameDelay = 33;
	private MIDlet    midlet;

	/**
	 * Scene manager that is ticked once per running frame and told about pause, resume and stop.
	 */
	GalazerGame    sceneManager;
	/**
	 * Counts frames in which the scene was ticked; it does not advance while paused or while a
	 * message screen is shown.
	 */
	public int          ticks          = 0;
	private GameRenderer  gameState;
	private SoundPlayer   soundPlayer;
	private long lastFrameTime;
	/**
	 * 0 is stopped, 1 running and 2 paused; the game loop exits at 0 and throttleFrame blocks at
	 * 2.
	 */
	private int  runState  = 0;
	private Thread gameThread   = null;
	/**
	 * Set when subsystems are paused and cleared only by restoreSubsystems, so it can stay true
	 * after runState returns to 1, until the player taps.
	 */
	boolean paused;
 
	public static final Text english = new Text("en");
	public static final Text spanish = new Text("es");
        private static Text french = new Text("fr");
        private static Text german = new Text("de");
	public static final Text chinese = new Text("zh");
	public static final Text russian = new Text("ru");
 

 
	/**
	 * Null until setLanguage runs; loadTexts and openTextStream read it, and loadTexts treats null
	 * as English.
	 */
	protected static Text currentLanguage = null;
	/**
	 * Localized strings indexed by position in the per-language text file; setLanguage replaces
	 * the array, and loadAllTexts or loadTextSubset fill it.
	 */
	private Text[]   localizedTexts   = new Text[42];

	// Key state
	private boolean upHeld;
	private boolean downHeld;
	public boolean leftHeld;
	public boolean rightHeld;
	public boolean fireHeld;
	private boolean softLeftHeld;
	private boolean softRightHeld;
	private boolean keyStarHeld;
	private boolean keyHashHeld;
	/**
	 * One flag per hotspot whose action id is 19 or more, stored at index id minus 19; null until
	 * allocateHotspotFlags runs.
	 */
	private boolean[] hotspotFlags = null;
	private int      upBits;
	private int      downBits;
	public int       leftBits;
	public int       rightBits;
	public int       fireBits;
	private int      softLeftBits;
	private int      softRightBits;
	public int       keyStarBits;
	private int      keyHashBits;
	/**
	 * Two-bit histories for hotspotFlags, with the same length; null until allocateHotspotFlags
	 * runs and again after clearHotspots.
	 */
	public int[]     hotspotBits   = null;
	private boolean key2Held;
	private boolean key3Held;
	private boolean key4Held;
	private boolean key5Held;
	private boolean key6Held;
	public int   key2Bits;
	private int   key3Bits;
	private int   key4Bits;
	private int   key5Bits;
	private int   key6Bits;
	private boolean key7Held;
	public boolean key8Held;
	public boolean key9Held;
	private boolean key10Held;
	private int   key7Bits;
	private int   key8Bits;
	private int   key9Bits;
	private int   key10Bits;
	

	/**
	 * Pointer status per slot, of which only slot 0 is written here: 0 reset, 1 released, 2
	 * pressed, 3 dragged. Values of 2 or more mean a touch is down.
	 */
	public int[] pointerState = new int[4];
	public int[] pointerX     = new int[4];
	public int[] pointerY     = new int[4];
	/**
	 * Number of registered hotspots; hotspotIds and hotspotRects hold that many entries at
	 * matching indices.
	 */
	private int hotspotCount;
	private Vector hotspotIds   = new Vector();
	private Vector hotspotRects = new Vector();
	/**
	 * Count of registered ids at or above 19, which sizes the arrays made by allocateHotspotFlags.
	 */
	private int hotspotFlagCount;
	private Random random = new Random();

	/**
	 * Ascending table running from 0 to about 45, read by atan2Lookup. angleTableScale is its last
	 * index, so a ratio of 1 lands on the final entry.
	 */
	private static double[] angleTable;
	private static final double angleTableScale;

	static {
		// Assigns the table and derives the scale from its length in one step, so the scale always
		// matches the table size.
		angleTableScale = (angleTable = new double[] { 0.0,
				0.11212467000483774, 0.22424848122371066, 0.336370574910119,
				0.4484900923964887, 0.5606061751336225, 0.6727179647301381,
				0.7848246029918882, 0.8969252319613567, 1.0090189939570295,
				1.1211050316127316, 1.233182487916931, 1.345250506251999,
				1.4573082304334246, 1.5693548047489854, 1.6813893739978545,
				1.793411083529659, 1.9054190792834684, 2.017412507826719,
				2.1293905163940634, 2.241352252926147, 2.3532968661083045,
				2.465223505409165, 2.5771313211191753, 2.689019464389025,
				2.8008870872679736, 2.91273334274208, 3.0245573847723186,
				3.136358368332588, 3.248135449447605, 3.35988778523068,
				3.471614533921367, 3.583314854922985, 3.6949879088400106,
				3.8066328575153348, 3.918248864067376, 4.029835092927057,
				4.141390709874622, 4.252914882076309, 4.364406778120879,
				4.475865568055951, 4.587290423424213, 4.698680517299441,
				4.810035024322345, 4.921353120736266, 5.032633984422658,
				5.1438767949364195, 5.255080733541014, 5.366244983243421,
				5.477368728828878, 5.588451156895438, 5.699491455888316,
				5.810488816134037, 5.921442429874377, 6.032351491300095,
				6.143215196584443, 6.2540327439164685, 6.364803333534088,
				6.475526167756945, 6.586200451019037, 6.696825389901103,
				6.807400193162802, 6.917924071774626, 7.028396238949605,
				7.138815910174731, 7.249182303242181, 7.359494638280258,
				7.469752137784098, 7.57995402664612, 7.690099532186217,
				7.800187884181699, 7.910218314896954, 8.020190059112872,
				8.130102354155978, 8.239954439927315, 8.34974555893105,
				8.459474956302786, 8.569141879837645, 8.678745580018026,
				8.788285310041113, 8.89776032584608, 9.007169886141032,
				9.116513252429643, 9.225789689037512, 9.334998463138238,
				9.44413884477918, 9.55321010690695, 9.662211525392596,
				9.77114237905648, 9.880001949692879, 9.98878952209426,
				10.097504384075286, 10.206145826496474, 10.314713143287598,
				10.423205631470731, 10.531622591183043, 10.639963325699231,
				10.748227141453665, 10.856413348062244, 10.96452125834389,
				11.072550188341765, 11.180499457344174, 11.288368387905132,
				11.396156305864642, 11.503862540368607, 11.611486423888493,
				11.719027292240618, 11.826484484605151, 11.933857343544767,
				12.041145215023015, 12.148347448422333, 12.255463396561757,
				12.362492415714312, 12.469433865624062, 12.57628710952287,
				12.68305151414679, 12.789726449752186, 12.896311290131495,
				13.002805412628662, 13.109208198154288, 13.215519031200417,
				13.32173729985501, 13.427862395816113, 13.533893714405691,
				13.639830654583125, 13.745672618958402, 13.85141901380499,
				13.957069249072369, 14.062622738398256, 14.168078899120509,
				14.273437152288704, 14.378696922675392, 14.48385763878703,
				14.588918732874635, 14.693879640944036, 14.79873980276591,
				14.903498661885408, 15.00815566563153, 15.112710265126145,
				15.217161915292738, 15.321510074864795, 15.425754206393902,
				15.529893776257541, 15.633928254666548, 15.737857115672282,
				15.841679837173496, 15.945395900922858, 16.049004792533196,
				16.152506001483474, 16.255899021124367, 16.359183348683647,
				16.462358485271153, 16.565423935883583, 16.66837920940889,
				16.77122381863042, 16.87395728023076, 16.976579114795268,
				17.07908884681535, 17.181486004691415, 17.28377012073552,
				17.385940731173804, 17.487997376148545, 17.589939599719994,
				17.691766949867908, 17.793478978492793, 17.895075241416894,
				17.99655529838487, 18.097918713064203, 18.199165053045398,
				18.300293889841804, 18.401304798889225, 18.502197359545278,
				18.602971155088447, 18.703625772716897, 18.804160803547006,
				18.904575842611656, 19.004870488858266, 19.105044345146545,
				19.20509701824601, 19.305028118833267, 19.404837261489,
				19.50452406469475, 19.604088150829433, 19.703529146165614,
				19.802846680865542, 19.902040388976953, 20.001109908428628,
				20.100054881025688, 20.198874952444736, 20.297569772228687,
				20.396138993781406, 20.49458227436211, 20.592899275079567,
				20.691089660886057, 20.789153100571102, 20.887089266755016,
				20.984897835882194, 21.08257848821424, 21.180130907822818,
				21.277554782582413, 21.374849804162718, 21.472015668020973,
				21.569052073394033, 21.66595872329023, 21.76273532448107,
				21.859381587492734, 21.95589722659736, 22.052281959804166,
				22.148535508850365, 22.24465759919193, 22.340647959994136,
				22.436506324121964, 22.532232428130282, 22.6278260122539,
				22.723286820397426, 22.81861460012496, 22.91380910264961,
				23.008870082822877, 23.103797299123837, 23.19859051364819,
				23.29324949209714, 23.387774003766136, 23.482163821533437,
				23.576418721848537, 23.670538484720456, 23.764522893705877,
				23.858371735897133, 23.952084801910065, 24.04566188587172,
				24.139102785407957, 24.232407301630868, 24.32557523912611,
				24.418606405940086, 24.511500613567005, 24.604257676935813,
				24.696877414397022, 24.789359647709407, 24.88170420202657,
				24.973910905883407, 25.065979591182476, 25.157910093180227,
				25.24970225047316, 25.341355904983796, 25.432870901946693,
				25.524247089894185, 25.615484320642167, 25.706582449275707,
				25.797541334134554, 25.888360836798665, 25.979040822073443,
				26.06958115797513, 26.159981715715862, 26.250242369688884,
				26.34036299745349, 26.430343479719976, 26.52018370033453,
				26.609883546264, 26.699442907580586, 26.78886167744653,
				26.87813975209865, 26.96727703083286, 27.056273415988635,
				27.145128812933354, 27.233843130046655, 27.322416278704676,
				27.410848173264267, 27.499138731047147, 27.587287872324005,
				27.675295520298516, 27.763161601091383, 27.850886043724284,
				27.93846878010374, 28.025909745005013, 28.11320887605596,
				28.20036611372073, 28.28738140128359, 28.3742546848326,
				28.460985913243306, 28.54757503816237, 28.63402201399119,
				28.720326797869486, 28.80648934965886, 28.89250963192635,
				28.97838760992788, 29.064123251591834, 29.149716527502452,
				29.235167410883303, 29.32047587758075, 29.405641906047315,
				29.490665477325127, 29.575546575029282, 29.660285185331247,
				29.744881296942225, 29.829334901096512, 29.91364599153488,
				29.997814564487904, 30.08184061865932, 30.16572415520941,
				30.24946517773828, 30.333063692269313, 30.4165197072324,
				30.499833233447433, 30.583004284107563, 30.66603287476261,
				30.748919023302456, 30.831662749940428, 30.914264077196655,
				30.99672302988158, 31.07903963507925, 31.161213922130898,
				31.243245922618264, 31.325135670347198, 31.40688320133104,
				31.48848855377421, 31.56995176805569, 31.651272886712622,
				31.732451954423844, 31.813489017993522, 31.894384126334757,
				31.975137330453244, 32.05574868343095, 32.13621824040986,
				32.21654605857564, 32.29673219714146, 32.376776717331815,
				32.45667968236627, 32.536441157443456, 32.616061209724826,
				32.695539908318715, 32.77487732426425, 32.85407353051536,
				32.93312860192485, 33.01204261522849, 33.090815649029096,
				33.169447783780775, 33.24793910177306, 33.326289687115214,
				33.4044996257205, 33.482569005290514, 33.56049791529962,
				33.63828644697931, 33.71593469330275, 33.793442748969234,
				33.87081071038882, 33.94803867566689, 34.02512674458891,
				34.10207501860503, 34.17888360081493, 34.25555259595265,
				34.33208211037143, 34.40847225202862, 34.48472313047072,
				34.56083485681834, 34.63680754375136, 34.71264130549398,
				34.788336257800026, 34.863892517938126, 34.93931020467702,
				35.01458943827099, 35.08973034044517, 35.16473303438116,
				35.239597644702464, 35.314324297460146, 35.388913120118474,
				35.463364241540596, 35.53767779197438, 35.61185390303824,
				35.685892707707005, 35.75979434029788, 35.83355893645653,
				35.90718663314308, 35.98067756861832, 36.0540318824299,
				36.12724971539861, 36.20033120960471, 36.27327650837431,
				36.34608575626587, 36.418759099056736, 36.491296683729686,
				36.56369865845965, 36.635965172600365, 36.70809637667122,
				36.78009242234414, 36.851953462430366, 36.92367965086765,
				36.99527114270715, 37.06672809410059, 37.13805066228748,
				37.209239005582376, 37.28029328336215, 37.3512136560534,
				37.42200028511996, 37.49265333305034, 37.5631729633454,
				37.63355934050594, 37.70381263002047, 37.773932998353025,
				37.84392061293098, 37.913775642133004, 37.983498255277084,
				38.0530886226086, 38.122546915288375, 38.191873305381,
				38.26106796584309, 38.330131070511555, 38.39906279409206,
				38.467863312147564, 38.536532801086764, 38.60507143815279,
				38.6734794014119, 38.74175686974221, 38.8099040228225,
				38.87792104112117, 38.94580810588516, 39.01356539912903,
				39.08119310362399, 39.14869140288717, 39.21606048117077,
				39.28330052345142, 39.35041171541959, 39.41739424346892,
				39.4842482946859, 39.550974056839316, 39.61757171836996,
				39.684041468380364, 39.75038349662458, 39.81659799349801,
				39.882685150027356, 39.94864515786066, 40.01447820925725,
				40.080184497077994, 40.14576421477542, 40.21121755638399,
				40.27654471651051, 40.34174589032439, 40.40682127354824,
				40.47177106244834, 40.53659545382524, 40.60129464500447,
				40.66586883382722, 40.73031821864119, 40.79464299829142,
				40.85884337211123, 40.922919539913266, 40.98687170198047,
				41.050700059057306, 41.11440481234092, 41.17798616347237,
				41.24144431452801, 41.3047794680108, 41.367991826841894,
				41.431081594352, 41.49404897427309, 41.55689417073,
				41.6196173882321, 41.68221883166517, 41.744698706283145,
				41.80705721770008, 41.86929457188209, 41.93141097513935,
				41.99340663411827, 42.05528175579355, 42.11703654746046,
				42.178671216727096, 42.240185971506705, 42.30158102001014,
				42.36285657073824, 42.424012832474396, 42.48505001427719,
				42.54596832547293, 42.60676797564841, 42.667449174643686,
				42.72801213254488, 42.78845705967707, 42.84878416659725,
				42.908993664087234, 42.969085763146886, 43.0290606749871,
				43.08891861102303, 43.14865978286731, 43.20828440232338,
				43.26779268137876, 43.32718483219855, 43.38646106711882,
				43.445621598640194, 43.504666639421366, 43.56359640227276,
				43.622411100150224, 43.681110946148785, 43.73969615349641,
				43.79816693554789, 43.85652350577872, 43.91476607777913,
				43.972894865247994, 44.03091008198704, 44.088811941894846,
				44.14660065896108, 44.204276447260725, 44.26183952094839,
				44.31929009425257, 44.376628381470134, 44.43385459696067,
				44.49096895514107, 44.54797167048, 44.604862957492514,
				44.661643030734744, 44.718312104798535, 44.77487039430625,
				44.83131811390547, 44.887655478263994, 44.943882702064585,
				44.99999999999999 }).length - 1;
	}

	/**
	 * Restores the default frame delay of 33 ms.
	 */
	public static void resetFrameDelay() {
		frameDelay = 33;
	}

	/**
	 * Creates the shared subsystems and registers them in Globals before GalazerGame is
	 * constructed; nothing runs until startGame is called.
	 */
	public GameView(MIDlet midlet) {
		// Passing false keeps key events delivered to keyPressed and keyReleased.
		super(false);
		setFullScreenMode(true);

		this.midlet = midlet;

		Globals.gameView = this;

		Globals.renderer = this.gameState = new GameRenderer();
		Globals.resourceLoader = new ResourceLoader();

		Globals.soundPlayer = this.soundPlayer = new SoundPlayer();

		this.sceneManager = new GalazerGame();
	}

	/**
	 * Marks the view as running and starts run() on a new thread; each call starts another thread.
	 */
	public final void startGame() {
		this.runState = 1;
		this.gameThread = new Thread(this);
		this.gameThread.start();
	}

	/**
	 * The platform calls this when the canvas is hidden, so losing visibility pauses the game.
	 */
	protected final synchronized void hideNotify() {
		pause();
	}

	/**
	 * Showing the canvas again only lifts runState; the loop keeps drawing the paused message
	 * until a tap calls restoreSubsystems.
	 */
	protected final synchronized void showNotify() {
		resume();
	}

	/**
	 * Acts only when running, so repeated hide events do not pause the subsystems twice.
	 */
	public final synchronized void pause() {
		if (this.runState == 1) {
			this.runState = 2;
			pauseSubsystems();
		}
	}

	/**
	 * notifyAll runs even when the game is already running, and it wakes a game thread waiting in
	 * throttleFrame so that thread re-reads runState at once.
	 */
	public final synchronized void resume() {
		if (this.runState != 1) {
			resumeSubsystems();
			this.runState = 1;
		}
		notifyAll();
	}

	/**
	 * Stops sound and notifies the scene, then sets paused so the loop shows the pause message.
	 */
	private synchronized void pauseSubsystems() {
		if (this.soundPlayer != null) {
			this.soundPlayer.pause();
		}
		if (this.sceneManager != null) {
			this.sceneManager.onPause();
		}		this.paused = true;
	}

	/**
	 * Clears input so that keys held when the game was hidden do not carry over. It then points
	 * the renderer at getGraphics2() and asks for two redraw frames.
	 */
	private synchronized void resumeSubsystems() {
		resetState();
  		if (this.gameState != null) {
			this.gameState.setGraphics(this.gameState.getGraphics2());
			this.gameState.pendingFrames = 2;
		}
	}

	/**
	 * Ends the pause: clears input, lays out the screen again for the current size, resumes sound
	 * only in portrait, notifies the scene and clears paused. A pendingFrames value of 2 makes the
	 * loop request a redraw on each of the next two ticked frames.
	 */
	private void restoreSubsystems() {
		resetState();
                sizeChanged(getWidth(), getHeight());
		if (this.soundPlayer != null && gameState.portrait) {
			this.soundPlayer.resume();
		}
		if (this.sceneManager != null) {
			this.sceneManager.onResume();
		}		this.paused = false;
		this.gameState.pendingFrames = 2;
	}

	protected final Graphics getGraphics() {
		return super.getGraphics();
	}

	/**
	 * Setting runState to 0 ends the game loop after its current frame.
	 */
	public final synchronized void stopGame() {
		this.runState = 0;
		this.gameThread = null;
		if (this.sceneManager != null) {
			this.sceneManager.onStop();
		}
	}

	/**
	 * Blocks the caller for two frame periods, about 66 ms at the default delay.
	 */
	public final void waitFrames() {
		// throttle two frames
		for (int i = 0; i < 2; i++) {
			throttleFrame();
		}
	}

	/**
	 * Waits until frameDelay ms have passed since lastFrameTime, then stamps the new frame time.
	 * For example, with lastFrameTime 1000, now 1010 and a delay of 33, it waits 23 ms. While
	 * runState is 2 it keeps repeating, so the thread stays here for the whole pause.
	 */
	private void throttleFrame() {
		do {
			try {
				long remaining;
				if ((remaining = this.lastFrameTime - System.currentTimeMillis()
						+ frameDelay) > 0L) {
					synchronized (this) {
						// wait releases the lock, which lets resume's notifyAll end the wait
						// early.
						wait(remaining);
					}
				} else {
					// The frame is already late, so the thread yields once instead of waiting.
					Thread.yield();
				}
			} catch (Exception e) {
			}
			this.lastFrameTime = System.currentTimeMillis();
		} while (this.runState == 2);
	}

	/**
	 * Game thread body: builds the message tables, picks the language, loads resources, then loops
	 * one frame per pass until runState becomes 0.
	 */
	public final void run() {
                // Each array holds the four messages in the same order: paused, size unsupported,
                // mode unsupported, and rotate the device.
                Text[] pausedText   = new Text[] {
			new Text("Game Paused, touch the screen to continue."),
			new Text("Screen size not supported."),
			new Text("Screen mode not supported. Please change the screen orientation."),
			new Text("Turn 90 degrees the device to play properly.") };
	        Text[] pausedText_fr   = new Text[] {
			new Text("Jeu en pause, appuyer sur l'écran pour continuer."),
			new Text("Taille de l'écran n'est pas pris en charge."),
			new Text("Mode d'écran n'est pas pris en charge. S'il vous plaît changer l'orientation de l'écran."),
			new Text("Tournez le téléphone de 90 degrés à jouer correctement.") };

	        Text[] pausedText_es   = new Text[] {
			new Text("Juego en pausa, pulsa en la pantalla para continuar."),
	                new Text("Tamaño de pantalla no soportado."),
			new Text("Modo de pantalla no soportado. Cambia la orientacion."),
			new Text("Gira el terminal para jugar correctamente.") };
	        Text[] pausedText_zh   = new Text[] {
			new Text("游戏停止， 触摸屏幕以继续游戏."),
	                new Text("屏幕尺寸不支持."),
			new Text("屏幕形式不支持， 请改变方向."),
			new Text("为了正确的玩游戏， 请转动手机.") };
	        Text[] pausedText_de   = new Text[] {
			new Text("Spiel pausiert: tippe auf den Bildschirm um weiterzuspielen."),
	                new Text("Bildschirmgröße wird nicht unterstützt."),
			new Text("Bildschirmmodus wird nicht unterstützt. Bitte drehe das Gerät."),
			new Text("Um spielen zu können, drehe das Gerät um 90 Grad.") };

	        Text[] pausedText_ru   = new Text[] {
			new Text("Игра остановлена. Нажми на экран, что бы продолжить."),
	                new Text("Размер не поддерживается."),
			new Text("Разверни экран, что бы играть."),
			new Text("Разверни экран на 90 градусов.") };

		// Keys are the language code strings, so loadTexts finds a table by the code that getText
		// returns.
		this.texts.put(english.getText(), pausedText);
		this.texts.put(spanish.getText(), pausedText_es);
		this.texts.put(chinese.getText(), pausedText_zh);
		this.texts.put(french.getText(), pausedText_fr);
		this.texts.put(german.getText(), pausedText_de);
		this.texts.put(russian.getText(), pausedText_ru); 
		FrameTables.initTables();
		// Set the default language based on the phone current language

		String locale = System.getProperty("microedition.locale");
			// Use the first two letters, lower-cased, as the language code
		if(locale != null) {
			// For example, "en-US" becomes "en". A code with no message table still becomes the
			// current language, and loadTexts falls back to English for the messages.
			locale = locale.substring(0, 2).toLowerCase();
			setLanguage(new Text(locale));
                       
		}

 		// Default language is English
 		loadTexts();

		this.lastFrameTime = System.currentTimeMillis();
		// The screen is laid out before images and sounds are populated and before the scene is
		// initialized.
		this.gameState.layoutScreen();
		ImageResources.populateImages();
		SoundResources.populateSounds();
		this.sceneManager.initialize();
		// Reports the MIDlet as paused and then asks the platform to resume it, with half-second
		// sleeps around the request, before subsystems are restored.
		this.midlet.notifyPaused();
		try { Thread.sleep(500); } catch (Exception e) {}
		this.midlet.resumeRequest();
		try { Thread.sleep(500); } catch (Exception e) {}
		// Clears the paused state and prepares the first redraw frames before the loop starts.
		restoreSubsystems();
		do {
			// Asks the renderer to redraw whenever it has no graphics context.
			if (this.gameState.graphics == null) {
				this.gameState.redraw();
			}
			if (this.paused) {
				this.gameState.drawCenteredLines(this.currentTexts[0]);
				// A press or drag (state 2 or 3) ends the pause. The loop first waits for the
				// release, so the input reset inside restoreSubsystems happens after the finger is
				// lifted.
				if (this.pointerState[0] >= 2) {
					waitPointerIdle();
					restoreSubsystems();
				}
			} else {
				// A layoutCode of 0 shows the unsupported-size message. Otherwise the scene runs
				// only in portrait, and other orientations show the unsupported-mode message.
				if (this.gameState.layoutCode == 0) {
					this.gameState.drawCenteredLines(this.currentTexts[1]);
				} else {
					if (this.gameState.portrait) {
						this.gameState.flagUnused = false;
						// Spends one pendingFrames count per ticked frame on a redraw request.
						if (this.gameState.pendingFrames > 0) {
							GalazerGame.requestRedraw();
							this.gameState.pendingFrames -= 1;
						}
						this.sceneManager.tick();
						this.soundPlayer.processScheduled();
						this.ticks += 1;
					} else {	
						this.gameState.drawCenteredLines(this.currentTexts[2]);
					}
				}
			}
			// Throttles and flushes the frame, then samples input, so the histories advance
			// exactly once per frame.
			throttleFrame();
			GameRenderer.flush();
			GameView view = this;
			// Each history shifts left, ORs in the live held flag and is masked to two bits: 1
			// means pressed this frame, 3 held, 2 released this frame, and 0 idle. For example,
			// the sequence held, held, released gives 1, 3, 2.
			view.upBits <<= 1;
			view.downBits <<= 1;
			view.leftBits <<= 1;
			view.rightBits <<= 1;
			view.fireBits <<= 1;
			view.softLeftBits <<= 1;
			view.softRightBits <<= 1;
			view.keyStarBits <<= 1;
			view.keyHashBits <<= 1;
			if (view.upHeld) {
				view.upBits |= 1;
			}
			if (view.downHeld) {
				view.downBits |= 1;
			}
			if (view.leftHeld) {
				view.leftBits |= 1;
			}
			if (view.rightHeld) {
				view.rightBits |= 1;
			}
			if (view.fireHeld) {
				view.fireBits |= 1;
			}
			if (view.softLeftHeld) {
				view.softLeftBits |= 1;
			}
			if (view.softRightHeld) {
				view.softRightBits |= 1;
			}
			if (view.keyStarHeld) {
				view.keyStarBits |= 1;
			}
			if (view.keyHashHeld) {
				view.keyHashBits |= 1;
			}
			view.upBits &= 3;
			view.downBits &= 3;
			view.leftBits &= 3;
			view.rightBits &= 3;
			view.fireBits &= 3;
			view.softLeftBits &= 3;
			view.softRightBits &= 3;
			view.keyStarBits &= 3;
			view.keyHashBits &= 3;
			// Hotspot flag histories follow the same two-bit rule; here hotspotFlags has the same
			// length because allocateHotspotFlags makes both arrays.
			if (view.hotspotBits != null) {
				for (int i = 0; i < view.hotspotBits.length; i++) {
					view.hotspotBits[i] <<= 1;
					if (view.hotspotFlags[i]) {
						view.hotspotBits[i] |= 1;
					}
					view.hotspotBits[i] &= 3;
				}
			}
			view.key2Bits <<= 1;
			view.key3Bits <<= 1;
			view.key4Bits <<= 1;
			view.key5Bits <<= 1;
			view.key6Bits <<= 1;
			if (view.key2Held) {
				view.key2Bits |= 1;
			}
			if (view.key3Held) {
				view.key3Bits |= 1;
			}
			if (view.key4Held) {
				view.key4Bits |= 1;
			}
			if (view.key5Held) {
				view.key5Bits |= 1;
			}
			if (view.key6Held) {
				view.key6Bits |= 1;
			}
			view.key2Bits &= 3;
			view.key3Bits &= 3;
			view.key4Bits &= 3;
			view.key5Bits &= 3;
			view.key6Bits &= 3;
			view.key7Bits <<= 1;
			view.key8Bits <<= 1;
			view.key9Bits <<= 1;
			view.key10Bits <<= 1;
			if (view.key7Held) {
				view.key7Bits |= 1;
			}
			if (view.key8Held) {
				view.key8Bits |= 1;
			}
			if (view.key9Held) {
				view.key9Bits |= 1;
			}
			if (view.key10Held) {
				view.key10Bits |= 1;
			}
			view.key7Bits &= 3;
			view.key8Bits &= 3;
			view.key9Bits &= 3;
			view.key10Bits &= 3;
		} while (this.runState != 0);
	}

	/**
	 * Stops the loop and asks the platform to destroy the MIDlet.
	 */
	public final void exitGame() {
		stopGame();
		this.midlet.notifyDestroyed();
	}

	public final synchronized void paint(Graphics g) {
		super.paint(g); // the host's flushGraphics() draws the buffer through paint()
	}

	public static Text getCurrentLanguage() {
		return currentLanguage;
	}

	/**
	 * Replaces all localized strings with the table FrameTables gives for the language, then
	 * reloads the status messages. Line wrapping at spaces is turned off only for Chinese. The
	 * method always returns true.
	 */
	public final boolean setLanguage(Text text) {
			currentLanguage = text;
                        Text.wrapAtSpaces = !text.equalsText(chinese);

			this.localizedTexts = FrameTables.getFrames(this.currentLanguage);
 			loadTexts();
 			return true;
		}

	/**
	 * Uses the English messages when no language is set or the language has no table; for example,
	 * "it" gets the English messages.
	 */
	private void loadTexts() {
 		if (this.currentLanguage == null) {
			this.currentTexts = (Text[])this.texts.get(english.getText());
			return;
 		}
 		this.currentTexts = (Text[])this.texts.get(currentLanguage.getText());
 		if (this.currentTexts == null) {
			this.currentTexts = (Text[])this.texts.get(english.getText());
 		}
	}

	/**
	 * Opens "/<code>/_texts.bin" for the current language, so currentLanguage must be set; for
	 * example, the code "es" opens "/es/_texts.bin".
	 */
	private static DataInputStream openTextStream() {
		return new DataInputStream(ResourceLoader.openStream(new StringBuffer("/").append(currentLanguage.getText()).append("/_texts.bin").toString()));
	}

	/**
	 * The file holds an int count followed by that many UTF strings. Every string is read in order
	 * because each has a variable length, but only the indices listed in textIndices are kept.
	 */
	public final boolean loadTextSubset(int[] textIndices) {
		DataInputStream stream = null;
		try {
			stream = openTextStream();
			int total = stream.readInt();
			boolean[] marked = new boolean[total];
			int length = textIndices.length;
			for (int i = 0; i < length; i++) {
				// An index outside 0 to total-1 throws here, and the method returns false with no
				// strings stored.
				marked[textIndices[i]] = true;
			}
			for (int j = 0; j < total; j++) {
                            String s = stream.readUTF();
                            if (marked[j]) {
				// Entries that are not listed keep their previous value.
				this.localizedTexts[j] = new Text(s);
                            }
                        }
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// If opening failed, the stream is null and the error from close is swallowed.
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the same count-prefixed UTF layout as loadTextSubset and stores every string at its
	 * position. A count larger than localizedTexts ends with false after the entries that fit are
	 * stored.
	 */
	public final boolean loadAllTexts() {
		DataInputStream in = null;
		try {
			in = openTextStream();
			int total = in.readInt();
			for (int i = 0; i < total; i++) {
                            String s = in.readUTF();
                            this.localizedTexts[i] = new Text(s);
                        }
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Converts an external id to a position through FrameTables before indexing, so ids and file
	 * positions need not match.
	 */
	public final Text getText(int id) {
		return this.localizedTexts[FrameTables.lookupIndex(id)];
	}

	/**
	 * Clears the live flags and every two-bit history, so no press or release edge from before the
	 * reset is reported afterwards.
	 */
	public final void resetState() {
		clearKeys();
		this.key10Bits = 0;
		this.key9Bits = 0;
		this.key8Bits = 0;
		this.key7Bits = 0;
		this.key6Bits = 0;
		this.key5Bits = 0;
		this.key4Bits = 0;
		this.key3Bits = 0;
		this.key2Bits = 0;
		this.keyHashBits = 0;
		this.keyStarBits = 0;
		this.softRightBits = 0;
		this.softLeftBits = 0;
		this.fireBits = 0;
		this.rightBits = 0;
		this.leftBits = 0;
		this.downBits = 0;
		this.upBits = 0;
		if (this.hotspotBits != null) {
			for (int i = 0; i < this.hotspotBits.length; i++) {
				this.hotspotBits[i] = 0;
			}
		}
	}

	/**
	 * Clears only the live held flags; the histories keep their last bits and show a release edge
	 * on the next frame.
	 */
	private void clearKeys() {
		if (this.hotspotFlags != null) {
			for (int i = 0; i < this.hotspotFlags.length; i++) {
				this.hotspotFlags[i] = false;
			}
		}
		this.key10Held = false;
		this.key9Held = false;
		this.key8Held = false;
		this.key7Held = false;
		this.key6Held = false;
		this.key5Held = false;
		this.key4Held = false;
		this.key3Held = false;
		this.key2Held = false;
		this.keyHashHeld = false;
		this.keyStarHeld = false;
		this.softRightHeld = false;
		this.softLeftHeld = false;
		this.fireHeld = false;
		this.rightHeld = false;
		this.leftHeld = false;
		this.downHeld = false;
		this.upHeld = false;
	}

	/**
	 * Hardware keys change no state here; held flags are set only through touch hotspots in
	 * dispatchPointer.
	 */
	protected final void keyPressed(int keyCode) {
		
	}

	protected final void keyReleased(int keyCode) {
		
	}

	/**
	 * Waits until the current touch is released, then sets all pointer slots to 0.
	 */
	public final void resetPointers() {
		waitPointerIdle();
		for (int i = 0; i < this.pointerState.length; i++) {
			this.pointerState[i] = 0;
		}
	}

	/**
	 * Waits for any touch to be released, then drops all hotspots and the flag arrays. addHotspots
	 * and allocateHotspotFlags must run again before flag hotspots respond.
	 */
	public final void clearHotspots() {
		waitPointerIdle();
		this.hotspotIds.removeAllElements();
		this.hotspotRects.removeAllElements();
		this.hotspotCount = 0;
		this.hotspotFlagCount = 0;
		this.hotspotBits = null;
		this.hotspotFlags = null;
	}

	/**
	 * Appends hotspots in order and returns the index of the first one added; for example, with 3
	 * already registered it returns 3. actionIds and rects are read in pairs, so rects needs at
	 * least as many entries. Ids of 19 or more are counted for allocateHotspotFlags.
	 */
	public final int addHotspots(int[] actionIds, Rect[] rects) {
		int before = this.hotspotCount;
		int added = actionIds.length;
		for (int i = 0; i < added; i++) {
			int actionId = actionIds[i];
			if (actionId >= 19) {
				this.hotspotFlagCount++;
			}
			this.hotspotIds.addElement(new Integer(actionId));
			this.hotspotRects.addElement(rects[i]);
		}
		this.hotspotCount += added;
		return before;
	}

	/**
	 * Call this after the last addHotspots, because the arrays are sized by the flag ids counted
	 * so far. Index id-19 fits only when those ids run 19, 20, 21 and so on; other ids are skipped
	 * by the bounds check in dispatchPointer.
	 */
	public final void allocateHotspotFlags() {
		int n = this.hotspotFlagCount;
		this.hotspotFlags = new boolean[n];
		this.hotspotBits = new int[n];
	}

	/**
	 * Records the press in slot 0 and, when hotspots exist, sets the held flags for every
	 * rectangle that contains the point.
	 */
	protected final void pointerPressed(int x, int y) {
		this.pointerState[0] = 2;
		this.pointerX[0] = x;
		this.pointerY[0] = y;
		if (this.hotspotCount > 0) {
			dispatchPointer(x, y);
		}
	}

	/**
	 * Releasing clears all held flags when hotspots exist, so the next frame's histories show
	 * release edges.
	 */
	protected final void pointerReleased(int x, int y) {
		this.pointerState[0] = 1;
		this.pointerX[0] = x;
		this.pointerY[0] = y;
		if (this.hotspotCount > 0) {
			clearKeys();
		}
	}
	
	protected final void pointerDragged(int x, int y) {
		this.pointerState[0] = 3;
		this.pointerX[0] = x;
		this.pointerY[0] = y;
		if (this.hotspotCount > 0) {
			dispatchPointer(x, y);
		}
	}

	/**
	 * Rebuilds the held flags from scratch on each press or drag, so sliding off a rectangle
	 * releases it. Edges are inclusive, and overlapping rectangles all fire. Ids 1 to 18 map to
	 * fixed key flags, larger ids set hotspotFlags[id-19] when that index exists, and ids below 1
	 * do nothing.
	 */
	private void dispatchPointer(int x, int y) {
		int i;
		clearKeys();
		for (i = 0; i < this.hotspotCount; i++) {
			Rect lk = (Rect)this.hotspotRects.elementAt(i);
			boolean dropped = x >= lk.left && x <= lk.right && y >= lk.top
					&& y <= lk.bottom;
			if (dropped) {
				int id;
				switch (id = ((Integer)this.hotspotIds.elementAt(i)).intValue()) {
				case 1:
					this.upHeld = true;
					break;
				case 2:
					this.downHeld = true;
					break;
				case 3:
					this.leftHeld = true;
					break;
				case 4:
					this.rightHeld = true;
					break;
				case 5:
					this.fireHeld = true;
					break;
				case 6:
					this.softLeftHeld = true;
					break;
				case 7:
					this.softRightHeld = true;
					break;
				case 8:
					this.keyStarHeld = true;
					break;
				case 9:
					this.keyHashHeld = true;
					break;
				case 10:
					this.key2Held = true;
					break;
				case 11:
					this.key3Held = true;
					break;
				case 12:
					this.key7Held = true;
					break;
				case 13:
					this.key4Held = true;
					break;
				case 14:
					this.key8Held = true;
					break;
				case 15:
					this.key9Held = true;
					break;
				case 16:
					this.key5Held = true;
					break;
				case 17:
					this.key10Held = true;
					break;
				case 18:
					this.key6Held = true;
					break;
				default:
					int index;
					if (this.hotspotFlags != null) {
						index = id - 19;
						if (index < 0 || index >= this.hotspotFlags.length) {
							break;
						}
						this.hotspotFlags[index] = true;
						break;
					}
					break;
				}
			}
		}
	}

	/**
	 * Polls every 20 ms until the pointer is no longer pressed or dragged; if no release arrives,
	 * it keeps waiting.
	 */
	private void waitPointerIdle() {
		while (this.pointerState[0] >= 2) {
			try {
				sleep20ms();
			} catch (Exception e) {
			}
		}
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	private static boolean sleep20ms() {
		try {
			Thread.sleep(20);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final void seedRandom(long seed) {
		this.random.setSeed(seed);
	}

	/**
	 * Returns 0 for bounds of 0 or less instead of letting Random throw; otherwise returns a value
	 * from 0 to upperBound-1.
	 */
	public final int nextRandomInt(int upperBound) {
		if (upperBound > 0) {
			return this.random.nextInt(upperBound);
		}
		return 0;
	}

	public final float nextRandomFloat() {
		return this.random.nextFloat();
	}

	public final double nextRandomDouble() {
		return this.random.nextDouble();
	}

	/**
	 * Forwards the new size only while the canvas is shown and the renderer exists;
	 * restoreSubsystems calls this directly with the current size.
	 */
	protected final void sizeChanged(int width, int height) {
		if (isShown() && this.gameState != null) {
			this.gameState.onSizeChanged(width, height);
		}
	}

	public static double abs(double x) {
		return Math.abs(x);
	}

	/**
	 * Folds the point into one octant: a negative dx adds 1 to the code, a negative dy adds 4, and
	 * swapping so dx is not above dy adds 2. The ratio dx/dy times the table's last index picks
	 * the base, and the code picks the offset. For example, (1,1) gives code 0, base about 45 and
	 * result 315; (-1,0) gives code 3, base 0 and result 180; (0,0) returns 0.
	 */
	public static double atan2Lookup(double dx, double dy) {
		int quadrant = 0;
		if (dx < 0.0) {
			dx = -dx;
			quadrant++;
		}
		if (dy < 0.0) {
			dy = -dy;
			quadrant += 4;
		}
		if (dx > dy) {
			double tmp = dx;
			dx = dy;
			dy = tmp;
			quadrant += 2;
		}
		if (dy != 0.0) {
			double base = angleTable[(int)(dx / dy * angleTableScale)];
			switch (quadrant) {
			case 0:
				return base + 270.0;
			case 1:
				return 270.0 - base;
			case 2:
				return 360.0 - base;
			case 3:
				return base + 180.0;
			case 4:
				return 90.0 - base;
			case 5:
				return base + 90.0;
			case 7:
				return 180.0 - base;
			default:
				return base;
			}
		}
		return 0.0;
	}

	/**
	 * Builds a store address from the "content" or "publisher" segment plus storeId and hands it
	 * to platformRequest. A true result means the MIDlet must exit first, so the game exits.
	 * Returns true whenever no ConnectionNotFoundException is thrown.
	 */
	public final boolean openStorePage(String storeId, boolean isContentStore) {
		boolean opened = false;
		String store = "content";
		if (!isContentStore) {
			store = "publisher";
		}
		try {
			if (this.midlet.platformRequest(new StringBuffer("http://store.ovi.com/").append(store).append("/").append(storeId).toString())) {
				exitGame();
			}
			opened = true;
		} catch (ConnectionNotFoundException e) {
		}
		return opened;
	}
    
}
