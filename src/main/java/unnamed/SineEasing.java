/*
 * Implements Easing with a half-cosine curve: every easing method maps elapsed to (cos((elapsed +
 * 1)π) + 1) / 2, ignoring mode. It also holds static helpers. One clears several shared static
 * references, one copies non-zero pixels between int buffers row by row, and one shows a fetched
 * message as a client notification.
 */
package unnamed;

public class SineEasing implements Easing {

	public static final int DEFAULT_SPEED = 20;
	public static final int MAX_SPEED = 29;
	static final int SHIFT_BITS = 5;
	static final long TIMEOUT_MILLIS = 60000L;

	@Override
	public float easeIn(float elapsed) {
		// Worked values: elapsed 0 gives cos(π)/2 + 0.5 = 0, 0.5 gives cos(1.5π)/2 + 0.5 = 0.5,
		// and 1 gives 1, a smooth S from 0 to 1.
		return (float) (Math.cos((elapsed + 1) * Math.PI) / 2) + 0.5f;
	}

	@Override
	public float easeOut(float elapsed) {
		return (float) (Math.cos((elapsed + 1) * Math.PI) / 2) + 0.5f;
	}

	@Override
	public float easeWithMode(float elapsed, byte mode) {
		try {
			return (float) (Math.cos((elapsed + 1) * Math.PI) / 2) + 0.5f;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "fg.al(" + ')');
		}
	}

	@Override
	public float easeInOut(float elapsed) {
		return (float) (Math.cos((elapsed + 1) * Math.PI) / 2) + 0.5f;
	}

	@Override
	public float easeOutIn(float elapsed) {
		return (float) (Math.cos((elapsed + 1) * Math.PI) / 2) + 0.5f;
	}

	/**
	 * The byte argument is not read. Three static references are set to null and
	 * StateArrays.shared is cleared, so later readers must tolerate null until they are set again.
	 */
	protected static final void clearStaticReferences(byte b) {
		try {
			SharedState.current = null;
			SharedCache.current = null;
			Frame.cached = null;
			StateArrays.shared.clear((byte) -101);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "fg.ac(".isEmpty() ? "" : "fg.ada(" + ')');
		}
	}

	// Copies every non-zero (non-transparent) source pixel into the destination, four per step.
	static void deObfuscateProtection(int[] dest, int[] src, int blocks, int srcIndex,
									  int destIndex, int width, int rows, int destStep,
									  int srcStep, int unused) {
		// The blocks argument is overwritten, and counters run from negative values up to 0. With
		// width 10, blocks is -2, so two runs of four pixels are copied, and remainder is -2,
		// leaving two single pixels.
		blocks = -(width >> 2);
		int remainder = -(width & 3);
		for (rows = -rows; rows < 0; rows++) {
			try {
				for (int block = blocks; block < 0; block++) {
					int pixel0 = src[srcIndex++];
					// A zero pixel still advances the destination index, so the destination keeps
					// its old value there.
					if (pixel0 != 0)
						dest[destIndex++] = pixel0;
					else
						destIndex++;
					int pixel1 = src[srcIndex++];
					if (pixel1 != 0)
						dest[destIndex++] = pixel1;
					else
						destIndex++;
					int pixel2 = src[srcIndex++];
					if (pixel2 != 0)
						dest[destIndex++] = pixel2;
					else
						destIndex++;
					int pixel3 = src[srcIndex++];
					if (pixel3 != 0)
						dest[destIndex++] = pixel3;
					else
						destIndex++;
				}
				for (int col = remainder; col < 0; col++) {
					int pixel = src[srcIndex++];
					if (pixel != 0)
						dest[destIndex++] = pixel;
					else
						destIndex++;
				}
			} catch (RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrap(runtimeexception, "fg.ac(" + ')');
			}
			// The steps are added after each row of width pixels, so they must be each buffer's
			// row length minus width.
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	static void sendNotification(int b) {
		try {
			// The int arguments in this method are not derived from b, which is not read.
			String message = MessageSource.getMessage(792861188);
			GameClient.instance.showNotification(message, 1417002809);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "fg.bp(" + ')');
		}
	}
}
