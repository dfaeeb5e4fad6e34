/*
 * Carries the connection's traffic in both directions. addPacket queues outgoing packets and
 * counts their bytes in byteCount. flush copies as many as fit into a 5000-byte staging buffer and
 * writes that to the stream in one call. readPacket decodes incoming packets across as many calls
 * as the data needs, keeping the half-read opcode and length in fields. It dispatches each
 * finished body to its handler by packet type. setStream, close and removeStream change the stream
 * that both paths use.
 */
package client;

import java.io.IOException;

public class PacketWriter {

	public AbstractScriptSink stream;
	public IsaacCipher cipher;
	public ByteBuffer inputBuffer;
	public LinkedList2 packetList = new LinkedList2();
	/**
	 * Total size of queued packets, kept in the scaled form that addPacket adds and flush
	 * subtracts.
	 */
	public int byteCount = 0;
	public Buffer checkbox_off_sprite = new Buffer(5000);
	public PacketBuffer packetBuffer = new PacketBuffer(40000);
	public ByteBuffer currentPacket = null;
	public int position = 0;
	/**
	 * False only between reading the first opcode byte and finishing the opcode, so a second byte
	 * that has not yet arrived is waited for without reading the first again.
	 */
	public boolean emptyPacket = true;
	/**
	 * Expected body size of currentPacket, in scaled form. A value of -1 or -2 means a one-byte or
	 * two-byte length prefix comes first.
	 */
	public int length = 0;
	public int flushCounter = 0;
	public ByteBuffer lastPacket;
	public ByteBuffer previousPacket;
	/**
	 * Game cycles since the last whole packet came in; the session drops the connection when it
	 * passes 750. Stored times 228853907 (read times -242068069).
	 */
	public int idleCycles = 0;

	PacketWriter() {
	}

	public void flush(byte i) throws IOException {
		// With no stream or no pending bytes nothing is written, and flushCounter is left unchanged.
		if (stream != null && byteCount * 1759767195 > 0) {
			checkbox_off_sprite.position = 0;
			while (true) {
				OutgoingPacket packet = (OutgoingPacket) packetList.peekFirst();
				// A packet that does not fit the space left stays queued for a later flush. For
				// example, with packets of 3000 and 2500 bytes, the first is copied and the second
				// waits, since only 2000 bytes are left.
				if (packet == null
						|| packet.size * -1521223237 > checkbox_off_sprite.data.length - checkbox_off_sprite.position * 417305937) {
					break;
				}
				checkbox_off_sprite.writeBytes(packet.buffer.data, 0, packet.size * -1521223237, (byte) 70);
				byteCount -= packet.size * -675606687;
				// Each packet that is copied is unlinked, its buffer array released and the packet
				// recycled, so the caller must not reuse it.
				packet.unlink();
				packet.buffer.releaseArray((byte) 1);
				packet.recycle(2139290475);
			}
			stream.write(checkbox_off_sprite.data, 0, checkbox_off_sprite.position * 417305937);
			flushCounter = 0;
		}
	}

	public void setStream(AbstractScriptSink stream, int i) {
		this.stream = stream;
		SocketMonitor.reset((byte) 75);
	}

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

	public void addPacket(OutgoingPacket packet, int i) {
		packetList.addLast(packet);
		// The size comes from how far the packet's buffer was written; position is then set back
		// to 0.
		packet.size = packet.buffer.position * 1352197731;
		packet.buffer.position = 0;
		byteCount += packet.size * -675606687;
	}

	public AbstractScriptSink getStream(int i) {
		return stream;
	}

	public void removeStream(byte i) {
		stream = null;
	}

