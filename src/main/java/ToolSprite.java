/*
 * Runs one stage item, whose type is stored in the inherited speed field: types 1 to 6 are pickups
 * that vanish and score 100 points when the player overlaps them, and type 7 is a ball that falls,
 * bounces, can be pushed sideways and launches the player upward. Each frame, update moves the
 * ball against the stage's current tile list and the player's position, and paint picks a sheet
 * region by type. The sheet images are static and shared by all items. checkJumpTrigger sets
 * jumpRequested, update steps the frame, and paint clears the flag on frame 2.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ToolSprite extends Sprite {

	public static Image toolImage;// 加速鞋图片
	public static Image ballImage;// 小皮球图片
	private int jumpOffset;// 跳动后的偏移量
	private int jumpPhase;// 跳动的图片倾斜相
	public boolean jumpRequested;// 是否跳动的标志
	public boolean moveLeft;// 是否向左拉
	public boolean moveRight;// 是否向右拉
	public boolean blockedAbove;// 标志道具上面是否有砖块

	public ToolSprite() {
		width = 20;
		height = 20;
		active = true;
	}

	/**
	 * Type 7 widens the box to 24 by 24 so that it matches the ball frames cut from ballImage.
	 */
	public ToolSprite(int type, int x, int y) {
		this();
		speed = type;
		if (speed == 7) {
			width = 24;
			height = 24;
		}
		this.x = x;
		this.y = y;
	}

	public static ToolSprite create(int x, int y) {
		// Certain spawn x positions on levels 1 to 4 override the random type with 7; for example,
		// level 2 at x 352 always makes a ball.
		int t = GameUtils.randomInt(1, 6);
		switch (game.level) {
		case 1:
			if (x == 578 || x == 916 || x == 1186)
				t = 7;
			break;
		case 2:
			if (x == 352 || x == 884)
				t = 7;
			break;
		case 3:
			if (x == 1865)
				t = 7;
			break;
		case 4:
			if (x == 648 || x == 271)
				t = 7;
			break;
		}
		return new ToolSprite(t, x, y);
	}

	/**
	 * static初始化，只初始化一次
	 */
	public static void loadImages() {
		if (toolImage == null)
			toolImage = GameUtils.loadImage("/images/tool.png");
		if (ballImage == null)
			ballImage = GameUtils.loadImage("/images/ball.png");
	}

	/**
	 * 绘制道具
	 */
	public static void drawTool(Graphics g, int x, int y) {
		// Loads lazily so the menu cursor can draw before loadImages runs; the 24 by 24 region at
		// (40,21) is the same one that paint uses for type 6.
		if (toolImage == null)
			toolImage = GameUtils.loadImage("/images/tool.png");
		GameUtils.drawRegion(g, toolImage, x, y, 40, 21, 24, 24);
	}

	public void update() {
		if (speed != 7)
			return;
		// The ball only falls when no type-8 tile is above it. jumpOffset acts as a velocity that
		// grows by 3 each frame. At rest after a reset, the next frame moves 0 and sets the offset
		// to 3, phase 1 sees 3 and skips the bounce, and then phase 2 resets y to 285. A real fall
		// reaches phase 1 with a larger offset and bounces up at -16.
		if (checkOverhead(game.stageRenderer.currentTiles)) {
			// 如果上面没有砖块
			moveY(jumpOffset);
			jumpOffset += 3;
			if (y > 275) {
				switch (++jumpPhase) {
				case 1:
					if (jumpOffset != 3)
						jumpOffset = -16;
					break;
				case 2:
					// 复位
					y = 275 + 10;
					jumpPhase = 0;
					jumpOffset = 0;
					break;
				}
			}

		}
		if (checkJumpTrigger(game.player))
			game.player.superJump();// 使主角跳
		if (jumpRequested)
			nextFrame(2);
		// A push moves the ball 6 pixels only when the player stands on the opposite side and no
		// tile blocks it; both flags are cleared, so a push has to be requested again each frame.
		if (moveRight) {
			if ((game.player.x < x) && adjustForBlocks(game.stageRenderer.currentTiles))
				x += 6;
			moveRight = false;
		}
		if (moveLeft) {
			if ((game.player.x > x) && adjustForBlocks(game.stageRenderer.currentTiles))
				x -= 6;
			moveLeft = false;
		}
	}

	public void paint(Graphics g) {
		switch (speed) {
		case 1:// 拖鞋
			GameUtils.drawRegion(g, toolImage, game.stageRenderer.toScreenX(x), y - height, 0, 0, 24, height);
			break;
		case 2:// 塑料开关
			GameUtils.drawRegion(g, toolImage, game.stageRenderer.toScreenX(x), y - height + 1, 25, 0, 17, height);
			break;
		case 3:// 蝙蝠拍
			GameUtils.drawRegion(g, toolImage, game.stageRenderer.toScreenX(x), y - height, 42, 0, 20, height);
			break;
		case 4:// 扫把
			GameUtils.drawRegion(g, toolImage, game.stageRenderer.toScreenX(x), y - height + 2, 0, 20, width, height);
			break;
		case 5:// 课本
			GameUtils.drawRegion(g, toolImage, game.stageRenderer.toScreenX(x), y - height + 2, 20, 21, 19, height);
			break;
		case 6:// 加速板
			GameUtils.drawRegion(g, toolImage, game.stageRenderer.toScreenX(x), y - height + 3, 40, 21, width, height);
			break;
		case 7:// 皮球
			// Clearing jumpRequested on frame 2 ends the bounce animation that update advances
			// with nextFrame(2).
			if (jumpRequested) {
				switch (frame) {
				case 0:
					GameUtils.drawRegion(g, ballImage, game.stageRenderer.toScreenX(x), y - height, 24, 0, width, height);
					break;
				case 1:
					GameUtils.drawRegion(g, ballImage, game.stageRenderer.toScreenX(x), y - height, 48, 0, width, height);
					break;
				case 2:
					GameUtils.drawRegion(g, ballImage, game.stageRenderer.toScreenX(x), y - height, 0, 0, width, height);
					jumpRequested = false;
					break;
				}
			} else
				GameUtils.drawRegion(g, ballImage, game.stageRenderer.toScreenX(x), y - height, 0, 0, width, height);
			break;
		}
	}

	/**
	 * 检查道具和主角碰撞
	 */
	public void checkCollision(Player p) {
		// The overlap test shrinks the player's box by 10 pixels on each side, and balls are never
		// collected.
		if (speed != 7) {
			if (((x < (p.x + p.width) - 10) && ((x + width) > p.x + 10) && ((y + height) > p.y - 10))
					&& (y < ((p.y + p.height) - 10))) {
				active = false;
				game.score += 100;
				game.markManager.spawn(game.stageRenderer.toScreenX(x) - 15, y - 10, 100);// 相关加分标注
			}
		}
	}

	/**
	 * 设置皮球跳起的情况
	 * 
	 * @param p
	 *            主角
	 */
	public boolean checkJumpTrigger(Player p) {
		// Fires only while the player is falling with p.y between 22 and 9 pixels above the ball's
		// y. The horizontal window is shifted to match the direction of movement.
		switch (game.player.mode) {
		case 1:// 如果主角在向左移动
			// 主角正在向左反弹皮球，皮球水平位置在主角造成脸部与皮球相交或再左边，但并没与左边的原砖块相交，主角向上，并且触及脸部，
			if ((((game.player.x + game.player.width) - 16) > x) && ((game.player.x + 7) < (x + 24))
					&& (p.y > (y - 22)) && (p.y < (y - 9)) && (p.velocityY > 0)) {
				jumpRequested = true;
				return true;
			}
			break;
		case 2:// 如果主角在向右移动
			if ((((game.player.x + game.player.width) - 7) > x) && ((game.player.x + 16) < (x + 24))
					&& (p.y > (y - 22)) && (p.y < (y - 9)) && (p.velocityY > 0)) {
				jumpRequested = true;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 判断道具边缘与砖块边缘是否相撞
	 */
	public boolean adjustForBlocks(int[][] tiles) {
		// 当道具处在砖块间隙的地方，并尝试反弹，会调整道具位置
		game.player.pushBlocked = false;// 将pushBlocked设为false，防止保留上一次的结果
		// The pushBlocked flag carries the result here, so it is cleared first to drop the previous
		// answer.
		for (int n = 0; n < tiles.length; n++) {
			// Each row is {x, y, type}. Types below 7 count as 31 wide and type 9 as 49 wide. For
			// a tile at x 100 and an item at x 80, the first branch snaps the item to x 76 and
			// sets pushBlocked, so the method returns false.
			if (tiles[n][2] < 7) {
				int tile_x = tiles[n][0];
				if ((x < tile_x) && ((x + 26) >= tile_x) && (x <= (tile_x + 31))) {
					x = tile_x - 24;
					game.player.pushBlocked = true;
					break;
				} else if ((x > tile_x) && ((x + 22) >= tile_x) && ((x - 2) <= (tile_x + 31))) {
					x = tile_x + 31;
					game.player.pushBlocked = true;
					break;
				}
			}
			if (tiles[n][2] == 9) {
				int tile_x = tiles[n][0];
				if ((x < tile_x) && ((x + 26) >= tile_x) && (x <= (tile_x + 49))) {
					x = tile_x - 24;
					game.player.pushBlocked = true;
					break;
				} else if ((x > tile_x) && ((x + 22) >= tile_x) && ((x - 2) <= (tile_x + 49))) {
					x = tile_x + 49;
					game.player.pushBlocked = true;
					break;
				}
			}
		}
		return !game.player.pushBlocked;
	}

	/**
	 * 检查道具顶处的砖块
	 */
	private boolean checkOverhead(int[][] tiles) {
		for (int n = 0; n < tiles.length; n++) {
			// Only type-8 tiles block from above, when they overlap horizontally and tile_y + 10
			// exceeds the item's y.
			if (tiles[n][2] == 8) {
				int tile_x = tiles[n][0];
				int tile_y = tiles[n][1];
				if ((tile_x + 40) >= x + 5 && (x + 24) >= tile_x && (tile_y + 10) > y) {
					blockedAbove = true;
					return false;
				}
			}
		}
		blockedAbove = false;
		return true;
	}

}
