/*
 * Holds a linked-list node type that carries bounds, anchor, size and sort fields, plus two static
 * helpers. The first helper reads a length-prefixed string from a Buffer through the login
 * session's reader. The second sorts the shared PacketBuffer2.children array in place by recursive
 * partitioning. It hands every comparison to ItemComparator.compare and passes both mode and flag
 * pairs down the recursion unchanged.
 */
package client;

public class EntrySorter extends LinkNode {
	
	public int boundsMinX;
	public int boundsMinY;
	public int boundsMaxX;
	public int boundsMaxY;
	public int anchorX;
	public int anchorY;
	public int entryWidth;
	public int entryHeight;
	public int entryFlags;
	public int entryIndex;
	public int sortMode;
	public int sortSeed;
	public static int sortCount = 0;
	public static SceneUtils2 cachedEntry;
	
	EntrySorter() {
		sortMode = 0;
		sortSeed = 637612363;
	}
	
	// Reads up to maxLength bytes from the buffer and decodes them; falls back to the default text on any failure.
	public static String readString(Buffer buffer, int maxLength, byte guard) {
		String result = "Cabbage";
		try {
			// The declared length comes first; the smaller of it and maxLength sets the byte
			// count, so a declared 40 with maxLength 32 reads 32 bytes.
			int available = buffer.readVarInt((byte) 26);
			if (available <= maxLength) {
				maxLength = available;
			}

			byte[] bytes = new byte[maxLength];
			int start = buffer.position;
			// The position moves on from the saved start by a value taken from what the read
			// returns, not directly by maxLength.
			buffer.position = SessionHolder.loginSession.read(buffer.data, buffer.position * 417305937, bytes, 0, maxLength, -458224734) * -1176972367 + start;
			result = BannerAd.decodeWindows1252(bytes, 0, maxLength, 34210258);
		} catch (Exception ignored) {
		}

		return result;
	}

	// Quicksort over PacketBuffer2.children, using the middle element as pivot.
	public static void quickSort(int low, int high, int primaryMode, boolean primaryFlag, int secondaryMode, boolean secondaryFlag, short guard) {
		// A range of fewer than two elements ends the recursion, so an empty side with low above
		// high just returns.
		if (low < high) {
			int middle = (low + high) / 2;
			PacketBuffer2 pivot = PacketBuffer2.children[middle];
			PacketBuffer2.children[middle] = PacketBuffer2.children[high];
			PacketBuffer2.children[high] = pivot;
			// store marks the first slot not yet known to compare at or below the pivot. Elements
			// equal to the pivot go left, and the pivot is then swapped into store between the two
			// halves.
			int store = low;
			for (int index = low; index < high; ++index) {
				if (ItemComparator.compare(PacketBuffer2.children[index], pivot, primaryMode, primaryFlag, secondaryMode, secondaryFlag, -1998621831) <= 0) {
					PacketBuffer2 swapped = PacketBuffer2.children[index];
					PacketBuffer2.children[index] = PacketBuffer2.children[store];
					PacketBuffer2.children[store] = swapped;
					++store;
				}
			}

			PacketBuffer2.children[high] = PacketBuffer2.children[store];
			PacketBuffer2.children[store] = pivot;
			quickSort(low, store - 1, primaryMode, primaryFlag, secondaryMode, secondaryFlag, (short) 6511);
			quickSort(store + 1, high, primaryMode, primaryFlag, secondaryMode, secondaryFlag, (short) 6511);
		}

	}
}
