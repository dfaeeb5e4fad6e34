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
	public static final RotatedBlitter stateB = landGroup;
	/** A file of the map's own group. */
	public static final RotatedBlitter stateC = new RotatedBlitter("labels");

	/** Resolves font names to fonts (loading stage 50). */
	public static ResourceMap resourceMap;

	public String groupId;

	RotatedBlitter(String name) {
		this.groupId = name;
	}
}
