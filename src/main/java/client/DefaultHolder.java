/*
 * Keeps shared static caches and tables, and reads a small attribute stream into the origin and
 * speed fields of each instance. The static helpers reset timing tables, look up a parameter with
 * a fallback, sort a shared array, list every Category constant, unpack a length-prefixed
 * container and update camera state. For attribute input, readAttributes calls readAttribute once
 * per non-zero id and stops at id 0.
 */
package client;

import java.io.File;

public class DefaultHolder extends HashNode {

	public static LruCache cache = new LruCache(64, (String) null);
	public static Sprite[] resourceArray;
	public static int loadedCount;
	public static File cacheDir;
	public static Archive2 defaultSprite;
	public static ListenerOwner loader;
	public int originX;
	public int originY;
	public int moveSpeed;

	DefaultHolder() {
	}

	/**
	 * Only opcode 1 reads anything: an unsigned short into moveSpeed, then one unsigned byte each
	 * for originX and originY, so four bytes in that order. Any other opcode reads nothing and
	 * leaves every field unchanged.
	 */
	public void readAttribute(Buffer src, int opcode, int unused) {
		if (opcode == 1) {
			this.moveSpeed = src.readUnsignedShort((byte) 19) * -1834422441;
			this.originX = src.readUnsignedByte(-1880777944) * 140740331;
			this.originY = src.readUnsignedByte(-1839138427) * 442942463;
		}

	}

	/**
	 * Reads one unsigned byte per step as the attribute id. A zero byte ends the stream and is
	 * consumed with it, so the buffer is left just past the terminator.
	 */
	public void readAttributes(Buffer src, int unused) {
		while (true) {
			int attributeId = src.readUnsignedByte(-1659753844);
			if (attributeId == 0) {
				return;
			}

			this.readAttribute(src, attributeId, -1161121553);
		}
	}

	/**
	 * Each loop writes indexes 0 to 31, so frameTimes and inputTimes must hold at least 32 entries
	 * or the loop throws.
	 */
	public static void clearTables(byte unused) {
		new ComponentTemplate();
		ComponentTemplate.defaultTemplate.reset(-1150639142);

		for (int i = 0; i < 32; ++i) {
			GameEngine.frameTimes[i] = 0L;
		}

		for (int i = 0; i < 32; ++i) {
			GameEngine.inputTimes[i] = 0L;
		}

		CollisionMasks.plane = 0;
	}

	/**
	 * Returns the slot of the node stored under key. A null table or a missing key gives back
	 * defaultValue, so callers never see a null.
	 */
	public static int getParamOrDefault(NodeHashTable table, int key, int defaultValue, int unused) {
		if (table != null) {
			IndexedNode node = (IndexedNode)table.findNode((long)key);
			if (node != null) {
				defaultValue = node.slot;
			}
		}
		return defaultValue;
	}

	/**
	 * Does nothing while PacketBuffer2.children is null. Otherwise it sorts the whole array, index
	 * 0 to length minus 1, by firstKey and then by secondKey, each with its own direction. An
	 * empty array passes the range 0 to -1.
	 */
	public static void sortTable(int firstKey, boolean firstAscending, int secondKey, boolean secondAscending, int unused) {
		if(PacketBuffer2.children != null) {
			EntrySorter.quickSort(0, PacketBuffer2.children.length - 1, firstKey, firstAscending, secondKey, secondAscending, (short)6511);
		}

	}

