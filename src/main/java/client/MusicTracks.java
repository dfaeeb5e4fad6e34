/*
 * A static holder of the shared BitInput buffer; instances carry no state.
 */
package client;

/** The music tracks store (archive 6), made in the start-up's store stage. */
public class MusicTracks {

	public static BitInput sharedBuffer;

	MusicTracks() {
	}
}
