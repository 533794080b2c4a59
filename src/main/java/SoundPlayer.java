import java.io.InputStream;

import javax.microedition.media.Manager;

// Plays the game's MIDI music; a phone with no sound still plays the game
public class SoundPlayer {
    private javax.microedition.media.Player player;

    // Plays "/" + name + ".mid"; loops -1 repeats for ever
    public void play(String name, int loops) {
        stop();
        try {
            InputStream in = getClass().getResourceAsStream("/" + name + ".mid");
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
    }
}
