/*
 * List node that carries one byte array as its payload.
 */
package client;

public class KeyedNode extends LinkNode {

	public byte[] data;

	public KeyedNode(byte[] data) {
		this.data = data;
	}

}
