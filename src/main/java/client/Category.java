package client;

/**
 * Three shared, stateless instances that are distinguished only by identity.
 */
public class Category {

	public static SpriteFrame[] categoryArray;
	public static final Category NORMAL;
	public static final Category LOGIN;
	public static final Category WORLD;

	Category() {
	}

	public static void showMessage(String message, byte dummy) {
		IsaacCipher.showMessage(30, "", message, -1995812200);
	}

	public static Font getHoveredItem(Archive2 indexArchive, Archive2 dataArchive, int groupId, int fileId, byte dummy) {
		// Returns null when the index archive check fails. Otherwise it loads the font from the
		// data archive using the same group and file.
		return !InterfaceData.exists(indexArchive, groupId, fileId, (byte)0) ? null : FontLoader.loadFont(dataArchive.getEntry(groupId, fileId, 1102406166), -1588230072);
	}

	public static boolean isMenuKey(int key, int dummy) {
		return key == 57 || key == 58 || key == 1007 || key == 25 || key == 30;
	}

	static {
		NORMAL = new Category();
		LOGIN = new Category();
		WORLD = new Category();
	}
}
