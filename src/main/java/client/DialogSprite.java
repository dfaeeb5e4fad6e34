/*
 * Holds one definition decoded from an opcode stream and builds scene models from it. decode feeds
 * each opcode to decodeOpcode until a zero byte, and postDecode then derives ambient and
 * contourShade when no opcode set them. buildModel loads the raw ModelData for a type (or merges
 * all ids for type 10) through modelDataCache, then applies orientation, recolours, retextures,
 * resize and translate on a copy. getModel, getModelNoTransform and getSpriteOrModel cache the lit
 * result by id, orientation and type and may contour it to terrain. getTransformedDef picks an
 * alternate definition from a varbit or varp value, and the static lookup casts a pick ray from
 * the pointer through the camera.
 */
package client;

public class DialogSprite extends HashNode {
	public static Archive2 archive2;

	public static int[] metadataIds;

	public static int metadataCount;

	public static boolean isMembers;

	/** The camera pitch, 128 to 383; reads multiply by -1225809547. */
	public static int varpCount;

	/** The widget under the pointer this frame, or null. */
	public static Widget mouseOverWidget;

	/** A 256-entry colour table, rebuilt for the current brightness. */
	public static int[] varpIndices;

	/** When set, every object is loaded without clipping: walkable and letting projectiles by. */
	public static boolean disableShadow;

	public static Sprite sprite;

	/**
	 * Shortest and longest wait, in cycles, between two plays of the object's random ambient
	 * sounds (opcode 79); reads multiply by -1951119263 and -1928139187.
	 */
	public int frameLength;
	public int duration;

	public NodeHashTable params;

	public static ListNode listNode;

	public String name;

	public int category;

	public int modelScaleX;

	public int size;

	public boolean shadowEnabled;

	public int baseContouredGround;

	public boolean isSpriteMode;

	public boolean occludes;

	public int idleAnim;

	public int modelHeight;

	public int resizeX;

	public int resizeY;

	public int[] modelIds;

	public int[] extraModelIds;

	public int[] modelTypes;

	public int modelScaleY;

	public short[] recolorFrom;

	public short[] recolorTo;

	public short[] retextureFrom;

	public short[] retextureTo;

	public String[] actions;

	public int boughtMorphId;

	public int boughtItemIds;

	public boolean isFlipped;

	public boolean castsShadow;

	public int translateX;

	public int translateY;

	public int translateZ;

	public int rotateX;

	public int rotateY;

	public int rotateZ;

	public boolean keepInLowDetail;

	public boolean isTransparent;

	public int contourShade;

	public int skyColor;

	public int ambient;

	public int varbitId;

	public int varpId;

	public int morphBaseId;

	public int morphCount;

	public int morphVarbit;

	public int morphVarp;

	public boolean randomizeAnimStart;

	public int id;

	public static LruCache modelCache;

	public static LruCache modelDataCache;

	public static LruCache spriteCache;

	public static LruCache renderCache;

	public int[] alternateModelIds;

	public static Widget cacheWidget;

	public static ModelData[] tempModelsArr;

	/**
	 * Several int fields are kept multiplied by a fixed constant, so their defaults appear here in
	 * that stored form; opcodes that reset a field to its default (idleAnim, varbitId, varpId on
	 * 65535) write these same stored values.
	 */
	DialogSprite() {
		this.name = Labels.nullText;
		this.modelScaleX = 1;
		this.modelScaleY = 1;
		this.modelHeight = 1863534878;
		this.shadowEnabled = true;
		this.ambient = 1574835399;
		this.baseContouredGround = -1;
		this.isSpriteMode = false;
		this.occludes = false;
		this.idleAnim = -386762257;
		this.size = -277352304;
		this.resizeX = 0;
		this.resizeY = 0;
		// Five slots, filled by opcodes 30 to 34; postDecode scans all five.
		this.actions = new String[5];
		this.skyColor = 601017775;
		this.boughtMorphId = -622201965;
		this.isFlipped = false;
		this.castsShadow = true;
		this.translateX = 1399128192;
		this.translateY = 1063622272;
		this.translateZ = -299934848;
		this.rotateX = 0;
		this.rotateY = 0;
		this.rotateZ = 0;
		this.keepInLowDetail = false;
		this.isTransparent = false;
		this.contourShade = -1297614367;
		this.varbitId = 152608025;
		this.varpId = 337174301;
		this.morphBaseId = -247105581;
		this.morphCount = 0;
		this.morphVarbit = 0;
		this.morphVarp = 0;
	}

