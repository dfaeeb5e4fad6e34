/*
 * The constructor parses one floor setup. For each packet, decode fills yList and apply then reads
 * it, writing used and finalY in place, so decode must run before apply for the same packet. All
 * reads go through VorbisDecoder's static bit reader, so an instance must be built while that
 * reader sits at the floor's setup.
 */
package client;

/**
 * A Vorbis floor of type 1: a piecewise linear spectral envelope. The setup (read in the
 * constructor from VorbisDecoder's shared bit cursor) gives the x positions of the curve's points
 * in partitions of classes; each audio packet gives the points' y values (decode), and apply
 * draws the curve through them and multiplies the decoded residue by it. VorbisDecoder keeps these
 * in its residues array.
 */
public class ResidueDecoder {

	/** Amplitude for each floor level 0..255, from about -140 dB up to 0 dB. */
	static final float[] INVERSE_DB = new float[256];

	static {
		for (int i = 0; i < 256; ++i) {
			// Level i is 1.0649863E-7 raised to the power (255 - i) / 255, so level 255 gives 1.0
			// and level 0 gives the base itself.
			INVERSE_DB[i] = (float) Math.pow(1.0649863E-7D, (double) (255 - i) / 255.0D);
		}
	}

	/** Level range of a point, by multiplier 1..4. */
	static final int[] RANGES = { 256, 128, 86, 64 };

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterBooks;
	int[][] subclassBooks;
	int multiplier;
	/** x of every point: 0, the end (1 << rangeBits), then the partitions' points. */
	int[] xList;
	/** Point indices ordered by x. */
	int[] sorted;
	/** y of every point, as read by the last decode. */
	int[] yList;
	boolean[] used;
	int[] finalY;

	ResidueDecoder() {
		// Any type but 1 aborts the setup with an exception.
		int type = VorbisDecoder.readBitsPacked(16);
		if (type != 1) {
			throw new RuntimeException();
		}

		int partitions = VorbisDecoder.readBitsPacked(5);
		int maxClass = -1;
		this.partitionClasses = new int[partitions];

		for (int i = 0; i < partitions; ++i) {
			this.partitionClasses[i] = VorbisDecoder.readBitsPacked(4);
			if (this.partitionClasses[i] > maxClass) {
				maxClass = this.partitionClasses[i];
			}
		}

		// Sized by the largest class used; with zero partitions maxClass stays -1 and these arrays
		// are empty.
		this.classDimensions = new int[maxClass + 1];
		this.classSubclasses = new int[maxClass + 1];
		this.classMasterBooks = new int[maxClass + 1];
		this.subclassBooks = new int[maxClass + 1][];

		for (int c = 0; c <= maxClass; ++c) {
			this.classDimensions[c] = VorbisDecoder.readBitsPacked(3) + 1;
			this.classSubclasses[c] = VorbisDecoder.readBitsPacked(2);
			if (this.classSubclasses[c] != 0) {
				this.classMasterBooks[c] = VorbisDecoder.readBitsPacked(8);
			}

			// There are 2 to the power subclasses books, so a class with subclass count 0 has
			// exactly one.
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];

			for (int j = 0; j < this.subclassBooks[c].length; ++j) {
				// Stored plus one, so -1 means no book, and points read through it get the value
				// 0.
				this.subclassBooks[c][j] = VorbisDecoder.readBitsPacked(8) - 1;
			}
		}

		this.multiplier = VorbisDecoder.readBitsPacked(2) + 1;
		int rangeBits = VorbisDecoder.readBitsPacked(4);
		// Starts at 2 for the two end points xList[0] and xList[1].
		int count = 2;

		for (int i = 0; i < partitions; ++i) {
			count += this.classDimensions[this.partitionClasses[i]];
		}

		this.xList = new int[count];
		this.xList[0] = 0;
		// For example, rangeBits 7 puts the end point at x 128.
		this.xList[1] = 1 << rangeBits;
		int index = 2;

