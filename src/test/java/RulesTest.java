/*
 * Checks Player, ToolSprite and StageRenderer rules by calling their methods directly on the
 * game's level 1 objects, shared by every test. Tiles are rows of {x, y, kind}; the cases show
 * kind 1 as a block, 7 a rope, 8 a plank, 9 a chest, and 10 and 11 doors and pots. place sets
 * mode, where 2 faces right and 1 left, the position and the idle speed 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules the jobs rest on, run on the game's own player, balls and renderer while the in-game
// menu holds the game still.
public class RulesTest {
    private static GameScene game;
    private static Player player;

    @BeforeClass
    public static void pauseLevelOne() {
        Phone.bootToMenu();
        game = Phone.newGame();
        player = game.player;
        Phone.press(Phone.LEFT_SOFT);
    }

    private static void place(int mode, int x, int y) {
        player.mode = mode;
        player.x = x;
        player.y = y;
        player.speed = 1;
    }

    @Test
    public void checkFallFindsSupportOrSetsFalling() {
        // Feet within reach of a block's top at 262 snap to 263 and stop the fall; a plank at 200
        // gives 201, and a rope at x 100 is grabbed from x 93.
        place(2, 90, 265);
        assertFalse("a block under the feet", player.checkFall(new int[][] { { 100, 262, 1 } }));
        assertEquals("snapped onto the block", 263, player.y);
        assertEquals(0, player.fallSpeed);

        place(1, 95, 203);
        assertFalse("a plank", player.checkFall(new int[][] { { 100, 200, 8 } }));
        assertEquals(201, player.y);

        place(2, 93, 210);
        assertFalse("a rope in reach", player.checkFall(new int[][] { { 100, 162, 7 } }));
        assertEquals(7, player.speed);

        place(2, 200, 200);
        // falling is static, so it is cleared first to show that checkFall sets it when no tile
        // lies under x 200.
        Player.falling = false;
        assertTrue("nothing below", player.checkFall(new int[][] { { 100, 262, 1 }, { 100, 200, 8 } }));
        assertTrue(Player.falling);
    }

    @Test
    public void isPathClearReportsContactAndTakesTheRope() {
        place(2, 80, 270);
        // Facing right at x 80 the body meets the block at 100; facing left from the same spot it
        // does not.
        assertFalse("body against a block", player.isPathClear(new int[][] { { 100, 262, 1 } }));
        place(1, 80, 270);
        assertTrue("facing away, the body strip misses it", player.isPathClear(new int[][] { { 100, 262, 1 } }));
        assertTrue("doors and pots never block", player.isPathClear(new int[][] { { 80, 262, 10 }, { 80, 262, 11 } }));

        // Walking into the rope at x 100 grabs it and moves the player to 93, 7 px left of it.
        place(1, 100, 210);
        assertFalse(player.isPathClear(new int[][] { { 100, 162, 7 } }));
        assertEquals("on the rope", 7, player.speed);
        assertEquals("centred on it", 93, player.x);
    }

    @Test
    public void onlyTheHeldRopeMovesThePlayer() {
        // Level 1's rows with the held rope at x 100 and another far off put in
        int[][] tiles = game.stageRenderer.currentTiles.clone();
        // clone copies only the outer array, so swapping rows 0 and 1 leaves currentTiles as it
        // was.
        tiles[0] = new int[] { 100, 162, 7 };
        tiles[1] = new int[] { 600, 100, 7 };
        place(2, 93, 200);
        player.speed = 7;
        player.onKeyPressed(Canvas.KEY_NUM2);
        player.adjustOnRope(tiles, player.mode);
        assertEquals("2 px up", 198, player.y);

        // The other rope now reaches lower, but at 214, the held rope's foot, down still moves
        // nothing.
        tiles[1] = new int[] { 600, 200, 7 };
        player.y = 214;
        player.onKeyPressed(Canvas.KEY_NUM8);
        player.adjustOnRope(tiles, player.mode);
        assertEquals("still at the held rope's foot", 214, player.y);
    }

    @Test
    public void isSideClearIsFalseWhenATileTouchesTheFacingSide() {
        int[][] block = { { 100, 262, 1 } };
        // Facing right, x 75 touches the block at 100 and x 70 does not; facing left, 125 touches
        // it; on its top at 263 nothing blocks.
        place(2, 75, 285);
        assertFalse("a block ahead", player.isSideClear(block));
        place(2, 70, 285);
        assertTrue("a step short of it", player.isSideClear(block));
        place(1, 125, 285);
        assertFalse("a block behind, facing it", player.isSideClear(block));
        place(2, 75, 263);
        assertTrue("standing on its top", player.isSideClear(block));
        place(2, 60, 300);
        assertFalse("a chest ahead", player.isSideClear(new int[][] { { 85, 210, 9 } }));
        place(2, 60, 245);
        assertFalse("a plank ahead", player.isSideClear(new int[][] { { 85, 240, 8 } }));
    }

    @Test
    public void planksAreCeilings() {
        int[][] tiles = game.stageRenderer.currentTiles; // level 1 has a plank at {493, 242}
        // At y 270 the head is inside the plank at 242; at 285 it is below it and at 243 on top.
        place(2, 490, 270);
        assertFalse("the head through the plank", player.isCeilingClear(tiles));
        place(2, 490, 285);
        assertTrue("below it", player.isCeilingClear(tiles));
        place(2, 490, 243);
        assertTrue("standing on it", player.isCeilingClear(tiles));
    }

    @Test
    public void pushedBallsStopAtBlocks() {
        // A pushed ball snaps 24 px left or 31 px right of a block's x, and 49 px right of a
        // chest's; each blocked case sets the shared player's pushBlocked.
        ToolSprite ball = new ToolSprite(7, 80, 285);
        assertFalse(ball.adjustForBlocks(new int[][] { { 100, 262, 1 } }));
        assertEquals("snapped to the block's left", 76, ball.x);
        assertTrue(player.pushBlocked);

        ball.x = 120;
        assertFalse(ball.adjustForBlocks(new int[][] { { 100, 262, 1 } }));
        assertEquals("snapped to the block's right", 131, ball.x);

        ball.x = 110;
        assertFalse(ball.adjustForBlocks(new int[][] { { 100, 210, 9 } }));
        assertEquals("snapped to the chest's right", 149, ball.x);

        ball.x = 200;
        assertTrue("free to move", ball.adjustForBlocks(new int[][] { { 100, 262, 1 }, { 100, 240, 8 } }));
        assertFalse(player.pushBlocked);
        assertEquals(200, ball.x);
    }

    @Test
    public void ballsFallBounceAndSettleOnTheGround() {
        place(2, 20, 285);
        ToolSprite ball = new ToolSprite(7, 700, 200);
        int lowest = 0;
        int bounceTop = 999;
        // lowest tracks the deepest y; once it passes 275 the ball has hit the ground, and
        // bounceTop records how high it rises after that.
        for (int i = 0; i < 40; i++) {
            ball.update();
            lowest = Math.max(lowest, ball.y);
            if (lowest > 275) {
                bounceTop = Math.min(bounceTop, ball.y);
            }
        }
        assertTrue("bounced up off the ground", bounceTop < 260);
        assertTrue("settled on the ground", ball.y == 285 || ball.y == 288);

        // A ball resting on the plank at {493, 242} does not fall and reports blockedAbove.
        ToolSprite onPlank = new ToolSprite(7, 500, 242);
        onPlank.update();
        assertEquals("a ball on a plank stays", 242, onPlank.y);
        assertTrue(onPlank.blockedAbove);
    }

    @Test
    public void cameraClosesHalfTheGapAndStaysInTheLevel() {
        StageRenderer stage = game.stageRenderer;
        // Each update moves cameraX half way to the target, player x less 32 facing right or 112
        // facing left: (0 + 968) >> 1 = 484, then 726, then 807; in mode 7 the target stays at
        // 888, giving 847.
        stage.cameraX = 0;
        place(2, 1000, 285);
        stage.updateCamera();
        assertEquals("facing right, the player 32 px in", 484, stage.cameraX);
        stage.updateCamera();
        assertEquals(726, stage.cameraX);
        place(1, 1000, 285);
        stage.updateCamera();
        assertEquals("facing left, 112 px in", (726 + 888) >> 1, stage.cameraX);
        player.mode = 7;
        stage.updateCamera();
        assertEquals("on a rope the last target holds", (807 + 888) >> 1, stage.cameraX);

        // The result is clamped: x 10 would give -11 and stays at 0, and x 5000 stops at 2260.
        stage.cameraX = 0;
        place(2, 10, 285);
        stage.updateCamera();
        assertEquals(0, stage.cameraX);
        place(2, 5000, 285);
        stage.updateCamera();
        assertEquals(2260, stage.cameraX);
    }

    @Test
    public void numbersTakeTheirDigitCountInSevenPixelCells() {
        // Five digits in 7 px cells from x 10 fill x 10 to 44 on row 9, and x 45 stays black, so a
        // seven-digit number gets only five cells.
        Image img = Image.createImage(60, 20);
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 60, 20);
        StageRenderer.drawNumber(g, 1234567, 5, 10, 5);
        int[] row = new int[60];
        img.getRGB(row, 0, 60, 0, 9, 60, 1);
        int number = Phone.colour("/images/number.png");
        assertEquals(Phone.BLACK, row[9]);
        for (int x = 10; x < 45; x++) {
            assertEquals("x " + x, number, row[x]);
        }
        assertEquals("digits past the count are dropped", Phone.BLACK, row[45]);
    }
}
