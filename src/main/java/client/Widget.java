/*
 * Widget holds one interface element's definition, read from a byte buffer in one of two layouts
 * (decodeMain sets decoded true, decodeAlt sets it false), along with per-widget state used at run
 * time. The asset getters resolve a model, sprite, font or row-span frame from ids in the decoded
 * fields through four static LRU caches. Each getter that loads clears the static loadFailed flag
 * and sets it when a loader returns null, so a null result with loadFailed true means the data was
 * not found. Most int fields are stored multiplied by one constant and read back by multiplying by
 * a paired constant, so every write must use the store constant and every read the read constant.
 * Two static helpers parse a compiled script container into a ScriptContext and hand a ScriptEvent
 * to the script runner.
 */
package client;

public class Widget extends LinkNode {
    /**
     * Set to true by decodeMain and to false by decodeAlt and the constructor, so it records which
     * layout filled the widget.
     */
    public boolean decoded;
    public boolean transparent;
    /**
     * Only its bits above the low 16, read as hashSeedA * 195108551, are used; the decoders merge
     * them into posOffset.
     */
    public int hashSeedA;
    public byte[][] modelData;
    public boolean mirrored;
    public int[] modelIds;
    public byte[][] textureData;
    /**
     * Five option slots filled by decodeAlt for types 2 and 7; an empty string leaves its slot
     * null and sets no flag bit.
     */
    public String[] optionNames;
    public int[] paramOffsets;
    public int[] paramKeys;
    public Object[] categoryParams;
    public int[] recolorFrom;
    public Object[] nameParams;
    /**
     * Twenty slots allocated by decodeAlt for type 2; a slot whose presence byte is not 1 holds
     * -1, and getSprite returns null for it.
     */
    public int[] spriteIds;
    public Object[] shapeParams;
    public Object[] imageParams;
    public int ambient;
    public Object[] intParams;
    public Object[] modelParams;
    public Object[] scaleParams;
    public int[] resetValues;
    public Object[] hiddenParams;
    public int hashSeedB;
    public Object[] colorParams;
    /**
     * vertexX and vertexY form parallel arrays allocated by decodeAlt for types 2 and 7, with a
     * length derived from sizeXTiles and sizeYTiles; swapVertices keeps each pair aligned.
     */
    public int[] vertexX;
    public int offsetY;
    public int[] vertexY;
    public int lightShadow;
    public int widthBase;
    /**
     * Read as posOffset * -287755505; a decoded 65535 restores the constructor value instead of
     * being merged with hashSeedA.
     */
    public int posOffset;
    public int[] recolorTo;
    public int ticks;
    public static boolean[] hiddenFlags;
    public int hashKeyB;
    public int heightBase;
    public int contrast;
    public int scaleX;
    public int offsetX;
    public Object[] skinParams;
    public Object[] hoverParams;
    public Object[] extraParams;
    public int subType;
    public Object[] soundParams;
    public Object[] targetParams;
    public Object[] tagParams;
    public Object[] flagParams;
    public Object[] menuParams;
    public Object[] linkParams;
    /**
     * Filled from the count-prefixed list in decodeMain, left null when the count is 0, and grown
     * on demand by setAction.
     */
    public String[] actions;
    /**
     * One int array per group, read by decodeAlt; an entry stored as 65535 becomes -1.
     */
    public int[][] vertexGroups;
    /**
     * Indexed in step with groupKeys: entry i pairs a one-byte key with a two-byte value, and both
     * arrays stay null when the count is 0.
     */
    public int[] groupValues;
    public String name;
    public Object[] stringParams;
    public boolean interactable;
    public Object[] spriteParams;
    public Object[] ownerParams;
    public Object[] varParams;
    public Object[] groupParams;
    /**
     * Read as type * 326800337; both decoders branch on this value, so it must be decoded before
     * any type-specific fields are read.
     */
    public int type;
    public int scaleZ;
    public Object[] iconParams;
    public int offsetZ;
    public Widget[] children;
    public int sizeYTiles;
    public Object[] textParams;
    public int[] groupKeys;
    public int scaleY;
    public Object[] triggerParams;
    public Object[] categoryParamss;
    public Object[] keyParams;
    public int[] spriteOffsetsX;
    public int[] spriteOffsetsY;
    public int sizeXTiles;

    public int moveSpeed;

    public int hashKeyA;
    public int rotation;
    public int clipType;
    public int rotateX;
    public int rotateY;
    public int color;
    public int height;
    public int thickness;
    public int radius;
    public boolean castsShadow;
    public LinkSprite renderMode;
    public int frameCount;
    public boolean visibleOnMap;
    public int animIdA;
    public int animIdB;
    public int animSpeed;
    public boolean loopAnim;
    public int lightLevel;
    public int brightness;
    /**
     * getModel reads tintA/tintB as the model kind and id for the normal state and tintC/tintD for
     * the active state; the type 6 decoders reset tintA and tintC to their constructor constants.
     */
    public int tintA;
    public int tintB;
    public int tintC;
    public int tintD;
    public int tintE;
    public int tintF;
    public int tintG;
    public int tintH;
    public int tintI;
    public int tintJ;
    public int tintK;
    public int tintL;
    public int tintM;
    public int tintN;
    public boolean hasWobble;
    public boolean hasFlash;
    /** Draws the model through the surface's rasterizer instead of the software renderer; no decoder or script op here sets it, so it stays false: the software path. */
    public boolean surfaceModel;
    public int hashKeyC;
    /**
     * Read as overlayId * -584756241; getAnimation treats -1 as having no font, and a decoded
     * 65535 falls back to the constructor value.
     */
    public int overlayId;
    public String description;
    public int minLevel;
    public int maxLevel;
    public int respawnTime;
    public boolean members;
    public int weightA;
    public int weightB;
    /**
     * Stored as value * -474544679 and read as flagBits * 572598889; decodeAlt ORs bits onto
     * whatever the field already holds and never clears it, so on a fresh widget it starts from
     * the constructor's 0.
     */
    public int flagBits;
    public boolean transparentMenu;
    public String title;
    public Widget parent;

