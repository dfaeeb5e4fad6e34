/*
 * Holds the map element definitions as a static array that loadAll fills from one config group,
 * decoding each element from its own opcode stream. getBounds loads an element's two sprites from
 * spriteArchive only when first asked, then keeps them on the element. The other statics hold a
 * font and a rasterizer set up during loading. The small static helpers forward to banner, session
 * and scene code.
 */
package client;

/**
 * A world map element definition: what an icon on the world map shows (its sprite, text, text
 * size and colour, alignment) and what it belongs to (its category, whose icons can be hidden or
 * highlighted together). ScreenLayout.getWidget hands them out by id from widgets.
 * Also holds the fonts and the 512 x 512 minimap raster that the loading stages set up.
 */
public class InterfaceData {

	/** Config group of the definitions: the one after the highest other config group (34). */
	public static final int ELEMENT_GROUP = 35;
	/** The loaded definitions, by id; an id without one gets a blank definition. */
	public static InterfaceData[] widgets = new InterfaceData[0];
	/** Number of definitions, stored times -497150095. */
	public static int count;
	/** The sprite archive the definitions' sprites load from. */
	public static Archive2 spriteArchive;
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
	/**
	 * The icon's five menu options on the world map (ColorPalette adds option i with menu opcode
	 * 1008 + i, which runs the map's script op 10 + i); null for an option it does not have.
	 */
	public String[] sprites = new String[5];
	/** The name the menu options act on (the target text of those menu entries). */
	public String drawMode;

	/**
	 * Every field not set here starts at Java's default, so colour, category and text size read as
	 * 0 and text as null until decode sets them.
	 */
	InterfaceData(int id) {
		this.iconId = id * -1163183909;
		this.sprite = -1;
		this.hoverSprite = -1;
		this.horizontalAlign = ColorFormatter.tertiary;
		this.verticalAlign = DragHandler.RIGHT_PRIMARY;
	}

	/**
	 * Reads a definition: opcodes until 0. 1 sprite (int), 2 sprite under the pointer (int), 3 text
	 * (string), 4 text colour (3 bytes RGB), 5 text size (byte, a CameraZ id), 6 category (short),
	 * 7 horizontal alignment (byte, a ColorFormatter id), 8 vertical alignment (byte, a DragHandler
	 * id), 10 to 14 menu option 0 to 4 (string), 15 the name the options act on (string). Without 7
	 * and 8 the icon is centred on its point.
	 */
	public void decode(Buffer buffer, int dummy) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.sprite = buffer.readInt(0);
			} else if (opcode == 2) {
				this.hoverSprite = buffer.readInt(0);
			} else if (opcode == 3) {
				this.text = buffer.readString(0);
			} else if (opcode == 4) {
				this.colour = buffer.readMedium(0) * -1306453219;
			} else if (opcode == 5) {
				this.fontTypeId = buffer.readUnsignedByte(0) * 1723273477;
			} else if (opcode == 6) {
				this.layerId = buffer.readUnsignedShort(0) * -1275362427;
			} else if (opcode == 7) {
				// The byte picks an entry of ResourceMap.defaultPriorities through Buffer.lookup.
				// When lookup gives null, the alignment set by the constructor stays.
				ColorFormatter align = (ColorFormatter) Buffer.lookup(ResourceMap.defaultPriorities(0), buffer.readUnsignedByte(0), 0);
				if (align != null) {
					this.horizontalAlign = align;
				}
			} else if (opcode == 8) {
				// Only these three DragHandler values can be chosen; an id that matches none keeps
				// the constructor's RIGHT_PRIMARY.
				Ranked[] all = { DragHandler.LEFT_PRIMARY, DragHandler.RIGHT_PRIMARY, DragHandler.CENTER_PRIMARY };
				DragHandler align = (DragHandler) Buffer.lookup(all, buffer.readUnsignedByte(0), 0);
				if (align != null) {
					this.verticalAlign = align;
				}
			} else if (opcode >= 10 && opcode <= 14) {
				this.sprites[opcode - 10] = buffer.readString(0);
			} else if (opcode == 15) {
				this.drawMode = buffer.readString(0);
			} else {
				// An unknown opcode throws, so one bad file stops the whole of loadAll.
				throw new IllegalStateException("map element opcode " + opcode);
			}
		}
	}

	/**
	 * Loads every map element definition, one file each in group ELEMENT_GROUP of the config
	 * archive; a missing file leaves a blank definition.
	 */
	public static void loadAll(Archive2 configs, int dummy) {
		int total = configs.getFileCount(ELEMENT_GROUP, 0);
		InterfaceData[] all = new InterfaceData[total];

		for (int id = 0; id < total; ++id) {
			all[id] = new InterfaceData(id);
			// The file number within the group is the element id, so ids and file numbers match
			// one to one.
			byte[] data = configs.getFile(ELEMENT_GROUP, id, 0);
			if (data != null) {
				all[id].decode(new Buffer(data), 0);
			}
		}

		// widgets is replaced only after every definition is built, so an exception during
		// decoding leaves the earlier array and count in place.
		widgets = all;
		count = total * -497150095;
	}

	public int getId(int dummy) {
		return this.iconId * -1575615661;
	}

	/**
	 * The icon's sprite, or the one shown under the pointer when hovered; loaded once, then kept.
	 * Null when there is none or the archive does not hold it yet.
	 */
	public SpriteFrame getBounds(boolean hovered, byte dummy) {
		// A negative id means no sprite, so nothing is loaded or cached for it.
		int id = hovered ? this.hoverSprite : this.sprite;
		if (id < 0) {
			return null;
		}

		SpriteFrame frame = hovered ? this.hoverSpriteFrame : this.spriteFrame;
		// Each sprite is fetched at most once, since a stored frame skips the archive. If the
		// archive has no data yet, nothing is stored and the next call tries again. With
		// spriteArchive still null, an uncached sprite gives null.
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
	 * Whether the sign-in panel still waits for an answer (BannerAd.hasSlot): then the login
	 * screen's button does not go on to the name entry yet.
	 */
	public static boolean hasPendingRequest(int dummy) {
		BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(dummy);
		// A missing banner counts as no pending request.
		return banner != null && banner.hasSlot(dummy);
	}

	/** At the end of a logout: the session's player list is emptied. */
	public static void clearWidgets(byte dummy) {
		MusicController.resetChangedState(dummy);
	}

	/** Before a region's map is built: the scene's entities go. */
	public static void flushInterfaceData(byte dummy) {
		ModelRenderer.resetScene(dummy);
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

		// Returns true only after the data has been handed to Tile.decodeSprites. A null file
		// returns false before anything is decoded.
		Tile.decodeSprites(data, (byte) 18);
		return true;
	}
}
