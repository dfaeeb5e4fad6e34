/*
 * Stores one encoded camera height and looks up a named sprite file. The lookup turns the group
 * name into a group id, then finds the file name inside that group. It builds frames only when the
 * archive reports that the group and file exist.
 */
package client;

/**
 * The height the camera looks above the ground under its focus, stored encoded (reads multiply
 * by -1349014047); 0 looks at the ground itself.
 */
public class TextUtil {

	public static int angleOffset;

	TextUtil() throws Throwable {
		throw new Error();
	}

	/**
	 * The frames of the sprite file named fileName in the group named groupName, in full colour;
	 * null when the archive has no such group and file, or it is not here yet.
	 */
	public static SpriteFrame[] loadSpriteArray(Archive2 archive, String groupName, String fileName, int dummy) {
		// The file id depends on the group id, so the two lookups must run in this order.
		int groupId = archive.getGroupId(groupName, 0);
		int fileId = archive.getFileId(groupId, fileName, 0);
		return !InterfaceData.exists(archive, groupId, fileId, (byte) 0) ? null : ArrowSprite.buildTextures(0);
	}
}
