/*
 * Holds the active effects. The constructor initializes Effect, update steps each effect and
 * removes inactive ones in place, draw paints the rest, and clear empties the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameObjectList {
	private Vector items = new Vector();

	public GameObjectList() {
		Effect.init();
	}

	public void update() {
		for (int i = 0; i < items.size();) {
			Effect effect = (Effect) items.elementAt(i);
			effect.update();
			if (effect.active) {
				i++;
			} else {
				items.removeElementAt(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < items.size(); i++) {
			((Effect) items.elementAt(i)).draw(g);
		}
	}

	public void clear() {
		items.removeAllElements();
	}
}
