/*
 * Sprite holds RGB pixels and a separate alpha array, placed at offsetX and offsetY inside a
 * canvasWidth by canvasHeight area.
 */
package client;

public class Sprite extends HashNode {

	public int height;
	public int canvasHeight;
	public byte[] alpha;
	public int offsetY;
	public int offsetX;
	public int[] pixels;
	public int width;
	public int canvasWidth;

	Sprite() {
	}

	/**
	 * Each channel is clamped to 0 to 255. For example, red 250 with a shift of 10 becomes 255.
	 * The bits above RGB are cleared when the pixel is rebuilt.
	 */
	public void shiftColor(int redShift, int greenShift, int blueShift) {
		for (int i = 0; i < this.pixels.length; ++i) {
			int red = this.pixels[i] >> 16 & 255;
			red += redShift;
			if (red < 0) {
				red = 0;
			} else if (red > 255) {
				red = 255;
			}

			int green = this.pixels[i] >> 8 & 255;
			green += greenShift;
			if (green < 0) {
				green = 0;
			} else if (green > 255) {
				green = 255;
			}

			int blue = this.pixels[i] & 255;
			blue += blueShift;
			if (blue < 0) {
				blue = 0;
			} else if (blue > 255) {
				blue = 255;
			}

			this.pixels[i] = green << 8 | blue | red << 16;
		}

	}

	public void resizeToCanvas() {
		if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
			byte[] resized = new byte[this.canvasWidth * this.canvasHeight];
			int source = 0;

			for (int y = 0; y < this.height; ++y) {
				for (int x = 0; x < this.width; ++x) {
					// Alpha rows are copied into the canvas at the offsets, and uncovered bytes
					// stay 0. Only alpha is rebuilt; pixels keeps its old size.
					resized[x + this.offsetX + (y + this.offsetY) * this.canvasWidth] = this.alpha[source++];
				}
			}

			this.alpha = resized;
			this.height = this.canvasHeight;
			this.width = this.canvasWidth;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}
}
