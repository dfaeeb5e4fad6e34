/*
 * List node whose keys start as {-1} and values as {0}; a helper adds two BlendConstants entries.
 */
package client;

import java.util.Collection;

public class TileBlendEntry extends LinkNode {

	public static NodeTable table = new NodeTable(32);
	public int[] keys;
	public int[] values = new int[] { 0 };

	TileBlendEntry() {
		keys = new int[] { -1 };
	}

	public static void addStandardEntries(Collection c, byte i) {
		c.add(BlendConstants.primaryEntry);
		c.add(BlendConstants.secondaryEntry);
	}

}
