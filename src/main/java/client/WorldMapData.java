/*
 * load must run before computeBounds, because computeBounds walks the sets that load creates. load
 * reads each buffer strictly in file order: the inherited area decode, squares and sections from
 * the map buffer, then icons from the land buffer. computeBounds merges the inherited chunk range
 * with every square and section coordinate and writes the result back encoded.
 */
package client;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * What one world map holds (TileGrid2.loadRegion reads it from the map's files in the "map" and
 * "land" groups of the world map archive, RotatedBlitter): the area itself, the whole 64 x 64
 * squares it shows (LandscapeData), the 8 x 8 sections it shows (MapRegion), and the icons
 * placed on it. The tiles of the squares and sections come later, from the geography archive.
 *
 * The map file: the area definition (LoginFrameRenderer.decode), u16 square count and that many
 * square headers (LandscapeData.readHeader), u16 section count and that many section headers
 * (MapRegion.readHeader). The land file: u16 icon count, then per icon u16 element id, int
 * position (WorldPoint packed), u8 1 for members only.
 */
public class WorldMapData extends LoginFrameRenderer {

	/** The whole squares, LandscapeData. */
	public HashSet sceneObjects;
	/** The sections, MapRegion. */
	public HashSet objectSet;
	/** The icons, OverlayIcon. */
	public List objectList;

	WorldMapData() {
	}

	/**
	 * Reads the map (id is its file id, the area's id) and its icons; members-only icons are kept
	 * only on a members world. A malformed header throws IllegalStateException.
	 */
	public void load(Buffer mapBuffer, Buffer landBuffer, int id, boolean members, byte dummy) {
		// Consumes the area definition first, since the square count follows it in the buffer.
		this.decode(mapBuffer, id, 0);
		// Each call builds new collections, so loading again drops the previous squares, sections
		// and icons.
		this.sceneObjects = new HashSet();
		int squares = mapBuffer.readUnsignedShort(0);

		for (int i = 0; i < squares; ++i) {
			LandscapeData square = new LandscapeData();
			square.readHeader(mapBuffer, 0);
			this.sceneObjects.add(square);
		}

		this.objectSet = new HashSet();
		int sections = mapBuffer.readUnsignedShort(0);

		for (int i = 0; i < sections; ++i) {
			MapRegion section = new MapRegion();
			section.readHeader(mapBuffer, 0);
			this.objectSet.add(section);
		}

		this.objectList = new LinkedList();
		int icons = landBuffer.readUnsignedShort(0);

		for (int i = 0; i < icons; ++i) {
			int element = landBuffer.readUnsignedShort(0);
			// The int is unpacked by WorldPoint; the flag byte after it is read for every icon.
			WorldPoint position = new WorldPoint(landBuffer.readInt(0));
			boolean membersOnly = landBuffer.readUnsignedByte(0) == 1;
			// Members-only icons are dropped on other worlds, but their bytes have already been
			// read, so the next icon still lines up.
			if (members || !membersOnly) {
				// The same point is passed as both of OverlayIcon's positions.
				this.objectList.add(new OverlayIcon(position, position, element, null));
			}
		}
	}

	/**
	 * Widens the area's square range (min/max chunk x and y) to take in every square and section
	 * the map holds, so that the grid TileGrid2 builds from the range has a cell for each.
	 */
	public void computeBounds(int dummy) {
		int minX = this.getMinChunkX((byte) 0);
		int maxX = this.getMaxChunkX(0);
		int minY = this.getMinChunkY(0);
		int maxY = this.getMaxChunkY(0);
		// An inverted inherited range counts as none yet, and the first square or section then
		// sets all four bounds.
		boolean empty = minX > maxX || minY > maxY;

		for (Object entry : this.sceneObjects) {
			LandscapeData square = (LandscapeData) entry;
			// Both coordinates are read through their multipliers.
			int x = square.regionX * -1182317569;
			int y = square.originY * 1283928787;
			if (empty) {
				minX = maxX = x;
				minY = maxY = y;
				empty = false;
			} else {
				// Example: an area range of x 10 to 10 with squares at x 8 and 12 widens to 8 to
				// 12.
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
		}

		for (Object entry : this.objectSet) {
			MapRegion section = (MapRegion) entry;
			int x = section.getBaseX(0);
			int y = section.getBaseY(0);
			if (empty) {
				minX = maxX = x;
				minY = maxY = y;
				empty = false;
			} else {
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
		}

		// With no range and nothing in the map, the inherited fields stay as they were; otherwise
		// each bound is stored encoded.
		if (!empty) {
			this.minChunkX = minX * 1924161551;
			this.maxChunkX = maxX * 2010835659;
			this.minChunkY = minY * 891304311;
			this.maxChunkY = maxY * -2132343663;
		}
	}
}
