package client;

/**
 * The font of the login screen's second text style (PlayerRank.drawLoginScreen).
 */
public class class59 {

	public static Font field887;
}
