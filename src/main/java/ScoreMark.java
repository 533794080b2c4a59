import javax.microedition.lcdui.Graphics;

// Score mark ("+100") that rises from a picked-up item; x and y are screen coordinates
public class ScoreMark {
    public int x, y;
    public int points;
    public boolean active = true;
    private int frame;

    public ScoreMark(int x, int y, int points) {
        this.x = x;
        this.y = y;
        this.points = points;
    }

    // Rises 3 pixels a frame and is gone after 8 frames
    public void update() {
        y -= 3;
        frame++;
        if (frame >= 8) {
            active = false;
        }
    }

    public void paint(Graphics g) {
        StageRenderer.drawNumber(g, points, String.valueOf(points).length(), x, y);
    }
}
