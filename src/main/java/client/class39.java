/*
 * Only one click can wait at a time. The coordinates are single static fields, and method702 and
 * method701 read and clear a single flag.
 */
package client;

/**
 * A walk click on the scene that waits to be sent (Client.updateTick sends it as a walk request
 * and shows the click cross): the clicked tile in scene coordinates and the point on the game view
 * where it was clicked.
 */
public class class39 {

	/** The clicked tile, relative to the scene base (Settings.baseX, CollisionMasks.baseY). */
	public static int field613;
	public static int field605;
	/** Where on the game view the click was, relative to the view's top left corner. */
	public static int field626;
	public static int field619;
	/** Set while a click waits; method701 takes it. */
	public static boolean pending;

	/** Whether a click is waiting. */
	public static boolean method702() {
		return pending;
	}

	/** Marks the waiting click as sent. */
	public static void method701() {
		// Call this after the click's coordinates have been used; until then, method702 keeps
		// returning true.
		pending = false;
	}
}
