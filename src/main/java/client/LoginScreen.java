/*
 * Sends three login status lines to ErrorDialog.show, so login messages and server messages appear
 * through the same display path.
 */
package client;

/**
 * The login screen's input handler sets its status lines through this class.
 */
public class LoginScreen {

	LoginScreen() {
	}

	/**
	 * Shows three status lines under the login fields, as ErrorDialog.show does for the server's
	 * messages.
	 */
	public static void setStatus(String line1, String line2, String line3, short dummy) {
		ErrorDialog.show(line1, line2, line3, dummy);
	}
}
