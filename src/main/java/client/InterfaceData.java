package client;

/**
 * A world map element definition: what an icon on the world map shows (its sprite, text, text
 * size and colour, alignment) and what it belongs to (its category, whose icons can be hidden or
 * highlighted together). ScreenLayout.getWidget hands them out by id from widgets.
 * Also holds the fonts and the 512 x 512 minimap raster that the loading stages set up.
 */
public class InterfaceData {

	/** The loaded definitions, by id; an id without one gets a blank definition. */
	public static InterfaceData[] widgets = new InterfaceData[0];
	/** Number of definitions, stored times -497150095. */
	public static int count;
	/** The sprite archive the definitions' sprites load from. */
	public static Archive2 spriteArchive;
	public static Font font;
	public static Font secondaryFont;
	/** Draws the minimap into its 512 x 512 image. */
	public static SpriteRasterizer spriteRasterizer;

	/** This definition's id, stored times -1163183909. */
	public int iconId;
	/** The category, stored times -1275362427. */
	public int layerId;
	/** The label's text size (a CameraZ id), stored times 1723273477. */
	public int fontTypeId;
	/** The label's colour (RGB), stored times -1306453219. */
	public int colour;
	public int scrollY;
	public String text;
	public ColorFormatter horizontalAlign;
	public DragHandler verticalAlign;
	/** Sprite ids (groups of the sprite archive) of the icon and of the icon under the pointer; -1 none. */
	public int sprite;
	public int hoverSprite;
	public SpriteFrame spriteFrame;
	public SpriteFrame hoverSpriteFrame;

	InterfaceData(int id) {
		this.iconId = id * -1163183909;
		this.sprite = -1;
		this.hoverSprite = -1;
	}

	public int getId(int dummy) {
		return this.iconId * -1575615661;
	}

	/**
	 * The icon's sprite, or the one shown under the pointer when hovered; loaded once, then kept.
	 * Null when there is none or the archive does not hold it yet.
	 */
	public SpriteFrame getBounds(boolean hovered, byte dummy) {
		int id = hovered ? this.hoverSprite : this.sprite;
		if (id < 0) {
			return null;
		}

		SpriteFrame frame = hovered ? this.hoverSpriteFrame : this.spriteFrame;
		if (frame == null && spriteArchive != null) {
			byte[] data = spriteArchive.getFile(id, 0, 0);
			if (data != null) {
				frame = CollisionMasks.decodeSpriteFrame(data, 0);
				if (hovered) {
					this.hoverSpriteFrame = frame;
				} else {
					this.spriteFrame = frame;
				}
			}
		}

		return frame;
	}

	/**
	 * Loads the sprite data of group and file of a sprite archive (Tile.decodeSprites keeps it for
	 * the sprite builders); false while the archive does not hold it.
	 */
	public static boolean exists(Archive2 archive, int group, int file, byte dummy) {
		byte[] data = archive.getFile(group, file, 0);
		if (data == null) {
			return false;
		}

		Tile.decodeSprites(data, (byte) 18);
		return true;
	}
}
