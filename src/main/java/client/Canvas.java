/*
 * Writes the viewport rectangle into Client's shared fields; nothing here draws.
 */
package client;

/**
 * Sets the area of the screen that the 3D scene is drawn into.
 */
public class Canvas {

	Canvas() throws Throwable {
		throw new Error();
	}

	/**
	 * Stores the scene area (Client.viewportX, viewportY, viewWidth, viewHeight, in their
	 * encoded form) that the scene draw and the pointer test read. The flag, which the scene draw
	 * passes as true, is not needed here: the area is stored either way.
	 */
	public static void apply(int x, int y, int width, int height, boolean flag, int dummy) {
		// Each value is stored multiplied by its own constant, so each field must be read back
		// with its own counterpart multiplier, not a shared one.
		Client.viewportX = x * 169207937;
		Client.viewportY = y * 297694399;
		Client.viewWidth = width * -327691331;
		Client.viewHeight = height * -464056315;
	}
}
