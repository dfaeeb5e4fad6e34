/*
 * Two version constants of the map data format, some static fields of the scene and the options
 * screen, a call that loads the floor definitions, and a test of bit 16 of a scene tag.
 */
package client;

/**
 * The versions of the map data format, and statics of the scene and its tags: the build
 * information text, a per-tile byte array of the scene being built, the sixth radio-button
 * sprite of the options screen.
 */
public class Cursor {

	/** The landscape data version a region's landscape file starts with (one byte). */
	public static final Cursor DEFAULT = new Cursor(0);
	/** The map data version a region's map file starts with (an unsigned short). */
	public static final Cursor CURRENT = new Cursor(1);

	public static String buildInfo;
	public static byte[][][] tileColors;
	public static Sprite radioButtons6;

	/** The version number; reads multiply by -1791851419. */
	public int id;

	/**
	 * Loads the floor definitions from the complete config archive (HslColor.load).
	 */
	public static void applySounds(Archive2 configArchive, int dummy) {
		HslColor.load(configArchive);
	}

	Cursor(int id) {
		this.id = id * 1445629293;
	}

	/**
	 * Whether the scene tag belongs to something the player can interact with: bit 16 of a tag
	 * is set for objects without options. Interactive walls are drawn red on the minimap and only
	 * interactive models are picked under the pointer.
	 */
	public static boolean isHighlighted(long tag) {
		// Example: tag 65536 has bit 16 set and gives false; tag 0 gives true.
		return (tag >>> 16 & 1L) == 0L;
	}
}
