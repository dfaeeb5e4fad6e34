package client;

/**
 * The world-map geography store (archive 18), the name key rule of the social lists and the
 * login screen's frame under its alternate input.
 */
public class KeyState {

	public static BitInput geographyStore;

	KeyState() {
	}

	/**
	 * The key a name is compared by: the ends trimmed of space-like characters (the ones of
	 * TileGeometry.allowedCharsA), every inner run of them made one '_', letters in lower case.
	 * Null for a null or empty name, or one holding a character LoginDrawer.isValidNameChar
	 * refuses.
	 */
	public static String normalize(String name, EnumType type, byte dummy) {
		if (name == null) {
			return null;
		}
		int start = 0;
		int end = name.length();
		while (start < end && isSpace(name.charAt(start))) {
			++start;
		}
		while (end > start && isSpace(name.charAt(end - 1))) {
			--end;
		}
		if (start == end) {
			return null;
		}
		StringBuilder builder = new StringBuilder(end - start);
		boolean space = false;
		for (int i = start; i < end; ++i) {
			char c = name.charAt(i);
			if (isSpace(c)) {
				space = true;
				continue;
			}
			if (!LoginDrawer.isValidNameChar(c, 0)) {
				return null;
			}
			if (space) {
				builder.append('_');
				space = false;
			}
			builder.append(Character.toLowerCase(c));
		}
		return builder.toString();
	}

	/**
	 * The login screen's frame while its alternate input (LoginState.alternateInput: another
	 * input, such as the platform's own sign-in page, has the user) is on: the screen's pointer
	 * and key flags are taken and dropped, so nothing under it reacts, and escape gives the screen
	 * back: the alternate input goes off and the title shows.
	 */
	public static void handleInput(GameEngine engine, ActiveWidgetHolder widgetHolder, byte dummy) {
		// As in InputState.handleLoginClick, the enter flag of the login listener is escape.
		boolean escape = LoginState.mouse.enter;
		LoginState.mouse.reset(326800337);
		if (escape) {
			LoginState.alternateInput = false;
			LoginState.screen = 0;
		}
	}

	private static boolean isSpace(char c) {
		for (char s : TileGeometry.allowedCharsA) {
			if (c == s) {
				return true;
			}
		}
		return false;
	}
}
