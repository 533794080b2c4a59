/*
 * Runs a MIDlet game. It owns the display, the canvas and the lazily built scenes. A loop thread
 * updates whichever scene the state byte picks, and paint and key calls go either to that scene or
 * to the GameMenu overlay. The constructor shows the canvas in splash state and starts the loop
 * thread. pause and resume switch between the menu and game scenes under the same object lock that
 * currentScene takes, and quit stops the loop and ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Game application controller
public class GameController implements Runnable, StateListener {

    /**
     * 0 picks the menu scene, 1 the game scene and 2 the splash scene, and currentScene returns
     * null for any other value. fireAction and releaseAction act only in state 1.
     */
    private byte state;

    private Screen splashScene;
    private Screen menuScene;
    private Screen gameScene;
    private MainCanvas canvas;
    private Display display;
    private MIDlet midlet;
    private HelpScene helpScene;
    /**
     * Written by quit and read by the loop thread; being volatile, the loop sees the change on its
     * next check.
     */
    private volatile boolean stopped;
    private SoundPlayer soundPlayer;

    public GameController(MIDlet midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        // Start in splash state so the first scene the loop updates is the splash screen.
        this.state = 2;
        this.display.setCurrent(getCanvas());
        // The loop thread starts here, before the GameMenu setup below runs.
        new Thread(this).start();
        GameMenu.setListener(this);
        GameMenu.setScreenSize(240, 320);
    }

    public void pause() {
        // This is the same lock currentScene holds, so the state cannot change while it picks a
        // scene.
        synchronized (this) {
            this.state = 0;
        }
    }

    public void resume() {
        synchronized (this) {
            this.state = 1;
        }
    }

    public Screen currentScene() {
        synchronized (this) {
            switch (this.state) {
                case 0:
                    return getMenuScene();
                case 1:
                    return getGameScene();
                case 2:
                    return getSplashScene();
                default:
                    return null;
            }
        }
    }

    public Display getDisplay() {
        return this.display;
    }

    public void run() {
        stopped = false;
        // While the canvas is shown the loop never sleeps itself; sleepFrame is where this class
        // pauses the thread. Scenes update only while the canvas is shown; until then the loop
        // waits 5 ms a turn, so it reads the canvas afresh and does not spin.
        while (!this.stopped) {
            if (getCanvas().isShown()) {
                currentScene().update();
            } else {
                GameUtils.sleep(5L);
            }
        }
    }

    public void quit() {
        getCanvas().hideNotify();
        // Setting the flag lets run finish its current turn and leave the loop; notifyDestroyed
        // then tells the platform the MIDlet is done.
        stopped = true;
        this.midlet.notifyDestroyed();
    }

    public MainCanvas getCanvas() {
        // Built on first use and kept; the constructor's call is the one that creates it.
        if (this.canvas == null) {
            this.canvas = new MainCanvas(this);
        }
        return this.canvas;
    }

    public Screen getSplashScene() {
        if (this.splashScene == null) {
            this.splashScene = new SplashScreen(this);
        }
        return this.splashScene;
    }

    public Screen getMenuScene() {
        if (this.menuScene == null) {
            this.menuScene = new MenuCanvas(this);
        }
        return this.menuScene;
    }

    public Screen getGameScene() {
        if (this.gameScene == null) {
            this.gameScene = new GameScene(this);
        }
        return this.gameScene;
    }

    public HelpScene getHelpScene() {
        if (this.helpScene == null) {
            this.helpScene = new HelpScene(this);
        }
        return this.helpScene;
    }

    /**
     * Asks for a repaint, then sleeps. A zero or negative frameTime still sleeps 5 ms, so
     * sleepFrame(0) and sleepFrame(-8) both wait 5 ms and the calling thread always yields.
     */
    public void sleepFrame(long frameTime) {
        getCanvas().repaint();
        if (frameTime > 0) {
            GameUtils.sleep(frameTime);
        } else {
            GameUtils.sleep(5L);
        }
    }

    public void fireAction() {
        if (this.state == 1) {
            ((GameScene) getGameScene()).fire();
        }
    }

    public void releaseAction() {
        if (this.state == 1) {
            ((GameScene) getGameScene()).release();
        }
    }

    public void paintGame(Graphics g) {
        if (currentScene() != null) {
            // The scene draws first, then the GameMenu overlay on top of it: the menu if it is
            // visible, otherwise the pending screen.
            g.setFont(GameUtils.font);
            currentScene().draw(g);
            if (GameMenu.isVisible()) {
                GameMenu.paintMenu(g);
            } else if (GameMenu.isPending()) {
                GameMenu.paintScreen(g);
            }
        }
    }

    public void changeState(int state, byte menuItem) {
        if (state == 1) {
            // Item 3 in state 1 stores the name pair and drops the splash scene and its image. The
            // cast below expects getSplashScene to have built the scene already, since the field
            // is read directly.
            if (menuItem == 3) {
                GameMenu.saveName("start11", "start11");
                ((SplashScreen) this.splashScene).splashImage = null;
                // With the field cleared, a later getSplashScene builds a new SplashScreen.
                this.splashScene = null;
            }
        } else if (state == 2 || state == 1001) {
            // Item 3 in state 2 or 1001 ends the game; any other pair of values does nothing.
            if (menuItem == 3) {
                quit();
            }
        }
    }

    public void draw(Graphics g) {
        // Reads the field directly, so getSplashScene must have run first.
        this.splashScene.draw(g);
    }

    public void handleKey(int keyCode) {
        // While a GameMenu screen is pending it takes every key and the scene gets none; codes -6
        // and -7 are passed on as 1000 and 1001.
        if (GameMenu.isPending()) {
            if (keyCode == -6) {
                GameMenu.handleKeyPressed(1000);
            } else if (keyCode == -7) {
                GameMenu.handleKeyPressed(1001);
            } else {
                GameMenu.handleKeyPressed(keyCode);
            }
        } else if (currentScene() != null) {
            currentScene().keyPressed(keyCode);
        }
    }

    public void handleKeyRelease(int keyCode) {
        // Releases skip the GameMenu check and always reach the current scene.
        if (currentScene() != null) {
            currentScene().keyReleased(keyCode);
        }
    }

    private SoundPlayer getSoundPlayer() {
        if (this.soundPlayer == null) {
            this.soundPlayer = new SoundPlayer();
        }
        return this.soundPlayer;
    }

    public void playSound() {
        // With sound off this returns before the player exists, so no SoundPlayer is built until
        // sound is on.
        if (!GameUtils.soundOn) {
            return;
        }
        getSoundPlayer().play("start", -1);
    }

    public void stopSound() {
        // Also gated by soundOn, so stopping never creates a player just to stop it.
        if (!GameUtils.soundOn) {
            return;
        }
        getSoundPlayer().stop();
    }
}
