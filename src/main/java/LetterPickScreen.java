/*
 * Lets the player spell a three-letter name from a scrolling menu of letters plus a final delete
 * entry, then records it in HighScores with the last score and round. enter builds the menu and
 * background and works out where the letters go. itemPressed edits the word, itemShown tracks the
 * highlighted row for paint, and update changes mode once three letters are entered.
 */
import javax.microedition.lcdui.Graphics;

// 字母选择界面
final class LetterPickScreen extends UiScreen implements MenuListener {
    // 26个字母+删除项
    private static Text wildcardLetter = new Text("W"); // 用于测量字宽
    /**
     * The last entry starts as null; enter fills it with a text from the view, and that entry
     * becomes the delete item.
     */
    private static Text[] letters = {new Text("A"),new Text("B"),new Text("C"),new Text("D"),new Text("E"),new Text("F"),new Text("G"),new Text("H"),new Text("I"),new Text("J"),new Text("K"),new Text("L"),new Text("M"),new Text("N"),new Text("O"),new Text("P"),new Text("Q"),new Text("R"),new Text("S"),new Text("T"),new Text("U"),new Text("V"),wildcardLetter,new Text("X"),new Text("Y"),new Text("Z"),null};
    private Text word; // 生成的单词
    private int cursor;
    private int cellWidth;
    private int startX2;
    private Rect r = new Rect();

    public final void enter() {
        letters[letters.length-1] = gameView.getText(36);
        word = new Text("");
        cursor = 0;
        renderer.loadSprite(180, 2130706944);
        initScreen(180, 2130706464);
        gameView.clearHotspots();
        ScrollMenu menu = createMenuAt(7, renderer.toScreenY(470), renderer.toScreenY(530), this);
        for (int i = 0; i < letters.length; i++) {
            menu.addItem(new MenuItem(letters[i], sideIds));
        }
        menu.layout(cursor);
        if (renderer.beginOffscreen()) {
            layoutColumns(renderer.toScreenY(100), renderer.toScreenY(600));
        }
        renderer.setColor(-1);
        renderer.setFont(menuButtons[2]);
        renderer.drawAlignedText(gameView.getText(30), renderer.centerX, renderer.toScreenY(150), Graphics.HCENTER|Graphics.TOP);
        gameView.allocateHotspotFlags();
        addElement(menu);
        menu.draw();
        // 图形位置
        cellWidth = renderer.currentFont.measureWidth(wildcardLetter)+renderer.toScreenX(10);
        startX2 = renderer.centerX-cellWidth;
        r.left = startX2-cellWidth;
        r.right = r.left+(cellWidth<<2);
        r.top = renderer.toScreenY(190)+renderer.currentFont.lineHeight;
        r.bottom = renderer.toScreenY(470);
    }

    public final void update() {
        flushIfDirty();
        if (!controller.active) {
            pruneElements();
            // Checked only while the controller is inactive; exactly three letters moves on to
            // mode 5.
            if (word.length() == 3) setMode(5);
        }
    }

    public final void exit() {
        HighScores.add(word, scene.lastScore, scene.round+1);
    }

    public final void pause() {}

    public final void resume() {}

    public final void paint() {
        // On a normal repaint, only the word area is cleared before redrawing.
        if (!forceRedraw) renderer.fillBox(r);
        renderer.setFont(menuButtons[1]);
        renderer.setColor(-12288);
        int x2 = startX2;
        for (int j = 0; j < word.length(); j++) {
            renderer.drawAlignedText(word.substring(j, j+1), x2, r.top, Graphics.HCENTER|Graphics.TOP);
            x2 += cellWidth;
        }
        // The next letter blinks, showing while bit 3 of the tick count is set, which gives 8
        // ticks on and 8 off; it shows only when a letter rather than the delete entry is
        // highlighted and fewer than three letters have been entered.
        if (cursor < letters.length-1 && word.length() < 3
            && (gameView.ticks&8) != 0) {
            // 快要添加的字母
            renderer.drawAlignedText(letters[cursor],x2,r.top,Graphics.HCENTER|Graphics.TOP);
        }
        drawElements();
    }

    public final boolean itemPressed(int row) { // 最后一项删除一个字母
        if (row == letters.length-1) {
            if (word.length() > 0) {
                // Deleting from an empty word does nothing.
                word = word.substring(0, word.length()-1);
            }
        } else word = word.concat(letters[row]);
        return false;
    }

    public final boolean itemChosen(ScrollMenu m, int row) { return false; }

    /**
     * Records the highlighted row for paint's blinking preview.
     */
    public final boolean itemShown(int row) {cursor = row;return false;}

    public final boolean scrolled() {return false;}

    public final void hideNotify() {}
}
