/*
 * Reads one Vorbis codebook header from VorbisDecoder's static bit reader and decodes entries from
 * the same stream afterward. The constructor reads the entry count and dimensions, then the code
 * lengths in either run-length or per-entry form. buildTree then turns those lengths into a flat
 * Huffman tree. An optional lookup table then fills valueTable with one vector per entry.
 * decodeEntry walks the tree one bit at a time, and getVector maps the decoded entry to its
 * vector.
 */
package client;

public class VorbisCodebook {

	public int dimensions;
	public int entries;
	public int[] codeLengths;
	public int[] multiplicands;
	public int[] huffmanTree;
	public float[][] valueTable;

	VorbisCodebook() {
		// Skips the 24-bit field before the dimensions without checking it.
		VorbisDecoder.readBitsPacked(24);

		this.dimensions = VorbisDecoder.readBitsPacked(16);
		this.entries = VorbisDecoder.readBitsPacked(24);
		this.codeLengths = new int[this.entries];
		boolean ordered = VorbisDecoder.readBitA() != 0;

		if (ordered) {
			int length = VorbisDecoder.readBitsPacked(5) + 1;

			// Ordered form: each round reads how many entries get the current length, then the
			// length goes up by one. The count's width comes from LogMath.ilog of the entries
			// still left.
			for (int entry = 0; entry < this.entries; ++length) {
				int bits = LogMath.ilog(this.entries - entry, (byte) 0);
				int count = VorbisDecoder.readBitsPacked(bits);

				for (int i = 0; i < count; ++i) {
					this.codeLengths[entry] = length;
					++entry;
				}
			}
		} else {
			boolean sparse = VorbisDecoder.readBitA() != 0;

			for (int entry = 0; entry < this.entries; ++entry) {
				// In sparse form a zero flag marks an unused entry with length 0, which buildTree
				// leaves out of the tree.
				if (sparse && VorbisDecoder.readBitA() == 0) {
					this.codeLengths[entry] = 0;
				} else {
					this.codeLengths[entry] = VorbisDecoder.readBitsPacked(5) + 1;
				}
			}
		}

		this.buildTree();
		int lookupType = VorbisDecoder.readBitsPacked(4);
		// Lookup type 0 leaves valueTable null, so getVector can only be used on codebooks that
		// have a lookup table.
		if (lookupType > 0) {
			float minimum = VorbisDecoder.decodeFloatB(VorbisDecoder.readBitsPacked(32));
			float delta = VorbisDecoder.decodeFloatB(VorbisDecoder.readBitsPacked(32));
			int valueBits = VorbisDecoder.readBitsPacked(4) + 1;
			// When set, each dimension's value is added to the one before it, giving cumulative
			// values.
			boolean sequential = VorbisDecoder.readBitA() != 0;
			int valueCount;
			if (lookupType == 1) {
				valueCount = lookup1Values(this.entries, this.dimensions);
			} else {
				valueCount = this.entries * this.dimensions;
			}

			this.multiplicands = new int[valueCount];

			for (int i = 0; i < valueCount; ++i) {
				this.multiplicands[i] = VorbisDecoder.readBitsPacked(valueBits);
			}

			this.valueTable = new float[this.entries][this.dimensions];
			float last;
			int entry;
			int index;
			int dimension;
			int divisor;
			if (lookupType == 1) {
				for (entry = 0; entry < this.entries; ++entry) {
					dimension = 0;
					divisor = 1;
					last = 0.0F;

					while (dimension < this.dimensions) {
						// Type 1 reads each dimension as a digit of entry in base valueCount.
						// Example: valueCount 3 and entry 7 give index 1 for dimension 0 and index
						// 2 for dimension 1.
						index = entry / divisor % valueCount;
						float value = (float) this.multiplicands[index] * delta + minimum + last;
						this.valueTable[entry][dimension] = value;
						if (sequential) {
							last = value;
						}

						divisor *= valueCount;
						++dimension;
					}
				}
			} else {
				for (entry = 0; entry < this.entries; ++entry) {
					// Type 2 stores dimensions consecutive multiplicands per entry.
					index = entry * this.dimensions;
					dimension = 0;
					last = 0.0F;

					while (dimension < this.dimensions) {
						float value = (float) this.multiplicands[index] * delta + minimum + last;
						this.valueTable[entry][dimension] = value;
						if (sequential) {
							last = value;
						}

						++index;
						++dimension;
					}
				}
			}
		}

	}

