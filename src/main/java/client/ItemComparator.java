package client;

/**
 * A location (scenery object) of a world map square: its id, its location type (wall, corner,
 * diagonal, ... as in OverlayTypes) and its rotation 0..3. MapTileData reads them per tile.
 * Also holds the priority chosen by the client-script ops of ConfigParser and the world list's
 * two-key order.
 */
public class ItemComparator {

	/** The priority a script set (ConfigParser); null until one is set. */
	public static PriorityLevel activeComparator;

	public int locId;
	public int type;
	public int rotation;

	/**
	 * Orders two worlds of the world list by a first key and, on a tie, a second one (-1 for none);
	 * a key's flag turns its order round. The keys are those of AlphaBlitter2.compareSort.
	 */
	public static int compare(PacketBuffer2 first, PacketBuffer2 second, int primaryMode, boolean primaryReverse, int secondaryMode, boolean secondaryReverse, int dummy) {
		int order = AlphaBlitter2.compareSort(first, second, primaryMode, primaryReverse, 0);
		if (order != 0) {
			return primaryReverse ? -order : order;
		} else if (secondaryMode == -1) {
			return 0;
		} else {
			order = AlphaBlitter2.compareSort(first, second, secondaryMode, secondaryReverse, 0);
			return secondaryReverse ? -order : order;
		}
	}

	ItemComparator(int locId, int type, int rotation) {
		this.locId = locId * -1656527285;
		this.type = type * 710649589;
		this.rotation = rotation * -1264995657;
	}
}