    // Run-time state, not decoded: the pointer state the event pass keeps per widget.
    public boolean hovering;
    public boolean overActive;
    /** Change counters last seen by the trigger checks, read as lastVarpCount * 1906865737 etc. */
    public int lastVarpCount;
    public int lastStatCount;
    public int lastSkillCount;
    public int lastItemCount;
    /**
     * Key ops, slots 0..10 (script ops 1350/1351 through GameMode.setChunk): the key codes of each
     * op, each key's modifier flags (8 = no modifier held, 2/1/4 = key 86/82/81 held), the repeat
     * ticks and first-fire offset of each op (1352/1353 through ScrollHandler.setSlot), and the
     * cycle at which each op may fire next (Integer.MAX_VALUE: not until its keys are released).
     * hasChunks is true exactly while some slot holds keys; the event pass reads ops only then.
     */
    public byte[][] ops;
    public byte[][] opFlags;
    public int[] delayTicks;
    public int[] offsets;
    public int[] delays;
    public boolean hasChunks;
    /** How an item widget shows its quantity (script ops 1205/1212); read as quantityMode * 670196621. */
    public int quantityMode;
    public boolean toggled;
    /** The frame of the model animation; read as animationFrame * -124269603. */
    public int animationFrame;
    public int animationCycle;
    /**
     * Script listeners (Object[]: script id, then its arguments), set by script ops 1400..1427
     * (AbstractScriptSink.runClientScript) and, the first eighteen, decoded by decodeMain. What
     * fires each one: nameParams on load of the group (AbstractRasterizer.fireCallbacks);
     * varParams on a press inside, scaleParams while the pressed widget stays pressed (click
     * repeat), flagParams on release, imageParams every cycle it is held, textParams on mouse
     * enter, categoryParams while the mouse stays over it, colorParams on mouse leave, intParams
     * on a scroll or focus click, hiddenParams every cycle (timer), spriteParams / stringParams /
     * modelParams when the key, button or scroll ring buffers gain an entry listed in paramKeys /
     * paramOffsets / resetValues (set with ops 1407 / 1414 / 1415), sizeParams, targetParams,
     * menuParams, hoverParams, extraParams and groupParams on the six Client.eventCountA..F
     * counters, ownerParams once per key press, skinParams as the op listener (it shows the
     * widget's actions), iconParams / soundParams on target enter / leave (ViewportRenderer),
     * rewardParams / shapeParams on widget events 0 / 1 (CollisionMasks.runWidgetEvents); all
     * of these from Bzip2Decompressor2.drawWidgetTree unless named otherwise. linkParams and
     * tagParams are the drag and drag-complete listeners of Client's drag code.
     */
    public Object[] sizeParams;
    public Object[] rewardParams;
    /**
     * The cycle of the frame that last drew the widget and its slot in Client.field1127
     * (TileRouting.flagWidget marks the slot while both still match), read as
     * drawKey * -1801536285 and visibilityIndex * -1419565981.
     */
    public int drawKey;
    public int visibilityIndex;
    /** Marks the widget's own action menu entries hidden (ViewportRenderer.addEntryRaw). */
    public boolean opsHidden;
    /** The second colour of a type 3/4 element (decodeAlt), script op 1612/2612. */
    public int activeColor;
    /** Drag start thresholds (decodeMain): cost pixels of movement, after more than stock cycles. */
    public int cost;
    public int stock;
    public boolean stackable;
    public String examine;
    /**
     * Set by readObjectArray whenever any listener array it reads is non-empty; nothing here
     * clears it again.
     */
    public boolean hasParams;
    /**
     * Read as hashKeyD * -1918189955; a decoded 65535 falls back to the constructor value.
     */
    public int hashKeyD;
    public String altName;
    /**
     * Defaults to Labels.ok; decodeAlt replaces an empty decoded string with a label chosen by
     * subType.
     */
    public String soundKey;
    public int hashKeyE;
    public int anchorX;
    public int anchorY;
    public int anchorZ;
    public boolean playerOwned;
    public boolean solid;
    public int weightC;
    public int fogStart;
    public int fogEnd;
    public int fogColor;
    public int hashKeyG;
    public int hashKeyF;
    /**
     * Pointer blocking of a layer (decodeMain type 0, script ops 1005 / 1006): hasShadow stops
     * clicks passing through (a press inside aborts the queued active script events), hasGlow
     * stops scroll-wheel events passing through.
     */
    public boolean hasShadow;
    public boolean hasGlow;
    public boolean hasOutline;

    /**
     * Archive passed alongside ConfigEntry.configRoot when getAnimation loads a font.
     */
    public static Archive2 spriteArchive;
    public static Widget[][] instanceCache;
    /**
     * The static block sizes these caches: sprites 200, models 50, fonts 20, row-span frames 8.
     * getSprite keys spriteCache by the raw sprite id and getSpriteFrame by a packed key; when
     * every effect setting is zero, the packed key equals the raw id, so the two methods share
     * that entry.
     */
    public static LruCache spriteCache;
    public static LruCache modelCache;
    public static LruCache animationCache;
    public static LruCache frameCache;

    /**
     * Static and shared by all widgets: each getter overwrites it, so it describes only the most
     * recent call.
     */
    public static boolean loadFailed;

