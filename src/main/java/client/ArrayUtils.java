/*
 * Static array helpers that clear an int range and copy a byte range, each writing eight elements
 * per loop pass and finishing the remainder one at a time; when both arrays are the same object,
 * the byte copy chooses a direction that reads overlapping bytes before they are overwritten.
 */
package client;

public class ArrayUtils {
	ArrayUtils() throws Throwable {
		throw new Error();
	}

	public static void fillZero(int[] array, int start, int length) {
		// Unrolled passes continue while index is below start + length - 7, and the tail stops at
		// start + length; e.g. start 0 and length 10 clear 0 to 7 in one pass, then 8 and 9.
		int threshold = length + start - 7;

		int index;
		for (index = start; index < threshold; ) {
			array[index++] = 0;
			array[index++] = 0;
			array[index++] = 0;
			array[index++] = 0;
			array[index++] = 0;
			array[index++] = 0;
			array[index++] = 0;
			array[index++] = 0;
		}

		while (index < threshold + 7) {
			array[index++] = 0;
		}

	}

	public static void copyBytes(byte[] src, int srcStart, byte[] dst, int dstStart, int count) {
		if (dst == src) {
			if (dstStart == srcStart) {
				return;
			}

			// overlapping ranges with the destination ahead of the source are copied backwards
			if (dstStart > srcStart && dstStart < count + srcStart) {
				// Both indices now point at the last element, and unrolledEndIndex equals the
				// original source start plus 7; e.g. srcStart 2 and count 10 copy 11 down to 4 in
				// one pass, then 3 and 2 in the tail.
				int last = count - 1;
				srcStart += last;
				dstStart += last;

				int unrolledEndIndex = srcStart - last + 7;

				while (srcStart >= unrolledEndIndex) {
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
					dst[dstStart--] = src[srcStart--];
				}

				for (; srcStart >= unrolledEndIndex - 7; srcStart--) {
					dst[dstStart--] = src[srcStart];
				}

				return;
			}
		}

		// Forward order suits separate arrays and same-array moves whose destination lies before
		// the source or past its range.
		int unrolledStartIndex = count + srcStart - 7;

		while (srcStart < unrolledStartIndex) {
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
			dst[dstStart++] = src[srcStart++];
		}

		for (; srcStart < unrolledStartIndex + 7; srcStart++) {
			dst[dstStart++] = src[srcStart];
		}

	}
}
