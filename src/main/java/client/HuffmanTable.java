/*
 * The constructor builds codes and a binary decode tree from the length table. encodeInto packs
 * each value's code bit by bit into bytes. read walks the tree one input bit at a time and returns
 * to the root after every leaf. Both methods rely on lengths, codes and tree describing the same
 * code.
 */
package client;

/**
 * The chat text codec: a prefix code built from the bit length of each of the 256 byte values
 * (the "huffman" file). Codes are assigned in order of length, then of value (canonical order),
 * so encoder and decoder agree from the lengths alone. A length of 0 leaves a value without a
 * code.
 */
public class HuffmanTable {

	/** The code of each value, left-aligned in an int, and its length in bits. */
	public final int[] codes;
	public final byte[] lengths;
	/** The decode tree: node n has children at tree[2n] (bit 0) and tree[2n + 1] (bit 1); a negative entry ~v is the leaf of value v, 0 no child. */
	public int[] tree;

	public HuffmanTable(byte[] lengths) {
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		this.tree = new int[16];
		int nodes = 1;
		int code = 0;
		int previousLength = 0;
		for (int length = 1; length <= 32; ++length) {
			for (int value = 0; value < lengths.length; ++value) {
				if ((lengths[value] & 255) != length) {
					continue;
				}
				// Shifting by the length gap keeps the codes canonical. Example: lengths a=1, b=2,
				// c=2 give a the code 0; the code 1 is shifted once to 10 for b, then c gets 11.
				// Stored left-aligned, b is 10 followed by 30 zero bits.
				code <<= length - previousLength;
				previousLength = length;
				this.codes[value] = length == 32 ? code : code << 32 - length;
				// Walks the tree along the code, adding the nodes it lacks.
				int node = 0;
				for (int bit = length - 1; bit >= 0; --bit) {
					int slot = node * 2 + (code >>> bit & 1);
					if (slot >= this.tree.length) {
						this.tree = java.util.Arrays.copyOf(this.tree, Math.max(this.tree.length * 2, slot + 1));
					}
					if (bit == 0) {
						this.tree[slot] = ~value;
					} else {
						// A slot holding 0 has no node yet, so it gets the next free node number.
						// Node 0 is the root and is never handed out as a child.
						if (this.tree[slot] <= 0) {
							this.tree[slot] = nodes++;
						}
						node = this.tree[slot];
					}
				}
				++code;
			}
		}
	}

	/**
	 * Encodes length bytes of src from srcOffset into dest from destOffset and returns the number
	 * of bytes written (the last one padded with zero bits).
	 */
	public int encodeInto(byte[] src, int srcOffset, int length, byte[] dest, int destOffset, short dummy) {
		long bits = 0L;
		int count = 0;
		int out = destOffset;
		for (int i = srcOffset; i < srcOffset + length; ++i) {
			int value = src[i] & 255;
			int size = this.lengths[value] & 255;
			if (size == 0) {
				throw new IllegalArgumentException("No code for " + value);
			}
			// count is below 8 before this step and size is at most 32, so at most 39 unflushed
			// bits sit in the long. The mask keeps only the code's size bits after the unsigned
			// shift.
			bits = bits << size | (this.codes[value] >>> 32 - size) & (size == 32 ? 0xFFFFFFFFL : (1L << size) - 1L);
			count += size;
			while (count >= 8) {
				count -= 8;
				dest[out++] = (byte) (bits >>> count);
			}
		}
		if (count > 0) {
			// Moves the leftover bits to the top of the byte, so the padding is zero bits at the
			// bottom.
			dest[out++] = (byte) (bits << 8 - count);
		}
		return out - destOffset;
	}

	/**
	 * Decodes length values into dest from destOffset, reading src from srcOffset, and returns
	 * the number of source bytes used.
	 */
	public int read(byte[] src, int srcOffset, byte[] dest, int destOffset, int length, int dummy) {
		if (length == 0) {
			return 0;
		}
		int node = 0;
		int in = srcOffset;
		int done = 0;
		while (done < length) {
			// The byte is sign-extended, but only bits 7 to 0 are ever tested. A last byte that is
			// only partly used still counts in the returned total.
			int b = src[in++];
			for (int bit = 7; bit >= 0 && done < length; --bit) {
				int next = this.tree[node * 2 + (b >>> bit & 1)];
				if (next < 0) {
					dest[destOffset + done++] = (byte) ~next;
					node = 0;
				} else {
					node = next;
				}
			}
		}
		return in - srcOffset;
	}
}
