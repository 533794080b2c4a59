/*
 * Plays the game end to end through Phone in one emulator booted once to the main menu. Before
 * every test newGame brings back the main menu and starts a new game, so each test begins on level
 * 1 as job1 checks. Tests run in name order, with job9 last because it destroys the MIDlet.
 * Helpers move the player by writing its fields while the game thread runs, and hold a key until a
 * condition holds or Phone.waitFor's 15 second limit fails the test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The game's jobs, each from a new game started in the main menu; exit comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    private GameScene game;

    @BeforeClass
    public static void boot() {
        Phone.bootToMenu();
    }

    @Before
    public void newGame() {
        // Only a screen that is neither menu gets the left soft key, which opens the in-game menu;
        // choosing its item 3 then lands on the main menu.
        if (!Phone.onScreen("/images/main.png")) {
            if (!Phone.onScreen("/images/game.png")) {
                Phone.press(Phone.LEFT_SOFT);
            }
            Phone.choose(3);
        }
        game = Phone.newGame();
    }

    // Puts the idle player down at (x, y), as the game thread runs
    private void put(int x, int y) {
        // No key is involved, so speed and mode stay as they were and the next frame goes on from
        // the new spot.
        game.player.x = x;
        game.player.y = y;
    }

    private ToolSprite ball(int x) {
        for (int i = 0; i < game.toolManager.sprites.size(); i++) {
            ToolSprite tool = (ToolSprite) game.toolManager.sprites.elementAt(i);
            // Balls are the tools whose speed is 7; matching x exactly finds a ball only before it
            // has been pushed.
            if (tool.speed == 7 && tool.x == x) {
                return tool;
            }
        }
        throw new AssertionError("no ball at " + x);
    }

    private void hold(int gameAction, String until, java.util.function.BooleanSupplier condition) {
        holdKey(Phone.key(gameAction), until, condition);
    }

    private void holdKey(int keyCode, String until, java.util.function.BooleanSupplier condition) {
        // Going through MainCanvas maps the code to its game action and, for fire or 5, also calls
        // the push action.
        Phone.canvas.keyPressed(keyCode);
        Phone.waitFor(until, condition);
        Phone.canvas.keyReleased(keyCode);
    }

    @Test
    public void job1NewGameStartsLevelOne() {
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        assertEquals(3, game.lives);
        assertEquals(20, game.player.x);
        assertEquals(285, game.player.y);
        // Level 1 starts with 21 tools; each pixel check compares a screen spot with the first
        // pixel of the image expected there.
        assertEquals(21, game.toolManager.sprites.size());
        int[] screen = Phone.screen();
        assertEquals("the boy at x 231", Phone.colour("/images/sleepboy.png"), Phone.pixel(screen, 235, 270));
        assertEquals("the HUD", Phone.colour("/images/front.png"), Phone.pixel(screen, 5, 300));
        assertEquals("the lives", Phone.colour("/images/number.png"), Phone.pixel(screen, 45, 305));
        assertEquals("the score", Phone.colour("/images/number.png"), Phone.pixel(screen, 160, 305));
    }

    @Test
    public void job2RunJumpLandAndClimbARope() {
        hold(Canvas.RIGHT, "the player stopped by the blocks", () -> game.player.x == 56);
        assertTrue("the camera follows", game.stageRenderer.cameraX > 0);
        Phone.waitFor("idle", () -> game.player.speed == 1);
        Phone.press(Canvas.KEY_NUM2);
        // Right is held through the jump until the player is past x 80 and his speed has left 5,
        // the airborne value job4 also sets.
        hold(Canvas.RIGHT, "a landing on the blocks", () -> game.player.x > 80 && game.player.speed != 5);
        Phone.waitFor("standing on a block", () -> game.player.y == 240 || game.player.y == 263);

        put(500, 200);
        // Dropped from y 200 over level 1's plank at x 493, the player must come to rest on its
        // top at y 243.
        Phone.waitFor("a landing on the plank", () -> game.player.y == 243 && game.player.speed == 1);

        // State 0 makes GameScene.update run loadLevel for the level set here, and loadLevel sets
        // state back to 1.
        game.level = 2;
        game.state = 0;
        Phone.waitFor("level 2", () -> game.state == 1);
        put(872, 210);
        // At x 872 on level 2 the player is within reach of a rope, so the game itself sets speed
        // 7.
        Phone.waitFor("on the rope", () -> game.player.speed == 7);
        hold(Canvas.UP, "the top of the rope", () -> game.player.y <= 172);
        hold(Canvas.DOWN, "the foot of the rope", () -> game.player.y >= 214);
        holdKey(Canvas.KEY_NUM6, "off the rope to the right", () -> game.player.x > 900);
        Phone.waitFor("down on the ground", () -> game.player.y == 285 && game.player.speed == 1);
    }

    @Test
    public void job3PickingUpAnItemScoresAndShowsAMark() {
        put(380, 285);
        Phone.waitFor("the camera on the player", () -> game.stageRenderer.cameraX >= 340);
        hold(Canvas.LEFT, "the item at x 352 picked up", () -> game.score == 100);
        Phone.waitFor("the item gone", () -> game.toolManager.sprites.size() == 20);
        int[] screen = Phone.screen();
        int number = Phone.colour("/images/number.png");
        // Only rows above y 290 are searched, so the HUD's own digits at y 305 cannot match.
        assertTrue("the +100 mark", Arrays.stream(Arrays.copyOf(screen, 240 * 290)).anyMatch(c -> c == number));
    }

    @Test
    public void job4BounceOnABallAndPushIt() {
        // Speed 5 and velocityY 1 put the player in the air at x 905, facing right, and the test
        // waits for a bounce above y 200.
        game.player.mode = 2;
        put(905, 250);
        game.player.velocityY = 1;
        game.player.speed = 5;
        Phone.waitFor("the super jump", () -> game.player.y < 200);

        ToolSprite ball = ball(1186);
        // The ball bounces the player for as long as he lands on it: put him down beside another.
        game.player.speed = 1;
        put(1150, 285);
        hold(Canvas.RIGHT, "the ball pushed by walking into it", () -> ball.x > 1186);
        // Waiting for speed 1 lets the push end before the next one starts 20 px left of the ball.
        Phone.waitFor("idle", () -> game.player.speed == 1);
        int before = ball.x;
        put(ball.x - 20, 285);
        hold(Canvas.FIRE, "the ball pushed with fire", () -> ball.x > before);
        Phone.waitFor("idle after fire", () -> game.player.speed == 1);
        int pushed = ball.x;
        put(ball.x - 20, 285);
        holdKey(Canvas.KEY_NUM5, "the ball pushed with 5", () -> ball.x > pushed);
        Phone.waitFor("idle after 5", () -> game.player.speed == 1);
    }

    @Test
    public void job5TouchingABoyCostsALife() {
        // The boy at x 231 kills the player: lives drop from 3 to 2, state 8 waits a second, and
        // the level reloads with him back at x 20.
        put(225, 285);
        Phone.waitFor("the level again", () -> game.lives == 2 && game.state == 1 && game.player.x == 20);

        // From 0 lives a death leaves -1, and endLevel then stops the music and returns to the
        // main menu.
        game.lives = 0;
        put(225, 285);
        Phone.waitFor("the main menu", () -> Phone.onScreen("/images/main.png"));
        assertEquals(-1, game.lives);
    }

    @Test
    public void job6TheDoorClearsTheLevel() {
        // Reaching the door at x 2255 clears level 1; state 7 adds a life, 3 to 4, and loads level
        // 2.
        put(2255, 285);
        Phone.waitFor("level 2", () -> game.level == 2 && game.state == 1);
        assertEquals(4, game.lives);
        assertEquals(20, game.player.x);

        game.level = 4;
        game.state = 0;
        Phone.waitFor("level 4", () -> game.state == 1);
        put(2180, 285);
        Phone.waitFor("the main menu after level 4", () -> Phone.onScreen("/images/main.png"));
    }

    @Test
    public void job7InGameMenuComesBackToTheGame() {
        hold(Canvas.RIGHT, "the player moved", () -> game.player.x == 56);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.onScreen("/images/game.png"));
        // The menu keeps its cursor: the first choose(1) opens settings, the second moves on to
        // item 2, a black text page, and two ups return to item 0, which resumes play.
        Phone.choose(1);
        assertTrue(Phone.onScreen("/images/set.png"));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.onScreen("/images/game.png"));
        Phone.choose(1);
        assertEquals(Phone.BLACK, Phone.pixel(Phone.screen(), 2, 2));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.onScreen("/images/game.png"));
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.FIRE);
        GameUtils.sleep(300);
        assertEquals("going on where the game stood", 56, game.player.x);
        assertEquals(1, game.state);
        assertFalse(Phone.onScreen("/images/game.png"));

        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(3);
        assertTrue(Phone.onScreen("/images/main.png"));
    }

    @Test
    public void job8MusicPlaysOnlyWithSoundOn() throws Exception {
        assertEquals(1, Phone.players().size());
        assertEquals(Player.STARTED, ((Player) Phone.players().get(0)).getState());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("stopped in the menu", 0, Phone.players().size());
        Phone.choose(1);
        // Down and fire in settings turn sound off; up and fire on the in-game menu then resume
        // the game with no player opened.
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.FIRE);
        assertFalse(GameUtils.soundOn);
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.FIRE);
        assertEquals(1, game.state);
        assertEquals(0, Phone.players().size());
    }

    @Test
    public void job9ExitFromTheGameMenu() {
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(4);
        Phone.waitFor("the MIDlet destroyed", Phone::isDestroyed);
    }
}
