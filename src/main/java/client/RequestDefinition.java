/*
 * Decodes a one-flag definition and queues asynchronous requests. sendRequest wraps a key, a byte
 * payload and a handler in an AsyncRequest, adds it to the shared AsyncLoader and then starts the
 * loader.
 */
package client;

public class RequestDefinition extends HashNode {

	public static Archive2 indexStore;
	public static LruCache cache = new LruCache(64, null);
	public boolean enabled;

	RequestDefinition() {
		this.enabled = false;
	}

	/**
	 * Opcode 2 sets enabled without reading bytes; if it is absent, the flag stays false.
	 */
	public void decodeOpcode(Buffer buffer, int opcode, int i1) {
		if(opcode == 2) {
			this.enabled = true;
		}

	}

	public void decodeAll(Buffer buffer, int i) {
		while(true) {
			int opcode = buffer.readUnsignedByte(-1814877596);
			if(opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, 2136564857);
		}
	}

	public static void sendRequest(int key, byte[] bytes, RequestHandler requestHandler, int b) {
		AsyncRequest r = new AsyncRequest();
		r.length = 0;
		r.key = key;
		r.bytes = bytes;
		r.stream = requestHandler;
		AsyncLoader.instance.addRequest(r, 2013266458);
		AsyncLoader.instance.start((byte) -106);
	}
}
