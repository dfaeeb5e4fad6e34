package client;

/**
 * The world-map geography store (archive 18) and the name key rule of the social lists.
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

	private static boolean isSpace(char c) {
		for (char s : TileGeometry.allowedCharsA) {
			if (c == s) {
				return true;
			}
		}
		return false;
	}
}
