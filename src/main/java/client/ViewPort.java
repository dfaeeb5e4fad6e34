/*
 * Holds a definition decoded from an opcode stream: sprite and model ids, numeric fields, a
 * description with a %1 placeholder, and an optional table that picks another definition by a
 * variable's value. load decodes each id once into sharedCache. The getters turn a stored id into
 * a SpriteFrame or Font and cache successful loads in modelCache or spriteCache. The file also
 * carries static helpers that set other classes' fields, add caches to a collection and look up
 * floor colours.
 */
package client;

import java.util.Collection;

public class ViewPort extends HashNode {

	public static Archive2 indexStore;
	public static int lastIndex;
	public static int lastCount;
	/** The item or object a menu action last picked, stored times -234170829's inverse. */
	public static int cachedTotal;
	public static LruCache sharedCache = new LruCache(64, null);
	public static LruCache modelCache = new LruCache(64, null);
	public static LruCache spriteCache = new LruCache(20, null);
	public int[] modelIds;
	public int spriteId;
	public int sizeX;
	public int sizeY;
	public int secondaryModelId;
	public int fourthModelId;
	public int thirdModelId;
	public int modelId;
	public int width;
	public int height;
	public int offsetY;
	public int ambient;
	public int rotation;
	public int transformVarpA;
	public int transformVarpB;
	public String description;

	/**
	 * Fields start at stored defaults that opcodes overwrite. When the stream holds 65535, opcodes
	 * 17 and 18 reset the two varp fields to these same constructor values.
	 */
	ViewPort() {
		this.spriteId = 1893063715;
		this.sizeX = -1990028383;
		this.sizeY = 798077098;
		this.secondaryModelId = 1281140739;
		this.fourthModelId = 1121851627;
		this.thirdModelId = 765874111;
		this.modelId = -1734398811;
		this.width = 0;
		this.height = 0;
		this.offsetY = -472719207;
		this.description = "";
		this.rotation = 1731766245;
		this.ambient = 0;
		this.transformVarpA = 1470876903;
		this.transformVarpB = 601119537;
	}

	/**
	 * A negative id yields null. On a cache miss the model loads from IntegerCodec.sharedArchive,
	 * and only a non-null result is inserted, so a missing model is looked up again on every call.
	 * The other model getters follow the same pattern with their own ids.
	 */
	public SpriteFrame getModel(int id) {
		SpriteFrame model;
		if(this.modelId * 2126193875 < 0) {
			model = null;
		} else {
			model = (SpriteFrame) modelCache.find(this.modelId * 2126193875);
			if(model == null) {
				model = ScrollSprite.loadSpriteFrame(IntegerCodec.sharedArchive, this.modelId * 2126193875, 0, -1481395379);
				if(model != null) {
					modelCache.insert(model, this.modelId * 2126193875);
				}
			}
		}

		return model;
	}

