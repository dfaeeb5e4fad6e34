/*
 * Reads a definition from a Buffer as a stream of opcodes ended by 0, filling model ids, recolor
 * and retexture pairs and up to five equipment slots. The load readiness of those ids in the
 * static modelArchive can be checked first, then one combined ModelData can be built from either
 * list. Both builders apply the same recolor and retexture pairs to the combined model. The file
 * also holds a static routine that looks up a player by name and sends one of four player-action
 * packets.
 */
package client;

public class ErrorSprite extends HashNode {

	/** A login-screen sprite, released with the others when the login screen closes. */
	public static Sprite sprite;

	public short[] textureTo;

	public short[] textureFrom;

	public short[] recolorTo;

	public short[] recolorFrom;

	public int[] modelIds;

	public boolean forceRender;

	public int[] equipIds;

	public int priority;

	public static Sprite[] overlays;

	public static int loadCount;

	public static Archive2 modelArchive;

	public static Archive2 animArchive;

	public static LruCache modelCache;

	static {
		modelCache = new LruCache(64, (String) null);
	}

	/**
	 * Every equipment slot starts at -1, which buildModel and equipModelsReady treat as empty.
	 */
	ErrorSprite() {
		this.priority = 1322541383;
		this.equipIds = new int[]{-1, -1, -1, -1, -1};
		this.forceRender = false;
	}

