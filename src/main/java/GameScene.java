/*
 * Runs one play session as a state machine. State 0 is a star-tunnel intro, 1 is play, 2 is a
 * short gap after a cleared round, and 3 follows checkCollisions returning 2. update advances the
 * current state and moves on when gameView.ticks reaches stateDeadline, while paint draws the same
 * state through drawHud or the starfield. startRound picks each round's background from
 * spriteCycle, its wave script from levelScripts and its music track from the round's parity. When
 * keyStarBits is 2 during states 1 and 2, dirty is set and a pause menu freezes update until
 * itemChosen resumes or quits.
 */
import java.util.Vector;

/**
 * Main gameplay scene: scrolling background, wave controller, sprites and player.
 */
final class GameScene  extends UiScreen implements MenuListener {

    public final void enter() {
        // Clearing dirty makes update and paint follow state instead of the pause-menu path.
        dirty = false;
        
        renderer.unloadSprite(3);
        renderer.unloadSprite(4);
        initScreen(180, 0x7F000200);
        if (renderer.beginOffscreen()) {
            renderer.setFont(menuButtons[2]);
            // Text 32 is wrapped to toScreenX(380), and centerRow reserves its total line height
            // plus toScreenY(80), so the block stays centred whatever the line count.
            Text[] lines = gameView.getText(32).wrapText(renderer.toScreenX(380), renderer.currentFont);
            centerRow(lines.length * renderer.currentFont.lineHeight + renderer.toScreenY(80));
            renderer.drawLines(lines, renderer.centerX, renderer.centerY, 3, 0, lines.length);
        }

        starfield = new Starfield();
        starfield.allocate(700);

        updateRegions();

        soundPlayer.stopAll();
        soundPlayer.play(2, 1);
        // The intro moves on by itself 450 ticks after entry if no key skips it first; see update
        // state 0.
        stateDeadline = gameView.ticks + 450;
        blinkTimer = 0;
        state = 0;
    }

