/*
 * Maps an object's chunk-local x through a quarter-turn rotation, taking its footprint into
 * account.
 */
package client;

/**
 * Position arithmetic for objects placed in an 8x8 map chunk.
 */
public class IntMath {

	/**
	 * Throws on construction, so no instance can be made.
	 */
	IntMath() throws Throwable {
		throw new Error();
	}

	/**
	 * The x within the chunk of an object at (x, y) once the chunk is turned by rotation quarter
	 * turns; the companion of WorldButtonSprite.rotateIndex, which gives the y. Odd flags (the
	 * object's orientation) swap its width and length. Example: x 2, y 5, a 1x1 object, one turn
	 * gives 5.
	 */
	public static int rotatedOffsetX(int x, int y, int rotation, int sizeX, int sizeY, int flags, int dummy) {
		int width = sizeX;
		int length = sizeY;
		if ((flags & 1) == 1) {
			length = sizeX;
			width = sizeY;
		}

		// rotation & 3 accepts any int: 5 acts as 1 and -1 acts as 3.
		int turns = rotation & 3;
		if (turns == 0) {
			return x;
		} else if (turns == 1) {
			return y;
		} else if (turns == 2) {
			// Half a turn mirrors x and shifts it by the width: a 2-wide object at x 2 ends at 7 -
			// 2 - 1 = 4.
			return 7 - x - (width - 1);
		} else {
			return 7 - y - (length - 1);
		}
	}
}
