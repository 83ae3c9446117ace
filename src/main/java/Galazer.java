import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the host starts: it creates the game's view once and sets it going.
public final class Galazer extends MIDlet {
	private GameView view;

	protected void startApp() {
		if (view == null) {
			view = new GameView(this);
			Display.getDisplay(this).setCurrent(view);
			view.startGame();
		} else {
			view.resume();
		}
	}

	protected void pauseApp() {
		view.pause();
	}

	protected void destroyApp(boolean unconditional) {
		view.stopGame();
	}
}
