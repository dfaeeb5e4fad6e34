/*
 * Draws a width by height block from src into dest, leaving dest untouched under zero pixels and
 * blending the rest toward one colour.
 */
package client;

/**
 * Copies pixels tinted toward one colour: each non-zero source pixel is mixed with color, alpha
 * (0 to 256) being the weight of the pixel, so 256 copies it unchanged and 0 writes the colour.
 */
public class BlendBlitter {

	BlendBlitter() throws Throwable {
		throw new Error();
	}

	public static void blit(int[] dest, int[] src, int unused, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep, int alpha, int color, int dummy) {
		int inverse = 256 - alpha;
		// Red and blue sit 16 bits apart in one int, so one multiply weights both; green is done
		// apart.
		int tintRedBlue = (color & 16711935) * inverse;
		int tintGreen = (color & 65280) * inverse;
		for (int row = -height; row < 0; ++row) {
			for (int col = -width; col < 0; ++col) {
				int pixel = src[srcOffset++];
				if (pixel != 0) {
					// Alpha 128, source red 200 and colour red 0 give (200 * 128 + 0) >>> 8 = 100
					// in the red byte.
					dest[destOffset] = ((pixel & 16711935) * alpha + tintRedBlue & -16711936) + ((pixel & 65280) * alpha + tintGreen & 16711680) >>> 8;
				}
				++destOffset;
			}
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}
}
