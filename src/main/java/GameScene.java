import javax.microedition.lcdui.Graphics;

/**
 * The scene the game is played in. state: 0 a level is to load, 1 playing, 7 level cleared (set by
 * Player), 8 the player has died. lives is the count that the HUD shows.
 */
public class GameScene implements Screen {
    public int level;
    public int score;
    public int lives;
    public int state;
    public Player player;
    public StageRenderer stageRenderer;
    public ToolManager toolManager;   // Items and balls
    public SpriteManager markManager; // "+100" marks
    private BoyManager boyManager;
    private MessageBox messageBox = new MessageBox();
    private GameController gameHost;

    public GameScene(GameController gameHost) {
        this.gameHost = gameHost;
        Sprite.game = this;
        player = new Player();
        stageRenderer = new StageRenderer(this);
        toolManager = new ToolManager(this);
        markManager = new SpriteManager();
        boyManager = new BoyManager(this);
    }

    public void setState(byte stateId) {
        // 3 starts a new game; 4 goes on where the game stood.
        if (stateId == 3) {
            level = 1;
            score = 0;
            lives = 3;
            state = 0;
        }
        gameHost.resume();
        gameHost.playSound();
    }

    // Called from inside BoyManager.update, so the level loads again in update.
    public void onPlayerDeath() {
        lives--;
        state = 8;
    }

    // Fire or 5 beside a ball pushes it.
    public void fire() {
        if (player.isBlockedByObject(toolManager)) {
            player.speed = 4;
            player.frame = 0;
        }
    }

    public void release() {
        if (player.speed == 4) {
            player.resetState();
        }
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -6) { // 左软键:菜单
            gameHost.getMenuScene().setState((byte) 1);
            gameHost.stopSound();
        } else {
            player.onKeyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        player.onKeyReleased(keyCode);
    }

    public void update() {
        switch (state) {
            case 0:
                loadLevel();
                break;
            case 1:
                player.update();
                toolManager.update();
                boyManager.update();
                markManager.update();
                stageRenderer.updateCamera();
                if (stageRenderer.touchesDoor()) {
                    player.speed = 3;
                }
                break;
            case 7:
                messageBox.setMessage((byte) 3);
                gameHost.sleepFrame(2000L);
                lives++;
                level++;
                endLevel(level > 4);
                break;
            case 8:
                // The death image shows for a second.
                gameHost.sleepFrame(1000L);
                endLevel(lives < 0);
                break;
        }
        gameHost.sleepFrame(100L);
    }

    // The next level loads, or the main menu comes back when the game is over.
    private void endLevel(boolean gameOver) {
        if (gameOver) {
            gameHost.stopSound();
            gameHost.getMenuScene().setState((byte) 0);
        } else {
            state = 0;
        }
    }

    private void loadLevel() {
        messageBox.setMessage((byte) 1);
        gameHost.sleepFrame(100L);
        player.reset();
        stageRenderer.loadLevel();
        toolManager.reset();
        boyManager.loadBoys();
        markManager.clear();
        messageBox.clear();
        state = 1;
    }

    public void draw(Graphics g) {
        // Before the first level has loaded only the message shows.
        if (stageRenderer.currentTiles != null) {
            stageRenderer.drawBackground(g);
            toolManager.draw(g);
            boyManager.draw(g);
            player.draw(g);
            markManager.paint(g);
            stageRenderer.drawHud(g);
        }
        messageBox.draw(g);
    }
}
