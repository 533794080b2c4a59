import javax.microedition.lcdui.Graphics;

// Score mark ("+100") that rises from a picked-up item; x and y are screen coordinates
public class Sprite2 {
    public int x, y;
    public int type;         // Points shown
    public boolean active = true;
    private int frame;

    public Sprite2(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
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
        StageRenderer.drawNumber(g, type, String.valueOf(type).length(), x, y);
    }
}
