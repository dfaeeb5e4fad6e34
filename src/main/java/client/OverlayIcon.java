package client;

/**
 * A world map icon: a map element (InterfaceData) shown at a point, with the element's label. Its
 * size is that of the element's sprite.
 */
public class OverlayIcon extends InterfaceState {

	/** The map element's id. */
	public int id;
	public CameraState2 label;
	public int width;
	public int height;

	OverlayIcon(WorldPoint start, WorldPoint end, int id, CameraState2 label) {
		super(start, end);
		this.id = id * -1855679001;
		this.label = label;
		SpriteFrame frame = ScreenLayout.getWidget(id, 0).getBounds(false, (byte) 0);
		if (frame != null) {
			this.width = frame.width;
			this.height = frame.height;
		}
	}

	/** A key typed on the login screen (LoginState.mouse): the character goes to the focused field. */
	public static void handleKey(int key, int dummy) {
		InputUtils.appendInputChar((char) key, dummy);
	}

	/**
	 * The world view's last overlay pass, after CameraZ.drawEntityOverlays (overhead text, health
	 * bars, hit marks). This code holds no data for any further overlay (no head icons, no click
	 * marker), so nothing is drawn here; our reading.
	 */
	public static void drawOverlays(int x, int y, int dummy) {
	}

	@Override
	public int getWidgetId(byte dummy) {
		return this.id * 299871703;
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
}
