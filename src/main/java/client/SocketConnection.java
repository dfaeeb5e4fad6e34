/*
 * Wraps a TCP socket as a stream connection. The constructor tunes the socket and wraps its
 * streams in a reader and a writer, each with its own buffer limit, and every read, write and
 * hasData call forwards to one of them.
 */
package client;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection extends AbstractScriptSink {

	public Socket socket;

	public SocketWriter outputStream;

	public SocketReader inputStream;

	SocketConnection(Socket socket, int inputMaxBuffer, int outputMaxBuffer) throws IOException {
		this.socket = socket;
		// Blocking reads fail with a timeout after 30 seconds. Disabling Nagle's algorithm sends
		// small writes at once.
		socket.setSoTimeout(30000);
		socket.setTcpNoDelay(true);
		socket.setReceiveBufferSize(65536);
		socket.setSendBufferSize(65536);
		this.inputStream = new SocketReader(socket.getInputStream(), inputMaxBuffer);
		this.outputStream = new SocketWriter(socket.getOutputStream(), outputMaxBuffer);
	}

	@Override
	public int read(byte[] buf, int offset, int length) throws IOException {
		return inputStream.read(buf, offset, length);
	}

	@Override
	public int readUnsignedByte() throws IOException {
		return inputStream.readUnsignedByte();
	}

	@Override
	public int readUnsignedShort() throws IOException {
		return inputStream.readUnsignedShort();
	}

	@Override
	public void close() {
		// The writer closes first, then the socket, where an IOException is ignored, then the
		// reader.
		outputStream.close();
		try {
			socket.close();
		} catch (IOException _ex) {
		}
		inputStream.close();
	}

	@Override
	public boolean hasData(int length) throws IOException {
		return inputStream.hasData(length);
	}

	@Override
	protected void finalize() {
		// The connection is also closed if it is garbage-collected without close having been
		// called.
		close();
	}

	@Override
	public void write(byte[] src, int offset, int length) throws IOException {
		outputStream.write(src, offset, length);
	}

}
