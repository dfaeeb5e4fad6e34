/*
 * Keeps a grid of per-tile bit flags for a map region and edits it as walls and solid areas are
 * added or removed. Public methods take world coordinates, subtract the stored base offset, then
 * set or clear bits through addFlags and clearFlags, which index the array directly with local
 * coordinates and check no bounds. The constructor sizes the grid and calls reset, which gives
 * border and interior cells two distinct values. The wall and area methods OR masks in, and their
 * clear counterparts AND the same masks out, so clearing with the same arguments removes exactly
 * those bits.
 */
package client;

public class CollisionMap {

	public int baseX;
	public int baseY;
	public int width;
	public int height;
	public int[][] flags;
	public static int instanceCount = 0;
	public static int lastInstanceCount = 0;

	/**
	 * The dimensions are stored before allocating because the array size is read back from the
	 * stored fields; reset must run last, since a new int array starts all zero.
	 */
	public CollisionMap(int var1, int var2) {
		this.baseX = 0;
		this.baseY = 0;
		// fields are stored multiplied; every read multiplies by the inverse constant
		this.width = var1 * -1430688429;
		this.height = var2 * -95129147;
		this.flags = new int[this.width * -344367397][this.height * 1413342477];
		this.reset(1979357408);
	}

	/**
	 * The AND mask is the complement of 262144, so this clears only that bit, the same one
	 * setBlockedFlag sets; var3 is ignored.
	 */
	public void clearInteractFlag(int x, int y, int var3) {
		x -= this.baseX * 322703603;
		y -= this.baseY * -1414152399;
		this.flags[x][y] &= -262145;
	}

