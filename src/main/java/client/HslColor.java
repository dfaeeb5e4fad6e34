/*
 * Floor colour definitions decoded from the config archive, each converted from RGB into hue,
 * saturation and lightness scaled to 0-255. load fills the static colors array: it decodes each
 * entry whose file exists, then calls update to derive the HSL values. ViewPort.getColor reads
 * this array and falls back to DEFAULT.
 */
package client;

public class HslColor extends HashNode {

	public static HslColor[] colors;
	public static Archive2 indexStore;
	public static HslColor DEFAULT = new HslColor();
	public int lightness;
	public int saturation;
	public int hue;
	public int prevLightness;
	public int prevSaturation;
	public int prevHue;
	public int baseColor;
	public int colorOverride;
	public boolean enabled;
	public int blendColor;

	HslColor() {
		this.baseColor = 0;
		this.colorOverride = -1;
		this.enabled = true;
		this.blendColor = -1;
	}

	/** The config group of the floor definitions: file i is the floor of tile id i + 1. */
	public static final int GROUP = 4;

	/** Loads every floor definition of the config archive into colors (loading stage 70). */
	public static void load(Archive2 config) {
		indexStore = config;
		// The array is sized by the group's file count, so ids run from 0 to count - 1.
		colors = new HslColor[config.getFileCount(GROUP, 0)];
		for (int id = 0; id < colors.length; ++id) {
			colors[id] = new HslColor();
			byte[] data = config.getFile(GROUP, id, 0);
			if (data != null) {
				colors[id].decodeAll(new Buffer(data), 0, 0);
			}
			// update runs even when no data was found, so such an entry gets the HSL values of
			// baseColor 0.
			colors[id].update(0);
		}
	}

	public void decodeAll(Buffer buffer, int b, int i1) {
		while(true) {
			int opcode = buffer.readUnsignedByte(-1796948635);
			if(opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, b, (byte) -14);
		}
	}

	/**
	 * Opcode 1 sets baseColor, 2 sets colorOverride, 5 disables the entry without reading bytes,
	 * and 7 sets blendColor; other opcodes are ignored.
	 */
	public void decodeOpcode(Buffer buffer, int opcode, int i, byte b) {
		if(opcode == 1) {
			this.baseColor = buffer.readShort((byte) -11);
		} else if(opcode == 2) {
			this.colorOverride = buffer.readUnsignedByte(-2095416293);
		} else if(opcode == 5) {
			this.enabled = false;
		} else if(opcode == 7) {
			this.blendColor = buffer.readShort((byte) -64);
		}

	}

	/**
	 * The blend colour's HSL is computed first and copied into the prev fields. This order matters
	 * because the second setFromRgb overwrites hue, saturation and lightness with the values of
	 * baseColor.
	 */
	public void update(int i) {
		if(this.blendColor != -1) {
			this.setFromRgb(this.blendColor, 1992127404);
			this.prevHue = this.hue;
			this.prevSaturation = this.saturation;
			this.prevLightness = this.lightness;
		}

		this.setFromRgb(this.baseColor, 372798828);
	}

	// Converts an RGB colour to hue, saturation and lightness scaled to 0-255.
	public void setFromRgb(int rgb, int b) {
		// Channels are divided by 256, not 255, so full intensity becomes 0.99609375.
		double r = (double) (rgb >> 16 & 255) / 256.0D;
		double g = (double) (rgb >> 8 & 255) / 256.0D;
		double b_ = (double) (rgb & 255) / 256.0D;
		double min;
		if(g < r) {
			min = g;
		} else {
			min = r;
		}

		if(b_ < min) {
			min = b_;
		}

		double max;
		if(g > r) {
			max = g;
		} else {
			max = r;
		}

		if(b_ > max) {
			max = b_;
		}

		double sum = max + min;
		double lightness = sum / 2.0D;
		double hue = 0.0D;
		double saturation = 0.0D;
		// Equal channels (grey) keep hue and saturation at 0. Pure red 255,0,0 gives max 0.996,
		// min 0, lightness 0.498, saturation 1.0 and hue 0, stored as hue 0, saturation 255 after
		// clamping, and lightness 127.
		if(min != max) {
			if(lightness < 0.5D) {
				saturation = (max - min) / sum;
			}

			if(lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}

			if(max == r) {
				hue = (g - b_) / (max - min);
			} else if(g == max) {
				hue = (b_ - r) / (max - min) + 2.0D;
			} else if(max == b_) {
				hue = (r - g) / (max - min) + 4.0D;
			}
		}

		// Hue is not clamped: a red-dominant colour with more blue than green gives a negative
		// segment, and -0.5 stores -21.
		this.hue = (int) (hue / 6.0D * 256.0D);
		this.saturation = (int) (256.0D * saturation);
		this.lightness = (int) (256.0D * lightness);
		if(this.saturation < 0) {
			this.saturation = 0;
		} else if(this.saturation > 255) {
			this.saturation = 255;
		}

		if(this.lightness < 0) {
			this.lightness = 0;
		} else if(this.lightness > 255) {
			this.lightness = 255;
		}

	}

	/**
	 * The cached widgets for the id are updated, with -1 as parent id, only when
	 * InputQueue.loadCacheEntries succeeds.
	 */
	public static void drawItemSprite(int widgetId, int b, int i1, boolean invisible, int i2) {
		if(InputQueue.loadCacheEntries(widgetId, -1621230687)) {
			Widget[] widgets = Widget.instanceCache[widgetId];
			SceneRenderer.updateScrollableWidgets(widgets, -1, b, i1, invisible, -1728249730);
		}
	}
}
