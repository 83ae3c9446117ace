/*
 * Holds actors in a Vector that starts at capacity 20 and grows by 20, and draws them in insertion
 * order.
 */
import java.util.Vector;

abstract class ComponentList extends Globals {

    public final void addItem(Actor obj) {
        items.addElement(obj);
    }

    public final void removeItem(int index) {
        items.removeElementAt(index);
    }

    public final void drawAll() {
        for (int i = 0; i < items.size(); i++) {
            ((Actor) items.elementAt(i)).draw();
        }
    }

    Vector items = new Vector(20, 20);
}
