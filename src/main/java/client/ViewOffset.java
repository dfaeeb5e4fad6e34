/*
 * Holds a single static field. The constructor throws, so the class is never instantiated.
 */
package client;

/**
 * How far above the ground under its target the scripted camera stays, stored encoded (reads
 * multiply by -1251982463).
 */
public class ViewOffset {

	public static int baseHeight;

	ViewOffset() throws Throwable {
		throw new Error();
	}
}
