/*
 * Holds the shared defaultText string. Its only constructor throws an Error, which blocks
 * instantiation.
 */
package client;

public abstract class StaticTextHolder {
	public static String defaultText;

	StaticTextHolder() throws Throwable {
		Error error = new Error();
		throw error;
	}
}
