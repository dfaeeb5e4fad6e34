package client;

/**
 * Slot of GameEngine.inputTimes that the next input tick writes.
 */
public class InputTiming {

	/** Read as index * 1521184125 and written as value * 1210463189; wraps at 32. */
	public static int index;
}
