/*
 * Holds one config section's data in three string-keyed maps, filled by the config page parser,
 * with the section named by name. Two static helpers share the class: a sprite group loader that
 * fills the shared sprite tables, and the full list of player ranks.
 */
package client;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * One section of the client config page (ShadowBlitter): the "universal" root section and each
 * named section after it. params holds the param=K=V lines (the applet parameters), properties the
 * other K=V lines (codebase, ...) and messages the msg= lines.
 */
public class Section {

	public final String name;
	public final Map params = new HashMap();
	public final Map properties = new HashMap();
	/**
	 * Unlike the two HashMaps, a Hashtable rejects null keys and null values.
	 */
	public final Hashtable messages = new Hashtable();

	public Section(String name) {
		this.name = name;
	}

	/**
	 * Decodes the sprite group into the shared sprite tables that ArrowSprite.buildTextures reads.
	 * False when the group is not available (yet).
	 */
	public static boolean loadGroup(Archive2 archive, int group, int dummy) {
		byte[] data = archive.getFile(group, 0);
		// When the group is not there yet, the shared tables are left as they were and the caller
		// can try again.
		if (data == null) {
			return false;
		}

		// Overwrites the shared sprite tables, so whatever was decoded before is replaced.
		Tile.decodeSprites(data, (byte) 18);
		return true;
	}

	/** Every player rank, for lookup by id (Buffer.findById). */
	public static Ranked[] getRanks(byte dummy) {
		// A new array is built on each call. Its order is only the listing order; a lookup matches
		// on each rank's getRank id, not on its position.
		return new PlayerRank[]{PlayerRank.NORMAL, PlayerRank.MODERATOR_LEVEL_ONE, PlayerRank.MODERATOR_LEVEL_TWO, PlayerRank.PLAYER_LEVEL_ONE,
				PlayerRank.PLAYER_LEVEL_TWO, PlayerRank.PLAYER_LEVEL_THREE, PlayerRank.SUPPORT, PlayerRank.MODERATOR, PlayerRank.HEAD_MODERATOR,
				PlayerRank.COMMUNITY_MANAGER, PlayerRank.DONATOR_1, PlayerRank.DONATOR_2, PlayerRank.DONATOR_3, PlayerRank.DONATOR_4,
				PlayerRank.DONATOR_5, PlayerRank.DONATOR_6, PlayerRank.DONATOR_7, PlayerRank.YOUTUBE, PlayerRank.DISCORD, PlayerRank.GROUP_IRONMAN,
				PlayerRank.GROUP_HARDCORE_IRONMAN, PlayerRank.GROUP_ULTIMATE_IRONMAN, PlayerRank.HELPER, PlayerRank.DONATOR_8, PlayerRank.BRONZEMAN};
	}
}
