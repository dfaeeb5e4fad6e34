/*
 * Unrelated static helpers: one resolves and memoizes a writable file under ErrorLogger.directory,
 * one stores audio settings in ClientConfig, one delivers page data to a BitInput, one copies
 * rectangular pixel blocks between int buffers, and one does a shifted multiply-add.
 */
package client;

import java.io.File;
import java.io.RandomAccessFile;

public class Rasterizer {
	protected static OpaqueBlitter protectedCache;

	Rasterizer() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the File already held in ErrorLogger.cache for this name. Otherwise it probes a new
	 * file by opening it read-write and rewriting its first byte. Only a successful probe is
	 * cached; any failure closes the file and throws. ErrorLogger.verbose must be set and the
	 * parent directory must exist.
	 */
	public static File getCacheFile(String file, int dummy) {
		if (!ErrorLogger.verbose)
			throw new RuntimeException("");
		File cachedFile = (File) ErrorLogger.cache.get(file);
		if (cachedFile == null) {
			File cacheFile = new File(ErrorLogger.directory, file);

			RandomAccessFile randomAccessFile = null;
			try {
				File parent = new File(cacheFile.getParent());
				if (!parent.exists())
					throw new RuntimeException("");

				randomAccessFile = new RandomAccessFile(cacheFile, "rw");

				// write the first byte back to check that the file is writable
				int firstByte = randomAccessFile.read();
				randomAccessFile.seek(0L);
				randomAccessFile.write(firstByte);

				randomAccessFile.seek(0L);
				randomAccessFile.close();
				ErrorLogger.cache.put(file, cacheFile);
				return cacheFile;
			} catch (Exception exception) {
			}

			try {
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (Exception exception) {
			}

			throw new RuntimeException();
		}
		return cachedFile;
	}

	public static void setSampleRate(int sampleRate, boolean stereo, int bufferSize, int dummy) {
		// Rates outside 8000 to 48000 are rejected before any ClientConfig field changes.
		if (sampleRate < 8000 || sampleRate > 48000)
			throw new IllegalArgumentException();
		ClientConfig.delayTime = sampleRate * -624801887;
		ClientConfig.stereo = stereo;
		ClientConfig.sampleCounter = -1600981231 * bufferSize;
		return;
	}

	public static void loadIntoSink(int key, RequestHandler source, BitInput sink, int dummy) {
		// Data that AsyncLoader already caches for this key is preferred; otherwise source loads
		// it synchronously, and the sink gets the same source and key either way.
		byte[] data = AsyncLoader.instance.findCachedData(key, source, -851062126);
		if (data != null)
			sink.onPageData(source, key, data, true, (byte) 16);
		else {
			data = source.loadData(key, (byte) 0);
			sink.onPageData(source, key, data, true, (byte) 76);
		}
		return;
	}

	public static void copyPixelRows(int[] dst, int[] src, int srcIdx, int dstIdx, int pixelsPerRow, int rows, int dstStride, int srcStride, byte dummy) {
		// Counting from -rows up to 0 runs exactly rows times. The strides are gaps added after
		// each row, not row widths; e.g. 5 pixels per row with dstStride 3 starts each destination
		// row 8 after the previous one.
		for (int row = -rows; row < 0; row++) {
			int unrolledEnd = dstIdx + pixelsPerRow - 3;
			while (dstIdx < unrolledEnd) {
				dst[dstIdx++] = src[srcIdx++];
				dst[dstIdx++] = src[srcIdx++];
				dst[dstIdx++] = src[srcIdx++];
				dst[dstIdx++] = src[srcIdx++];
			}

			for (int remainder = unrolledEnd + 3; dstIdx < remainder; ) {
				dst[dstIdx++] = src[srcIdx++];
			}

			dstIdx += dstStride;
			srcIdx += srcStride;
		}
	}

	public static int fixedMultiply(int mulA, int mulB, int mulC, int addD, int combineMode) {
		// Drops the low 16 bits of the summed products; e.g. mulA 65536, mulC 2 and mulB 0 give 2.
		// combineMode is unused.
		return (mulA * mulC + mulB * addD) >> 0x10;
	}
}
