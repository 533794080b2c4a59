import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Full-screen canvas: paints the current scene and hands the keys to the controller
public class MainCanvas extends Canvas {
    private GameController game;

    public MainCanvas(GameController game) {
        this.game = game;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        game.paintGame(g);
    }

    // A key with a game action becomes that action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8); soft keys
    // and digits keep their own codes.
    private int toCode(int keyCode) {
        int action = getGameAction(keyCode);
        return action != 0 ? action : keyCode;
    }

    protected void keyPressed(int keyCode) {
        int code = toCode(keyCode);
        game.handleKey(code);
        if (code == FIRE || keyCode == KEY_NUM5) {
            game.fireAction();
        }
    }

    protected void keyReleased(int keyCode) {
        int code = toCode(keyCode);
        game.handleKeyRelease(code);
        if (code == FIRE || keyCode == KEY_NUM5) {
            game.releaseAction();
        }
    }

    // Public because GameController.quit calls it; the music stops while the canvas is hidden.
    public void hideNotify() {
        game.stopSound();
    }
}
