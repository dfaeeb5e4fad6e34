/*
 * Static camera fields and a cycle reader; the constructor always throws, so the class is never
 * instantiated.
 */
package client;

/**
 * Where the 3D camera stands: its X in fine units (128 a tile). Its height is CameraYaw.yaw, its
 * Z ScaledBlitter2.counter, its pitch DialogSprite.varpCount and its yaw Checksums.retryCount.
 * The rasterizer of the hardware path that draws from it is CameraGl.
 */
public class CameraPosition {
	public static int cameraX;
	/** The camera must be worked out again (the view or its scale changed). */
	public static boolean dirty = false;

	CameraPosition() throws Throwable {
		throw new Error();
	}

	/** The client cycle now. */
	public static int getCycle(int dummy) {
		// Client.cycle is held in stored form, and the multiplier gives the plain cycle on each
		// read.
		return Client.cycle * 1582754953;
	}
}
