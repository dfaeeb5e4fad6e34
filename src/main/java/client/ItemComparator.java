package client;

/**
 * A location (scenery object) of a world map square: its id, its location type (wall, corner,
 * diagonal, ... as in OverlayTypes) and its rotation 0..3. MapTileData reads them per tile.
 * Also holds the priority chosen by the client-script ops of ConfigParser.
 */
public class ItemComparator {

	/** The priority a script set (ConfigParser); null until one is set. */
	public static PriorityLevel activeComparator;

	public int locId;
	public int type;
	public int rotation;

	ItemComparator(int locId, int type, int rotation) {
		this.locId = locId * -1656527285;
		this.type = type * 710649589;
		this.rotation = rotation * -1264995657;
	}
}
