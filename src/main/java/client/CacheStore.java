/*
 * Starts a Game Center sign-in from the login screen. It moves to the connecting screen, shows its
 * message, then sets the session's icon depending on whether a banner ad is open.
 */
package client;

/**
 * The Game Center sign-in the login screen starts from its first account box, the counterpart of
 * ScriptInstruction.connectToGoogle.
 */
public class CacheStore {

	CacheStore() {
	}

	/**
	 * Shows the connecting screen (login screen 23) and hands the sign-in over: an open web banner
	 * has the session's icon cleared and is closed; without one, the session gets the Game Center
	 * icon (1; Google's is 2).
	 */
	public static void flushQueue(byte dummy) {
		// The screen switches and the message is shown before the banner is looked up.
		LoginState.screen = 1418023769;
		ErrorDialog.show("Connecting to Game Center...", "", "", (short) 0);
		BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(-114746224);
		if (banner != null) {
			LoginLogoSprite.loginSession.setIconModel((PathFinder) null, 0);
			banner.close((byte) 1);
		} else {
			LoginLogoSprite.loginSession.setIconModel(new PathFinder(false, 1), 0);
		}
	}
}