	/**
	 * Marks a wall by setting a bit on the tile and a paired bit on the neighbour across it. Type
	 * 0 touches one straight neighbour, types 1 and 3 a diagonal one, and type 2 both straight
	 * neighbours. Other types or orientations set nothing. Neighbours are not bounds checked, so a
	 * wall on the array edge throws ArrayIndexOutOfBoundsException.
	 */
	public void addWallFlags(int x, int y, int type, int orientation, boolean stopLineOfSight, int var6) {
		x -= this.baseX * 322703603;
		y -= this.baseY * -1414152399;
		// Orientation 0 pairs 128 on the tile with 8 on x-1; the other orientations rotate the
		// pairing (2 with 32, 8 with 128, 32 with 2) onto the matching neighbour.
		if (type == 0) {
			if (orientation == 0) {
				this.addFlags(x, y, 128, 2103556919);
				this.addFlags(x - 1, y, 8, 1991372261);
			}

			if (orientation == 1) {
				this.addFlags(x, y, 2, 1930182390);
				this.addFlags(x, y + 1, 32, 1844367119);
			}

			if (orientation == 2) {
				this.addFlags(x, y, 8, 2085288978);
				this.addFlags(x + 1, y, 128, 2132548376);
			}

			if (orientation == 3) {
				this.addFlags(x, y, 32, 2108816645);
				this.addFlags(x, y - 1, 2, 1885178273);
			}
		}

		if (type == 1 || type == 3) {
			if (orientation == 0) {
				this.addFlags(x, y, 1, 2124182466);
				this.addFlags(x - 1, y + 1, 16, 2121446089);
			}

			if (orientation == 1) {
				this.addFlags(x, y, 4, 2042793273);
				this.addFlags(x + 1, y + 1, 64, 2069952191);
			}

			if (orientation == 2) {
				this.addFlags(x, y, 16, 1921154439);
				this.addFlags(x + 1, y - 1, 1, 1990552222);
			}

			if (orientation == 3) {
				this.addFlags(x, y, 64, 1857899279);
				this.addFlags(x - 1, y - 1, 4, 2113519003);
			}
		}

		// Each tile mask is the union of two type 0 tile masks, e.g. orientation 0 gives 130 = 128
		// | 2, and each neighbour gets its type 0 counterpart.
		if (type == 2) {
			if (orientation == 0) {
				this.addFlags(x, y, 130, 2124393331);
				this.addFlags(x - 1, y, 8, 1864682067);
				this.addFlags(x, y + 1, 32, 2077445495);
			}

			if (orientation == 1) {
				this.addFlags(x, y, 10, 2012074608);
				this.addFlags(x, y + 1, 32, 1841269330);
				this.addFlags(x + 1, y, 128, 1958062940);
			}

			if (orientation == 2) {
				this.addFlags(x, y, 40, 1921862812);
				this.addFlags(x + 1, y, 128, 2062552383);
				this.addFlags(x, y - 1, 2, 1828898151);
			}

			if (orientation == 3) {
				this.addFlags(x, y, 160, 1834550458);
				this.addFlags(x, y - 1, 2, 1880152302);
				this.addFlags(x - 1, y, 8, 2143625637);
			}
		}

		// Repeats the same layout with higher bits in place of the movement masks, e.g. 65536 and
		// 4096 where orientation 0 used 128 and 8.
		if (stopLineOfSight) {
			if (type == 0) {
				if (orientation == 0) {
					this.addFlags(x, y, 65536, 1861845637);
					this.addFlags(x - 1, y, 4096, 2134032577);
				}

				if (orientation == 1) {
					this.addFlags(x, y, 1024, 1921841743);
					this.addFlags(x, y + 1, 16384, 1914139952);
				}

				if (orientation == 2) {
					this.addFlags(x, y, 4096, 2098880089);
					this.addFlags(x + 1, y, 65536, 1872321411);
				}

				if (orientation == 3) {
					this.addFlags(x, y, 16384, 1894454506);
					this.addFlags(x, y - 1, 1024, 2130983216);
				}
			}

			if (type == 1 || type == 3) {
				if (orientation == 0) {
					this.addFlags(x, y, 512, 2050402160);
					this.addFlags(x - 1, y + 1, 8192, 1950302931);
				}

				if (orientation == 1) {
					this.addFlags(x, y, 2048, 1910901608);
					this.addFlags(x + 1, y + 1, 32768, 1876841013);
				}

				if (orientation == 2) {
					this.addFlags(x, y, 8192, 2071972567);
					this.addFlags(x + 1, y - 1, 512, 2046122349);
				}

				if (orientation == 3) {
					this.addFlags(x, y, 32768, 1860379311);
					this.addFlags(x - 1, y - 1, 2048, 2128047853);
				}
			}

			if (type == 2) {
				if (orientation == 0) {
					this.addFlags(x, y, 66560, 2120921014);
					this.addFlags(x - 1, y, 4096, 2105437322);
					this.addFlags(x, y + 1, 16384, 1918299710);
				}

				if (orientation == 1) {
					this.addFlags(x, y, 5120, 1864247550);
					this.addFlags(x, y + 1, 16384, 1852916030);
					this.addFlags(x + 1, y, 65536, 2054304458);
				}

				if (orientation == 2) {
					this.addFlags(x, y, 20480, 2069764903);
					this.addFlags(x + 1, y, 65536, 2127969584);
					this.addFlags(x, y - 1, 1024, 1978778722);
				}

				if (orientation == 3) {
					this.addFlags(x, y, 81920, 2110505169);
					this.addFlags(x, y - 1, 1024, 1984181232);
					this.addFlags(x - 1, y, 4096, 1939452017);
				}
			}
		}

	}

	/**
	 * Sets bit 2097152 after removing the base offset, with no bounds check.
	 */
	public void setInteractFlag(int x, int y) {
		x -= this.baseX * 322703603;
		y -= this.baseY * -1414152399;
		this.flags[x][y] |= 2097152;
	}

	/**
	 * Takes local array coordinates, unlike the public wall and area methods, and clears only the
	 * bits in var3; var4 is ignored.
	 */
	public void clearFlags(int var1, int var2, int var3, byte var4) {
		CollisionMap var5 = this;
		var3 = ~var3;
		var5.flags[var1][var2] &= var3;
	}

	public void reset(int var1) {
		for (int var2 = 0; var2 < this.width * -344367397; ++var2) {
			for (int var3 = 0; var3 < this.height * 1413342477; ++var3) {
				// border tiles are fully blocked
				if (var2 == 0 || var3 == 0 || var2 >= this.width * -344367397 - 5 || var3 >= this.height * 1413342477 - 5) {
					this.flags[var2][var3] = 16777215;
				} else {
					this.flags[var2][var3] = 16777216;
				}
			}
		}

	}

	/**
	 * Same as reset; the argument is passed through.
	 */
	public void clear(int dummy) {
		this.reset(dummy);
	}

