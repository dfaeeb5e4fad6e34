/*
 * Abstract base class holding a pixel array with its width and height.
 */
package client;

public abstract class Raster {

	public static int[] lookupTable;
	public int width;
	public int[] pixels;
	public static BitInput sharedBuffer;
	public int height;

	Raster() {
	}
}
