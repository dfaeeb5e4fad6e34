/*
 * Defines named group constants, some of them aliases of others, and one static font resolver.
 * prepareOverlay hands the config archive to InterfaceData.loadAll.
 */
package client;

/**
 * Names of the groups of the world map archive (and of one file every map has). The archive
 * finds a group or file by the hash of its name, so the cache must use these same names.
 * Also keeps the font resolver of the loading stages.
 */
public class RotatedBlitter {

	/** The area definitions of all maps, one file each. */
	public static final RotatedBlitter SPRITE_TABLE = new RotatedBlitter("areas");
	/** Per map (file named after the map): the map squares. */
	public static final RotatedBlitter mapGroup = new RotatedBlitter("map");
	/** Per map: the ground (heights and tiles) of the squares. */
	public static final RotatedBlitter landGroup = new RotatedBlitter("land");
	/** Per map: the pre-drawn overview image. */
	public static final RotatedBlitter overlayGroup = new RotatedBlitter("overview");
	/** The three loads of a map (FlowStateMachine): map squares, ground (optional), labels. */
	public static final RotatedBlitter stateA = mapGroup;
	/**
	 * Same object as landGroup, not a copy.
	 */
	public static final RotatedBlitter stateB = landGroup;
	/** A file of the map's own group. */
	public static final RotatedBlitter stateC = new RotatedBlitter("labels");

	/** The group whose loading the world map stage of the loading screen waits for (and shows). */
	public static final RotatedBlitter keyHandler = SPRITE_TABLE;

	/** Resolves font names to fonts (loading stage 50). */
	public static ResourceMap resourceMap;

	/**
	 * The name string that is hashed to find the group or file.
	 */
	public String groupId;

	/** Loads the world map's element definitions from the config archive (loading stage 70). */
	public static void prepareOverlay(Archive2 configs, byte dummy) {
		InterfaceData.loadAll(configs, 0);
	}

	RotatedBlitter(String name) {
		this.groupId = name;
	}
}
