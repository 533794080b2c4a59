/*
 * Walks the first-launch notice and the main menu in one booted emulator, the job tests in name
 * order, each leaving the cursor where the next expects it. Phone.cursor finds the highlighted row
 * from the tool image in a cursor column, rows 15 px apart: the main menu has 5 rows from y 228
 * and settings 2 from y 273. pagesTurnWithinTheText paints a PageReader on its own image and needs
 * no screen state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The start and the main menu's jobs, in the order a player meets them; exit comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void boot() {
        Phone.boot();
    }

    @Test
    public void job1FirstLaunchNoticeSwitchesPagesAndGoesAwayForGood() {
        // Down shows the notice's second page and up brings the first back pixel for pixel;
        // nothing is saved yet.
        Phone.waitFor("the first-launch notice", GameMenu::isPending);
        assertFalse(GameMenu.hasSavedName("start11"));
        int[] first = Phone.screen();
        Phone.pressAction(Canvas.DOWN);
        assertFalse(java.util.Arrays.equals(first, Phone.screen()));
        Phone.pressAction(Canvas.UP);
        assertArrayEquals(first, Phone.screen());

        // Fire clears the pending notice and saves the name start11; NoticeCancelTest covers the
        // right soft key instead.
        Phone.pressAction(Canvas.FIRE);
        Phone.waitFor("the main menu", () -> !GameMenu.isPending() && Phone.onScreen("/images/main.png"));
        assertTrue(GameMenu.hasSavedName("start11"));
    }

    @Test
    public void job2MainMenuCursorWrapsAtBothEnds() {
        // Up from row 0 wraps to row 4 and down from 4 to 0; the closing up puts the cursor back
        // on row 0 for job3.
        assertEquals(0, Phone.cursor(228, 5));
        Phone.pressAction(Canvas.UP);
        assertEquals(4, Phone.cursor(228, 5));
        Phone.pressAction(Canvas.DOWN);
        assertEquals(0, Phone.cursor(228, 5));
        Phone.pressAction(Canvas.DOWN);
        assertEquals(1, Phone.cursor(228, 5));
        Phone.pressAction(Canvas.UP);
    }

    @Test
    public void job3SettingsToggleAndCancelShowsTheSettingInForce() {
        Phone.choose(1);
        assertTrue(Phone.onScreen("/images/set.png"));
        // Settings opens on row 0 with sound on; row 1 is off, and fire applies it and returns to
        // the main menu.
        Phone.pressAction(Canvas.DOWN);
        assertEquals(1, Phone.cursor(273, 2));
        Phone.pressAction(Canvas.UP);
        assertEquals(0, Phone.cursor(273, 2));
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.FIRE);
        assertFalse(GameUtils.soundOn);
        assertTrue(Phone.onScreen("/images/main.png"));

        // Moved to "on" and cancelled: sound stays off and the cursor goes back to "off".
        Phone.pressAction(Canvas.FIRE);
        Phone.pressAction(Canvas.DOWN);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(GameUtils.soundOn);
        assertTrue(Phone.onScreen("/images/main.png"));
        Phone.pressAction(Canvas.FIRE);
        assertEquals(1, Phone.cursor(273, 2));
        // The left soft key leaves settings with sound still off, and the up then moves the main
        // cursor from 1 back to 0.
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(GameUtils.soundOn);
        Phone.pressAction(Canvas.UP);
    }

    @Test
    public void job4AboutShowsItsTextAndGoesBack() {
        Phone.choose(2);
        int[] about = Phone.screen();
        // The about page is black with some white pixels, and after the right soft key the main
        // cursor is still on row 2.
        assertEquals(Phone.BLACK, Phone.pixel(about, 2, 2));
        assertTrue(java.util.Arrays.stream(about).anyMatch(c -> c == 0xffffffff));
        // Here the whole text fits one page, so up and down leave it as it is.
        Phone.pressAction(Canvas.DOWN);
        assertArrayEquals(about, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.onScreen("/images/main.png"));
        assertEquals(2, Phone.cursor(228, 5));
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.UP);
    }

    @Test
    public void pagesTurnWithinTheText() {
        // With 45 lines there are three pages: down twice reaches the last, and presses past
        // either end change nothing. Codes 1 and 6 are the UP and DOWN game actions.
        PageReader reader = new PageReader();
        String[] lines = new String[45];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "第" + i + "行";
        }
        reader.setText(lines);
        int[] first = paint(reader);
        reader.handleKey(1);
        assertArrayEquals("up on the first page stays", first, paint(reader));
        reader.handleKey(6);
        int[] second = paint(reader);
        assertFalse(java.util.Arrays.equals(first, second));
        reader.handleKey(6);
        int[] last = paint(reader);
        reader.handleKey(6);
        assertArrayEquals("down on the last page stays", last, paint(reader));
        reader.handleKey(1);
        assertArrayEquals(second, paint(reader));
    }

    private static int[] paint(PageReader reader) {
        // A fresh black 240x320 image for every paint makes two paints equal only when PageReader
        // drew the same.
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(240, 320);
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        reader.paint(g);
        return Phone.pixels(img);
    }

    @Test
    public void job5HelpShowsHelpScene() {
        Phone.choose(2);
        // About's screen is kept to show that help differs; from row 2, down and fire open help at
        // row 3.
        int[] about = Phone.screen();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.FIRE);
        int[] help = Phone.screen();
        assertEquals(Phone.BLACK, Phone.pixel(help, 2, 2));
        assertFalse(java.util.Arrays.equals(about, help));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.onScreen("/images/main.png"));
        assertEquals(3, Phone.cursor(228, 5));
    }

    @Test
    public void job6ExitDestroysTheMidlet() {
        // From row 3, down reaches exit on row 4.
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.FIRE);
        Phone.waitFor("the MIDlet destroyed", Phone::isDestroyed);
    }
}
