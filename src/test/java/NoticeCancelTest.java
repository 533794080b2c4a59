/*
 * Right soft key on the first-launch notice destroys the MIDlet, in a fresh boot.
 */
import org.junit.Test;

public class NoticeCancelTest {

    @Test
    public void cancellingTheFirstLaunchNoticeQuits() {
        Phone.boot();
        Phone.waitFor("the first-launch notice", GameMenu::isPending);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the MIDlet destroyed", Phone::isDestroyed);
    }
}
