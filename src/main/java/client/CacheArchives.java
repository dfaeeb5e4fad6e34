/*
 * Groups static helpers: the maps archive handle, a boxed status message drawn over the viewport,
 * and ASCII character tests.
 */
package client;

/**
 * The maps archive (region map and landscape files), the box that tells the player the scene is
 * loading, and the character classes that scripts and name checks test.
 */
public class CacheArchives {

	/** Archive 5: the map files ("m" + x + "_" + y) and landscape files of the regions. */
	public static BitInput archive;

	CacheArchives() throws Throwable {
		throw new Error();
	}

	/**
	 * Draws text (br tags break lines) in white, centred in a black box with a white outline at
	 * the top left of the viewport. With present set the frame is shown at once, for messages
	 * drawn outside the normal frame.
	 */
	public static void drawText(String text, boolean present, int dummy) {
		// Without the shared font nothing is drawn and the call returns quietly.
		Font font = MapRegion.sharedTemplate;
		if (font == null) {
			return;
		}
		ActiveWidgetHolder graphics = Client.engine.surface.getWidgetHolder(-1549716926);
		// The box is the measured text plus a 6-pixel margin left and right and 5 pixels above and
		// below. For text 100 pixels wide in 2 lines of height 12, the box is 112 by 34.
		int width = font.computeWidth(text, 250) + 12;
		int height = font.countLines(text, 250) * font.lineHeight + 10;
		int x = Client.viewportX * 804411265 + 6;
		int y = Client.viewportY * 852949823 + 6;
		graphics.fillRect(x, y, width, height, 0, (byte) 0);
		graphics.drawRectOutline(x, y, width, height, 16777215, 0);
		// Text is laid out in exactly the measured area, inset by the same margins.
		font.drawString(text, x + 6, y + 5, width - 12, height - 10, 16777215, -1, 1, 1, 0, graphics);
		if (present) {
			graphics.flush((byte) 0);
		}
	}

	/** ASCII letters only. */
	public static boolean isAlpha(char c, byte dummy) {
		// Only ASCII ranges are tested, so accented letters such as 'é' give false.
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	/** ASCII letters and digits. */
	public static boolean isAlphanumeric(char c, byte dummy) {
		return isAlpha(c, dummy) || c >= '0' && c <= '9';
	}
}
