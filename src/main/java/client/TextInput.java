package client;

/**
 * The last character typed, as MathUtil hears it.
 */
public class TextInput {

	public static char lastChar;

	public static void setChar(char c, int dummy) {
		lastChar = c;
	}
}
