/*
 * Screens are static state shared by all: children holds the BaseScreen elements that
 * pruneElements steps and drawElements paints, and setGrid draws the background column that panels
 * sit on. Hotspots follow a fixed order of clearHotspots, then addHotspots, then
 * allocateHotspotFlags; buildPanel keeps it by clearing first, building the menu and text list,
 * then allocating. forceRedraw makes flushIfDirty and drawElements repaint everything.
 */
import java.util.Vector;

// The base of the game's screens: the switch from one screen to the next with its transition, the
// menus and panels that they are built of, and the hotspots, fonts and control bar they share.
abstract class UiScreen extends Screen {
    static boolean active;
    static boolean dirty;
    static final int[] sideIds = {8, 9};
    static final int[] selectIds = {10, 11, 12, 13};
    static Vector children = new Vector();
    public static int startX;
    static int cellStep;
    static int cellCount;
    public static int cellTotal;
    public static TextRenderer[] menuButtons;
    private static int[] regionIds = {3};
    public static Rect[] regions;
    static int[] buttonIds = {8, 4, 5};
    static Rect[] buttonRegions;
    static int[] states;
    static WireframeShape controller;

    public static void setMode(int newMode) {
    deadline = Integer.MAX_VALUE;
    mode = newMode;
    controller.startSpin();
    }

    public static void refresh() {
    refreshAt(mode);
    }

    public static void refreshAt(int screenId) {
    screenManager.clearHistory();
    screenManager.showScreen(screenId);
    }

    protected static ScrollMenu createMenu(int id, int height, MenuListener listener) {
    // Subtraction binds before the shift, so a screen 640 high and a menu 200 high gives top 220
    // and bottom 420.
    int top = renderer.screenHeight - height >> 1;
    return createMenuAt(id, top, renderer.screenHeight - top, listener);
    }

    protected static ScrollMenu createMenuAt(int id, int top, int bottom, MenuListener listener) {
    return new ScrollMenu(id, renderer.centerX, top, bottom, menuButtons[2], new int[]{14, 15, 16, 17}, renderer.toScreenY(20), listener);
    }

    protected static void buildPanel(Text body, Text buttonLabel, int top, int bottom, MenuListener listener) {
    int center = top + bottom >> 1;
    int height = bottom - top;
    int cellHeight = renderer.getSpriteHeight(5);
    // panel height is rounded up to whole background cells
    int panelHeight = ((height - 1) / cellHeight + 1) * cellHeight;
    int panelTop;
    int panelBottom = (panelTop = center - (panelHeight >> 1)) + panelHeight;
    gameView.clearHotspots();
    int buttonHeight = renderer.getSpriteHeight(8);
    ScrollMenu menu;
    (menu = createMenuAt(3, panelBottom - renderer.toScreenY(50) - buttonHeight, panelBottom - renderer.toScreenY(50), listener)).addItem(new MenuItem(buttonLabel, sideIds));
    menu.layout(0);
    Rect textArea = new Rect(renderer.toScreenX(80), panelTop + renderer.toScreenY(50), renderer.toScreenX(400), panelBottom - renderer.toScreenY(80) - buttonHeight);
    PagedList list = new PagedList(body, menuButtons[2], menuButtons[2], textArea, new int[]{18, 19, 20, 21}, renderer.toScreenY(20), listener);
    // The menu and list are both built before flags are allocated, so their hotspots are included.
    gameView.allocateHotspotFlags();
    if(renderer.beginOffscreen()) {
       layoutColumns(panelTop, panelBottom - panelTop);
    }

    addElement(menu);
    addElement(list);
    forceRedraw = true;
    flushIfDirty();
    }

    protected static void addElement(BaseScreen element) {
    children.addElement(element);
    gameView.resetState();
    }

    protected static void centerRow(int height) {
    int cellHeight = renderer.getSpriteHeight(5);
    int count = (height - 1) / cellHeight + 1;
    setGrid(renderer.screenHeight - count * cellHeight >> 1, cellHeight, count);
    }

    protected static void layoutColumns(int top, int height) {
    int cellHeight = renderer.getSpriteHeight(5);
    setGrid(top, cellHeight, (height - 1) / cellHeight + 1);
    }

    /**
     * Stores the top y in startX; for count of two or more it draws exactly count cells, one step
     * apart, so cellTotal is the column height.
     */
    static void setGrid(int top, int step, int count) {
    renderer.resetClipToScreen();
    startX = top;
    cellStep = step;
    cellCount = count;
    cellTotal = cellStep * cellCount;
    // top cap, middle cells, bottom cap
    renderer.drawSpriteAligned(5, renderer.centerX, top, 17);

    // The caps take two cells, so count - 2 middle cells fill the rest.
    for(int i = 0; i < count - 2; ++i) {
       top += step;
       renderer.drawSpriteAligned(6, renderer.centerX, top, 17);
    }

    renderer.drawSpriteAligned(7, renderer.centerX, top + step, 17);
    }

    protected static void pruneElements() {
    for(int i = 0; i < children.size(); ++i) {
       BaseScreen element;
       (element = (BaseScreen)children.elementAt(i)).step();
       if(!element.visible) {
          children.removeElement(element);
          // After a removal the next element has moved into slot i, so the index steps back to
          // avoid skipping it.
          --i;
       }
    }

    }

    public static void updateRegions() {
    gameView.clearHotspots();
    gameView.addHotspots(regionIds, regions);
    gameView.allocateHotspotFlags();
    }

    protected static void updateAltRegions() {
    gameView.clearHotspots();
    gameView.addHotspots(buttonIds, buttonRegions);
    gameView.allocateHotspotFlags();
    }

    public static void flushIfDirty() {
    // A spinning controller also forces a flush each time.
    if(forceRedraw || controller.active) {
       renderer.redraw();
       renderer.resetClip();
    }

    }

    public static void initScreen(int spriteId, int loadParam) {
    if(renderer.beginOffscreen()) {
       renderer.loadSprite(spriteId, loadParam);
       renderer.resetClipToScreen();
       renderer.drawSprite(spriteId, 0, 0);
       renderer.unloadSprite(spriteId);
       renderer.alphaIndex = 184;
       forceRedraw = true;
    }

    }

    protected static void drawElements() {
    for(int i = 0; i < children.size(); ++i) {
       BaseScreen element = (BaseScreen)children.elementAt(i);
       if(forceRedraw) {
          // On a forced redraw each element first marks its parts dirty, so all of it repaints.
          element.onLeave();
       }

       element.draw();
    }

    }
}
