/*
 * Keeps ScoreMark sprites in a Vector, updating and painting them in insertion order each frame;
 * spawn appends a new mark for a position and point value.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteManager {

	private Vector sprites = new Vector();

	public void update() {
		// Updates every sprite and drops those that are no longer active
		int i = 0;
		while (i < sprites.size()) {
			ScoreMark s = (ScoreMark) this.sprites.elementAt(i);
			s.update();
			if (s.active) {
				// The index advances only for kept sprites, because removal shifts the next sprite
				// into slot i.
				i++;
			} else {
				this.sprites.removeElementAt(i);

			}
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < this.sprites.size(); i++) {
			((ScoreMark) this.sprites.elementAt(i)).paint(g);
		}
	}

	public void clear() {
		this.sprites.removeAllElements();
	}

	public void add(ScoreMark s) {
		this.sprites.addElement(s);
	}

	public void spawn(int x, int y, int points) {
		add(new ScoreMark(x, y, points));
	}
}