	/**
	 * Reads one whole packet from the server when it has arrived and hands it to its handler:
	 * the opcode (one or two bytes keyed with the ISAAC stream), the length for a variable-size
	 * type, then the body into packetBuffer. Returns false while the packet is not complete; what
	 * was read stays in this writer's state for the next call. An unknown opcode throws.
	 */
	public boolean readPacket(int dummy) throws IOException {
		AbstractScriptSink stream = this.stream;
		PacketBuffer buffer = this.packetBuffer;
		if (stream == null) {
			return false;
		}
		if (this.currentPacket == null) {
			if (this.emptyPacket) {
				if (!stream.hasData(1)) {
					return false;
				}
				stream.read(buffer.data, 0, 1);
				this.emptyPacket = false;
			}
			buffer.position = 0;
			// When buffer.peekFlag(0) is true, a second opcode byte goes into slot 1 before
			// decoding.
			if (buffer.peekFlag(0)) {
				if (!stream.hasData(1)) {
					return false;
				}
				stream.read(buffer.data, 1, 1);
			}
			// Reset before decoding, so the next packet begins by reading a fresh first byte.
			this.emptyPacket = true;
			int opcode = buffer.readSmartKeyed((byte) 0);
			ByteBuffer type = ByteBuffer.forOpcode(opcode);
			if (type == null) {
				throw new IOException("unknown packet " + opcode);
			}
			this.currentPacket = type;
			this.length = type.length * -2037050305;
		}
		int size = this.length * 76340159;
		// A prefixed size is read once and stored back in length, so a body that is still short is
		// waited for without reading the prefix again. For example, bytes 0x01 0x2C under -2 give
		// 300.
		if (size == -1) {
			if (!stream.hasData(1)) {
				return false;
			}
			stream.read(buffer.data, 0, 1);
			size = buffer.data[0] & 255;
			this.length = size * -2037050305;
		} else if (size == -2) {
			if (!stream.hasData(2)) {
				return false;
			}
			stream.read(buffer.data, 0, 2);
			size = (buffer.data[0] & 255) << 8 | buffer.data[1] & 255;
			this.length = size * -2037050305;
		}
		// An empty body does not wait on hasData.
		if (size > 0 && !stream.hasData(size)) {
			return false;
		}
		buffer.position = 0;
		stream.read(buffer.data, 0, size);
		this.position = 0;
		ByteBuffer type = this.currentPacket;
		// lastPacket and previousPacket keep the two most recent types. idleCycles starts over
		// because a whole packet has arrived.
		this.previousPacket = this.lastPacket;
		this.lastPacket = type;
		this.currentPacket = null;
		this.idleCycles = 0;
		if (type == ByteBuffer.PLAYER_UPDATE) {
			CheckboxOnSprite.updatePlayers(buffer, size, 0);
		} else if (type == ByteBuffer.NPC_UPDATE_SMALL) {
			PinHolder.validateEntities(false, buffer, 0);
		} else if (type == ByteBuffer.NPC_UPDATE_LARGE) {
			PinHolder.validateEntities(true, buffer, 0);
		} else if (type == ByteBuffer.REBUILD_REGION) {
			if (Client.gameState * -1452444205 == 20 || Client.gameState * -1452444205 == 40) { // a login's first region: the player list fill
				CollisionMasks.addPlayerFromStream(buffer, (byte) 0);
			}
			BaseNode.loadRegionData(false, buffer, 0);
		} else if (type == ByteBuffer.REBUILD_REGION_DYNAMIC) {
			BaseNode.loadRegionData(true, buffer, 0);
		} else if (type == ByteBuffer.REFLECTION_CHECK) {
			LandscapeData.readReflectionData(buffer, size, 0);
		} else if (type == ByteBuffer.LOGOUT) {
			NameComparator.logoutAndReset(0);
		} else if (type == ByteBuffer.IF_OPENTOP) {
			Client.tickCounter = buffer.readUnsignedShort((byte) 0) * 372548653;
			Client.aClient.method1933(false, 0);
			// All 100 entries of Client.field1127 are set true after the top-level interface
			// opens.
			for (int i = 0; i < 100; ++i) {
				Client.field1127[i] = true;
			}
			AbstractRasterizer.fireCallbacks(Client.tickCounter * -1031976027, (byte) 0);
		} else if (type == ByteBuffer.IF_OPENSUB) {
			int parent = buffer.readInt(0);
			int group = buffer.readUnsignedShort(0);
			ColorFormatter.openHook(parent, group, buffer.readUnsignedByte(0), 0);
		} else if (type == ByteBuffer.IF_CLOSESUB) {
			ColorFormatter.closeHook(buffer.readInt(0), 0);
		} else if (type == ByteBuffer.FRIENDS_LIST) {
			Chat.instance.readFriends(buffer, size, 0);
		} else if (type == ByteBuffer.IGNORE_LIST) {
			Chat.instance.objectTable.readLinks(buffer, size, 0);
		} else if (type == ByteBuffer.CHANNEL_FULL) {
			// An empty body clears MapTileData.scene. Otherwise the list is created on first use
			// and then refilled.
			if (size == 0) {
				MapTileData.scene = null;
			} else {
				if (MapTileData.scene == null) {
					MapTileData.scene = new PlayerList(Client.field939, Client.aClient);
				}
				MapTileData.scene.readFullList(buffer, 0);
			}
		} else if (type == ByteBuffer.CHANNEL_UPDATE) {
			if (MapTileData.scene != null) {
				MapTileData.scene.readPlayerUpdate(buffer, 0);
			}
		} else if (type == ByteBuffer.GAME_MESSAGE) {
			// Java evaluates the arguments left to right, so the reads follow body order: type
			// byte, name, then the message text.
			int messageType = buffer.readUnsignedByte(0);
			String name = buffer.readString(0);
			IsaacCipher.showMessage(messageType, name, buffer.readString(0), 0);
		} else if (type == ByteBuffer.PLAYER_OPTION) {
			int slot = buffer.readUnsignedByte(0);
			int forced = buffer.readUnsignedByte(0);
			OverlayHolder.overlay.setOption(slot, buffer.readString(0), forced, 0);
		} else if (type == ByteBuffer.MIDI_SONG) {
			int song = buffer.readUnsignedShort(0);
			// A song value of 65535 is passed on as -1.
			ComponentTemplate.setActiveSlot(song == 65535 ? -1 : song, 0);
		} else if (type == ByteBuffer.MIDI_JINGLE) {
			DefaultHolder.updateSelection(buffer.readUnsignedShort(0), 0, 0);
		} else if (type == ByteBuffer.SOUND_EFFECT) {
			// The arguments are read left to right: a short, a byte, then a short.
			TitleSprite.queueEvent(buffer.readUnsignedShort(0), buffer.readUnsignedByte(0), buffer.readUnsignedShort(0), (byte) 0);
		}
		return true;
	}
}
