/*
 * Holds only one static reference, which other classes set and read.
 */
package client;

/** The sound effects store (archive 4), made in the start-up's store stage. */
public class SoundFxHolder {

	public static BitInput sharedTracker;

	SoundFxHolder() {
	}
}
