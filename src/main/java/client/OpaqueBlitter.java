/*
 * The constructor records the runtime's vendor and version. attach starts daemon threads until
 * detach closes it, and detach then waits a bounded time for them. attach and the start of detach
 * share one lock, so no thread can start after detach takes its snapshot. blit is a separate
 * static pixel copy.
 */
package client;

/**
 * Starts the client's worker threads (the game engine's own loop; ConfigTable.createBuffer takes it
 * as the scheduler of the sound output) and notes the Java vendor and version for error reports.
 * Also holds the opaque sprite copy that SpriteRasterizer uses for fully opaque draws.
 */
public class OpaqueBlitter {

	public static String javaVendor;
	public static String javaVersion;

	/** Threads started by attach and not yet finished. */
	public final java.util.List<Thread> threads = new java.util.ArrayList<Thread>();
	/** Set by detach: no more threads start. */
	public volatile boolean closed;

	public OpaqueBlitter() {
		javaVendor = "Unknown";
		javaVersion = "1.1";

		// If a property read throws, such as a SecurityException, the defaults set just above
		// stay.
		try {
			javaVendor = System.getProperty("java.vendor");
			javaVersion = System.getProperty("java.version");
		} catch (Exception ignored) {
		}
	}

	/**
	 * Runs task on a new daemon thread at the given priority (held to the range Thread allows).
	 * Returns null, starting nothing, once detached.
	 */
	public synchronized Thread attach(Runnable task, int priority, int dummy) {
		if (this.closed) {
			return null;
		}

		Thread thread = new Thread(task);
		// Daemon threads do not keep the JVM alive if detach never runs or a thread outlives its
		// wait.
		thread.setDaemon(true);
		// Out-of-range priorities are clamped rather than rejected, so 15 becomes
		// Thread.MAX_PRIORITY (10) and 0 becomes Thread.MIN_PRIORITY (1).
		thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
		// Pruning finished threads keeps the list from growing with every attach.
		this.threads.removeIf(old -> !old.isAlive());
		this.threads.add(thread);
		thread.start();
		return thread;
	}

	/**
	 * Refuses further threads and waits up to a second for the started ones to end (the caller's
	 * own thread is not waited for). Threads are not stopped: each ends by its own shutdown check.
	 */
	public void detach(byte dummy) {
		java.util.List<Thread> started;
		// closed is set and the list copied under the lock, so the join loop below works on a
		// fixed list.
		synchronized (this) {
			this.closed = true;
			started = new java.util.ArrayList<Thread>(this.threads);
		}

		// One shared deadline caps the whole wait at about a second, not a second per thread.
		long deadline = System.currentTimeMillis() + 1000L;

		for (Thread thread : started) {
			long left = deadline - System.currentTimeMillis();
			// Joining the calling thread would only burn the remaining time, so it is skipped.
			if (thread != Thread.currentThread() && left > 0L) {
				try {
					thread.join(left);
				} catch (InterruptedException e) {
					// The interrupt flag is restored for the caller, and the remaining threads are
					// not waited for.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * Copies a width x height block of sprite pixels from src (from srcOffset) to dest (from
	 * destOffset), leaving dest as it is where the sprite pixel is 0 (transparent). After each row
	 * destStep is added to the dest index and srcStep to the src index. The zero arguments are
	 * unused.
	 */
	public static void blit(int unusedA, int unusedB, int unusedC, int[] dest, int[] src, int srcOffset, int unusedD, int destOffset, int unusedE,
			int width, int height, int destStep, int srcStep, int dummy) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				// srcOffset advances for every pixel, transparent ones included, so source and
				// dest stay aligned.
				int pixel = src[srcOffset++];
				if (pixel != 0) {
					dest[destOffset] = pixel;
				}

				++destOffset;
			}

			// The steps skip the rest of a row. For example, a 10-wide block copied into a
			// 100-wide dest needs destStep 90.
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}
}
