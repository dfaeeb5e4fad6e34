/*
 * Holds the login screen's three status lines and an abstract clock reset. show writes the three
 * LoginState line fields, and showMessage and showError only forward to it. All three therefore
 * set the same fields and differ only in where they are called from.
 */
package client;

/**
 * The three status lines of the login screen, and the frame clock type: the game loop makes one
 * clock (ComponentTemplate.defaultTemplate) and resets it when the frame tables are cleared.
 */
public abstract class ErrorDialog {

	ErrorDialog() {
	}

	/** Starts the clock's count again from now. */
	public abstract void reset(int dummy);

	/**
	 * Puts three lines in the login screen's status box; an empty line stays blank.
	 */
	public static void show(String line1, String line2, String line3, short dummy) {
		LoginState.line1 = line1;
		LoginState.line2 = line2;
		LoginState.line3 = line3;
	}

	/** The status lines for a web login (appeal and account pages). */
	public static void showMessage(String line1, String line2, String line3, short dummy) {
		show(line1, line2, line3, dummy);
	}

	/** The status lines for a refused login (error and locked-account messages). */
	public static void showError(String line1, String line2, String line3, short dummy) {
		show(line1, line2, line3, dummy);
	}
}
