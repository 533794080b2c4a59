/*
 * Creates one GameController, passing this MIDlet, on first start; pause and destroy do nothing.
 */
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    private GameController game;
    
    public void startApp() {
        // startApp can run again after a pause, so the controller is created only once.
        if (this.game == null) {
            this.game = new GameController(this);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
