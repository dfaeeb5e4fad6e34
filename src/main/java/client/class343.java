/*
 * A SocketConnection whose read and write buffers have the same size.
 */
package client;

import java.io.IOException;
import java.net.Socket;

/**
 * The update-server stream that Client.method1918 wraps an opened socket in outside field979 mode:
 * buffered reads and writes of up to bufferSize bytes each way (the opener is not needed, as the
 * streams of SocketConnection do their own work).
 */
public class class343 extends SocketConnection {

	public class343(Socket socket, class366 opener, int bufferSize) throws IOException {
		// bufferSize is used for both directions.
		super(socket, bufferSize, bufferSize);
	}
}
