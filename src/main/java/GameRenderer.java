/*
 * Draws the game's graphics onto either the canvas or an offscreen image, scaling coordinates from
 * a 480x800 design grid to the actual screen. layoutScreen waits for the view, derives a logical
 * size through onSizeChanged, picks a layoutCode and sets the scale ratios, and then redraw binds
 * the canvas Graphics. Drawing calls share a cached Graphics, its saved clip rectangle, and dirty
 * flags for color and font, so code that changes the Graphics directly must mark those flags dirty
 * or restore the clip. Sprites live in numbered slots that hold either a separately loaded image
 * or a frame cut from a shared sheet. Drawing to the screen sets the static needsFlush flag, and
 * flush pushes the frame to the view only when the view is shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 图形、缩放、显示层
final class GameRenderer extends Globals {
    private TextRenderer font;
    private int logicalWidth;
    private int logicalHeight;
    private int rawWidth;
    private int rawHeight;
    /**
     * True when the raw view width does not exceed its height, so a square view counts as
     * portrait; onSizeChanged sets it.
     */
    public boolean portrait;
    /**
     * Set to 2 by onSizeChanged each time it sees a portrait size.
     */
    public int pendingFrames;
    private boolean initialized;
    
    private int designWidth;	// 480 x 800
    private int designHeight;
    public int screenWidth;		// w x h
    public int screenHeight;
    public int centerX;
    public int centerY;
    /**
     * Chosen by layoutScreen from the logical size: 2 through 9 for the sizes it lists, and 10 for
     * any other size.
     */
    public int layoutCode; 
    public double fontScale = 1.0;
    public double scaleX;
    public double scaleY;
    public float lineSpacing = 1.0f;
    
    // 线性变换
    public int scaleNum = 1;
    public int scaleDen = 1;
    /**
     * Horizontal ratio as given to setScaleX, numerator then denominator; toScreenX multiplies by
     * the first and divides by the second.
     */
    private int srcW;
    private int srcH;
    /**
     * Vertical ratio as given to setScaleY; toScreenY uses it the same way toScreenX uses srcW and
     * srcH.
     */
    public int dstW;
    public int dstH;
    
    public boolean clipEnabled;
    private int maxImages = 1000;
    private int maxSprites = 100;
    boolean flagUnused = false;
    private Graphics canvasGraphics = null; // 实际屏幕上的 Graphics
    Graphics graphics = null;
    /**
     * True while drawing to the canvas and false while drawing offscreen; it controls both
     * applyClip and whether drawing sets needsFlush.
     */
    public boolean clipActive;
    private int colorValue;
    /**
     * Set when the Graphics may no longer hold colorValue; fillRect then applies colorValue again
     * before filling.
     */
    protected boolean colorDirty;
    public int alphaIndex = -1; // 填充时使用的图形, <0 时用纯色
    /**
     * Static, so every drawing call and flush share one pending-flush flag.
     */
    static boolean needsFlush = false;
    public TextRenderer currentFont = null;
    private boolean fontDirty;
    /**
     * Clip rectangle saved from the current Graphics; methods that narrow the clip for a moment
     * restore it from clipX, clipY, clipW and clipH.
     */
    private int clipX;
    private int clipY;
    private int clipRight;
    private int clipBottom;
    private int clipW;
    private int clipH;
    private Image[] images; // 单独加载的图形
    private int[] imageWidths; // 宽度
    private int[] imageHeights;
    private int[] spriteSheetIndex; // 雪碧图中的哪幅图形 <0:单独加载
    private int[] spriteOffsetX; // 图形起始点
    private int[] spriteOffsetY;
    /**
     * Next free sheet slot; each newly loaded sheet takes this slot and advances the count.
     */
    private int sheetCount;
    private Image[] sheets;
    private int[] sheetWidths;
    private int[] sheetHeights;

    /**
     * Stores the ratio both as a double and as the integer pair that toScreenX multiplies and
     * divides by.
     */
    final void setScaleX(int num, int den) {
        scaleX = ((double) num/den);
        srcW = num; srcH = den;
    }

    final void setScaleY(int num, int den) {
        scaleY = ((double) num/den);
        dstW = num; dstH = den;
    }

    /**
     * Sizes the slot tables for 1000 sprites and 100 sheets, and marks every sprite slot as not
     * belonging to a sheet.
     */
    public GameRenderer() {
        font = new TextRenderer();
        new Rect();
        images = new Image[maxImages];
        imageWidths = new int[maxImages];
        imageHeights = new int[maxImages];
        spriteSheetIndex = new int[maxImages];
        spriteOffsetX = new int[maxImages];
        spriteOffsetY = new int[maxImages];
        sheetCount = 0;
        sheets = new Image[maxSprites];
        sheetWidths = new int[maxSprites];
        sheetHeights = new int[maxSprites];
        for (int i1 = 0; i1 < spriteSheetIndex.length; i1++)
            spriteSheetIndex[i1] = -1;
    }

    // 初始化屏幕布局
    protected final void layoutScreen() {
        // Fixed design size; every ...Scaled method maps coordinates from this 480x800 grid.
        designWidth = 480; // standard layout
        designHeight = 800;
        clipEnabled = true;
        // Polls every 20 ms until the view is shown, because the view's size and Graphics are only
        // read after that; exceptions during the sleep are ignored.
        while (!gameView.isShown()) // wait for canvas
            try { Thread.sleep(20L); } catch(Exception e1) {}
        // initialized is still false here, so onSizeChanged only records sizes and pause state
        // without fetching Graphics.
        onSizeChanged(gameView.getWidth(), gameView.getHeight());
        int w = logicalWidth;
        int h = logicalHeight;
        // Maps known logical sizes to layout codes: for example 480x800 gives 4 and 240x400 also
        // gives 4, while any size not listed, such as 600x1024, gives 10.
        switch (w) {
            case 240:
                switch (h) {
                case 320:
                case 400:
                case 432:
                    layoutCode = (h==320) ? 2 : ((h==400) ? 4 : 5);
                    break;
                default:
                    layoutCode = 10;
                    break;
                }
                break;
            case 320:
                switch (h) {
                case 480: layoutCode = 3; break;
                case 240: layoutCode = 8; break;
                default: layoutCode = 10; break;
                }
                break;
            case 360:
                switch (h) {
                case 400: layoutCode = 7; break;
                case 640: layoutCode = 6; break;
                case 480: layoutCode = 2; break;
                default: layoutCode = 10;
                }
                break;
            case 480:
                switch (h) {
                case 800: layoutCode = 4; break;
                case 640: layoutCode = 2; break;
                case 854: layoutCode = 6; break;
                case 360: layoutCode = 8; break;
                case 320: layoutCode = 9; break;
                default: layoutCode = 10;
                }
                break;
            case 640:
                switch (h) {
                case 480: layoutCode = 8; break;
                default: layoutCode = 10;
                }
                break;
            case 768:
                switch (h) {
                case 1024: layoutCode = 2; break;
                default: layoutCode = 10;
                }
                break;
            default:
                layoutCode = 10;
        }
        screenWidth = w;
        screenHeight = h;
        centerX = screenWidth>>1;
        centerY = screenHeight>>1;
        // On a 240x320 screen, toScreenX(480) becomes 480*240/480 = 240 and toScreenY(800) becomes
        // 320.
        setScaleX(screenWidth, designWidth); // 横竖
        setScaleY(screenHeight, designHeight);
        // Set before redraw so that getGraphics2 actually fetches the canvas Graphics.
        initialized = true;
        redraw();
    }

    /**
     * Until layoutScreen sets initialized it returns the cached value, which is null at first;
     * after that it fetches the canvas Graphics and undoes any translation so drawing starts at
     * the top-left corner.
     */
    protected final Graphics getGraphics2() { // 获取实际屏幕的 Graphics
        if (initialized) {
            canvasGraphics = gameView.getGraphics();
            // 强制设定 0,0
            int x2 = canvasGraphics.getTranslateX();
            int y2 = canvasGraphics.getTranslateY();
            canvasGraphics.translate(-x2, -y2);
        }
        return canvasGraphics;
    }

    /**
     * Draws a full-screen message straight onto the current Graphics, clearing it to a fixed
     * background color and centering the wrapped block vertically. Each line gets a black outline
     * from four copies offset by 2 pixels, then a white copy on top. Because it sets font, color
     * and clip itself, it restores the saved clip and marks font and color dirty so later calls
     * apply their own settings again.
     */
    protected final void drawCenteredLines(Text t) {
        Graphics g = graphics;
        boolean flushable = (g != null);
        if (flushable) {
            int w = gameView.getWidth();
            int h = gameView.getHeight();

            // 重置偏移量和裁切区, 用于绘制
            int x2 = g.getTranslateX();
            int y2 = g.getTranslateY();
            g.translate(-x2, -y2);
            g.setClip(0, 0, w, h);
            g.setColor(0x304060); // 背景
            g.fillRect(0, 0, w, h);

            // 按宽度换行后逐行描边绘制
            Text vt[] = t.wrapText(w*6>>3, font);
            g.setFont(font.font);
            int dy = font.lineHeight+2;
            x2 = w>>1;
            // With 3 lines, dy of 16 and a 320-pixel view, the first line starts at (320-48)>>1 =
            // 136.
            y2 = (h-vt.length*dy)>>1;
            for (int i2 = 0; i2 < vt.length; i2++) {
                String s = vt[i2].getText();
                g.setColor(0);
                g.drawString(s, x2+2, y2, Graphics.HCENTER|Graphics.TOP);
                g.drawString(s, x2-2, y2, Graphics.HCENTER|Graphics.TOP);
                g.drawString(s, x2, y2+2, Graphics.HCENTER|Graphics.TOP);
                g.drawString(s, x2, y2-2, Graphics.HCENTER|Graphics.TOP);
                g.setColor(0xFFFFFF);
                g.drawString(s, x2, y2, Graphics.HCENTER|Graphics.TOP);
                y2 += dy;
            }
            needsFlush |= true; // 需要刷新画面
            // 复原裁切区
            g.setClip(clipX, clipY, clipW, clipH);
            fontDirty = true;
            colorDirty = true;
        }
    }

    /**
     * Ignores null, so a failed lookup keeps the previous target. Caches the new Graphics' clip as
     * the one to restore after temporary clipping, and flags font and color dirty because the new
     * Graphics holds neither setting.
     */
    protected final void setGraphics(Graphics g) {
        if (g != null) {
            this.graphics = g;
            clipX = graphics.getClipX();
            clipY = graphics.getClipY();
            clipW = graphics.getClipWidth();
            clipH = graphics.getClipHeight();
            clipRight = clipX+clipW;
            clipBottom = clipY+clipH;
            fontDirty = true;
            colorDirty = true;
        }
    }

    /**
     * Uses scaleNum and scaleDen, which start at 1 and 1, so by default it returns i unchanged.
     */
    public final int toScaledX(int i) {
        return i*scaleNum/scaleDen;
    }

    // 固定值 79 按缩放比例反向换算
    public final int getLineHeight() {
        // With the default 1/1 ratio this returns 79.
        return 79*scaleDen/scaleNum;
    }

    // 以 480x800 做标准
    public final int toScreenX(int i) {
        // Multiplies before dividing to keep precision: 120 on a 240-wide screen gives 120*240/480
        // = 60.
        return i*srcW/srcH;
    }

    public final int toScreenY(int i) {
        return i*dstW/dstH;
    }

    /**
     * Draws with a top-left anchor. A slot with its own image is drawn directly; otherwise the
     * clip is narrowed to one frame of the slot's sheet, and the whole sheet is shifted left and
     * up by the frame's offset so only that frame shows, after which the saved clip is restored.
     */
    public final void drawSprite(int index, int x2, int y2) {
        if (graphics != null) {
            applyClip();
            if (images[index] != null) graphics.drawImage(images[index], x2, y2, Graphics.TOP|Graphics.LEFT);
            else { // 从雪碧图中裁切绘制
                int sheet = spriteSheetIndex[index];
                graphics.clipRect(x2, y2, sheetWidths[sheet], sheetHeights[sheet]);
                graphics.drawImage(sheets[sheet], x2-spriteOffsetX[index], y2-spriteOffsetY[index], Graphics.TOP|Graphics.LEFT);
                graphics.setClip(clipX, clipY, clipW, clipH);
            }
            // Only drawing to the canvas requests a flush; offscreen drawing leaves needsFlush as
            // it was.
            needsFlush |= clipActive;
        }
    }

    // 限制在屏幕范围内
    final void applyClip() {
        // Intersects the clip rather than replacing it, so it can only shrink it; it does nothing
        // while drawing offscreen.
        if (clipActive && graphics != null)
            graphics.clipRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Single images are anchored by the platform's drawImage, while sheet frames are anchored here
     * by moving x2 and y2 to the frame's top-left corner before clipping.
     */
    public final void drawSpriteAligned(int index, int x2, int y2, int align) {
        if (graphics != null) {
            applyClip();
            if (images[index] != null) graphics.drawImage(images[index], x2, y2, align);
            else { // 从雪碧图中裁切绘制
                int w = 0;
                int h = 0;
                int sheet = spriteSheetIndex[index];
                w = sheetWidths[sheet];
                h = sheetHeights[sheet];
                // Cases fall through to share steps: HCENTER|VCENTER also subtracts half the
                // height, RIGHT|BOTTOM also subtracts the full height, and any other anchor is
                // treated as top-left. A 32x20 frame centered at (100,100) gets its top-left at
                // (84,90).
                switch (align) {
                case Graphics.HCENTER|Graphics.VCENTER:
                    x2 -= w>>1;
                case Graphics.VCENTER|Graphics.LEFT:
                    y2 -= h>>1;
                    break;
                case Graphics.HCENTER|Graphics.TOP:
                    x2 -= w>>1;
                    break;
                case Graphics.VCENTER|Graphics.RIGHT:
                    x2 -= w;
                    y2 -= h>>1;
                    break;
                case Graphics.RIGHT|Graphics.TOP:
                    x2 -= w;
                    break;
                case Graphics.RIGHT|Graphics.BOTTOM:
                    x2 -= w;
                case Graphics.LEFT|Graphics.BOTTOM:
                    y2 -= h;
                    break;
                }
                graphics.clipRect(x2, y2, w, h);
                graphics.drawImage(sheets[sheet], x2-spriteOffsetX[index], y2-spriteOffsetY[index],
                        Graphics.TOP|Graphics.LEFT);
                graphics.setClip(clipX, clipY, clipW, clipH);
            }
            needsFlush |= clipActive;
        }
    }

    // 按标准坐标绘制
    public final void drawSpriteScaled(int index, int x2, int y2) {
        // Converts design coordinates to screen coordinates and anchors the sprite by its right
        // edge and vertical center.
        drawSpriteAligned(index, toScreenX(x2), toScreenY(y2), Graphics.VCENTER|Graphics.RIGHT);
    }

    public final int getSpriteWidth(int index) {
        // Sheet frames report the per-frame size stored for their sheet, not the size of the whole
        // sheet image.
        if (spriteSheetIndex[index] >= 0) // from sheet
            return sheetWidths[spriteSheetIndex[index]];
        else // single
            return imageWidths[index];
    }

    public final int getSpriteHeight(int index) {
        if (spriteSheetIndex[index] >= 0) // from sheet
            return sheetHeights[spriteSheetIndex[index]];
        else // single
            return imageHeights[index];
    }

    /**
     * Makes the canvas the drawing target again: it fetches the canvas Graphics if none is cached,
     * turns screen clipping and flushing on, and resets the clip to the full screen. While
     * getGraphics2 still yields null, nothing changes.
     */
    public final void redraw() {
        if (canvasGraphics == null) { // 加载
            getGraphics2();
        }
        if (canvasGraphics != null) {
            clipActive = true;
            setGraphics(canvasGraphics);
            resetClipToScreen();
        }
    }

    // 改为在离屏图形上绘制
    public final boolean beginOffscreen() {
        // Switches drawing to the offscreen image in slot 184 made by allocOffscreen; clipActive
        // goes false, so this drawing neither clips to the screen nor requests a flush. Returns
        // false when the slot is empty or getting its Graphics throws.
        try {
            if (images[184] == null) // fail gracefully if image not found
                return false;
            clipActive = false;
            setGraphics(images[184].getGraphics());
            return true;
        } catch(Exception e1) {}
        return false;
    }

    /**
     * Masks the value to 24 bits, so -1 gives white; the full value is kept in colorValue so it
     * can be applied again after a Graphics switch.
     */
    public final void setColor(int i) {
        if (graphics != null) {
            graphics.setColor(i&0xffffff);
            colorValue = i;
            colorDirty = false;
        }
    }

    /**
     * Takes two corners rather than a size, with x2 and y2 exclusive: fillRect(10,10,50,30) fills
     * 40x20 pixels.
     */
    public final void fillRect(int x1, int y1, int x2, int y2) {
        if (graphics != null) {
            applyClip();
            if (colorDirty) setColor(colorValue);
            graphics.fillRect(x1, y1, x2-x1, y2-y1);
            needsFlush |= clipActive;
        }
    }

    public final void fillScaledRect(int x1, int y1, int x2, int y2) {
        // All four corner values are converted from design coordinates to screen coordinates.
        fillRect(toScreenX(x1), toScreenY(y1), toScreenX(x2), toScreenY(y2));
    }

    public final void drawPoint(float x1, float y1) {
        // A zero-size drawRect marks a single pixel.
        graphics.drawRect((int)x1, (int)y1, 0, 0);
    }

    public final void fillBox(Rect r) {
        clipAndFill(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Narrows the clip to the rectangle and then paints it. When alphaIndex is set, the fill
     * sprite is drawn at the origin so only its part inside the rectangle shows; otherwise the
     * current color is used. The saved clip is restored afterwards.
     */
    public final void clipAndFill(int x1, int y1, int x2, int y2) {
        if (graphics != null) {
            graphics.clipRect(x1, y1, x2-x1, y2-y1);
            if (alphaIndex >= 0) { // 用图形填充
                drawSprite(alphaIndex, 0, 0);
            } else fillRect(x1, y1, x2, y2);
            graphics.setClip(clipX, clipY, clipW, clipH);
            needsFlush |= clipActive;
        }
    }

    public final void resetClip() {
        // Fills the whole logical screen, using clipAndFill's rule of fill sprite or current
        // color.
        clipAndFill(0, 0, screenWidth, screenHeight);
    }

    public static void flush() {
        // Pushes the frame only when something was drawn to the canvas and the view is shown;
        // otherwise the flag stays set for a later call.
        if (needsFlush && gameView.isShown()) {
            gameView.flushGraphics();
            needsFlush = false;
        }
    }

    public final void setFont(TextRenderer tr) {
        // Skips the platform call when the same renderer is already applied and nothing has
        // invalidated it; without a Graphics, even currentFont is left unchanged.
        if (graphics != null) { // manage dirty state here
            if (currentFont != tr) {
                currentFont = tr;
                fontDirty = true;
            }
            if (fontDirty) {
                graphics.setFont(currentFont.font);
                fontDirty = false;
            }
        }
    }

    public final void resetClipToScreen() {
        // Sets a clip covering the full logical screen from the origin and saves it, so later
        // restores return to it.
        int x2 = 0;
        int y2 = 0;
        int w = screenWidth;
        int h = screenHeight;
        if (graphics != null) {
            clipX = x2;
            clipY = y2;
            clipRight = x2+w;
            clipBottom = y2+h;
            clipW = w;
            clipH = h;
            graphics.setClip(clipX, clipY, clipW, clipH);
        }
    }

    public final void drawText(Text t, int x2, int y2) {
        // Needs a font chosen through setFont; the TextRenderer draws the text with its top-left
        // corner at the given point.
        if (graphics != null && t != null && currentFont != null) {
            applyClip();
            if (fontDirty)
                graphics.setFont(currentFont.font);
            currentFont.drawText(t.getText(), x2, y2, graphics);
            needsFlush |= clipActive;
        }
    }

    // 对齐
    public final void drawAlignedText(Text t, int x2, int y2, int align) {
        // Turns the anchor into a top-left point using the font's line height and measured width,
        // then draws through drawText; currentFont must be set, because it is read here before
        // drawText's checks. Cases fall through: HCENTER|VCENTER subtracts half the height and
        // half the width, VCENTER|RIGHT the full width and half the height, RIGHT|BOTTOM the full
        // height and width, and HCENTER|BOTTOM half the width and the full height.
        switch (align) {
        case Graphics.HCENTER|Graphics.VCENTER:
            y2 -= currentFont.lineHeight>>1;
        case Graphics.HCENTER|Graphics.TOP:
            x2 -= currentFont.measureWidth(t)>>1;
            break;
        case Graphics.VCENTER|Graphics.RIGHT:
            x2 -= currentFont.measureWidth(t);
        case Graphics.VCENTER|Graphics.LEFT:
            y2 -= currentFont.lineHeight>>1;
            break;
        case Graphics.RIGHT|Graphics.BOTTOM:
            y2 -= currentFont.lineHeight;
        case Graphics.RIGHT|Graphics.TOP:
            x2 -= currentFont.measureWidth(t);
            break;
        case Graphics.HCENTER|Graphics.BOTTOM:
            x2 -= currentFont.measureWidth(t)>>1;
        case Graphics.LEFT|Graphics.BOTTOM:
            y2 -= currentFont.lineHeight;
            break;
        }
        drawText(t, x2, y2);
    }

    public final void drawLines(Text vt[], int x2, int y2, int align, int start, int count) {
        // count is used as an exclusive end index capped at vt.length, not as a number of lines
        // after start.
        int end = ((count > vt.length) ? vt.length: count);
        switch (align) {
        case Graphics.HCENTER | Graphics.VCENTER:
        case Graphics.VCENTER | Graphics.LEFT:
        case Graphics.VCENTER | Graphics.RIGHT:
            y2 -= currentFont.lineHeight*((end-start)>>1);
            break;
        case Graphics.HCENTER | Graphics.BOTTOM:
        case Graphics.LEFT | Graphics.BOTTOM:
        case Graphics.RIGHT | Graphics.BOTTOM:
            y2 -= currentFont.lineHeight*(end-start);
            break;
        }
        // Every line uses the same anchor and sits one line height below the previous one.
        for (int i = start; i < end; i++) {
            drawAlignedText(vt[i], x2, y2, align);
            y2 += currentFont.lineHeight;
        }
    }

    // 按标准坐标绘制文字
    public final void drawTextScaled(Text t, int x2, int y2) {
        // Converts design coordinates to screen coordinates and anchors the text by its left edge
        // and vertical center.
        drawAlignedText(t, toScreenX(x2), toScreenY(y2), Graphics.VCENTER|Graphics.LEFT);
    }

    /**
     * Resolves the resource id to a path and tries to load it up to three times, running the
     * garbage collector after each IOException; any other exception stops the loop at once. Throws
     * if every try fails.
     */
    private static Image loadImage(int res) throws Exception {
        String path2 = ImageResources.getImagePath(res);
        Image image = null;
        for (int j2 = 0; j2 < 3 && image == null; j2++) {
            try {
                image = Image.createImage(path2);
            } catch(IOException e2) {
                System.gc(); // 回收内存后重试
            }
        }
        if (image == null)
            throw new Exception();
        return image;
    }

    // 单独加载
    public final boolean loadSprite(int index, int rdrp) {
        // Loads only into an empty slot, so a slot that is already loaded returns true without
        // reloading; load failures and bad indices return false.
        try {
            if (images[index] == null) {
                images[index] = loadImage(rdrp);
                imageWidths[index] = images[index].getWidth();
                imageHeights[index] = images[index].getHeight();
            }
            return true;
        } catch(Exception e1) {}
        return false;
    }

    // 雪碧图, 横向排列的帧
    public final boolean loadSpriteSheet(int sprites, int frames, int rdrp) {
        // Splits a horizontal strip into equal frames mapped to slots sprites through
        // sprites+frames-1. A slot already tied to a sheet reuses that sheet index, and returns at
        // once if the sheet image is still loaded, so loading again after unloadSprite does not
        // use up a new sheet slot.
        try {
            int sheet;
            if ((sheet = spriteSheetIndex[sprites]) < 0) {
                sheet = sheetCount;
                sheetCount++;
            } else if (sheets[sheet] != null) // already loaded
                return true;
            sheets[sheet] = loadImage(rdrp);
            // Integer division drops any remainder: a 96x32 image with 3 frames gives 32-pixel
            // frames at x offsets 0, 32 and 64.
            sheetWidths[sheet] = sheets[sheet].getWidth()/frames;
            sheetHeights[sheet] = sheets[sheet].getHeight();
            for (int i = 0; i < frames; i++) {
                int index = sprites+i;
                spriteSheetIndex[index] = sheet;
                spriteOffsetX[index] = sheetWidths[sheet] * i; // frame
                spriteOffsetY[index] = 0;
            }
            return true;
        } catch(Exception e1) {}
        return false;
    }

    // 纵向排列的三帧按钮图
    public final boolean loadButtons() {
        // Works like loadSpriteSheet but is fixed to slots 5 to 7, splitting the image vertically
        // into three frames, each a third of its height, at y offsets 0, h and 2h.
        try {
            int sheet;
            if ((sheet = spriteSheetIndex[5]) < 0) {
                sheet = sheetCount;	// menuButtons
                sheetCount++;
            } else if (sheets[sheet] != null) // already loaded
                return true;
            sheets[sheet] = loadImage(2130706544);
            sheetWidths[sheet] = sheets[sheet].getWidth();
            sheetHeights[sheet] = sheets[sheet].getHeight()/3;
            for (int i = 0; i < 3; i++) {
                int index = i+5;
                spriteSheetIndex[index] = sheet;
                spriteOffsetX[index] = 0;
                spriteOffsetY[index] = sheetHeights[sheet] * i;
            }
            return true;
        } catch(Exception e1) {}
        return false;
    }

    // 离屏图形
    public final boolean allocOffscreen(int w, int h) {
        // Creates a blank mutable image in slot 184 for beginOffscreen, replacing any earlier one,
        // and marks the slot as a single image.
        try {
            images[184] = Image.createImage(w, h);
            imageWidths[184] = w;
            imageHeights[184] = h;
            spriteSheetIndex[184] = -1;
            return true;
        } catch(Exception e1) {}
        return false;
    }

    public final void unloadSprite(int index) {
        // Drops the slot's own image and, for a sheet frame, the whole shared sheet, which empties
        // every other frame on it too; the slot keeps its sheet mapping so a later load reuses the
        // same sheet index.
        images[index] = null;
        int sheet;
        if ((sheet = spriteSheetIndex[index]) >= 0)
            sheets[sheet] = null;
        System.gc();
    }

    protected final void onSizeChanged(int w, int h) {
        // Keeps a logical size whose width never exceeds its height, so an 800x480 landscape view
        // becomes 480x800. Unless the view is paused, a portrait size resumes sound and scene and
        // a landscape size pauses them; pendingFrames is set to 2 for portrait. Once layoutScreen
        // has run, each call also binds the canvas Graphics again.
        rawWidth = w;
        rawHeight = h;
        portrait = !(rawWidth > rawHeight);
        if (portrait) {
            logicalWidth = rawWidth;
            logicalHeight = rawHeight;
            if (initialized) setGraphics(getGraphics2()); // 竖屏
            if (!gameView.paused) {
                if (soundPlayer != null)
                    soundPlayer.resume();
                if (gameView.sceneManager != null)
                    gameView.sceneManager.onResume();
            } pendingFrames = 2;
        } else {
            logicalWidth = rawHeight;
            logicalHeight = rawWidth;
            if (initialized) setGraphics(getGraphics2());
            if (!gameView.paused) {
                if (soundPlayer != null)
                    soundPlayer.pause();
                if (gameView.sceneManager != null)
                    gameView.sceneManager.onPause();
            }
        }
    }
}
