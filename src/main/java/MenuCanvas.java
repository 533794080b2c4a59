import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen driven by the state field: 1 main menu, 2 settings, 3 text panel, 4 in-game menu, 5
 * help; draw and keyPressed both switch on it.
 */
public class MenuCanvas implements Screen {

	private int state = 1;// 当前状态
	private int selectedIndex;// 选中的菜单索引
	private Image mainImage;// 主菜单图片
	private Image gameImage;// 游戏时菜单图片
	private Image splashImage;// 启动画面图片
	private Image settingsImage;// 设置图片
	private int settingsIndex = 0;// 设置选项索引
	// 关于信息内容
	private String[] dialogTexts = { "T《游戏剧情》", "不良校花来啦，情", "窦初开的她要去约",
			"会了，如何避开家", "人和老师的围堵，", "准时和她的白马王",
			"子见面呢？她已经", "受尽家人和老师的", "管制，你快来帮帮",
			"她吧。", "T《游戏操作》", "T6/右键:右跑动", "T4/左键:左跑动",
			"T2/上键:跳起", "T5/确定键:推物品", "T左软键:菜单", "T《关于信息》",
			"T客服电话:", "T000-12345678" };
	private int previousState;// 之前的状态
	private Image buttonImage;// 按钮图片
	private GameController gameHost;// 游戏外壳对象
	private PageReader textPanel = new PageReader();// 页面阅读器

	/**
	 * 构造函数 加载所需图片 参数：gameHost 游戏外壳对象
	 */
	public MenuCanvas(GameController gameHost) {
		this.gameHost = gameHost;
		splashImage = GameUtils.loadImage("/images/splash.png");
		mainImage = GameUtils.loadImage("/images/main.png");
		gameImage = GameUtils.loadImage("/images/game.png");
		settingsImage = GameUtils.loadImage("/images/set.png");
		buttonImage = GameUtils.loadImage("/images/button.png");
	}

	/**
	 * 绘制选择框 Graphics g 画笔 x y 坐标 index 选中的索引 itemH 每项高度 count 数目
	 */
	private void drawSelectionBox(Graphics g, int x, int y, int index, int itemH,
			int count) {
		g.setColor(0);
		// The box runs from x-2 to the right edge of the 240-pixel screen and covers count rows of
		// height itemH.
		g.fillRect(x - 2, y - 2, 240 - x + 2, itemH * count + 2);
		g.setColor(0xff0000);
		g.drawRect(x - 2, y - 2, 240 - x - 1 + 2, itemH * count + 2);
		// The cursor sits 20 pixels left of the box; index 2 with itemH 15 draws it at y+25.
		ToolSprite.drawTool(g, x - 20, y + index * itemH - 5);
	}

	/**
	 * 绘制主菜单
	 */
	private void drawMainMenu(Graphics g) {
		// Right-aligns the menu strip with a 2-pixel margin.
		int x = 240 - mainImage.getWidth() - 2;
		int y = 228;
		int itemH = 15;
		int count = 5;

		g.drawImage(splashImage, 0, 0, 0);
		drawSelectionBox(g, x, y, selectedIndex, itemH, count);

		for (int n = 0; n < count; n++) {
			// Each item is a 13-pixel strip of the image (row n at source y n*13), drawn at
			// 15-pixel spacing.
			GameUtils.drawRegion(g, mainImage, x, y + n * itemH, 0, n * 13,
					mainImage.getWidth(), 13);
		}

		drawSoftKeys(g, 0);
	}

	/**
	 * 绘制游戏中菜单
	 */
	private void drawGameMenu(Graphics g) {
		int x = 240 - gameImage.getWidth() - 2;
		int y = 228;
		int itemH = 15;
		int count = 5;

		g.drawImage(splashImage, 0, 0, 0);
		drawSelectionBox(g, x, y, selectedIndex, itemH, count);

		for (int n = 0; n < count; n++) {
			GameUtils.drawRegion(g, gameImage, x, y + n * itemH, 0, n * 13,
					gameImage.getWidth(), 13);
		}

		drawSoftKeys(g, 0);
	}

	/**
	 * 绘制设置菜单
	 */
	private void drawSettingsMenu(Graphics g) {
		int x = 240 - settingsImage.getWidth() - 2;
		int y = 273;
		int itemH = 15;
		int count = 2;

		g.drawImage(splashImage, 0, 0, 0);
		drawSelectionBox(g, x, y, settingsIndex, itemH, count);

		for (int n = 0; n < count; n++) {
			GameUtils.drawRegion(g, settingsImage, x, y + n * itemH, 0, n * 13,
					settingsImage.getWidth(), 13);
		}

		drawSoftKeys(g, 2);
	}

