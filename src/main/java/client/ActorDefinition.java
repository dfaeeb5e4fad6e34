/*
 * Decodes an NPC type from its opcode stream and builds its models on demand. decode hands each
 * opcode to decodeOpcode until a 0 byte, so fields may come in any order and a repeated opcode
 * overwrites the earlier value. getModel and getBaseModel first resolve impostorIds through
 * getImpostor, so a transforming type always delegates to the type it currently is. Otherwise
 * loadParts fetches the model files from modelArchive, merges and recolours them, and getModel
 * lights the result once, keeps it in modelCache by type id and poses it on each call.
 */
package client;

/**
 * An NPC type (group 9 of the config archive): its models, name, size, sequences, options,
 * combat level, scale and colours, and the varbit or varp that turns it into another type.
 *
 * Opcodes, until 0: 1 models (count byte, then unsigned shorts); 2 name; 12 size (byte);
 * 13 stand sequence; 14 turn-left-in-place sequence; 15 turn-right-in-place sequence; 16 walk
 * sequence; 17 walk, walk-back, walk-left and walk-right sequences (unsigned shorts, 65535 for
 * none); 30-34 options (the hidden label stores null); 40 recolours and 41 retextures (count
 * byte, then pairs of shorts); 60 chat-head models (count byte, then unsigned shorts); 93 left
 * off the minimap; 95 combat level; 97 width and 98 height scale (unsigned shorts, 128 for 1:1);
 * 99 drawn before the others; 100 ambient and 101 contrast (signed bytes); 102 head icon; 103
 * turn speed (unsigned shorts); 106 transforms: varbit, varp, count byte, then count + 1 type ids
 * (65535 for none); 107 not interactive; 109 options only for its owner; 249 parameters.
 */
public class ActorDefinition extends HashNode {

	/** The config archive. */
	public static Archive2 archive;
	/** The models archive. */
	public static Archive2 modelArchive;
	public static LruCache objectCache = new LruCache(64, (String) null);
	/**
	 * Lit, unposed models keyed by type id; getModel fills it, so a type's files are merged and
	 * lit only when no entry is held for it.
	 */
	public static LruCache modelCache = new LruCache(50, (String) null);

	/** The type id; reads multiply by -2036800067. */
	public int id;
	public String name = Labels.nullText;
	/** Tiles along each side; reads multiply by 705158761. */
	public int size = 841191897;
	public int[] modelIds;
	public int[] headModelIds;
	public int idleSequence = -1;
	/** Turning left on the spot. */
	public int walkSequence = -1;
	/** Turning right on the spot. */
	public int runSequence = -1;
	/** Walking forward. */
	public int turnSequence = -1;
	/** Walking backward; reads multiply by -639471085. */
	public int turnLeftSequence = 253155301;
	/** Walking left; reads multiply by 1889454979. */
	public int walkSequenceDelay = 1155589333;
	/** Walking right; reads multiply by -186628757. */
	public int turnRightSequence = 565592253;
	/** Heading change per cycle, of 2048 a turn; reads multiply by 306682287. */
	public int healthBarDuration = 2074847712;
	/**
	 * Indexed by opcode minus 30, so opcode 32 fills slot 2.
	 */
	public String[] actions = new String[5];
	public short[] recolorFrom;
	public short[] recolorTo;
	public short[] textureFrom;
	public short[] textureTo;
	/** Shown as a dot on the minimap. */
	public boolean visible = true;
	/** Reads multiply by -1219210243; 0 for none (the menu shows no level). */
	public int combatLevel;
	public int resizeX = 128;
	public int resizeY = 128;
	/**
	 * getModel adds 64 to ambient and 850 to contrast when it lights the model.
	 */
	public int ambient;
	public int contrast;
	/** The head icon drawn above it; reads multiply by -1476543559; -1 for none. */
	public int categoryId = -1840503433;
	/**
	 * -1 for none; getImpostor tries the varbit first and uses the varp only when varbitId is -1.
	 */
	public int varbitId = -1;
	public int varpId = -1;
	/** The types this one turns into, by the value of the varbit or varp; the last one otherwise. */
	public int[] impostorIds;
	public boolean interactable = true;
	/** Its options are offered only to the player it follows. */
	public boolean attackable;
	/** Drawn in the first pass, before the other NPCs. */
	public boolean dynamic;
	public NodeHashTable params;

	ActorDefinition() {
	}

