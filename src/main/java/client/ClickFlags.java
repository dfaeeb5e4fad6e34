/*
 * Maps one 8 by 8 tile chunk of the world onto one chunk of the world map, for a range of planes.
 * covers and getColors go from a world tile to a map position, and containsPoint and getPoint go
 * the other way. applyEffect widens the renderer's chunk bounds so they include this section's map
 * region. decode fills all ten fields and must run before any other method is used.
 */
package client;

/**
 * A world-map section of the third kind (effect type 2): one 8 by 8 tile chunk of the world,
 * shown at one chunk of the map, over a range of planes. Beside it the class holds the login
 * screen's flame palette, the loaded encryption keys and a few login-screen statics.
 */
public class ClickFlags implements TileProvider {

	/** The XTEA keys of the map regions (config stage of the start-up). */
	public static EncryptionKeys keys;
	/** The red flame palette: black to red, red to yellow, yellow to white, then white. */
	public static int[] colorTable;
	/** True while the pointer button that started a click on the focused widget is still held. */
	public static boolean isClicking;
	public static Sprite sprite;

	/**
	 * First plane covered. covers accepts the planes from plane through plane + planeCount - 1.
	 */
	public int plane;
	public int planeCount;
	public int worldRegionX;
	public int worldChunkX;
	public int worldRegionY;
	public int worldChunkY;
	public int mapRegionX;
	public int mapChunkX;
	public int mapRegionY;
	public int mapChunkY;

	ClickFlags() {
	}

	/**
	 * Whether a part's colour variant may be chosen in the appearance designer. Every variant of
	 * the recolour table is offered.
	 */
	public static boolean isValid(int slot, int variant, byte dummy) {
		// slot is not read. Only a negative variant is refused.
		return variant >= 0;
	}

	@Override
	public boolean covers(int level, int x, int y, int unused) {
		if (level < this.plane || level >= this.plane + this.planeCount) {
			return false;
		}
		// A region spans 64 tiles and a chunk 8 tiles, so x 3115 lies in region 48, chunk 5.
		return x >> 6 == this.worldRegionX && (x >> 3 & 7) == this.worldChunkX && y >> 6 == this.worldRegionY && (y >> 3 & 7) == this.worldChunkY;
	}

	@Override
	public int[] getColors(int level, int x, int y, int unused) {
		if (!this.covers(level, x, y, unused)) {
			return null;
		}
		// Shifts by the difference between the two chunk origins. For example, world region 48
		// chunk 5 mapped to map region 50 chunk 2 turns x 3115 into 3219, which is region 50,
		// chunk 2, offset 3.
		int localX = this.mapRegionX * 64 - this.worldRegionX * 64 + (this.mapChunkX * 8 - this.worldChunkX * 8) + x;
		int localY = this.mapRegionY * 64 - this.worldRegionY * 64 + (this.mapChunkY * 8 - this.worldChunkY * 8) + y;
		return new int[] {localX, localY};
	}

	@Override
	public void applyEffect(LoginFrameRenderer renderer, byte unused) {
		// Only widens the renderer's chunk range, like the other section kinds.
		if (renderer.minChunkX * 957517551 > this.mapRegionX) {
			// Each bound is compared in its read form and written in its stored form, so a section
			// inside the current range leaves the renderer untouched.
			renderer.minChunkX = this.mapRegionX * 2136534335;
		}
		if (renderer.maxChunkX * -385504541 < this.mapRegionX) {
			renderer.maxChunkX = this.mapRegionX * 2112790581;
		}
		if (renderer.minChunkY * 661942343 > this.mapRegionY) {
			renderer.minChunkY = this.mapRegionY * -1752372509;
		}
		if (renderer.maxChunkY * -1943716751 < this.mapRegionY) {
			renderer.maxChunkY = this.mapRegionY * -652538361;
		}
	}

	@Override
	public WorldPoint getPoint(int x, int y, int unused) {
		if (!this.containsPoint(x, y, unused)) {
			return null;
		}
		// The inverse of getColors: with the same fields, map x 3219 comes back to world x 3115.
		int worldX = this.worldRegionX * 64 - this.mapRegionX * 64 + (this.worldChunkX * 8 - this.mapChunkX * 8) + x;
		int worldY = this.worldRegionY * 64 - this.mapRegionY * 64 + (this.worldChunkY * 8 - this.mapChunkY * 8) + y;
		// The point always takes this.plane, the first covered plane, because the map side carries
		// no plane.
		return new WorldPoint(this.plane, worldX, worldY);
	}

	@Override
	public boolean containsPoint(int x, int y, int unused) {
		return x >> 6 == this.mapRegionX && (x >> 3 & 7) == this.mapChunkX && y >> 6 == this.mapRegionY && (y >> 3 & 7) == this.mapChunkY;
	}

	/**
	 * Two unsigned bytes (plane, plane count), then for the world side and the map side in turn:
	 * region x (unsigned short), chunk x (unsigned byte), region y, chunk y.
	 */
	public void decode(Buffer buffer, int unused) {
		// The order of these reads is the data layout, so every field must be read in exactly this
		// sequence.
		this.plane = buffer.readUnsignedByte(-2133538581);
		this.planeCount = buffer.readUnsignedByte(-1777401405);
		this.worldRegionX = buffer.readUnsignedShort((byte) 19);
		this.worldChunkX = buffer.readUnsignedByte(-1777401405);
		this.worldRegionY = buffer.readUnsignedShort((byte) 19);
		this.worldChunkY = buffer.readUnsignedByte(-1777401405);
		this.mapRegionX = buffer.readUnsignedShort((byte) 19);
		this.mapChunkX = buffer.readUnsignedByte(-1777401405);
		this.mapRegionY = buffer.readUnsignedShort((byte) 19);
		this.mapChunkY = buffer.readUnsignedByte(-1777401405);
	}
}
