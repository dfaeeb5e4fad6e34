/*
 * Holds a list entry's world, sort and rank values, plus static helpers that apply a region-load
 * packet and report player positions. loadRegionData reads either a centred region load or a
 * bit-packed grid of 4 by 13 by 13 chunk templates, then fills shared arrays of packed region
 * positions, four ints per region, and map and landscape file ids before calling
 * Settings.loadRegion. Those arrays are all sized by the count read from the packet, so their
 * slots line up by index. sendTileMoves rebuilds the connection's point list from the current
 * players.
 */
package client;

public class BaseNode extends SortKey {
	public static Archive2 archive;
	/** The archive of the models. */
	public static Archive2 cacheIndex;
	public int world;
	public int sortValue;
	/** The entry's rank in its list, read times 1495814131. */
	public int rank;
	public int extra;

	BaseNode() {
		this.world = -521280705;
	}

	/**
	 * True only when the product read back by getValue is positive.
	 */
	public boolean isActive(int unused) {
		boolean active;
		if (world * 209482561 > 0) {
			active = true;
		} else {
			active = false;
		}

		return active;
	}

	public void setValues(int value, int flags, int unused) {
		this.world = 521280705 * value;
		this.sortValue = -150951807 * flags;
	}

	public int getValue(byte unused) {
		return world * 209482561;
	}

	public static boolean hasDefaultEntry(byte unused) {
		// Only reports whether the shared list has a first element; nothing is removed.
		ReflectiveTable entry = (ReflectiveTable) GaussianMath.defaultInstance.getFirst();
		return entry != null;
	}

