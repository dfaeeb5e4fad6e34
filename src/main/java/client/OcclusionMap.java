/*
 * A static table only: building an instance always throws, so the flags are read and set through
 * the class.
 */
package client;

/**
 * Per plane and tile, the sides and faces that scenery hides what lies behind: the bits of a
 * west-east wall (585), a north-south one (1170) and of a floor-to-roof object (2340).
 * DefaultStreamSource.renderTile sets them while it places scenery.
 */
public class OcclusionMap {
	public static int[][][] flags = new int[4][105][105];

	OcclusionMap() throws Throwable {
		throw new Error();
	}
}
