/*
 * A splash screen that fills a 240 by 320 area and centers an image on it; update walks through
 * its own steps and then hands off to the menu scene.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen implements Screen {
	private byte state;
	public Image splashImage;
	private GameController game;

	public SplashScreen(GameController controller) {
		// Starts at the last step, so the first update goes straight to the menu hand-off; steps 1
		// to 3 each reload the image and wait one second before moving on.
		state = 4;
		game = controller;
	}

	@Override
	public void draw(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, 240, 320);
		if (splashImage != null) {
			g.drawImage(splashImage, 120, 160, 3);
		}
	}

	@Override
	public void keyPressed(int keyCode) {
	}

	@Override
	public void keyReleased(int keyCode) {
	}

	@Override
	public void update() {
		switch (state) {
		case 1:
			splashImage = GameUtils.loadImage("/images/splash.png");
			game.sleepFrame(1000L);
			state = 2;
			break;
		case 2:
			splashImage = null;
			splashImage = GameUtils.loadImage("/images/splash.png");
			game.sleepFrame(1000L);
			state = 3;
			break;
		case 3:
			splashImage = null;
			splashImage = GameUtils.loadImage("/images/splash.png");
			game.sleepFrame(1000L);
			state = 4;
			break;
		case 4:
			splashImage = null;
			splashImage = GameUtils.loadImage("/images/splash.png");
			game.sleepFrame(1000L);
			// After the wait, the menu scene is switched to state 0, and the new-game prompt opens
			// only if no start11 record exists.
			game.getMenuScene().setState((byte) 0);
			if (!GameMenu.hasSavedName("start11")) {
				GameMenu.startNewGame();
			}
			return;
		default:
			return;
		}
	}

	@Override
	public void setState(byte stateId) {
	}
}
