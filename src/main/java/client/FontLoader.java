/*
 * Static helpers for the scene, loading and world code, plus an abstract readiness check that a
 * subclass supplies. calculateTag packs tile coordinates, a kind, a flag and an id into one long.
 * The two load overloads either store archives in statics or empty the item model caches. loadFont
 * builds a Font that carries glyph arrays only when both InputState arrays are present.
 */
package client;

/**
 * The loader a web banner hands out (ready or not), and a few statics: the scene tag packer, the
 * wall-decoration type test, the font decoder and the start-up of the sprite fonts.
 */
public abstract class FontLoader {

	protected FontLoader() {
	}

	/** True once the loader has what the secure login needs. */
	public abstract boolean isReady(byte dummy);

	/**
	 * Packs a scene entity's tag: x in bits 0-6, y in bits 7-13, the entity kind in bits 14-15, bit
	 * 16 set for an entity without options (Cursor.isHighlighted reads it) and the id from bit 17.
	 */
	public static long calculateTag(int x, int y, int kind, boolean withoutOptions, int id, int dummy) {
		// Each part is masked to its width first. So an x or y of 128 wraps to 0, and a negative
		// id fills only bits 17 to 48 instead of spreading sign bits. Example: x 3, y 5, kind 2,
		// id 10 gives 3 + 640 + 32768 + 1310720 = 1344131, and withoutOptions adds 65536.
		long tag = (long) (x & 127) | (long) (y & 127) << 7 | (long) (kind & 3) << 14 | ((long) id & 0xFFFFFFFFL) << 17;
		if (withoutOptions) {
			tag |= 65536L;
		}
		return tag;
	}

	/** Location types 4 to 8 are wall decorations (0 to 3 are walls, see CacheUtils.isWallType). */
	public static boolean isWallDecorType(int type, int dummy) {
		return type >= 4 && type <= 8;
	}

	/**
	 * The config archive of the param-only definitions (config group 34, ClientState) and the
	 * sprite archive of the map elements (InterfaceData).
	 */
	public static void load(Archive2 config, Archive2 sprites, int dummy) {
		// Both archives only go into statics, so every later reader of these two fields sees them
		// from now on.
		ClientState.definitionStore = config;
		InterfaceData.spriteArchive = sprites;
	}

	/**
	 * The members flag of the current world changed: the item definitions (whose names follow
	 * Client.isMembersWorld, see ItemLoader) and the models and sprites made from them are
	 * dropped, so they are made again under the new flag.
	 */
	public static void load(boolean members, int dummy) {
		// The members flag itself is not read: all three ItemDefinition model caches are emptied
		// whatever its value.
		ItemDefinition.smallModelCache.clear();
		ItemDefinition.modelCache.clear();
		ItemDefinition.largeModelCache.clear();
	}

	/**
	 * Decodes a font file; null data gives null. The glyphs are the sprite group the sprite decoder
	 * has just left in its statics (InterfaceData.exists decodes it first); they are taken over and
	 * the statics released. With no decoded group the font only measures.
	 */
	public static Font loadFont(byte[] data, int dummy) {
		if (data == null) {
			return null;
		}
		// The glyph-carrying constructor needs both arrays; if either is null, the text-only Font
		// is built from the data alone. LoginComparator.clearCaches runs only after the Font has
		// been built from the arrays.
		if (InputState.loginSlotIds == null || InputState.loginDataBlocks == null) {
			return new Font(data);
		}
		Font font = new Font(data, InputState.loginSlotIds, SystemInfo.osValues, InputState.loginSlotSizes, InputState.loginSlotOffsets, InputState.loginCharWidths, InputState.loginDataBlocks);
		LoginComparator.clearCaches(0);
		return font;
	}
}
