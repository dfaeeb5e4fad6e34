/*
 * Holds a map label's text, wrapped size and font, plus static helpers that form-encode text and
 * check the privilege needed for the staff map tools.
 */
package client;

/**
 * A world map label: its text, the size of the wrapped text in pixels (width of the widest line,
 * half the height of all lines) and the font size it is drawn with (CameraZ).
 */
public class CameraState2 {

	/** Tile x the scripted camera moves to (MusicController.updateCamera), stored times -5549877's inverse. */
	public static int targetX;

	/**
	 * The text as a form value (application/x-www-form-urlencoded, UTF-8): letters, digits and
	 * ".-*_" stay, a space becomes '+', everything else %XX per byte.
	 */
	public static String urlEncode(String text, int dummy) {
		try {
			// Every Java platform supports UTF-8, so the catch only wraps a checked exception that
			// does not arise in practice.
			return java.net.URLEncoder.encode(text, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The world map's staff tools (the coordinate readout that the showcoord command switches,
	 * and the raw coordinate click) are for privilege 2 and above, as the commands are.
	 */
	public static boolean isEnabled(byte dummy) {
		// A privilege level of 1 gives false, and 2 or 3 give true.
		return Client.privilegeLevel * 770908351 >= 2;
	}

	public String text;
	public int width;
	public int height;
	public CameraZ cameraZ;

	CameraState2(String text, int width, int height, CameraZ size) {
		this.text = text;
		// Width and height are kept multiplied, like the other stored ints here, while the font
		// size is kept as given.
		this.width = width * 925016043;
		this.height = height * 193646531;
		this.cameraZ = size;
	}
}