	public void setBlockedFlag(int x, int y, int var3) {
		x -= this.baseX * 322703603;
		y -= this.baseY * -1414152399;
		this.flags[x][y] |= 262144;
	}

	/**
	 * ORs 256, or 131328 (256 | 131072) when var5 is true, into a var3 by var4 rectangle cornered
	 * at world tile (var1, var2). Out-of-grid cells are skipped one by one, so an overlapping
	 * rectangle is clipped rather than throwing; extents are used as given.
	 */
	public void addFlagsArea(int var1, int var2, int var3, int var4, boolean var5, int var6) {
		int var7;
		if (var5) {
			var7 = 131328;
		} else {
			var7 = 256;
		}

		var1 -= this.baseX * 322703603;
		var2 -= this.baseY * -1414152399;

		for (int var8 = var1; var8 < var1 + var3; ++var8) {
			if (var8 >= 0 && var8 < this.width * -344367397) {
				for (int var9 = var2; var9 < var2 + var4; ++var9) {
					if (var9 >= 0 && var9 < this.height * 1413342477) {
						this.addFlags(var8, var9, var7, 1973908837);
					}
				}
			}
		}

	}

	public void clearFlagsArea(int x, int y, int width, int height, int orientation, boolean lineOfSight, int var7) {
		int flags = 256;
		if (lineOfSight) {
			flags = 131328;
		}

		int baseX = x - this.baseX * 322703603;
		int baseY = y - this.baseY * -1414152399;

		int sizeX;
		int sizeY;
		// Orientation 1 or 3 swaps the extents: a 2 by 3 area at orientation 1 covers 3 columns
		// and 2 rows.
		if (orientation != 1 && orientation != 3) {
			sizeX = width;
			sizeY = height;
		} else {
			sizeX = height;
			sizeY = width;
		}

		for (int currentX = baseX; currentX < baseX + sizeX; ++currentX) {
			if (currentX >= 0 && currentX < this.width * -344367397) {
				for (int currentY = baseY; currentY < baseY + sizeY; ++currentY) {
					if (currentY >= 0 && currentY < this.height * 1413342477) {
						this.clearFlags(currentX, currentY, flags, (byte) 5);
					}
				}
			}
		}

	}

