package client;

public class TitleSprite {
	public String name;
	public int value;
	public static SpriteFrame cache;
	public static SpriteFrame[] caches;
	public static int[] indices;

	public TitleSprite(String name, int value) {
		this.name = name;
		this.value = -877528647 * value;
	}

	public String getName(int junk) {
		String name = this.name;
		return name;
	}

	public int getValue(int junk) {
		return this.value * -1240843127;
	}

	/**
	 * Clears dirty on the whole subtree and zeroes the head's depth where a head exists. Recursion
	 * depth equals tree depth.
	 */
	public static void resetNodeTree(AudioSource node, int junk) {
		node.dirty = false;
		if(node.head != null) {
			node.head.depth = 0;
		}

		for(AudioSource child = node.getFirstChild(); child != null; child = node.getNextSibling()) {
			resetNodeTree(child, -494063275);
		}

	}

	/**
	 * Returns a new array on each call, in fixed order, so callers may modify it.
	 */
	public static SortMode[] getSortModes(byte junk) {
		SortMode first = SortMode.FIRST;
		SortMode second = SortMode.SECOND;
		SortMode third = SortMode.THIRD;
		SortMode fourth = SortMode.FOURTH;
		SortMode fifth = SortMode.FIFTH;
		return new SortMode[] {first, second, third, fourth, fifth};
	}

	/**
	 * Takes the target only when the active form is not busy. Otherwise it returns false and
	 * leaves the pending status and target unchanged.
	 */
	public static boolean trySetPendingTarget(int target, int junk) {
		boolean accepted = true;
		if(!Client.session.getActiveForm((byte)1).isBusy((byte)16)) {
			LoginState.pendingStatus = -1319610565;
			LoginState.pendingTarget = 799756711 * target;
		} else {
			accepted = false;
		}

		return accepted;
	}

	public static void queueEvent(int type, int param1, int param2, byte junk) {
		// Drops the event without notice when events are off, param1 is 0, or 50 events are
		// already queued.
		if(Client.eventsEnabled * -970262423 != 0 && param1 != 0 && Client.queueSize * 2065476045 < 50) {
			Client.eventTypes[Client.queueSize * 2065476045] = type;
			Client.eventParams1[Client.queueSize * 2065476045] = param1;
			Client.eventParams2[Client.queueSize * 2065476045] = param2;
			Client.eventTargets[Client.queueSize * 2065476045] = null;
			Client.eventFlags[Client.queueSize * 2065476045] = 0;
			Client.queueSize += 995650309;
		}

	}
}
