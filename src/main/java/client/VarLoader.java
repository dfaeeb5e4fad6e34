/*
 * The loader's readiness is fixed at construction and never changes. The static friend-rank sender
 * shares nothing with it: it checks the friends list, then writes one packet to the connection.
 */
package client;

/**
 * The friend-rank request of the friends list, and the loader a platform's web banner hands out (WebViewAd.getFont): it carries one answer of the
 * payment service, whether the account has transactions the game has not applied yet, and reports
 * it as its readiness.
 */
public class VarLoader extends FontLoader {

	public final boolean ready;

	public VarLoader(boolean ready) {
		this.ready = ready;
	}

	@Override
	public boolean isReady(byte dummy) {
		return this.ready;
	}

	/**
	 * Sets the rank of a friend (script op 3604): the server is told only about a name that is on
	 * the friends list. The packet carries the name, then the rank byte, with the size byte in
	 * front.
	 */
	public static void load(String name, int rank, int dummy) {
		// Nothing is sent for a null name or while the friends list is not ready.
		if (name == null || !Chat.instance.isReady(0)) {
			return;
		}
		// The lookup key is built from the name and the list's own name type.
		if (Chat.instance.objectList.get(new LoginDrawer(name, Chat.instance.nameType), 0) == null) {
			return;
		}

		OutgoingPacket packet = Actor2.createSpriteNode(PacketType.FRIEND_RANK, Client.connection.cipher, (short) 0);
		// The size byte is the name's measured length plus one, and it goes ahead of the name and
		// the rank byte.
		packet.buffer.writeByte(StringUtil2.measureAdvance(name, 0) + 1, 0);
		packet.buffer.writeString(name, 0);
		packet.buffer.writeByte(rank, 0);
		Client.connection.addPacket(packet, 0);
	}
}
