/*
 * Decodes each frame file of one archive group into a FrameIndexReader stored at that file's id.
 * The first two bytes of each file name a skeleton definition, which is loaded once per id in the
 * constructor and shared by the later frames that use it.
 */
package client;

public class AnimationFrameSet extends HashNode {

	protected static Platform frameCache;
	public FrameIndexReader[] frames;

	AnimationFrameSet(Archive2 frameArchive, Archive2 skeletonArchive, int group, boolean swapIds) {
		LinkedDeque definitions = new LinkedDeque();
		this.frames = new FrameIndexReader[frameArchive.getFileCount(group, 1211715445)];
		int[] fileIds = frameArchive.getFileIds(group, (byte) 37);
		for (int i = 0; i < fileIds.length; i++) {
			byte[] data = frameArchive.getFile(group, fileIds[i], -38841204);
			FrameSetDefinition definition = null;
			// The id is big-endian, so bytes 0x01 0x2C give 300.
			int definitionId = (data[0] & 255) << 8 | data[1] & 255;
			for (FrameSetDefinition candidate = (FrameSetDefinition) definitions.next(); candidate != null; candidate = (FrameSetDefinition) definitions.previous()) {
				if (definitionId == candidate.id * -1541934659) {
					definition = candidate;
					break;
				}
			}
			if (definition == null) {
				byte[] definitionData;
				// swapIds decides whether the id is passed as the group argument or as the file
				// argument.
				if (swapIds) {
					definitionData = skeletonArchive.getFileBytes(0, definitionId, (byte) 18);
				} else {
					definitionData = skeletonArchive.getFileBytes(definitionId, 0, (byte) 18);
				}
				definition = new FrameSetDefinition(definitionId, definitionData);
				definitions.addFirst(definition);
			}
			this.frames[fileIds[i]] = new FrameIndexReader(data, definition);
		}
	}

	/**
	 * Reads the flag decoded for the frame at that file id.
	 */
	public boolean hasAlphaTransform(int frame) {
		return this.frames[frame].hasAlpha;
	}

	public static void showSelfFriendError(int unused) {
		Category.showMessage("You can't add yourself to your own friend list", (byte) 81);
	}

	public static boolean isSecondaryFlagSet(byte unused) {
		// Tests bit 0 of the option flags.
		return (Client.optionFlags * 1491621305 & 0x1) != 0;
	}
}
