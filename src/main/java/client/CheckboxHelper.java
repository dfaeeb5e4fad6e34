/*
 * Picks one of four radio-button sprites for a login-screen checkbox, from whether it is ticked
 * and whether the pointer is over it.
 */
package client;

/**
 * Picks a login-screen checkbox sprite from its state: ticked or not, under the pointer or not.
 */
public class CheckboxHelper {

	CheckboxHelper() {
	}

	/**
	 * The sprites are those of "options_radio_buttons": 0 empty (CheckboxOnSprite.radioButtons0),
	 * 2 ticked (Buffer.sprite), 4 empty under the pointer (SessionHolder.loginBackground) and 6
	 * ticked under the pointer (Cursor.radioButtons6); a missing hover sprite falls back to the
	 * plain one.
	 */
	public static Sprite getCheckbox(boolean checked, boolean hovered, int dummy) {
		Sprite plain = checked ? Buffer.sprite : CheckboxOnSprite.radioButtons0;
		Sprite hover = checked ? Cursor.radioButtons6 : SessionHolder.loginBackground;
		// For example, a ticked checkbox under the pointer returns Buffer.sprite while
		// Cursor.radioButtons6 is still null.
		return hovered && hover != null ? hover : plain;
	}
}
