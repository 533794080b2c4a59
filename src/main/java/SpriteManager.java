import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteManager {

	private Vector sprites = new Vector();

	public void update() {
		// Updates every sprite and drops those that are no longer active
		int i = 0;
		while (i < sprites.size()) {
			Sprite2 s = (Sprite2) this.sprites.elementAt(i);
			s.update();
			// Advance only for kept sprites; removeElementAt shifts the next one into slot i.
			if (s.active == true) {
				i++;
			} else {
				this.sprites.removeElementAt(i);

			}
		}
	}

	public void paint(Graphics g) {
		// Drawn in insertion order, so later-added sprites appear on top.
		for (int i = 0; i < this.sprites.size(); i++) {
			((Sprite2) this.sprites.elementAt(i)).paint(g);
		}
	}

	public void clear() {
		this.sprites.removeAllElements();
	}

	public void add(Sprite2 s) {
		this.sprites.addElement(s);
	}

	public void spawn(int x, int y, int type) {
		Sprite2 s = new Sprite2(x, y, type);
		add(s);
	}
}