	/**
	 * Each branch clears exactly the masks and neighbours that the matching branch of addWallFlags
	 * sets, with var3 as type, var4 as orientation and var5 selecting the higher-bit family; var6
	 * is ignored and neighbours are not bounds checked.
	 */
	public void clearWallFlags(int var1, int var2, int var3, int var4, boolean var5, byte var6) {
		var1 -= this.baseX * 322703603;
		var2 -= this.baseY * -1414152399;
		if (var3 == 0) {
			if (var4 == 0) {
				this.clearFlags(var1, var2, 128, (byte) 80);
				this.clearFlags(var1 - 1, var2, 8, (byte) 20);
			}

			if (var4 == 1) {
				this.clearFlags(var1, var2, 2, (byte) 10);
				this.clearFlags(var1, var2 + 1, 32, (byte) 107);
			}

			if (var4 == 2) {
				this.clearFlags(var1, var2, 8, (byte) -28);
				this.clearFlags(var1 + 1, var2, 128, (byte) 29);
			}

			if (var4 == 3) {
				this.clearFlags(var1, var2, 32, (byte) 3);
				this.clearFlags(var1, var2 - 1, 2, (byte) 51);
			}
		}

		if (var3 == 1 || var3 == 3) {
			if (var4 == 0) {
				this.clearFlags(var1, var2, 1, (byte) -16);
				this.clearFlags(var1 - 1, var2 + 1, 16, (byte) -107);
			}

			if (var4 == 1) {
				this.clearFlags(var1, var2, 4, (byte) -1);
				this.clearFlags(var1 + 1, var2 + 1, 64, (byte) 3);
			}

			if (var4 == 2) {
				this.clearFlags(var1, var2, 16, (byte) -7);
				this.clearFlags(var1 + 1, var2 - 1, 1, (byte) -69);
			}

			if (var4 == 3) {
				this.clearFlags(var1, var2, 64, (byte) 22);
				this.clearFlags(var1 - 1, var2 - 1, 4, (byte) 20);
			}
		}

		if (var3 == 2) {
			if (var4 == 0) {
				this.clearFlags(var1, var2, 130, (byte) 25);
				this.clearFlags(var1 - 1, var2, 8, (byte) 12);
				this.clearFlags(var1, var2 + 1, 32, (byte) 55);
			}

			if (var4 == 1) {
				this.clearFlags(var1, var2, 10, (byte) -11);
				this.clearFlags(var1, var2 + 1, 32, (byte) 38);
				this.clearFlags(var1 + 1, var2, 128, (byte) -21);
			}

			if (var4 == 2) {
				this.clearFlags(var1, var2, 40, (byte) -74);
				this.clearFlags(var1 + 1, var2, 128, (byte) 12);
				this.clearFlags(var1, var2 - 1, 2, (byte) -89);
			}

			if (var4 == 3) {
				this.clearFlags(var1, var2, 160, (byte) -11);
				this.clearFlags(var1, var2 - 1, 2, (byte) 24);
				this.clearFlags(var1 - 1, var2, 8, (byte) -14);
			}
		}

		if (var5) {
			if (var3 == 0) {
				if (var4 == 0) {
					this.clearFlags(var1, var2, 65536, (byte) -8);
					this.clearFlags(var1 - 1, var2, 4096, (byte) -3);
				}

				if (var4 == 1) {
					this.clearFlags(var1, var2, 1024, (byte) -5);
					this.clearFlags(var1, var2 + 1, 16384, (byte) -28);
				}

				if (var4 == 2) {
					this.clearFlags(var1, var2, 4096, (byte) 4);
					this.clearFlags(var1 + 1, var2, 65536, (byte) -65);
				}

				if (var4 == 3) {
					this.clearFlags(var1, var2, 16384, (byte) -48);
					this.clearFlags(var1, var2 - 1, 1024, (byte) 74);
				}
			}

			if (var3 == 1 || var3 == 3) {
				if (var4 == 0) {
					this.clearFlags(var1, var2, 512, (byte) -46);
					this.clearFlags(var1 - 1, var2 + 1, 8192, (byte) 15);
				}

				if (var4 == 1) {
					this.clearFlags(var1, var2, 2048, (byte) -42);
					this.clearFlags(var1 + 1, var2 + 1, 32768, (byte) -6);
				}

				if (var4 == 2) {
					this.clearFlags(var1, var2, 8192, (byte) -53);
					this.clearFlags(var1 + 1, var2 - 1, 512, (byte) -7);
				}

				if (var4 == 3) {
					this.clearFlags(var1, var2, 32768, (byte) -29);
					this.clearFlags(var1 - 1, var2 - 1, 2048, (byte) -2);
				}
			}

			if (var3 == 2) {
				if (var4 == 0) {
					this.clearFlags(var1, var2, 66560, (byte) 27);
					this.clearFlags(var1 - 1, var2, 4096, (byte) -26);
					this.clearFlags(var1, var2 + 1, 16384, (byte) -62);
				}

				if (var4 == 1) {
					this.clearFlags(var1, var2, 5120, (byte) 23);
					this.clearFlags(var1, var2 + 1, 16384, (byte) -2);
					this.clearFlags(var1 + 1, var2, 65536, (byte) 16);
				}

				if (var4 == 2) {
					this.clearFlags(var1, var2, 20480, (byte) -65);
					this.clearFlags(var1 + 1, var2, 65536, (byte) 100);
					this.clearFlags(var1, var2 - 1, 1024, (byte) 31);
				}

				if (var4 == 3) {
					this.clearFlags(var1, var2, 81920, (byte) -18);
					this.clearFlags(var1, var2 - 1, 1024, (byte) 77);
					this.clearFlags(var1 - 1, var2, 4096, (byte) 28);
				}
			}
		}

	}

	/**
	 * var4 is ignored and there is no bounds check.
	 */
	public void addFlags(int var1, int var2, int var3, int var4) {
		this.flags[var1][var2] |= var3;
	}

	/**
	 * Returns -1 when TileBlendEntry.table has no entry for var0 or var1 falls outside its keys;
	 * var2 is unused.
	 */
	public static int getTileValue(int var0, int var1, int var2) {
		TileBlendEntry var3 = (TileBlendEntry) TileBlendEntry.table.get(var0);
		if (var3 == null) {
			return -1;
		} else {
			return var1 >= 0 && var1 < var3.keys.length ? var3.keys[var1] : -1;
		}
	}
}
