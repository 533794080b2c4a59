/*
 * An obstacle the player can walk into. Speeds 1 and 2 pick the left or right frame of a sprite
 * sheet shared by every boy. Each update first advances a short crying timer once the boy has been
 * hit, then tests for overlap with the player. When the timer runs out, the boy deactivates, sets
 * the player's lives to 1 and calls loseLife. loadImages has to run before draw, because the three
 * images are static fields shared by all instances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boy extends Sprite {
	private int frameCount;
	private boolean hit;
	private static Image sleepImage;
	private static Image stayImage;
	private static Image cryImage;
	private static Image currentImage;

	public Boy(int speed, int x, int y) {
		active = true;
		this.speed = speed;
		this.x = x;
		this.y = y;
		// Only speeds 1 and 2 get a size here; any other speed leaves width and height as Sprite
		// set them.
		switch (this.speed) {
		case 1:
		case 2:
			width = 43;
			height = 23;
			break;
		default:
			break;
		}
	}

	public static void loadImages() {
		if (sleepImage == null) {
			sleepImage = GameUtils.loadImage("/images/sleepboy.png");
		}
		if (stayImage == null) {
			stayImage = GameUtils.loadImage("/images/stayboy.png");
		}
		if (cryImage == null) {
			cryImage = GameUtils.loadImage("/images/cryboy.png");
		}
	}

	public void draw(Graphics g) {
		switch (speed) {
		case 1:
		case 2:
			currentImage = sleepImage;
			break;
		default:
			break;
		}
		switch (speed) {
		case 1:
			if (hit) {
				// The crying frame is 32 pixels tall against the sleeping frame's 23, so drawing
				// it 9 pixels higher keeps both bottoms on the same line.
				GameUtils.drawRegion(g, cryImage, game.stageRenderer.toScreenX(this.x), y - 9, 0, 0, 44, 32);
			} else {
				GameUtils.drawRegion(g, currentImage, game.stageRenderer.toScreenX(this.x), y, 0, 0, width, height);
			}
			break;
		case 2:
			if (hit) {
				GameUtils.drawRegion(g, cryImage, game.stageRenderer.toScreenX(this.x), y - 9, 44, 0, 44, 32);
			} else {
				GameUtils.drawRegion(g, currentImage, game.stageRenderer.toScreenX(this.x), y, 43, 0, width, height);
			}
			break;
		default:
			break;
		}
	}

	public void update() {
		switch (speed) {
		case 1:
		case 2:
			if (hit) {
				frameCount++;
				// Crying lasts seven updates after the hit (frameCount 1 through 7) before the boy
				// is removed and the player penalized.
				if (frameCount > 6) {
					hit = false;
					active = false;
					frameCount = 0;
					game.player.lives = 1;
					game.player.loseLife();
				}
			}
			break;
		default:
			break;
		}
		checkCollision(game.player);
	}

	private void checkCollision(Player player) {
		// Horizontal overlap is narrowed by 13 pixels and the player's box is taken as ending at
		// player.y, so contact has to be fairly deep before hit is set.
		if (x + width - 13 > player.x && x < player.x + player.width - 13 && y + height > player.y - player.height + 10
				&& y + 5 < player.y) {
			switch (speed) {
			case 1:
			case 2:
				hit = true;
				break;
			default:
				break;
			}
		}
	}
}
