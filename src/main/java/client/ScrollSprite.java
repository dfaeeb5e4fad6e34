/*
 * Six constants, each holding one font name, stand for the client's fonts, and getNameArray hands
 * them out together. Static helpers sit beside them: a varbit read that masks bits out of the varp
 * array, a sprite frame load that gives null until the archive has the file, and the default login
 * screen lookup.
 */
package client;

/**
 * The names of the fonts the client loads (stage 50 resolves them all through the font archive by
 * name; the world map draws its labels with the three map fonts). The font archive finds a font by
 * the hash of its name, so the cache must use these same names.
 * Also holds the blue flame palette of the title screen, a login screen sprite and the varbit
 * lookup.
 */
public class ScrollSprite {

	/**
	 * The three general fonts. The name is the only data a constant carries.
	 */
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

	/** The login screen to go back to (ScreenLayout.resetLoginState): the default one. */
	public static int getScrollPosition(int dummy) {
		return MathUtil.getDefaultState(dummy);
	}

	/**
	 * The value of a varbit: the bits lowBit..highBit of its base varp (the varbit definition gives
	 * the three), the reverse of RandomCallable.setPackedField.
	 */
	public static int resolveIndex(int id, int dummy) {
		DefaultHolder definition = AbstractRasterizer.loadObjectDefinition(id, 1453864616);
		int index = definition.moveSpeed * -922129305;
		int lowBit = definition.originX * -1119358525;
		int highBit = definition.originY * -544654337;
		// The mask is chosen by the span highBit - lowBit, so that span must be a valid index into
		// bitMasks. For example, lowBit 4 and highBit 7 use bitMasks[3].
		int mask = SideIconsSprite.bitMasks[highBit - lowBit];
		// index picks the varp in intBufferB. Shifting right by lowBit first moves the field down
		// to bit 0 before the mask is applied.
		return SideIconsSprite.intBufferB[index] >> lowBit & mask;
	}

	/**
	 * One sprite (group, file) of a sprite archive as a SpriteFrame; null while the archive does
	 * not hold it.
	 */
	public static SpriteFrame loadSpriteFrame(Archive2 archive, int group, int file, int dummy) {
		byte[] data = archive.getFile(group, file, 0);
		// A null from getFile is passed on as null and is never decoded.
		return data == null ? null : CollisionMasks.decodeSpriteFrame(data, 0);
	}

	/** Every font name, in a new array each call. */
	public static ScrollSprite[] getNameArray(int dummy) {
		// The order is the three general fonts, then the map fonts from small to large.
		return new ScrollSprite[] { IDX_FIRST, IDX_SECOND, IDX_THIRD, KEY_A, KEY_B, KEY_C };
	}
}
