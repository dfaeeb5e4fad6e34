/*
 * Music fade-out, terrain height helpers and widget selection, all working on static state held in
 * other classes; instances hold the world list's grid layout described below. resetStreamBuffer is
 * meant to be called again and again, lowering the volume each time until it stops the song.
 * propagateTileHeights prepares an 8x8 block of TileGrid.tileHeights by seeding its edges from the
 * neighbouring cells.
 */
package client;

public class SceneUtils2 {

    public static float scaleFactor;
    /*
     * An instance is the world list's grid (TileRouting.createNoiseState): rows per column and
     * columns of cells, the cell size, the gaps between cells, the margins that centre the grid
     * in 765 x 480, and the right edge of the last column. Stored multiplied, as the readers show.
     */
    public int rows;
    public int columns;
    public int marginX;
    public int marginY;
    public int cellWidth;
    public int cellHeight;
    public int spacingX;
    public int spacingY;
    public int rightEdge;
    
    SceneUtils2() {
    }

    public static void resetStreamBuffer(int nope) {
		try {
			// Work happens only while muteFlag reads 1; in any other state the method returns at
			// once.
			if (MusicController.muteFlag * 1757613481 != 1) {
				return;
			}

			int available = MusicController.soundSystem.getMasterVolume(1605373263);

			if (available > 0 && MusicController.soundSystem.isPlaying(1927796437)) {
				// Fades the music: the volume drops by sortCount each call and is clamped at 0;
				// once it reaches 0 the else branch stops the song.
				int tripFadeFrames = available - DirectionalComparator.sortCount * 465010913;

				if (tripFadeFrames < 0) {
					tripFadeFrames = 0;
				}

				MusicController.soundSystem.setMasterVolume(tripFadeFrames, -294025955);

			} else {
				// A volume of 0, or no song playing, ends the fade: patch and sequence are
				// cleared, and muteFlag becomes 0 when no archive is loaded and takes another
				// stored state otherwise.
				MusicController.soundSystem.clearPatch(1643253358);
				MusicController.soundSystem.stopSequence(490826167);
				if (MusicController.archive != null) {
					MusicController.muteFlag = 2090847538;
				} else {
					MusicController.muteFlag = 0;
				}

				AccountState.midiTrack = null;
				ScreenLayout.zoneCache = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MusicController.soundSystem.clearPatch(1177552092);
			MusicController.muteFlag = 0;
			AccountState.midiTrack = null;
			ScreenLayout.zoneCache = null;
			MusicController.archive = null;
		}

    }

    public static void propagateTileHeights(int plane, int baseX, int baseY, int unused) {
        // The block is zeroed first, so base coordinates must leave room for 8 cells; for example,
        // baseX can be at most 97 in the 105-wide array.
        for(int dx = 0; dx < 8; ++dx) {
            for(int dy = 0; dy < 8; ++dy) {
                TileGrid.tileHeights[plane][dx + baseX][dy + baseY] = 0;
            }
        }

        int offset;
        if(baseX > 0) {
            // The block's first column (rows 1..7) copies the column just to its left, and its
            // first row copies the row just below; at a base of 0 there is no neighbour and these
            // cells stay 0.
            for(offset = 1; offset < 8; ++offset) {
                TileGrid.tileHeights[plane][baseX][baseY + offset] = TileGrid.tileHeights[plane][baseX - 1][offset + baseY];
            }
        }

        if(baseY > 0) {
            for(offset = 1; offset < 8; ++offset) {
                TileGrid.tileHeights[plane][offset + baseX][baseY] = TileGrid.tileHeights[plane][offset + baseX][baseY - 1];
            }
        }

        // The corner takes the left neighbour, then the one below, then the diagonal, whichever is
        // non-zero first.
        if(baseX > 0 && TileGrid.tileHeights[plane][baseX - 1][baseY] != 0) {
            TileGrid.tileHeights[plane][baseX][baseY] = TileGrid.tileHeights[plane][baseX - 1][baseY];
        } else if(baseY > 0 && TileGrid.tileHeights[plane][baseX][baseY - 1] != 0) {
            TileGrid.tileHeights[plane][baseX][baseY] = TileGrid.tileHeights[plane][baseX][baseY - 1];
        } else if(baseX > 0 && baseY > 0 && TileGrid.tileHeights[plane][baseX - 1][baseY - 1] != 0) {
            TileGrid.tileHeights[plane][baseX][baseY] = TileGrid.tileHeights[plane][baseX - 1][baseY - 1];
        }

    }

    // Weighted average: corners 1/16, edges 1/8, centre 1/4.
    public static int smoothTileHeight(int x, int y) {
        int corners = (SceneHelper.hashNoise(x - 1, y - 1, -160624743) + SceneHelper.hashNoise(x + 1, y - 1, -1312792745) + SceneHelper.hashNoise(x - 1, y + 1, -2136614737) + SceneHelper.hashNoise(x + 1, y + 1, 1183500068)) / 16;
        int sides = (SceneHelper.hashNoise(x - 1, y, -1997069477) + SceneHelper.hashNoise(x + 1, y, -353035328) + SceneHelper.hashNoise(x, y - 1, -1114731277) + SceneHelper.hashNoise(x, y + 1, 287842370)) / 8;
        // Each group is summed before dividing, so rounding happens per group; with all nine
        // values at 160, corners give 640/16 = 40, sides 640/8 = 80 and centre 40, for a total of
        // 160.
        int center = SceneHelper.hashNoise(x, y, 364970788) / 4;
        return center + corners + sides;
    }

    public static boolean isFlag2Set(byte nope) {
        return (Client.optionFlags * 1491621305 & 0x4) != 0;
    }

    public static boolean selectWidget(int widgetId, int targetId, int fieldCount) {
    	boolean flag = false;
        Widget widget = ScaledBlitter2.getDefinition(widgetId, 1633454064);
        // Only a widget whose cached value passes one of the two flag checks can be selected;
        // otherwise nothing changes and false is returned.
        if (ConfigEntry.isFlagSet(Actor2.getCachedValue(widget, 16711680), 2021694529) || InputState.isBit29Set(Actor2.getCachedValue(widget, 16711680), (byte) -89)) {
            Client.field1045 = false;
            Client.selectStage = 0;
            if (SequenceLoader.cache != null) {
                // flagWidget runs on the previous selection before it is replaced, and again on
                // the new one below, so both are flagged.
                TileRouting.flagWidget(SequenceLoader.cache, 1979583078);
            }
            SequenceLoader.cache = ScaledBlitter2.getDefinition(widgetId, 1132580743);
            Client.selectedWidgetId = -1231350621 * targetId;
            // The selection point is taken from the first currentX and currentY entries of the
            // default font.
            Client.selectedX = InterfaceState.defaultFont.currentX[0] * -2030145071;
            Client.selectedY = ((InterfaceState.defaultFont).currentY[0] * -1402161401);
    		TileRouting.flagWidget(SequenceLoader.cache, 1763257872);
            flag = true;
        }
        return flag;
    }
}