	/**
	 * Each non-zero opcode reads only its own operands, so an opcode with no branch reads nothing
	 * and the next byte is taken as an opcode. postDecode is not called from here.
	 */
	public void decode(Buffer buffer, int dummy) {
		while (true) {
			int opcode = buffer.readUnsignedByte(-1811795086);
			if (opcode == 0) {
				break;
			}

			this.decodeOpcode(buffer, opcode, 2044407602);
		}
	}

	public void decodeOpcode(Buffer src, int opcode,
			int dummy2) {
		if (opcode == 1) {
			// Opcode 1 gives count pairs of model id and type byte. The list is stored only when
			// none was decoded yet or isMembers is set; otherwise position is moved on and the
			// entries are not kept.
			int count = (src.readUnsignedByte(-1792165003));
			if (count > 0) {
				if (this.modelIds == null
				        || DialogSprite.isMembers) {
					this.modelTypes = new int[count];
					this.modelIds = new int[count];
					for (int i = 0; i < count; ++i) {
						this.modelIds[i] = src
						    .readUnsignedShort((byte) 19);
						this.modelTypes[i] = (src
						    .readUnsignedByte(-2088319004));
					}
				} else {
					src.position += (count * 764050195);
				}
			}
		} else if (opcode == 2)
			this.name = (src.readString((-820755116)));
		else if (opcode == 5) {
			// Like opcode 1 but with ids only; modelTypes is cleared, so buildModel later serves
			// only type 10 and merges every id.
			int count = (src.readUnsignedByte((-2133712753)));
			if (count > 0) {
				if (this.modelIds == null
				        || DialogSprite.isMembers) {
					this.modelTypes = null;
					this.modelIds = new int[count];
					for (int i = 0; i < count; ++i)
						this.modelIds[i] = (src
						    .readUnsignedShort((byte) 19));
				} else
					src.position += (1941022562 * count);
			}
		} else if (opcode == 14)
			this.modelScaleX = (src.readUnsignedByte(-1667204477));
		else if (opcode == 15)
			this.modelScaleY = (src.readUnsignedByte((-1778792956)));
		else if (opcode == 17) {
			// Opcode 17 clears both modelHeight and shadowEnabled, while opcode 18 clears only
			// shadowEnabled.
			this.modelHeight = 0;
			this.shadowEnabled = false;
		} else if (opcode == 18)
			this.shadowEnabled = false;
		else if (opcode == 19)
			this.ambient = ((src.readUnsignedByte((-1748139296))) * -1574835399);
		else if (opcode == 21)
			this.baseContouredGround = 0;
		else if (opcode == 22)
			this.isSpriteMode = true;
		else if (opcode == 23)
			this.occludes = true;
		else if (opcode == 24) {
			this.idleAnim = ((386762257 * src
			    .readUnsignedShort((byte) 19)));
			// A read of 65535 puts idleAnim back to the constructor default.
			if (((-1847186703) * this.idleAnim) == 65535)
				this.idleAnim = -386762257;
		} else if (opcode == 27)
			this.modelHeight = -1215716209;
		else if (opcode == 28)
			this.size = (251100937 * (src.readUnsignedByte(-2086009990)));
		else if (opcode == 29)
			this.resizeX = ((1368566429) * (src
			    .readByte((-2109596594))));
		else if (opcode == 39)
			this.resizeY = ((-1309219283) * (src
			    .readByte((-2105859719))));
		else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = (src
			    .readString((-820755116)));
			// An action equal to Labels.hidden, ignoring case, is dropped to null, and postDecode
			// treats a null slot as no action.
			if (this.actions[opcode - 30].equalsIgnoreCase(Labels.hidden))
				this.actions[opcode - 30] = null;
		} else if (opcode == 40) {
			// The first short of each pair goes to recolorTo and the second to recolorFrom,
			// matching the argument order of model.recolor in buildModel. A count of zero still
			// leaves empty non-null arrays, so buildModel's ModelData copy is told colours change.
			int count = (src.readUnsignedByte((-1740347706)));
			this.recolorTo = new short[count];
			this.recolorFrom = new short[count];
			for (int i = 0; i < count; ++i) {
				this.recolorTo[i] = ((short) (src
				    .readUnsignedShort((byte) 19)));
				this.recolorFrom[i] = ((short) (src
				    .readUnsignedShort((byte) 19)));
			}
		} else if (opcode == 41) {
			int count = (src.readUnsignedByte((-1691847583)));
			this.retextureTo = new short[count];
			this.retextureFrom = new short[count];
			for (int i = 0; i < count; ++i) {
				this.retextureTo[i] = ((short) (src
				    .readUnsignedShort((byte) 19)));
				this.retextureFrom[i] = ((short) (src
				    .readUnsignedShort((byte) 19)));
			}
		} else if (opcode == 61)
			this.category = (src
			    .readUnsignedShort((byte) 19));
		else if (opcode == 62)
			this.isFlipped = true;
		else if (opcode == 64)
			this.castsShadow = false;
		else if (opcode == 65)
			this.translateX = (-156841471) * (src
			    .readUnsignedShort((byte) 19));
		else if (opcode == 66)
			this.translateY = (-1300313299) * (src
			    .readUnsignedShort((byte) 19));
		else if (opcode == 67)
			this.translateZ = (366755511) * (src
			    .readUnsignedShort((byte) 19));
		else if (opcode == 68)
			this.boughtMorphId = (622201965 * src
			    .readUnsignedShort((byte) 19));
		else if (opcode == 69)
			src.readUnsignedByte((-2063622836));
		else if (opcode == 70)
			this.rotateX = ((227173785)
			    * (src.readShort((2140517096))));
		else if (opcode == 71)
			this.rotateY = ((1472873415)
			    * (src.readShort((2133504285))));
		else if (opcode == 72)
			this.rotateZ = ((-1961416817)
			    * (src.readShort((2132201133))));
		else if (opcode == 73)
			this.keepInLowDetail = true;
		else if (opcode == 74)
			this.isTransparent = true;
		else if (opcode == 75)
			this.contourShade = (1297614367
			    * (src.readUnsignedByte((-1826072607))));
		else if (opcode == 77 || opcode == 92) {
			// Opcodes 77 and 92 read a varbit id, then a varp id (65535 resets each to its
			// default), for 92 also a fallback id, then a count byte and count + 1 alternate ids,
			// each 65535 becoming -1.
			this.varbitId = ((src
			    .readUnsignedShort((byte) 19)) * -152608025);
			if ((-865693481 * this.varbitId) == 65535)
				this.varbitId = 152608025;
			this.varpId = ((-337174301)
			    * (src.readUnsignedShort((byte) 19)));
			if (((-1663884085) * this.varpId) == 65535)
				this.varpId = 337174301;
			int dummy3;
			if (opcode == 92)
				dummy3 = (src.readUnsignedShort((byte) 19));
			else
				dummy3 = 65535;
			if (dummy3 == 65535)
				dummy3 = -1;
			int count = (src.readUnsignedByte((-2084832443)));
			// Two spare slots: count + 1 read ids plus the fallback at the end. Example: count 2
			// reads ids into slots 0 to 2 and opcode 77 puts -1 in slot 3.
			this.alternateModelIds = new int[2 + count];
			for (int i = 0; i <= count; ++i) {
				this.alternateModelIds[i] = (src
				    .readUnsignedShort((byte) 19));
				if (65535 == (this.alternateModelIds[i]))
					this.alternateModelIds[i] = -1;
			}

			this.alternateModelIds[count + 1] = dummy3;
		} else if (opcode == 78) {
			// hasAnyOverride tests morphBaseId and extraModelIds, which opcodes 78 and 79 set.
			this.morphBaseId = ((src
			    .readUnsignedShort((byte) 19)) * 247105581);
			this.morphCount = ((-652884167)
			    * (src.readUnsignedByte((-1842096178))));
		} else if (opcode == 79) {
			this.frameLength = ((src
			    .readUnsignedShort((byte) 19)) * -932947039);
			this.duration = ((-1581254011)
			    * (src.readUnsignedShort((byte) 19)));
			this.morphCount = ((-652884167)
			    * (src.readUnsignedByte((-1771350723))));
			// A count of zero leaves an empty non-null extraModelIds, which hasAnyOverride still
			// counts as set.
			int count = (src.readUnsignedByte((-2122275181)));
			this.extraModelIds = new int[count];
			for (int i = 0; i < count; ++i)
				this.extraModelIds[i] = src
				    .readUnsignedShort((byte) 19);
		} else if (opcode == 81)
			this.baseContouredGround = (src
			    .readUnsignedByte((-2051701789)));
		else if (opcode == 82)
			this.skyColor = -601017775 * (src
			    .readUnsignedShort((byte) 19));
		else if (opcode == 89) {
			this.randomizeAnimStart = true;
		} else if (opcode == 249) {
			// The current params table is passed in and replaced by whatever readParams returns;
			// getStringParam and getIntParam read it.
			this.params = MapRegion.readParams(src,
			    this.params, (byte) 39);
		}
	}

	/**
	 * When ambient reads as -1 it is derived: set to the value opcode 19 writes for a byte of 1
	 * when models exist with no types or a first type of 10, or when any action is non-null, and
	 * otherwise 0.
	 */
	public void postDecode(int dummy) {
		if (-274361591 * this.ambient == -1) {
			this.ambient = 0;
			if (this.modelIds != null && (this.modelTypes == null
			        || this.modelTypes[0] == 10))
				this.ambient = -1574835399;

			for (int i = 0; i < 5; ++i) {
				if (this.actions[i] != null) {
					this.ambient = -1574835399;
					break;
				}
			}
		}

		// An unset contourShade becomes the stored form of 1 when modelHeight is non-zero and of 0
		// otherwise, the same values opcode 75 writes for those bytes.
		if (this.contourShade * -1465256481 == -1){
			this.contourShade = (1297614367)
			    * (this.modelHeight
			        * -1870464401 != 0 ? 1 : 0);
		}
	}

	/**
	 * With alternates present, only their loaded definitions are tested and this definition's own
	 * morph fields are ignored; -1 entries are skipped, and no match gives false.
	 */
	public boolean hasAnyOverride(int dummy) {
		if (this.alternateModelIds != null) {
			for (int i = 0; i < this.alternateModelIds.length; ++i)
				if (this.alternateModelIds[i] != -1) {
					DialogSprite def = UsernameHistory.loadActorType(
					    this.alternateModelIds[i], (byte) 8);
					if (def.morphBaseId
					        * 1801521061 != -1
					        || def.extraModelIds != null)
						return true;
				}

			return false;
		} else
			return this.morphBaseId
			    * 1801521061 != -1
			    || this.extraModelIds != null;
	}

	/**
	 * Assumes alternateModelIds was set by opcode 77 or 92. The index comes from the varbit, else
	 * the varp value in SideIconsSprite.intBufferB, else stays -1.
	 */
	public DialogSprite getTransformedDef(byte dummy) {
		int transformIndex = -1;
		if (this.varbitId * -865693481 != -1)
			transformIndex = ScrollSprite.resolveIndex(
					this.varbitId * -865693481, (1411484537));
		else if (this.varpId * -1663884085 != -1)
			transformIndex = SideIconsSprite.intBufferB[this.varpId
			    * -1663884085];
		// Only indices 0 to length - 2 select a read alternate; negative or larger values take the
		// fallback slot. Example: alternates {5, -1, 7, -1}: index 2 gives 7, while index 3 or 9
		// gives the last slot's -1, so null is returned.
		if (transformIndex >= 0
		        && transformIndex < this.alternateModelIds.length - 1)
			transformIndex = this.alternateModelIds[transformIndex];
		else
			transformIndex = this.alternateModelIds[this.alternateModelIds.length
			    - 1];
		return transformIndex != -1
		    ? UsernameHistory.loadActorType(transformIndex, (byte) 8)
		    : null;
	}

	public String getStringParam(int dummy, String defaultValue,
			int dummy2) {
		// The first argument is passed on as the param key.
		return AbstractRasterizer.getStringParam(this.params, dummy,
		    defaultValue, (byte) 32);
	}

	public int getIntParam(int key, int defaultValue, int dummy) {
		return DefaultHolder.getParamOrDefault(this.params, key,
		    defaultValue, -1104964627);
	}

	public boolean areModelsReady(int dummy) {
		if (this.modelIds == null)
			return true;
		// &= does not short-circuit, so isFileReady runs for every id even after one is not ready;
		// ids are masked to 16 bits because cache keys above 65535 mark mirrored copies.
		boolean bReady = true;
		for (int i = 0; i < this.modelIds.length; ++i)
			bReady &= (Archive2.modelArchive.isFileReady(
			    this.modelIds[i] & 0xffff, 0, (byte) 25));
		return bReady;
	}

	/**
	 * dummy is compared as a model type. With types, only the first entry of that type is checked
	 * and no match gives true; without types, only type 10 checks every id, and other types give
	 * true.
	 */
	public boolean isModelAvailable(int dummy, byte dummy2) {
		boolean bAvailable = true;
		if (this.modelTypes != null) {
			for (int i = 0; i < this.modelTypes.length; ++i)
				if (this.modelTypes[i] == dummy) {
					bAvailable &= (Archive2.modelArchive
					    .isFileReady(
					        this.modelIds[i] & 0xffff, 0,
					        (byte) 45));
					break;
				}
		} else if (this.modelIds != null && dummy == 10) {
			for (int i = 0; i < this.modelIds.length; ++i)
				bAvailable &= (Archive2.modelArchive.isFileReady(
				    this.modelIds[i] & 0xffff, 0, (byte) 74));
		}
		return bAvailable;
	}

	/**
	 * Returns null when the type has no model or a load fails; failed loads are not cached, so a
	 * later call tries again.
	 */
	public ModelData buildModel(int type, int orientation, int dummy) {
		boolean bFlip;
		ModelData baseModel;
		if (this.modelTypes != null) {
			int index = -1;
			for (int i = 0; i < this.modelTypes.length; ++i)
				if (this.modelTypes[i] == type) {
					index = i;
					break;
				}

			if (index == -1)
				return null;
			int modelId = this.modelIds[index];
			// Mirroring is isFlipped XOR orientation above 3. A mirrored copy is cached under id +
			// 65536 so it never replaces the plain model, and the id is masked back to 16 bits for
			// loading.
			bFlip = (this.isFlipped) ^ orientation > 3;
			if (bFlip)
				modelId += 65536;
			baseModel = (ModelData) DialogSprite.modelDataCache.find(modelId);
			if (baseModel == null) {
				baseModel = ModelData.tryLoad(
				    Archive2.modelArchive, modelId & 0xffff, 0);
				if (baseModel == null)
					return null;
				if (bFlip)
					baseModel.mirror();
				DialogSprite.modelDataCache.insert(baseModel, modelId);
			}
		} else {
			if (type != 10)
				return null;
			if (this.modelIds == null)
				return null;
			bFlip = this.isFlipped;
			if (type == 2 && orientation > 3)
				bFlip = !bFlip;

			int count = this.modelIds.length;
			baseModel = null;
			for (int i = 0; i < count; ++i) {
				int modelId = this.modelIds[i];
				if (bFlip)
					modelId += 65536;
				baseModel = (ModelData) DialogSprite.modelDataCache.find(modelId);
				if (baseModel == null) {
					baseModel = ModelData.tryLoad(
					    Archive2.modelArchive, modelId & 0xffff, 0);
					if (baseModel == null)
						return null;
					if (bFlip)
						baseModel.mirror();
					DialogSprite.modelDataCache.insert(baseModel, modelId);
				}

				// Parts go into the shared four-slot tempModelsArr and are merged after the loop;
				// a single id uses its cached ModelData directly as the base.
				if (count > 1)
					DialogSprite.tempModelsArr[i] = baseModel;
			}

			if (count > 1)
				baseModel = new ModelData(DialogSprite.tempModelsArr,
				    count);

		}
		// resize runs only when a scale reads other than 128, and translate only when an offset is
		// non-zero.
		boolean bCopy = this.translateX
		        * -1195559423 != 128
		        || this.translateY
		            * -694502235 != 128
		        || this.translateZ
		            * -1651572985 != 128;
		boolean hasOffset = this.rotateX
		        * 1416830633 != 0
		        || this.rotateY
		            * 794594807 != 0
		        || this.rotateZ
		            * 689444719 != 0;
		// Each flag is true exactly when the matching later step will not touch the copy: no
		// resize, translate or orientation; recolorTo null; retextureTo null.
		ModelData model = new ModelData(baseModel, !bCopy
		        && !hasOffset
		        && 0 == orientation,
		        null == this.recolorTo, null == this.retextureTo,
		        true);
		// Type 4 with orientation above 3 gets an extra turn of 256 and an offset before the
		// quarter turns. Example: orientation 5 mirrors (when isFlipped is false), then 5 & 3 = 1
		// applies rotate90.
		if (type == 4 && orientation > 3) {
			model.rotate(256);
			model.translate(45, 0, -45);
		}

		orientation &= 0x3;
		if (orientation == 1)
			model.rotate90();
		else if (orientation == 2)
			model.rotate180();
		else if (orientation == 3)
			model.rotate270();

		if (this.recolorTo != null) {
			for (int i = 0; i
			    < this.recolorTo.length; ++i)
				model.recolor(this.recolorTo[i],
				    this.recolorFrom[i]);

		}
		if (this.retextureTo != null) {
			for (int i = 0; i
			    < this.retextureTo.length; ++i)
				model.retexture(this.retextureTo[i],
				    this.retextureFrom[i]);

		}
		if (bCopy)
			model.resize(this.translateX
			    * -1195559423, this.translateY
			        * -694502235, this.translateZ
			            * -1651572985);

		if (hasOffset)
			model.translate(this.rotateX
			    * 1416830633, this.rotateY
			        * 794594807, this.rotateZ
			            * 689444719);

		return model;
	}

	/**
	 * Example key: id 7, orientation 2, type 10 with types present gives 7168 + 2 + 80 = 7250;
	 * without types the type is left out, because only type 10 can be built then.
	 */
	public Model getModel(int type, int orientation,
			int[][] heights, int sceneX, int sceneHeight, int sceneY,
			Blitter tileBlitter, int frame, int dummy4) {
		// cache key combines the definition id, orientation and type
		long key;
		if (this.modelTypes == null)
			key = (this.id << 10) + orientation;
		else
			key = (this.id << 10) + orientation
			    + (type << 3);
		Model model = (Model) DialogSprite.renderCache.find(key);
		if (model == null) {
			ModelData modelData = this.buildModel(type, orientation,
			    (429290706));
			if (modelData == null)
				return null;

			// The lit Model is stored in renderCache, which getModelNoTransform shares under the
			// same keys.
			model = modelData
			    .toModel(64 + this.resizeX
			        * -1683412043, 768 + this.resizeY
			            * 830521629, -50, -10, -50);
			DialogSprite.renderCache.insert(model, key);
		}
		// With neither a blitter nor contouring, the cached Model itself is returned and callers
		// share it; otherwise the blitter's transform or copyIntoSharedA supplies the model that
		// is contoured and returned.
		if (tileBlitter != null || this.baseContouredGround != -1) {
			Model copiedModel = null;
			if (tileBlitter != null)
				copiedModel = tileBlitter.copy$transformObjectModel(model, frame, orientation);
			else
				copiedModel = model.copyIntoSharedA(true);

			if (this.baseContouredGround >= 0)
				copiedModel = copiedModel.shadeOnTerrain(heights,
				    sceneX, sceneHeight, sceneY, false,
				    ((this.baseContouredGround)));

			model = copiedModel;
		}
		return model;
	}

	public Model getModelNoTransform(int type, int orientation,
			int[][] heights, int sceneX, int sceneHeight, int sceneY,
			int dummy5) {
		Model cached = null;
		long key;
		if (this.modelTypes == null)
			key = (this.id << 10) + orientation;
		else
			key = (this.id << 10) + orientation
			    + (type << 3);
		cached = (Model) DialogSprite.renderCache.find(key);
		if (cached == null) {
			ModelData def = this.buildModel(type, orientation,
			    (1595795429));
			if (def == null)
				return null;
			cached = def.toModel(
			    64 + this.resizeX * -1683412043,
			    768 + this.resizeY * 830521629, -50, -10, -50);
			DialogSprite.renderCache.insert(cached, key);
		}

		Model result = cached;
		// Same cache and key as getModel, with no blitter step; contouring passes true where
		// getModel passes false.
		if (this.baseContouredGround >= 0)
			result = cached.shadeOnTerrain(heights, sceneX, sceneHeight,
			    sceneY, true, (this.baseContouredGround));

		return result;
	}

	public CachedModelNode getSpriteOrModel(int type,
			int orientation, int[][] heights, int sceneX, int sceneHeight,
			int sceneY, int dummy4) {
		long key;
		if (this.modelTypes == null)
			key = (this.id << 10) + orientation;
		else
			key = (this.id << 10) + orientation
			    + (type << 3);
		// spriteCache holds a lit Model in normal mode. In sprite mode it holds a ModelData with the
		// light parameters stored on it, and that entry is copied before use so contouring leaves
		// the cached one untouched.
		Object cached = (CachedModelNode) DialogSprite.spriteCache
		    .find(key);
		if (cached == null) {
			cached = this.buildModel(type, orientation,
			    (-981450305));
			if (cached == null)
				return null;
			if (!this.isSpriteMode)
				cached = ((ModelData) cached)
				    .toModel(64 + this.resizeX
				        * -1683412043, 768 + this.resizeY
				            * 830521629, -50, -10, -50);
			else {
				((ModelData) cached).translateX = ((short) (64
				    + this.resizeX
				        * -1683412043));
				((ModelData) cached).translateY = ((short) (768
				    + this.resizeY * 830521629));
				((ModelData) cached).updateLighting();
			}
			DialogSprite.spriteCache
			    .insert((HashNode) cached, key);
		}

		if (this.isSpriteMode)
			cached = ((ModelData) cached).copy();

		if (this.baseContouredGround >= 0) {
			// Model results use shadeOnTerrain and ModelData copies use contour.
			if (cached instanceof Model)
				cached = ((Model) cached).shadeOnTerrain(heights,
				    sceneX, sceneHeight, sceneY, true,
				    ((this.baseContouredGround)));
			else if (cached instanceof ModelData)
				cached = ((ModelData) cached).contour(heights,
				    sceneX, sceneHeight, sceneY, true,
				    ((this.baseContouredGround)));
		}
		return ((CachedModelNode) cached);
	}

	static {
		modelCache = new LruCache(4096, (String) null);
		modelDataCache = new LruCache(500, (String) null);
		spriteCache = new LruCache(128, (String) null);
		renderCache = new LruCache(128, (String) null);
		// Scratch shared by every buildModel call that merges several ids.
		tempModelsArr = new ModelData[4];
	}

	/**
	 * Casts the pick ray of TextEditorBase.canReach (each scene draw, Camera.drawScene, casts it
	 * anew) for the pointer (ConfigTable.targetX/Y) through
	 * the rasterizer's projection: the segment from depth 50 to depth 3500 (the depths models are
	 * drawn between), turned back by the scene camera's pitch and yaw into camera-relative world
	 * space. It stores the segment's midpoint, its half vector (direction) and the half vector's
	 * absolute values (half extents), each times the inverse of the constant its reads use.
	 */
	public static void lookup(AbstractRasterizer rasterizer, int dummy) {
		int zoom = rasterizer.baseValue * -1534891189;
		// With a zero zoom nothing is written and the earlier ray values stay.
		if (zoom == 0) {
			return;
		}
		int screenX = ConfigTable.targetX * -1634595165 - rasterizer.centerX * -1276306903;
		int screenY = ConfigTable.targetY * -1688918025 - rasterizer.centerY * 1604212079;
		int pitchSin = SceneTileArrays.sinTable[Camera.cameraPitch];
		int pitchCos = SceneTileArrays.cosTable[Camera.cameraPitch];
		int yawSin = SceneTileArrays.sinTable[Camera.cameraYaw];
		int yawCos = SceneTileArrays.cosTable[Camera.cameraYaw];
		int[] near = unproject(screenX, screenY, 50, zoom, pitchSin, pitchCos, yawSin, yawCos);
		int[] far = unproject(screenX, screenY, 3500, zoom, pitchSin, pitchCos, yawSin, yawCos);
		// Integer halves truncate toward zero. Example: near x 10 and far x 710 give halfX 350 and
		// a midpoint x of 360.
		int halfX = (far[0] - near[0]) / 2;
		int halfY = (far[1] - near[1]) / 2;
		int halfZ = (far[2] - near[2]) / 2;
		TextEditorBase.startX = (near[0] + halfX) * 1719454395;
		TextEditorBase.startY = (near[1] + halfY) * 1905077589;
		TextEditorBase.startZ = (near[2] + halfZ) * -1042854523;
		TextEditorBase.directionX = halfX * 125888211;
		TextEditorBase.directionY = halfY * 1235054531;
		TextEditorBase.directionZ = halfZ * 175330689;
		TextEditorBase.halfExtentX = Math.abs(halfX) * -140363489;
		TextEditorBase.halfExtentY = Math.abs(halfY) * 528655611;
		TextEditorBase.halfExtentZ = Math.abs(halfZ) * 2024351741;
	}

	/**
	 * The camera-relative world point at the given depth under a screen point (relative to the
	 * view centre): the inverse of the model renderers' yaw-then-pitch view rotation.
	 */
	static int[] unproject(int screenX, int screenY, int depth, int zoom, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		// Screen offsets scale with depth over zoom; example: screenX 100 at depth 3500 and zoom
		// 500 gives 700. Pitch is undone about the x axis, then yaw about the y axis, and >> 16
		// drops the tables' fixed-point scale.
		int viewX = screenX * depth / zoom;
		int viewY = screenY * depth / zoom;
		int rotatedZ = depth * pitchCos - viewY * pitchSin >> 16;
		int y = viewY * pitchCos + depth * pitchSin >> 16;
		int x = viewX * yawCos - rotatedZ * yawSin >> 16;
		int z = viewX * yawSin + rotatedZ * yawCos >> 16;
		return new int[]{x, y, z};
	}
}
