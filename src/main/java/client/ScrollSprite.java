package client;

/**
 * The names of the fonts the client loads (stage 50 resolves them all through the font archive by
 * name; the world map draws its labels with the three map fonts). The font archive finds a font by
 * the hash of its name, so the cache must use these same names.
 * Also holds the blue flame palette of the title screen and a login screen sprite.
 */
public class ScrollSprite {

	public static final ScrollSprite IDX_FIRST = new ScrollSprite("font_small");
	public static final ScrollSprite IDX_SECOND = new ScrollSprite("font_plain");
	public static final ScrollSprite IDX_THIRD = new ScrollSprite("font_bold");
	/** Map label fonts: small, medium and large (CameraZ HIGH, MEDIUM, LOW: the small labels show only zoomed in). */
	public static final ScrollSprite KEY_A = new ScrollSprite("map_font_small");
	public static final ScrollSprite KEY_B = new ScrollSprite("map_font_medium");
	public static final ScrollSprite KEY_C = new ScrollSprite("map_font_large");
	/** The font of the names drawn over players. */
	public static final ScrollSprite scrollFontKey = IDX_SECOND;

	/** Third flame palette of the title screen (black, blue, magenta, white), from PacketBuffer. */
	public static int[] shadeTable;
	public static Sprite sprite;

	public String name;

	ScrollSprite(String name) {
		this.name = name;
	}

	/** Every font name, in a new array each call. */
	public static ScrollSprite[] getNameArray(int dummy) {
		return new ScrollSprite[] { IDX_FIRST, IDX_SECOND, IDX_THIRD, KEY_A, KEY_B, KEY_C };
	}
}
