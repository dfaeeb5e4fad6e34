/*
 * Declares fixed OverlayTypes constants, each built from an id and a category, with getValue
 * exposing the stored id through Indexed. findPathSteps runs a search over the TileRouting grids,
 * takes its end tile or, when approximating, the reached tile nearest the PathStep target, and
 * walks direction flags back to the start to emit turn points in start-to-end order. A minimap
 * sprite guard and a comment-line filter sit alongside.
 */
package client;

public class OverlayTypes implements Indexed {

	/**
	 * Ids are not in declaration order; isPlayerOrObjectOverlay depends on the id values, not on
	 * this order.
	 */
	public static final OverlayTypes PLAYER = new OverlayTypes(0, 0);
	public static final OverlayTypes OVERLAY_1 = new OverlayTypes(1, 0);
	public static final OverlayTypes OVERLAY_2 = new OverlayTypes(2, 0);
	public static final OverlayTypes OBJECT_WALK = new OverlayTypes(3, 0);
	public static final OverlayTypes OBJECT_USE = new OverlayTypes(9, 2);
	public static final OverlayTypes OVERLAY_4 = new OverlayTypes(4, 1);
	public static final OverlayTypes OVERLAY_5 = new OverlayTypes(5, 1);
	public static final OverlayTypes OVERLAY_6 = new OverlayTypes(6, 1);
	public static final OverlayTypes OVERLAY_7 = new OverlayTypes(7, 1);
	public static final OverlayTypes OVERLAY_8 = new OverlayTypes(8, 1);
	public static final OverlayTypes OVERLAY_12 = new OverlayTypes(12, 2);
	public static final OverlayTypes OVERLAY_13 = new OverlayTypes(13, 2);
	public static final OverlayTypes OVERLAY_14 = new OverlayTypes(14, 2);
	public static final OverlayTypes OVERLAY_15 = new OverlayTypes(15, 2);
	public static final OverlayTypes OVERLAY_16 = new OverlayTypes(16, 2);
	public static final OverlayTypes OVERLAY_17 = new OverlayTypes(17, 2);
	public static final OverlayTypes OVERLAY_18 = new OverlayTypes(18, 2);
	public static final OverlayTypes OVERLAY_19 = new OverlayTypes(19, 2);
	public static final OverlayTypes OVERLAY_20 = new OverlayTypes(20, 2);
	public static final OverlayTypes OVERLAY_21 = new OverlayTypes(21, 2);
	public static final OverlayTypes OVERLAY_10 = new OverlayTypes(10, 2);
	public static final OverlayTypes OVERLAY_11 = new OverlayTypes(11, 2);
	public static final OverlayTypes OVERLAY_22 = new OverlayTypes(22, 3);

	public int id;

	/**
	 * The category argument is accepted but not stored.
	 */
	OverlayTypes(int id, int category) {
		this.id = -1825105043 * id;
	}

	@Override
	public int getValue(int dummy) {
		return this.id * -1007671707;
	}

    /**
     * Returns null when InterfaceData.exists reports the entry missing; otherwise the arguments
     * play no part in the built sprite.
     */
    public static Sprite buildMinimapSprite(Archive2 archive, int group, int file, int dummy) {
		return !InterfaceData.exists(archive, group, file, (byte)0)
				? null
				: Toggle.buildSnapshot(-578411644);
    }