	public void decode(Buffer buffer, int dummy) {
		// Only opcode 0 ends the loop, so the stream must carry that terminator.
		while (true) {
			int opcode = buffer.readUnsignedByte(-1733914086);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(Buffer buffer, int opcode) {
		if (opcode == 1) {
			this.modelIds = readIds(buffer);
		} else if (opcode == 2) {
			this.name = buffer.readString(-820755116);
		} else if (opcode == 12) {
			this.size = buffer.readUnsignedByte(-1733914086) * 841191897;
		} else if (opcode == 13) {
			this.idleSequence = readSequence(buffer);
		} else if (opcode == 14) {
			this.walkSequence = readSequence(buffer);
		} else if (opcode == 15) {
			this.runSequence = readSequence(buffer);
		} else if (opcode == 16) {
			this.turnSequence = readSequence(buffer);
		} else if (opcode == 17) {
			// Opcode 17 writes the same walk field as opcode 16, then three more sequences, each
			// stored in its multiplied form.
			this.turnSequence = readSequence(buffer);
			this.turnLeftSequence = readSequence(buffer) * -253155301;
			this.walkSequenceDelay = readSequence(buffer) * -1155589333;
			this.turnRightSequence = readSequence(buffer) * -565592253;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = buffer.readString(-820755116);
			// Compared ignoring case, so any casing of the hidden label clears the slot.
			if (this.actions[opcode - 30].equalsIgnoreCase(Labels.hidden)) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			short[][] pairs = readPairs(buffer);
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 41) {
			short[][] pairs = readPairs(buffer);
			this.textureFrom = pairs[0];
			this.textureTo = pairs[1];
		} else if (opcode == 60) {
			this.headModelIds = readIds(buffer);
		} else if (opcode == 93) {
			this.visible = false;
		} else if (opcode == 95) {
			this.combatLevel = buffer.readUnsignedShort(0) * -179920555;
		} else if (opcode == 97) {
			this.resizeX = buffer.readUnsignedShort(0);
		} else if (opcode == 98) {
			this.resizeY = buffer.readUnsignedShort(0);
		} else if (opcode == 100) {
			this.ambient = buffer.readByte(0);
		} else if (opcode == 101) {
			this.contrast = buffer.readByte(0);
		} else if (opcode == 102) {
			this.categoryId = buffer.readUnsignedShort(0) * 1840503433;
		} else if (opcode == 103) {
			this.healthBarDuration = buffer.readUnsignedShort(0) * 1675451727;
		} else if (opcode == 99) {
			this.dynamic = true;
		} else if (opcode == 106) {
			this.varbitId = readSequence(buffer);
			this.varpId = readSequence(buffer);
			int count = buffer.readUnsignedByte(-1733914086);
			// count + 1 ids are read: a count byte of 2 gives three entries, the last being the
			// one getImpostor falls back to.
			this.impostorIds = new int[count + 1];
			for (int i = 0; i <= count; ++i) {
				this.impostorIds[i] = readSequence(buffer);
			}
		} else if (opcode == 107) {
			this.interactable = false;
		} else if (opcode == 109) {
			this.attackable = true;
		} else if (opcode == 249) {
			this.params = MapRegion.readParams(buffer, this.params, (byte) 39);
		}
	}

	static int[] readIds(Buffer buffer) {
		int count = buffer.readUnsignedByte(-1733914086);
		int[] ids = new int[count];
		for (int i = 0; i < count; ++i) {
			ids[i] = buffer.readUnsignedShort(0);
		}
		return ids;
	}

	/** A count byte, then count pairs of shorts: { from values, to values }. */
	static short[][] readPairs(Buffer buffer) {
		int count = buffer.readUnsignedByte(-1733914086);
		short[][] pairs = new short[2][count];
		for (int i = 0; i < count; ++i) {
			// The cast keeps the low 16 bits, so 65535 is stored as -1 and values above 32767 turn
			// negative.
			pairs[0][i] = (short) buffer.readUnsignedShort(0);
			pairs[1][i] = (short) buffer.readUnsignedShort(0);
		}
		return pairs;
	}

	/** Applies the recolour and retexture pairs (each pair of arrays may be null) to data. */
	static void recolor(ModelData data, short[] recolorFrom, short[] recolorTo, short[] textureFrom, short[] textureTo) {
		// Each to array is indexed up to its from array's length, so it must be at least as long;
		// readPairs always makes the two equal.
		if (recolorFrom != null) {
			for (int i = 0; i < recolorFrom.length; ++i) {
				data.recolor(recolorFrom[i], recolorTo[i]);
			}
		}
		if (textureFrom != null) {
			for (int i = 0; i < textureFrom.length; ++i) {
				data.retexture(textureFrom[i], textureTo[i]);
			}
		}
	}

	/** An unsigned short where 65535 means none (-1). */
	static int readSequence(Buffer buffer) {
		int value = buffer.readUnsignedShort(0);
		return value == 65535 ? -1 : value;
	}

	public void postDecode(int dummy) {
	}

	/**
	 * The type this one currently is: chosen by the varbit or else the varp value (values past
	 * the list take the last entry); null when that entry is -1.
	 */
	public ActorDefinition getImpostor(byte dummy) {
		// index stays -1 when neither varbit nor varp is set, which sends the choice to the last
		// entry.
		int index = -1;
		if (this.varbitId != -1) {
			index = ScrollSprite.resolveIndex(this.varbitId, 1121284615);
		} else if (this.varpId != -1) {
			// The varp value is read straight from the shared int array, indexed by varpId.
			index = SideIconsSprite.intBufferB[this.varpId];
		}
		int id;
		// Example with impostorIds {5, 9, -1}: index 0 gives 5, index 1 gives 9, and index 2, 7 or
		// -1 all give the last entry, -1, so the result is null. Requires impostorIds to be
		// non-null.
		if (index >= 0 && index < this.impostorIds.length - 1) {
			id = this.impostorIds[index];
		} else {
			id = this.impostorIds[this.impostorIds.length - 1];
		}
		// The returned type may itself transform; getModel and getBaseModel resolve it again on
		// that type.
		return id != -1 ? SequenceLoader.getObjectDefinition(id, 557421836) : null;
	}

	/** False while it is transformed into nothing. */
	public boolean isDrawn(int dummy) {
		// A plain type is always drawn; a transforming one only while its current entry is not -1.
		return this.impostorIds == null || this.getImpostor((byte) 0) != null;
	}

	ModelData loadParts(int[] ids) {
		// Every file is checked before any is decoded, so a partly loaded set never yields a
		// model; each id names a group whose file 0 is read, and tryLoadFile requests a missing
		// one so a later call can succeed.
		for (int i = 0; i < ids.length; ++i) {
			if (!modelArchive.tryLoadFile(ids[i], 0, (byte) -95)) {
				return null;
			}
		}
		ModelData[] parts = new ModelData[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			parts[i] = ModelData.tryLoad(modelArchive, ids[i], 0);
		}
		// One part is used as it is, several are merged; only the single-part case can leave data
		// null here.
		ModelData data = parts.length == 1 ? parts[0] : new ModelData(parts, parts.length);
		if (data == null) {
			return null;
		}
		recolor(data, this.recolorFrom, this.recolorTo, this.textureFrom, this.textureTo);
		return data;
	}

	/**
	 * The body in the pose of sequence at frame, and of movement at movementFrame where the
	 * sequence leaves parts to it; a transformed type draws as what it currently is. Null while
	 * model files are loading or when it turns into nothing.
	 */
	public Model getModel(Blitter sequence, int frame, Blitter movement, int movementFrame, int dummy) {
		if (this.impostorIds != null) {
			ActorDefinition impostor = this.getImpostor((byte) 0);
			return impostor == null ? null : impostor.getModel(sequence, frame, movement, movementFrame, dummy);
		}
		// Keyed by this type's own id; transforming types returned earlier, so their ids never
		// reach the cache.
		long key = (long) (this.id * -2036800067);
		Model model = (Model) modelCache.get(key);
		if (model == null) {
			// No models at all: nothing is cached, so every call returns null.
			if (this.modelIds == null) {
				return null;
			}
			ModelData data = this.loadParts(this.modelIds);
			if (data == null) {
				return null;
			}
			// Lighting happens once, before caching; the pose below is applied to this cached
			// model on every call.
			model = data.toModel(this.ambient + 64, this.contrast + 850, -30, -50, -30);
			modelCache.put(model, key);
		}
		Model posed;
		// With both animations, sequence and movement are combined; with one, only its frame is
		// used; with neither, the model goes through copyIntoSharedA unposed.
		if (sequence != null && movement != null) {
			posed = sequence.copy$applyTransformations(model, frame, movement, movementFrame, dummy);
		} else if (sequence != null) {
			posed = sequence.copy$transformActorModel(model, frame);
		} else if (movement != null) {
			posed = movement.copy$transformActorModel(model, movementFrame);
		} else {
			posed = model.copyIntoSharedA(true);
		}
		// resizeX is passed for the first and third axes and resizeY for the second; with 128 as
		// 1:1, a resizeX of 256 doubles the first and third.
		if (this.resizeX != 128 || this.resizeY != 128) {
			posed.scale(this.resizeX, this.resizeY, this.resizeX);
		}
		return posed;
	}

	/**
	 * The chat-head model data, for dialogue heads and interface models; null without one or
	 * while its files are loading.
	 */
	public ModelData getBaseModel(byte dummy) {
		if (this.impostorIds != null) {
			ActorDefinition impostor = this.getImpostor(dummy);
			return impostor == null ? null : impostor.getBaseModel(dummy);
		}
		// Chat-head data is not cached here, so each call runs loadParts again, recolours
		// included.
		return this.headModelIds == null ? null : this.loadParts(this.headModelIds);
	}

	public String getStringParam(int key, String defaultValue, int dummy) {
		return AbstractRasterizer.getStringParam(this.params, key, defaultValue, (byte) 127);
	}

	public int getIntParam(int key, int defaultValue, int dummy) {
		return DefaultHolder.getParamOrDefault(this.params, key, defaultValue, -1104964627);
	}
}