    /**
     * Scaled fields start from constants that the decoders reuse as fallbacks: for posOffset,
     * tintB, tintD, tintE, tintF, overlayId and hashKeyD, a decoded 65535 restores exactly the
     * value set here.
     */
    public Widget() {
        this.decoded = false;
        this.hashSeedA = 1450949897;
        this.hashSeedB = 128718319;
        this.subType = 0;
        this.scaleX = 0;
        this.scaleY = 0;
        this.scaleZ = 0;
        this.ambient = 0;
        this.contrast = 0;
        this.widthBase = 0;
        this.heightBase = 0;
        this.sizeXTiles = 0;
        this.sizeYTiles = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.offsetZ = 0;
        this.lightShadow = 0;
        this.hashKeyA = 556049207;
        this.hashKeyB = -6410875;
        this.posOffset = -616389615;
        this.interactable = false;
        this.rotation = 0;
        this.clipType = 0;
        this.rotateX = 0;
        this.rotateY = 0;
        this.color = 0;
        this.height = 0;
        this.thickness = 0;
        this.radius = 0;
        this.castsShadow = false;
        this.renderMode = LinkSprite.ZERO;
        this.frameCount = 0;
        this.moveSpeed = 0;
        this.ticks = -483508081;
        this.visibleOnMap = false;
        this.animIdA = 666770195;
        this.animIdB = 136468503;
        this.animSpeed = 0;
        this.loopAnim = false;
        this.lightLevel = 0;
        this.brightness = 0;
        this.tintA = -943110631;
        this.tintB = 1900800585;
        this.tintC = 1922101385;
        this.tintD = 1218639209;
        this.tintE = 114868957;
        this.tintF = 142418761;
        this.tintG = 0;
        this.tintH = 0;
        this.tintI = 0;
        this.tintJ = 0;
        this.tintK = 0;
        this.tintL = 1048250932;
        this.tintM = 0;
        this.tintN = 0;
        this.hasWobble = false;
        this.hasFlash = false;
        this.hashKeyC = -1057018230;
        this.overlayId = -1057504015;
        this.name = "";
        this.description = "";
        this.minLevel = 0;
        this.maxLevel = 0;
        this.respawnTime = 0;
        this.members = false;
        this.weightA = 0;
        this.weightB = 0;
        this.flagBits = 0;
        this.transparentMenu = false;
        this.title = "";
        this.parent = null;
        this.cost = 0;
        this.stock = 0;
        this.stackable = false;
        this.examine = "";
        this.hasParams = false;
        this.hashKeyD = -1754999509;
        this.altName = "";
        this.soundKey = Labels.ok;
        this.hashKeyE = -1485531923;
        this.anchorX = 0;
        this.anchorY = 0;
        this.anchorZ = 0;
        this.playerOwned = false;
        this.solid = false;
        this.weightC = -72440825;
        this.fogStart = 0;
        this.fogEnd = 0;
        this.fogColor = 0;
        this.hashKeyG = 384795317;
        this.hashKeyF = 229873461;
        this.hasShadow = false;
        this.hasGlow = false;
        this.hasOutline = false;
    }

    /**
     * Chooses the kind and id from tintC/tintD when active and from tintA/tintB otherwise. Kind 0,
     * or kind 1 with id -1, returns null without setting loadFailed. Models are cached under (kind
     * << 16) + id, so kind 1 with id 5 uses key 65541. A cached model is returned before any
     * loading happens.
     */
    public Model getModel(Blitter blitter, int frame, boolean active, AlphaBlitter2 source, byte unused) {
        loadFailed = false;
        int modelType;
        int modelId;
        if (active) {
            modelType = this.tintC * -718043719;
            modelId = this.tintD * 5444903;
        } else {
            modelType = this.tintA * -2111916503;
            modelId = this.tintB * -414722041;
        }

        // A null return here, or from the id -1 check, leaves loadFailed false: the widget simply
        // has no model.
        if (modelType == 0) {
            return null;
        } else if (modelType == 1 && modelId == -1) {
            return null;
        } else {
            // The key is built in int arithmetic before widening
            Model model = (Model) modelCache.find((long) ((modelType << 16) + modelId));
            if (model == null) {
                if (modelType == 1) {
                    // Kind 1 loads the model data by id from BaseNode.cacheIndex.
                    ModelData loaded = ModelData.tryLoad(BaseNode.cacheIndex, modelId, 0);
                    if (loaded == null) {
                        loadFailed = true;
                        return null;
                    }

                    model = loaded.toModel(64, 768, -50, -10, -50);
                }

                if (modelType == 2) {
                    // Kind 2 takes the base model of the object definition with this id.
                    ModelData objectModel = SequenceLoader.getObjectDefinition(modelId, -739519240).getBaseModel((byte) 7);
                    if (objectModel == null) {
                        loadFailed = true;
                        return null;
                    }

                    model = objectModel.toModel(64, 768, -50, -10, -50);
                }

                if (modelType == 3) {
                    // Kind 3 builds from the caller's source; with no source it returns null
                    // before touching the cache and without setting loadFailed.
                    if (source == null) {
                        return null;
                    }

                    ModelData built = source.buildModel(1815487160);
                    if (built == null) {
                        loadFailed = true;
                        return null;
                    }

                    model = built.toModel(64, 768, -50, -10, -50);
                }

                if (modelType == 4) {
                    // Kind 4 uses the item definition's model data and then shifts the first two
                    // toModel arguments by the item's ambient and contrast.
                    ItemDefinition item = ItemLoader.getItemDefinition(modelId, 2115268158);
                    ModelData itemModel = item.getModelData(10, (byte) 20);
                    if (itemModel == null) {
                        loadFailed = true;
                        return null;
                    }

                    model = itemModel.toModel(item.ambient * 896886145 + 64, 768 + item.contrast * 1156754887, -50, -10, -50);
                }

                // The model is cached before the blitter transform, so the cached entry stays
                // untransformed and each call applies its own frame.
                modelCache.insert(model, (long) ((modelType << 16) + modelId));
            }

            if (blitter != null) {
                model = blitter.transformWidgetModel(model, frame, 385827717);
            }

            return model;
        }
    }

    /**
     * Returns the sprite in spriteIds at index, loading it from ConfigEntry.configRoot on a cache
     * miss. An index outside the array returns null with loadFailed false; spriteIds must already
     * be allocated, which decodeAlt does only for type 2.
     */
    public SpriteFrame getSprite(int index, byte unused) {
        loadFailed = false;

        if (index >= 0 && index < spriteIds.length) {
            int spriteId = spriteIds[index];
            if (spriteId == -1) {
                return null;
            } else {
                SpriteFrame spriteFrame = (SpriteFrame) spriteCache.find((long) spriteId);
                if (spriteFrame == null) {
                    spriteFrame = ScrollSprite.loadSpriteFrame(ConfigEntry.configRoot, spriteId, 0, -142508341);
                    // Only a successful load is cached, so a missing sprite is requested again on
                    // the next call.
                    if (spriteFrame != null) {
                        spriteCache.insert(spriteFrame, (long) spriteId);
                    } else loadFailed = true;
                }

                return spriteFrame;
            }
        } else {
            return null;
        }
    }

    /**
     * Resolves overlayId to a Font through animationCache, loading it with ConfigEntry.configRoot
     * and spriteArchive on a miss; an id of -1 returns null with loadFailed false.
     */
    public Font getAnimation(int unused) {
        loadFailed = false;
        if (overlayId * -584756241 == -1) {
            return null;
        } else {
            Font font = (Font) animationCache.find((long) (overlayId * -584756241));
            if (font == null) {
                font = Category.getHoveredItem(ConfigEntry.configRoot, spriteArchive, overlayId * -584756241, 0, (byte) 8);
                if (font != null) {
                    animationCache.insert(font, (long) (overlayId * -584756241));
                } else loadFailed = true;
            }

            return font;
        }
    }

