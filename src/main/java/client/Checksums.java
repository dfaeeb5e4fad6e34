/*
 * Computes a table-driven CRC over a byte range, and the throwing constructor keeps the class
 * static-only.
 */
package client;

public class Checksums {

	public static long elapsedNanos;
	public static int pendingCount;
	public static int retryCount;
	public static int errorCount;

	Checksums() throws Throwable {
		throw new Error();
	}

	public static int computeCrc32(byte[] data, int start, int end, byte unused) {
		// Starts from all ones, and end is exclusive.
		int crc = -1;
		for (int i = start; i < end; i++) {
			int index = (data[i] ^ crc) & 255;
			crc = crc >>> 8 ^ Buffer.crcTable[index];
		}
		return ~crc;
	}
}
