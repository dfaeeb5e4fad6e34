/*
 * Holds a bitmap as packed RGB ints plus a byte index array, cropped to width by height at an
 * offset inside a full-size canvas. One method pads the index array out to the full canvas. The
 * three tint methods each shift every packed pixel's channels by fixed offsets.
 */
package unnamed;

public final class TintedBitmap extends ListLink {

	public int[] pixels;
	public int height;
	public byte[] indices;
	public int offsetX;
	public int width;
	public int fullHeight;
	public int fullWidth;
	public int offsetY;

	TintedBitmap() {
	}

	public void expandToFullSize() {
		// Returns at once when the crop already covers the full canvas.
		if (this.width == this.fullWidth && this.height == this.fullHeight) {
			return;
		}
		byte[] expanded = new byte[this.fullWidth * this.fullHeight];
		int srcIndex = 0;
		for (int row = 0; row < this.height; ++row) {
			for (int col = 0; col < this.width; ++col) {
				// Each cropped row lands at its offset inside the full-width grid; entries outside
				// the crop stay 0, the default array value.
				expanded[this.offsetX + col + (this.offsetY + row) * this.fullWidth] = this.indices[srcIndex++];
			}
		}
		this.indices = expanded;
		this.width = this.fullWidth;
		this.height = this.fullHeight;
		// Offsets are zeroed because the indices now start at the canvas origin.
		this.offsetX = 0;
		this.offsetY = 0;
	}

	/**
	 * Each channel gets its offset and is clamped to 0..255; the top byte is dropped, since only
	 * three channels are repacked. Example: pixel 0xFF8000 with offsets (10, -200, 5) gives red
	 * 265 → 255, green -72 → 0, blue 5, so 0xFF0005.
	 */
	public void tintPixels(int offsetR, int offsetG, int offsetB) {
		for (int i = 0; i < this.pixels.length; ++i) {
			int r = (this.pixels[i] >> 16 & 255) + offsetR;
			if (r < 0) {
				r = 0;
			} else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[i] >> 8 & 255) + offsetG;
			if (g < 0) {
				g = 0;
			} else if (g > 255) {
				g = 255;
			}
			int b = (this.pixels[i] & 255) + offsetB;
			if (b < 0) {
				b = 0;
			} else if (b > 255) {
				b = 255;
			}
			this.pixels[i] = (r << 16) + (g << 8) + b;
		}
	}

	/**
	 * Applies the same per-pixel clamped offset as tintPixels, in place on pixels.
	 */
	public void tintPixelsClamped(int offsetR, int offsetG, int offsetB) {
		for (int i = 0; i < this.pixels.length; ++i) {
			int r = (this.pixels[i] >> 16 & 255) + offsetR;
			if (r < 0) {
				r = 0;
			} else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[i] >> 8 & 255) + offsetG;
			if (g < 0) {
				g = 0;
			} else if (g > 255) {
				g = 255;
			}
			int b = (this.pixels[i] & 255) + offsetB;
			if (b < 0) {
				b = 0;
			} else if (b > 255) {
				b = 255;
			}
			this.pixels[i] = (r << 16) + (g << 8) + b;
		}
	}

	/**
	 * Also applies the tintPixels rule and writes back into the same pixels array rather than a
	 * new one.
	 */
	public void tintPixelsCopy(int offsetR, int offsetG, int offsetB) {
		for (int i = 0; i < this.pixels.length; ++i) {
			int r = (this.pixels[i] >> 16 & 255) + offsetR;
			if (r < 0) {
				r = 0;
			} else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[i] >> 8 & 255) + offsetG;
			if (g < 0) {
				g = 0;
			} else if (g > 255) {
				g = 255;
			}
			int b = (this.pixels[i] & 255) + offsetB;
			if (b < 0) {
				b = 0;
			} else if (b > 255) {
				b = 255;
			}
			this.pixels[i] = (r << 16) + (g << 8) + b;
		}
	}
}
