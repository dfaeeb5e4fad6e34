/*
 * Checks that the file is present, then keeps the first frame that ArrowSprite.buildTextures makes
 * from the decoder's tables.
 */
package client;

/**
 * Builds a single image from what the sprite decoder has just decoded (the first image of the
 * decoded file), then clears the decoder's arrays.
 */
public class SpriteLoader {

	SpriteLoader() throws Throwable {
		throw new Error();
	}

	/**
	 * Decodes file fileId of group groupId and returns its first image in full colour (palette
	 * index 0 stays 0, which the frame draws treat as transparent), or null when the archive does
	 * not hold the file yet. The frames are those ArrowSprite.buildTextures builds.
	 */
	public static SpriteFrame load(Archive2 archive, int groupId, int fileId, int dummy) {
		// A missing file returns null before any frame is built from the decoder's current tables.
		if (!InterfaceData.exists(archive, groupId, fileId, (byte) 0)) {
			return null;
		}
		// Only the first frame is kept. Any other frames built from the same file are dropped.
		return ArrowSprite.buildTextures(dummy)[0];
	}
}
