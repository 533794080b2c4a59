/*
 * Contract for a game screen driven by state, keys, updates and drawing.
 */
import javax.microedition.lcdui.Graphics;

public interface Screen {
	void setState(byte stateId);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void update();

	void draw(Graphics g);
}