    /**
     * Swaps entries first and second in vertexX and in vertexY together, so each x stays paired
     * with its y; both indexes must be within both arrays.
     */
    public void swapVertices(int first, int second, int unused) {
        int temp = this.vertexX[second];
        this.vertexX[second] = this.vertexX[first];
        this.vertexX[first] = temp;
        temp = this.vertexY[second];
        this.vertexY[second] = this.vertexY[first];
        this.vertexY[first] = temp;
    }

    /**
     * Reads a one-byte count (0..255) followed by that many four-byte ints. A count of 0 yields
     * null rather than an empty array, so a caller must test for null. For example, bytes 02 then
     * two ints give an array of length 2.
     */
    public int[] readIntArray(Buffer buffer, int unused) {
        int len = buffer.readUnsignedByte(-2070587608);
        int[] data;

        if (len == 0) {
            data = null;
        } else {
            data = new int[len];

            for (int i = 0; i < len; ++i) {
                data[i] = buffer.readInt(1371804823);
            }
        }

        return data;
    }

    /**
     * Reads a one-byte count, then for each entry a tag byte: 0 is followed by a four-byte int,
     * boxed, and 1 by a string. Any other tag leaves the slot null and consumes only the tag. A
     * count of 0 returns null and leaves hasParams unchanged.
     */
    public Object[] readObjectArray(Buffer buffer, byte unused) {
        int len = buffer.readUnsignedByte(-1646355041);
        Object[] data;

        if (len == 0) {
            data = null;
        } else {
            data = new Object[len];

            for (int k = 0; k < len; ++k) {
                int type = buffer.readUnsignedByte(-1817693255);
                if (type == 0) {
                    data[k] = new Integer(buffer.readInt(1092867984));
                } else if (type == 1) {
                    data[k] = buffer.readString(-820755116);
                }
            }

            this.hasParams = true;
        }

        return data;
    }

    /**
     * Builds the row-span frame for the normal or active sprite. When the active id (animIdB) is
     * -1, it falls back to the normal sprite instead of returning null. Frames go in frameCache
     * under the same packed key as getSpriteFrame, so effect settings give separate entries.
     */
    public LoadingSound getModelFrame(boolean active, int unused) {
        if (this.animIdB * 1923588185 == -1) {
            active = false;
        }

        int spriteId;
        if (active) {
            spriteId = this.animIdB * 1923588185;
        } else {
            spriteId = this.animIdA * -1023928091;
        }

        if (spriteId == -1) {
            return null;
        } else {
            long key = (spriteId) + ((long) (this.lightLevel * -224163457) << 36) + ((long) (this.transparent ?
                    1 : 0) << 38) + ((long) (this.mirrored ? 1 : 0) << 39) + ((long) (this.brightness * 1701798003) << 40);
            LoadingSound cached = (LoadingSound) frameCache.find(key);
            if (cached == null) {
                // On a frameCache miss this goes through getSpriteFrame, which applies the flips,
                // padding, outlines and edge fill first; the spans below are measured on the
                // finished sprite.
                SpriteFrame sprite = this.getSpriteFrame(active, 1482689229);
                if (sprite == null) {
                    return null;
                } else {
                    // The scan below runs on sprite.copy() rather than on the sprite held in
                    // spriteCache.
                    sprite = sprite.copy();
                    int[] starts = new int[sprite.height];
                    int[] widths = new int[sprite.height];

                    // For each row, start is the first column whose pixel is 0 and end is one past
                    // the last such column at or after start. For example, in a width 8 row with
                    // zeros at columns 2 and 5, start is 2, end is 6 and the width is 4. A row
                    // with no zero pixel keeps start 0 and the full width.
                    for (int row = 0; row < sprite.height; ++row) {
                        int end = sprite.width;
                        int start = 0;

                        int column;
                        for (column = 0; column < sprite.width; ++column) {
                            if (sprite.pixels[column + sprite.width * row] == 0) {
                                start = column;
                                break;
                            }
                        }

                        for (column = sprite.width - 1; column >= start; --column) {
                            if (sprite.pixels[column + sprite.width * row] == 0) {
                                end = column + 1;
                                break;
                            }
                        }

                        starts[row] = start;
                        widths[row] = end - start;
                    }

                    // The frame takes the sprite's size, the per-row widths and starts, and the
                    // sprite id.
                    LoadingSound created = new LoadingSound(sprite.width, sprite.height, widths, starts, spriteId);
                    frameCache.insert(created, key);
                    return created;
                }
            } else {
                return cached;
            }
        }
    }

    /**
     * Loads the normal (animIdA) or active (animIdB) sprite from ConfigEntry.configRoot and bakes
     * in its effects before caching. Unlike getModelFrame, an active id of -1 returns null here
     * with loadFailed false. A cache hit returns the stored sprite with its effects already
     * applied.
     */
    public SpriteFrame getSpriteFrame(boolean active, int unused) {
        loadFailed = false;
        int spriteId;
        if (active) {
            spriteId = this.animIdB * 1923588185;
        } else {
            spriteId = this.animIdA * -1023928091;
        }

        if (spriteId == -1) {
            return null;
        } else {
            // Sprite id and effect settings packed into one cache key
            long key = (spriteId) + ((long) (this.lightLevel * -224163457) << 36) + ((long) (this.transparent ?
                    1 : 0) << 38) + ((long) (this.mirrored ? 1 : 0) << 39) + ((long) (this.brightness * 1701798003) << 40);
            SpriteFrame sprite = (SpriteFrame) spriteCache.find(key);
            if (sprite == null) {
                sprite = ScrollSprite.loadSpriteFrame(ConfigEntry.configRoot, spriteId, 0, -2019950989);
                if (sprite == null) {
                    loadFailed = true;
                    return null;
                } else {
                    // The effects run in this fixed order: the horizontal flip for transparent,
                    // the vertical flip for mirrored, padding by lightLevel, an outline at level 1
                    // and above, a second outline at level 2 and above, then fillEdge when
                    // brightness is nonzero.
                    if (this.transparent) {
                        sprite.flipHorizontal();
                    }

                    if (this.mirrored) {
                        sprite.flipVertical();
                    }

                    if (this.lightLevel * -224163457 > 0) {
                        sprite.pad(this.lightLevel * -224163457);
                    }

                    if (this.lightLevel * -224163457 >= 1) {
                        sprite.outline(1);
                    }

                    if (this.lightLevel * -224163457 >= 2) {
                        sprite.outline(16777215);
                    }

                    if (this.brightness * 1701798003 != 0) {
                        sprite.fillEdge(this.brightness * 1701798003);
                    }

                    spriteCache.insert(sprite, key);
                    return sprite;
                }
            } else {
                return sprite;
            }
        }
    }

