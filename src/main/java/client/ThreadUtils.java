/*
 * Wraps Thread.sleep so that callers can pass a computed remaining time without checking its sign
 * or handling interrupts.
 */
package client;

/**
 * Sleeps of the engine's own threads.
 */
public final class ThreadUtils {

	private ThreadUtils() {
	}

	/**
	 * Sleeps for millis milliseconds; zero or a negative time (a frame that already ran late)
	 * returns at once. An interrupt ends the sleep early and is swallowed.
	 */
	public static void sleep(long millis) {
		if (millis > 0L) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		}
	}
}
