/*
 * Decodes a definition from an opcode stream and turns its primary and secondary model ids into
 * SpriteFrame objects. Both lookups share modelObjectCache and load from modelIndex on a miss.
 * executeScriptOp runs widget script opcodes 1000 to 1006, and those from 2000 up are shifted down
 * by 1000. Each opcode takes its arguments from WorldRenderer.sceneFlags, moves
 * WorldRenderer.sceneCount, and applies the values to a Widget.
 */
package client;

public class ModelDefinition extends HashNode {

	public static Archive2 modelIndex;
	public static Archive2 animIndex;
	public static ResourceProvider resourceProvider;
	public static LruCache cache = new LruCache(64, (String) null);
	public static LruCache modelObjectCache = new LruCache(64, (String) null);
	/** The cache store of index 17. */
	public static BitInput textureLoader;
	public int flags;
	public int scaleX;
	public int scaleY;
	public int rotation;
	public int ambientLight;
	public int contrast;
	public int primaryModelId;
	public int secondaryModelId;
	public int recolorIndex;
	public int retextureIndex;

	ModelDefinition() {
		this.scaleX = 1221712193;
		this.scaleY = 1677420491;
		this.rotation = -2140664277;
		this.ambientLight = 1781353287;
		this.contrast = -419732442;
		this.primaryModelId = 1256929587;
		this.secondaryModelId = -1442811991;
		this.recolorIndex = -717305974;
		this.retextureIndex = 0;
	}

	/**
	 * Opcodes 1 and 6 read a value and drop it, and opcode 4 sets rotation to 0 without reading.
	 * Any opcode not listed reads no bytes and leaves every field unchanged.
	 */
	public void readOpcode(Buffer buffer, int opcode, byte unused) {
		if (opcode == 1) {
			buffer.readUnsignedShort((byte) 19);
		} else if (opcode == 2) {
			this.scaleX = buffer.readUnsignedByte(-2011407508) * -887888449;
		} else if (opcode == 3) {
			this.scaleY = buffer.readUnsignedByte(-1722099374) * 1842466101;
		} else if (opcode == 4) {
			this.rotation = 0;
		} else if (opcode == 5) {
			this.contrast = buffer.readUnsignedShort((byte) 19) * 1650634065;
		} else if (opcode == 6) {
			buffer.readUnsignedByte(-1907162657);
		} else if (opcode == 7) {
			// Opcodes 7 and 8 use readNullableSmart, so the stored model id can be negative. The
			// getters treat a negative id as no model.
			this.primaryModelId = buffer.readNullableSmart((byte) -16) * -1256929587;
		} else if (opcode == 8) {
			this.secondaryModelId = buffer.readNullableSmart((byte) -79) * 1442811991;
		} else if (opcode == 11) {
			this.rotation = buffer.readUnsignedShort((byte) 19) * 2140664277;
		} else if (opcode == 14) {
			this.recolorIndex = buffer.readUnsignedByte(-2064396687) * 548752107;
		} else if (opcode == 15) {
			this.retextureIndex = buffer.readUnsignedByte(-1857062847) * -844424195;
		}

	}

	/**
	 * A negative id returns null without touching the cache. The model is stored only when the
	 * load succeeds, so a failed load is tried again on the next call.
	 */
	public SpriteFrame getPrimaryModel(byte unused) {
		SpriteFrame model;
		if (this.primaryModelId * -628320763 < 0) {
			model = null;
		} else {
			model = (SpriteFrame)modelObjectCache.find(this.primaryModelId * -628320763);
			if (model == null) {
				// not cached yet, load it from the model index
				model = SpriteLoader.load(modelIndex, this.primaryModelId * -628320763, 0, -788577552);
				if (model != null) {
					modelObjectCache.put(model, this.primaryModelId * -628320763);
				}
			}
		}
		return model;
	}

	/**
	 * Reads opcodes until a zero byte, which is consumed, and passes each one with the same buffer
	 * to readOpcode.
	 */
	public void readOpcodes(Buffer buffer, int unused) {
		for (; ; ) {
			int opcode = buffer.readUnsignedByte(-1834496461);
			if (opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode, (byte) -80);
		}
	}

