/*
 * Keeps the held widget redrawn every tick and forgets it once the pointer is no longer held down.
 */
package client;

/**
 * The widget held under the pointer outside a drag (Client.field1098).
 */
public class class192 {

	class192() {
	}

	/**
	 * Once a game tick while a widget is held: it is redrawn (its pressed look), and let go once
	 * the pointer is no longer held down (TextHitArea.TYPE_4, as in Client.method1935).
	 */
	public static void method5042(byte dummy) {
		TileRouting.flagWidget(Client.field1098, dummy);
		// The widget is flagged before this check, so it is redrawn once more on the tick it is
		// let go.
		if (TextHitArea.TYPE_4 != InterfaceState.defaultFont.state) {
			Client.field1098 = null;
		}
	}
}
