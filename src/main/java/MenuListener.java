// What a screen hears from its menus: an item pressed, an item chosen (true when the menu
// was closed by it), an item scrolled into view, and a scroll arrow pressed.
public interface MenuListener {

	boolean itemPressed(int index);

	/**
	 * The menu is passed so the listener can hide it, as the language choice does.
	 */
	boolean itemChosen(ScrollMenu menu, int index);

	boolean itemShown(int index);

	boolean scrolled();

}