	/**
	 * Uses the same modelObjectCache keyed by model id as getPrimaryModel, so an id shared by both
	 * slots resolves to one cached object.
	 */
	public SpriteFrame getSecondaryModel(int unused) {
		SpriteFrame model;
		if (this.secondaryModelId * -28157081 < 0) {
			model = null;
		} else {
			model = (SpriteFrame)modelObjectCache.find(this.secondaryModelId * -28157081);
			if (model == null) {
				// not cached yet, load it from the model index
				model = SpriteLoader.load(modelIndex, this.secondaryModelId * -28157081, 0, 231452942);
				if (model != null) {
					modelObjectCache.put(model, this.secondaryModelId * -28157081);
				}
			}
		}
		return model;
	}

	/**
	 * Returns 1 for each opcode it handles and 2 for any other, including 1002 and 1004. An opcode
	 * of 2000 or more first takes a widget id from sceneFlags and is reduced by 1000, so 2000 acts
	 * as 1000 on that widget. Below 2000, sharedResource chooses between two fixed widgets and
	 * widgetId stays -1.
	 */
	public static int executeScriptOp(int opcode, ScriptContext scene, boolean sharedResource, byte unused) {
		Widget widget;
		int widgetId;
		if (opcode >= 2000) {
			opcode -= 1000;
			widgetId = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
			widget = ScaledBlitter2.getDefinition(widgetId, 1783008053);
		} else {
			if (sharedResource) {
				widget = WidgetVisibility.sharedResource;
			} else {
				widget = WorldRenderer.widgetProvider;
			}

			widgetId = -1;
		}
		boolean interactable = false;
		boolean glow = false;
		if (opcode == 1000) {
			// Moves sceneCount back and then reads four consecutive sceneFlags entries starting at
			// the new index as this opcode's arguments.
			WorldRenderer.sceneCount -= 41625244;
			widget.widthBase = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] * -1597914889;
			widget.heightBase = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] * -1126166095;
			widget.scaleY = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2] * 886876577;
			widget.scaleZ = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 3] * -1154776281;
			TileRouting.flagWidget(widget, 1963854644);

			Client.aClient.method1929(widget, -1577572687);
			// Runs only for widgets found by id and of type 0. The upper 16 bits of the id pick
			// the instanceCache entry, so id 0x00050003 uses entry 5.
			if (widgetId != -1 && widget.type * 326800337 == 0) {
				HeaderSprite.drawLocObjects(Widget.instanceCache[widgetId >> 16], widget, false, -795854149);
			}

		} else if (opcode == 1001) {
			WorldRenderer.sceneCount -= 41625244;
			widget.sizeXTiles = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] * -164287609;
			widget.sizeYTiles = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] * -1081057929;
			widget.ambient = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2] * -612541363;
			widget.contrast = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 3] * 418194975;
			TileRouting.flagWidget(widget, -1110026227);

			Client.aClient.method1929(widget, 1049444435);
			if (widgetId != -1 && widget.type * 326800337 == 0) {
				HeaderSprite.drawLocObjects(Widget.instanceCache[widgetId >> 16], widget, false, -1304196773);
			}

		} else if (opcode == 1003) {
			interactable = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751] == 1;
			// The widget is flagged only when the flag actually changes, so setting the same value
			// again causes no refresh.
			if (interactable != widget.interactable) {
				widget.interactable = interactable;
				TileRouting.flagWidget(widget, -1504908221);
			}
			return 1;
		} else if (opcode == 1005) {
			// Opcodes 1005 and 1006 set their flag without calling TileRouting.flagWidget, unlike
			// 1000, 1001 and 1003.
			widget.hasShadow = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751] == 1;
			return 1;
		} else if (opcode == 1006) {
			glow = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751] == 1;
			widget.hasGlow = glow;
			return 1;
		} else {
			return 2;
		}
		return 1;
	}
}