	/**
	 * Most opcodes read one value into one field; opcode 11 clears offsetY without reading, and an
	 * unhandled opcode reads nothing.
	 */
	public void readOpcode(Buffer buffer, int opcode, byte b) {
		if(opcode == 1) {
			this.spriteId = buffer.readSmart((byte) -105) * -1893063715;
		} else if(opcode == 2) {
			this.sizeX = buffer.readShort((byte) -23) * -711103393;
		} else if(opcode == 3) {
			this.secondaryModelId = buffer.readSmart((byte) -44) * -1281140739;
		} else if(opcode == 4) {
			this.thirdModelId = buffer.readSmart((byte) -35) * -765874111;
		} else if(opcode == 5) {
			this.fourthModelId = buffer.readSmart((byte) -36) * -1121851627;
		} else if(opcode == 6) {
			this.modelId = buffer.readSmart((byte) -56) * 1734398811;
		} else if(opcode == 7) {
			this.width = buffer.readInt(2137210849) * 1115912033;
		} else if(opcode == 8) {
			this.description = buffer.readString((byte) 46);
		} else if(opcode == 9) {
			this.sizeY = buffer.readUnsignedShort((byte) 19) * 440897831;
		} else if(opcode == 10) {
			this.height = buffer.readInt(2147020645) * -1489651425;
		} else if(opcode == 11) {
			this.offsetY = 0;
		} else if(opcode == 12) {
			this.rotation = buffer.readUnsignedByte(-2014444594) * -1731766245;
		} else if(opcode == 13) {
			this.ambient = buffer.readInt(2138024057) * 702293645;
		} else if(opcode == 14) {
			this.offsetY = buffer.readUnsignedShort((byte) 19) * 472719207;
		} else if(opcode == 17 || opcode == 18) {
			this.transformVarpA = buffer.readUnsignedShort((byte) 19) * -1470876903;
			if(this.transformVarpA * -236619479 == 65535) {
				this.transformVarpA = 1470876903;
			}

			this.transformVarpB = buffer.readUnsignedShort((byte) 19) * -601119537;
			if(this.transformVarpB * -2027757009 == 65535) {
				this.transformVarpB = 601119537;
			}

			int default_;
			if(opcode == 18) {
				default_ = buffer.readUnsignedShort((byte) 19);
				if(default_ == 65535) {
					default_ = -1;
				}
			} else {
				default_ = -1;
			}

			int count = buffer.readUnsignedByte(-1706827331);
			this.modelIds = new int[count + 2];

			for(int i = 0; i <= count; ++i) {
				this.modelIds[i] = buffer.readUnsignedShort((byte) 19);
				if(this.modelIds[i] == 65535) {
					this.modelIds[i] = -1;
				}
			}

			this.modelIds[count + 1] = default_;
		}
	}

	public SpriteFrame getThirdModel(int id) {
		SpriteFrame model;
		if(this.thirdModelId * 1668964289 < 0) {
			model = null;
		} else {
			model = (SpriteFrame) modelCache.find(this.thirdModelId * 1668964289);
			if(model == null) {
				model = ScrollSprite.loadSpriteFrame(IntegerCodec.sharedArchive, this.thirdModelId * 1668964289, 0, 1954867899);
				if(model != null) {
					modelCache.insert(model, this.thirdModelId * 1668964289);
				}
			}
		}

		return model;
	}

	/**
	 * Needs modelIds, which only opcodes 17 and 18 fill. transformVarpA takes priority over
	 * transformVarpB, and the resolved value indexes modelIds; any value outside 0 to length - 2
	 * uses the final default slot. In the 4-slot example, value 1 picks slot 1, while 7 or -1
	 * picks slot 3; a chosen id of -1 returns null.
	 */
	public ViewPort transform(byte b) {
		int index;
		if(this.transformVarpA * -236619479 != -1) {
			index = ScrollSprite.resolveIndex(this.transformVarpA * -236619479, 1121284615);
		} else if(this.transformVarpB * -2027757009 != -1) {
			index = SideIconsSprite.intBufferB[this.transformVarpB * -2027757009];
		} else {
			index = -1;
		}

		if(index >= 0 && index < this.modelIds.length - 1) {
			index = this.modelIds[index];
		} else {
			index = this.modelIds[this.modelIds.length - 1];
		}

		return index != -1 ? ViewPort.load(index, -691415459) : null;
	}

	public void decodeAll(Buffer buffer, int i) {
		while(true) {
			int opcode_ = buffer.readUnsignedByte(-1752388406);
			if(opcode_ == 0) {
				return;
			}

			this.readOpcode(buffer, opcode_, (byte) 46);
		}
	}

	public SpriteFrame getFourthModel(int id) {
		SpriteFrame model;
		if(this.fourthModelId * -1422380995 < 0) {
			model = null;
		} else {
			model = (SpriteFrame) modelCache.find(this.fourthModelId * -1422380995);
			if(model == null) {
				model = ScrollSprite.loadSpriteFrame(IntegerCodec.sharedArchive, this.fourthModelId * -1422380995, 0, -124188617);
				if(model != null) {
					modelCache.insert(model, this.fourthModelId * -1422380995);
				}
			}
		}

		return model;
	}