		for (int i = 0; i < partitions; ++i) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
				this.xList[index++] = VorbisDecoder.readBitsPacked(rangeBits);
			}
		}

		this.sorted = new int[count];

		// Insertion sort by x; equal x values keep their index order, because the shifting stops
		// at an equal value.
		for (int i = 0; i < count; ++i) {
			int at = i;
			while (at > 0 && this.xList[this.sorted[at - 1]] > this.xList[i]) {
				this.sorted[at] = this.sorted[at - 1];
				--at;
			}

			this.sorted[at] = i;
		}

		this.yList = new int[count];
		this.used = new boolean[count];
		this.finalY = new int[count];
	}

	/**
	 * Reads this packet's point values. False when the packet marks the floor unused, which makes
	 * the whole channel silent for the packet.
	 */
	boolean decode() {
		if (VorbisDecoder.readBitA() == 0) {
			return false;
		}

		int range = RANGES[this.multiplier - 1];
		int bits = LogMath.ilog(range - 1, (byte) 0);
		this.yList[0] = VorbisDecoder.readBitsPacked(bits);
		this.yList[1] = VorbisDecoder.readBitsPacked(bits);
		int index = 2;

		for (int i = 0; i < this.partitionClasses.length; ++i) {
			int c = this.partitionClasses[i];
			int subBits = this.classSubclasses[c];
			int subMask = (1 << subBits) - 1;
			int selector = 0;
			if (subBits > 0) {
				// One master-book entry packs the subclass choice of every point in the partition,
				// subBits bits per point, lowest bits first.
				selector = VorbisDecoder.codebooks[this.classMasterBooks[c]].decodeEntry();
			}

			for (int j = 0; j < this.classDimensions[c]; ++j) {
				int book = this.subclassBooks[c][selector & subMask];
				selector >>>= subBits;
				this.yList[index++] = book >= 0 ? VorbisDecoder.codebooks[book].decodeEntry() : 0;
			}
		}

		return true;
	}

	/**
	 * Turns the decoded values into the curve's levels (each point after the first two is stored as
	 * a difference from the line through its neighbours), draws the curve over the first n spectral
	 * values and multiplies them by it.
	 */
	void apply(float[] vec, int n) {
		int count = this.xList.length;
		int range = RANGES[this.multiplier - 1];
		this.used[0] = true;
		this.used[1] = true;
		this.finalY[0] = this.yList[0];
		this.finalY[1] = this.yList[1];

		// Points are resolved in stream order, each predicted only from points already resolved,
		// so the order of xList matters here, not the sorted order.
		for (int i = 2; i < count; ++i) {
			int low = 0;
			int high = 1;
			int lowX = -1;
			int highX = Integer.MAX_VALUE;

			// The neighbours are the points before i with the nearest x below and above its own.
			for (int j = 0; j < i; ++j) {
				int x = this.xList[j];
				if (x < this.xList[i] && x > lowX) {
					low = j;
					lowX = x;
				}

				if (x > this.xList[i] && x < highX) {
					high = j;
					highX = x;
				}
			}

			int predicted = linePoint(this.xList[low], this.finalY[low], this.xList[high], this.finalY[high], this.xList[i]);
			int value = this.yList[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// Room is twice the distance to the nearer edge of the range.
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				this.used[low] = true;
				this.used[high] = true;
				this.used[i] = true;
				// For example, predicted 100 in range 256 gives highRoom 156, lowRoom 100 and room
				// 200: value 5 gives 97, value 6 gives 103, and value 210 gives 210 - 100 + 100 =
				// 210.
				if (value >= room) {
					this.finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					this.finalY[i] = predicted - (value + 1 >> 1);
				} else {
					this.finalY[i] = predicted + (value >> 1);
				}
			} else {
				// A value of 0 keeps the prediction and leaves the point out of the curve; its
				// neighbours' flags are not touched.
				this.used[i] = false;
				this.finalY[i] = predicted;
			}
		}

		int lastX = 0;
		// sorted[0] is index 0, at x 0, because the sort is stable and no x is below 0.
		int lastY = this.finalY[this.sorted[0]] * this.multiplier;

		for (int k = 1; k < count; ++k) {
			int i = this.sorted[k];
			// Unused points are skipped, so the line runs straight from one used point to the
			// next.
			if (this.used[i]) {
				int y = this.finalY[i] * this.multiplier;
				int x = this.xList[i];
				this.multiplyLine(vec, lastX, lastY, x, y, n);
				lastX = x;
				lastY = y;
			}
		}

		// Past the last used point the level stays flat up to n.
		int level = clampLevel(lastY);

		for (int x = lastX; x < n; ++x) {
			vec[x] *= INVERSE_DB[level];
		}
	}

	/** Multiplies vec over x0 up to (not including) x1, at most n, along the line's levels. */
	void multiplyLine(float[] vec, int x0, int y0, int x1, int y1, int n) {
		// Integer line stepping: base is the whole-number slope, and error gathers the remainder
		// ady each step, adding one extra unit whenever it reaches adx. For example, (0, 10) to
		// (4, 17) gives levels 10, 11, 13 and 15.
		int dy = y1 - y0;
		int adx = x1 - x0;
		// Segments of zero width draw nothing.
		if (adx <= 0) {
			return;
		}

		int base = dy / adx;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int step = dy < 0 ? base - 1 : base + 1;
		int y = y0;
		int error = 0;
		// The start is skipped when it lies at or past n.
		if (x0 < n) {
			vec[x0] *= INVERSE_DB[clampLevel(y)];
		}

		for (int x = x0 + 1; x < x1 && x < n; ++x) {
			error += ady;
			if (error >= adx) {
				error -= adx;
				y += step;
			} else {
				y += base;
			}

			vec[x] *= INVERSE_DB[clampLevel(y)];
		}
	}

	static int clampLevel(int y) {
		// Keeps every index into INVERSE_DB within 0 to 255.
		return y < 0 ? 0 : (y > 255 ? 255 : y);
	}

	/** The y at x on the line through (x0, y0) and (x1, y1), rounded towards y0. */
	static int linePoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// Integer division truncates toward y0. For example, (0, 10) to (8, 20) at x 3 gives
		// offset 10 * 3 / 8 = 3, so 13.
		int offset = Math.abs(dy) * (x - x0) / adx;
		return dy < 0 ? y0 - offset : y0 + offset;
	}
}
