/*
 * Draws sprites into a pixel array, treating 0 as see-through.
 */
package client;

/**
 * Sprite copies between pixel arrays.
 */
public class PixelCopy {

	/**
	 * Copies a width x height block of src (from srcIndex) to dest (from destIndex), leaving dest
	 * as it is where the source pixel is 0 (transparent). destSkip and srcSkip are added after each
	 * row. The third argument is unused.
	 */
	public static void copyPixelsSkipZero(int[] dest, int[] src, int unused, int srcIndex, int destIndex, int width, int height, int destSkip, int srcSkip, int dummy) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				int pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex] = pixel;
				}

				// The destination index moves on even over skipped pixels, so each row keeps its
				// columns aligned.
				++destIndex;
			}

			// Drawing a 10-wide sprite into a 100-wide canvas takes destSkip 90 and, for a tightly
			// packed sprite, srcSkip 0.
			destIndex += destSkip;
			srcIndex += srcSkip;
		}
	}
}
