/*
 * Pairs a location record, whose constructor stores each of its three values in scaled form, with
 * two static helpers. compare ranks two worlds by up to two keys through
 * AlphaBlitter2.compareSort. markTileDirty reads the tile's list in Client.groundObjects twice,
 * first for the top item and then for two others, and replaces the scene's pile through
 * PathFinder.dataSource, so it must run whenever that list changes.
 */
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
			// The first key ties and no second key is given, so the two worlds count as equal.
			return 0;
		} else {
			order = AlphaBlitter2.compareSort(first, second, secondaryMode, secondaryReverse, 0);
			return secondaryReverse ? -order : order;
		}
	}

	/**
	 * Rebuilds the item pile the scene shows on tile (x, y) of the current plane from the tile's
	 * ground items (Client.groundObjects), after they changed: the most valuable item (its cost,
	 * times the quantity for a stackable item; the first of equal ones) lies on top, with the
	 * first two items of other ids under it. A tile without items loses its pile. The pile's tag
	 * is that of kind 3 (ground items), which the menu reads back.
	 */
	public static void markTileDirty(int x, int y, int dummy) {
		int plane = ParamDefinition.sharedIndexA * 344092479;
		LinkedDeque items = Client.groundObjects[plane][x][y];
		if (items == null) {
			PathFinder.dataSource.removeGroundItemPile(plane, x, y);
			return;
		}

		ModelDefinitionNode top = null;
		long topValue = 0L;
		for (ModelDefinitionNode item = (ModelDefinitionNode) items.next(); item != null; item = (ModelDefinitionNode) items.previous()) {
			ItemDefinition definition = ItemLoader.getItemDefinition(item.archive * 1759485493, 2086507945);
			long value = (long) (definition.cost * 154813607);
			if (definition.stackable * -1703781735 == 1) {
				// Example: a stackable item of cost 5 lying as 1000 (item.group) is worth 5000 and
				// beats a non-stackable item of cost 50. The product is taken in long, so a large
				// stack does not wrap in int.
				value *= (long) (item.group * -1997837723);
			}

			if (top == null || value > topValue) {
				topValue = value;
				top = item;
			}
		}

		if (top == null) {
			// An empty list: no pile either.
			PathFinder.dataSource.removeGroundItemPile(plane, x, y);
			return;
		}

		ModelDefinitionNode second = null;
		ModelDefinitionNode third = null;
		// Example with ids A (top), B, B, C: A is skipped, the first B becomes second, the other B
		// matches second and is passed over, and C becomes third and ends the loop.
		for (ModelDefinitionNode item = (ModelDefinitionNode) items.next(); item != null && third == null; item = (ModelDefinitionNode) items.previous()) {
			int id = item.archive * 1759485493;
			if (id == top.archive * 1759485493) {
				continue;
			}

			if (second == null) {
				second = item;
			} else if (id != second.archive * 1759485493) {
				third = item;
			}
		}

		long tag = FontLoader.calculateTag(x, y, 3, false, 0, dummy);
		// The height is sampled at the tile centre: 128 units per tile, plus 64 for half a tile.
		int height = SceneHelper.getInterpolatedHeight(x * 128 + 64, y * 128 + 64, plane, (short) 128);
		PathFinder.dataSource.newGroundItemPile(plane, x, y, height, top, tag, second, third);
	}

	ItemComparator(int locId, int type, int rotation) {
		this.locId = locId * -1656527285;
		this.type = type * 710649589;
		this.rotation = rotation * -1264995657;
	}
}
