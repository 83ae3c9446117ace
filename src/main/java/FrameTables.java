/*
 * Keeps two static lookup tables that initTables must fill before any lookup. One maps each
 * language's text to its own 42-slot Text array, and the other maps frame codes 0 to 40 to the
 * same number. getFrames finds a language's array by its text, and lookupIndex turns a frame code
 * into an index. Both tables are raw Hashtables shared by every caller.
 */
import java.util.Hashtable;

public final class FrameTables {

	/**
	 * Integer frame code to Integer index; every entry that initTables adds maps a value to
	 * itself.
	 */
	private static Hashtable indexMap = new Hashtable();
	/**
	 * Keyed by a language's getText() string rather than by the Text object, so any Text with
	 * equal text finds the same array.
	 */
	private static Hashtable frameTables = new Hashtable();

	public static void initTables(){
		// Each array starts with all 42 slots null. Calling initTables again replaces every array
		// with a new empty one.
		frameTables.put(GameView.english.getText(), new Text[42]);
		frameTables.put(GameView.spanish.getText(), new Text[42]);
		frameTables.put(GameView.chinese.getText(), new Text[42]);
		frameTables.put(GameView.russian.getText(), new Text[42]);

		// Identity entries for codes 0 through 40, so lookupIndex(7) returns 7.
		indexMap.put(new Integer(0), new Integer(0));
		indexMap.put(new Integer(1), new Integer(1));
		indexMap.put(new Integer(2), new Integer(2));
		indexMap.put(new Integer(3), new Integer(3));
		indexMap.put(new Integer(4), new Integer(4));
		indexMap.put(new Integer(5), new Integer(5));
		indexMap.put(new Integer(6), new Integer(6));
		indexMap.put(new Integer(7), new Integer(7));
		indexMap.put(new Integer(8), new Integer(8));
		indexMap.put(new Integer(9), new Integer(9));
		indexMap.put(new Integer(10), new Integer(10));
		indexMap.put(new Integer(11), new Integer(11));
		indexMap.put(new Integer(12), new Integer(12));
		indexMap.put(new Integer(13), new Integer(13));
		indexMap.put(new Integer(14), new Integer(14));
		indexMap.put(new Integer(15), new Integer(15));
		indexMap.put(new Integer(16), new Integer(16));
		indexMap.put(new Integer(17), new Integer(17));
		indexMap.put(new Integer(18), new Integer(18));
		indexMap.put(new Integer(19), new Integer(19));
		indexMap.put(new Integer(20), new Integer(20));
		indexMap.put(new Integer(21), new Integer(21));
		indexMap.put(new Integer(22), new Integer(22));
		indexMap.put(new Integer(23), new Integer(23));
		indexMap.put(new Integer(24), new Integer(24));
		indexMap.put(new Integer(25), new Integer(25));
		indexMap.put(new Integer(26), new Integer(26));
		indexMap.put(new Integer(27), new Integer(27));
		indexMap.put(new Integer(28), new Integer(28));
		indexMap.put(new Integer(29), new Integer(29));
		indexMap.put(new Integer(30), new Integer(30));
		indexMap.put(new Integer(31), new Integer(31));
		indexMap.put(new Integer(32), new Integer(32));
		indexMap.put(new Integer(33), new Integer(33));
		indexMap.put(new Integer(34), new Integer(34));
		indexMap.put(new Integer(35), new Integer(35));
		indexMap.put(new Integer(36), new Integer(36));
		indexMap.put(new Integer(37), new Integer(37));
		indexMap.put(new Integer(38), new Integer(38));
		indexMap.put(new Integer(39), new Integer(39));
		indexMap.put(new Integer(40), new Integer(40));
	}

	public static Text[] getFrames(Text lang){
		// Returns the stored array itself, not a copy, or null for a language whose text
		// initTables did not register.
		return (Text[])frameTables.get(lang.getText());
	}

	public static int lookupIndex(int frameCode){
		// A code with no entry, such as 41, or any code before initTables runs, makes get return
		// null, and the unboxing then throws NullPointerException.
		return ((Integer)indexMap.get(new Integer(frameCode))).intValue();
	}

}