    /**
     * Reads the main layout. Common header fields come first, then a block chosen by type, then a
     * common tail. The reads must stay in exactly this order, because the buffer has no field
     * tags. The first byte is read and dropped.
     */
    public void decodeMain(Buffer buffer, int unused) {
        buffer.readUnsignedByte(-1621775559);
        this.decoded = true;
        this.type = buffer.readUnsignedByte(-1868637461) * -452680399;
        this.scaleX = buffer.readUnsignedShort((byte) 19) * -2130272745;
        this.widthBase = buffer.readShort(2143498783) * -1597914889;
        this.heightBase = buffer.readShort(2145318217) * -1126166095;
        this.sizeXTiles = buffer.readUnsignedShort((byte) 19) * -164287609;
        if (this.type * 326800337 == 9) {
            // Type 9 reads sizeYTiles as a signed short; every other type reads it unsigned.
            this.sizeYTiles = buffer.readShort(2138085513) * -1081057929;
        } else {
            this.sizeYTiles = buffer.readUnsignedShort((byte) 19) * -1081057929;
        }

        this.ambient = buffer.readUnsignedMediumAlt(-2123885336) * -612541363;
        this.contrast = buffer.readUnsignedMediumAlt(-2133528465) * 418194975;
        this.scaleY = buffer.readUnsignedMediumAlt(-2136704398) * 886876577;
        this.scaleZ = buffer.readUnsignedMediumAlt(-2107114551) * -1154776281;
        this.posOffset = buffer.readUnsignedShort((byte) 19) * 616389615;
        if (this.posOffset * -287755505 == 65535) {
            this.posOffset = -616389615;
        } else {
            // Keeps the bits of the read hashSeedA above the low 16 and adds the decoded 16-bit
            // value. For example, a seed of 0x00030000 with value 0x0012 gives 0x00030012.
            this.posOffset = (this.posOffset * -287755505 + (~0xffff & this.hashSeedA * 195108551)) * 616389615;
        }

        this.interactable = buffer.readUnsignedByte(-2049025859) == 1;
        // Type 0 reads rotateX, rotateY and the click-blocking hasShadow flag.
        if (this.type * 326800337 == 0) {
            this.rotateX = buffer.readUnsignedShort((byte) 19) * 129624335;
            this.rotateY = buffer.readUnsignedShort((byte) 19) * -834059675;
            this.hasShadow = buffer.readUnsignedByte(-1964873023) == 1;
        }

        // Type 5 reads the sprite fields that getSpriteFrame uses: the id, animSpeed, loopAnim,
        // frameCount, lightLevel, brightness and the two flip flags.
        if (this.type * 326800337 == 5) {
            this.animIdA = buffer.readInt(-1153401279) * -666770195;
            this.animSpeed = buffer.readUnsignedShort((byte) 19) * -1314308101;
            this.loopAnim = buffer.readUnsignedByte(-1806025616) == 1;
            this.frameCount = buffer.readUnsignedByte(-1656250145) * -652384125;
            this.lightLevel = buffer.readUnsignedByte(-1995746434) * -1591593345;
            this.brightness = buffer.readInt(1154040373) * -2107489093;
            this.transparent = buffer.readUnsignedByte(-1613194429) == 1;
            this.mirrored = buffer.readUnsignedByte(-1869115746) == 1;
        }

        // Type 6 resets the model kind to its constructor value and reads the model id, in which
        // 65535 restores the default.
        if (this.type * 326800337 == 6) {
            this.tintA = -943110631;
            this.tintB = buffer.readUnsignedShort((byte) 19) * -1900800585;
            if (this.tintB * -414722041 == 65535) {
                this.tintB = 1900800585;
            }

            this.tintG = buffer.readShort(2143447953) * -722849427;
            this.tintH = buffer.readShort(2131941938) * 1470138613;
            this.tintI = buffer.readUnsignedShort((byte) 19) * 1321974037;
            this.tintJ = buffer.readUnsignedShort((byte) 19) * -1299187001;
            this.tintK = buffer.readUnsignedShort((byte) 19) * -394815201;
            this.tintL = buffer.readUnsignedShort((byte) 19) * 354079893;
            this.tintE = buffer.readUnsignedShort((byte) 19) * -114868957;
            if (this.tintE * 452385419 == 65535) {
                this.tintE = 114868957;
            }

            this.hasWobble = buffer.readUnsignedByte(-2106158952) == 1;
            // This short is read and discarded. The reads that follow depend on ambient and
            // contrast decoded earlier in this record, so changing the header changes how many
            // bytes type 6 consumes.
            buffer.readUnsignedShort((byte) 19);
            if (this.ambient * 1504787589 != 0) {
                this.tintM = buffer.readUnsignedShort((byte) 19) * 1711858279;
            }

            if (this.contrast * 1758254559 != 0) {
                buffer.readUnsignedShort((byte) 19);
            }
        }

        // Type 4 reads the font id, in which 65535 restores the default, then name, minLevel,
        // maxLevel, respawnTime, members and color.
        if (this.type * 326800337 == 4) {
            this.overlayId = buffer.readUnsignedShort((byte) 19) * 1057504015;
            if (this.overlayId * -584756241 == 65535) {
                this.overlayId = -1057504015;
            }

            this.name = buffer.readString(-820755116);
            this.minLevel = buffer.readUnsignedByte(-1856069279) * -822183795;
            this.maxLevel = buffer.readUnsignedByte(-1817929716) * 388731805;
            this.respawnTime = buffer.readUnsignedByte(-1631087387) * -1193005639;
            this.members = buffer.readUnsignedByte(-1877736970) == 1;
            this.color = buffer.readInt(-1519753023) * -965556925;
        }

        if (this.type * 326800337 == 3) {
            this.color = buffer.readInt(302354810) * -965556925;
            this.castsShadow = buffer.readUnsignedByte(-1712097945) == 1;
            this.frameCount = buffer.readUnsignedByte(-2021387259) * -652384125;
        }

        if (this.type * 326800337 == 9) {
            this.ticks = buffer.readUnsignedByte(-1718646033) * -483508081;
            this.color = buffer.readInt(1890400718) * -965556925;
            this.visibleOnMap = buffer.readUnsignedByte(-1852125394) == 1;
        }

        // The common tail starts here: one signed byte as flagBits, the title, the count-prefixed
        // actions, cost, stock, stackable and examine.
        this.flagBits = buffer.readSignedByte((byte) -104) * -474544679;
        this.title = buffer.readString(-820755116);
        int count = buffer.readUnsignedByte(-2036710474);
        if (count > 0) {
            this.actions = new String[count];

            for (int i = 0; i < count; ++i) {
                this.actions[i] = buffer.readString(-820755116);
            }
        }

        this.cost = buffer.readUnsignedByte(-2099508989) * 1458012939;
        this.stock = buffer.readUnsignedByte(-2124120833) * -559963627;
        this.stackable = buffer.readUnsignedByte(-1824677766) == 1;
        this.examine = buffer.readString(-820755116);
        // The eighteen listener arrays are read in this fixed order. Each one may be null, and
        // each non-empty one sets hasParams.
        this.nameParams = this.readObjectArray(buffer, (byte) -3);
        this.imageParams = this.readObjectArray(buffer, (byte) -3);
        this.textParams = this.readObjectArray(buffer, (byte) -3);
        this.modelParams = this.readObjectArray(buffer, (byte) -3);
        this.iconParams = this.readObjectArray(buffer, (byte) -3);
        this.spriteParams = this.readObjectArray(buffer, (byte) -3);
        this.stringParams = this.readObjectArray(buffer, (byte) -3);
        this.intParams = this.readObjectArray(buffer, (byte) -3);
        this.colorParams = this.readObjectArray(buffer, (byte) -3);
        this.skinParams = this.readObjectArray(buffer, (byte) -3);
        this.linkParams = this.readObjectArray(buffer, (byte) -3);
        this.varParams = this.readObjectArray(buffer, (byte) -3);
        this.hiddenParams = this.readObjectArray(buffer, (byte) -3);
        this.flagParams = this.readObjectArray(buffer, (byte) -3);
        this.scaleParams = this.readObjectArray(buffer, (byte) -3);
        this.categoryParams = this.readObjectArray(buffer, (byte) -3);
        this.soundParams = this.readObjectArray(buffer, (byte) -3);
        this.tagParams = this.readObjectArray(buffer, (byte) -3);
        // The three key lists come last, each a count byte followed by ints, with null when the
        // count is 0.
        this.paramKeys = this.readIntArray(buffer, -1600535897);
        this.paramOffsets = this.readIntArray(buffer, -1808065927);
        this.resetValues = this.readIntArray(buffer, -1314229072);

    }

