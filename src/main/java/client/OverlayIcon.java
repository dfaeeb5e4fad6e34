/*
 * A map element placed between two world points, with a label. Its width and height come from the
 * element's sprite, fetched again on every call, so they read 0 until the sprite is available and
 * then change to its real size. The class also holds two static hooks: a login-screen key handler
 * and an overlay pass that draws nothing.
 */
package client;

/**
 * A world map icon: a map element (InterfaceData) shown at a point, with the element's label. Its
 * size is that of the element's sprite, once the sprite has arrived.
 */
public class OverlayIcon extends InterfaceState {

	/** The map element's id. */
	public int id;
	public CameraState2 label;

	OverlayIcon(WorldPoint start, WorldPoint end, int id, CameraState2 label) {
		super(start, end);
		// The id is kept in this transformed form, and getWidgetId below applies its own constant
		// when reading it, so the two constants must change together.
		this.id = id * -1855679001;
		this.label = label;
	}

	/** A key typed on the login screen (LoginState.mouse): the character goes to the focused field. */
	public static void handleKey(int key, int dummy) {
		// The int key is narrowed to a 16-bit char before it is appended.
		InputUtils.appendInputChar((char) key, dummy);
	}

	/**
	 * The world view's last overlay pass, after CameraZ.drawEntityOverlays (overhead text, health
	 * bars, hit marks). This code holds no data for any further overlay (no head icons, no click
	 * marker), so nothing is drawn here.
	 */
	public static void drawOverlays(int x, int y, int dummy) {
	}

	@Override
	public int getWidgetId(byte dummy) {
		return this.id * 299871703;
	}

	/** The element's sprite, null while the sprite archive does not hold it yet (size 0). */
	SpriteFrame sprite() {
		// The lookup is not cached, so a sprite that arrives later is picked up without any reset.
		return ScreenLayout.getWidget(this.getWidgetId((byte) 0), 0).getBounds(false, (byte) 0);
	}

	@Override
	public int getWidth(int dummy) {
		SpriteFrame frame = this.sprite();
		// A missing sprite gives size 0 instead of a null dereference.
		return frame == null ? 0 : frame.width;
	}

	@Override
	public int getHeight(int dummy) {
		SpriteFrame frame = this.sprite();
		return frame == null ? 0 : frame.height;
	}

	@Override
	public CameraState2 getInfo(int dummy) {
		// The label is returned as passed to the constructor and may be null if the caller passed
		// null.
		return this.label;
	}
}
