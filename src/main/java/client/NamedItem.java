/*
 * Only a static holder of the sample archive; instances hold no state.
 */
package client;

/**
 * The archive of the vorbis samples the music's instruments play (store 14), which the patch
 * loader (BackgroundRenderer) reads beside the synthesised sounds.
 */
public class NamedItem {

	public static Archive2 sampleArchive;

	NamedItem() {
	}
}
