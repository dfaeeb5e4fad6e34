package client;

public class TitleSprite {
	/** Login-screen sprites, dropped when the login screen is left. */
	public static Sprite sprite;
	public static Sprite otherSprite;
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
	 * Disables the whole subtree and zeroes the sound node's sortKey where one exists. Recursion
	 * depth equals tree depth.
	 */
	public static void resetNodeTree(SoundSource node, int junk) {
		node.enabled = false;
		if(node.buffer != null) {
			node.buffer.sortKey = 0;
		}

		for(SoundSource child = node.getFirstChild(); child != null; child = node.getNextSibling()) {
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
	 * Until the data-charges notice is accepted (the platform active), shows it (screen 21) with
	 * target as its return screen and returns true; once accepted it returns false.
	 */
	public static boolean trySetPendingTarget(int target, int junk) {
		boolean accepted = true;
		if(!Client.engine.getPlatform((byte) 1).isActive((byte)16)) {
			LoginState.screen = -1319610565;
			LoginState.returnScreen = 799756711 * target;
		} else {
			accepted = false;
		}

		return accepted;
	}

	public static void queueEvent(int type, int param1, int param2, byte junk) {
		// Drops the event without notice when events are off, param1 is 0, or 50 events are
		// already queued.
		if(Client.eventsEnabled * -970262423 != 0 && param1 != 0 && Client.soundCount * 2065476045 < 50) {
			Client.soundIds[Client.soundCount * 2065476045] = type;
			Client.soundLoops[Client.soundCount * 2065476045] = param1;
			Client.soundDelays[Client.soundCount * 2065476045] = param2;
			Client.soundSources[Client.soundCount * 2065476045] = null;
			Client.soundParams[Client.soundCount * 2065476045] = 0;
			Client.soundCount += 995650309;
		}

	}
}
