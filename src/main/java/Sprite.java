import javax.microedition.lcdui.Graphics;

// Base sprite class
public class Sprite {
    public int mode;         // Animation/state mode
    public int x, y;         // Position
    public int width, height;
    public boolean active;
    public int frame;        // Current animation frame
    public int speed;
    /**
     * Shared by every sprite. stage is set by the StageRenderer constructor, so the last renderer
     * built wins.
     */
    public static GameScene game;      // Reference to game
    public static StageRenderer stage; // Reference to stage
    public boolean alive = false;

    // Advance animation frame, wrapping to 0 after maxFrames
    public void nextFrame(int maxFrames) {
        // frame runs 0..maxFrames inclusive, so there are maxFrames + 1 frames: with 3 the cycle
        // is 0, 1, 2, 3, 0.
        if (frame >= maxFrames) {
            frame = 0;
        } else {
            frame++;
        }
    }

    // Set animation/state mode
    public void setMode(byte m) {
        mode = m;
    }

    // Move horizontally
    public void moveX(int dx) {
        x = x + dx;
    }

    // Move vertically
    public void moveY(int dy) {
        y = y + dy;
    }

    // Put back in the starting state; subclasses override
    public void reset() {
    }

    // Draw one frame
    public void draw(Graphics g) {
    }

    // Advance one frame
    public void update() {
    }
}
