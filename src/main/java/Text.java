/*
 * Holds a String and breaks it into display lines. wrapText splits at newlines and trims spaces
 * from each piece. It then re-splits any piece that the TextRenderer measures wider than the
 * limit, at spaces or, when the shared wrapAtSpaces flag is off, at any character.
 */
import java.util.Vector;

public final class Text {
    /**
     * Static, so one setting governs wrapping for every instance.
     */
    public static boolean wrapAtSpaces = true;
    private String text;

    public Text() {}

    // 对Java String 封装
    public Text(String s) { text = s; }

    public final String getText() { return text; }

    /**
     * No copy is made when either text is null: a null receiver yields u itself, and a null u.text
     * yields this.
     */
    public final Text concat(Text u) {
        if (text == null)
            return u;
        if (u.text != null)
            return new Text(text.concat(u.text));
        else return this;
    }

    private char charAt(int i) { return text.charAt(i); }

    public final boolean equalsText(Text u1) { return text.equals(u1.text); }

    public final int length() { return text.length(); }

    public final Text substring(int i, int j) { return new Text(text.substring(i, j)); }

    /**
     * Strips only ' ' characters. Empty or all-space text comes back as the same object.
     */
    private Text trim() {
        int len = text.length();
        if (len > 0) {
            int x1;
            for (x1 = 0; x1 < len && charAt(x1) == ' '; x1++);
            int j = len-1;
            for (; j > 0 && charAt(j) == ' '; j--);
            if (x1 >= 0 && j < len && x1 <= j)
                return substring(x1, j+1);
        }
        return this;
    }

    public final Text[] wrap(int i, TextRenderer tr) { return wrapText(i, tr); }

    public final Text[] wrapText(int i, TextRenderer tr) {
        // Without a renderer no width can be measured, so null is returned.
        if (tr != null) {
            Vector vt = new Vector();
            int len = text.length();
            int x1 = 0;
            // The do-while runs once even for empty text, giving one empty line. A trailing
            // newline adds no extra line because x1 then equals len.
            do {
                int j = text.indexOf('\n', x1);
                if (j == -1) j = len;
                vt.addElement(substring(x1, j).trim());
                x1 = j+1;
            } while (x1 < len);
            // Walks backwards so that pieces inserted at i1 do not shift lines still waiting to be
            // processed; empty lines are kept unchanged.
            for (int i1 = vt.size()-1; i1 >= 0; i1--) {
                Text u1 = (Text)vt.elementAt(i1);
                if (u1 != null && u1.text.length() > 0) {
                    vt.removeElementAt(i1);
                    int len2 = u1.text.length();
                    int i2 = 0;
                    int j2 = i1;
                    for (int i3 = 0; i3 < len2; i3++) {
                        // In word mode only spaces and the final character are tried as break
                        // points.
                        if (u1.charAt(i3) != ' ' && i3 != len2-1 && wrapAtSpaces)
                            continue;
                        int j3 = i3;
                        // At a space the space is excluded from the candidate; at the last
                        // character, or in character mode, the current character is included.
                        if (i3 == len2-1 || !wrapAtSpaces)
                            j3++;
                        Text u2 = u1.substring(i2, j3);
                        if (tr.measureWidth(u2) > i) {
                            if (!wrapAtSpaces) {
                                j3 = u2.text.length()-1;
                                vt.insertElementAt(u2.substring(0, j3), j2);
                                i2 += j3;
                            } else {
                                // For "ab cd ef" where the whole line is too wide, k=5 gives "ab
                                // cd". Scanning resumes after that space, and "ef" is added at the
                                // end.
                                int k = u2.text.lastIndexOf(' ');
                                if (k >= 0) {
                                    vt.insertElementAt(u2.substring(0, k), j2);
                                    i3 = i2 + k;
                                } else {
                                    // A single word wider than the limit is kept whole on its own
                                    // line.
                                    vt.insertElementAt(u2, j2);
                                }
                                i2 = i3+1;
                            }
                            j2++;
                        } else if (i3 == len2-1)
                            vt.insertElementAt(u2, j2);
                    }
                }
            }
            Text avt[] = new Text[vt.size()];
            for (int i2 = 0; i2 < avt.length; i2++)
                avt[i2] = (Text)vt.elementAt(i2);
            return avt;
        } else return null;
    }
}