    public final void exit() {
        // lastScore keeps the final score after the player is dropped, and is 0 when the session
        // never left state 0, because the player is only created there.
        if (player != null) {
            lastScore = player.score;
            player = null;
        } else {
            lastScore = 0;
        }
        explosions = null;
        waves = null;
        sprites = null;
        particles = null;
        starfield = null;
        // Unloads the sheets and sprites that update state 0 loads, together with the four round
        // backgrounds 180-183.
        renderer.unloadSprite(22);
        renderer.unloadSprite(27);
        renderer.unloadSprite(29);
        renderer.unloadSprite(33);
        renderer.unloadSprite(43);
        renderer.unloadSprite(78);
        renderer.unloadSprite(113);
        renderer.unloadSprite(145);
        renderer.unloadSprite(147);
        renderer.unloadSprite(152);
        renderer.unloadSprite(164);
        renderer.unloadSprite(178);
        renderer.unloadSprite(151);
        renderer.unloadSprite(150);
        renderer.unloadSprite(179);
        renderer.unloadSprite(180);
        renderer.unloadSprite(181);
        renderer.unloadSprite(182);
        renderer.unloadSprite(183);
        renderer.unloadSprite(185);
        renderer.unloadSprite(188);
        renderer.unloadSprite(187);

        // 2 and 8 are the modes this scene passes to setMode; on either, all sounds stop and track
        // 1 starts, as IntroScreen.exit also does.
        if (mode == 2 || mode == 8) {
            soundPlayer.stopAll();
            soundPlayer.play(1, -1);
        }
        renderer.allocOffscreen(renderer.screenWidth, renderer.screenHeight);
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final boolean scrolled() {
        return false;
    }

    public final boolean itemShown(int index) {
        return false;
    }

    public final void hideNotify() {
    }

    public final void paint() {
        // While the pause menu is open, the game picture under it is repainted only when
        // forceRedraw is set; because drawHud also advances the scroll and particles, each such
        // repaint moves them one step.
        if (dirty) {
            if (forceRedraw) {
                drawHud();
                setGrid(startX, cellStep, cellCount);
            }
            drawElements();
            return;
        }
        // State 3 draws the scene without the ship plus sprite 179 centred, which is loaded when
        // state 3 begins; states 1 and 2 draw the plain scene.
        switch (state) {
            default:
                break;
            case 3:
                drawHud();
                renderer.drawSpriteAligned(179, renderer.centerX, renderer.centerY, 3);
                break;
            case 1:
            case 2:
                drawHud();
                break;
            case 0:
                Starfield s = this.starfield;
                float cx = renderer.centerX;
                float cy = renderer.centerY;
                for (int i = 0; i < s.size; i++) {
                    // Only stars whose depth lies between offset and offset + 1 are drawn. For
                    // example, off 0.5 gives scale 400, so a position of 0.1 lands 40 units right
                    // of centre.
                    float off = s.depth[i] - s.offset;
                    if (off > 0.0f && off < 1.0f) {
                        // project the star outwards from the centre, brighter as it comes closer
                        float scale = 200.0f / off;
                        float sx = cx + s.positions[i] * scale;
                        float sy = cy + s.velocities[i] * scale;
                        // brightness indexes palette: off 0.5 gives 152 and off 0.9 gives 49,
                        // while off below about 0.098 would pass 255 and is clamped, e.g. off 0.05
                        // gives 267, which becomes 255.
                        int brightness = (int)(280.0f - off * 256.0f);
                        if (brightness <= 1) {
                            brightness = 1;
                        }
                        brightness = brightness < 256 ? brightness : 255;
                        renderer.setColor(s.palette[brightness]);
                        renderer.drawPoint(sx, sy);
                    }
                }
                return;
        }
    }

    private void drawHud() {
        // The background is drawn twice, one scrollLength apart, so one copy fills the gap the
        // other leaves. scrollOffset grows 0.5 per paint and wraps, e.g. with a 640-high image
        // 639.5 becomes 640 and drops back to 0.
        if (scrolling) {
            renderer.drawSprite(renderer.alphaIndex, 0, (int)(scrollOffset - scrollLength));
            renderer.drawSprite(renderer.alphaIndex, 0, (int)(scrollOffset));
            scrollOffset += scrollStep;
            if (scrollOffset >= scrollLength) {
                scrollOffset -= scrollLength;
            }
        } else {
            renderer.drawSprite(renderer.alphaIndex, 0, 0);
        }
        // Particles advance here in paint, not in update, so they step once per drawn frame, like
        // the scroll.
        particles.advance();
        particles.draw();
        waves.drawAll();
        sprites.drawAll();
        // The ship is hidden in state 3, which only begins when checkCollisions returns 2.
        if (state != 3) {
            player.draw();
        }
        explosions.drawAll();
        renderer.setFont(menuButtons[0]);
        int y = Math.max(renderer.toScreenY(15), (renderer.currentFont.lineHeight >> 1) + renderer.toScreenY(3));
        int lifeSpacing = renderer.getSpriteWidth(178) + 1;
        int x = renderer.toScreenX(16);
        // At most five life icons are shown. The last one is hidden whenever blinkTimer has its 4
        // bit set, i.e. for 4 of every 8 counts as it falls, and is shown steadily once the timer
        // reaches 0.
        for (int i = 0; i < player.lives && i < 5; i++) {
            if (i < player.lives - 1 || ((blinkTimer & 4) == 0)) {
                renderer.drawSpriteAligned(178, x, y, 6);
            }
            x += lifeSpacing;
        }
        // y2 is y scaled by dstH/dstW for the scaled draw calls that follow; the score sits after
        // icon 150 and the round, shown 1-based, after icon 151.
        int y2 = (y * renderer.dstH) / renderer.dstW;
        renderer.drawSpriteScaled(150, 235, y2);
        renderer.drawTextScaled(new Text(""+player.score), 245, y2);
        renderer.drawSpriteScaled(151, 432, y2);
        renderer.drawTextScaled(new Text(""+(round + 1)), 442, y2);
        // In controlMode 0 the two on-screen buttons come from UiScreen.states: 0 falls into case
        // 1, so both draw sprite 184 + i, and a 1 is reset to 0 after one frame; a 2 draws sprite
        // 186 + i.
        if (GalazerGame.controlMode == 0) {
            int y3 = renderer.screenHeight - 79;
            for (int i = 1; i <= 2; i++) {
                switch (UiScreen.states[i]) {
                    case 0: {
                    }
                    case 1: {
                        UiScreen.states[i] = 0;
                        renderer.drawSprite(184 + i, UiScreen.buttonRegions[i].left, y3);
                        break;
                    }
                    case 2: {
                        renderer.drawSprite(186 + i, UiScreen.buttonRegions[i].left, y3);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Indexes 3 to 12 set the volume to (index - 2) × 10, e.g. 7 gives 50, and then fall into the
     * break; any other index not listed changes nothing. The method always returns false.
     */
    public final boolean itemPressed(int index) {
        switch (index) {
            default:
                int level;
                if ((level = index - 3 + 1) > 0 && level <= 10) {
                    soundPlayer.setVolume(level * 10);
                }
            case 0: 
            case 15: 
                break;
            case 13: 
                GalazerGame.controlMode = 0;
                break;
            case 14: 
                GalazerGame.controlMode = 1;
                break;
            case 2:
            case 1:
                soundPlayer.toggleSound();
                break;
        }
        return false;
    }

    /**
     * Choice 0 resumes play. Music restarts on the round's track only when musicOff is 0, the menu
     * is hidden, dirty is cleared, forceRedraw repaints the game once, and the hotspot regions for
     * the current state are rebuilt; it returns true. Choice 15 leaves for mode 2.
     */
    public final boolean itemChosen(ScrollMenu sender, int index) {
        switch (index) {
            default: {
                break;
            }
            case 0: {
                if (GalazerGame.musicOff == 0) {
                    soundPlayer.play(3 + (round & 1), -1);
                }
                sender.visible = false;
                dirty = false;
                forceRedraw = true;
                if (state == 0) {
                    updateRegions();
                } else {
                    updateAltRegions();
                }
                return true;
            }
            case 15:
                setMode(2);
        }
        return false;
    }

    private void showPauseMenu() {
        // Setting dirty first freezes update and switches paint over to the menu elements.
        dirty = true;
        gameView.clearHotspots();
        ScrollMenu menu = createMenu(6, (renderer.screenHeight << 2) / 5, this);
        menu.addItem(new MenuItem(gameView.getText(27), sideIds));
        // The music toggle opens on option 1 whenever sound is off, whatever musicOff holds.
        int musicSetting = GalazerGame.musicOff;
        if (!soundPlayer.soundOn) {
            musicSetting = 1;
        }
        menu.addItem(new MenuItem(new Text[]{gameView.getText(12), gameView.getText(13)}, selectIds, true, musicSetting));
        // The volume item opens on volume / 10 - 1, floored at 0, so volume 50 selects option 4
        // and anything below 20 selects option 0.
        menu.addItem(new MenuItem(new Text[]{gameView.getText(14), gameView.getText(15), gameView.getText(16), gameView.getText(17), gameView.getText(18), gameView.getText(19), gameView.getText(20), gameView.getText(21), gameView.getText(22), gameView.getText(23)}, selectIds, false, Math.max(soundPlayer.volume/10 - 1, 0)));
        menu.addItem(new MenuItem(new Text[]{gameView.getText(39), gameView.getText(40)}, selectIds, true, GalazerGame.controlMode));
        menu.addItem(new MenuItem(gameView.getText(28), sideIds));
        menu.layout(0);
        renderer.redraw();
        centerRow(menu.totalSpan + renderer.toScreenY(100));
        // Hotspot flags are allocated after the menu is laid out, in the same order
        // MenuScreen.enter uses.
        gameView.allocateHotspotFlags();
        addElement(menu);
        menu.draw();
        // All sounds stop while paused; choice 0 in itemChosen starts the music again.
        soundPlayer.stopAll();
        soundPlayer.playEffect(6);
    }

    public final void update() {
        // While paused, only the menu elements are pruned: nothing in the game advances and
        // blinkTimer does not count down.
        if (dirty) {
            if (controller.active) {
                return;
            }
            pruneElements();
            return;
        }
        switch (state) {
            default: {
                break;
            }
            case 0: {
                forceRedraw = true;
                flushIfDirty();
                Starfield s = this.starfield;
                // Moving offset forward shrinks every star's off value, so in paint the stars grow
                // in scale and spread out from the centre; subtracting 1 at the wrap makes the
                // tunnel loop.
                s.offset += s.speed;
                if (s.offset >= 1.0f) {
                    s.offset -= 1.0f;
                }
                if (controller.active) {
                    return;
                }
                // The intro ends when leftBits or key2Bits is 1 or the 450-tick deadline from
                // enter has passed; the sheets loaded here are released again in exit.
                if (gameView.leftBits == 1 || gameView.key2Bits == 1 || stateDeadline <= gameView.ticks) {
                    renderer.unloadSprite(184);
                    soundPlayer.stopAll();
                    renderer.loadSpriteSheet(22, 5, 0x7f000100);
                    renderer.loadSpriteSheet(27, 2, 0x7f000110);
                    renderer.loadSpriteSheet(29, 4, 0x7f000120);
                    renderer.loadSpriteSheet(33, 10, 0x7f000130);
                    renderer.loadSpriteSheet(43, 35, 0x7f000170);
                    renderer.loadSpriteSheet(78, 35, 0x7f000180);
                    renderer.loadSpriteSheet(113, 32, 0x7f000190);
                    renderer.loadSpriteSheet(145, 2, 0x7f0001a0);
                    renderer.loadSpriteSheet(147, 3, 0x7f0001b0);
                    renderer.loadSpriteSheet(152, 12, 0x7f000150);
                    renderer.loadSpriteSheet(164, 14, 0x7f000140);
                    renderer.loadSprite(178, 0x7f000160);
                    renderer.loadSprite(151, 0x7f000155);
                    renderer.loadSprite(150, 0x7f000152);
                    renderer.loadSprite(179, 0x7f0001c0);
                    renderer.loadSpriteSheet(185, 2, 0x7f000310);
                    renderer.loadSprite(188, 0x7f000330);
                    renderer.loadSprite(187, 0x7f000320);

                    // drawHud reads states[1] and states[2] in controlMode 0, so the array is
                    // sized before the play regions are built.
                    states = new int[buttonIds.length];
                    updateAltRegions();
                    particles = new BubbleField();
                    explosions = new PeriodicSpriteGroup();
                    waves = new WaveController();
                    sprites = new EntityGroup();
                    player = new PlayerShip();
                    controller.restart();
                    // A new session starts at speed 1.0 and round 0; startRound then switches to
                    // state 1.
                    speed = 1.0;
                    round = 0;
                    startRound();
                }
                return;
            }
            case 2: {
                if (controller.active) {
                    return;
                }
                // During the 50-tick gap after a clear the game, including the player, keeps
                // running. The old background must be unloaded before round is incremented,
                // because spriteCycle is indexed by round % 4.
                waves.tick();
                waves.advance();
                sprites.updateAll();
                player.update();
                explosions.updateAll();
                if (gameView.ticks >= stateDeadline) {
                    controller.restart();
                    // speed shrinks 3.5% each round: 1.0, then 0.965, then about 0.931.
                    speed *= 0.965;
                    renderer.unloadSprite(spriteCycle[round % 4]);
                    round++;
                    startRound();
                }
                if (gameView.keyStarBits != 2) {
                    break;
                }
                showPauseMenu();
                break;
            }
            case 3: {
                if (controller.active) {
                    return;
                }
                waves.tick();
                waves.advance();
                sprites.updateAll();
                explosions.updateAll();
                // After 100 ticks the final score is compared with HighScores.scores[5]: a lower
                // score goes to mode 2, and an equal or higher one to mode 8.
                if (gameView.ticks < stateDeadline) {
                    break;
                }
                if (player.score < HighScores.scores[5]) {
                    setMode(2);
                    return;
                }
                setMode(8);
                return;
            }
            case 1: {
                if (controller.active) {
                    return;
                }
                waves.tick();
                waves.advance();
                sprites.updateAll();
                player.update();
                // Only wave sprites with age above 0 are tested, and any further overlaps wait for
                // later updates.
                boolean cleared = false;
                int length;
                // A round counts as cleared only when no wave sprite is left and waitTicks is
                // negative; while any sprite remains, cleared stays false.
                if ((length = waves.items.size()) > 0) {
                    // the first wave sprite that overlaps a shot is removed together with that shot
                    outer: for (int i = 0; i < length; i++) {
                        AutoFireSprite sprite;
                        if ((sprite = ((AutoFireSprite) (waves.items.elementAt(i)))).age > 0) {
                            Hitbox bounds = sprite.getBounds();
                            Vector members = sprites.items;
                            for (int j = 0; j < members.size(); j++) {
                                Object member;
                                if ((member = members.elementAt(j)) instanceof ShotSprite) {
                                    MovingSprite shot = (MovingSprite) member;
                                    if (bounds.intersects(shot.getBounds())) {
                                        sprite.deactivate();
                                        shot.deactivate();
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                } else if (waves.waitTicks < 0) {
                    cleared = true;
                } else {
                    cleared = false;
                }
                if (cleared) {
                    state = 2;
                    stateDeadline = gameView.ticks + 50;
                }
                // This runs after the cleared test, so a return of 2 in the same update overrides
                // state 2 with state 3 and its 100-tick deadline.
                if (player.checkCollisions() == 2) {
                    state = 3;
                    stateDeadline = gameView.ticks + 100;
                    renderer.loadSprite(179, 0x7f0001c0);
                    soundPlayer.playEffect(8);
                }
                explosions.updateAll();
                if (gameView.keyStarBits != 2) {
                    break;
                }
                showPauseMenu();
                break;
            }
        }
        // blinkTimer counts down one step per update only on the paths that break out of the
        // switch, and only while the controller is inactive.
        if (!controller.active) {
            if (blinkTimer > 0) {
                blinkTimer--;
            }
        }
    }

    /**
     * Round 5, for example, uses background sprite 181 (5 % 4 = 1), script 2 (5 % 3) and music
     * track 4 (3 + (5 & 1)).
     */
    private void startRound() {
        int backgroundSprite;
        renderer.loadSprite(backgroundSprite = spriteCycle[round % 4], spriteCycleAlt[round % 4]);
        // scrollLength is the background's height, the period at which drawHud wraps scrollOffset.
        scrollLength = renderer.getSpriteHeight(backgroundSprite);
        renderer.alphaIndex = backgroundSprite;
        scrolling = true;
        scrollOffset = 0.0;
        scrollStep = 0.5;
        particles.allocate(200);
        // restart the wave script for this round
        waves.items.removeAllElements();
        waves.script = levelScripts[round % levelScripts.length];
        waves.scriptPos = 0;
        // waitTicks takes the script's first entry and scriptPos moves past it; every script here
        // starts with 30.
        waves.waitTicks = waves.script[waves.scriptPos++];
        explosions.items.removeAllElements();
        sprites.items.removeAllElements();
        // The method ends in state 1; effect 5 plays now, and the music is scheduled at 1645 only
        // when musicOff is 0.
        player.onStart();
        state = 1;
        soundPlayer.stopAll();
        soundPlayer.playEffect(5);
        if (GalazerGame.musicOff == 0) {
            soundPlayer.scheduleAt(1645L, 3 + (round & 1));
        }
    }

    private Starfield starfield;
    /**
     * Round number counted from 0; the HUD shows round + 1.
     */
    int round;
    private boolean scrolling = false;
    private double scrollOffset;
    private double scrollStep;
    private double scrollLength;
    /**
     * 0 intro tunnel, 1 play, 2 gap after a cleared round, 3 after checkCollisions returned 2.
     */
    private int state;
    double speed;
    int lastScore;
    PlayerShip player;
    PeriodicSpriteGroup explosions;
    WaveController waves;
    EntityGroup sprites;
    /**
     * Compared with gameView.ticks: set to 450 ticks after enter, 50 after a clear and 100 after
     * state 3 begins.
     */
    private int stateDeadline;
    /**
     * Read by drawHud for the blinking last life icon and decremented in update.
     */
    int blinkTimer;
    private BubbleField particles;
    // the round backgrounds (sprites 180-183) and their images fondo1..fondo4
    private static int[] spriteCycle = {180, 181, 182, 183};
    /**
     * Entry k goes to loadSprite together with sprite spriteCycle[k].
     */
    private static int[] spriteCycleAlt = {0x7f000200, 0x7f000210, 0x7f000220, 0x7f000230};
    // each round's script: wait, pattern, wait, pattern, ..., -1
    private static int[][] levelScripts = {
        {30, 0, 600, 3, 150, 5, 120, 6, -1},
        {30, 1, 500, 4, 120, 7, 120, 6, 90, 5, -1},
        {30, 2, 450, 3, 100, 4, 100, 7, 80, 6, 60, 5, -1}
    };
}
