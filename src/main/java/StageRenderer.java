/*
 * Draws the scrolling level: repeated background segments, the tile table of the current level and
 * a HUD with lives and score. It also keeps a camera x that eases toward the player. The
 * constructor shifts every tile table down 112 px once and registers itself as Sprite.stage, and
 * loadLevel must run before any drawing to load the images and pick currentTiles for game.level.
 * updateCamera sets cameraX, which drawBackground, drawTiles and toScreenX subtract from world x,
 * while tile y is drawn as stored. The static drawNumber and drawDigit use the digit sheet that
 * loadLevel loads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Background, decorations, tiles renderer
public class StageRenderer {
    // Background segments [x, y, type]
    private final int[][] backgroundSegments = {
            {0, 0, 1},
            {176, 0, 1},
            {352, 0, 1},
            {528, 0, 2},
            {704, 0, 1},
            {880, 0, 1},
            {1056, 0, 1},
            {1232, 0, 2},
            {1408, 0, 1},
            {1584, 0, 1},
            {1760, 0, 1},
            {1936, 0, 2},
            {2112, 0, 1},
            {2288, 0, 1}
    };

    // Tile data for each level [x, y, tileType]
    private final int[][] level1Tiles = {
            {80, 150, 4}, {106, 150, 1}, {137, 150, 6}, {168, 150, 5},
            {110, 127, 2}, {144, 127, 4}, {128, 104, 3},
            {186, 70, 8}, {246, 55, 8}, {306, 75, 8}, {317, 150, 2},
            {362, 95, 8}, {437, 60, 8}, {477, 60, 8}, {493, 130, 8},
            {397, 115, 11}, {558, 104, 8}, {629, 115, 11}, {754, 70, 8},
            {827, 113, 8}, {871, 90, 8}, {724, 150, 1}, {724, 104, 2},
            {724, 127, 4}, {782, 150, 3}, {940, 75, 9}, {1010, 80, 8},
            {1066, 100, 8}, {1126, 150, 1}, {1272, 103, 8}, {1355, 103, 8},
            {1394, 70, 8}, {1448, 40, 8}, {1571, 110, 8}, {1488, 150, 1},
            {1523, 150, 2}, {1504, 127, 4}, {1725, 75, 9}, {1659, 150, 1},
            {1677, 127, 3}, {1695, 104, 5}, {1614, 85, 8}, {1800, 40, 8},
            {1840, 40, 8}, {1922, 90, 8}, {1840, 150, 1}, {1871, 150, 2},
            {1871, 127, 6}, {1902, 150, 4}, {1996, 150, 1}, {2030, 150, 2},
            {2064, 150, 3}, {2099, 150, 4}, {2011, 127, 5}, {2046, 127, 6},
            {2081, 127, 1}, {2026, 104, 3}, {2061, 104, 4}, {2051, 81, 2},
            {2232, 88, 10}
    };

    /**
     * Rows are [x, y, tileType], and y gets 112 added in the constructor. As drawTiles maps them,
     * types 1 to 6 are pieceSheet cells, 7 ladder, 8 block, 9 chest, 10 door and 11 pot.
     */
    private final int[][] level2Tiles = {
            {80, 150, 4}, {106, 150, 1}, {150, 110, 8},
            {216, 150, 3}, {247, 150, 5}, {280, 150, 2},
            {216, 127, 1}, {247, 127, 6}, {216, 104, 4},
            {332, 90, 8}, {402, 75, 9}, {459, 150, 3},
            {490, 150, 5}, {452, 127, 6}, {485, 127, 4},
            {459, 104, 3}, {452, 81, 2}, {525, 150, 2},
            {628, 150, 5}, {678, 110, 8}, {724, 90, 8},
            {774, 70, 8}, {829, 90, 8}, {879, 50, 7},
            {899, 40, 8}, {950, 75, 9}, {1030, 150, 5},
            {1015, 127, 1}, {1000, 104, 6}, {1015, 81, 5},
            {1071, 150, 3}, {1056, 127, 4}, {1041, 104, 2},
            {1116, 90, 8}, {1171, 110, 8}, {1211, 110, 8},
            {1408, 150, 1}, {1470, 150, 2}, {1548, 150, 4},
            {1584, 150, 3}, {1725, 75, 9}, {1659, 150, 1},
            {1677, 127, 3}, {1695, 104, 5}, {1785, 95, 8},
            {1901, 75, 9}, {1835, 150, 1}, {1853, 127, 3},
            {1871, 104, 5}, {1966, 50, 7}, {1991, 150, 3},
            {2023, 150, 6}, {2102, 88, 10}
    };

    /**
     * As in every table, the single type 10 door row comes last, here at x 2172.
     */
    private final int[][] level3Tiles = {
            {80, 150, 4}, {95, 127, 1}, {110, 104, 3},
            {147, 120, 8}, {191, 104, 6}, {206, 127, 2},
            {221, 150, 5}, {272, 110, 8}, {321, 85, 8},
            {257, 50, 8}, {402, 75, 9}, {452, 127, 2},
            {467, 150, 4}, {502, 85, 8}, {558, 110, 8},
            {608, 90, 8}, {668, 150, 2}, {688, 127, 3},
            {704, 150, 1}, {739, 150, 6}, {776, 150, 5},
            {719, 127, 2}, {769, 127, 3}, {845, 115, 11},
            {940, 150, 1}, {974, 150, 2}, {1008, 150, 3},
            {1043, 150, 4}, {950, 127, 5}, {990, 127, 6},
            {1025, 127, 1}, {970, 104, 3}, {1005, 104, 4},
            {995, 81, 2}, {1086, 110, 8}, {1141, 90, 8},
            {1196, 110, 8}, {1232, 110, 8}, {1292, 50, 7},
            {1332, 80, 8}, {1292, 150, 3}, {1392, 110, 8},
            {1448, 110, 8}, {1528, 115, 11}, {1584, 150, 3},
            {1725, 75, 9}, {1659, 150, 1}, {1677, 127, 3},
            {1695, 104, 5}, {1795, 90, 8}, {1865, 50, 7},
            {1900, 50, 8}, {1936, 50, 8}, {1996, 50, 7},
            {2036, 90, 8}, {2172, 88, 10}
    };

    private final int[][] level4Tiles = {
            {40, 40, 8}, {93, 38, 7}, {133, 103, 8},
            {192, 70, 8}, {80, 150, 1}, {115, 150, 2},
            {100, 127, 4}, {317, 115, 11}, {271, 104, 8},
            {493, 75, 9}, {427, 150, 1}, {445, 127, 3},
            {463, 104, 5}, {548, 104, 8}, {649, 70, 8},
            {744, 40, 8}, {797, 38, 7}, {827, 97, 8},
            {724, 150, 1}, {724, 104, 2}, {724, 127, 4},
            {755, 150, 3}, {758, 127, 6}, {786, 150, 5},
            {1001, 115, 11}, {880, 80, 8}, {930, 100, 8},
            {1136, 150, 1}, {1171, 150, 2}, {1152, 127, 4},
            {1202, 150, 3}, {1179, 127, 5}, {1262, 113, 8},
            {1297, 113, 8}, {1355, 103, 8}, {1394, 70, 8},
            {1448, 40, 8}, {1571, 103, 8}, {1488, 150, 1},
            {1523, 150, 2}, {1504, 127, 4}, {1609, 80, 8},
            {1725, 75, 9}, {1659, 150, 1}, {1677, 127, 3},
            {1695, 104, 5}, {1800, 40, 8}, {1853, 38, 7},
            {1922, 100, 8}, {1840, 150, 1}, {1875, 150, 2},
            {1856, 127, 4}, {1974, 110, 8}, {2036, 150, 1},
            {2036, 127, 3}, {2067, 150, 5}, {2152, 88, 10}
    };

    /**
     * Score digits start at this point, and the num2 sheet is drawn 16 px left and 1 px above it,
     * at (112, 302).
     */
    private int hudX = 128;
    private int hudY = 303;
    /**
     * The life icon sits here, and the 2-digit lives count goes 32 px right and 4 px down, at (43,
     * 303).
     */
    private int lifeIconX = 11;
    private int lifeIconY = 299;

    /**
     * Per-level backgrounds, replaced on each loadLevel call; the other images load once and are
     * kept.
     */
    private Image backgroundA;
    private Image backgroundB;
    private Image frontImage;
    private Image lifeIcon;
    private Image bloodImage;
    private Image pieceSheet;
    private Image ladderImage;
    private Image blockImage;
    private Image chestImage;
    private Image potImage;
    private Image doorImage;
    /**
     * Static so the static drawNumber can reach it, which means it loads once for the class rather
     * than once per renderer.
     */
    private static Image digitSheet;
    private Image numberSheet;

    private GameScene game;

    /**
     * World x of the left screen edge, kept within 0 to 2260 by updateCamera.
     */
    public int cameraX;
    /**
     * Only toScreenY reads it; the drawing methods here do not subtract it.
     */
    public int cameraY;
    /**
     * The x that updateCamera steers cameraX toward. It keeps its last value while the player's
     * mode is neither 1 nor 2.
     */
    public int cameraTarget;
    /**
     * Tile table of the loaded level; it stays null until the first loadLevel with a level from 1
     * to 4.
     */
    public int[][] currentTiles;

    public StageRenderer(GameScene game) {
        this.game = game;
        // A static field, so sprites see the most recently built renderer.
        Sprite.stage = this;
        // The tables are instance arrays, so each renderer shifts its own copy exactly once, and
        // {80, 150, 4} becomes {80, 262, 4}. A second offsetRows call on the same table would move
        // its tiles a further 112 px.
        offsetRows(level1Tiles);
        offsetRows(level2Tiles);
        offsetRows(level3Tiles);
        offsetRows(level4Tiles);
    }

    private void offsetRows(int[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            rows[i][1] += 112;
        }
    }

    public void loadLevel() {
        // Dropping the old backgrounds first means the previous level's pair is not held while the
        // new pair loads. A level outside 1 to 4 leaves both null.
        backgroundA = null;
        backgroundB = null;

        switch (game.level) {
            case 1:
                backgroundA = GameUtils.loadImage("/images/back1.png");
                backgroundB = GameUtils.loadImage("/images/back11.png");
                break;
            case 2:
                backgroundA = GameUtils.loadImage("/images/back2.png");
                backgroundB = GameUtils.loadImage("/images/back21.png");
                break;
            case 3:
                backgroundA = GameUtils.loadImage("/images/back3.png");
                backgroundB = GameUtils.loadImage("/images/back31.png");
                break;
            case 4:
                backgroundA = GameUtils.loadImage("/images/back4.png");
                backgroundB = GameUtils.loadImage("/images/back41.png");
                break;
        }
        // Shared images load on the first call only, and later levels reuse them.
        if (frontImage == null) {
            frontImage = GameUtils.loadImage("/images/front.png");
        }
        if (digitSheet == null) {
            digitSheet = GameUtils.loadImage("/images/number.png");
        }
        if (numberSheet == null) {
            numberSheet = GameUtils.loadImage("/images/num2.png");
        }
        if (lifeIcon == null) {
            lifeIcon = GameUtils.loadImage("/images/ilife.png");
        }
        if (bloodImage == null) {
            bloodImage = GameUtils.loadImage("/images/blood.png");
        }
        if (pieceSheet == null) {
            pieceSheet = GameUtils.loadImage("/images/piece.png");
        }
        if (ladderImage == null) {
            ladderImage = GameUtils.loadImage("/images/ladder.png");
        }
        if (blockImage == null) {
            blockImage = GameUtils.loadImage("/images/block.png");
        }
        if (chestImage == null) {
            chestImage = GameUtils.loadImage("/images/chest.png");
        }
        if (potImage == null) {
            potImage = GameUtils.loadImage("/images/pot.png");
        }
        if (doorImage == null) {
            doorImage = GameUtils.loadImage("/images/door.png");
        }

        // The camera restarts at the level's left edge; cameraY is left as it is.
        cameraX = 0;
        cameraTarget = 0;

        // For a level outside 1 to 4, currentTiles keeps whatever table it held before.
        switch (game.level) {
            case 1:
                currentTiles = level1Tiles;
                break;
            case 2:
                currentTiles = level2Tiles;
                break;
            case 3:
                currentTiles = level3Tiles;
                break;
            case 4:
                currentTiles = level4Tiles;
                break;
        }
    }

    public boolean touchesDoor() {
        // The same test drawTiles uses to pick the door frame.
        return game.player.isAtDoor(currentTiles);
    }

    public int toScreenX(int worldX) {
        return worldX - cameraX;
    }

    public int toScreenY(int worldY) {
        return worldY - cameraY;
    }

    public void updateCamera() {
        // Modes 1 and 2 place the target 112 px and 32 px left of the player, so once the camera
        // settles the player is that far from the screen's left edge.
        switch (game.player.mode) {
            case 1:
                cameraTarget = game.player.x - 112;
                break;
            case 2:
                cameraTarget = game.player.x - 32;
                break;
        }
        // The shift binds after +, so this is (cameraX + cameraTarget) >> 1, and the camera goes
        // halfway to its target on each call. Starting from 0 with a target of 400, it moves to
        // 200, 300, 350, 375.
        cameraX = cameraX + cameraTarget >> 1;
        // Clamping keeps the screen from starting left of world x 0 or right of 2260.
        if (cameraX < 0) {
            cameraX = 0;
        }
        if (cameraX > 2260) {
            cameraX = 2260;
        }
    }

    public void drawBackground(Graphics g) {
        for (int i = 0; i < backgroundSegments.length; i++) {
            int screenX = backgroundSegments[i][0] - cameraX;
            // A segment is drawn while its left edge is within 240 px of the screen on either
            // side. At cameraX 300, x 176 (screen -124) and 528 (screen 228) are drawn, but 704
            // (screen 404) is not.
            if (screenX > -240 && screenX < 240) {
                switch (backgroundSegments[i][2]) {
                    case 1:
                        g.drawImage(backgroundA, screenX, 0, 0);
                        break;
                    case 2:
                        // On level 4 a type 2 segment is backgroundA with backgroundB laid over it
                        // at (95, 111); on other levels backgroundB fills the whole segment.
                        if (game.level == 4) {
                            int backX = screenX + 95;
                            int backY = 111;
                            g.drawImage(backgroundA, screenX, 0, 0);
                            g.drawImage(backgroundB, backX, backY, 0);
                        } else {
                            g.drawImage(backgroundB, screenX, 0, 0);
                        }
                        break;
                }
            }
        }
        // Tiles come after the background so they paint over it.
        drawTiles(g);
    }

    public void drawHud(Graphics graphics) {
        // The front strip is pinned to the screen bottom using its own height.
        graphics.drawImage(frontImage, 0, 320 - frontImage.getHeight(), 0);
        graphics.drawImage(numberSheet, hudX - 16, hudY - 1, 0);
        graphics.drawImage(lifeIcon, lifeIconX, lifeIconY, 0);
        // A negative count hides the counter, so drawNumber only gets non-negative values here.
        if (game.lives >= 0) {
            drawNumber(graphics, game.lives, 2, lifeIconX + 32, lifeIconY + 4);
        }
        // Only five digits are drawn, so a score above 99999 shows its low five digits.
        drawNumber(graphics, game.score, 5, hudX, hudY);
    }

    private void drawTiles(Graphics g) {
        // Culling uses the chest width as the left margin for every tile type, and a tile counts
        // as visible while its screen x lies inside (-width, 240). Only x follows the camera; y is
        // drawn as stored.
        int limit = -chestImage.getWidth();
        for (int i = 0; i < currentTiles.length; i++) {
            int screenX = currentTiles[i][0] - cameraX;
            if (screenX > limit && screenX < 240) {
                switch (currentTiles[i][2]) {
                    case 1:
                        // Types 1 to 6 pick 31x23 cells lying side by side in pieceSheet at source
                        // x (type - 1) * 31, so type 4 reads from x 93.
                        GameUtils.drawRegion(g, pieceSheet,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 0, 0, 31, 23);
                        break;
                    case 2:
                        GameUtils.drawRegion(g, pieceSheet,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 31, 0, 31, 23);
                        break;
                    case 3:
                        GameUtils.drawRegion(g, pieceSheet,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 62, 0, 31, 23);
                        break;
                    case 4:
                        GameUtils.drawRegion(g, pieceSheet,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 93, 0, 31, 23);
                        break;
                    case 5:
                        GameUtils.drawRegion(g, pieceSheet,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 124, 0, 31, 23);
                        break;
                    case 6:
                        GameUtils.drawRegion(g, pieceSheet,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 155, 0, 31, 23);
                        break;
                    case 7:
                        g.drawImage(ladderImage,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 0);
                        break;
                    case 8:
                        g.drawImage(blockImage,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 0);
                        break;

                    case 9:
                        g.drawImage(chestImage,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 0);
                        break;

                    case 10:
                        // The door sheet holds two 56x75 frames. The second (source x 56) shows
                        // while the player is at the door.
                        if (game.player.isAtDoor(currentTiles)) {
                            GameUtils.drawRegion(g, doorImage,
                                    currentTiles[i][0] - cameraX,
                                    currentTiles[i][1], 56, 0, 56, 75);

                        } else {
                            GameUtils.drawRegion(g, doorImage,
                                    currentTiles[i][0] - cameraX,
                                    currentTiles[i][1], 0, 0, 56, 75);
                        }
                        break;
                    case 11:
                        g.drawImage(potImage,
                                currentTiles[i][0] - cameraX,
                                currentTiles[i][1], 0);
                        break;
                }
            }
        }
    }

    private static void drawDigit(Graphics g, int x, int y, int digitValue) {
        // Draws the cell for digitValue from a 7x9 digit strip, so 3 reads from source x 21.
        GameUtils.drawRegion(g, digitSheet, x, y, digitValue * 7, 0, 7, 9);
    }

    public static void drawNumber(Graphics g, int number, int digitCount, int x, int y) {
        // Digits are stored lowest first. The loop below stops when the number runs out or the
        // slots do, which zero-pads short numbers and drops the high digits of long ones.
        int[] digits = new int[digitCount];
        int remaining = number;
        int index = 0;
        for (int i = digits.length - 1; i >= 0; i--) {
            digits[i] = 0;
        }
        // A zero number skips this loop, so every slot stays 0.
        while (remaining != 0 && index < digits.length) {
            digits[index++] = remaining % 10;
            remaining /= 10;
        }
        // Drawing starts at the last slot, so the highest digit lands leftmost at x and each next
        // one 7 px to the right. For 42 with 5 slots the array is [2, 4, 0, 0, 0] and the screen
        // shows 00042.
        for (int i = digits.length - 1; i >= 0; i--) {
            drawDigit(g, x + 7 * (digits.length - 1 - i), y, digits[i]);
        }
    }
}
