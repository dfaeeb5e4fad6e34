/*
 * Pairs a TileGrid2 with the chunk range it walks. Its static helpers switch the client's game
 * state, load param definitions, copy pixel blocks and hand the music player its archives.
 */
package client;

/**
 * Two things under one name. As an object: the range of map chunks a TileGrid2 walks (minX, minY,
 * width, height; the fields are stored times the multipliers TileGrid2 reads them with). As a
 * holder of statics: the game state setter, the param definition lookup, an opaque pixel copy and
 * the hand-over of the music archives.
 */
public class RasterHelper {

	/** The param definitions' group in the config archive. */
	public static final int PARAM_GROUP = 11;

	public final TileGrid2 grid;
	public int minX;
	public int minY;
	public int width;
	public int height;

	public RasterHelper(TileGrid2 grid) {
		this.grid = grid;
	}

	/**
	 * Moves the client to another game state (0 loading, 5 and 10/11 the title and login screens,
	 * 20 connecting, 25 loading the map, 30 in game, 40/45 reconnecting, 1000 failed). Setting the
	 * state it already has changes nothing. Entering the game from the title states tears the
	 * login screen down and hands the input to the game's InputController; going back to the
	 * title from the game sets the login screen up again, which takes the input back.
	 */
	public static void setState(int state, int dummy) {
		// gameState is kept multiplied, so it is decoded before the comparison.
		int current = Client.gameState * -1452444205;
		if (state != current) {
			// Any move from a state up to 20 to one of 25 or above triggers the teardown, for
			// example 20 to 25 or 10 to 30.
			if (current <= 20 && state >= 25) {
				PlayerRank.resetLoginState(0);
				GameEngine.activeInstance.addInputListener(InterfaceState.defaultFont, 0);
			} else if (current >= 25 && state == 10) {
				PacketBuffer.initLogin(LoginDrawer.preferences, ResourceProvider.textureCache, false, 0, Client.aClient.surface.getWidgetHolder(0), 0);
			}
			// The new state is stored after the hooks run, so while they run gameState still holds
			// the old state.
			Client.gameState = state * -568087973;
		}
	}

	/**
	 * The param definition with this id, decoded from the config archive on first use and kept in
	 * ResourceProvider.objectDefinitions. A missing file still gives a default definition.
	 */
	public static ResourceProvider findResource(int id, byte dummy) {
		// The cache is checked first, so the archive is read once per id.
		ResourceProvider definition = (ResourceProvider) ResourceProvider.objectDefinitions.get((long) id);
		if (definition != null) {
			return definition;
		}
		byte[] data = ResourceProvider.definitionCache.getFile(PARAM_GROUP, id, 256747558);
		definition = new ResourceProvider();
		// A missing file still yields a post-decoded definition that is cached, so that id is not
		// fetched again.
		if (data != null) {
			definition.readDefinition(new Buffer(data), (byte) 0);
		}
		definition.postDecode(0);
		ResourceProvider.objectDefinitions.put(definition, (long) id);
		return definition;
	}

	/**
	 * Copies a block of width by height pixels as they are (no transparency). After each row the
	 * destination index moves on by destStep and the source index by srcStep, beyond the width.
	 */
	public static void copyPixels(int[] dest, int[] src, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int dummy) {
		for (int row = 0; row < height; ++row) {
			System.arraycopy(src, srcIndex, dest, destIndex, width);
			// For a 10-wide block drawn into a 100-wide canvas, destStep is 90, and a tightly
			// packed source takes srcStep 0.
			srcIndex += width + srcStep;
			destIndex += width + destStep;
		}
	}

	/**
	 * Hands the music player its archives and mixer: the instrument patches, the vorbis samples
	 * and the synthesised sounds that BackgroundRenderer loads notes from. The track archive
	 * (MusicController.archive) is set with each song instead.
	 */
	public static void setupAudio(BitInput patches, BitInput vorbis, BitInput synth, AudioMixer mixer, byte dummy) {
		// These are plain assignments, so calling again replaces the archives and the mixer in
		// use.
		MusicController.streamArchive = patches;
		NamedItem.sampleArchive = vorbis;
		BlockTables.archiveLoader = synth;
		MusicController.soundSystem = mixer;
	}
}