	/**
	 * Gives each used entry a code stored left-aligned in a 32-bit int. nextCodes[len] holds the
	 * next free code of length len, and bit is the lowest bit of a len-bit code. Example: two
	 * entries of length 1 get 0x00000000 and 0x80000000.
	 */
	public void buildTree() {
		int[] codes = new int[this.entries];
		int[] nextCodes = new int[33];

		int assigned;
		for (int entry = 0; entry < this.entries; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				codes[entry] = code;
				// If the low bit is clear, the next free code at this length is the sibling with
				// that bit set. Shorter lengths that shared this code have their free markers
				// moved past it.
				if ((code & bit) == 0) {
					assigned = code | bit;

					int shorter;
					for (shorter = length - 1; shorter >= 1; --shorter) {
						int shorterCode = nextCodes[shorter];
						if (shorterCode != code) {
							break;
						}

						bit = 1 << 32 - shorter;
						if ((shorterCode & bit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						shorterCode |= bit;
						nextCodes[shorter] = shorterCode;
					}
				} else {
					// Otherwise this length is used up under its parent, so the next free code is
					// taken from the next shorter length.
					assigned = nextCodes[length - 1];
				}

				nextCodes[length] = assigned;

				// Longer lengths whose next free code started with the code just used move to the
				// new free code.
				for (int longer = length + 1; longer <= 32; ++longer) {
					if (code == nextCodes[longer]) {
						nextCodes[longer] = assigned;
					}
				}
			}
		}

		// Tree nodes: a non-negative value links to the "1" child, the "0" child
		// is the next slot, and ~entry marks a leaf.
		this.huffmanTree = new int[8];
		assigned = 0;

		// Builds the flat tree: bit 1 follows the stored link, allocating a new slot at the next
		// free index if the slot is still 0, and bit 0 moves to the next slot. The array doubles
		// when a node index runs past its end. Example: the two length-1 codes above give tree[1]
		// = ~0 and tree[0] = 2 with tree[2] = ~1.
		for (int entry = 0; entry < this.entries; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codes[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = -2147483648 >>> bitIndex;
					if ((code & mask) != 0) {
						if (this.huffmanTree[node] == 0) {
							this.huffmanTree[node] = assigned;
						}

						node = this.huffmanTree[node];
					} else {
						++node;
					}

					if (node >= this.huffmanTree.length) {
						int[] grown = new int[this.huffmanTree.length * 2];

						for (int i = 0; i < this.huffmanTree.length; ++i) {
							grown[i] = this.huffmanTree[i];
						}

						this.huffmanTree = grown;
					}
				}

				this.huffmanTree[node] = ~entry;
				// The next slot to allocate always lies beyond the highest leaf placed so far.
				if (node >= assigned) {
					assigned = node + 1;
				}
			}
		}

	}

	public float[] getVector() {
		return this.valueTable[this.decodeEntry()];
	}

	/**
	 * Reads bits until it reaches a negative leaf value, then ~ restores the entry number.
	 */
	public int decodeEntry() {
		int node = 0;

		while (this.huffmanTree[node] >= 0) {
			if (VorbisDecoder.readBitA() != 0) {
				node = this.huffmanTree[node];
			} else {
				++node;
			}
		}

		return ~this.huffmanTree[node];
	}

	public static int lookup1Values(int entries, int dimensions) {
		// Starts one above the floating-point root, which may round down, and steps down until
		// ClientUtils.pow(values, dimensions) no longer exceeds entries. Example: 81 entries in 4
		// dimensions give 3.
		int values = (int) Math.pow((double) entries, 1.0D / (double) dimensions) + 1;

		while (ClientUtils.pow(values, dimensions, -787248021) > entries) {
			--values;
		}

		return values;
	}
}
