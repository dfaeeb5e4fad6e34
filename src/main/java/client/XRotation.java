/*
 * Computes x' = (x * cos + z * sin) >> 16; with cos 0, sin 65536, x 5 and z 7 the result is 7.
 */
package client;

/**
 * The X part of a turn about the vertical axis, in 16.16 fixed point: a quarter turn
 * (cos 0, sin 65536) takes (x, z) to x' = z.
 */
public class XRotation {
	XRotation() throws Throwable {
		throw new Error();
	}

	public static int rotatedX(int x, int z, int cos, int sin, int dummy) {
		return x * cos + z * sin >> 16;
	}
}
