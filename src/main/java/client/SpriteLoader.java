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
	 * The first decoded image as a paletted Sprite: palette in pixels, palette indices in alpha.
	 */
	public static Sprite findSprite(int dummy) {
		CacheUtils.ensureLoaded((byte) -71);
		Sprite sprite = new Sprite();
		sprite.canvasWidth = InputState.loginTimer * -1650122153;
		sprite.canvasHeight = InputState.loginFocusIndex * 1699086713;
		sprite.offsetX = InputState.loginSlotIds[0];
		sprite.offsetY = SystemInfo.osValues[0];
		sprite.width = InputState.loginSlotSizes[0];
		sprite.height = InputState.loginSlotOffsets[0];
		sprite.pixels = InputState.loginCharWidths;
		sprite.alpha = InputState.loginDataBlocks[0];
		LoginComparator.clearCaches(1148844140);
		return sprite;
	}

	/**
	 * Decodes file fileId of group groupId and returns its first image in full colour (palette
	 * index 0 stays 0, which the frame draws treat as transparent), or null when the archive does
	 * not hold the file yet.
	 */
	public static SpriteFrame load(Archive2 archive, int groupId, int fileId, int dummy) {
		if (!InterfaceData.exists(archive, groupId, fileId, (byte) 0)) {
			return null;
		}
		CacheUtils.ensureLoaded((byte) -9);
		SpriteFrame frame = new SpriteFrame();
		frame.fullWidth = InputState.loginTimer * -1650122153;
		frame.fullHeight = InputState.loginFocusIndex * 1699086713;
		frame.offsetX = InputState.loginSlotIds[0];
		frame.offsetY = SystemInfo.osValues[0];
		frame.width = InputState.loginSlotSizes[0];
		frame.height = InputState.loginSlotOffsets[0];
		int count = frame.width * frame.height;
		byte[] indices = InputState.loginDataBlocks[0];
		frame.pixels = new int[count];
		for (int i = 0; i < count; ++i) {
			frame.pixels[i] = InputState.loginCharWidths[indices[i] & 255];
		}
		LoginComparator.clearCaches(1659435642);
		return frame;
	}
}