	/**
	 * 绘制文本面板
	 */
	private void drawTextPanel(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xffffff);
		textPanel.paint(g);
		drawSoftKeys(g, 1);
	}

	/**
	 * 绘制帮助画面
	 */
	private void drawHelpScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xffffff);
		gameHost.getHelpScene().draw(g);
		drawSoftKeys(g, 1);
	}

	/**
	 * 重绘 按照当前状态分别调用不同绘制方法
	 */
	public void draw(Graphics g) {
		switch (state) {
		case 1: // 菜单状态
			drawMainMenu(g);
			break;
		case 2: // 设置状态
			drawSettingsMenu(g);
			break;
		case 3: // 游戏剧情状态
			drawTextPanel(g);
			break;
		case 4: // 游戏菜单状态
			drawGameMenu(g);
			break;
		case 5: // 帮助画面
			drawHelpScreen(g);
			break;
		}
	}

	/**
	 * 按键处理方法 不同场景不同按键需要完成的功能
	 */
	public void keyPressed(int key) {

		switch (state) {
		case 1: // 菜单场景下按键功能
			switch (key) {
			case 1: // 上键
				// Adding 5 before subtracting keeps the operand non-negative, so index 0 wraps to
				// 4 instead of -1.
				selectedIndex = (selectedIndex + 5 - 1) % 5;// 使选择光标左移
				break;
			case 6: // 下键
				selectedIndex = (selectedIndex + 1) % 5;// 使选择光标右移
				break;
			case -6: // 左软键
			case 8: // 确定键
				switch (selectedIndex) {
				case 0: // 开始游戏
					// Code 3 is forwarded to the game scene and leaves this screen's state
					// unchanged.
					setState((byte) 3);
					break;
				case 1: // 设置
					// previousState lets settings and the text panel return to whichever menu
					// opened them.
					previousState = state;
					state = 2;
					break;
				case 2: // 关于
					previousState = state;
					state = 3;
					textPanel.setText(dialogTexts);// 场景文字
					break;
				case 3: // 帮助
					state = 5;
					break;
				case 4: // 退出游戏
					gameHost.quit();
					break;
				}
				break;
			}
			break;
		case 2: // 设置场景下的按键功能
			switch (key) {
			case 1: // 上键
				// With only two options, up and down both toggle.
				settingsIndex = (settingsIndex + 1) % 2;// 切换设置
				break;
			case 6: // 下键
				settingsIndex = (settingsIndex + 1) % 2;
				break;
			case -6: // 左软键
			case 8: // 确定键
				if (settingsIndex == 0)
					GameUtils.soundOn = true;// 音乐打开
				else
					GameUtils.soundOn = false;// 音乐关闭
				state = previousState;// 返回之前模式下
				break;
			// Cancel resyncs the cursor with the stored sound flag, so the next visit shows the
			// setting in force.
			case -7: // 右软键
				if (GameUtils.soundOn)
					settingsIndex = 0;// 选中打开
				else
					settingsIndex = 1;// 选中关闭
				state = previousState;// 返回之前模式
				break;
			}
			break;
		case 3: // 游戏剧情场景下的按键功能
			// Only the right soft key leaves; every other key goes to the panel.
			if (key == -7) // 右软键
				state = previousState;// 返回之前模式下
			else
				textPanel.handleKey(key);// 处理关于对话框的按键
			break;
		case 4: // 游戏进行菜单场景下按键功能
			switch (key) {
			case 1: // 上键
				selectedIndex = (selectedIndex + 5 - 1) % 5;// 使选择光标左移
				break;
			case 6: // 下键
				selectedIndex = (selectedIndex + 1) % 5;// 使选择光标右移
				break;
			case -6: // 左软键
			case 8: // 确定键
				switch (selectedIndex) {
				case 0: // 开始游戏
					setState((byte) 4);
					break;
				case 1: // 设置
					previousState = state;
					state = 2;
					break;
				case 2: // 关于
					previousState = state;
					state = 3;
					textPanel.setText(dialogTexts);// 显示场景文字
					break;
				case 3: // 回到菜单场景
					setState((byte) 0);
					break;
				case 4: // 退出游戏
					gameHost.quit();
					break;
				}
				break;
			}
			break;
		case 5: // 帮助画面下按键功能
			if (key == -7) // 右软键
				state = 1;// 回到菜单状态
			break;
		}
	}

	public void keyReleased(int key) {
	}

	/**
	 * 根据游戏状态情况，转换菜单的运行状态
	 */
	public void setState(byte state) {
		switch (state) {
		case 0: // 菜单状态
			selectedIndex = 0;// 选中第一个
			this.state = 1;
			gameHost.pause();// 暂停游戏线程
			break;
		case 1: // 游戏状态
			selectedIndex = 0;// 选中第一个
			this.state = 4;
			gameHost.pause();
			break;
		case 2:// 游戏剧情状态
			this.state = 5;
			gameHost.pause();
			break;
		case 3:// 游戏进入等待状态
		case 4:// 进入场景切换状态
			gameHost.getGameScene().setState(state);
		}
	}

	/**
	 * 绘制菜单栏的软键按钮
	 */
	private void drawSoftKeys(Graphics g, int keys) {
		// 0 draws the left button, 1 the right, 2 both; the 13x14 icons at y 306 reach the bottom
		// edge of a 320-pixel screen.
		switch (keys) {
		case 0: // 左按键图片
			GameUtils.drawRegion(g, buttonImage, 1, 306, 0,
					0, 13, 14);
			break;
		case 1: // 右按键图片
			GameUtils.drawRegion(g, buttonImage, 224, 306, 13, 0,
					13, 14);
			break;
		case 2: // 右左按键图片
			GameUtils.drawRegion(g, buttonImage, 1, 306, 0,
					0, 13, 14);
			GameUtils.drawRegion(g, buttonImage, 224, 306, 13, 0,
					13, 14);
			break;
		}
	}

	public void update() {
		// This screen has no per-frame logic; it only paces the loop.
		gameHost.sleepFrame(200L);// 每200毫秒切换一次
	}
}
