/*
 * Callback that GameMenu uses to report request results and paint backgrounds.
 */
import javax.microedition.lcdui.Graphics;

public interface StateListener {
	void changeState(int stateId, byte phase);

	void draw(Graphics g);
}
