/*
 * Pairs a sign-in result with two static helpers: a bit test on widget flags, and an erase handler
 * that removes one character from the login field the current screen is editing.
 */
package client;

/**
 * The answer of a Game Center sign-in (whether the player may play, else an error code), with the
 * widget flag test for a drop target and the erase key of the login screens.
 */
public class TargetFilter {

    /** True when the sign-in succeeded and the player may play. */
    public boolean eligible;

    /** Why the sign-in failed: 1 not eligible, 2 Game Center disabled, other values unknown. */
    public int errorCode;

    public TargetFilter(boolean eligible, int errorCode) {
        this.eligible = eligible;
        this.errorCode = errorCode;
    }

    public boolean isEligible(byte dummy) {
        return this.eligible;
    }

    public int getErrorCode(int dummy) {
        return this.errorCode;
    }

    /**
     * Whether a widget's flags let a dragged widget be dropped on it (bit 20).
     */
    public static boolean matches(int flags, byte dummy) {
        // For example, flags 0x100000 give true and 0xFFFFF gives false.
        return (flags >> 20 & 1) != 0;
    }

    /**
     * The erase key of the login screens: takes the last character off the field being typed in
     * (the name or the password on screen 2, the authenticator code on screen 4, the e-mail address
     * on screen 5).
     */
    public static void toggleDebug(int dummy) {
        int screen = LoginState.screen * -1161121553;
        if (screen == 2) {
            // On screen 2 the focused field picks the target. Any other focusedField value changes
            // nothing.
            if (LoginState.focusedField * -2138681355 == 0) {
                LoginState.username = dropLast(LoginState.username);
            } else if (LoginState.focusedField * -2138681355 == 1) {
                LoginState.password = dropLast(LoginState.password);
            }
        } else if (screen == 4) {
            PinHolder.numericInput = dropLast(PinHolder.numericInput);
        } else if (screen == 5) {
            // Screen 5 edits the same username string as screen 2.
            LoginState.username = dropLast(LoginState.username);
        }
    }

    private static String dropLast(String text) {
        // Null or empty text comes back as it is, so erasing an empty field does nothing.
        return text == null || text.isEmpty() ? text : text.substring(0, text.length() - 1);
    }
}