    /**
     * Reads the alternative layout. It adds subType, hashKeyD, group pairs and vertex groups to
     * the header, uses a different set of type blocks, and appends subType-driven fields at the
     * end. It does not reset flagBits, so bits already set on the widget survive.
     */
    public void decodeAlt(Buffer buffer, int unused) {
        this.decoded = false;
        this.type = buffer.readUnsignedByte(-1605497953) * -452680399;
        this.subType = buffer.readUnsignedByte(-1905273984) * 448508231;
        this.scaleX = buffer.readUnsignedShort((byte) 19) * -2130272745;
        this.widthBase = buffer.readShort(2134212804) * -1597914889;
        this.heightBase = buffer.readShort(2132662490) * -1126166095;
        this.sizeXTiles = buffer.readUnsignedShort((byte) 19) * -164287609;
        this.sizeYTiles = buffer.readUnsignedShort((byte) 19) * -1081057929;
        this.frameCount = buffer.readUnsignedByte(-2007663172) * -652384125;
        // The same 65535 fallback and hashSeedA merge as in decodeMain.
        this.posOffset = buffer.readUnsignedShort((byte) 19) * 616389615;
        if (this.posOffset * -287755505 == 65535) {
            this.posOffset = -616389615;
        } else {
            this.posOffset = (this.posOffset * -287755505 + (~0xffff & this.hashSeedA * 195108551)) * 616389615;
        }

        this.hashKeyD = buffer.readUnsignedShort((byte) 19) * 1754999509;
        if (this.hashKeyD * -1918189955 == 65535) {
            this.hashKeyD = -1754999509;
        }

        int count = buffer.readUnsignedByte(-1784814908);
        if (count > 0) {
            this.groupKeys = new int[count];
            this.groupValues = new int[count];

            for (int i = 0; i < count; ++i) {
                this.groupKeys[i] = buffer.readUnsignedByte(-1638294853);
                this.groupValues[i] = buffer.readUnsignedShort((byte) 19);
            }
        }

        // First a group count, then for each group a two-byte size and that many two-byte entries.
        count = buffer.readUnsignedByte(-1729667364);
        if (count > 0) {
            this.vertexGroups = new int[count][];

            for (int group = 0; group < count; ++group) {
                int size = buffer.readUnsignedShort((byte) 19);
                this.vertexGroups[group] = new int[size];

                for (int vertex = 0; vertex < size; ++vertex) {
                    this.vertexGroups[group][vertex] = buffer.readUnsignedShort((byte) 19);
                    if (this.vertexGroups[group][vertex] == 65535) {
                        this.vertexGroups[group][vertex] = -1;
                    }
                }
            }
        }

        if (this.type * 326800337 == 0) {
            this.rotateY = buffer.readUnsignedShort((byte) 19) * -834059675;
            this.interactable = buffer.readUnsignedByte(-1644127075) == 1;
        }

        // Type 1 skips a short and a byte here; its other fields are read further down.
        if (this.type * 326800337 == 1) {
            buffer.readUnsignedShort((byte) 19);
            buffer.readUnsignedByte(-2144761437);
        }

        int value;
        // Type 2 sizes the vertex arrays, then turns four flag bytes into bits 28, 30, 31 and 29,
        // in that order.
        if (this.type * 326800337 == 2) {
            this.vertexX = new int[this.sizeYTiles * this.sizeXTiles * 355437639 * -101406153];
            this.vertexY = new int[this.sizeXTiles * this.sizeYTiles * 355437639 * -101406153];
            if (buffer.readUnsignedByte(-2036126639) == 1) {
                this.flagBits = (this.flagBits * 572598889 | 0x10000000) * -474544679;
            }
            if (buffer.readUnsignedByte(-1889722384) == 1) {
                this.flagBits = (this.flagBits * 572598889 | 0x40000000) * -474544679;
            }

            if (buffer.readUnsignedByte(-1873501077) == 1) {
                this.flagBits = (this.flagBits * 572598889 | 0x80000000) * -474544679;
            }

            if (1 == buffer.readUnsignedByte(-1747120562)) {
                this.flagBits = (this.flagBits * 572598889 | 0x20000000) * -474544679;
            }

            this.weightA = buffer.readUnsignedByte(-1624419595) * -475395761;
            this.weightB = buffer.readUnsignedByte(-2013255626) * 1951546473;
            this.spriteOffsetsX = new int[20];
            this.spriteOffsetsY = new int[20];
            this.spriteIds = new int[20];

            int slot;
            // Each of the twenty slots has a presence byte. When it is 1, the slot reads an x
            // offset and a y offset as shorts and an id as an int; otherwise the id is -1 and the
            // offsets stay 0.
            for (slot = 0; slot < 20; ++slot) {
                if (1 == buffer.readUnsignedByte(-1928360085)) {
                    this.spriteOffsetsX[slot] = buffer.readShort(2132518245);
                    this.spriteOffsetsY[slot] = buffer.readShort(2144583103);
                    this.spriteIds[slot] = buffer.readInt(1437373596);
                } else {
                    this.spriteIds[slot] = -1;
                }
            }

            this.optionNames = new String[5];

            for (slot = 0; slot < 5; ++slot) {
                String option = buffer.readString(-820755116);
                if (option.length() > 0) {
                    this.optionNames[slot] = option;
                    // A non-empty option in slot n sets bit n + 23, so the five slots map to bits
                    // 23..27.
                    this.flagBits = (this.flagBits * 572598889 | 1 << slot + 23) * -474544679;
                }
            }
        }

        if (this.type * 326800337 == 3) {
            this.castsShadow = buffer.readUnsignedByte(-1919453374) == 1;
        }

        // Types 4 and 1 read maxLevel, respawnTime and minLevel in this order, which differs from
        // the order decodeMain uses for type 4.
        if (this.type * 326800337 == 4 || this.type * 326800337 == 1) {
            this.maxLevel = buffer.readUnsignedByte(-1848156141) * 388731805;
            this.respawnTime = buffer.readUnsignedByte(-1692266901) * -1193005639;
            this.minLevel = buffer.readUnsignedByte(-2073551785) * -822183795;
            this.overlayId = buffer.readUnsignedShort((byte) 19) * 1057504015;
            if (this.overlayId * -584756241 == 65535) {
                this.overlayId = -1057504015;
            }

            this.members = buffer.readUnsignedByte(-1725561076) == 1;
        }

        if (this.type * 326800337 == 4) {
            this.name = buffer.readString(-820755116);
            this.description = buffer.readString(-820755116);
        }

        if (this.type * 326800337 == 1 || this.type * 326800337 == 3 || this.type * 326800337 == 4) {
            this.color = buffer.readInt(-1033278644) * -965556925;
        }

        if (this.type * 326800337 == 3 || this.type * 326800337 == 4) {
            this.activeColor = buffer.readInt(-894426043) * 222571535;
            this.thickness = buffer.readInt(-917971817) * 823002803;
            this.radius = buffer.readInt(205639559) * -1834142573;
        }

        if (this.type * 326800337 == 5) {
            this.animIdA = buffer.readInt(2026012773) * -666770195;
            this.animIdB = buffer.readInt(650722006) * -136468503;
        }

        // Type 6 resets both model kinds to their constructor values, then reads the normal and
        // active model ids. In each of these ids and in tintE and tintF, a 65535 restores the
        // default.
        if (this.type * 326800337 == 6) {
            this.tintA = -943110631;
            this.tintB = buffer.readUnsignedShort((byte) 19) * -1900800585;
            if (this.tintB * -414722041 == 65535) {
                this.tintB = 1900800585;
            }

            this.tintC = 1922101385;
            this.tintD = buffer.readUnsignedShort((byte) 19) * -1218639209;
            if (this.tintD * 5444903 == 65535) {
                this.tintD = 1218639209;
            }

            this.tintE = buffer.readUnsignedShort((byte) 19) * -114868957;
            if (this.tintE * 452385419 == 65535) {
                this.tintE = 114868957;
            }

            this.tintF = buffer.readUnsignedShort((byte) 19) * -142418761;
            if (this.tintF * -1960132345 == 65535) {
                this.tintF = 142418761;
            }

            this.tintL = buffer.readUnsignedShort((byte) 19) * 354079893;
            this.tintI = buffer.readUnsignedShort((byte) 19) * 1321974037;
            this.tintJ = buffer.readUnsignedShort((byte) 19) * -1299187001;
        }

        // Type 7 repeats part of type 2, but reads weightA and weightB as signed shorts instead of
        // bytes, and sets only bit 30 from its flag byte before reading the five options.
        if (this.type * 326800337 == 7) {
            this.vertexX = new int[this.sizeYTiles * this.sizeXTiles * 355437639 * -101406153];
            this.vertexY = new int[this.sizeYTiles * this.sizeXTiles * 355437639 * -101406153];
            this.maxLevel = buffer.readUnsignedByte(-1691877935) * 388731805;
            this.overlayId = buffer.readUnsignedShort((byte) 19) * 1057504015;
            if (this.overlayId * -584756241 == 65535) {
                this.overlayId = -1057504015;
            }

            this.members = buffer.readUnsignedByte(-1641284204) == 1;
            this.color = buffer.readInt(-147551420) * -965556925;
            this.weightA = buffer.readShort(2138548408) * -475395761;
            this.weightB = buffer.readShort(2134592484) * 1951546473;
            if (buffer.readUnsignedByte(-1806227596) == 1) {
                this.flagBits = (this.flagBits * 572598889 | 0x40000000) * -474544679;
            }

            this.optionNames = new String[5];

            for (value = 0; value < 5; ++value) {
                String option = buffer.readString(-820755116);
                if (option.length() > 0) {
                    this.optionNames[value] = option;
                    this.flagBits = (this.flagBits * 572598889 | 1 << value + 23) * -474544679;
                }
            }
        }

        if (this.type * 326800337 == 8) {
            this.name = buffer.readString(-820755116);
        }

        // For subType 2 or type 2, examine and altName are followed by a short whose low six bits
        // go into bits 11..16. For example, 69 & 63 = 5, and 5 << 11 = 10240.
        if (this.subType * 726050935 == 2 || this.type * 326800337 == 2) {
            this.examine = buffer.readString(-820755116);
            this.altName = buffer.readString(-820755116);
            value = buffer.readUnsignedShort((byte) 19);
            this.flagBits = (this.flagBits * 572598889 | (value & 63) << 11) * -474544679;
        }

        // SubTypes 1, 4, 5 and 6 read soundKey. An empty string becomes Labels.ok for 1,
        // Labels.select for 4 and 5, and Labels.continueText for 6.
        if (this.subType * 726050935 == 1 || this.subType * 726050935 == 4 || this.subType * 726050935 == 5 || this.subType * 726050935 == 6) {
            this.soundKey = buffer.readString(-820755116);
            if (this.soundKey.length() == 0) {
                if (this.subType * 726050935 == 1) {
                    this.soundKey = Labels.ok;
                }

                if (this.subType * 726050935 == 4) {
                    this.soundKey = Labels.select;
                }

                if (this.subType * 726050935 == 5) {
                    this.soundKey = Labels.select;
                }

                if (this.subType * 726050935 == 6) {
                    this.soundKey = Labels.continueText;
                }
            }
        }

        // SubTypes 1, 4 and 5 set bit 22, and subType 6 sets bit 0.
        if (this.subType * 726050935 == 1 || this.subType * 726050935 == 4 || this.subType * 726050935 == 5) {
            this.flagBits = (this.flagBits * 572598889 | 4194304) * -474544679;
        }

        if (this.subType * 726050935 == 6) {
            this.flagBits = (this.flagBits * 572598889 | 1) * -474544679;
        }
    }

