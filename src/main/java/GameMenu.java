/*
 * A static, single-instance menu and dialog system for a phone screen. It lays out and paints a
 * selectable pop-up menu, a boxed text screen chosen by a numeric state and a scrolling bottom
 * marquee, and it keeps small values in the record store. Keys go through handleKey while the menu
 * is visible and through handleKeyPressed on state screens. Confirming on a state screen starts a
 * background request, whose result picks a message screen and notifies the StateListener. The
 * state, pending, visible and busy flags are shared between the UI thread and that request thread,
 * and setScreenSize and setListener need to be called before painting.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameMenu {
	/**
	 * Current screen id, read by paintScreen and the request thread; 20 marks a message set by
	 * showMessage, and the other values select fixed text sets.
	 */
	public static byte state;
	/**
	 * Set whenever a state screen should be shown and cleared when it is dismissed; isPending
	 * exposes it to callers.
	 */
	private static boolean pending;
	private static String[] items;
	/**
	 * The parent menu saved while a submenu is open; the cancel key restores it when
	 * restorePending is set.
	 */
	private static String[] pendingItems;
	private static boolean visible;
	private static int selected;
	/**
	 * Lines drawn by paintScreen; most states replace them, but state 20 keeps what showMessage
	 * stored.
	 */
	private static String[] stateItems;
	private static int screenWidth;
	private static int screenHeight;
	private static Font font;
	private static boolean centered;
	private static boolean pendingCentered;
	private static boolean restorePending;
	private static int scrollX;
	private static String marqueeText;
	private static String moreGameUrl;
	/**
	 * Counter read from the record store by startNewGame; the request number sent in state 3 is 3
	 * minus this value.
	 */
	private static int savedStart;
	private static StateListener listener;
	public static boolean requestOk;
	/**
	 * True while a request thread runs; handleKeyPressed ignores every key until the thread clears
	 * it.
	 */
	public static boolean busy;
	/**
	 * Flips between 0 and 1 on key codes 1 and 6 in state 3, choosing which start text is shown.
	 */
	private static int optionIndex;
	private static int menuX;
	private static int itemHeight;
	private static int menuY;
	private static int menuWidth;
	private static int menuHeight;
	private static boolean online;
	private static boolean alternateFlag;
	private static Image smsIcon;
	private static Image smsFlagIcon;

	public static void setScreenSize(int screenWidth, int screenHeight) {
		GameMenu.screenWidth = screenWidth;
		GameMenu.screenHeight = screenHeight;
		// The marquee restarts 5 pixels in from the right edge; the static initializer computed
		// this while screenWidth was still 0, so it is recomputed here.
		scrollX = GameMenu.screenWidth - 5;
	}

	public static void setMenu(String[] menuItems, Font font, boolean centered) {
		GameMenu.font = font;
		items = menuItems;
		visible = true;
		selected = 0;
		// Each row is the font height plus 4 pixels of padding.
		itemHeight = font.getHeight() + 4;
		GameMenu.centered = centered;
		menuHeight = itemHeight * items.length;
		if (GameMenu.centered) {
			// Centered menus sit around mid-screen, raised by one extra row; with font height 16
			// (row 20), 3 items and screen height 320, menuY = 160 - 20 - 30 = 110.
			menuY = screenHeight / 2 - itemHeight - itemHeight * items.length / 2;
			menuWidth = maxWidth(items, font) + 20;
			menuX = (screenWidth - menuWidth) / 2;
		} else {
			// Right-aligned menus end one row above the bottom edge, leaving that row for the
			// soft-key labels; with row 20, 3 items and height 320, menuY = 320 - 20 - 60 = 240.
			menuY = screenHeight - itemHeight - itemHeight * items.length;
			menuWidth = maxWidth(items, font) + 10;
			menuX = screenWidth - menuWidth;
		}
	}

	public static boolean isVisible() {
		return visible;
	}

	public static void handleKey(int keyCode) {
		switch (keyCode) {
		case 1:
			// Key 1 moves the selection up and wraps from the first item to the last; key 6 moves
			// it down and wraps from the last item to the first.
			if (selected == 0) {
				selected = items.length - 1;
			} else {
				selected--;
			}
			break;
		case 6:
			if (selected == items.length - 1) {
				selected = 0;
			} else {
				selected++;
			}
			break;
		case 8:
		case 53:
		case 1000:
			// Keys 8, 53 and 1000 all confirm the highlighted item, which is matched by its text
			// against the GameText labels.
			String current = currentItem();
			if (current.equals(GameText.subMenuItem)) {
				// Opening the submenu remembers the current menu and its alignment so that key
				// 1001 can bring it back.
				pendingItems = items;
				pendingCentered = centered;
				restorePending = true;
				setMenu(GameText.subMenuItems, font, true);
			} else {
				visible = false;
				if (current.equals(GameText.state11Item)) {
					setState((byte) 11);
				} else if (current.equals(GameText.state12Item)) {
					setState((byte) 12);
				} else if (current.equals(GameText.state13Item)) {
					setState((byte) 13);
				} else if (current.equals(GameText.state14Item)) {
					setState((byte) 14);
				} else if (current.equals(GameText.state15Item)) {
					setState((byte) 15);
				} else if (current.equals(GameText.state16Item)) {
					setState((byte) 16);
				} else {
					// An item that matches none of the labels above clears restorePending, so a
					// later cancel will not reopen the parent menu; only the state-17 label
					// changes state here.
					restorePending = false;
					if (current.equals(GameText.state17Item)) {
						setState((byte) 17);
					}
				}
			}
			break;
		case 1001:
			// Key 1001 hides the menu and, if a submenu was open, reopens the saved parent menu in
			// its place.
			visible = false;
			if (restorePending) {
				restorePending = false;
				setMenu(pendingItems, font, pendingCentered);
			}
			break;
		}
	}

	public static String currentItem() {
		// There is no bounds check: items must already be set by setMenu, and handleKey's
		// wraparound keeps selected within range.
		return items[selected];
	}

	public static void showItems(String[] newItems, byte newState) {
		state = newState;
		stateItems = newItems;
		pending = true;
		// If the intro is already recorded under playIntro, the intro screen is replaced at once
		// by the saved-intro message in state 20.
		if (state == 7 && hasSavedName("playIntro")) {
			showMessage(GameText.introSavedTexts);
		}
	}

	public static void setState(byte newState) {
		state = newState;
		pending = true;
	}

	public static void showMessage(String[] messages) {
		stateItems = messages;
		pending = true;
		// State 20 tells paintScreen to keep these lines instead of loading a fixed text set, and
		// it makes handleKeyPressed treat the next confirm or cancel as a dismissal.
		state = 20;
	}

	public static void paintMarquee(Graphics g) {
		if (!visible && marqueeText != null) {
			Font currentFont = g.getFont();
			// The side padding is the width of a two-character label plus 5, which keeps the
			// marquee clear of the soft-key labels.
			int padding = currentFont.stringWidth("按键") + 5;
			paintTiles(g, padding, screenHeight - currentFont.getHeight(), screenWidth - 2 * padding, currentFont.getHeight());
			// The text moves 2 pixels left on each call; once its right end would pass the left
			// padding it jumps back, e.g. with padding 40 on a 240-wide screen it restarts at x =
			// 200.
			if (scrollX - 2 + currentFont.stringWidth(marqueeText) < padding) {
				scrollX = screenWidth - padding;
			} else {
				scrollX -= 2;
			}
			g.setColor(16777215);
			// The clip keeps the scrolling text inside the band, one pixel in from each side, and
			// is reset to the full screen afterwards.
			g.setClip(padding + 1, screenHeight - currentFont.getHeight(), screenWidth - 2 * padding - 2,
					currentFont.getHeight());
			g.drawString(marqueeText, scrollX, screenHeight - currentFont.getHeight() + 1, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	private GameMenu() {
	}

	public static void resetToMain() {
		state = 2;
		pending = true;
	}

	public static void startNewGame() {
		optionIndex = 0;
		state = 3;
		pending = true;
		// Loads the stored counter so that handleKeyPressed can send 3 minus it as the request
		// number; a missing store yields 0.
		savedStart = loadStart();
	}

	public static boolean isPending() {
		return pending;
	}

	public static void paintMenu(Graphics g) {
		Font currentFont = g.getFont();
		// Panel first, then highlight, then text, so the highlight lies over the panel and under
		// the item labels.
		fillPanel(g, menuX, menuY, menuWidth, menuHeight);
		for (int i = 0; i < items.length; i++) {
			if (i == selected) {
				// The highlight is two pixels narrower and two pixels shorter than the row, so it
				// sits inside the panel border.
				fillHighlight(g, menuX + 1, menuY + itemHeight * i, menuWidth - 2, itemHeight - 2);
			}
			g.setColor(1588064);
			if (centered) {
				g.drawString(items[i], (screenWidth - currentFont.stringWidth(items[i])) / 2, menuY + 2 + itemHeight * i, 0);
			} else {
				g.drawString(items[i], menuX + 4, menuY + 2 + itemHeight * i, 0);
			}
			if (smsFlagIcon != null) {
				// The flag icon is centered vertically in the selected row and placed just left of
				// the menu.
				int iconOffset = (itemHeight - smsFlagIcon.getHeight()) / 2;
				g.drawImage(smsFlagIcon, menuX - smsFlagIcon.getWidth(), menuY + itemHeight * selected + iconOffset, 0);
			}
		}
		g.setColor(16711680);
		g.drawString("确定", 2, screenHeight - currentFont.getHeight(), 0);
		g.drawString("取消", screenWidth - 2 - currentFont.stringWidth("更多"), screenHeight - currentFont.getHeight(), 0);
	}

	private static void fillPanel(Graphics g, int x, int y, int width, int height) {
		g.setColor(13892095);
		g.fillRect(x, y, width, height);
		g.setColor(6004425);
		g.drawRect(x, y, width - 1, height - 1);
	}

	private static void fillHighlight(Graphics g, int x, int y, int width, int height) {
		g.setColor(8504826);
		g.fillRect(x, y, width, height);
		g.setColor(6004425);
		g.drawRect(x, y, width - 1, height - 1);
	}

	public static void paintScreen(Graphics g) {
		Font currentFont = g.getFont();
		int lineSpacing = currentFont.getHeight() + 2;
		// Each listed state overwrites stateItems with its fixed text set; state 20 and any
		// unlisted state keep whatever was stored last.
		if (state == 3) {
			if (optionIndex == 0) {
				stateItems = GameText.startTexts;
			} else {
				stateItems = GameText.startAltTexts;
			}
		} else if (state == 7) {
			stateItems = GameText.introTexts;
		} else if (state == 2) {
			stateItems = GameText.mainTexts;
		} else if (state == 4) {
			stateItems = GameText.state4Texts;
		} else if (state == 8) {
			stateItems = GameText.state8Texts;
		} else if (state == 11) {
			stateItems = GameText.state11Texts;
		} else if (state == 12) {
			stateItems = GameText.state12Texts;
		} else if (state == 13) {
			stateItems = GameText.state13Texts;
		} else if (state == 14) {
			stateItems = GameText.state14Texts;
		} else if (state == 15) {
			stateItems = GameText.state15Texts;
		} else if (state == 16) {
			stateItems = GameText.state16Texts;
		} else if (state == 17) {
			stateItems = GameText.state17Texts;
		}
		// The lines are centered vertically as one block, each lineSpacing (font height + 2)
		// apart.
		int startY = (screenHeight - lineSpacing * stateItems.length) / 2;
		// The listener paints first, so the text box and the bottom band are drawn over it.
		listener.draw(g);
		paintLines(g, stateItems, startY, lineSpacing);
		paintTiles(g, 0, screenHeight - currentFont.getHeight(), screenWidth, currentFont.getHeight());
		// Only the right-hand label differs: state 20 shows a back label, state 3 an exit label
		// and every other state a cancel label.
		if (state == 20) {
			g.drawString("确定", 2, screenHeight - currentFont.getHeight(), 0);
			g.drawString("返回", screenWidth - 2 - currentFont.stringWidth("取消"), screenHeight - currentFont.getHeight(), 0);
		} else if (state == 3) {
			g.drawString("确定", 2, screenHeight - currentFont.getHeight(), 0);
			g.drawString("退出", screenWidth - 2 - currentFont.stringWidth("退出"), screenHeight - currentFont.getHeight(), 0);
		} else {
			g.drawString("确定", 2, screenHeight - currentFont.getHeight(), 0);
			g.drawString("取消", screenWidth - 2 - currentFont.stringWidth("取消"), screenHeight - currentFont.getHeight(), 0);
		}
	}

	private static void paintLines(Graphics g, String[] lines, int startY, int lineSpacing) {
		Font currentFont = g.getFont();
		// The box extends 8 pixels beyond the widest line on each side; with a widest line of 100
		// on a 240-wide screen, text starts at x = 70 and the box spans x 62 to 178.
		int boxWidth = maxWidth(lines, currentFont) + 8 + 8;
		int startX = (screenWidth - maxWidth(lines, currentFont)) / 2;
		paintTiles(g, startX - 8, startY - 8, boxWidth, lines.length * lineSpacing + 8 + 8);
		g.setColor(16777215);
		for (int i = 0; i < lines.length; i++) {
			// lines containing "T" are drawn centered without their first character
			if (lines[i].indexOf("T") != -1) {
				String sub = lines[i].substring(1, lines[i].length());
				g.drawString(sub, (screenWidth - currentFont.stringWidth(sub)) / 2, startY + i * lineSpacing, 0);
			} else {
				g.drawString(lines[i], startX, startY + i * lineSpacing, 0);
			}
		}
	}

	private static void paintTiles(Graphics g, int x, int y, int width, int height) {
		// Saves the clip size so it can be restored afterwards; the restore places the clip at the
		// origin.
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// Restricts drawing to the band's rows across the full clip width before stamping the
		// image.
		g.setClip(0, y, clipWidth, height);
		// Stamps smsIcon at every pixel column from x to x + width inclusive, each copy
		// overlapping the next.
		for (int xPos = x; xPos <= width + x; xPos++) {
			g.drawImage(smsIcon, xPos, y, 0);
		}
		g.setClip(0, 0, clipWidth, clipHeight);
	}

	private static int maxWidth(String[] items, Font font) {
		int maxWidth = 0;
		for (int i = 0; i < items.length; i++) {
			// Lines containing "T" are skipped because paintLines centers them on their own; an
			// empty array gives 0.
			if (items[i].indexOf("T") == -1 && maxWidth < font.stringWidth(items[i])) {
				maxWidth = font.stringWidth(items[i]);
			}
		}
		return maxWidth;
	}

	/**
	 * num is copied into the thread's final field so that run() sees the value passed at this
	 * call.
	 */
	public static void sendRequest(final int num) {
		// the request runs on its own thread and reports back through the listener
		new Thread() {
			private final int request;

			{
				this.request = num;
			}

			public void run() {
				String body = GameText.requestBody;
				// requestOk is a shared static field; handleKeyPressed sets it to false before
				// starting this thread.
				GameMenu.requestOk = GameMenu.checkAccount(GameText.requestTarget, body, this.request);
				// pending and busy are cleared before a result screen is chosen, so showMessage
				// can set pending again for its message.
				GameMenu.setPending(false);
				GameMenu.busy = false;
				// On success, states 7 and 11 to 16 show their result text, the states listed
				// below show nothing more, and any other state reopens the menu.
				if (GameMenu.requestOk) {
					if (GameMenu.state == 7) {
						// Recording playIntro here makes a later showItems call for state 7 jump
						// straight to the saved-intro message.
						GameMenu.saveName("playIntro", "gl");
						GameMenu.showMessage(GameText.introSavedTexts);
					} else if (GameMenu.state == 11) {
						GameMenu.showMessage(GameText.state11Result());
					} else if (GameMenu.state == 12) {
						GameMenu.showMessage(GameText.state12Result());
					} else if (GameMenu.state == 14) {
						GameMenu.showMessage(GameText.state14Result());
					} else if (GameMenu.state == 13) {
						GameMenu.showMessage(GameText.state13Result());
					} else if (GameMenu.state == 15) {
						GameMenu.showMessage(GameText.state15Result());
					} else if (GameMenu.state == 16) {
						GameMenu.showMessage(GameText.state16Result());
					} else if (GameMenu.state == 3 || GameMenu.state == 4 || GameMenu.state == 17 || GameMenu.state == 2
							|| GameMenu.state == 10 || GameMenu.state == 9) {
					} else {
						GameMenu.setVisible(true);
					}
					// showMessage has already switched the state to 20 for states 7 and 11 to 16,
					// so the listener receives 20 for those states.
					GameMenu.getListener().changeState(1, GameMenu.state);
				} else {
					// States 3 and 4 fail without a message; every other state shows a one-line
					// failure notice.
					if (GameMenu.state != 3 && GameMenu.state != 4) {
						GameMenu.showMessage(new String[] { "发送失败" });
					}
					// The listener gets code 1001 when offline and 2 otherwise, together with the
					// state as it stands after any failure message.
					if (!GameMenu.isOnline()) {
						GameMenu.getListener().changeState(1001, GameMenu.state);
					} else {
						GameMenu.getListener().changeState(2, GameMenu.state);
					}
				}
			}
		}.start();
	}

	private static boolean verify(String url, String loginUrl, int request) {
		return true;
	}

	public static boolean hasSavedName(String prefix) {
		// Each key lives in its own record store, named the key plus "School", which holds one UTF
		// string in record 1.
		String storeName = prefix + "School";
		String result = null;
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			byte[] data = store.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			result = dis.readUTF();
			if (store != null) {
				store.closeRecordStore();
			}
			dis.close();
			bais.close();
		} catch (Exception e) {
			// A missing store, a missing record or any read error all count as not saved.
			result = null;
		}
		return result != null;
	}

	public static void saveName(String prefix, String value) {
		String storeName = prefix + "School";
		if (value == null) {
			// A null value is stored as the text "null", so hasSavedName still reports the key as
			// present.
			value = "null";
		}
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(value);
			byte[] data = bos.toByteArray();
			if (data != null) {
				// Record 1 is overwritten if the store already has a record; otherwise one is
				// added, so the store keeps a single value.
				if (store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			}
			if (store != null) {
				store.closeRecordStore();
			}
			dos.close();
			bos.close();
		} catch (Exception ignored) {
		}
	}

	private static void saveStart(int startCount) {
		String storeName = "startNum" + "School";
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(startCount);
			byte[] data = bos.toByteArray();
			if (data != null) {
				if (store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			}
			if (store != null) {
				store.closeRecordStore();
			}
			dos.close();
			bos.close();
		} catch (Exception ignored) {
		}
	}

	private static int loadStart() {
		String storeName = "startNum" + "School";
		// Defaults to 0 when the store is absent or unreadable, which makes state 3 send request
		// 3.
		int result = 0;
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			byte[] data = store.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			result = dis.readInt();
			if (store != null) {
				store.closeRecordStore();
			}
			dis.close();
			bais.close();
		} catch (Exception ignored) {
		}
		return result;
	}

	public static void setListener(StateListener newListener) {
		listener = newListener;
	}

	public static void handleKeyPressed(int keyCode) {
		// Every key is ignored while a request thread runs.
		if (busy) {
			return;
		}
		if (state == 20) {
			// In state 20, any confirm or cancel key dismisses the message and shows the menu
			// again; other keys do nothing.
			if (keyCode == 8 || keyCode == 1000 || keyCode == 1001 || keyCode == 53) {
				pending = false;
				busy = false;
				if (state != 3 && state != 2 && state != 9 && state != 10) {
					visible = true;
				}
			}
			return;
		}
		// Confirm marks the screen busy and starts the request; state 3 sends 3 minus the stored
		// counter (3 when no store exists), and every other state sends 2.
		if (keyCode == 8 || keyCode == 1000 || keyCode == 53) {
			busy = true;
			requestOk = false;
			if (state == 3) {
				sendRequest(3 - savedStart);
			} else {
				sendRequest(2);
			}
		} else if (keyCode == 1001) {
			// Cancel closes the screen, reports code 2 to the listener and shows the menu again
			// unless the state is 2, 3, 9 or 10.
			visible = false;
			pending = false;
			busy = false;
			listener.changeState(2, state);
			if (state != 3 && state != 2 && state != 9 && state != 10) {
				visible = true;
			}
		} else if (keyCode == 1 || keyCode == 6) {
			if (state == 3) {
				// Keys 1 and 6 both flip between the two start options.
				optionIndex = (optionIndex + 1) % 2;
			}
		}
	}

	public static boolean setVisible(boolean flag) {
		visible = flag;
		return flag;
	}

	public static boolean checkAccount(String url, String loginUrl, int request) {
		return verify(url, loginUrl, request);
	}

	public static StateListener getListener() {
		return listener;
	}

	public static boolean isOnline() {
		return online;
	}

	public static boolean setPending(boolean flag) {
		pending = flag;
		return pending;
	}

	private static Image loadImage(String path) {
		Image img = null;
		// Paths containing "/images" lose their first seven characters, so "/images/a.png" becomes
		// "/a.png"; a failed load returns null.
		if (path.indexOf("/images") != -1) {
			path = path.substring(7);
		}
		try {
			img = Image.createImage(path);
		} catch (Exception ignored) {
		}
		return img;
	}

	static {
		// Class setup starts in state 2 and loads both icons once; a missing icon stays null,
		// which paintMenu checks for the flag icon.
		state = 2;
		stateItems = null;
		restorePending = false;
		scrollX = screenWidth - 5;
		marqueeText = "点击“更多”按钮，体验更多游戏功能。";
		moreGameUrl = "http://portal.example/forward.jsp?from=kjavagame&bid=4";
		savedStart = 0;
		requestOk = false;
		busy = false;
		optionIndex = 0;
		menuX = 0;
		alternateFlag = false;
		smsIcon = loadImage("/sms.png");
		smsFlagIcon = loadImage("/smsFlag.png");
	}
}
