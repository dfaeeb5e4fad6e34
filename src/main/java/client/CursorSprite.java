/*
 * A world-map icon tied to a location id. Whenever advance runs, it works out its map element,
 * label and size again from the location's current form, and the widget getters report those
 * cached values. The class also holds static login-screen helpers: opening the credentials screen,
 * testing a widget option bit and formatting a cookie expiry date.
 */
package client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A world-map icon of a location whose look changes with the game's variables: advance looks the
 * location up again and shows the map element of what it now is. The class also holds the
 * update-server port in use, the login screen's cursor sprite and pixels, and a few statics of
 * the login screen.
 */
public class CursorSprite extends InterfaceState {

	/** The port the update server is reached on (read times 1542650947). */
	public static int activePort;
	public static Sprite sprite;
	public static int[] cursorPixels;

	public final int locationId;
	public final SceneRenderer owner;
	/** The map element shown now, or -1. */
	public int elementId = -1;
	public CameraState2 label;
	public int width;
	public int height;

	CursorSprite(WorldPoint start, WorldPoint end, int locationId, SceneRenderer owner) {
		super(start, end);
		this.locationId = locationId;
		this.owner = owner;
		// Run once here, so the icon has its element, label and size before its first use.
		this.advance(0);
	}

	/** Follows the location to its current form and takes that form's map element. */
	public void advance(int dummy) {
		// getTransformedDef picks the form that the game's variables select; null means no form,
		// shown as element -1.
		DialogSprite location = UsernameHistory.loadActorType(this.locationId, (byte) 0).getTransformedDef((byte) 0);
		int element = location == null ? -1 : location.skyColor * -2130094415;
		if (element == this.elementId) {
			return;
		}
		this.elementId = element;
		// Cleared first, so an element whose widget has no bounds frame ends up 0 by 0 with no old
		// label.
		this.label = null;
		this.width = 0;
		this.height = 0;
		if (element != -1) {
			InterfaceData widget = ScreenLayout.getWidget(element, 0);
			this.label = this.owner.getLabel(widget, (byte) 2);
			SpriteFrame frame = widget.getBounds(false, (byte) 0);
			if (frame != null) {
				this.width = frame.width;
				this.height = frame.height;
			}
		}
	}

	@Override
	public int getWidgetId(byte dummy) {
		return this.elementId;
	}

	@Override
	public int getWidth(int dummy) {
		return this.width;
	}

	@Override
	public int getHeight(int dummy) {
		return this.height;
	}

	@Override
	public CameraState2 getInfo(int dummy) {
		return this.label;
	}

	/**
	 * Opens the credentials screen (login screen 2) with the status lines asking for them. The
	 * focus goes to the password when a username is already there. keepPassword false clears
	 * the password typed before.
	 */
	public static void setCursorActive(boolean keepPassword, byte dummy) {
		if (!keepPassword) {
			LoginState.password = "";
		}
		LoginState.screen = -1557332962;
		// Focus index 0 is the username field and 1 the password; trim makes a username of only
		// spaces count as empty.
		LoginState.focusedField = (LoginState.username.trim().length() == 0 ? 0 : 1) * 579642461;
		ErrorDialog.show("", "Enter your username/email & password.", "", (short) 0);
	}

	/**
	 * Whether a widget's option index is switched on in its flags: option i is bit i + 1 (bit 0
	 * is the pause button flag).
	 */
	public static boolean hasSkinParam(int flags, int index, int dummy) {
		// Example: flags 4 (bit 2) with index 1 gives true; with index 0 it gives false.
		return (flags >> index + 1 & 1) != 0;
	}

	/** A cookie expiry date, as "Thu, 01-Jan-1970 00:00:00 GMT". */
	public static String formatCookieDate(long millis) {
		// Locale.US keeps the day and month names in English, and the GMT zone keeps the time from
		// shifting with the local zone.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}
}
