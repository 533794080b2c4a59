/**
 * GameMenu 的文字。以 "T" 开头的行是居中的标题。
 */
public class GameText {
	/**
	 * These six labels feed the sub-menu list and, through confirm and done, the titles of their
	 * confirm and result pages, so a new label shows up in all three.
	 */
	public static String state11Item = "功能一";
	public static String state12Item = "功能二";
	public static String state13Item = "功能三";
	public static String state14Item = "功能四";
	public static String state15Item = "功能五";
	public static String state16Item = "功能六";
	public static String state17Item = "返回";
	public static String subMenuItem = "更多";
	/**
	 * Static fields initialise in text order, so the labels above are set before this array copies
	 * their references; reassigning a label later leaves the array unchanged.
	 */
	public static String[] subMenuItems = { state11Item, state12Item, state13Item, state14Item,
			state15Item, state16Item, state17Item };

	// 首次启动的提示，上下键切换两页
	public static String[] startTexts = { "T欢迎", "欢迎来到校园！", "上下键:看说明", "确定:进入游戏",
			"退出:退出游戏" };
	public static String[] startAltTexts = { "T说明", "帮校花避开家人和", "老师，准时去约会。",
			"确定:进入游戏", "退出:退出游戏" };
	public static String[] introTexts = { "T游戏介绍", "确定开通游戏吗？" };
	public static String[] introSavedTexts = { "T游戏介绍", "游戏已开通。" };
	public static String[] mainTexts = { "T提示", "返回主菜单吗？" };
	public static String[] state4Texts = { "T提示", "继续游戏吗？" };
	public static String[] state8Texts = { "T提示", "退出游戏吗？" };
	/**
	 * Built once at class load from the labels in force then, while the result methods below build
	 * a new array on each call.
	 */
	public static String[] state11Texts = confirm(state11Item);
	public static String[] state12Texts = confirm(state12Item);
	public static String[] state13Texts = confirm(state13Item);
	public static String[] state14Texts = confirm(state14Item);
	public static String[] state15Texts = confirm(state15Item);
	public static String[] state16Texts = confirm(state16Item);
	public static String[] state17Texts = { "T返回", "返回游戏吗？" };

	// 请求的目标和内容，不指向真实号码
	public static String requestTarget = "00000";
	public static String requestBody = "game";

	public static String[] state11Result() {
		return done(state11Item);
	}

	public static String[] state12Result() {
		return done(state12Item);
	}

	public static String[] state13Result() {
		return done(state13Item);
	}

	public static String[] state14Result() {
		return done(state14Item);
	}

	public static String[] state15Result() {
		return done(state15Item);
	}

	public static String[] state16Result() {
		return done(state16Item);
	}

	/**
	 * The leading T marks the line that GameUtils.drawTextLines centres without its first
	 * character; confirm(state11Item) gives {"T功能一", "确定开通吗？"}.
	 */
	private static String[] confirm(String item) {
		return new String[] { "T" + item, "确定开通吗？" };
	}

	private static String[] done(String item) {
		return new String[] { "T" + item, "开通成功。" };
	}
}