	/**
	 * Unlike the model getters, only exactly -1 means no sprite. Sprites load from both the shared
	 * archive and Widget.spriteArchive and use the smaller 20-entry cache.
	 */
	public Font getSprite(byte b) {
		Font sprite;
		if(this.spriteId * 100158581 == -1) {
			sprite = null;
		} else {
			sprite = (Font) spriteCache.find(this.spriteId * 100158581);
			if(sprite == null) {
				sprite = Category.getHoveredItem(IntegerCodec.sharedArchive, Widget.spriteArchive, this.spriteId * 100158581, 0, (byte) 8);
				if(sprite != null) {
					spriteCache.insert(sprite, this.spriteId * 100158581);
				}
			}
		}

		return sprite;
	}

	public SpriteFrame getSecondaryModel(int id) {
		SpriteFrame model;
		if(this.secondaryModelId * -999899819 < 0) {
			model = null;
		} else {
			model = (SpriteFrame) modelCache.find(this.secondaryModelId * -999899819);
			if(model == null) {
				model = ScrollSprite.loadSpriteFrame(IntegerCodec.sharedArchive, this.secondaryModelId * -999899819, 0, 835731557);
				if(model != null) {
					modelCache.insert(model, this.secondaryModelId * -999899819);
				}
			}
		}

		return model;
	}

	// Replaces every "%1" in the description with the formatted value.
	public String formatDescription(int value, int i) {
		String text = this.description;
		while(true) {
			// The search restarts from the beginning after each substitution; text without %1 is
			// returned unchanged.
			int index = text.indexOf("%1");
			if(index < 0) {
				return text;
			}

			text = text.substring(0, index) + CollisionMasks.formatNumber(value, false, 198446125) + text.substring(index + 2);
		}
	}

	/**
	 * Adds ActorDefinition's object cache and then its model cache.
	 */
	public static void addChannels(Collection collection, int i) {
		collection.add(ActorDefinition.objectCache);
		collection.add(ActorDefinition.modelCache);
	}

	/**
	 * The hit-mark definition with this id from group 32 of the definitions archive (indexStore),
	 * decoded once and then kept in sharedCache; a missing file gives a default definition.
	 */
	public static ViewPort load(int id, int dummy) {
		ViewPort definition = (ViewPort) sharedCache.get((long) id);
		if (definition != null) {
			return definition;
		}
		byte[] data = indexStore.getFile(32, id, 0);
		definition = new ViewPort();
		if (data != null) {
			definition.decodeAll(new Buffer(data), 0);
		}
		// A default definition is cached as well, so a missing file is not fetched again.
		sharedCache.put(definition, (long) id);
		return definition;
	}

	/**
	 * Out-of-range ids, including negative ones, get the shared DEFAULT instance rather than null.
	 */
	public static HslColor getColor(int i) {
		return i >= 0 && i < HslColor.colors.length ? HslColor.colors[i] : HslColor.DEFAULT;
	}

	/**
	 * Stores the two archives and the members flag in static fields of other classes.
	 */
	public static void setIndexes(Archive2 sharedRenderer, Archive2 secondaryArchive, boolean isMembersVersion, byte b) {
		WorldButtonSprite.sharedRenderer = sharedRenderer;
		Archive2.modelArchive = secondaryArchive;
		DialogSprite.isMembers = isMembersVersion;
	}

	/**
	 * Sets the focused login field first, then passes that value to TextureCache.sendKeyboardEvent
	 * and to WidgetUtils.selectOption, in that order.
	 */
	public static void resetLoginState(int i) {
		LoginState.focusedField = 579642461;
		TextureCache.sendKeyboardEvent(LoginState.focusedField * -2138681355, -1763385673);
		WidgetUtils.selectOption(LoginState.focusedField * -2138681355, -1006665516);
	}

	/**
	 * Records the selected index and the pending widget in static fields for other code to read.
	 */
	public static void setSelected(int i, Widget widget, byte b) {
		Client.selectedIndex = -1065052199 * i;
		WidgetLookup.pendingWidget = widget;
	}
}
