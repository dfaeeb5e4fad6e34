package client;

public interface ClientListener {

	/**
	 * Opens url outside the game (the browser); the flag is passed on to the platform.
	 */
	public void openUrl(String url, boolean external, int signHint);

}
