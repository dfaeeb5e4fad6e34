/*
 * A sprite frame whose pixels cover a width by height rectangle placed at offsetX and offsetY
 * inside a fullWidth by fullHeight canvas. The methods resize, mirror or decorate that rectangle,
 * either in place or into a new frame, and keep the offsets consistent with the canvas. fillEdge
 * and outline treat pixel value 0 as empty.
 */
package client;

public class SpriteFrame extends HashNode {
	public int[] pixels;
	public int width;
	public int height;
	public int fullWidth;
	public int fullHeight;
	public int offsetX;
	public int offsetY;

	public SpriteFrame(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.fullWidth = this.width = width;
		this.fullHeight = this.height = height;
		this.offsetX = this.offsetY = 0;
	}

	public SpriteFrame(int width, int height) {
		this(new int[width * height], width, height);
	}

	SpriteFrame() {
	}

	public SpriteFrame copy() {
		// Returns a full-canvas frame with this rectangle drawn at its offset and zeros elsewhere.
		SpriteFrame copy = new SpriteFrame(fullWidth, fullHeight);

		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				copy.pixels[(offsetY + y) * copy.width + x + offsetX] = pixels[y * width + x];
			}
		}

		return copy;
	}

	public void pad(int spacing) {
		// A frame already covering its full canvas is left unchanged.
		if (width != fullWidth || height != fullHeight) {
			int left = 0;
			if (spacing > offsetX) {
				left = offsetX;
			} else {
				left = spacing;
			}

			int right = 0;
			// Each side grows by spacing, clamped to the canvas; for example offsetX 2, width 10,
			// fullWidth 16 and spacing 3 give left 2, right 3 and newWidth 15.
			if (offsetX + width + spacing > fullWidth) {
				right = fullWidth - offsetX - width;
			} else {
				right = spacing;
			}

			int top = 0;
			if (spacing > offsetY) {
				top = offsetY;
			} else {
				top = spacing;
			}

			int bottom = spacing;
			if (offsetY + height + spacing > fullHeight) {
				bottom = fullHeight - offsetY - height;
			}

			int newWidth = width + left + right;
			int newHeight = height + top + bottom;
			int[] newPixels = new int[newWidth * newHeight];

			for (int y = 0; y < height; ++y) {
				for (int x = 0; x < width; ++x) {
					newPixels[x + left + (y + top) * newWidth] = pixels[y * width + x];
				}
			}

			pixels = newPixels;
			width = newWidth;
			height = newHeight;
			offsetX -= left;
			offsetY -= top;
		}
	}

	public SpriteFrame mirrorHorizontal() {
		SpriteFrame copy = new SpriteFrame(width, height);
		copy.fullWidth = fullWidth;
		copy.fullHeight = fullHeight;
		// The offset is mirrored within the canvas, so fullWidth 20, width 8 and offsetX 3 give 9.
		copy.offsetX = fullWidth - width - offsetX;
		copy.offsetY = offsetY;

		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				copy.pixels[y * width + x] = pixels[y * width + width - 1 - x];
			}
		}

		return copy;
	}

	public void flipHorizontal() {
		int[] pixels = new int[width * height];
		int index = 0;

		for (int y = 0; y < height; ++y) {
			for (int x = width - 1; x >= 0; --x) {
				pixels[index++] = this.pixels[y * width + x];
			}
		}

		this.pixels = pixels;
		// Same offset mirroring as mirrorHorizontal, but applied to this frame.
		offsetX = fullWidth - width - offsetX;
	}

	public void expandToFull() {
		if (width != fullWidth || height != fullHeight) {
			int[] pixels = new int[fullWidth * fullHeight];

			for (int y = 0; y < height; ++y) {
				for (int x = 0; x < width; ++x) {
					pixels[(offsetY + y) * fullWidth + x + offsetX] = this.pixels[y * width + x];
				}
			}

			this.pixels = pixels;
			this.width = fullWidth;
			this.height = fullHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	public void fillEdge(int color) {
		// Walks from the bottom-right corner, so each pixel's upper-left neighbour is checked
		// before it can itself be painted; row 0 and column 0 are never changed.
		for (int y = height - 1; y > 0; --y) {
			for (int x = width - 1; x > 0; --x) {
				if (pixels[x + y * width] == 0 && pixels[x - 1 + width * (y - 1)] != 0) {
					pixels[x + y * width] = color;
				}
			}
		}
	}

	public void outline(int color) {
		// Writes into a new array so that pixels painted on this pass are not seen as neighbours
		// by later checks.
		int[] outlined = new int[width * height];
		int offset = 0;

		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				int pixel = pixels[offset];
				if (pixel == 0) {
					if (x > 0 && pixels[offset - 1] != 0) {
						pixel = color;
					} else if (y > 0 && pixels[offset - width] != 0) {
						pixel = color;
					} else if (x < width - 1 && pixels[offset + 1] != 0) {
						pixel = color;
					} else if (y < height - 1 && pixels[offset + width] != 0) {
						pixel = color;
					}
				}

				outlined[offset++] = pixel;
			}
		}

		this.pixels = outlined;
	}

	public void flipVertical() {
		int[] tmp = new int[width * height];
		int offset = 0;

		for (int y = height - 1; y >= 0; --y) {
			for (int x = 0; x < width; ++x) {
				tmp[offset++] = this.pixels[y * width + x];
			}
		}

		this.pixels = tmp;
		// Mirrors the vertical offset within the canvas in the same way that flipHorizontal
		// mirrors offsetX.
		this.offsetY = this.fullHeight - this.height - this.offsetY;
	}
}
