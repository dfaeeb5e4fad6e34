/*
 * Starts each socket open on its own thread and returns a Request at once. The caller polls that
 * Request, and the result comes back through its volatile fields.
 */
package client;

import java.net.Socket;

/**
 * Opens sockets off the game thread for the update-server connection (Client.method1918 polls the
 * request each call until it is open or has failed).
 */
public class class366 {

	/** A socket being opened. */
	public static class Request {
		/** 0 while the open is pending, 1 once the socket is open, 2 when it failed. */
		public volatile int field4035;
		/** The open Socket, set before field4035 turns 1. */
		public volatile Object field4033;
	}

	/** Starts opening a socket to host:port on a daemon thread and returns the request at once. */
	public Request method8710(final String host, final int port, int dummy) {
		final Request request = new Request();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The Socket constructor blocks until it connects or fails, which is why it
					// runs here and not on the caller's thread.
					request.field4033 = new Socket(host, port);
					// This write comes after field4033 is set, and both fields are volatile, so a
					// reader that sees 1 also sees the socket.
					request.field4035 = 1;
				} catch (Exception e) {
					request.field4035 = 2;
				}
			}
		}, "SocketOpener");
		// As a daemon thread, it does not keep the JVM alive while a connect hangs.
		thread.setDaemon(true);
		thread.start();
		return request;
	}
}
