/*
 * Four fixed modes with ids 0 to 3; each ranks by its id through getRank, so a lookup by rank
 * finds the mode with that id.
 */
package client;

/**
 * The four display modes (LoginDrawer.getAllModes lists them), found by id.
 */
public class DisplayMode implements Ranked {

	public static final DisplayMode FIRST = new DisplayMode(0);
	public static final DisplayMode SECOND = new DisplayMode(1);
	public static final DisplayMode THIRD = new DisplayMode(2);
	public static final DisplayMode FOURTH = new DisplayMode(3);

	public final int id;

	DisplayMode(int id) {
		this.id = id;
	}

	@Override
	public int getRank(int dummy) {
		return this.id;
	}
}
