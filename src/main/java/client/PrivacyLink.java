/*
 * Gathers unrelated statics: the footer link's rectangle, the map's region file ids, the verb of a
 * targeting widget, the caches added to the client's list, the tile decoder of the terrain stream
 * and the count of tags under the pointer.
 */
package client;

import java.util.Collection;

/**
 * The footer's "Privacy Policy" area, the region file ids of the map being loaded, the target
 * verb of a widget that can be used on something (a spell's "Cast"), and the count of entity
 * tags under the pointer.
 */
public class PrivacyLink {

	public static Rectangle bounds;
	/** The file id of each region's terrain in the map archive, -1 for none. */
	public static int[] regionFileIds;

	PrivacyLink() {
	}

	/**
	 * The verb a targeting widget shows (its examine text on a widget of sub type 2), or null when
	 * the widget targets nothing or the verb is blank.
	 */
	public static String getWidgetLabel(Widget widget, byte dummy) {
		// When extractBits returns 0 the widget has no target, and null comes back before its text
		// is read.
		if (ColorUtils.extractBits(Actor2.getCachedValue(widget, 16711680), (short) 0) == 0) {
			return null;
		}
		String verb = widget.examine;
		// A verb of only spaces counts as blank; any other verb is returned as written, untrimmed.
		return verb == null || verb.trim().length() == 0 ? null : verb;
	}

	/** The verb shown while the widget's target is being chosen; see getWidgetLabel. */
	public static String describe(Widget widget, byte dummy) {
		// Both wrappers only forward the call, so a change to getWidgetLabel changes them too.
		return getWidgetLabel(widget, dummy);
	}

	/** The same verb, for the key-bound target option. */
	public static String getWidgetText(Widget widget, byte dummy) {
		return getWidgetLabel(widget, dummy);
	}

	/**
	 * Adds the definition caches of the login screen's own loaders to the list of caches the
	 * client keeps (IntGrid64.populateList): the config group 34 definitions (InputUtils) and the
	 * object definitions (RasterHelper).
	 */
	public static void addLinkEntries(Collection caches, int dummy) {
		// The two caches are appended in this order.
		caches.add(ClientState.definitionCache);
		caches.add(ResourceProvider.objectDefinitions);
	}

	/**
	 * One tile of a region's terrain stream for the scene (SceneUtils.applyTileFlags). A tile is
	 * a flag byte and then the values its bits announce, in this order:
	 * <ul>
	 * <li>bit 0: the height, one unsigned byte, in steps of 8 height units (upwards, so heights
	 * are negative) above the plane below; without it plane 0 takes the terrain noise of the
	 * tile's world position (TileRouting.computeAmbientLevel at x + regionX, y + regionY) and a
	 * higher plane lies one storey (240 units) above the plane below;</li>
	 * <li>bit 1: the overlay, an unsigned short id (0 for none) and one byte holding the shape in
	 * its upper six bits and the rotation in its low two, as the world map's tiles hold them
	 * (MapTileData); the rotation is turned by the chunk's rotation;</li>
	 * <li>bit 2: the underlay, an unsigned short id (0 for none);</li>
	 * <li>bit 3: the tile settings byte (TileGrid.tileSettings: 1 blocked, 2 bridge, 4 roof, 8
	 * drawn one plane lower, 16 hidden in low detail).</li>
	 * </ul>
	 * A tile outside the 104 by 104 scene is read and dropped, so the stream stays aligned.
	 */
	public static void decodeTile(Buffer buffer, int plane, int x, int y, int regionX, int regionY, int rotation) {
		// Every field the flags announce is read before the bounds check below, because dropping
		// an off-scene tile early would leave the stream misaligned.
		int flags = buffer.readUnsignedByte(-1698213652);
		int height = -1;
		if ((flags & 0x1) != 0) {
			height = buffer.readUnsignedByte(-1698213652);
		}
		int overlay = -1;
		int overlayShape = 0;
		if ((flags & 0x2) != 0) {
			overlay = buffer.readUnsignedShort((byte) 19);
			overlayShape = buffer.readUnsignedByte(-1698213652);
		}
		int underlay = -1;
		if ((flags & 0x4) != 0) {
			underlay = buffer.readUnsignedShort((byte) 19);
		}
		int settings = -1;
		if ((flags & 0x8) != 0) {
			settings = buffer.readUnsignedByte(-1698213652);
		}
		if (x < 0 || x >= 104 || y < 0 || y >= 104) {
			return;
		}
		int[][][] heights = TileGrid.tileHeights;
		if (height >= 0) {
			// For plane 1 with a height byte of 5 over a plane-0 height of -40, the result is -40
			// - 40 = -80.
			heights[plane][x][y] = (plane == 0 ? 0 : heights[plane - 1][x][y]) - height * 8;
		} else if (plane == 0) {
			// The noise is scaled by 8 and negated, the same as a height byte read from the
			// stream.
			heights[0][x][y] = -TileRouting.computeAmbientLevel(x + regionX, y + regionY) * 8;
		} else {
			// A missing height puts the tile a full storey, 240 units, above the one beneath it.
			heights[plane][x][y] = heights[plane - 1][x][y] - 240;
		}
		if (overlay >= 0) {
			ToggleState.overlayIds[plane][x][y] = (short) overlay;
			// An overlay byte of 13 gives shape 13 >> 2 = 3 and rotation 1; a chunk rotation of 3
			// turns that to (13 + 3) & 3 = 0.
			TileGrid.tileShapes[plane][x][y] = (byte) (overlayShape >> 2);
			// Adding the whole byte is enough, because the shape bits sit above bit 1 and the mask
			// drops them.
			TileGeometry.tileOverlayTypes[plane][x][y] = (byte) ((overlayShape + rotation) & 0x3);
		}
		if (underlay >= 0) {
			Randoms.underlayIds[plane][x][y] = (short) underlay;
		}
		if (settings >= 0) {
			TileGrid.tileSettings[plane][x][y] = (byte) settings;
		}
	}

	/** A tile of an instanced chunk (Labels.loadMapRegion): decodeTile with its rotation. */
	public static void readTile(Buffer buffer, int plane, int x, int y, int regionX, int regionY, int rotation) {
		decodeTile(buffer, plane, x, y, regionX, regionY, rotation);
	}

	/** The number of entity tags collected under the pointer (ConfigTable.entries). */
	public static int getActionCount(byte dummy) {
		// The count is stored multiplied and is decoded when read.
		return ConfigTable.pendingLongCount * 640334127;
	}
}
