/*
 * Holds start-up sprites and a string as shared statics, and handles a lost game connection by
 * reconnecting or logging out, depending on the game state.
 */
package client;

/**
 * Start-up sprites loaded in LoadingSound's sprite stage (field1207 from the first sprite key,
 * bitmapB the group of the fourth) and a start-up string that setupGame copies from class10;
 * and the handling of a lost game connection.
 */
public class ClientDropper {

	public static SpriteFrame[] bitmapB;
	public static String field1203;
	/** The compass drawn over the minimap (Client.method1937), from the first sprite key. */
	public static SpriteFrame field1207;

	/**
	 * The game connection is lost (a read or a write failed, or nothing came for 750 cycles). In
	 * game the stream is dropped and the client goes to state 40, where Client.method1921 logs in
	 * again as a reconnect; anywhere else the session ends (NameComparator.logoutAndReset).
	 */
	public static void method2024(int dummy) {
		// gameState is stored scaled and multiplied back here; 30 is the only state that keeps the
		// session for a reconnect.
		if (Client.gameState * -1452444205 == 30) {
			Client.connection.close(dummy);
			Client.connection.clearPackets(dummy);
			// loginStep goes back to 0 so the login run in state 40 starts from its first step.
			Client.loginStep = 0;
			RasterHelper.setState(40, dummy);
		} else {
			NameComparator.logoutAndReset(dummy);
		}
	}
}
