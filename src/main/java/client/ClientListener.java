package client;

public interface ClientListener {

	/**
	 * Called with an event type and whether it succeeded.
	 */
	public void onEvent(String type, boolean success, int signHint);

}
