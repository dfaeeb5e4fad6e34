/*
 * Static helpers only, since the constructor throws: building sprite frames from shared
 * login-screen tables, blending one pixel block over another, and formatting a number as coloured
 * text with a K or M short form.
 */
package client;

public class ArrowSprite {

	/** A login-screen sprite, released with the others when the login screen closes. */
	public static Sprite sprite;

	ArrowSprite() throws Throwable {
		throw new Error();
	}

	public static SpriteFrame[] buildTextures(int dummy) {
		SpriteFrame[] frames = new SpriteFrame[InputState.loginStage * -944004279];
		// Sizes, offsets and palette come from InputState and SystemInfo arrays; ensureLoaded runs
		// before they are read, and clearCaches only after each frame holds its own pixel copy.
		CacheUtils.ensureLoaded((byte) -9);

		for(int i = 0; i < InputState.loginStage * -944004279; ++i) {
			SpriteFrame frame = new SpriteFrame();
			frames[i] = frame;
			frame.fullWidth = InputState.loginTimer * -1650122153;
			frame.fullHeight = InputState.loginFocusIndex * 1699086713;
			frame.offsetX = InputState.loginSlotIds[i];
			frame.offsetY = SystemInfo.osValues[i];
			frame.width = InputState.loginSlotSizes[i];
			frame.height = InputState.loginSlotOffsets[i];
			int pixelCount = frame.width * frame.height;
			byte[] indices = InputState.loginDataBlocks[i];
			frame.pixels = new int[pixelCount];

			for(int j = 0; j < pixelCount; ++j) {
				// & 255 turns the signed byte into a palette index from 0 to 255.
				frame.pixels[j] = InputState.loginCharWidths[indices[j] & 255];
			}
		}

		LoginComparator.clearCaches(1659435642);
		return frames;
	}

	// Blends non-zero source pixels over the destination; empty destination pixels get the source with an alpha byte.
	public static void blendPixels(int[] destPixels, int[] srcPixels, int unusedValue, int srcOffset, int destOffset, int width, int height, int stride, int srcStride, int alpha, int dummy) {
		// Zero source pixels count as transparent and leave the destination unchanged. stride and
		// srcStride are skips added after each row's width, not full row widths; unusedValue is
		// not read.
		int beta = 256 - alpha;

		for(int currentRow = -height; currentRow < 0; ++currentRow) {
			for(int currentCol = -width; currentCol < 0; ++currentCol) {
				int srcPixel = srcPixels[srcOffset];
				if(srcPixel != 0) {
					int destPixel = destPixels[destOffset];
					if(destPixel == 0) {
						destPixels[destOffset++] = srcPixel | beta - 48 << 24;
					} else {
						destPixels[destOffset++] = (((srcPixel & 16711935) * alpha + beta * (destPixel & 16711935) & -16711936) + ((srcPixel & '\uff00') * alpha + beta * (destPixel & '\uff00') & 16711680)) >> 8;
					}
				} else {
					++destOffset;
				}

				++srcOffset;
			}

			destOffset += stride;
			srcOffset += srcStride;
		}

	}

	public static String formatNumberWithSuffix(int number, int dummy) {
		String text = Integer.toString(number);

		// Separators go in every three digits from the right. The length tests below count them
		// too, and the short forms drop the last eight or four characters before the suffix,
		// followed by the full text between the exact-value markers.
		for(int i = text.length() - 3; i > 0; i -= 3) {
			text = text.substring(0, i) + CursorChar.THOUSANDS_SEPARATOR + text.substring(i);
		}

		if(text.length() > 9) {
			text = " " + ColorFormatter.colorTag(65408, 663106498) + text.substring(0, text.length() - 8) + "M" + ' ' + CursorChar.EXACT_VALUE_PREFIX + text + CursorChar.EXACT_VALUE_SUFFIX + CursorChar.COLOR_END;
		} else if(text.length() > 6) {
			text = " " + ColorFormatter.colorTag(16777215, 663106498) + text.substring(0, text.length() - 4) + "K" + ' ' + CursorChar.EXACT_VALUE_PREFIX + text + CursorChar.EXACT_VALUE_SUFFIX + CursorChar.COLOR_END;
		} else {
			text = " " + ColorFormatter.colorTag(16776960, 663106498) + text + CursorChar.COLOR_END;
		}

		return text;
	}

	public static Sprite[] textureCache;
}