	/**
	 * Grid indices are world tiles minus startX - 64 and startY - 64, so the start sits at local
	 * 64,64. Returns -1 when no route is found and approximate is false or no fallback tile
	 * exists, 0 when the end is the start, otherwise the count of turn points written, capped at
	 * bufferX.length.
	 */
	public static int findPathSteps(int startX, int startY, int size, PathStep strategy, CollisionMap grid, boolean approximate, int[] bufferX, int[] bufferY, int dummy) {
		for(int x = 0; x < 128; ++x) {
			for(int y = 0; y < 128; ++y) {
				TileRouting.pathCosts[x][y] = 0;
				TileRouting.pathDistances[x][y] = 99999999;
			}
		}

		boolean found;
		if(size == 1) {
			found = PathFinder.findPath(startX, startY, strategy, grid, 1636110822);
		} else if(size == 2) {
			found = MapRegion.findPath(startX, startY, strategy, grid, (byte)-1);
		} else {
			found = SpriteFactory.findPath(startX, startY, size, strategy, grid, 68952987);
		}

		int baseX = startX - 64;
		int baseY = startY - 64;
		int endX = PathFinder.currentX * 1798120915;
		int endY = PathFinder.currentY * 1418051283;
		if(!found) {
			if(!approximate) {
				return -1;
			}

			int targetX = strategy.x * 1528260263;
			int targetY = strategy.y * 525872925;
			int targetWidth = strategy.width;
			int targetHeight = strategy.height;
			int bestDistance = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;

			// Pick the reachable tile closest to the target area.
			for(int x = targetX - 10; x <= targetX + 10; ++x) {
				for(int y = targetY - 10; y <= targetY + 10; ++y) {
					int localX = x - baseX;
					int localY = y - baseY;
					// A tile counts only if it lies in the grid and the search reached it with a
					// distance below 100; unreached tiles keep 99999999.
					if(localX >= 0 && localY >= 0 && localX < 128 && localY < 128 && TileRouting.pathDistances[localX][localY] < 100) {
						// Each axis gap is zero inside the target rectangle and otherwise the
						// distance to its nearest edge: with the right edge at 51, x 53 gives 2,
						// and with a y gap of 1 the squared distance is 5. Ties go to the lower
						// path distance.
						int deltaX;
						if(x < targetX) {
							deltaX = targetX - x;
						} else if(x > -2143580165 * targetWidth + targetX - 1) {
							deltaX = x - (-2143580165 * targetWidth + targetX - 1);
						} else {
							deltaX = 0;
						}

						int deltaY;
						if(y < targetY) {
							deltaY = targetY - y;
						} else if(y > targetY + -372300703 * targetHeight - 1) {
							deltaY = y - (targetY + -372300703 * targetHeight - 1);
						} else {
							deltaY = 0;
						}

						int distance = deltaY * deltaY + deltaX * deltaX;
						if(distance < bestDistance || distance == bestDistance && TileRouting.pathDistances[localX][localY] < bestCost) {
							bestCost = TileRouting.pathDistances[localX][localY];
							bestDistance = distance;
							endY = y;
							endX = x;
						}
					}
				}
			}

			if(bestDistance == Integer.MAX_VALUE) {
				return -1;
			}
		}

		int currentX = endX;
		int currentY = endY;
		if(startX != currentX || currentY != startY) {
			TileRouting.pathXQueue[0] = currentX;
			TileRouting.pathYQueue[0] = currentY;
			int count = 1;
			// pathCosts holds direction flags per tile that lead back toward the start: 2 steps x
			// up, 8 x down, 1 y up, 4 y down.
			int direction = TileRouting.pathCosts[currentX - baseX][currentY - baseY];
			int previousDirection = direction;

			// Walk back from the end tile along the direction flags, recording each turn.
			while(startX != currentX || currentY != startY) {
				// A point is queued only where the direction changes, so straight runs collapse to
				// their ends; the start tile is never queued.
				if(previousDirection != direction) {
					previousDirection = direction;
					TileRouting.pathXQueue[count] = currentX;
					TileRouting.pathYQueue[count++] = currentY;
				}

				if((direction & 2) != 0) {
					++currentX;
				} else if((direction & 8) != 0) {
					--currentX;
				}

				if((direction & 1) != 0) {
					++currentY;
				} else if((direction & 4) != 0) {
					--currentY;
				}

				direction = TileRouting.pathCosts[currentX - baseX][currentY - baseY];
			}

			int steps = 0;
			// The queue runs end to start, so it is copied backwards; with a short buffer the
			// points nearest the start are kept.
			while(count-- > 0) {
				bufferX[steps] = TileRouting.pathXQueue[count];
				bufferY[steps++] = TileRouting.pathYQueue[count];
				if(steps >= bufferX.length) {
					break;
				}
			}

			return steps;
		}

		return 0;
	}

    /**
     * Null, empty and lines starting with character 35, '#', become empty; anything else is
     * returned unchanged.
     */
    public static String normalizeLine(String line, int dummy) {
		return line != null && !line.isEmpty()
				? (line.charAt(0) != 35
				? line
				: "")
				: "";
    }
}
