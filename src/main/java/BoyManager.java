/*
 * Owns the current level's boys: loadBoys refills the list from LevelData, and update steps each
 * boy and drops those that turn inactive.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BoyManager {
	public Vector boys;
	private GameScene game;

	public BoyManager(GameScene game) {
		this.game = game;
		boys = new Vector();
	}

	public void loadBoys() {
		Boy.loadImages();
		boys.removeAllElements();
		Boy[] list = LevelData.createBoys(game.level);
		for (int i = 0; i < list.length; i++) {
			boys.addElement(list[i]);
		}
	}

	public void update() {
		for (int i = 0; i < boys.size();) {
			Boy boy = (Boy) boys.elementAt(i);
			boy.update();
			if (boy.active) {
				i++;
			} else {
				// The index is not advanced after a removal, because the next boy shifts into slot
				// i.
				boys.removeElementAt(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < boys.size(); i++) {
			((Boy) boys.elementAt(i)).draw(g);
		}
	}
}
