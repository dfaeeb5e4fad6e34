/*
 * Fills the 65536-entry palette by walking every hue, saturation and lightness step in packed
 * order. Each step is converted with the usual HSL-to-RGB formula, and then every channel is
 * raised to the brightness power.
 */
package client;

/**
 * Builds the HSL palette the rasterizers draw with (AbstractRasterizer.colorLookup): each 16-bit
 * colour (hue in bits 10-15, saturation in bits 7-9, lightness in bits 0-6, as Tile.packHsl
 * packs it) turned into RGB, every channel raised to the brightness power.
 */
public class DisplayUtil {

	DisplayUtil() {
	}

	/**
	 * Fills the palette for this brightness (0.8 is the start-up value; lower is brighter).
	 * Black comes out as 1, since 0 means transparent to the sprite code.
	 */
	public static void applyScale(double brightness) {
		// index follows the packing, hue * 1024 + saturation * 128 + lightness, so the loops fill
		// 0 to 65535 in order.
		int index = 0;
		for (int hueIndex = 0; hueIndex < 64; ++hueIndex) {
			// Each hue and saturation step is sampled at the middle of its band (half of 1/64 and
			// half of 1/8).
			double hue = hueIndex / 64.0D + 1.0D / 128.0D;
			for (int saturationIndex = 0; saturationIndex < 8; ++saturationIndex) {
				double saturation = saturationIndex / 8.0D + 1.0D / 16.0D;
				for (int lightnessIndex = 0; lightnessIndex < 128; ++lightnessIndex) {
					double lightness = lightnessIndex / 128.0D;
					double red = lightness;
					double green = lightness;
					double blue = lightness;
					if (saturation != 0.0D) {
						double q = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
						double p = 2.0D * lightness - q;
						red = channel(p, q, hue + 1.0D / 3.0D);
						green = channel(p, q, hue);
						blue = channel(p, q, hue - 1.0D / 3.0D);
					}
					int rgb = level(red, brightness) << 16 | level(green, brightness) << 8 | level(blue, brightness);
					AbstractRasterizer.colorLookup[index++] = rgb == 0 ? 1 : rgb;
				}
			}
		}
	}

	private static int level(double value, double brightness) {
		// Example: 0.5 at brightness 0.8 is 0.5^0.8, about 0.574; times 256 that is 147. A value
		// of 1.0 gives 256, capped at 255.
		return Math.min(255, (int) (Math.pow(value, brightness) * 256.0D));
	}

	private static double channel(double p, double q, double t) {
		// t is wrapped into 0..1 first, since the red and blue calls shift the hue by a third
		// either way.
		if (t < 0.0D) {
			t += 1.0D;
		} else if (t > 1.0D) {
			t -= 1.0D;
		}
		if (6.0D * t < 1.0D) {
			return p + (q - p) * 6.0D * t;
		}
		if (2.0D * t < 1.0D) {
			return q;
		}
		if (3.0D * t < 2.0D) {
			return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
		}
		return p;
	}
}
