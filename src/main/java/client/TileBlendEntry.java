package client;

import java.util.Collection;

public class TileBlendEntry extends LinkNode {

	public static NodeTable entries = new NodeTable(32);
	public int[] someIds;
	/**
	 * Both arrays start with a single slot: id -1 and count 0.
	 */
	public int[] someCounts = new int[] { 0 };

	TileBlendEntry() {
		someIds = new int[] { -1 };
	}

	/**
	 * Adds the primary entry, then the secondary one, in that order.
	 */
	public static void addStandardEntries(Collection c, byte i) {
		c.add(BlendConstants.primaryEntry);
		c.add(BlendConstants.secondaryEntry);
	}

}