    /**
     * Grows actions to index + 1 when it is null or too short, copies the existing entries and
     * leaves any gap null. For example, length 2 with index 4 gives length 5, with slots 2 and 3
     * null. A negative index throws.
     */
    public void setAction(int index, String action, int unused) {
        if (this.actions == null || this.actions.length <= index) {
            String[] newActions = new String[index + 1];
            if (this.actions != null) {
                for (int i = 0; i < this.actions.length; ++i) {
                    newActions[i] = this.actions[i];
                }
            }

            this.actions = newActions;
        }

        this.actions[index] = action;
    }

    /**
     * Returns bits 17..19 of value as 0..7; for example, 0x60000 gives 3. The mask also removes
     * any sign bits left by the arithmetic shift.
     */
    public static int extractTypeBits(int value, int unused) {
        return value >> 17 & 7;
    }

    /**
     * Parses a compiled script: code from offset 0 to codeEnd, a 12-byte trailer, the switch-table
     * section, and a final two-byte length of that section. For example, length 100 with
     * tableLength 10 gives codeEnd 76, the trailer at 76..87, the tables at 88..97 and the length
     * at 98..99.
     */
    public static ScriptContext decodeContainer(byte[] data, int unused) {
        ScriptContext script = new ScriptContext();
        Buffer buffer = new Buffer(data);
        // The last two bytes hold the length of the switch-table section
        buffer.position = (buffer.data.length - 2) * -1176972367;
        int tableLength = buffer.readUnsignedShort((byte) 19);
        // The 12 bytes are the instruction count as an int plus four shorts for the local and
        // argument counts; tableLength covers the table-count byte and all table entries.
        int codeEnd = buffer.data.length - 2 - tableLength - 12;
        buffer.position = -1176972367 * codeEnd;
        int instructionCount = buffer.readInt(-935941705);
        script.intLocalCount = buffer.readUnsignedShort((byte) 19) * -1622441413;
        script.stringLocalCount = buffer.readUnsignedShort((byte) 19) * 751670783;
        script.intArgCount = buffer.readUnsignedShort((byte) 19) * 1316587841;
        script.stringArgCount = buffer.readUnsignedShort((byte) 19) * -483991413;
        int tableCount = buffer.readUnsignedByte(-1744344136);
        if (tableCount > 0) {
            script.switchTables = script.allocSwitchTables(tableCount, -1146887721);

            int table;
            int entries;
            // Each table reads an entry count and then key/target int pairs, stored as IndexedNode
            // targets keyed by the case value; an empty table still gets capacity 1.
            for (table = 0; table < tableCount; ++table) {
                entries = buffer.readUnsignedShort((byte) 19);
                int capacity;
                if (entries > 0) {
                    capacity = ToggleState.roundUpPowerOfTwo(entries, 2084791484);
                } else {
                    capacity = 1;
                }

                NodeHashTable hashTable = new NodeHashTable(capacity);
                script.switchTables[table] = hashTable;

                while (entries > 0) {
                    int key = buffer.readInt(-918303232);
                    int target = buffer.readInt(838679898);
                    IndexedNode node = new IndexedNode(target);
                    hashTable.insertNode(node, key);
                    --entries;
                }
            }
        }

        // The code is read from the start of the buffer; buffer.position is stored scaled, so it
        // is read as position * 417305937.
        buffer.position = 0;
        buffer.resetBits((byte) -40);
        script.opcodes = new int[instructionCount];
        script.operands = new int[instructionCount];
        script.stringConstants = new String[instructionCount];

        // Decoding stops when the read position reaches codeEnd. The arrays are sized by the
        // declared instruction count, so that count must match the code section.
        for (int index = 0; codeEnd > buffer.position * 417305937; ++index) {
            int opcode = buffer.readUnsignedShort((byte) 19);
            // Opcode 3 carries a string constant. Opcodes below 100, except 21, 38 and 39, carry a
            // four-byte operand; all others carry a one-byte operand.
            if (opcode == 3) {
                script.stringConstants[index] = buffer.readString(-820755116);
            } else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
                script.operands[index] = buffer.readInt(1091108959);
            } else {
                script.operands[index] = buffer.readUnsignedByte(-2023245662);
            }

            script.opcodes[index] = opcode;
        }

        return script;
    }

    /**
     * Passes the event to ResourceUtil.runScript with the fixed argument 500000.
     */
    public static void flushCache(ScriptEvent event, int unused) {
        ResourceUtil.runScript(event, 500000, (byte) -1);
    }

    static {
        spriteCache = new LruCache(200, (String) null);
        modelCache = new LruCache(50, (String) null);
        animationCache = new LruCache(20, (String) null);
        frameCache = new LruCache(8, (String) null);
        // Resetting the shared flag here means no lookup has failed before any getter runs.
        loadFailed = false;
    }
}
