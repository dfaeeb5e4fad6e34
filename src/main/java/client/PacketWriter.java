package client;

import java.io.IOException;

public class PacketWriter {

	public StreamBase stream;
	public IsaacCipher encryption;
	public ByteBuffer inputBuffer;
	public LinkedList2 packetList = new LinkedList2();
	public int byteCount = 0;
	public CheckboxOffSprite checkbox_off_sprite = new CheckboxOffSprite(5000);
	public PacketBuffer packetBuffer = new PacketBuffer(40000);
	public ByteBuffer currentPacket = null;
	public int position = 0;
	public boolean emptyPacket = true;
	public int length = 0;
	public int time = 0;
	public ByteBuffer lastPacket;
	public ByteBuffer previousPacket;

	PacketWriter() {
	}

	/**
	 * Copies queued packets, oldest first, into one buffer until the next packet does not fit,
	 * then writes them in a single call; the rest stay queued in order.
	 */
	public void flush(byte i) throws IOException {
		// With no stream or no pending bytes nothing is written, and time is left unchanged.
		if (stream != null && byteCount * 1759767195 > 0) {
			checkbox_off_sprite.offset = 0;
			while (true) {
				OutgoingPacket packet = (OutgoingPacket) packetList.peekFirst();
				if (packet == null
						|| packet.size * -1521223237 > checkbox_off_sprite.array.length - checkbox_off_sprite.offset * 417305937) {
					break;
				}
				checkbox_off_sprite.writeBytes(packet.buffer.array, 0, packet.size * -1521223237, (byte) 70);
				byteCount -= packet.size * -675606687;
				// Each packet is unlinked and its buffer released only after its bytes have been
				// copied.
				packet.unlink();
				packet.buffer.releaseArray((byte) 1);
				packet.release(2139290475);
			}
			stream.write(checkbox_off_sprite.array, 0, checkbox_off_sprite.offset * 417305937);
			time = 0;
		}
	}

	public void setStream(StreamBase stream, int i) {
		this.stream = stream;
		SocketMonitor.reset((byte) 75);
	}

	/**
	 * Empties the queue and zeroes byteCount together so the two stay consistent.
	 */
	public void clearPackets(int i) {
		packetList.clear();
		byteCount = 0;
	}

	public void close(int i) {
		if (stream != null) {
			stream.close();
			stream = null;
		}
	}

	/**
	 * The size comes from the current write offset, so a packet must be fully written before it is
	 * added; the offset is then rewound to 0.
	 */
	public void addPacket(OutgoingPacket packet, int i) {
		packetList.addLast(packet);
		packet.size = packet.buffer.offset * 1352197731;
		packet.buffer.offset = 0;
		byteCount += packet.size * -675606687;
	}

	public StreamBase getStream(int i) {
		return stream;
	}

	/**
	 * Drops the reference without closing the stream, unlike close.
	 */
	public void removeStream(byte i) {
		stream = null;
	}
}
