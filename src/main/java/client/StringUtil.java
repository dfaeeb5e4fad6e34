/*
 * Two static helpers: String.trim, and a sprite load that builds the sprite only after the file is
 * found to be present.
 */
package client;

/**
 * String and sprite helpers of the login and title screens.
 */
public class StringUtil {

	StringUtil() {
	}

	/** The text without leading and trailing white space (characters up to ' '). */
	public static String trim(String text, int dummy) {
		// A null text throws NullPointerException.
		return text.trim();
	}

	/**
	 * Loads one sprite from a sprite archive (group, file); null when the archive does not hold it
	 * yet.
	 */
	public static Sprite loadSprite(Archive2 archive, int group, int file, int dummy) {
		// Toggle.buildSnapshot is reached only after the existence check succeeds.
		return !InterfaceData.exists(archive, group, file, (byte) 0) ? null : Toggle.buildSnapshot(868285791);
	}
}
