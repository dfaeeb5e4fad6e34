/*
 * Two unrelated parts: a pixel array sized once from width and height, and a static op that sends
 * a member name packet.
 */
package client;

/**
 * The frame pixels that the hardware path shares: one int per pixel, row by row.
 */
public class LoadHelper {

	public int width;
	public int height;
	public int[] pixels;

	public LoadHelper(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/**
	 * Script op 3617: sends a name of the chat channel's member list (MapTileData.scene) to the
	 * server, like its neighbours 3619/3620 send a channel name; nothing goes out while no channel
	 * is open. The packet carries the name with its length byte, as SEND_STRING.
	 */
	public static void load(String name, int dummy) {
		if (name == null || MapTileData.scene == null) {
			return;
		}
		// The length byte comes from StringUtil2.measureAdvance and is written before the string;
		// the packet is then queued on Client.connection.
		OutgoingPacket packet = Actor2.createSpriteNode(PacketType.CHANNEL_MEMBER, Client.connection.cipher, (short) 0);
		packet.buffer.writeByte(StringUtil2.measureAdvance(name, 0), 0);
		packet.buffer.writeString(name, 0);
		Client.connection.addPacket(packet, 0);
	}
}
