/*
 * Shows a small centered dialog on an assumed 240 by 320 screen, with fixed text chosen by a code;
 * draw does nothing until setMessage picks lines, and clear hides the dialog again.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox {
	private String[] lines;

	public void setMessage(byte code) {
		// Codes other than 1 and 3 leave the previous lines in place.
		switch (code) {
		case 1:
			lines = new String[] { "请稍候..." };
			break;
		case 3:
			lines = new String[] { "恭喜过关！奖", "励一条生命" };
			break;
		default:
			break;
		}
	}

	public void draw(Graphics g) {
		if (lines != null) {
			Font font = g.getFont();
			int boxRows = lines.length;
			// The box is one line taller than the text and drawText starts half a line down,
			// giving half-line margins; with font height 16 and two lines, the box is 48 tall at y
			// 144 and the text starts at y 152.
			int boxHeight = font.getHeight() * boxRows + font.getHeight();
			int boxWidth = GameUtils.maxLineWidth(lines, 0, lines.length, font) + 20;
			int boxX = (240 - boxWidth) / 2;
			int boxY = (320 - font.getHeight() * boxRows) / 2;
			drawBox(g, boxX, boxY, boxWidth, boxHeight);
			drawText(g, lines, boxY + font.getHeight() * (boxRows - lines.length + 1) / 2);
		}
	}

	private void drawBox(Graphics g, int x, int y, int width, int height) {
		g.setColor(0);
		g.fillRoundRect(x, y, width, height, 10, 10);
		g.setColor(16777215);
		g.drawRoundRect(x, y, width, height, 10, 10);
	}

	public void clear() {
		lines = null;
	}

	private void drawText(Graphics g, String[] items, int startY) {
		int startX = (240 - GameUtils.maxLineWidth(items, 0, items.length, GameUtils.font)) / 2;
		int lineHeight = GameUtils.font.getHeight();
		g.setColor(-1);
		int row = 0;
		for (int i = 0; i < items.length; i++) {
			// A line containing "T" is centered with its first character dropped, the same rule
			// the menu code uses.
			if (items[i].indexOf("T") != -1) {
				String sub = items[i].substring(1, items[i].length());
				g.drawString(sub, (240 - GameUtils.font.stringWidth(sub)) / 2, startY + row * lineHeight, 0);
			} else {
				g.drawString(items[i], startX, startY + row * lineHeight, 0);
			}
			row++;
		}
	}
}
