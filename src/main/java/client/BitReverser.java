/*
 * A single static helper that mirrors the low bits of an int.
 */
package client;

/**
 * Bit reversal for the Vorbis inverse transform's reordering table.
 */
public class BitReverser {

	/**
	 * Reverses the low bits of value: with 5 bits, 1 (00001) becomes 16 (10000) and 6 (00110)
	 * becomes 12 (01100). Bits above the low ones are dropped.
	 */
	public static int reverse(int value, int bits, byte dummy) {
		int result = 0;

		for (int i = 0; i < bits; ++i) {
			// Each pass shifts result left and appends value's lowest bit, so the bit read first
			// ends highest; bits 0 gives 0.
			result = result << 1 | value & 1;
			value >>>= 1;
		}

		return result;
	}
}
