/*
 * Reads one codebook from the packed bitstream through VorbisDecoder's static bit readers, in this
 * order: codeword lengths, then a prefix-code tree built from those lengths, then an optional
 * table of value vectors. Entries are decoded by walking codewordTree one bit at a time, and
 * vectors are looked up in values by entry index. The constructor must run at the codebook's
 * position in the stream, and the tree must exist before any read method is called.
 */
package unnamed;

public class VorbisCodebook {
	int entries, dimensions;
	int[] codewordLengths, multiplicands, codewordTree;
	float[][] values;

	// largest value whose dimensions-th power does not exceed entries
	static int findDimensions(int entries, int dimensions) {
		// Starts one above the floating-point root estimate and steps down until the power no
		// longer exceeds the bound, which absorbs rounding in the estimate.
		int i = (int) Math.pow(entries, 1.0 / dimensions) + 1;
		while (MathUtils.power(i, dimensions, -787248021) > entries)
			--i;

		return i;
	}

	/**
	 * Same search as findDimensions, bounded by dim instead of entries.
	 */
	static int findEntries(int dim, int dimensions) {
		int i = (int) Math.pow(dim, 1.0 / dimensions) + 1;
		while (MathUtils.power(i, dimensions, 1872825357) > dim)
			--i;

		return i;
	}

	/**
	 * Same search again, with multiplicands as the exponent.
	 */
	static int findLookupSize(int entries, int multiplicands) {
		int i = (int) Math.pow(entries, 1.0 / multiplicands) + 1;
		while (MathUtils.power(i, multiplicands, 955144917) > entries)
			--i;

		return i;
	}

