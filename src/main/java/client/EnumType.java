/*
 * A fixed set of type constants, each holding a scaled type id and a label, with toString
 * returning the label. decodeString hashes a name, decodes it, and returns "" in place of null.
 */
package client;

public class EnumType {

	public static final EnumType TYPE_TWO = new EnumType(2, 0, "", "");

	public static final EnumType TYPE_FIVE = new EnumType(5, 1, "", "");

	public static final EnumType TYPE_FOUR = new EnumType(4, 2, "", "");

	public static final EnumType TYPE_THREE = new EnumType(3, 3, "", "");

	public static final EnumType TYPE_SEVEN = new EnumType(7, 4, "", "");

	public static final EnumType TYPE_EIGHT = new EnumType(8, 5, "", "");

	public static final EnumType TYPE_SIX = new EnumType(6, 6, "", "");

	public static final EnumType TYPE_ZERO = new EnumType(0, 7, "", "");

	/**
	 * The six-argument constructor stores only typeId and label, the same two fields as the
	 * four-argument one.
	 */
	public static final EnumType TYPE_ONE = new EnumType(1, -1, "", "", true, new EnumType[] { EnumType.TYPE_TWO, EnumType.TYPE_FIVE, EnumType.TYPE_FOUR, EnumType.TYPE_SEVEN, EnumType.TYPE_THREE });

	public int typeId;

	public String label;

	EnumType(int typeId, int id, String name, String label, boolean reverse, EnumType[] subTypes) {
		// typeId holds the given id multiplied by -638261397 with int wraparound, not the raw
		// value.
		this.typeId = -638261397 * typeId;
		this.label = label;
	}

	EnumType(int typeId, int id, String name, String label) {
		this.typeId = -638261397 * typeId;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	public static String decodeString(CharSequence s, int signHint) {
		String decoded = NameCodec.decodeName(DirectionalComparator.hashName(s, (byte) 34));
		if (decoded == null) {
			decoded = "";
		}
		return decoded;
	}
}
