/*
 * A single shared static field; the class is never instantiated, because its constructor always
 * throws.
 */
package client;

/**
 * The chunk (8-tile unit) at the centre of the loaded scene along y; regions around it are
 * requested, and values from 800 up mark scenes without terrain of their own.
 */
public class SceneChanges {

	public static int cursorY;

	SceneChanges() throws Throwable {
		throw new Error();
	}
}
