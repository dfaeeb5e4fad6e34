/*
 * On all four planes, fills an area of TileGrid.tileHeights by copying heights from neighbouring
 * tiles.
 */
package client;

/**
 * Gives an area of the scene that has no terrain of its own a level floor on every plane.
 */
public class FixTiles {

	FixTiles() throws Throwable {
		throw new Error();
	}

	/**
	 * Each tile of the width by height area at x, y takes the height of the tile west of it, or
	 * failing that south of it, so the area continues its neighbours' edge; with neither it is 0.
	 * Tiles outside the 104 by 104 scene are skipped.
	 */
	public static void fixTileHeights(int x, int y, int width, int height, byte dummy) {
		for (int plane = 0; plane < 4; ++plane) {
			for (int tileX = x; tileX < x + width; ++tileX) {
				for (int tileY = y; tileY < y + height; ++tileY) {
					if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
						int[][] heights = TileGrid.tileHeights[plane];
						if (tileX > 0) {
							// Columns run west to east, so each tile copies a value the loop has
							// already set: with x 10, every tile in row tileY gets
							// heights[9][tileY]. With x 0, column 0 copies up from the south, tile
							// (0, 0) becomes 0, and the later columns copy column 0.
							heights[tileX][tileY] = heights[tileX - 1][tileY];
						} else if (tileY > 0) {
							heights[tileX][tileY] = heights[tileX][tileY - 1];
						} else {
							heights[tileX][tileY] = 0;
						}
					}
				}
			}
		}
	}
}