	public static void loadRegionData(boolean dynamic, PacketBuffer buffer, int unused) {
		// The flag is stored before any reads, so the branch below and later readers of
		// Client.fixedLoad agree on which layout was parsed.
		Client.fixedLoad = dynamic;
		int regionX;
		int regionY;
		if (!Client.fixedLoad) {
			regionY = buffer.readUnsignedShort((byte) 19);
			regionX = buffer.readUnsignedShortLE(-1482144027);
			int count = buffer.readUnsignedShort((byte) 19);
			// Each region gets four ints, read in the order the regions are listed.
			TextureCache.colorTable = new int[count][4];

			int i;
			int j;
			for (i = 0; i < count; ++i) {
				for (j = 0; j < 4; ++j) {
					TextureCache.colorTable[i][j] = buffer.readInt(202347715);
				}
			}

			ScriptContext.regionPositions = new int[count];
			PrivacyLink.regionFileIds = new int[count];
			LocationSpawner.landscapeFileIds = new int[count];
			ResourceRequest.regionData = new byte[count][];
			ResourceCache.cachedBytes = new byte[count][];
			// some map squares around these regions are left out
			boolean filterRegions = false;
			if ((regionX / 8 == 48 || regionX / 8 == 49) && regionY / 8 == 48) {
				filterRegions = true;
			}

			if (regionX / 8 == 48 && regionY / 8 == 148) {
				filterRegions = true;
			}

			j = 0;

			// Map squares are 8 units wide, and this visits each square within 6 units of the
			// centre. For example, regionX 3222 spans squares 402 to 403. When filtering skips
			// squares, j ends below count and the trailing slots get no files (-1).
			for (int mapX = (regionX - 6) / 8; mapX <= (regionX + 6) / 8; ++mapX) {
				for (int mapY = (regionY - 6) / 8; mapY <= (regionY + 6) / 8; ++mapY) {
					if (filterRegions
							&& (mapY == 49 || mapY == 149 || mapY == 147 || mapX == 50 || mapX == 49 && mapY == 47)) {
						continue;
					}

					// mapX goes in the high byte and mapY in the low byte, so mapX 50 and mapY 50
					// pack to 12800 + 50 = 12850.
					ScriptContext.regionPositions[j] = (mapX << 8) + mapY;
					PrivacyLink.regionFileIds[j] = CacheArchives.archive.getFileId("m" + mapX + "_" + mapY,
							1989558161);
					LocationSpawner.landscapeFileIds[j] = CacheArchives.archive
							.getFileId("l" + mapX + "_" + mapY, 1989558161);
					++j;
				}
			}

			for (; j < count; ++j) {
				PrivacyLink.regionFileIds[j] = LocationSpawner.landscapeFileIds[j] = -1;
			}

			// The centred form always passes true here; the template form passes the inverse of
			// its flag byte.
			Settings.loadRegion(regionX, regionY, true, (byte) 21);
		} else {
			regionY = buffer.readUnsignedShortLE(-1284979271);
			regionX = buffer.readUnsignedShort((byte) 19);
			boolean flag = buffer.readByte(-1950672915) == 1;
			int count = buffer.readUnsignedShort((byte) 19);
			// Bit reads start here; the 676 grid cells each take one presence bit, followed by 26
			// template bits when that bit is 1.
			buffer.markBitPosition(2055112673);

			int j;
			int k;
			for (int plane = 0; plane < 4; ++plane) {
				for (j = 0; j < 13; ++j) {
					for (k = 0; k < 13; ++k) {
						int bit = buffer.readBits(1, 1417021283);
						if (bit == 1) {
							Client.tileIds[plane][j][k] = buffer.readBits(26, 1498361076);
						} else {
							Client.tileIds[plane][j][k] = -1;
						}
					}
				}
			}

			// Realigns to a byte boundary so the int reads below start at a whole byte after the
			// bit-packed grid.
			buffer.alignToByte(98891412);
			TextureCache.colorTable = new int[count][4];

			for (j = 0; j < count; ++j) {
				for (k = 0; k < 4; ++k) {
					TextureCache.colorTable[j][k] = buffer.readInt(-1084367825);
				}
			}

			ScriptContext.regionPositions = new int[count];
			PrivacyLink.regionFileIds = new int[count];
			LocationSpawner.landscapeFileIds = new int[count];
			ResourceRequest.regionData = new byte[count][];
			ResourceCache.cachedBytes = new byte[count][];
			j = 0;

			for (k = 0; k < 4; ++k) {
				for (int x = 0; x < 13; ++x) {
					for (int y = 0; y < 13; ++y) {
						int template = Client.tileIds[k][x][y];
						if (template != -1) {
							// source chunk coordinates packed into the template
							int chunkX = template >> 14 & 1023;
							int chunkY = template >> 3 & 2047;
							// Chunk coordinates divided by 8 give the map square, so chunkX 403
							// and chunkY 402 pack to (50 << 8) + 50 = 12850.
							int packed = (chunkX / 8 << 8) + chunkY / 8;

							// Linear scan over the regions stored so far, so a region used by
							// several templates is stored and looked up only once and j counts
							// distinct regions.
							for (int n = 0; n < j; ++n) {
								if (ScriptContext.regionPositions[n] == packed) {
									packed = -1;
									break;
								}
							}

							if (packed != -1) {
								ScriptContext.regionPositions[j] = packed;
								int mapX = packed >> 8 & 255;
								int mapY = packed & 255;
								PrivacyLink.regionFileIds[j] = CacheArchives.archive
										.getFileId("m" + mapX + "_" + mapY, 1989558161);
								LocationSpawner.landscapeFileIds[j] = CacheArchives.archive
										.getFileId("l" + mapX + "_" + mapY, 1989558161);
								++j;
							}
						}
					}
				}
			}

			Settings.loadRegion(regionX, regionY, !flag, (byte) 72);
		}
	}

	public static void sendTileMoves(int unused) {
		// Does nothing when there is no connection.
		if (Toggle.connection != null) {
			Client.lastCycle = Client.cycle * 288726519;
			// Cleared first so the list holds only players present on this pass.
			Toggle.connection.clearPoints((byte) 12);

			for (int i = 0; i < Client.players.length; ++i) {
				if (Client.players[i] != null) {
					// Shifting right by 7 divides the fine coordinate by 128 before the base
					// offset is added, so 1600 becomes 12.
					Toggle.connection.addPoint(
							Settings.baseX * 1350367659
									+ (Client.players[i].exactMoveX * -1124178931 >> 7),
							(Client.players[i].exactMoveStartCycle * 1393210365 >> 7)
									+ CollisionMasks.baseY * -650885325,
							(byte) -120);
				}
			}

		}
	}
}