	/**
	 * Builds a new array on every call with the 85 constants ENTRY_0 to ENTRY_84 in index order,
	 * so a caller may change its copy without touching other callers.
	 */
	public static Category[] getAllValues(int unused) {
		return new Category[]{Category.ENTRY_0, Category.ENTRY_1, Category.ENTRY_2, Category.ENTRY_3, Category.ENTRY_4, Category.ENTRY_5, Category.ENTRY_6, Category.ENTRY_7, Category.ENTRY_8, Category.ENTRY_9, Category.ENTRY_10, Category.ENTRY_11, Category.ENTRY_12, Category.ENTRY_13, Category.ENTRY_14, Category.ENTRY_15, Category.ENTRY_16, Category.ENTRY_17, Category.ENTRY_18, Category.ENTRY_19, Category.ENTRY_20, Category.ENTRY_21, Category.ENTRY_22, Category.ENTRY_23, Category.ENTRY_24, Category.ENTRY_25, Category.ENTRY_26, Category.ENTRY_27, Category.ENTRY_28, Category.ENTRY_29, Category.ENTRY_30, Category.ENTRY_31, Category.ENTRY_32, Category.ENTRY_33, Category.ENTRY_34, Category.ENTRY_35, Category.ENTRY_36, Category.ENTRY_37, Category.ENTRY_38, Category.ENTRY_39, Category.ENTRY_40, Category.ENTRY_41, Category.ENTRY_42, Category.ENTRY_43, Category.ENTRY_44, Category.ENTRY_45, Category.ENTRY_46, Category.ENTRY_47, Category.ENTRY_48, Category.ENTRY_49, Category.ENTRY_50, Category.ENTRY_51, Category.ENTRY_52, Category.ENTRY_53, Category.ENTRY_54, Category.ENTRY_55, Category.ENTRY_56, Category.ENTRY_57, Category.ENTRY_58, Category.ENTRY_59, Category.ENTRY_60, Category.ENTRY_61, Category.ENTRY_62, Category.ENTRY_63, Category.ENTRY_64, Category.ENTRY_65, Category.ENTRY_66, Category.ENTRY_67, Category.ENTRY_68, Category.ENTRY_69, Category.ENTRY_70, Category.ENTRY_71, Category.ENTRY_72, Category.ENTRY_73, Category.ENTRY_74, Category.ENTRY_75, Category.ENTRY_76, Category.ENTRY_77, Category.ENTRY_78, Category.ENTRY_79, Category.ENTRY_80, Category.ENTRY_81, Category.ENTRY_82, Category.ENTRY_83, Category.ENTRY_84};
	}

	/**
	 * The header is one compression byte followed by a four-byte length. Any length below 0, above
	 * 64000000, or above Archive2.maxDecompressedSize when that limit is non-zero gives a one-byte
	 * array instead of data. For example, header bytes 0 then length 5 copy the 5 bytes that
	 * follow the 5-byte header.
	 */
	public static byte[] decompress(byte[] data, int unused) {
		Buffer buffer = new Buffer(data);
		int compression = buffer.readUnsignedByte(-1649785027);
		int compressedLength = buffer.readInt(-858242804);
		if(compressedLength >= 0 && compressedLength <= 64000000 && (Archive2.maxDecompressedSize * 24561381 == 0 || compressedLength <= Archive2.maxDecompressedSize * 24561381)) {
			byte[] result;
			// compression 0 stores the bytes as they are
			if(compression == 0) {
				result = new byte[compressedLength];
				buffer.readBytes(result, 0, compressedLength, -408860743);
			} else {
				// Compressed forms carry a second int, the output size, which is checked against
				// the same bounds before the result array is allocated.
				int decompressedLength = buffer.readInt(2102872017);
				if (decompressedLength < 0 || decompressedLength > 64000000 || Archive2.maxDecompressedSize * 24561381 != 0 && decompressedLength > Archive2.maxDecompressedSize * 24561381) {
					return new byte[1];
				}

				result = new byte[decompressedLength];
				if (compression == 1) {
					// Type 1 passes the whole input array and the compressed length to
					// Bzip2Decompressor, while any other non-zero type reads from the buffer
					// through Archive2.decoder.
					Bzip2Decompressor.decompress(result, decompressedLength, data, compressedLength, 9);
				} else {
					Archive2.decoder.decompress(buffer, result, (byte) -52);
				}

			}
			return result;
		} else {
			return new byte[1];
		}
	}

	/**
	 * Acts only when the camera state is non-zero and a canvas id other than -1 is given; then
	 * sets Client.activeSlotLocked.
	 */
	public static void updateSelection(int canvasID, int unused, int unusedCheck) {
		if (Client.cameraState * 1255750839 != 0 && canvasID != -1) {
			InputQueue.setCameraState(SpotAnimationEntity.frameCacheA, canvasID, 0, 1255750839 * Client.cameraState, false, -916320563);
			Client.activeSlotLocked = true;
		}
	}

}
