import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Shared helpers: the font, the sound setting, images, text and numbers
public class GameUtils {
    public static Font font = Font.getDefaultFont();
    public static boolean soundOn = true;
    private static Random random = new Random();

    // Null when the image can't be loaded
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    // Draws the w x h region at (srcX, srcY) of img with its top-left corner at (x, y)
    public static void drawRegion(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h) {
        g.drawRegion(img, srcX, srcY, w, h, javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // The same region mirrored left to right
    public static void drawImageMirrored(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h) {
        g.drawRegion(img, srcX, srcY, w, h, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // Width of the widest of lines[from..to)
    public static int maxLineWidth(String[] lines, int from, int to, Font f) {
        int max = 0;
        for (int i = from; i < to; i++) {
            max = Math.max(max, f.stringWidth(lines[i]));
        }
        return max;
    }

    /**
     * Draws lines[from..to) one font height apart from y down. A line holding "T" is centred on the
     * screen without its first character; the others start where the widest line would be centred.
     */
    public static void drawTextLines(Graphics g, String[] lines, int from, int to, int y, int color) {
        Font f = g.getFont();
        to = Math.min(to, lines.length);
        int startX = (240 - maxLineWidth(lines, from, to, f)) / 2;
        g.setColor(color);
        for (int i = from; i < to; i++) {
            int lineY = y + (i - from) * f.getHeight();
            if (lines[i].indexOf("T") != -1) {
                String sub = lines[i].substring(1);
                g.drawString(sub, (240 - f.stringWidth(sub)) / 2, lineY, 0);
            } else {
                g.drawString(lines[i], startX, lineY, 0);
            }
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    // Both ends included
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    // Adds delta to one column of every row
    public static void offsetColumn(int[][] rows, int column, int delta) {
        for (int i = 0; i < rows.length; i++) {
            rows[i][column] += delta;
        }
    }
}
