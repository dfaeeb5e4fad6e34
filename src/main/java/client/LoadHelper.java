package client;

/**
 * The frame pixels that the hardware path shares: one int per pixel, row by row.
 */
public class LoadHelper {

	public int width;
	public int height;
	public int[] pixels;

	public LoadHelper(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}
}
