package client;

import java.util.Collection;

/**
 * Shared text fragments used when building strings; the constructor always throws.
 */
public class CursorChar {

	public static Font emptyNode;
	public static String SEPARATOR_COMMA = ",";
	public static String OPEN_PAREN_SPACE = " (";
	public static String TRUE_TEXT = "true";
	public static String CLOSE_PAREN = ")";
	public static String PIPE = "|";
	public static String COL_CLOSE_TAG = "</col>";
	public static String BR_TAG = "<br>";
	public static String ARROW = "->";
	/** The blinking text cursor of the login fields. */
	public static String symbol = PIPE;
	public static String THOUSANDS_SEPARATOR = SEPARATOR_COMMA;
	public static String EXACT_VALUE_PREFIX = OPEN_PAREN_SPACE;
	public static String EXACT_VALUE_SUFFIX = CLOSE_PAREN;
	public static String COLOR_END = COL_CLOSE_TAG;

	CursorChar() throws Throwable {
		throw new Error();
	}

	/**
	 * Adds InputFactory.definitionCache each time it is called; whether a repeat is kept depends on
	 * the collection.
	 */
	public static void addClientLists(Collection c, int i) {
		c.add(InputFactory.definitionCache);
	}

}
