/*
 * decode fills the fields from one buffer until opcode 0. getModel builds the recoloured, lit
 * model once per id into modelCache. On every call it takes a copy, either animated by the
 * sequence or plain, and scales and turns that copy rather than the cached model.
 */
package client;

/**
 * A spot animation: a model shown on an actor or a tile for the length of a sequence (group 13 of
 * the config archive). Its lit model is cached by id; each call animates a shared copy.
 */
public class KitDefinition extends HashNode {

	public static LruCache cache = new LruCache(64, (String) null);
	public static LruCache modelCache = new LruCache(30, (String) null);

	/** The definition id; reads multiply by -1501852285. */
	public int id;
	public int modelId;
	/** The sequence that animates the model, or -1 for a still model. */
	public int sequence = -1;
	public short[] recolorFrom;
	public short[] recolorTo;
	public short[] textureFrom;
	public short[] textureTo;
	/** Scale of the width and depth, 128 for unscaled. */
	public int resizeXY = 128;
	/** Scale of the height, 128 for unscaled. */
	public int resizeZ = 128;
	/** Turn of the model: 0, 90, 180 or 270 degrees. */
	public int orientation;
	public int ambient;
	public int contrast;

	KitDefinition() {
	}

	/**
	 * Reads opcodes until 0: 1 model, 2 sequence, 4 width scale, 5 height scale, 6 orientation
	 * (unsigned shorts, 65535 for no sequence); 7 ambient, 8 contrast (unsigned bytes); 40 recolours and 41 retextures
	 * (a count byte, then pairs of shorts).
	 */
	public void decode(Buffer buffer, int dummy) {
		while (true) {
			int opcode = buffer.readUnsignedByte(-1733914086);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.modelId = buffer.readUnsignedShort(0);
			} else if (opcode == 2) {
				this.sequence = buffer.readUnsignedShort(0);
				if (this.sequence == 65535) {
					this.sequence = -1;
				}
			} else if (opcode == 4) {
				this.resizeXY = buffer.readUnsignedShort(0);
			} else if (opcode == 5) {
				this.resizeZ = buffer.readUnsignedShort(0);
			} else if (opcode == 6) {
				this.orientation = buffer.readUnsignedShort(0);
			} else if (opcode == 7) {
				this.ambient = buffer.readUnsignedByte(-1733914086);
			} else if (opcode == 8) {
				this.contrast = buffer.readUnsignedByte(-1733914086);
			} else if (opcode == 40) {
				short[][] pairs = ActorDefinition.readPairs(buffer);
				this.recolorFrom = pairs[0];
				this.recolorTo = pairs[1];
			} else if (opcode == 41) {
				short[][] pairs = ActorDefinition.readPairs(buffer);
				this.textureFrom = pairs[0];
				this.textureTo = pairs[1];
			}
		}
	}

	/**
	 * The model at frame of the sequence (-1, or no sequence: the model as it is), scaled and
	 * turned; null while the model file is not loaded.
	 */
	public Model getModel(int frame, int dummy) {
		// The key is the id alone: the decoded recolours shape the cached model, while frame,
		// scale and turn are applied on each call.
		long key = (long) (this.id * -1501852285);
		Model model = (Model) modelCache.get(key);
		if (model == null) {
			ModelData data = ModelData.tryLoad(ItemDefinition.modelIndex, this.modelId, 0);
			if (data == null) {
				// A model file that is not loaded yet leaves nothing cached, so a later call tries
				// again.
				return null;
			}
			ActorDefinition.recolor(data, this.recolorFrom, this.recolorTo, this.textureFrom, this.textureTo);
			// ambient and contrast are offsets: with both at 0 the model is lit at 64 and 850. The
			// three fixed arguments are the same for every definition.
			model = data.toModel(this.ambient + 64, this.contrast + 850, -30, -50, -30);
			modelCache.put(model, key);
		}
		Model copy;
		// This needs both a sequence and a frame other than -1; otherwise the still model is
		// copied.
		if (this.sequence != -1 && frame != -1) {
			copy = RenderWorker.getSequence(this.sequence, 1935466583).copy$transformActorModel(model, frame);
		} else {
			copy = model.copyIntoSharedA(true);
		}
		if (this.resizeXY != 128 || this.resizeZ != 128) {
			copy.scale(this.resizeXY, this.resizeZ, this.resizeXY);
		}
		// Any other orientation, such as 0 or 45, leaves the copy as it is.
		if (this.orientation == 90) {
			copy.rotateQuarter();
		} else if (this.orientation == 180) {
			copy.rotateHalf();
		} else if (this.orientation == 270) {
			copy.rotateThreeQuarter();
		}
		return copy;
	}
}
