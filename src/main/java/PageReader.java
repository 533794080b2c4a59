/*
 * Splits a string array into pages of equal size and draws one page at a time on a 240x320 screen,
 * with a centred (n/m) counter at the bottom. setText resets to the first page, and keys 1 and 6
 * step back and forward within the page range.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Multi-page text display
public class PageReader {
    private int pageIndex = 0;
    /**
     * Lines per page: the screen height less 20 px and one line kept for the counter, divided by
     * the font height. A 16 px font gives (320 - 16 - 20) / 16 = 17. GameUtils.font must be set
     * before construction.
     */
    private int pageSize = (320 - GameUtils.font.getHeight() - 20) / GameUtils.font.getHeight();
    private int pageCount;
    private String[] lines;

    public void paint(Graphics g) {
        GameUtils.drawTextLines(g, lines, pageIndex * pageSize, pageIndex * pageSize + pageSize, 20, -1);
        String pageInfo = "(" + (pageIndex + 1) + "/" + pageCount + ")";
        Font f = g.getFont();
        g.drawString(pageInfo,
                (240 - f.stringWidth(pageInfo)) / 2,
                320 - 1 - f.getHeight(), 0);
    }

    public void setText(String[] text) {
        lines = text;
        pageIndex = 0;
        // Rounds up: 40 lines at 17 per page give 2 full pages plus 6 lines, so 3 pages. Empty
        // text gives 0 pages, and the counter then reads (1/0).
        pageCount = lines.length / pageSize;
        if (lines.length % pageSize != 0) {
            pageCount++;
        }
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case 1: // Up
                if (pageIndex > 0) {
                    pageIndex--;
                }
                break;
            case 6: // Down
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                }
                break;
        }
    }
}