	/**
	 * Handles one opcode's payload. Opcodes not listed here read nothing from the buffer.
	 */
	public void decodeOpcode(Buffer buffer, int opcode, int dummy) {
		if(opcode == 1) {
			this.priority = buffer.readSmart(-2090324400) * -1322541383;
		} else {
			int count;
			int index;
			if(opcode == 2) {
				// Count is a smart value, followed by that many ids read as shorts.
				count = buffer.readSmart(-1906992201);
				this.modelIds = new int[count];

				for(index = 0; index < count; ++index) {
					this.modelIds[index] = buffer.readShort((byte) 19);
				}
			} else if(opcode == 3) {
				this.forceRender = true;
			} else if(opcode == 40) {
				count = buffer.readSmart(-1893737331);
				// The from and to arrays share one count and are read as interleaved pairs.
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];

				for(index = 0; index < count; ++index) {
					this.recolorFrom[index] = (short)buffer.readShort((byte) 19);
					this.recolorTo[index] = (short)buffer.readShort((byte) 19);
				}
			} else if(opcode == 41) {
				count = buffer.readSmart(-1740459116);
				this.textureFrom = new short[count];
				this.textureTo = new short[count];

				for(index = 0; index < count; ++index) {
					this.textureFrom[index] = (short)buffer.readShort((byte) 19);
					this.textureTo[index] = (short)buffer.readShort((byte) 19);
				}
			} else if(opcode >= 60 && opcode < 70) {
				// The opcode picks the slot, so opcode 62 writes equipIds[2].
				this.equipIds[opcode - 60] = buffer.readShort((byte) 19);
			}
		}

	}

	/**
	 * Returns true when there are no model ids. Every id is checked with no early exit, so a
	 * single file that is not ready gives false.
	 */
	public boolean allModelsReady(int dummy) {
		boolean ready;
		if(this.modelIds == null) {
			ready = true;
		} else {
			ready = true;

			for(int index = 0; index < this.modelIds.length; ++index) {
				boolean fileReady = modelArchive.isFileReady(this.modelIds[index], 0, (byte) 30);
				if(!fileReady) {
					ready = false;
				}
			}
		}

		return ready;
	}

	public void decode(Buffer buffer, int dummy) {
		// A repeated opcode overwrites what an earlier one set, because opcodes are applied in
		// stream order.
		do {
			int opcode = buffer.readSmart(-2109346753);
			if(opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, -888344726);
		} while(true);
	}

	public ModelData buildModel(int dummy) {
		ModelData[] parts = new ModelData[5];
		int count = 0;

		int index;
		// Filled slots are packed to the front. For equipIds {-1, 7, -1, 9, -1}, parts[0] comes
		// from file 7, parts[1] from file 9, and count is 2. The trailing null entries lie past
		// count.
		for(index = 0; index < 5; ++index) {
			if(this.equipIds[index] != -1) {
				parts[count] = ModelData.tryLoad(modelArchive, this.equipIds[index], 0);
				++count;
			}
		}

		ModelData model = new ModelData(parts, count);
		// Recolor and retexture run on the combined model, so they reach every part.
		if(this.recolorFrom != null) {
			for(index = 0; index < this.recolorFrom.length; ++index) {
				model.recolor(this.recolorFrom[index], this.recolorTo[index]);
			}
		}

		if(this.textureFrom != null) {
			for(index = 0; index < this.textureFrom.length; ++index) {
				model.retexture(this.textureFrom[index], this.textureTo[index]);
			}
		}

		return model;
	}

	public boolean equipModelsReady(byte dummy) {
		byte ready = 1;

		// All five slots are checked. When every slot is -1 the result stays true.
		for(int index = 0; index < 5; ++index) {
			if(this.equipIds[index] != -1) {
				boolean fileReady = modelArchive.isFileReady(this.equipIds[index], 0, (byte) 19);
				if(!fileReady) {
					ready = 0;
				}
			}
		}

		return ready != 0;
	}

	public ModelData buildBodyModel(byte dummy) {
		ModelData model;
		// Without model ids there is nothing to build, and the caller receives null.
		if(this.modelIds == null) {
			model = null;
		} else {
			ModelData[] parts = new ModelData[this.modelIds.length];

			int index;
			for(index = 0; index < this.modelIds.length; ++index) {
				parts[index] = ModelData.tryLoad(modelArchive, this.modelIds[index], 0);
			}

			// A single part is used as it is, without a combining ModelData.
			if(parts.length == 1) {
				model = parts[0];
			} else {
				model = new ModelData(parts, parts.length);
			}

			// When there is only one part, these calls act on the loaded part object itself.
			if(this.recolorFrom != null) {
				for(index = 0; index < this.recolorFrom.length; ++index) {
					model.recolor(this.recolorFrom[index], this.recolorTo[index]);
				}
			}

			if(this.textureFrom != null) {
				for(index = 0; index < this.textureFrom.length; ++index) {
					model.retexture(this.textureFrom[index], this.textureTo[index]);
				}
			}
		}

		return model;
	}

	// Sends the given player action to the first visible player with this name
	public static void sendFriendAction(int action, String playerName, int dummy) {
		// The player count and index list come from CheckboxOnSprite. Each index selects an entry
		// in Client.players.
		int count = CheckboxOnSprite.count;
		int[] indices = CheckboxOnSprite.indices;
		// The name is wrapped in a LoginDrawer so it can be compared with player.name through
		// equals.
		LoginDrawer targetName = new LoginDrawer(playerName, Client.field939);
		boolean found = false;

		for(int index = 0; index < -923415063 * count; ++index) {
			ScreenSize player = Client.players[indices[index]];
			// Skips empty slots, nameless players and Viewport.sharedWidget, the player the camera
			// follows in mode 0.
			if(player != null && player != Viewport.sharedWidget && player.name != null && player.name.equals(targetName)) {
				found = true;
				// Each supported action writes the player index and a zero byte in its own field
				// encoding and order. Any other action value sends nothing, yet still counts as
				// found.
				if(action == 1) {
					OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PLAYER_ACTION_1, Client.connection.cipher, (short) 5288);
					packet.buffer.writeShort(indices[index], (byte) -12);
					packet.buffer.writeByteNegated(0, (byte) -26);
					Client.connection.addPacket(packet, 1905999781);
				} else if(action == 4) {
					OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PLAYER_ACTION_4, Client.connection.cipher, (short) 2681);
					packet.buffer.writeShortAdded(indices[index], -1215080826);
					packet.buffer.writeByteNegated(0, (byte) -117);
					Client.connection.addPacket(packet, 1732320703);
				} else if(action == 6) {
					OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PLAYER_ACTION_6, Client.connection.cipher, (short) 4704);
					packet.buffer.writeShortLittleEndian(indices[index], (short) 180);
					packet.buffer.writeByteSubtracted(0, -1841009109);
					Client.connection.addPacket(packet, 1732743394);
				} else if(action == 7) {
					OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PLAYER_ACTION_7, Client.connection.cipher, (short) -17711);
					packet.buffer.writeByteSubtracted(0, 1952541644);
					packet.buffer.writeShortLittleEndianAdded(indices[index], 1338861667);
					Client.connection.addPacket(packet, 1906568795);
				}
				// Only the first matching player receives the action.
				break;
			}
		}

		if(!found) {
			// Shown only when no player in the list has the name.
			IsaacCipher.showMessage(4, "", "Unable to find " + playerName, -1371908492);
		}

	}

}
