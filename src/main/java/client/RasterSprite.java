/*
 * Holds two static helpers and is never instantiated: the fixed order of the release modes, and
 * the chat-channel name request, which passes the name straight to TriangleRasterizer.sendString.
 */
package client;

/**
 * Statics: the order of the release modes and the chat-channel name request.
 */
public class RasterSprite {

	/**
	 * Always throws, so the class is used only through its statics.
	 */
	RasterSprite() throws Throwable {
		throw new Error();
	}

	/**
	 * The release modes by value: LIVE, RC, WIP, BUILDLIVE.
	 */
	public static RenderMode[] getOrderedModes(byte dummy) {
		// A new array on every call, so a caller may change its copy without changing what others
		// get.
		return new RenderMode[] {RenderMode.LIVE, RenderMode.RC, RenderMode.WIP, RenderMode.BUILDLIVE};
	}

	/**
	 * Sends the chat-channel request for a name, the packet script opcode 3619 joins a channel
	 * with; an empty name leaves the channel joined.
	 */
	public static void sendNameRequest(String name, byte dummy) {
		TriangleRasterizer.sendString(name, (short) 0);
	}
}
