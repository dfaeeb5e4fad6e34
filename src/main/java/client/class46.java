/*
 * Static holders for an audio output, a pressed widget and the size table of a byte-array pool.
 */
package client;

/**
 * The second audio output (created next to AbstractRasterizer.cachedBuffer; shut down with the
 * client) and the widget whose press is being shown (drawn with its pressed look until released).
 */
public class class46 {

	public static Widget field732;
	public static ClientConfig field733;

	/** The sizes of the byte arrays kept for reuse, smallest first, and how many of each. */
	public static int[] field734;
	public static int[] field735;

	/**
	 * Sets the byte-array pool: sizes[i] is a size class and counts[i] how many arrays of it are
	 * kept (setupGame: 20, 260 and 10000 bytes, 1000, 100 and 500 of them). Only the sizes are
	 * kept here: nothing in this code takes arrays from the pool yet.
	 */
	public static void method913(int[] sizes, int[] counts, int dummy) {
		// Null arrays or arrays of different lengths are refused; two empty arrays pass and leave
		// an empty table.
		if (sizes == null || counts == null || sizes.length != counts.length) {
			throw new IllegalArgumentException();
		}
		// The arrays are cloned, so later changes to the caller's arrays do not reach the table.
		field734 = sizes.clone();
		field735 = counts.clone();
	}
}