	VorbisCodebook() {
		// The first 24 bits are read and discarded.
		VorbisDecoder.readBitsPacked(24);
		dimensions = VorbisDecoder.readBitsPacked(16);
		entries = VorbisDecoder.readBitsPacked(24);
		codewordLengths = new int[entries];

		boolean ordered = VorbisDecoder.readBitA() != 0;
		if (ordered) {
			// Ordered lengths come in runs: curr starts at a 5-bit value plus one and rises by one
			// per run, and each run's count is read with ilog(entries - k) bits.
			int k = 0, curr = VorbisDecoder.readBitsPacked(5) + 1;
			while (k < entries) {
				int newLen = VorbisDecoder.readBitsPacked(BitUtils.ilog(entries - k, (byte) 0));
				for (int i = 0; i < newLen; ++i) {
					codewordLengths[k] = curr;
					++k;
				}
				++curr;
			}
		} else {
			boolean sparse = VorbisDecoder.readBitA() != 0;
			for (int k = 0; k < entries; ++k) {
				// In a sparse book a 0 flag bit marks an unused entry of length 0, which gets no
				// codeword and no leaf in the tree.
				if (sparse && VorbisDecoder.readBitA() == 0)
					codewordLengths[k] = 0;
				else
					codewordLengths[k] = VorbisDecoder.readBitsPacked(5) + 1;
			}
		}

		buildCodeTree();

		// pull in and unpack the lookup table
		int lookupType = VorbisDecoder.readBitsPacked(4);
		if (lookupType > 0) {
			float min = VorbisDecoder.decodeFloatB(VorbisDecoder.readBitsPacked(32));
			float delta = VorbisDecoder.decodeFloatB(VorbisDecoder.readBitsPacked(32));
			int valueBits = VorbisDecoder.readBitsPacked(4) + 1;
			boolean sequenceP = VorbisDecoder.readBitA() != 0;

			int lookupValues = 0;
			if (lookupType == 1)
				lookupValues = findDimensions(entries, dimensions);
			else
				lookupValues = Math.multiplyExact(entries, dimensions);

			int[] tempMultiplicands = multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; ++i) {
				tempMultiplicands[i] = VorbisDecoder.readBitsPacked(valueBits);
			}

			values = new float[entries][dimensions];
			if (lookupType == 1) {
				for (int i = 0; i < entries; ++i) {
					int tempTempTemp = 1;
					float last = 0;
					for (int j = 0; j < dimensions; ++j) {
						// Type 1 treats the entry index as base-lookupValues digits, one per
						// dimension, lowest first: with lookupValues 3, entry 5 uses multiplicand
						// 2 for dimension 0 and multiplicand 1 for dimension 1.
						int offset = (i / tempTempTemp) % lookupValues;
						float val = tempMultiplicands[offset] * delta + min
								+ last;
						values[i][j] = val;

						// With sequenceP each value adds the previous one in the same vector, so
						// the vector holds running sums.
						if (sequenceP)
							last = val;

						tempTempTemp *= lookupValues;
					}
				}
			} else {
				// Other types read dimensions multiplicands per entry in order; tempTemp is reset
				// to dimensions * i after i advances.
				for (int i = 0, tempTemp = 0; i < entries; ++i, tempTemp = dimensions
						* i) {
					float last = 0;
					for (int j = 0; j < dimensions; ++j) {
						float val = tempMultiplicands[tempTemp] * delta + min
								+ last;
						values[i][j] = val;

						if (sequenceP)
							last = val;

						++tempTemp;
					}
				}
			}
		}
	}

	// assigns canonical codewords from the lengths and builds the decode tree;
	// leaves hold ~entryIndex, inner nodes the index of their "1" child
	void buildCodeTree() {
		int[] codewords = new int[entries];
		int[] markers = new int[33];

		for (int i = 0; i < entries; ++i) {
			int len = codewordLengths[i];
			if (len != 0) {
				// Codewords are left-aligned in an int, so the bit for length len is 1 << (32 -
				// len), and markers[len] holds the next free codeword of that length.
				int bit = 1 << (32 - len);
				int entry = markers[len];

				codewords[i] = entry;

				// A set bit means this length's subtree is used up, so the next free word comes
				// from the shorter marker. Otherwise the bit is set, and shorter markers that
				// pointed at the taken word advance the same way.
				if ((entry & bit) != 0) {
					entry = markers[len - 1];
				} else {
					entry |= bit;
					for (int j = len - 1; j >= 1; --j) {
						int ow = markers[j];
						if (ow != codewords[i])
							break;

						bit = 1 << (32 - j);

						if ((ow & bit) != 0) {
							markers[j] = markers[j - 1];
							break;
						} else {
							markers[j] = ow | bit;
						}
					}
				}

				markers[len] = entry;

				++len;
				// Longer markers that still start with the taken word move to the new one, so no
				// later code gets it as a prefix; lengths 1, 2, 2 yield 0, 10 and 11.
				while (len <= 32) {
					if (markers[len] == codewords[i]) {
						markers[len] = entry;
					}
					++len;
				}
			}
		}

		// Flat tree: from node ptr a 0 bit goes to ptr + 1 and a 1 bit follows codewordTree[ptr],
		// which is set to tree_length when first used. A leaf stores ~i, which is negative.
		int tree_length = 0;
		codewordTree = new int[8];
		for (int i = 0; i < entries; ++i) {
			int len = codewordLengths[i];
			if (len == 0)
				continue;

			int bit = 0x80000000;
			int entry = codewords[i];
			int ptr = 0;
			int j = 0;

			while (j < len) {
				if ((entry & (bit >>> j)) != 0) {
					if (codewordTree[ptr] == 0) {
						codewordTree[ptr] = tree_length;
					}
					ptr = codewordTree[ptr];
				} else
					ptr += 1;

				// Doubles the array as soon as ptr runs past its end, so the next access stays in
				// bounds.
				if (ptr >= codewordTree.length) {
					int[] new_tree = new int[codewordTree.length * 2];
					for (int k = 0; k < codewordTree.length; ++k) {
						new_tree[k] = codewordTree[k];
					}

					codewordTree = new_tree;
				}
				++j;
			}

			codewordTree[ptr] = ~i;

			if (ptr >= tree_length)
				tree_length = ptr + 1;
		}
	}

	/**
	 * Same steps as buildCodeTree, replacing codewordTree from the current codewordLengths.
	 */
	void rebuildCodeTree() {
		int[] codewords = new int[entries];
		int[] markers = new int[33];

		for (int i = 0; i < entries; ++i) {
			int len = codewordLengths[i];
			if (len != 0) {
				int bit = 1 << (32 - len);
				int entry = markers[len];

				codewords[i] = entry;

				if ((entry & bit) != 0) {
					entry = markers[len - 1];
				} else {
					entry |= bit;
					for (int j = len - 1; j >= 1; --j) {
						int ow = markers[j];
						if (ow != codewords[i])
							break;

						bit = 1 << (32 - j);

						if ((ow & bit) != 0) {
							markers[j] = markers[j - 1];
							break;
						} else {
							markers[j] = ow | bit;
						}
					}
				}

				markers[len] = entry;

				++len;
				while (len <= 32) {
					if (markers[len] == codewords[i]) {
						markers[len] = entry;
					}
					++len;
				}
			}
		}

		int tree_length = 0;
		codewordTree = new int[8];
		for (int i = 0; i < entries; ++i) {
			int len = codewordLengths[i];
			if (len == 0)
				continue;

			int bit = 0x80000000;
			int entry = codewords[i];
			int ptr = 0;
			int j = 0;

			while (j < len) {
				if ((entry & (bit >>> j)) != 0) {
					if (codewordTree[ptr] == 0) {
						codewordTree[ptr] = tree_length;
					}
					ptr = codewordTree[ptr];
				} else
					ptr += 1;

				if (ptr >= codewordTree.length) {
					int[] new_tree = new int[codewordTree.length * 2];
					for (int k = 0; k < codewordTree.length; ++k) {
						new_tree[k] = codewordTree[k];
					}

					codewordTree = new_tree;
				}
				++j;
			}

			codewordTree[ptr] = ~i;

			if (ptr >= tree_length)
				tree_length = ptr + 1;
		}
	}

	/**
	 * Same steps as buildCodeTree.
	 */
	void buildCodeTreeLegacy() {
		int[] codewords = new int[entries];
		int[] markers = new int[33];

		for (int i = 0; i < entries; ++i) {
			int len = codewordLengths[i];
			if (len != 0) {
				int bit = 1 << (32 - len);
				int entry = markers[len];

				codewords[i] = entry;

				if ((entry & bit) != 0) {
					entry = markers[len - 1];
				} else {
					entry |= bit;
					for (int j = len - 1; j >= 1; --j) {
						int ow = markers[j];
						if (ow != codewords[i])
							break;

						bit = 1 << (32 - j);

						if ((ow & bit) != 0) {
							markers[j] = markers[j - 1];
							break;
						} else {
							markers[j] = ow | bit;
						}
					}
				}

				markers[len] = entry;

				++len;
				while (len <= 32) {
					if (markers[len] == codewords[i]) {
						markers[len] = entry;
					}
					++len;
				}
			}
		}

		int tree_length = 0;
		codewordTree = new int[8];
		for (int i = 0; i < entries; ++i) {
			int len = codewordLengths[i];
			if (len == 0)
				continue;

			int bit = 0x80000000;
			int entry = codewords[i];
			int ptr = 0;
			int j = 0;

			while (j < len) {
				if ((entry & (bit >>> j)) != 0) {
					if (codewordTree[ptr] == 0) {
						codewordTree[ptr] = tree_length;
					}
					ptr = codewordTree[ptr];
				} else
					ptr += 1;

				if (ptr >= codewordTree.length) {
					int[] new_tree = new int[codewordTree.length * 2];
					for (int k = 0; k < codewordTree.length; ++k) {
						new_tree[k] = codewordTree[k];
					}

					codewordTree = new_tree;
				}
				++j;
			}

			codewordTree[ptr] = ~i;

			if (ptr >= tree_length)
				tree_length = ptr + 1;
		}
	}

	/**
	 * Reads one bit per node until it reaches a negative leaf, then undoes the complement; a leaf
	 * of -3 gives entry 2.
	 */
	int readEntry() {
		int ptr = 0;

		while (codewordTree[ptr] >= 0)
			ptr = VorbisDecoder.readBitA() != 0 ? codewordTree[ptr] : ptr + 1;

		return ~codewordTree[ptr];
	}

	/**
	 * Same walk as readEntry.
	 */
	int readEntryIndex() {
		int ptr = 0;

		while (codewordTree[ptr] >= 0)
			ptr = VorbisDecoder.readBitA() != 0 ? codewordTree[ptr] : ptr + 1;

		return ~codewordTree[ptr];
	}

	int readEntryAlt() {
		int ptr = 0;

		while (codewordTree[ptr] >= 0) {
			ptr = VorbisDecoder.readBitA() != 0 ? codewordTree[ptr] : ptr + 1;
		}

		return ~codewordTree[ptr];
	}

	/**
	 * Same walk as readEntry, written with continue.
	 */
	int readEntryFallback() {
		int ptr = 0;

		while (codewordTree[ptr] >= 0) {
			if (VorbisDecoder.readBitA() != 0) {
				ptr = codewordTree[ptr];
				continue;
			}

			++ptr;
		}

		return ~codewordTree[ptr];
	}

	/**
	 * Returns the stored row itself, so a caller that writes into it changes the codebook.
	 */
	float[] readVector() {
		return this.values[readEntryIndex()];
	}

	/**
	 * Walks the tree inline and returns the same row as readVector.
	 */
	float[] readVectorAlt() {
		int ptr = 0;

		while (codewordTree[ptr] >= 0) {
			if (VorbisDecoder.readBitA() != 0) {
				ptr = codewordTree[ptr];
				continue;
			}

			++ptr;
		}

		return this.values[~codewordTree[ptr]];
	}

	/**
	 * Like readVector, this returns the stored row itself rather than a copy.
	 */
	float[] readVectorCopy() {
		return this.values[readEntryIndex()];
	}
}
