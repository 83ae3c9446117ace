/*
 * Maps numeric image ids to resource paths. populateImages fills a static Hashtable with file
 * names, and getImagePath turns an id into a path that starts with "/". Names beginning with an
 * underscore are placed under a folder named after the current language's text, so one id can
 * resolve to a different file in each language.
 */
import java.util.Hashtable;

public final class ImageResources {

	/**
	 * Written only by populateImages; calling it again puts the same names back under the same
	 * keys.
	 */
	private static Hashtable imageTable = new Hashtable();

	public static void populateImages(){
		imageTable.put(new Integer(2130706433), "buyb.png");
		imageTable.put(new Integer(2130706436), "advert.jpg");
		imageTable.put(new Integer(2130706448), "logo1.png");
		imageTable.put(new Integer(2130706464), "splash.jpg");
		imageTable.put(new Integer(2130706480), "logo.png");
		imageTable.put(new Integer(2130706544), "win.png");
		imageTable.put(new Integer(2130706560), "boton.png");
		imageTable.put(new Integer(2130706576), "boton_left.png");
		imageTable.put(new Integer(2130706592), "boton_right.png");
		imageTable.put(new Integer(2130706608), "up.png");
		imageTable.put(new Integer(2130706624), "down.png");
		imageTable.put(new Integer(2130706640), "left.png");
		imageTable.put(new Integer(2130706656), "right.png");
		imageTable.put(new Integer(2130706688), "player.png");
		imageTable.put(new Integer(2130706704), "fuego.png");
		imageTable.put(new Integer(2130706720), "disp1.png");
		imageTable.put(new Integer(2130706736), "disp2.png");
		imageTable.put(new Integer(2130706752), "exp1.png");
		imageTable.put(new Integer(2130706768), "puntos.png");
		imageTable.put(new Integer(2130706770), "_score.png");
		imageTable.put(new Integer(2130706773), "_level.png");
		imageTable.put(new Integer(2130706784), "vida.png");
		imageTable.put(new Integer(2130706800), "enem1.png");
		imageTable.put(new Integer(2130706816), "enem2.png");
		imageTable.put(new Integer(2130706832), "enem3.png");
		imageTable.put(new Integer(2130706848), "enem4.png");
		imageTable.put(new Integer(2130706864), "enem5.png");
		imageTable.put(new Integer(2130706880), "_gameover.png");
		imageTable.put(new Integer(2130706944), "fondo1.jpg");
		imageTable.put(new Integer(2130706960), "fondo2.jpg");
		imageTable.put(new Integer(2130706976), "fondo3.jpg");
		imageTable.put(new Integer(2130706992), "fondo4.jpg");
		imageTable.put(new Integer(2130707216), "control.jpg");
		imageTable.put(new Integer(2130707232), "controlpl.jpg");
		imageTable.put(new Integer(2130707248), "controlpr.jpg");
	}

	public static String getImagePath(int id){
		// An id missing from the table, or any id requested before populateImages runs, gives null
		// here, and startsWith then throws NullPointerException.
		String path = (String)imageTable.get(new Integer(id));
		// names starting with "_" live in the current language's folder
		if (path.startsWith("_")){
			// The underscore stays in the file name: with language text L, id 2130706770 gives
			// "/L/_score.png".
			path = GameView.currentLanguage.getText() + "/" + path;
		}
		// Names without an underscore only gain the leading slash, so id 2130706688 gives
		// "/player.png".
		return "/" + path;
	}

}
