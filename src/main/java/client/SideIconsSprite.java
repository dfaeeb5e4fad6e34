/*
 * Static helpers sharing buffers: promoteEntry moves one id to the front of PacketBuffer2's four
 * weight pairs and re-sorts its children by them, pushLong pushes onto ConfigTable's entry stack,
 * and bitMasks holds low-bit masks.
 */
package client;

public class SideIconsSprite {
	public static void promoteEntry(int id, int value, byte dummy) {
		int[] ids = new int[4];
		int[] values = new int[4];
		int index = 0;
		ids[0] = id;
		values[0] = value;
		int next = 1;
		// the promoted entry goes first, the others keep their order behind it
		for (; index < 4; index++) {
			if (id != PacketBuffer2.weightsB[index]) {
				ids[next] = PacketBuffer2.weightsB[index];
				values[next] = PacketBuffer2.weightsA[index];
				next++;
			}
		}
		// The weight arrays are replaced, then children are re-sorted against the new order.
		PacketBuffer2.weightsB = ids;
		PacketBuffer2.weightsA = values;
		UsernameSprite.sortItems(PacketBuffer2.children, 0, (PacketBuffer2.children.length) - 1,
				PacketBuffer2.weightsB, PacketBuffer2.weightsA, (-2029391327));
	}

	public static void pushLong(long value) {
		// the counter is stored in encoded form
		int count = ConfigTable.pendingLongCount - 1245106737;
		ConfigTable.pendingLongCount = count;
		ConfigTable.entries[640334127 * count - 1] = value;
	}

	public static int[] bitMasks = new int[32];

	public static Sprite[] spriteTable;

	static {
		int bitMaskDefault = 2;
		for (int i = 0; i < 32; ++i) {
			// bitMasks[i] has the low i + 1 bits set: 1, 3, 7 and so on; at i = 31 the doubling
			// wraps, giving -1 with all bits set.
			bitMasks[i] = bitMaskDefault - 1;
			bitMaskDefault += bitMaskDefault;
		}
	}

	public static int[] intBufferA = new int[8000];
	public static int[] intBufferB = new int[8000];

	public static short[] shortBuffer;

	/**
	 * Always throws, so the class is used only through its statics.
	 */
	SideIconsSprite() throws Throwable {
		Error error = new Error();
		throw error;
	}
}
