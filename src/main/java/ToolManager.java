/*
 * Keeps the current level's live tool sprites in a Vector. reset loads their images and refills
 * the Vector from LevelData for game.level. update advances each sprite, checks it against the
 * player and drops the inactive ones, and draw paints whatever remains. The Vector starts empty,
 * so reset must run before update or draw has anything to work on.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ToolManager {
    public Vector sprites;
    private GameScene game;

    public ToolManager(GameScene game) {
        this.game = game;
        sprites = new Vector();
    }

    public void reset() {
        ToolSprite.loadImages();
        sprites.removeAllElements();

        ToolSprite[] tools = LevelData.createTools(game.level);
        for (int i = 0; i < tools.length; i++) {
            addSprite(tools[i]);
        }
    }

    public void update() {
        int i = 0;
        // The index moves on only when nothing was removed, so the element that slides into slot i
        // is not skipped.
        while (i < sprites.size()) {
            ToolSprite tool = (ToolSprite) sprites.elementAt(i);
            tool.update();
            // A sprite that is no longer active after its update is removed without a collision
            // check.
            if (tool.active) {
                tool.checkCollision(game.player);
                i++;
            } else {
                sprites.removeElementAt(i);
            }
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < sprites.size(); i++) {
            ((ToolSprite) sprites.elementAt(i)).paint(g);
        }
    }

    private void addSprite(ToolSprite sprite) {
        sprites.addElement(sprite);
    }
}
