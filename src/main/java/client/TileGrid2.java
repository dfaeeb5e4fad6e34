/*
 * Loads one world-map region from an archive into a grid of SceneRenderer chunk tiles, indexed by
 * each chunk's offset from the region's minimum chunk, and then draws it. Each draw call turns a
 * world rectangle into a clamped tile range with computeTileRange and a zoom factor with
 * computeScale, then maps each tile to the screen with the y axis flipped. loadRegion must finish
 * before drawing, because the draw methods index tiles and mapData directly; only getTilesInRange
 * checks loaded itself. Icons are grouped by widget id in a lazily built index, and collision
 * masks are cached per shape size.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TileGrid2 {

	public int gridWidth;
	public int originY;
	public int originX;
	public SpriteFrame overlaySprite;
	/**
	 * A lazy index from widget id to the list of icons that have a sprite. It is null until it is
	 * first needed.
	 */
	public HashMap objectsByType;
	public WorldMapData mapData;
	public int gridHeight;
	public SceneRenderer[][] tiles;
	/**
	 * loaded becomes true only after the tiles are built, and loadStarted latches on the first
	 * loadRegion call.
	 */
	public boolean loaded = false;
	public boolean loadStarted = false;
	/**
	 * Maps each shape size to its CollisionMasks, which are built and initialised once and then
	 * reused by drawTileBlock.
	 */
	public HashMap shapeCache;
	public int currentShapeSize;
	public Sprite[] floorTypes;
	public HashMap textureMap;
	public Archive2 spriteArchive;
	public Archive2 textureArchive;

	public TileGrid2(Sprite[] floorTypes, HashMap textureMap, Archive2 spriteArchive, Archive2 textureArchive) {
		this.shapeCache = new HashMap();
		this.currentShapeSize = 0;
		this.floorTypes = floorTypes;
		this.textureMap = textureMap;
		this.spriteArchive = spriteArchive;
		this.textureArchive = textureArchive;
	}

	/**
	 * Rebuilds the index from scratch on each call, and icons land in each list in column-then-row
	 * tile order.
	 */
	public void buildObjectIndex(int unused) {
		if (this.objectsByType == null) {
			this.objectsByType = new HashMap();
		}
		this.objectsByType.clear();
		for (int x = 0; x < this.tiles.length; x++) {
			for (int y = 0; y < this.tiles[x].length; y++) {
				for (Iterator icons = this.tiles[x][y].getAllIcons((byte) 1).iterator(); icons.hasNext(); ) {
					InterfaceState icon = (InterfaceState) icons.next();
					if (icon.hasSprite(345620986)) {
						int key = icon.getWidgetId((byte) -58);
						if (!this.objectsByType.containsKey(key)) {
							LinkedList entries = new LinkedList();
							entries.add(icon);
							this.objectsByType.put(key, entries);
						} else {
							List entries = (List) this.objectsByType.get(key);
							entries.add(icon);
						}
					}
				}
			}
		}
	}

	public void clearObjectIndex(int unused) {
		this.objectsByType = null;
	}

	/**
	 * iconIds filters the icons each tile draws. The marker pass runs only when markerIds is
	 * non-null and markerCycle is positive, and it runs after all icon drawing.
	 */
	public void drawTiles(int startX, int startY, int endX, int endY, int screenX, int screenY, int screenEndX, int screenEndY, HashSet iconIds, HashSet markerIds, int markerCycle, int markerPeriod, boolean animate, ActiveWidgetHolder graphics, int unused) {
		RasterHelper range = this.computeTileRange(startX, startY, endX, endY, -994351123);
		int tileSize = (int) (this.computeScale(screenEndX - screenX, endX - startX, 913017038) * 64.0F);
		int gridOriginX = this.originX;
		int gridOriginY = this.originY;
		int drawX;
		for (int x = range.minX * -1074339109; x < range.minX * -1074339109 + range.width * -1624878207; x++) {
			for (int y = range.minY * -1333364963; y < range.minY * -1333364963 + range.height * -43485341; y++) {
				if (animate) {
					this.tiles[x][y].updateAnimations(1009279647);
				}
				// Screen x is the tile's world offset from the view start scaled by tileSize / 64.
				// At scale 2, a tile 128 world units right of the start lands 256 pixels right of
				// screenX.
				drawX = (this.tiles[x][y].baseX * 509125952 - (gridOriginX * 1951062719 + startX)) * tileSize / 64 + screenX;
				// World y grows up and screen y grows down, so y is measured back from screenEndY.
				// The + 64 places the tile's top edge, which puts a tile at offset 0 exactly
				// tileSize pixels above screenEndY.
				int drawY = screenEndY - (this.tiles[x][y].baseY * 760239424 - (gridOriginY * -821043311 + startY) + 64) * tileSize / 64;
				this.tiles[x][y].drawIcons(drawX, drawY, tileSize, iconIds, graphics, (short) -10857);
			}
		}
		int x;
		int y;
		if (markerIds != null && markerCycle > 0) {
			for (x = range.minX * -1074339109; x < range.minX * -1074339109 + range.width * -1624878207; x++) {
				for (y = range.minY * -1333364963; y < range.minY * -1333364963 + range.height * -43485341; y++) {
					SceneRenderer tile = this.tiles[x][y];
					tile.drawMarkers(markerIds, markerCycle, markerPeriod, graphics, (byte) 13);
				}
			}
		}
	}

	public HashMap getObjectIndex(int unused) {
		// Always rebuilds the index before returning it.
		this.buildObjectIndex(2127456822);
		return this.objectsByType;
	}

	public void loadRegion(Archive2 archive, String name, boolean flag, byte unused) {
		// The overview is asked for on every call until its file is here. The region loads only
		// once per instance: if load throws, loadStarted stays true and loaded stays false, so the
		// region is never retried.
		if (this.overlaySprite == null && archive.hasFile(RotatedBlitter.overlayGroup.groupId, name, 1448183543)) {
			this.overlaySprite = LandscapeData.decodeFromBytes(archive.getFileByName(RotatedBlitter.overlayGroup.groupId, name, 70949546), (byte) 65);
		}
		if (!this.loadStarted) {
			this.loaded = false;
			this.loadStarted = true;
			System.nanoTime();
			// The file id of this region name within the map group is passed to WorldMapData.load.
			int fileId = archive.getFileId(archive.getGroupIndex(RotatedBlitter.mapGroup.groupId, 1989558161), name, -226747520);
			Buffer mapBuffer = new Buffer(archive.getFileByName(RotatedBlitter.mapGroup.groupId, name, 70949546));
			Buffer landBuffer = new Buffer(archive.getFileByName(RotatedBlitter.landGroup.groupId, name, 70949546));
			System.nanoTime();
			System.nanoTime();
			this.mapData = new WorldMapData();
			try {
				this.mapData.load(mapBuffer, landBuffer, fileId, flag, (byte) 103);
			} catch (IllegalStateException e) {
				return;
			}
			this.mapData.computeBounds(-340516343);
			this.mapData.getSpriteWidth(-149963168);
			this.mapData.getSpriteOffsetY(99508769);
			this.originX = this.mapData.getMinChunkX((byte) -93) * -547008576;
			this.originY = this.mapData.getMinChunkY(-2098418984) * -1800381376;
			// Chunk counts are inclusive, so minimum 40 and maximum 44 give 5 columns.
			this.gridWidth = (this.mapData.getMaxChunkX(-1207263830) - this.mapData.getMinChunkX((byte) -92) + 1) * -1098151488;
			this.gridHeight = (this.mapData.getMaxChunkY(535230619) - this.mapData.getMinChunkY(917123528) + 1) * 196129728;
			int[] gridSize = new int[2];
			int gridColumns = this.mapData.getMaxChunkX(-1207263830) - this.mapData.getMinChunkX((byte) -114) + 1;
			gridSize[0] = gridColumns;
			int gridRows = this.mapData.getMaxChunkY(535230619) - this.mapData.getMinChunkY(-1356482501) + 1;
			gridSize[1] = gridRows;
			System.nanoTime();
			System.nanoTime();
			OverlayState.clearSharedCache(-2132787302);
			// Creates a columns-by-rows array with every cell null, because Array.newInstance with
			// a dimensions array allocates every level.
			this.tiles = (SceneRenderer[][]) Array.newInstance(SceneRenderer.class, gridSize);
			// First pass: creates a tile for each scene object at its chunk. A later object at the
			// same chunk replaces the earlier tile.
			for (Iterator objects = this.mapData.sceneObjects.iterator(); objects.hasNext(); ) {
				LandscapeData data = (LandscapeData) objects.next();
				int chunkX = data.regionX * -1182317569;
				int chunkY = data.originY * 1283928787;
				int column = chunkX - this.mapData.getMinChunkX((byte) -81);
				int row = chunkY - this.mapData.getMinChunkY(-1731659759);
				SceneRenderer[] columnTiles = this.tiles[column];
				SceneRenderer tile = new SceneRenderer(chunkX, chunkY, this.mapData.getBackgroundColor(R.attr.strokeColor), this.textureMap);
				columnTiles[row] = tile;
				this.tiles[column][row].setSingleObject(data, this.mapData.objectList, (byte) -27);
			}
			// Second pass: each chunk that is still empty gets a tile filled from the shared
			// object set, so no cell stays null.
			for (int column = 0; column < gridColumns; column++) {
				for (int row = 0; row < gridRows; row++) {
					if (this.tiles[column][row] == null) {
						SceneRenderer[] columnTiles = this.tiles[column];
						SceneRenderer tile = new SceneRenderer(this.mapData.getMinChunkX((byte) -63) + column, this.mapData.getMinChunkY(304855624) + row, this.mapData.getBackgroundColor(R.attr.strokeColor), this.textureMap);
						columnTiles[row] = tile;
						this.tiles[column][row].loadRegionObjects(this.mapData.objectSet, this.mapData.objectList, 284130455);
					}
				}
			}
			System.nanoTime();
			System.nanoTime();
			System.nanoTime();
			// The archive is closed and reset only when mapData.load succeeds.
			archive.close(1639832538);
			archive.reset((byte) 0);
			// loaded is set only after the tiles are ready.
			this.loaded = true;
		}
	}

	public void drawMarkers(int x, int y, int width, int height, HashSet ids, int cycle, int period, ActiveWidgetHolder graphics, int unused) {
		if (this.overlaySprite != null) {
			graphics.drawFrameScaled(this.overlaySprite, x, y, width, height, 513018879);
			// Circles show only in the first half of each period. With period 20, cycles whose
			// remainder is 0 to 9 draw and 10 to 19 do not, so the markers blink.
			if (cycle > 0 && cycle % period < period / 2) {
				if (this.objectsByType == null) {
					this.buildObjectIndex(1457067048);
				}
				for (Iterator idIterator = ids.iterator(); idIterator.hasNext(); ) {
					int id = ((Integer) idIterator.next()).intValue();
					List entries = (List) this.objectsByType.get(id);
					if (entries != null) {
						for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); ) {
							InterfaceState entry = (InterfaceState) entryIterator.next();
							// Maps each icon's world end point proportionally into the rectangle
							// across the region's extent, with y measured up from the bottom edge.
							graphics.fillCircle(x + (entry.endPoint.x * -176141701 - this.originX * 1951062719) * width / (this.gridWidth * -1564581481), y + (height - (entry.endPoint.y * 2097751853 - this.originY * -821043311) * height / (this.gridHeight * -1317993425)), 2, 16776960, (byte) -76);
						}
					}
				}
			}
		}
	}

	public void drawTileBlock(int startX, int startY, int endX, int endY, int screenX, int screenY, int screenEndX, int screenEndY, ActiveWidgetHolder graphics, byte unused) {
		RasterHelper range = this.computeTileRange(startX, startY, endX, endY, -994351123);
		float scale = this.computeScale(screenEndX - screenX, endX - startX, -1526102928);
		// Masks are keyed by the rounded-up scale, so a scale of 2.5 uses size-3 masks and a
		// 160-pixel tile.
		int shapeSize = (int) Math.ceil(scale);
		this.currentShapeSize = shapeSize * -2004567;
		if (!this.shapeCache.containsKey(shapeSize)) {
			CollisionMasks masks = new CollisionMasks(shapeSize);
			masks.initMasks(-1805394607);
			this.shapeCache.put(shapeSize, masks);
		}
		int rangeMinX = range.minX;
		int rangeWidth = range.width;
		int rangeHeight = range.height;
		int rangeMinY = range.minY;
		// Renders all tiles in range with the shared masks before the drawing pass.
		for (int x = range.minX * -1074339109; x <= -1624878207 * rangeWidth + -1074339109 * rangeMinX - 1; x++) {
			for (int y = range.minY * -1333364963; y <= -43485341 * rangeHeight + -1333364963 * rangeMinY - 1; y++) {
				this.tiles[x][y].render(shapeSize, (CollisionMasks) this.shapeCache.get(shapeSize), this.floorTypes, this.spriteArchive, this.textureArchive, -793575629);
			}
		}
		int tileSize = (int) (64.0F * scale);
		int gridOriginX = this.originX;
		int gridOriginY = this.originY;
		int y;
		for (int x = range.minX * -1074339109; x < range.minX * -1074339109 + range.width * -1624878207; x++) {
			for (y = range.minY * -1333364963; y < range.minY * -1333364963 + range.height * -43485341; y++) {
				int drawX = (this.tiles[x][y].baseX * 509125952 - (gridOriginX * 1951062719 + startX)) * tileSize / 64 + screenX;
				int drawY = screenEndY - (this.tiles[x][y].baseY * 760239424 - (gridOriginY * -821043311 + startY) + 64) * tileSize / 64;
				this.tiles[x][y].drawMinimapTile(drawX, drawY, tileSize, graphics, -892797724);
			}
		}
	}

	public boolean isLoaded(int unused) {
		return this.loaded;
	}

	/**
	 * Clamps the ratio to 1..8 and snaps it to a whole number when it is within 0.05. So 1030 /
	 * 512 gives 2, 1200 / 512 stays about 2.34, 300 / 512 gives 1, and a zero worldSpan with a
	 * positive screenSpan gives 8.
	 */
	public float computeScale(int screenSpan, int worldSpan, int unused) {
		float ratio = (float) screenSpan / worldSpan;
		return ratio > 8.0F ? 8.0F : (ratio < 1.0F ? 1.0F : (Math.abs(Math.round(ratio) - ratio) < 0.05F ? Math.round(ratio) : ratio));
	}

	public RasterHelper computeTileRange(int startX, int startY, int endX, int endY, int unused) {
		RasterHelper range = new RasterHelper(this);
		int startOriginX = this.originX;
		int startOriginY = this.originY;
		int endOriginX = this.originX;
		int endOriginY = this.originY;
		// World coordinates become absolute chunk numbers by dividing by 64, which truncates
		// toward zero.
		int firstChunkX = (startOriginX * 1951062719 + startX) / 64;
		int firstChunkY = (startOriginY * -821043311 + startY) / 64;
		int lastChunkX = (endOriginX * 1951062719 + endX) / 64;
		int lastChunkY = (endOriginY * -821043311 + endY) / 64;
		range.width = (lastChunkX - firstChunkX + 1) * -1355420543;
		range.height = (lastChunkY - firstChunkY + 1) * 1512358475;
		// The range is shifted to grid indices and then clamped. View chunks 40 to 45 over a grid
		// starting at chunk 42 give minX -2 and width 6, which is trimmed to minX 0 and width 4,
		// and to 3 if the grid has only 3 columns.
		range.minX = (firstChunkX - this.mapData.getMinChunkX((byte) -95)) * 1309428051;
		range.minY = (firstChunkY - this.mapData.getMinChunkY(-175694485)) * -728497355;
		if (range.minX * -1074339109 < 0) {
			range.width += range.minX * 14759003;
			range.minX = 0;
		}
		int clampedWidth;
		if (range.minX * -1074339109 > this.tiles.length - range.width * -1624878207) {
			clampedWidth = this.tiles.length - range.minX * -1074339109;
			range.width = clampedWidth * -1355420543;
		}
		if (range.minY * -1333364963 < 0) {
			range.height += range.minY * -1883447425;
			range.minY = 0;
		}
		int clampedHeight;
		if (range.minY * -1333364963 > this.tiles[0].length - range.height * -43485341) {
			clampedHeight = this.tiles[0].length - range.minY * -1333364963;
			range.height = clampedHeight * 1512358475;
		}
		// Final cap: the range never spans more tiles than the grid has.
		range.width = Math.min(range.width * -1624878207, this.tiles.length) * -1355420543;
		range.height = Math.min(range.height * -43485341, this.tiles[0].length) * 1512358475;
		return range;
	}

	public List getTilesInRange(int startX, int startY, int endX, int endY, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY, int unused) {
		LinkedList result = new LinkedList();
		// Returns an empty list instead of touching tiles before loadRegion has finished.
		if (!this.loaded) {
			return result;
		}
		RasterHelper range = this.computeTileRange(startX, startY, endX, endY, -994351123);
		int tileSize = (int) (this.computeScale(screenWidth, endX - startX, -1853449870) * 64.0F);
		int gridOriginX = this.originX;
		int gridOriginY = this.originY;
		int y;
		int drawY;
		for (int x = range.minX * -1074339109; x < range.minX * -1074339109 + range.width * -1624878207; x++) {
			for (y = range.minY * -1333364963; y < range.minY * -1333364963 + range.height * -43485341; y++) {
				int drawX = (this.tiles[x][y].baseX * 509125952 - (gridOriginX * 1951062719 + startX)) * tileSize / 64 + screenX;
				// The bottom edge here is screenY + screenHeight, while drawTiles takes screenEndY
				// directly.
				drawY = screenHeight + screenY - (this.tiles[x][y].baseY * 760239424 - (gridOriginY * -821043311 + startY) + 64) * tileSize / 64;
				List icons = this.tiles[x][y].getIconsAt(drawX, drawY, tileSize, pointX, pointY, -1742538234);
				if (!icons.isEmpty()) {
					result.addAll(icons);
				}
			}
		}
		return result;
	}

	public int getLoadingColor() {
		return this.mapData.getLoadingColor();
	}

	public static void clearTileData(byte unused) {
		// Drops the static per-tile arrays held by other classes by nulling them.
		Randoms.underlayIds = null;
		ToggleState.overlayIds = null;
		TileGrid.tileShapes = null;
		TileGeometry.tileOverlayTypes = null;
		Cursor.tileColors = null;
		SpriteDecoder.tileShadowIntensity = null;
		LinkSprite.tileLightIntensity = null;
		SortComparator2.tileHue = null;
		InterfaceManager.tileSaturation = null;
		TileUtils.tileLightness = null;
		CollisionMasks.tileHueMultiplier = null;
		PlayerRank.tileBlendDirectionTracker = null;
	}

	public static boolean isHighFlagSet(int flags, byte unused) {
		// Tests bit 21, so 2097152 (1 << 21) gives true.
		return (flags >> 21 & 0x1) != 0;
	}
}
