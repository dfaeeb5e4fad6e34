/*
 * Tells whether a ThreadManager exists for the sound outputs.
 */
package client;

/**
 * Whether the sound outputs have no scheduler of their own.
 */
public class class317 {

	class317() {
	}

	/**
	 * True while no ThreadManager runs the outputs (none was created, or the last output shut it
	 * down): the frame then drives the second output itself (Client.renderFrame).
	 */
	public static boolean method7728(int dummy) {
		// Only reads the shared field; it neither creates nor stops a manager.
		return ClientConfig.threadManager == null;
	}
}
