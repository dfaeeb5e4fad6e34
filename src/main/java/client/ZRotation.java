/*
 * Computes z' = (z * cos - x * sin) >> 16; with cos 0, sin 65536, x 5 and z 7 the result is -5.
 */
package client;

/**
 * The Z part of a turn about the vertical axis, in 16.16 fixed point: a quarter turn
 * (cos 0, sin 65536) takes (x, z) to z' = -x.
 */
public class ZRotation {
	ZRotation() throws Throwable {
		throw new Error();
	}

	public static int rotatedZ(int x, int z, int cos, int sin, int dummy) {
		return z * cos - x * sin >> 16;
	}
}
