/*
 * One static bit-length helper.
 */
package client;

/**
 * Integer logarithms for the Vorbis decode.
 */
public class LogMath {

	/**
	 * The number of bits needed to hold value: 0 for 0, 1 for 1, 3 for 7, 4 for 8. A negative value
	 * needs all 32.
	 */
	public static int ilog(int value, byte dummy) {
		int bits = 0;

		while (value != 0) {
			++bits;
			// >>> shifts in zeros, so a negative value reaches 0 after 32 steps.
			value >>>= 1;
		}

		return bits;
	}
}
