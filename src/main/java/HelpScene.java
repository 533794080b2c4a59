/*
 * Draws the fixed help lines in white from y 20 through GameUtils.drawTextLines, which centres the
 * lines beginning with T and drops that T.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 帮助画面 MenuCanvas 在黑底白字上绘制：游戏目标和按键
 */
public class HelpScene {

	private String[] helpTexts = { "T《游戏帮助》", "帮助校花避开家人", "和老师，走进大门",
			"就能过关。拾到物品", "加100分，过关奖励", "一条生命。", "T6/右键:右跑动",
			"T4/左键:左跑动", "T2/上键:跳起", "T5/确定键:推物品", "T左软键:菜单",
			"T右软键:返回" };

	public HelpScene(GameController gameHost) {
	}

	public void draw(Graphics g) {
		GameUtils.drawTextLines(g, helpTexts, 0, helpTexts.length, 20, -1);
	}
}
