/*
 * Category defines identity-only constants and a few unrelated static helpers. NORMAL, LOGIN and
 * WORLD are created in the trailing static block, and the 85 ENTRY constants are created by their
 * own initializers. Callers can only tell these constants apart with ==. showMessage forwards text
 * to IsaacCipher.showMessage as message type 30 with an empty name. getHoveredItem decodes a Font
 * from an archive entry, or returns null when InterfaceData.exists says the entry is absent.
 * isMenuKey tests a key code against a fixed set of five codes. categoryArray is shared static
 * state that this file never assigns, so it stays null until other code sets it.
 */
package client;

public class Category {

	public static SpriteFrame[] categoryArray;
	/**
	 * These three finals are assigned in the static block at the end of the class. Java runs
	 * static field initializers and static blocks in textual order, so ENTRY_0 to ENTRY_84 already
	 * exist before NORMAL, LOGIN and WORLD are created.
	 */
	public static final Category NORMAL;
	public static final Category LOGIN;
	public static final Category WORLD;

	/**
	 * The 85 values of the list DefaultHolder.getAllValues builds, in its order; like the three
	 * above they carry nothing but their identity, and no code reads the list yet.
	 */
	public static final Category ENTRY_0 = new Category();
	public static final Category ENTRY_1 = new Category();
	public static final Category ENTRY_2 = new Category();
	public static final Category ENTRY_3 = new Category();
	public static final Category ENTRY_4 = new Category();
	public static final Category ENTRY_5 = new Category();
	public static final Category ENTRY_6 = new Category();
	public static final Category ENTRY_7 = new Category();
	public static final Category ENTRY_8 = new Category();
	public static final Category ENTRY_9 = new Category();
	public static final Category ENTRY_10 = new Category();
	public static final Category ENTRY_11 = new Category();
	public static final Category ENTRY_12 = new Category();
	public static final Category ENTRY_13 = new Category();
	public static final Category ENTRY_14 = new Category();
	public static final Category ENTRY_15 = new Category();
	public static final Category ENTRY_16 = new Category();
	public static final Category ENTRY_17 = new Category();
	public static final Category ENTRY_18 = new Category();
	public static final Category ENTRY_19 = new Category();
	public static final Category ENTRY_20 = new Category();
	public static final Category ENTRY_21 = new Category();
	public static final Category ENTRY_22 = new Category();
	public static final Category ENTRY_23 = new Category();
	public static final Category ENTRY_24 = new Category();
	public static final Category ENTRY_25 = new Category();
	public static final Category ENTRY_26 = new Category();
	public static final Category ENTRY_27 = new Category();
	public static final Category ENTRY_28 = new Category();
	public static final Category ENTRY_29 = new Category();
	public static final Category ENTRY_30 = new Category();
	public static final Category ENTRY_31 = new Category();
	public static final Category ENTRY_32 = new Category();
	public static final Category ENTRY_33 = new Category();
	public static final Category ENTRY_34 = new Category();
	public static final Category ENTRY_35 = new Category();
	public static final Category ENTRY_36 = new Category();
	public static final Category ENTRY_37 = new Category();
	public static final Category ENTRY_38 = new Category();
	public static final Category ENTRY_39 = new Category();
	public static final Category ENTRY_40 = new Category();
	public static final Category ENTRY_41 = new Category();
	public static final Category ENTRY_42 = new Category();
	public static final Category ENTRY_43 = new Category();
	public static final Category ENTRY_44 = new Category();
	public static final Category ENTRY_45 = new Category();
	public static final Category ENTRY_46 = new Category();
	public static final Category ENTRY_47 = new Category();
	public static final Category ENTRY_48 = new Category();
	public static final Category ENTRY_49 = new Category();
	public static final Category ENTRY_50 = new Category();
	public static final Category ENTRY_51 = new Category();
	public static final Category ENTRY_52 = new Category();
	public static final Category ENTRY_53 = new Category();
	public static final Category ENTRY_54 = new Category();
	public static final Category ENTRY_55 = new Category();
	public static final Category ENTRY_56 = new Category();
	public static final Category ENTRY_57 = new Category();
	public static final Category ENTRY_58 = new Category();
	public static final Category ENTRY_59 = new Category();
	public static final Category ENTRY_60 = new Category();
	public static final Category ENTRY_61 = new Category();
	public static final Category ENTRY_62 = new Category();
	public static final Category ENTRY_63 = new Category();
	public static final Category ENTRY_64 = new Category();
	public static final Category ENTRY_65 = new Category();
	public static final Category ENTRY_66 = new Category();
	public static final Category ENTRY_67 = new Category();
	public static final Category ENTRY_68 = new Category();
	public static final Category ENTRY_69 = new Category();
	public static final Category ENTRY_70 = new Category();
	public static final Category ENTRY_71 = new Category();
	public static final Category ENTRY_72 = new Category();
	public static final Category ENTRY_73 = new Category();
	public static final Category ENTRY_74 = new Category();
	public static final Category ENTRY_75 = new Category();
	public static final Category ENTRY_76 = new Category();
	public static final Category ENTRY_77 = new Category();
	public static final Category ENTRY_78 = new Category();
	public static final Category ENTRY_79 = new Category();
	public static final Category ENTRY_80 = new Category();
	public static final Category ENTRY_81 = new Category();
	public static final Category ENTRY_82 = new Category();
	public static final Category ENTRY_83 = new Category();
	public static final Category ENTRY_84 = new Category();

	/**
	 * The constructor is package-private, so only classes in package client can create further
	 * instances.
	 */
	Category() {
	}

	/**
	 * The byte argument is never read. The text always goes out as type 30 with an empty name.
	 */
	public static void showMessage(String message, byte dummy) {
		IsaacCipher.showMessage(30, "", message, -1995812200);
	}

	/**
	 * Existence is checked against indexArchive, but the bytes are read from dataArchive. Both
	 * must therefore use the same groupId and fileId. A missing entry gives null and is never
	 * decoded.
	 */
	public static Font getHoveredItem(Archive2 indexArchive, Archive2 dataArchive, int groupId, int fileId, byte dummy) {
		return !InterfaceData.exists(indexArchive, groupId, fileId, (byte)0) ? null : FontLoader.loadFont(dataArchive.getEntry(groupId, fileId, 1102406166), -1588230072);
	}

	/**
	 * Returns true only for the codes 57, 58, 1007, 25 and 30. For example, 25 gives true and 26
	 * gives false. The int argument is unused.
	 */
	public static boolean isMenuKey(int key, int dummy) {
		return key == 57 || key == 58 || key == 1007 || key == 25 || key == 30;
	}

	static {
		// These run after all the ENTRY initializers, so none of the three is equal to any ENTRY
		// constant.
		NORMAL = new Category();
		LOGIN = new Category();
		WORLD = new Category();
	}
}
