import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

// Boots the game in MicroEmulator in-process and drives it through its canvas, as the keypad does.
class Phone {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int BLACK = 0xff000000;

    static MIDlet midlet;
    static MainCanvas canvas;

    static void boot() {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "GameMIDlet" });
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the canvas is shown", () -> Display.getDisplay(midlet).getCurrent() instanceof MainCanvas);
        canvas = (MainCanvas) Display.getDisplay(midlet).getCurrent();
    }

    // Boots, takes the first-launch notice away and waits for the main menu.
    static void bootToMenu() {
        boot();
        waitFor("the first-launch notice", GameMenu::isPending);
        press(LEFT_SOFT);
        waitFor("the main menu", () -> onScreen("/images/main.png"));
    }

    // Main menu item 0 and the first level loaded
    static GameScene newGame() {
        pressAction(Canvas.FIRE);
        waitFor("level 1", () -> Sprite.game != null && Sprite.game.state == 1);
        return Sprite.game;
    }

    static int key(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    static void pressAction(int gameAction) {
        press(key(gameAction));
    }

    // Moves a menu's cursor from item 0 to the item and chooses it.
    static void choose(int item) {
        for (int i = 0; i < item; i++) {
            pressAction(Canvas.DOWN);
        }
        pressAction(Canvas.FIRE);
    }

    static boolean isDestroyed() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            GameUtils.sleep(20);
        }
    }

    // What paintGame draws now
    static int[] screen() {
        Image img = Image.createImage(240, 320);
        canvas.paint(img.getGraphics());
        return pixels(img);
    }

    // The pixels of a 240x320 image
    static int[] pixels(Image img) {
        int[] rgb = new int[240 * 320];
        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    static int pixel(int[] screen, int x, int y) {
        return screen[y * 240 + x];
    }

    // The flat colour of a placeholder image
    static int colour(String path) {
        int[] rgb = new int[1];
        GameUtils.loadImage(path).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }

    // The main menu, the in-game menu and settings draw their image's strips at x 178.
    static boolean onScreen(String menuImage) {
        int y = menuImage.endsWith("set.png") ? 275 : 230;
        return pixel(screen(), 200, y) == colour(menuImage);
    }

    // A menu's cursor row: the first row from the top whose cursor cell shows the tool image
    static int cursor(int top, int rows) {
        int[] screen = screen();
        for (int i = 0; i < rows; i++) {
            if (pixel(screen, 160, top - 4 + 15 * i) == colour("/images/tool.png")) {
                return i;
            }
        }
        return -1;
    }

    // The media players that the host holds open
    static List players() throws Exception {
        Field players = MIDletBridge.class.getDeclaredField("players");
        players.setAccessible(true);
        return (List) players.get(null);
    }
}
