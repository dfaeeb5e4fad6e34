/*
 * A 32768-int array made once when the class loads; the constructor throws, so no instance can
 * exist.
 */
package client;

/**
 * Scratch pixels, 128 by 256, that the terrain noise blur swaps with HeaderSprite.pixels.
 */
public class Language {

	public static int[] tempPixels = new int[32768];

	Language() throws Throwable {
		throw new Error();
	}
}
