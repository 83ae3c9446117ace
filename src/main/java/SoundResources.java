/*
 * Maps numeric sound ids to resource paths. populateSounds fills the table, and getSoundPath adds
 * a leading "/" and, for names starting with an underscore, the current language's folder.
 */
import java.util.Hashtable;

public final class SoundResources {

	/**
	 * Public and mutable, so code outside this class can add or replace entries directly.
	 */
	public static Hashtable soundTable = new Hashtable();

	public static void populateSounds(){
		soundTable.put(new Integer(2130706432), "joyco.mp3");
		soundTable.put(new Integer(2130706437), "menu.mp3");
		soundTable.put(new Integer(2130706448), "intro.mp3");
		soundTable.put(new Integer(2130706464), "fase1.mp3");
		soundTable.put(new Integer(2130706480), "fase2.mp3");
		soundTable.put(new Integer(2130706496), "cortinilla2.mp3");
		soundTable.put(new Integer(2130706512), "menuOp.mp3");
		soundTable.put(new Integer(2130706528), "exp_pl1.mp3");
		soundTable.put(new Integer(2130706544), "gameover.mp3");
	}

	public static String getSoundPath(int id){
		// An unknown id, or any id looked up before populateSounds runs, gives null, and
		// startsWith then throws NullPointerException.
		String path = (String)soundTable.get(new Integer(id));
		// names starting with "_" live in the current language's folder
		if (path.startsWith("_")){
			path = GameView.currentLanguage.getText() + "/" + path;
		}
		// For example, id 2130706464 gives "/fase1.mp3".
		return "/" + path;
	}

}
