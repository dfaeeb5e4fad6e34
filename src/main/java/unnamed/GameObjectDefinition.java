/*
 * Decodes object definitions from archive files into a static table indexed by group and file,
 * then turns a definition into cached models, animations, renderables and row-span shapes. One of
 * the initStores methods must run first: it installs the four shared archives and sizes
 * definitions and loadedFlags to the archive's group count. After that, the loadGroup methods fill
 * one group's row at a time. Each file goes to the legacy settings decoder or to the new-format
 * decoder depending on its first byte. getById and the child lookups then read that row. Instances
 * serve getModel, getSprite, getObjectAt, getRenderable and getShape calls, which share four
 * static ObjectCache instances and report a failed load through the static cacheMiss flag. Many
 * int fields are stored multiplied by one constant and read back by multiplying by a paired
 * constant, so every new read or write has to use the same pair as the existing code.
 */
package unnamed;

import java.util.Collection;

/**
 * Each instance is one decoded definition. The static members form the registry and caches that
 * every instance shares, filled group by group from CacheType.archive.
 */
public class GameObjectDefinition extends Node {
    public static final int DEFAULT_SIZE = 5;

    public static final int OP_TYPE_A = 1338;
    public static final int OP_TYPE_B = 1400;
    public static final int OP_TYPE_C = 1337;
    public static final int OP_TYPE_D = 1339;

    public static final int MAX_SLOTS = 10;

    /**
     * Second archive passed to AnimLoader.load by the getSprite methods, next to the model
     * archive. It is installed together with the three other archives by each initStores method.
     */
    static Archive configArchive;
    /**
     * One flag per archive group, sized together with definitions. A loadGroup method sets it once
     * it has processed the group, even when some files gave no data or the group has no files at
     * all. unloadGroup clears it only when the group's row is non-null.
     */
    static boolean[] loadedFlags;

    /**
     * Shared by the getModel methods and the getObjectAt methods. getModel keys entries by model
     * id plus packed transform bits, while getObjectAt keys them by the bare slot id. The two
     * kinds of key coincide only when scale, flips and alpha are all zero, and both paths then
     * load the same untransformed model for that id, so sharing one cache returns the right object
     * either way.
     */
    static ObjectCache modelCache = new ObjectCache(200, null);
    /**
     * Holds renderables as built, keyed by (typeId << 16) + valueId. The Transformer passed to
     * getRenderable is applied after the lookup, so one cached entry serves every slot and
     * transformer.
     */
    static ObjectCache renderableCache = new ObjectCache(50, null);
    /**
     * Keyed by the decoded iconId. Only non-null AnimLoader results are stored, so a failed load
     * is tried again on the next getSprite call.
     */
    static ObjectCache animCache = new ObjectCache(20, null);
    /**
     * Row-span shapes from the getShape methods, keyed with the same bit layout as getModel's
     * model key. They live in their own cache, so a shape and the model it was measured from never
     * replace each other.
     */
    static ObjectCache shapeCache = new ObjectCache(8, null);

    /**
     * The outer index is the group (id >> 16) and the inner index is the file (id & 0xFFFF).
     * loadGroup allocates each row lazily at the group's file count. A null row means the group
     * was never loaded, had no files, or was dropped whole by unloadGroup.
     */
    public static GameObjectDefinition[][] definitions;
    /**
     * Reset to false at the start of each model, sprite, slot or renderable lookup, and set to
     * true only when a loader returns null. A caller that gets null reads this right after the
     * call: false means nothing is configured, and true means the data could not be loaded.
     * Because the flag is static, the next lookup on any instance overwrites it.
     */
    public static boolean cacheMiss = false;

    /**
     * Decoded type, kept scaled: the decoders write it times -452680399, and the tests in this
     * class multiply by 326800337 before comparing with 0 to 9. The type decides which optional
     * blocks the decoders read, so it fixes how the rest of the stream lines up. unloadGroup also
     * uses it to decide which entries survive.
     */
    public int type;
    /**
     * Set only by the new-format type 5 block. When true, getModel mirrors the loaded model
     * horizontally and sets bit 38 of the model and shape keys.
     */
    public boolean flipX;
    /**
     * Set only by the new-format type 5 block. When true, getModel mirrors the model vertically
     * and sets bit 39 of the keys.
     */
    public boolean flipY;

    /**
     * True after a new-format decode (the file began with byte -1) and false after a legacy
     * decode.
     */
    public boolean isNewFormat = false;
    /**
     * The default equals what a write of -1 stores under the write factor -1450949897. loadGroup
     * overwrites it with (group << 16) + file before it calls a decoder. The decoders keep the
     * bits above the low 16 when they rebuild alphaKey, so this field must be set before any
     * decode call.
     */
    public int fileKey = 1450949897;
    public int keySeed = 128718319;
    /**
     * Read only by the legacy decoders. Values 1, 2, 4, 5 and 6 select the trailing text blocks,
     * the default category names and two flag bits there. The new-format decoders leave it at 0.
     */
    public int subType = 0;
    public int variant = 0;
    public int flagA = 0;
    public int flagB = 0;
    public int flagC = 0;
    public int flagD = 0;
    public int posX = 0;
    public int posY = 0;
    /**
     * planeWidth and planeHeight, read through their factors, multiply to give the length of
     * tileHeights and tileFlags for legacy types 2 and 7. The new format reads planeHeight as a
     * signed short for type 9 and as a smart for every other type.
     */
    public int planeWidth = 0;
    public int planeHeight = 0;
    public int brightness = 0;
    public int extraA = 0;
    public int rotation = 0;
    public int blendFlag = 0;
    public int colorKeyA = 556049207;
    public int colorKeyB = -6410875;
    /**
     * The default equals what a write of -1 stores under the write factor 616389615, the same
     * value the decoders store when the stream holds 65535. Any other value read is combined with
     * the high bits of fileKey, so the result carries this definition's own group.
     */
    public int alphaKey = -616389615;
    public boolean hasAnim = false;
    public int animD = 0;
    public int animB = 0;
    public int animC = 0;
    public int animA = 0;
    public int animE = 0;
    public int animF = 0;
    public int animG = 0;
    public int animH = 0;
    /**
     * Read as a flag byte for type 3 in both formats; it is true only for a value of exactly 1.
     */
    public boolean solid = false;
    public CacheType blendMode = CacheType.DEFAULT;
    public int offsetX = 0;
    public int contrast = 0;
    /**
     * The default is what a write of 1 stores under the write factor -483508081. Only the
     * new-format type 9 block overwrites it.
     */
    public int delayA = -483508081;
    public boolean flagE = false;
    /**
     * Both model ids default to what a write of -1 stores, so an id that no decoder writes reads
     * back as -1 and getModel returns null for it. The legacy type 5 block sets both ids. The
     * new-format type 5 block sets only the primary id, so getShape falls back to the primary for
     * those definitions.
     */
    public int primaryModelId = 666770195;
    public int secondaryModelId = 136468503;
    public int modelOffset = 0;
    public boolean flagF = false;
    /**
     * Read only by the new-format type 5 block. In getModel, a positive value scales the model, 1
     * or more adds recolor(1) and 2 or more also adds recolor(16777215). The value also fills bits
     * 36 and up of the model key.
     */
    public int scaleA = 0;
    /**
     * A non-zero value is passed to applyAlpha and is shifted to bit 40 of the model and shape
     * keys. It is set only by the new-format type 5 block.
     */
    public int alphaA = 0;
    /**
     * The source kind getRenderable uses for the primary side: 0 gives null, 1 builds from the
     * sprite archive, 2 from ModelDefs, 3 from the host's builder and 4 from SizeRegistry. The
     * type 6 blocks reset it to its default and never read it from the stream.
     */
    public int typeB = -943110631;
    /**
     * The id getRenderable uses for the primary side. Both the default and the 65535 sentinel
     * store the scaled form of -1, which getRenderable treats as absent when the kind is 1.
     */
    public int sizeX = 1900800585;
    /**
     * The source kind for the secondary side of getRenderable. No decoder reads it from the
     * stream; the legacy type 6 block only resets it to this default.
     */
    int sizeXAlt = 1922101385;
    /**
     * The id for the secondary side of getRenderable. Only the legacy type 6 block reads it,
     * mapping 65535 back to this default, which is the scaled form of -1.
     */
    int sizeY = 1218639209;
    /**
     * clipA and clipB both default to the scaled form of -1 and are read for type 6, with 65535
     * mapped back to that default. The new format reads clipA only.
     */
    public int clipA = 114868957;
    public int clipB = 142418761;
    public int shadowC = 0;
    public int lightB = 0;
    public int ambientA = 0;
    public int ambientB = 0;
    public int ambientC = 0;
    public int shadowA = 1048250932;
    public int shadowB = 0;
    public int lightA = 0;
    /**
     * Read as a flag byte by the new-format type 6 block only.
     */
    public boolean castsShadow = false;
    public boolean receivesShadow = false;
    public int hashA = -1057018230;
    /**
     * The animation id used by getSprite. Both the default and the 65535 sentinel store -1, which
     * makes getSprite return null without attempting a load.
     */
    public int iconId = -1057504015;
    public String nameText = "";
    public String examineText = "";
    public int actionSlotA = 0;
    public int actionSlotB = 0;
    public int actionSlotC = 0;
    public boolean clickable = false;
    public int tileWidth = 0;
    public int tileLength = 0;
    /**
     * A bit set kept scaled: written times -474544679 and read times 572598889. The legacy
     * decoders OR bits into it. Type 2 flags set 0x10000000, 0x40000000, 0x80000000 and
     * 0x20000000, and each non-empty action name sets one of bits 23 to 27. A 6-bit value goes to
     * bits 11 to 16, subTypes 1, 4 and 5 set bit 22, and subType 6 sets bit 0. The new-format
     * decoders replace the whole value with one smart int.
     */
    public int packedFlags = 0;
    public boolean hasMultiTile = false;
    /**
     * One string from the common tail of the new format; the legacy decoders leave it empty.
     */
    public String actionText = "";
    public GameObjectDefinition parentDefinition = null;
    public int rotationSpeed = 0;
    public int ambientSound = 0;
    public boolean hasAmbientSound = false;
    public String extraText = "";
    /**
     * Set to true by the readObjectArray methods the first time they return a non-empty array.
     * Nothing in this class clears it, so it stays true for the life of the instance.
     */
    public boolean hasObjParams = false;
    /**
     * The default is the scaled form of -1. The legacy decoders read this value and map 65535 back
     * to that default; the new format leaves it alone.
     */
    public int hashB = -1754999509;
    public String extraTextAlt = "";
    /**
     * Starts as the default category. The legacy decoders replace it for subTypes 1, 4, 5 and 6,
     * substituting a per-subType name when the stream holds an empty string.
     */
    public String categoryName = CategoryNames.DEFAULT_CATEGORY;
    public int hashC = -1485531923;
    public int mapIconA = 0;
    public int mapIconB = 0;
    public int mapIconC = 0;
    public boolean hasMinimap = false;
    public boolean hasWalkable = false;
    public int hashD = -72440825;
    public int animIdA = 0;
    public int animIdB = 0;
    public int animIdC = 0;
    public int hashE = 384795317;
    public int hashF = 229873461;
    public boolean hasMorph = false;
    public boolean hasRecolor = false;
    public boolean hasRetexture = false;
    public byte[][] rawParams;
    public int[] paramKeys;
    /**
     * Filled from a counted list by the new-format decoders, and grown on demand by fromStream and
     * the setOption methods. It stays null when the count is 0 and nothing has been set.
     */
    public String[] stringParams;
    public byte[][] rawActions;
    /**
     * Five entries, read for legacy types 2 and 7. An empty string leaves its entry null and its
     * flag bit in packedFlags clear.
     */
    public String[] actionNames;
    /**
     * actionIconIds and actionIds each have twenty entries for legacy type 2. They are read as
     * signed shorts only where that slot's flag is 1; the other entries stay 0.
     */
    public int[] actionIconIds;
    public int[] actionIds;
    public int[] actionValues;
    /**
     * Twenty model ids for legacy type 2, holding -1 where a slot is absent. getObjectAt loads and
     * caches the model for one slot.
     */
    public int[] slotIds;
    public Object[] objParamsA;
    public Object[] objParamsB;
    public Object[] objParamsC;
    public Object[] objParamsD;
    public int[] intParamsA;
    public Object[] objParamsE;
    public Object[] objParamsF;
    public Object[] objParamsG;
    public Object[] objParamsH;
    public int[] intParamsB;
    public Object[] objParamsI;
    public int[] intParamsC;
    public Object[] objParamsJ;
    public Object[] objParamsK;
    public Object[] objParamsL;
    public Object[] objParamsM;
    public Object[] objParamsN;
    public Object[] objParamsO;
    public Object[] objParamsP;
    public Object[] objParamsQ;
    public Object[] objParamsR;
    public Object[] objParamsS;
    /**
     * Allocated together with tileFlags for legacy types 2 and 7, at planeHeight times planeWidth
     * entries, and left zeroed by the decoders. swapEntries exchanges positions in both arrays at
     * once so they stay paired.
     */
    public int[] tileHeights;
    public Object[] objParamsT;
    public Object[] objParamsU;
    public Object[] objParamsV;
    /**
     * Parallel to subIdValues. The legacy decoders read a count and then that many (unsigned
     * short, smart) pairs; both arrays stay null for a count of 0.
     */
    public int[] subIds;
    public Object[] objParamsW;
    public Object[] objParamsX;
    public Object[] objParamsY;
    /**
     * A jagged array read by the legacy decoders. A count gives the number of rows, each row has
     * its own smart length, and every element equal to 65535 becomes -1.
     */
    public int[][] subTileIds;
    public int[] subIdValues;
    public int[] tileFlags;
    public Object[] objParamsZ;
    /**
     * Indexed by the getChild methods. A null array or an index at or past its length yields null
     * there.
     */
    public GameObjectDefinition[] childDefinitions;
    public Object[] objParamsAa;
    public Object[] objParamsAb;
    public int[] tileOffsets;

    /**
     * Parses a buffer whose trailer sits at its end. A smart read two bytes before the end gives a
     * count, and end = length - 2 - count - 12 marks where the opcode stream stops. From end, the
     * method reads the opcode total, four scaled group values, a map count and that many
     * LongHashMaps; it then rewinds to 0 and reads opcodes until the position reaches end. For a
     * 100-byte buffer with a count of 20, end is 100 - 2 - 20 - 12 = 66.
     */
    static ObjectGroup decodeGroup(byte[] data, int unused) {
        try {
            ObjectGroup group = new ObjectGroup();
            ByteReader reader = new ByteReader(data);
            // The reader's position is kept scaled: both seeks here write it through -1176972367,
            // and the loop below reads it back through 417305937.
            reader.position = (reader.buffer.length - 2) * -1176972367;
            int count = reader.readUnsignedSmart((byte) 19);
            int end = reader.buffer.length - 2 - count - 12;
            reader.position = -1176972367 * end;
            // total sizes the three opcode arrays allocated after the rewind, so it has to be read
            // here, before the stream is walked.
            int total = reader.readInt(-935941705);
            group.groupA = reader.readUnsignedSmart((byte) 19) * -1622441413;
            group.groupB = reader.readUnsignedSmart((byte) 19) * 751670783;
            group.groupC = reader.readUnsignedSmart((byte) 19) * 1316587841;
            group.groupD = reader.readUnsignedSmart((byte) 19) * -483991413;
            // lookupMaps stays unset when this count is 0.
            int mapCount = reader.readUnsignedShort(-1744344136);
            int opIndex = 0;
            if (mapCount > 0) {
                group.lookupMaps = group.allocateMaps(mapCount, -1146887721);
                for (int mapIndex = 0; mapIndex < mapCount; mapIndex++) {
                    int entries = reader.readUnsignedSmart((byte) 19);
                    // A map with no entries is still created, with size argument 1 instead of the
                    // rounded entry count.
                    LongHashMap map = new LongHashMap(entries > 0 ? MathUtil.roundUp(entries, 2084791484) : 1);
                    group.lookupMaps[mapIndex] = map;

                    while (true) {
                        // Decrementing before the test runs the body exactly the original number
                        // of times: 3 entries run the body with 2, 1 and 0 left and stop at -1.
                        entries--;
                        if (entries < 0) {
                            break;
                        }

                        // Each entry is two ints in stream order. The second is wrapped in an
                        // IntNode and passed to putEntry together with the first.
                        int valueA = reader.readInt(-918303232);
                        int keyB = reader.readInt(838679898);

                        map.putEntry(new IntNode(keyB), valueA);
                    }
                }
            }

            // Rewinding to 0 lets the opcode loop start at the beginning, now that the trailer has
            // been consumed.
            reader.position = 0;
            reader.rewind((byte) -40);
            // The three arrays are sized by total from the trailer. A stream holding more opcodes
            // than total overruns them, and that failure is rethrown through ExceptionWrapper.
            group.opcodes = new int[total];

            group.intValues = new int[total];
            group.strValues = new String[total];
            // The loop stops at end, so the trailer bytes are never read as opcodes.
            while (reader.position * 417305937 < end) {
                int opcode = reader.readUnsignedSmart((byte) 19);
                // The operand width depends on the opcode. Opcode 3 carries a string; other
                // opcodes below 100, except 21, 38 and 39, carry an int; 21, 38, 39 and every
                // opcode from 100 up carry an unsigned short.
                if (opcode == 3) {
                    group.strValues[opIndex] = reader.readString(-820755116);
                } else if (opcode < 100 && opcode != 21 && opcode != 38 && 39 != opcode) {
                    group.intValues[opIndex] = reader.readInt(1091108959);
                } else {
                    group.intValues[opIndex] = reader.readUnsignedShort(-2023245662);
                }
                // opcodes[i] pairs with intValues[i] or strValues[i] at the same index; the unused
                // partner slot is left at its default.
                group.opcodes[opIndex] = opcode;
                opIndex++;
            }
            return group;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ai(").append(')').toString());
        }
    }


    /**
     * Passes node straight to Transport.send. Any runtime failure is rethrown through
     * ExceptionWrapper, as in the other wrapped methods here.
     */
    public static void sendPacket(ConfigNode node, int unused) {
        try {
            Transport.send(node, 500000, (byte) -1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.al(").append(')').toString());
        }
    }

    /**
     * Installs the four archives in the static holders the rest of the class reads from, and sizes
     * definitions and loadedFlags to CacheType.archive's group count. It must run before any
     * loadGroup, getById or model lookup. Calling it again replaces both arrays, which drops every
     * decoded definition and every loaded flag.
     */
    public static void initStores(Archive cacheArchive, Archive spriteArch, Archive modelArch, Archive configArch) {
        CacheType.archive = cacheArchive;
        SpriteStore.spriteArchive = spriteArch;
        ModelStore.modelArchive = modelArch;
        configArchive = configArch;

        // CacheType.archive is assigned on the first line, so this call sees the new archive. Rows
        // stay null here, and loadGroup allocates each one at its group's file count.
        definitions = new GameObjectDefinition[CacheType.archive.groupCount(172211915)][];
        loadedFlags = new boolean[CacheType.archive.groupCount(1845843016)];
    }

    /**
     * Same steps and ordering requirements as initStores.
     */
    public static void initStoresFromFiles(Archive cacheArchive, Archive spriteArch, Archive modelArch,
                                           Archive configArch) {
        CacheType.archive = cacheArchive;
        SpriteStore.spriteArchive = spriteArch;
        ModelStore.modelArchive = modelArch;
        configArchive = configArch;

        definitions = new GameObjectDefinition[CacheType.archive.groupCount(-558614112)][];
        loadedFlags = new boolean[CacheType.archive.groupCount(282885631)];
    }

    /**
     * Same steps as initStores.
     */
    public static void initStoresAlt(Archive cacheArchive, Archive spriteArch, Archive modelArch, Archive configArch) {
        CacheType.archive = cacheArchive;
        SpriteStore.spriteArchive = spriteArch;
        ModelStore.modelArchive = modelArch;
        configArchive = configArch;

        definitions = new GameObjectDefinition[CacheType.archive.groupCount(-2071551690)][];
        loadedFlags = new boolean[CacheType.archive.groupCount(1985957399)];
    }

    /**
     * Splits id into a group in the high 16 bits and a file in the low 16: 0x00030007 gives group
     * 3, file 7. The method only reads the table and decodes nothing itself, so the group must
     * already have been filled by a loadGroup method.
     */
    public static GameObjectDefinition getById(int id) {
        int group = id >> 16;
        int file = id & 65535;

        // When the row or the entry is absent, IndexChecker.has decides: a missing group returns
        // null, and otherwise the method falls through and returns the table entry as it stands.
        if (definitions[group] == null || definitions[group][file] == null) {
            if (!IndexChecker.has(group, -738571686)) {
                return null;
            }
        }

        return definitions[group][file];
    }

    /**
     * Looks up the base definition through ObjectDefinitions.get and returns it unchanged when
     * child is -1. Any other child selects childDefinitions[child]. The result is null when the
     * base is missing, the array is missing, or the index is at or past its length. A child below
     * -1 passes these checks and throws on the array access.
     */
    public static GameObjectDefinition getChildDefinition(int id, int child) {
        GameObjectDefinition def = ObjectDefinitions.get(id, 855662386);
        if (child == -1) {
            return def;
        } else {
            return def == null || def.childDefinitions == null || child >= def.childDefinitions.length ? null : def.childDefinitions[child];
        }
    }

    /**
     * Same selection as getChildDefinition, through the same ObjectDefinitions lookup.
     */
    public static GameObjectDefinition getChildAlt(int id, int child) {
        GameObjectDefinition def = ObjectDefinitions.get(id, 490612234);
        if (child == -1) {
            return def;
        } else {
            return def == null || def.childDefinitions == null || child >= def.childDefinitions.length ? null : def.childDefinitions[child];
        }
    }

    /**
     * Decodes every file of archive group id into definitions[id] once. It returns false only when
     * the archive does not have the group yet, so the caller can try again later. Entries already
     * present in the row are not decoded again, so type 2 entries kept by unloadGroup survive a
     * reload unchanged.
     */
    public static boolean loadGroup(int id) {
        if (loadedFlags[id]) {
            return true;
        } else if (!CacheType.archive.hasGroup(id, 85590495)) {
            return false;
        } else {
            int fileCount = CacheType.archive.fileCount(id, 1915143523);
            // A group with no files counts as loaded but keeps a null row, so getById for it
            // reaches the IndexChecker test.
            if (fileCount == 0) {
                loadedFlags[id] = true;
                return true;
            } else {
                // An existing row is reused rather than replaced, for example one that unloadGroup
                // kept because it still held type 2 entries.
                if (definitions[id] == null) {
                    definitions[id] = new GameObjectDefinition[fileCount];
                }

                for (int j = 0; j < fileCount; j++) {
                    if (definitions[id][j] == null) {
                        // A null file leaves its slot null. Because the group is still marked
                        // loaded below, later calls do not retry that slot.
                        byte[] data = CacheType.archive.fileData(id, j, 44091912);
                        if (data != null) {
                            definitions[id][j] = new GameObjectDefinition();
                            // fileKey has to be set before decoding, because the decoders fold its
                            // high bits into alphaKey. For group 3, file 7 the key is (3 << 16) +
                            // 7 = 196615, stored scaled.
                            definitions[id][j].fileKey = ((id << 16) + j) * -1450949897;
                            // A first byte of -1 marks the new format, and any other first byte is
                            // decoded as legacy settings. The test needs at least one byte of
                            // data.
                            if (-1 == data[0]) {
                                definitions[id][j].decodeNewFormat(new ByteReader(data), 532701294);
                            } else {
                                definitions[id][j].decodeSettings(new ByteReader(data), -633584585);
                            }
                        }
                    }
                }

                // A decoder failure propagates before this line. The group then stays unmarked,
                // but the entries created so far, including the one that failed, remain in the
                // row, and a later call skips them.
                loadedFlags[id] = true;
                return true;
            }
        }
    }

    /**
     * Same steps as loadGroup, including the fileKey set before the format test.
     */
    public static boolean loadGroupAlt(int id) {
        if (loadedFlags[id]) {
            return true;
        } else if (!CacheType.archive.hasGroup(id, 1273276026)) {
            return false;
        } else {
            int fileCount = CacheType.archive.fileCount(id, 1777102513);
            if (fileCount == 0) {
                loadedFlags[id] = true;
                return true;
            } else {
                if (definitions[id] == null) {
                    definitions[id] = new GameObjectDefinition[fileCount];
                }

                // Files are visited in index order, and each new entry gets (id << 16) + j as its
                // fileKey.
                for (int j = 0; j < fileCount; j++) {
                    if (definitions[id][j] == null) {
                        byte[] data = CacheType.archive.fileData(id, j, 1454886743);
                        if (data != null) {
                            definitions[id][j] = new GameObjectDefinition();
                            definitions[id][j].fileKey = ((id << 16) + j) * -1450949897;
                            if (-1 == data[0]) {
                                definitions[id][j].decodeNewFormat(new ByteReader(data), 872155798);
                            } else {
                                definitions[id][j].decodeSettings(new ByteReader(data), 862634739);
                            }
                        }
                    }
                }

                loadedFlags[id] = true;
                return true;
            }
        }
    }

    /**
     * Same steps as loadGroup.
     */
    public static boolean loadGroupB(int id) {
        if (loadedFlags[id]) {
            return true;
        } else if (!CacheType.archive.hasGroup(id, 444467368)) {
            return false;
        } else {
            int fileCount = CacheType.archive.fileCount(id, -1505739560);
            if (fileCount == 0) {
                loadedFlags[id] = true;
                return true;
            } else {
                if (definitions[id] == null) {
                    definitions[id] = new GameObjectDefinition[fileCount];
                }

                for (int j = 0; j < fileCount; j++) {
                    if (definitions[id][j] == null) {
                        byte[] data = CacheType.archive.fileData(id, j, -2035602497);
                        if (data != null) {
                            definitions[id][j] = new GameObjectDefinition();
                            definitions[id][j].fileKey = ((id << 16) + j) * -1450949897;
                            if (-1 == data[0]) {
                                definitions[id][j].decodeNewFormat(new ByteReader(data), 1618108341);
                            } else {
                                definitions[id][j].decodeSettings(new ByteReader(data), 2016245148);
                            }
                        }
                    }
                }

                loadedFlags[id] = true;
                return true;
            }
        }
    }

    /**
     * Same steps as loadGroup. Only slots that are still null are decoded.
     */
    public static boolean loadGroupFromIndex(int id) {
        if (loadedFlags[id]) {
            return true;
        } else if (!CacheType.archive.hasGroup(id, 1305361469)) {
            return false;
        } else {
            int fileCount = CacheType.archive.fileCount(id, -1153012421);
            if (fileCount == 0) {
                loadedFlags[id] = true;
                return true;
            } else {
                if (definitions[id] == null) {
                    definitions[id] = new GameObjectDefinition[fileCount];
                }

                for (int j = 0; j < fileCount; j++) {
                    if (definitions[id][j] == null) {
                        byte[] data = CacheType.archive.fileData(id, j, 1402320046);
                        if (data != null) {
                            definitions[id][j] = new GameObjectDefinition();
                            definitions[id][j].fileKey = ((id << 16) + j) * -1450949897;
                            if (-1 == data[0]) {
                                definitions[id][j].decodeNewFormat(new ByteReader(data), 443306582);
                            } else {
                                definitions[id][j].decodeSettings(new ByteReader(data), -878018431);
                            }
                        }
                    }
                }

                loadedFlags[id] = true;
                return true;
            }
        }
    }

    /**
     * Releases group id. The id -1 and groups not marked loaded are ignored. Otherwise the
     * archive's copy of the group is cleared and every entry whose type is not 2 is dropped. Type
     * 2 entries stay, so their row survives; only a row left with none of them is removed.
     */
    public static void unloadGroup(int id) {
        if (id == -1) {
            return;
        }
        if (!loadedFlags[id]) {
            return;
        }
        // The archive data is cleared even when the row is null. In that case the loaded flag
        // stays set, because it is reset only inside the branch below.
        CacheType.archive.clearGroup(id, -328286458);
        if (definitions[id] != null) {

            // Despite its name, keep ends true only when no type 2 entry was found, which is the
            // case where the whole row can be removed.
            boolean keep = true;

            for (int k = 0; k < definitions[id].length; k++) {
                if (definitions[id][k] != null) {
                    // Type 2 entries survive an unload. A later loadGroup finds them non-null and
                    // does not decode them again.
                    if (2 != definitions[id][k].type * 326800337) {
                        definitions[id][k] = null;
                    } else {
                        keep = false;
                    }
                }
            }
            // Dropping the row means the next loadGroup allocates a fresh one at the current file
            // count.
            if (keep) {
                definitions[id] = null;
            }
            loadedFlags[id] = false;
        }
    }

    /**
     * Same steps as unloadGroup, including the flag left set when the row is null.
     */
    public static void unloadGroupAlt(int id) {
        if (id == -1) {
            return;
        }
        if (!loadedFlags[id]) {
            return;
        }
        CacheType.archive.clearGroup(id, -1262625155);
        if (definitions[id] != null) {

            boolean keep = true;

            for (int k = 0; k < definitions[id].length; k++) {
                if (definitions[id][k] != null) {
                    if (2 != definitions[id][k].type * 326800337) {
                        definitions[id][k] = null;
                    } else {
                        keep = false;
                    }
                }
            }
            if (keep) {
                definitions[id] = null;
            }
            loadedFlags[id] = false;
        }
    }

    /**
     * Reads the legacy layout: a fixed header, two counted lists, then blocks chosen by type and
     * subType in a fixed order. The blocks are separate if statements, not an else chain, so one
     * type can read several of them. Type 4, for example, reads the shared type 1 and 4 block,
     * then the two names, the int for types 1, 3 and 4, and the three ints for types 3 and 4, in
     * that order. Every read advances the reader, so reordering or dropping any read shifts
     * everything after it.
     */
    void decodeSettings(ByteReader reader, int unused) {
        try {
            isNewFormat = false;


            // Type is read first, but the blocks that depend on it come only after the header and
            // the two lists.
            type = reader.readUnsignedShort(-1605497953) * -452680399;
            subType = reader.readUnsignedShort(-1905273984) * 448508231;
            variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
            // posX and posY are read as signed shorts, unlike the unsigned fields around them.
            posX = reader.readShort(2134212804) * -1597914889;
            posY = reader.readShort(2132662490) * -1126166095;
            planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;
            planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
            // The legacy header places offsetX here. The new format reads offsetX only inside its
            // type 3 and type 5 blocks.
            offsetX = reader.readUnsignedShort(-2007663172) * -652384125;
            alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
            // 65535 means none and becomes the scaled form of -1. Any other value is added to the
            // bits of the decoded fileKey above the low 16; for group 3 and a read value of 12 the
            // result is (3 << 16) + 12.
            if (alphaKey * -287755505 == 65535) {
                alphaKey = -616389615;
            } else {
                alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
            }
            // hashB uses the same 65535 sentinel but, unlike alphaKey, does not take any bits from
            // fileKey.
            hashB = reader.readUnsignedSmart((byte) 19) * 1754999509;
            if (hashB * -1918189955 == 65535) {
                hashB = -1754999509;
            }


            // A count of 0 leaves subIds and subIdValues null rather than empty.
            int count = reader.readUnsignedShort(-1784814908);
            int k;

            if (count > 0) {
                subIds = new int[count];
                subIdValues = new int[count];
                for (k = 0; k < count; k++) {
                    subIds[k] = reader.readUnsignedShort(-1638294853);
                    subIdValues[k] = reader.readUnsignedSmart((byte) 19);
                }
            }

            // count is reused for the second list; the first list has been fully read by this
            // point.
            count = reader.readUnsignedShort(-1729667364);
            if (count > 0) {
                subTileIds = new int[count][];
                for (k = 0; k < count; k++) {
                    // Each row carries its own length, so rows can differ in size, and a length of
                    // 0 gives an empty row.
                    int len = reader.readUnsignedSmart((byte) 19);
                    subTileIds[k] = new int[len];
                    for (int i = 0; i < len; i++) {
                        subTileIds[k][i] = reader.readUnsignedSmart((byte) 19);
                        // 65535 in a row element becomes -1, the value used for an absent entry.
                        if (65535 == subTileIds[k][i]) {
                            subTileIds[k][i] = -1;
                        }
                    }

                }
            }


            // Type 0 reads animA and then a flag for hasAnim, which is true only for exactly 1.
            if (type * 326800337 == 0) {
                animA = reader.readUnsignedSmart((byte) 19) * -834059675;
                hasAnim = reader.readUnsignedShort(-1644127075) == 1;
            }
            // Type 1 reads a smart and a short and discards them only to keep the stream aligned
            // for the blocks that follow.
            if (1 == type * 326800337) {
                reader.readUnsignedSmart((byte) 19);
                reader.readUnsignedShort(-2144761437);
            }
            if (2 == type * 326800337) {
                // The arrays are sized before the rest of the block, from planeHeight times
                // planeWidth read through their factors. For a 3 by 4 plane each array holds 12
                // zeroed entries.
                tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
                tileFlags = new int[planeWidth * -101406153 * (planeHeight * 355437639)];
                // Each flag equal to 1 ORs one high bit into packedFlags. The value is unscaled
                // before the OR and rescaled after it, so bits set earlier are kept.
                if (reader.readUnsignedShort(-2036126639) == 1) {
                    packedFlags = (packedFlags * 572598889 | 0x10000000) * -474544679;
                }
                if (reader.readUnsignedShort(-1889722384) == 1) {
                    packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
                }
                if (reader.readUnsignedShort(-1873501077) == 1) {
                    packedFlags = (packedFlags * 572598889 | 0x80000000) * -474544679;
                }
                if (1 == reader.readUnsignedShort(-1747120562)) {
                    packedFlags = (packedFlags * 572598889 | 0x20000000) * -474544679;
                }
                // Type 2 reads tileWidth and tileLength as unsigned shorts, while type 7 reads
                // them signed.
                tileWidth = reader.readUnsignedShort(-1624419595) * -475395761;
                tileLength = reader.readUnsignedShort(-2013255626) * 1951546473;
                actionIds = new int[20];
                actionIconIds = new int[20];
                slotIds = new int[20];
                // Twenty slots, each led by a flag. A flag of 1 reads an action id, an icon id and
                // a model id. Any other flag reads nothing more, sets the slot's model id to -1
                // and leaves the other two entries at 0.
                for (k = 0; k < 20; k++) {
                    if (1 == reader.readUnsignedShort(-1928360085)) {
                        actionIds[k] = reader.readShort(2132518245);
                        actionIconIds[k] = reader.readShort(2144583103);
                        slotIds[k] = reader.readInt(1437373596);
                    } else {
                        slotIds[k] = -1;
                    }
                }

                actionNames = new String[5];
                for (k = 0; k < 5; k++) {
                    String text = reader.readString(-820755116);
                    if (text.length() > 0) {
                        actionNames[k] = text;
                        // 1 << 23 + k parses as 1 << (23 + k), because addition binds tighter than
                        // shift. Names 0 to 4 therefore set bits 23 to 27; k = 2 sets 0x2000000.
                        // An empty name leaves both its entry and its bit unset.
                        packedFlags = (packedFlags * 572598889 | 1 << 23 + k) * -474544679;
                    }
                }
            }
            if (3 == type * 326800337) {
                solid = reader.readUnsignedShort(-1919453374) == 1;
            }
            // Types 1 and 4 share this block: three unsigned shorts, an icon smart where 65535
            // means none, and a clickable flag. The shorts are read in the order B, C, A, whereas
            // the new-format type 4 block reads A, B, C.
            if (type * 326800337 == 4 || 1 == type * 326800337) {
                actionSlotB = reader.readUnsignedShort(-1848156141) * 388731805;
                actionSlotC = reader.readUnsignedShort(-1692266901) * -1193005639;
                actionSlotA = reader.readUnsignedShort(-2073551785) * -822183795;
                iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
                if (iconId * -584756241 == 65535) {
                    iconId = -1057504015;
                }
                clickable = reader.readUnsignedShort(-1725561076) == 1;
            }
            // Only type 4 reads the name and the examine text, and it reads them after the shared
            // block above.
            if (type * 326800337 == 4) {
                nameText = reader.readString(-820755116);
                examineText = reader.readString(-820755116);
            }
            // animE is read for types 1, 3 and 4, after any type-specific block above it.
            if (type * 326800337 == 1 || 3 == type * 326800337 || 4 == type * 326800337) {
                animE = reader.readInt(-1033278644) * -965556925;
            }
            // The three ints for types 3 and 4 follow animE; type 1 stops before them.
            if (type * 326800337 == 3 || 4 == type * 326800337) {
                animF = reader.readInt(-894426043) * 222571535;
                animG = reader.readInt(-917971817) * 823002803;
                animH = reader.readInt(205639559) * -1834142573;
            }
            // Legacy type 5 reads both model ids as full ints.
            if (type * 326800337 == 5) {
                primaryModelId = reader.readInt(2026012773) * -666770195;
                secondaryModelId = reader.readInt(650722006) * -136468503;
            }
            // Type 6 resets typeB and sizeXAlt to their defaults, reads the four renderable ids
            // with 65535 mapped to the scaled form of -1, and then reads three plain smarts for
            // shadowA, ambientA and ambientB.
            if (type * 326800337 == 6) {
                typeB = -943110631;
                this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
                if (this.sizeX * -414722041 == 65535) {
                    this.sizeX = 1900800585;
                }
                sizeXAlt = 1922101385;
                this.sizeY = reader.readUnsignedSmart((byte) 19) * -1218639209;
                if (this.sizeY * 5444903 == 65535) {
                    this.sizeY = 1218639209;
                }
                clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
                if (clipA * 452385419 == 65535) {
                    clipA = 114868957;
                }
                clipB = reader.readUnsignedSmart((byte) 19) * -142418761;
                if (clipB * -1960132345 == 65535) {
                    clipB = 142418761;
                }
                shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
                ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
                ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
            }
            // Type 7 shares the tile arrays and the five action names with type 2. It reads only
            // one flag bit, 0x40000000, and takes one action slot, the icon, a clickable flag and
            // animE inline.
            if (7 == type * 326800337) {
                tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
                tileFlags = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
                actionSlotB = reader.readUnsignedShort(-1691877935) * 388731805;
                iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
                if (65535 == iconId * -584756241) {
                    iconId = -1057504015;
                }
                clickable = reader.readUnsignedShort(-1641284204) == 1;
                animE = reader.readInt(-147551420) * -965556925;
                // Unlike type 2, these two values are read signed here, so negative widths and
                // lengths are possible.
                tileWidth = reader.readShort(2138548408) * -475395761;
                tileLength = reader.readShort(2134592484) * 1951546473;
                if (reader.readUnsignedShort(-1806227596) == 1) {
                    packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
                }
                actionNames = new String[5];
                for (k = 0; k < 5; k++) {
                    String text = reader.readString(-820755116);
                    if (text.length() > 0) {
                        actionNames[k] = text;
                        packedFlags = (packedFlags * 572598889 | 1 << k + 23) * -474544679;
                    }
                }
            }
            // Type 8 reads only a name in the type blocks.
            if (type * 326800337 == 8) {
                nameText = reader.readString(-820755116);
            }
            // Runs for subType 2 or type 2: two strings, then a smart whose low 6 bits go to bits
            // 11 to 16. A value of 70 keeps 70 & 63 = 6 and ORs in 6 << 11 = 0x3000.
            if (2 == subType * 726050935 || 2 == type * 326800337) {
                extraText = reader.readString(-820755116);
                extraTextAlt = reader.readString(-820755116);
                packedFlags = ((reader.readUnsignedSmart((byte) 19) & 63) << 11 | packedFlags * 572598889) * -474544679;
            }
            // SubTypes 1, 4, 5 and 6 read a category string. An empty string is replaced: 1 by the
            // default name, 4 and 5 by the alternate name, 6 by the other name.
            if (1 == subType * 726050935 || 4 == subType * 726050935 || subType * 726050935 == 5 || subType * 726050935 == 6) {

                categoryName = reader.readString(-820755116);
                if (categoryName.length() == 0) {
                    if (1 == subType * 726050935) {
                        categoryName = CategoryNames.DEFAULT_CATEGORY;
                    }

                    if (subType * 726050935 == 4) {
                        categoryName = CategoryNames.ALT_CATEGORY;
                    }

                    if (subType * 726050935 == 5) {
                        categoryName = CategoryNames.ALT_CATEGORY;
                    }

                    if (subType * 726050935 == 6) {
                        categoryName = CategoryNames.OTHER_CATEGORY;
                    }
                }
            }

            // Bit 22 (0x400000) marks subTypes 1, 4 and 5, and bit 0 marks subType 6. Both are set
            // after the category read, whatever string it returned.
            if (subType * 726050935 == 1 || subType * 726050935 == 4 || subType * 726050935 == 5) {
                packedFlags = (packedFlags * 572598889 | 0x400000) * -474544679;
            }

            if (subType * 726050935 == 6) {
                packedFlags = (packedFlags * 572598889 | 0x1) * -474544679;
            }

        } catch (RuntimeException e) {
            // Any runtime failure, such as reading past the end of the buffer, is rethrown through
            // ExceptionWrapper with a fixed tag.
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ay(").append(')').toString());
        }
    }

    /**
     * Reads the same legacy layout in the same order as decodeSettings, but leaves runtime
     * failures unwrapped. A change to the layout has to be made in every copy so they keep
     * agreeing.
     */
    void decodeSettingsA(ByteReader reader) {
        isNewFormat = false;
        type = reader.readUnsignedShort(-2025518426) * -452680399;
        subType = reader.readUnsignedShort(-1938754755) * 448508231;
        variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
        posX = reader.readShort(2132307646) * -1597914889;
        posY = reader.readShort(2133303392) * -1126166095;
        planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;
        planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
        offsetX = reader.readUnsignedShort(-1678367064) * -652384125;
        alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
        if (alphaKey * -287755505 == 65535) {
            alphaKey = -616389615;
        } else {
            alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
        }
        hashB = reader.readUnsignedSmart((byte) 19) * 1754999509;
        if (hashB * -1918189955 == 65535) {
            hashB = -1754999509;
        }


        int count = reader.readUnsignedShort(-2005070680);
        int i;

        if (count > 0) {
            subIds = new int[count];
            subIdValues = new int[count];
            for (i = 0; i < count; i++) {
                subIds[i] = reader.readUnsignedShort(-1957171775);
                subIdValues[i] = reader.readUnsignedSmart((byte) 19);
            }
        }

        count = reader.readUnsignedShort(-1696861575);
        if (count > 0) {
            subTileIds = new int[count][];
            for (i = 0; i < count; i++) {
                int len = reader.readUnsignedSmart((byte) 19);
                subTileIds[i] = new int[len];
                for (int j = 0; j < len; j++) {
                    subTileIds[i][j] = reader.readUnsignedSmart((byte) 19);
                    if (65535 == subTileIds[i][j]) {
                        subTileIds[i][j] = -1;
                    }
                }

            }
        }


        // From here on every block depends on the type read in the header, so any change to the
        // header shifts every later read.
        if (type * 326800337 == 0) {
            animA = reader.readUnsignedSmart((byte) 19) * -834059675;
            hasAnim = reader.readUnsignedShort(-1715883864) == 1;
        }
        if (1 == type * 326800337) {
            reader.readUnsignedSmart((byte) 19);
            reader.readUnsignedShort(-1826735308);
        }
        if (2 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeWidth * -101406153 * (planeHeight * 355437639)];
            if (reader.readUnsignedShort(-1775222293) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x10000000) * -474544679;
            }
            if (reader.readUnsignedShort(-2078484654) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            if (reader.readUnsignedShort(-2022210981) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x80000000) * -474544679;
            }
            if (1 == reader.readUnsignedShort(-2007664387)) {
                packedFlags = (packedFlags * 572598889 | 0x20000000) * -474544679;
            }
            tileWidth = reader.readUnsignedShort(-2057911359) * -475395761;
            tileLength = reader.readUnsignedShort(-2008734653) * 1951546473;
            actionIds = new int[20];
            actionIconIds = new int[20];
            slotIds = new int[20];
            for (i = 0; i < 20; i++) {
                if (1 == reader.readUnsignedShort(-2036177869)) {
                    actionIds[i] = reader.readShort(2141862443);
                    actionIconIds[i] = reader.readShort(2135127724);
                    slotIds[i] = reader.readInt(-894091513);
                } else {
                    slotIds[i] = -1;
                }
            }

            actionNames = new String[5];
            for (i = 0; i < 5; i++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[i] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << 23 + i) * -474544679;
                }
            }
        }
        if (3 == type * 326800337) {
            solid = reader.readUnsignedShort(-2137277296) == 1;
        }
        if (type * 326800337 == 4 || 1 == type * 326800337) {
            actionSlotB = reader.readUnsignedShort(-2106082550) * 388731805;
            actionSlotC = reader.readUnsignedShort(-1839142990) * -1193005639;
            actionSlotA = reader.readUnsignedShort(-1841841601) * -822183795;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (iconId * -584756241 == 65535) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-2044737386) == 1;
        }
        if (type * 326800337 == 4) {
            nameText = reader.readString(-820755116);
            examineText = reader.readString(-820755116);
        }
        if (type * 326800337 == 1 || 3 == type * 326800337 || 4 == type * 326800337) {
            animE = reader.readInt(-1738863151) * -965556925;
        }
        if (type * 326800337 == 3 || 4 == type * 326800337) {
            animF = reader.readInt(1698055177) * 222571535;
            animG = reader.readInt(263814728) * 823002803;
            animH = reader.readInt(1369846586) * -1834142573;
        }
        if (type * 326800337 == 5) {
            primaryModelId = reader.readInt(-1504078221) * -666770195;
            secondaryModelId = reader.readInt(1911420427) * -136468503;
        }
        if (type * 326800337 == 6) {
            typeB = -943110631;
            this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
            if (this.sizeX * -414722041 == 65535) {
                this.sizeX = 1900800585;
            }
            sizeXAlt = 1922101385;
            this.sizeY = reader.readUnsignedSmart((byte) 19) * -1218639209;
            if (this.sizeY * 5444903 == 65535) {
                this.sizeY = 1218639209;
            }
            clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
            if (clipA * 452385419 == 65535) {
                clipA = 114868957;
            }
            clipB = reader.readUnsignedSmart((byte) 19) * -142418761;
            if (clipB * -1960132345 == 65535) {
                clipB = 142418761;
            }
            shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
            ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
            ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
        }
        if (7 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            actionSlotB = reader.readUnsignedShort(-1854152759) * 388731805;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (65535 == iconId * -584756241) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-2111933394) == 1;
            animE = reader.readInt(1152133173) * -965556925;
            tileWidth = reader.readShort(2136603718) * -475395761;
            tileLength = reader.readShort(2134557325) * 1951546473;
            if (reader.readUnsignedShort(-1866381973) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            actionNames = new String[5];
            for (i = 0; i < 5; i++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[i] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << i + 23) * -474544679;
                }
            }
        }
        if (type * 326800337 == 8) {
            nameText = reader.readString(-820755116);
        }
        if (2 == subType * 726050935 || 2 == type * 326800337) {
            extraText = reader.readString(-820755116);
            extraTextAlt = reader.readString(-820755116);
            packedFlags = ((reader.readUnsignedSmart((byte) 19) & 63) << 11 | packedFlags * 572598889) * -474544679;
        }
        if (1 == subType * 726050935 || 4 == subType * 726050935 || subType * 726050935 == 5 || subType * 726050935 == 6) {

            categoryName = reader.readString(-820755116);
            if (categoryName.length() == 0) {
                if (1 == subType * 726050935) {
                    categoryName = CategoryNames.DEFAULT_CATEGORY;
                }

                if (subType * 726050935 == 4) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 5) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 6) {
                    categoryName = CategoryNames.OTHER_CATEGORY;
                }
            }
        }

        if (subType * 726050935 == 1 || subType * 726050935 == 4 || subType * 726050935 == 5) {
            packedFlags = (packedFlags * 572598889 | 0x400000) * -474544679;
        }

        if (subType * 726050935 == 6) {
            packedFlags = (packedFlags * 572598889 | 0x1) * -474544679;
        }

    }

    /**
     * Same legacy layout and read order as decodeSettings, without wrapping runtime failures.
     */
    void decodeSettingsB(ByteReader reader) {
        isNewFormat = false;
        type = reader.readUnsignedShort(-2030665641) * -452680399;
        subType = reader.readUnsignedShort(-2083437306) * 448508231;
        variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
        posX = reader.readShort(2135191414) * -1597914889;
        posY = reader.readShort(2134146250) * -1126166095;
        planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;
        planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
        offsetX = reader.readUnsignedShort(-2078900440) * -652384125;
        alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
        if (alphaKey * -287755505 == 65535) {
            alphaKey = -616389615;
        } else {
            alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
        }
        hashB = reader.readUnsignedSmart((byte) 19) * 1754999509;
        if (hashB * -1918189955 == 65535) {
            hashB = -1754999509;
        }


        int count = reader.readUnsignedShort(-1826694195);
        int j;

        if (count > 0) {
            subIds = new int[count];
            subIdValues = new int[count];
            for (j = 0; j < count; j++) {
                subIds[j] = reader.readUnsignedShort(-2123124239);
                subIdValues[j] = reader.readUnsignedSmart((byte) 19);
            }
        }

        count = reader.readUnsignedShort(-1894369419);
        if (count > 0) {
            subTileIds = new int[count][];
            for (j = 0; j < count; j++) {
                int len = reader.readUnsignedSmart((byte) 19);
                subTileIds[j] = new int[len];
                for (int k = 0; k < len; k++) {
                    subTileIds[j][k] = reader.readUnsignedSmart((byte) 19);
                    if (65535 == subTileIds[j][k]) {
                        subTileIds[j][k] = -1;
                    }
                }

            }
        }

        if (type * 326800337 == 0) {
            animA = reader.readUnsignedSmart((byte) 19) * -834059675;
            hasAnim = reader.readUnsignedShort(-2053636807) == 1;
        }
        if (1 == type * 326800337) {
            reader.readUnsignedSmart((byte) 19);
            reader.readUnsignedShort(-1605230818);
        }
        if (2 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeWidth * -101406153 * (planeHeight * 355437639)];
            if (reader.readUnsignedShort(-1678361872) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x10000000) * -474544679;
            }
            if (reader.readUnsignedShort(-1845884508) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            if (reader.readUnsignedShort(-1809245712) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x80000000) * -474544679;
            }
            if (1 == reader.readUnsignedShort(-1894837468)) {
                // The operands of | are written in the other order here, which sets the same
                // 0x20000000 bit.
                packedFlags = (0x20000000 | packedFlags * 572598889) * -474544679;
            }
            tileWidth = reader.readUnsignedShort(-1630826101) * -475395761;
            tileLength = reader.readUnsignedShort(-1994765666) * 1951546473;
            actionIds = new int[20];
            actionIconIds = new int[20];
            slotIds = new int[20];
            for (j = 0; j < 20; j++) {
                if (1 == reader.readUnsignedShort(-1625772926)) {
                    actionIds[j] = reader.readShort(2142906799);
                    actionIconIds[j] = reader.readShort(2136109617);
                    slotIds[j] = reader.readInt(-1448197930);
                } else {
                    slotIds[j] = -1;
                }
            }

            actionNames = new String[5];
            for (j = 0; j < 5; j++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[j] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << j + 23) * -474544679;
                }
            }
        }
        if (3 == type * 326800337) {
            solid = reader.readUnsignedShort(-1699168716) == 1;
        }
        if (type * 326800337 == 4 || 1 == type * 326800337) {
            actionSlotB = reader.readUnsignedShort(-1690882856) * 388731805;
            actionSlotC = reader.readUnsignedShort(-1800245920) * -1193005639;
            actionSlotA = reader.readUnsignedShort(-2073662078) * -822183795;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (iconId * -584756241 == 65535) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-1847384932) == 1;
        }
        if (type * 326800337 == 4) {
            nameText = reader.readString(-820755116);
            examineText = reader.readString(-820755116);
        }
        if (type * 326800337 == 1 || 3 == type * 326800337 || 4 == type * 326800337) {
            animE = reader.readInt(153586423) * -965556925;
        }
        if (type * 326800337 == 3 || 4 == type * 326800337) {
            animF = reader.readInt(1942553037) * 222571535;
            animG = reader.readInt(1169793798) * 823002803;
            animH = reader.readInt(1429520841) * -1834142573;
        }
        if (type * 326800337 == 5) {
            primaryModelId = reader.readInt(-721944960) * -666770195;
            secondaryModelId = reader.readInt(193138532) * -136468503;
        }
        if (type * 326800337 == 6) {
            typeB = -943110631;
            this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
            if (this.sizeX * -414722041 == 65535) {
                this.sizeX = 1900800585;
            }
            sizeXAlt = 1922101385;
            this.sizeY = reader.readUnsignedSmart((byte) 19) * -1218639209;
            if (this.sizeY * 5444903 == 65535) {
                this.sizeY = 1218639209;
            }
            clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
            if (clipA * 452385419 == 65535) {
                clipA = 114868957;
            }
            clipB = reader.readUnsignedSmart((byte) 19) * -142418761;
            if (clipB * -1960132345 == 65535) {
                clipB = 142418761;
            }
            shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
            ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
            ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
        }
        if (7 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            actionSlotB = reader.readUnsignedShort(-1781334538) * 388731805;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (65535 == iconId * -584756241) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-2144955004) == 1;
            animE = reader.readInt(-433975383) * -965556925;
            tileWidth = reader.readShort(2142370494) * -475395761;
            tileLength = reader.readShort(2144138622) * 1951546473;
            if (reader.readUnsignedShort(-2120545387) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            actionNames = new String[5];
            for (j = 0; j < 5; j++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[j] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << j + 23) * -474544679;
                }
            }
        }
        if (type * 326800337 == 8) {
            nameText = reader.readString(-820755116);
        }
        if (2 == subType * 726050935 || 2 == type * 326800337) {
            extraText = reader.readString(-820755116);
            extraTextAlt = reader.readString(-820755116);
            packedFlags = ((reader.readUnsignedSmart((byte) 19) & 63) << 11 | packedFlags * 572598889) * -474544679;
        }
        if (1 == subType * 726050935 || 4 == subType * 726050935 || subType * 726050935 == 5 || subType * 726050935 == 6) {

            categoryName = reader.readString(-820755116);
            if (categoryName.length() == 0) {
                if (1 == subType * 726050935) {
                    categoryName = CategoryNames.DEFAULT_CATEGORY;
                }

                if (subType * 726050935 == 4) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 5) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 6) {
                    categoryName = CategoryNames.OTHER_CATEGORY;
                }
            }
        }

        if (subType * 726050935 == 1 || subType * 726050935 == 4 || subType * 726050935 == 5) {
            packedFlags = (packedFlags * 572598889 | 0x400000) * -474544679;
        }

        if (subType * 726050935 == 6) {
            packedFlags = (packedFlags * 572598889 | 0x1) * -474544679;
        }

    }


    /**
     * Same legacy layout and read order as decodeSettings, without wrapping runtime failures.
     */
    void decodeSettingsC(ByteReader reader) {
        isNewFormat = false;
        type = reader.readUnsignedShort(-2071106539) * -452680399;
        subType = reader.readUnsignedShort(-1958054090) * 448508231;
        variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
        posX = reader.readShort(2133945603) * -1597914889;
        posY = reader.readShort(2145450982) * -1126166095;
        planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;
        planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
        offsetX = reader.readUnsignedShort(-2029399032) * -652384125;
        alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
        if (alphaKey * -287755505 == 65535) {
            alphaKey = -616389615;
        } else {
            alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
        }
        hashB = reader.readUnsignedSmart((byte) 19) * 1754999509;
        if (hashB * -1918189955 == 65535) {
            hashB = -1754999509;
        }

        int count = reader.readUnsignedShort(-1685461909);
        int i;

        if (count > 0) {
            subIds = new int[count];
            subIdValues = new int[count];
            for (i = 0; i < count; i++) {
                subIds[i] = reader.readUnsignedShort(-2031878908);
                subIdValues[i] = reader.readUnsignedSmart((byte) 19);
            }
        }

        count = reader.readUnsignedShort(-1782763607);
        if (count > 0) {
            subTileIds = new int[count][];
            for (i = 0; i < count; i++) {
                int len = reader.readUnsignedSmart((byte) 19);
                subTileIds[i] = new int[len];

                for (int j = 0; j < len; j++) {
                    subTileIds[i][j] = reader.readUnsignedSmart((byte) 19);
                    if (65535 == subTileIds[i][j]) {
                        subTileIds[i][j] = -1;
                    }
                }

            }
        }

        if (type * 326800337 == 0) {
            animA = reader.readUnsignedSmart((byte) 19) * -834059675;
            hasAnim = reader.readUnsignedShort(-2025426409) == 1;
        }
        if (1 == type * 326800337) {
            reader.readUnsignedSmart((byte) 19);
            reader.readUnsignedShort(-1771226716);
        }
        if (2 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeWidth * -101406153 * (planeHeight * 355437639)];
            if (reader.readUnsignedShort(-1682818804) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x10000000) * -474544679;
            }
            if (reader.readUnsignedShort(-2007482106) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            if (reader.readUnsignedShort(-1651496345) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x80000000) * -474544679;
            }
            if (1 == reader.readUnsignedShort(-1816897165)) {
                packedFlags = (packedFlags * 572598889 | 0x20000000) * -474544679;
            }
            tileWidth = reader.readUnsignedShort(-1757972474) * -475395761;
            tileLength = reader.readUnsignedShort(-2128036769) * 1951546473;
            actionIds = new int[20];
            actionIconIds = new int[20];
            slotIds = new int[20];
            for (i = 0; i < 20; i++) {
                if (1 == reader.readUnsignedShort(-1918467065)) {
                    actionIds[i] = reader.readShort(2142812493);
                    actionIconIds[i] = reader.readShort(2142109807);
                    slotIds[i] = reader.readInt(-1123951276);
                } else {
                    slotIds[i] = -1;
                }
            }

            actionNames = new String[5];
            for (i = 0; i < 5; i++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[i] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << 23 + i) * -474544679;
                }
            }
        }
        if (3 == type * 326800337) {
            solid = reader.readUnsignedShort(-2120548583) == 1;
        }
        if (type * 326800337 == 4 || 1 == type * 326800337) {
            actionSlotB = reader.readUnsignedShort(-1730440668) * 388731805;
            actionSlotC = reader.readUnsignedShort(-1974777792) * -1193005639;
            actionSlotA = reader.readUnsignedShort(-1943260642) * -822183795;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (iconId * -584756241 == 65535) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-1660926387) == 1;
        }
        if (type * 326800337 == 4) {
            nameText = reader.readString(-820755116);
            examineText = reader.readString(-820755116);
        }
        if (type * 326800337 == 1 || 3 == type * 326800337 || 4 == type * 326800337) {
            animE = reader.readInt(-1309982468) * -965556925;
        }
        if (type * 326800337 == 3 || 4 == type * 326800337) {
            animF = reader.readInt(150010693) * 222571535;
            animG = reader.readInt(-1854427133) * 823002803;
            animH = reader.readInt(128167185) * -1834142573;
        }
        if (type * 326800337 == 5) {
            primaryModelId = reader.readInt(-1812219442) * -666770195;
            secondaryModelId = reader.readInt(1856375609) * -136468503;
        }
        if (type * 326800337 == 6) {
            typeB = -943110631;
            this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
            if (this.sizeX * -414722041 == 65535) {
                this.sizeX = 1900800585;
            }
            sizeXAlt = 1922101385;
            this.sizeY = reader.readUnsignedSmart((byte) 19) * -1218639209;
            if (this.sizeY * 5444903 == 65535) {
                this.sizeY = 1218639209;
            }
            clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
            if (clipA * 452385419 == 65535) {
                clipA = 114868957;
            }
            clipB = reader.readUnsignedSmart((byte) 19) * -142418761;
            if (clipB * -1960132345 == 65535) {
                clipB = 142418761;
            }
            shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
            ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
            ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
        }
        if (7 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            actionSlotB = reader.readUnsignedShort(-1658540406) * 388731805;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (65535 == iconId * -584756241) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-1921044996) == 1;
            animE = reader.readInt(-1497961066) * -965556925;
            tileWidth = reader.readShort(2138673969) * -475395761;
            tileLength = reader.readShort(2138861570) * 1951546473;
            if (reader.readUnsignedShort(-1893704433) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            actionNames = new String[5];
            for (i = 0; i < 5; i++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[i] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << i + 23) * -474544679;
                }
            }
        }
        if (type * 326800337 == 8) {
            nameText = reader.readString(-820755116);
        }
        if (2 == subType * 726050935 || 2 == type * 326800337) {
            extraText = reader.readString(-820755116);
            extraTextAlt = reader.readString(-820755116);
            packedFlags = ((reader.readUnsignedSmart((byte) 19) & 63) << 11 | packedFlags * 572598889) * -474544679;
        }

        if (1 == subType * 726050935 || 4 == subType * 726050935 || subType * 726050935 == 5 || subType * 726050935 == 6) {

            categoryName = reader.readString(-820755116);
            if (categoryName.length() == 0) {
                if (1 == subType * 726050935) {
                    categoryName = CategoryNames.DEFAULT_CATEGORY;
                }

                if (subType * 726050935 == 4) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 5) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 6) {
                    categoryName = CategoryNames.OTHER_CATEGORY;
                }
            }
        }

        if (subType * 726050935 == 1 || subType * 726050935 == 4 || subType * 726050935 == 5) {
            packedFlags = (packedFlags * 572598889 | 0x400000) * -474544679;
        }

        if (subType * 726050935 == 6) {
            packedFlags = (packedFlags * 572598889 | 0x1) * -474544679;
        }

    }

    /**
     * Same legacy layout and read order as decodeSettings, without wrapping runtime failures.
     */
    void decodeSettingsD(ByteReader reader) {
        isNewFormat = false;
        type = reader.readUnsignedShort(-1704908475) * -452680399;
        subType = reader.readUnsignedShort(-1960772350) * 448508231;
        variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
        posX = reader.readShort(2144629912) * -1597914889;
        posY = reader.readShort(2135152131) * -1126166095;
        planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;
        planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
        offsetX = reader.readUnsignedShort(-1926550568) * -652384125;
        alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
        if (alphaKey * -287755505 == 65535) {
            alphaKey = -616389615;
        } else {
            alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
        }
        hashB = reader.readUnsignedSmart((byte) 19) * 1754999509;
        if (hashB * -1918189955 == 65535) {
            hashB = -1754999509;
        }

        int count = reader.readUnsignedShort(-1822313220);
        int k;

        if (count > 0) {
            subIds = new int[count];
            subIdValues = new int[count];
            for (k = 0; k < count; k++) {
                subIds[k] = reader.readUnsignedShort(-2031830300);
                subIdValues[k] = reader.readUnsignedSmart((byte) 19);
            }
        }

        count = reader.readUnsignedShort(-1642911019);
        if (count > 0) {
            subTileIds = new int[count][];
            for (k = 0; k < count; k++) {
                int len = reader.readUnsignedSmart((byte) 19);
                subTileIds[k] = new int[len];
                for (int i = 0; i < len; i++) {
                    subTileIds[k][i] = reader.readUnsignedSmart((byte) 19);
                    if (65535 == subTileIds[k][i]) {
                        subTileIds[k][i] = -1;
                    }
                }

            }
        }


        if (type * 326800337 == 0) {
            animA = reader.readUnsignedSmart((byte) 19) * -834059675;
            hasAnim = reader.readUnsignedShort(-2106359262) == 1;
        }
        if (1 == type * 326800337) {
            reader.readUnsignedSmart((byte) 19);
            reader.readUnsignedShort(-1818354167);
        }
        if (2 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeWidth * -101406153 * (planeHeight * 355437639)];
            if (reader.readUnsignedShort(-1899725532) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x10000000) * -474544679;
            }
            if (reader.readUnsignedShort(-1991088139) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            if (reader.readUnsignedShort(-1986000336) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x80000000) * -474544679;
            }
            if (1 == reader.readUnsignedShort(-1746736802)) {
                packedFlags = (packedFlags * 572598889 | 0x20000000) * -474544679;
            }
            tileWidth = reader.readUnsignedShort(-1920833566) * -475395761;
            tileLength = reader.readUnsignedShort(-1656303242) * 1951546473;
            actionIds = new int[20];
            actionIconIds = new int[20];
            slotIds = new int[20];
            for (k = 0; k < 20; k++) {
                if (1 == reader.readUnsignedShort(-1671567196)) {
                    actionIds[k] = reader.readShort(2138848698);
                    actionIconIds[k] = reader.readShort(2135381695);
                    slotIds[k] = reader.readInt(1298204082);
                } else {
                    slotIds[k] = -1;
                }
            }

            actionNames = new String[5];
            for (k = 0; k < 5; k++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[k] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << k + 23) * -474544679;
                }
            }
        }
        if (3 == type * 326800337) {
            solid = reader.readUnsignedShort(-1728803495) == 1;
        }
        if (type * 326800337 == 4 || 1 == type * 326800337) {
            actionSlotB = reader.readUnsignedShort(-1940935165) * 388731805;
            actionSlotC = reader.readUnsignedShort(-2017618390) * -1193005639;
            actionSlotA = reader.readUnsignedShort(-1785686673) * -822183795;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (iconId * -584756241 == 65535) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-1881188679) == 1;
        }
        if (type * 326800337 == 4) {
            nameText = reader.readString(-820755116);
            examineText = reader.readString(-820755116);
        }
        if (type * 326800337 == 1 || 3 == type * 326800337 || 4 == type * 326800337) {
            animE = reader.readInt(1738858242) * -965556925;
        }
        if (type * 326800337 == 3 || 4 == type * 326800337) {
            animF = reader.readInt(-602140919) * 222571535;
            animG = reader.readInt(-1436600001) * 823002803;
            animH = reader.readInt(-769362297) * -1834142573;
        }
        if (type * 326800337 == 5) {
            primaryModelId = reader.readInt(90152684) * -666770195;
            secondaryModelId = reader.readInt(714531583) * -136468503;
        }
        if (type * 326800337 == 6) {
            typeB = -943110631;
            this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
            if (this.sizeX * -414722041 == 65535) {
                this.sizeX = 1900800585;
            }
            sizeXAlt = 1922101385;
            this.sizeY = reader.readUnsignedSmart((byte) 19) * -1218639209;
            if (this.sizeY * 5444903 == 65535) {
                this.sizeY = 1218639209;
            }
            clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
            if (clipA * 452385419 == 65535) {
                clipA = 114868957;
            }
            clipB = reader.readUnsignedSmart((byte) 19) * -142418761;
            if (clipB * -1960132345 == 65535) {
                clipB = 142418761;
            }
            shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
            ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
            ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
        }
        if (7 == type * 326800337) {
            tileHeights = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            tileFlags = new int[planeHeight * 355437639 * (planeWidth * -101406153)];
            actionSlotB = reader.readUnsignedShort(-1910842907) * 388731805;
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (65535 == iconId * -584756241) {
                iconId = -1057504015;
            }
            clickable = reader.readUnsignedShort(-1738859914) == 1;
            animE = reader.readInt(-1317677182) * -965556925;
            tileWidth = reader.readShort(2139595765) * -475395761;
            tileLength = reader.readShort(2133869755) * 1951546473;
            if (reader.readUnsignedShort(-1856370093) == 1) {
                packedFlags = (packedFlags * 572598889 | 0x40000000) * -474544679;
            }
            actionNames = new String[5];
            for (k = 0; k < 5; k++) {
                String text = reader.readString(-820755116);
                if (text.length() > 0) {
                    actionNames[k] = text;
                    packedFlags = (packedFlags * 572598889 | 1 << k + 23) * -474544679;
                }
            }
        }
        if (type * 326800337 == 8) {
            nameText = reader.readString(-820755116);
        }
        if (2 == subType * 726050935 || 2 == type * 326800337) {
            extraText = reader.readString(-820755116);
            extraTextAlt = reader.readString(-820755116);
            packedFlags = ((reader.readUnsignedSmart((byte) 19) & 63) << 11 | packedFlags * 572598889) * -474544679;
        }

        if (1 == subType * 726050935 || 4 == subType * 726050935 || subType * 726050935 == 5 || subType * 726050935 == 6) {

            categoryName = reader.readString(-820755116);
            if (categoryName.length() == 0) {
                if (1 == subType * 726050935) {
                    categoryName = CategoryNames.DEFAULT_CATEGORY;
                }

                if (subType * 726050935 == 4) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 5) {
                    categoryName = CategoryNames.ALT_CATEGORY;
                }

                if (subType * 726050935 == 6) {
                    categoryName = CategoryNames.OTHER_CATEGORY;
                }
            }
        }

        if (subType * 726050935 == 1 || subType * 726050935 == 4 || subType * 726050935 == 5) {
            packedFlags = (packedFlags * 572598889 | 0x400000) * -474544679;
        }

        if (subType * 726050935 == 6) {
            packedFlags = (packedFlags * 572598889 | 0x1) * -474544679;
        }

    }


    /**
     * Reads the new layout after skipping the leading marker field: a header, four flag bytes,
     * type blocks, then a common tail that every type reads. The tail holds the flags, strings, a
     * counted string list and twenty-one counted arrays. Unlike the legacy decoders, this one
     * never reads subType and replaces packedFlags instead of ORing into it.
     */
    void decodeNewFormat(ByteReader reader, int unused) {
        try {
            // The marker is read and discarded; loadGroup has already used its first byte to
            // choose this decoder.
            reader.readUnsignedShort(-1621775559);
            isNewFormat = true;
            type = reader.readUnsignedShort(-1868637461) * -452680399;
            variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
            posX = reader.readShort(2143498783) * -1597914889;
            posY = reader.readShort(2145318217) * -1126166095;
            planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;

            // Only type 9 reads planeHeight as a signed short; every other type reads a smart.
            if (type * 326800337 == 9) {
                planeHeight = reader.readShort(2138085513) * -1081057929;
            } else {
                planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
            }

            // The four flag bytes are read in the order flagC, flagD, flagA, flagB. flagC and
            // flagD later decide whether type 6 reads two optional smarts, so they must come
            // before the type blocks.
            flagC = reader.readUnsignedByte(-2123885336) * -612541363;
            flagD = reader.readUnsignedByte(-2133528465) * 418194975;
            flagA = reader.readUnsignedByte(-2136704398) * 886876577;
            flagB = reader.readUnsignedByte(-2107114551) * -1154776281;
            alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
            if (alphaKey * -287755505 == 65535) {
                alphaKey = -616389615;
            } else {
                // Same alphaKey rule as the legacy decoders: 65535 means none, and any other value
                // takes the group bits from fileKey.
                alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
            }

            // hasAnim is read here for every type, whereas the legacy decoders read it only for
            // type 0.
            hasAnim = reader.readUnsignedShort(-2049025859) == 1;
            if (type * 326800337 == 0) {
                // Type 0 reads animC before animA and then a flag for hasMorph.
                animC = reader.readUnsignedSmart((byte) 19) * 129624335;
                animA = reader.readUnsignedSmart((byte) 19) * -834059675;
                hasMorph = reader.readUnsignedShort(-1964873023) == 1;
            }

            // Type 5 sets the primary model and its transforms. secondaryModelId is not read, so
            // it keeps its scaled -1, and getShape falls back to the primary id.
            if (type * 326800337 == 5) {
                primaryModelId = reader.readInt(-1153401279) * -666770195;
                modelOffset = reader.readUnsignedSmart((byte) 19) * -1314308101;
                flagF = reader.readUnsignedShort(-1806025616) == 1;
                offsetX = reader.readUnsignedShort(-1656250145) * -652384125;
                scaleA = reader.readUnsignedShort(-1995746434) * -1591593345;
                alphaA = reader.readInt(1154040373) * -2107489093;
                // flipX and flipY later select the mirroring in getModel and set bits 38 and 39 of
                // its key.
                flipX = reader.readUnsignedShort(-1613194429) == 1;
                flipY = reader.readUnsignedShort(-1869115746) == 1;
            }

            // This block reads only sizeX and clipA of the four legacy renderable ids. The
            // secondary side of getRenderable therefore keeps its defaults, and a secondary lookup
            // with kind 1 and id -1 returns null.
            if (type * 326800337 == 6) {
                typeB = -943110631;
                this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
                if (this.sizeX * -414722041 == 65535) {
                    this.sizeX = 1900800585;
                }
                // shadowC and lightB are read as signed shorts, and the three ambient values
                // follow as smarts.
                shadowC = reader.readShort(2143447953) * -722849427;
                lightB = reader.readShort(2131941938) * 1470138613;
                ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
                ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
                ambientC = reader.readUnsignedSmart((byte) 19) * -394815201;
                shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
                clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
                if (65535 == clipA * 452385419) {
                    clipA = 114868957;
                }

                castsShadow = reader.readUnsignedShort(-2106158952) == 1;
                // A smart is read and discarded here to keep the stream aligned.
                reader.readUnsignedSmart((byte) 19);

                // shadowB is present in the stream only when flagC is non-zero, and another
                // discarded smart only when flagD is non-zero; a zero flag means those bytes are
                // absent.
                if (flagC * 1504787589 != 0) {
                    shadowB = reader.readUnsignedSmart((byte) 19) * 1711858279;
                }

                if (flagD * 1758254559 != 0) {
                    reader.readUnsignedSmart((byte) 19);
                }
            }


            // Type 4 reads the icon first and the name next, a different order from the legacy
            // layout, and it has no examine text.
            if (type * 326800337 == 4) {
                iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
                if (iconId * -584756241 == 65535) {
                    iconId = -1057504015;
                }
                nameText = reader.readString(-820755116);
                actionSlotA = reader.readUnsignedShort(-1856069279) * -822183795;
                actionSlotB = reader.readUnsignedShort(-1817929716) * 388731805;
                actionSlotC = reader.readUnsignedShort(-1631087387) * -1193005639;
                clickable = reader.readUnsignedShort(-1877736970) == 1;
                animE = reader.readInt(-1519753023) * -965556925;
            }
            // Type 3 reads animE before solid, and it also reads offsetX, which the legacy header
            // holds for every type.
            if (3 == type * 326800337) {
                animE = reader.readInt(302354810) * -965556925;
                solid = reader.readUnsignedShort(-1712097945) == 1;
                offsetX = reader.readUnsignedShort(-2021387259) * -652384125;
            }
            // Type 9 reads delayA, animE and a flag for flagE.
            if (9 == type * 326800337) {
                delayA = reader.readUnsignedShort(-1718646033) * -483508081;
                animE = reader.readInt(1890400718) * -965556925;
                flagE = reader.readUnsignedShort(-1852125394) == 1;
            }


            // The common tail starts here and is read for every type; packedFlags is replaced
            // whole by one smart int.
            packedFlags = reader.readSmartInt((byte) -104) * -474544679;
            // actionText and the string list that follows exist only in the new format.
            actionText = reader.readString(-820755116);


            // A count of 0 leaves stringParams null, which fromStream and the setOption methods
            // later handle by allocating a new array.
            int count = reader.readUnsignedShort(-2036710474);
            if (count > 0) {
                stringParams = new String[count];
                for (int j = 0; j < count; j++) {
                    stringParams[j] = reader.readString(-820755116);
                }
            }
            // rotationSpeed, ambientSound, the hasAmbientSound flag and extraText come next, in
            // this order, for every type.
            rotationSpeed = reader.readUnsignedShort(-2099508989) * 1458012939;
            ambientSound = reader.readUnsignedShort(-2124120833) * -559963627;
            hasAmbientSound = reader.readUnsignedShort(-1824677766) == 1;
            extraText = reader.readString(-820755116);
            // Eighteen object arrays and then three int arrays follow in this fixed order, which
            // does not follow the letters of the field names. Each is a counted list whose count
            // of 0 yields null.
            objParamsF = readObjectArray(reader, (byte) -3);
            objParamsE = readObjectArray(reader, (byte) -3);
            objParamsN = readObjectArray(reader, (byte) -3);
            objParamsD = readObjectArray(reader, (byte) -3);
            objParamsO = readObjectArray(reader, (byte) -3);
            objParamsI = readObjectArray(reader, (byte) -3);
            objParamsA = readObjectArray(reader, (byte) -3);
            objParamsC = readObjectArray(reader, (byte) -3);
            objParamsG = readObjectArray(reader, (byte) -3);
            objParamsL = readObjectArray(reader, (byte) -3);
            objParamsM = readObjectArray(reader, (byte) -3);
            objParamsH = readObjectArray(reader, (byte) -3);
            objParamsJ = readObjectArray(reader, (byte) -3);
            objParamsS = readObjectArray(reader, (byte) -3);
            objParamsP = readObjectArray(reader, (byte) -3);
            objParamsR = readObjectArray(reader, (byte) -3);
            objParamsB = readObjectArray(reader, (byte) -3);
            objParamsK = readObjectArray(reader, (byte) -3);
            // The int arrays are read C, B, A, so their assignment order also matches the stream
            // and not the names.
            intParamsC = readIntArray(reader, -1600535897);
            intParamsB = readIntArray(reader, -1808065927);
            intParamsA = readIntArray(reader, -1314229072);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.au(").append(')').toString());
        }
    }

    /**
     * Same new layout and read order as decodeNewFormat, without wrapping runtime failures.
     */
    void decodeNewFormatA(ByteReader reader) {
        reader.readUnsignedShort(-2100342244);
        isNewFormat = true;
        type = reader.readUnsignedShort(-1818439120) * -452680399;
        variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
        posX = reader.readShort(2143231404) * -1597914889;
        posY = reader.readShort(2146939592) * -1126166095;
        planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;

        if (type * 326800337 == 9) {
            planeHeight = reader.readShort(2141727208) * -1081057929;
        } else {
            planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
        }

        flagC = reader.readUnsignedByte(-2105728281) * -612541363;
        flagD = reader.readUnsignedByte(-2136348082) * 418194975;
        flagA = reader.readUnsignedByte(-2111740988) * 886876577;
        flagB = reader.readUnsignedByte(-2122505852) * -1154776281;
        alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
        if (alphaKey * -287755505 == 65535) {
            alphaKey = -616389615;
        } else {
            alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
        }

        hasAnim = reader.readUnsignedShort(-2132563980) == 1;
        if (type * 326800337 == 0) {
            animC = reader.readUnsignedSmart((byte) 19) * 129624335;
            animA = reader.readUnsignedSmart((byte) 19) * -834059675;
            hasMorph = reader.readUnsignedShort(-1870761556) == 1;
        }

        if (type * 326800337 == 5) {
            primaryModelId = reader.readInt(2086862546) * -666770195;
            modelOffset = reader.readUnsignedSmart((byte) 19) * -1314308101;
            flagF = reader.readUnsignedShort(-1986017465) == 1;
            offsetX = reader.readUnsignedShort(-1606409198) * -652384125;
            scaleA = reader.readUnsignedShort(-1764325182) * -1591593345;
            alphaA = reader.readInt(717879626) * -2107489093;
            flipX = reader.readUnsignedShort(-1732180313) == 1;
            flipY = reader.readUnsignedShort(-1944180966) == 1;
        }

        if (type * 326800337 == 6) {
            typeB = -943110631;
            this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
            if (this.sizeX * -414722041 == 65535) {
                this.sizeX = 1900800585;
            }
            shadowC = reader.readShort(2139891438) * -722849427;
            lightB = reader.readShort(2141355444) * 1470138613;
            ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
            ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
            ambientC = reader.readUnsignedSmart((byte) 19) * -394815201;
            shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
            clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
            if (65535 == clipA * 452385419) {
                clipA = 114868957;
            }

            castsShadow = reader.readUnsignedShort(-1811347418) == 1;
            reader.readUnsignedSmart((byte) 19);

            if (flagC * 1504787589 != 0) {
                shadowB = reader.readUnsignedSmart((byte) 19) * 1711858279;
            }

            if (flagD * 1758254559 != 0) {
                reader.readUnsignedSmart((byte) 19);
            }
        }

        if (type * 326800337 == 4) {
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (iconId * -584756241 == 65535) {
                iconId = -1057504015;
            }
            nameText = reader.readString(-820755116);
            actionSlotA = reader.readUnsignedShort(-1744425019) * -822183795;
            actionSlotB = reader.readUnsignedShort(-2050239734) * 388731805;
            actionSlotC = reader.readUnsignedShort(-1836029002) * -1193005639;
            clickable = reader.readUnsignedShort(-1921417781) == 1;
            animE = reader.readInt(597204808) * -965556925;
        }
        if (3 == type * 326800337) {
            animE = reader.readInt(-1377287771) * -965556925;
            solid = reader.readUnsignedShort(-2009803160) == 1;
            offsetX = reader.readUnsignedShort(-1986023847) * -652384125;
        }

        if (9 == type * 326800337) {
            delayA = reader.readUnsignedShort(-1602390002) * -483508081;
            animE = reader.readInt(1799713105) * -965556925;
            flagE = reader.readUnsignedShort(-2029495184) == 1;
        }

        packedFlags = reader.readSmartInt((byte) -110) * -474544679;
        actionText = reader.readString(-820755116);

        int count = reader.readUnsignedShort(-1991030493);
        if (count > 0) {
            stringParams = new String[count];
            for (int i = 0; i < count; i++) {
                stringParams[i] = reader.readString(-820755116);
            }
        }

        rotationSpeed = reader.readUnsignedShort(-1869252137) * 1458012939;
        ambientSound = reader.readUnsignedShort(-1790924285) * -559963627;
        hasAmbientSound = reader.readUnsignedShort(-1674735860) == 1;
        extraText = reader.readString(-820755116);

        objParamsF = readObjectArray(reader, (byte) -3);
        objParamsE = readObjectArray(reader, (byte) -3);
        objParamsN = readObjectArray(reader, (byte) -3);
        objParamsD = readObjectArray(reader, (byte) -3);
        objParamsO = readObjectArray(reader, (byte) -3);
        objParamsI = readObjectArray(reader, (byte) -3);
        objParamsA = readObjectArray(reader, (byte) -3);
        objParamsC = readObjectArray(reader, (byte) -3);
        objParamsG = readObjectArray(reader, (byte) -3);
        objParamsL = readObjectArray(reader, (byte) -3);
        objParamsM = readObjectArray(reader, (byte) -3);
        objParamsH = readObjectArray(reader, (byte) -3);
        objParamsJ = readObjectArray(reader, (byte) -3);
        objParamsS = readObjectArray(reader, (byte) -3);
        objParamsP = readObjectArray(reader, (byte) -3);
        objParamsR = readObjectArray(reader, (byte) -3);
        objParamsB = readObjectArray(reader, (byte) -3);
        objParamsK = readObjectArray(reader, (byte) -3);
        intParamsC = readIntArray(reader, -1372357234);
        intParamsB = readIntArray(reader, -1894581875);
        intParamsA = readIntArray(reader, -794327288);
    }

    /**
     * Same new layout and read order as decodeNewFormat, without wrapping runtime failures.
     */
    void decodeNewFormatB(ByteReader reader) {
        reader.readUnsignedShort(-2053489463);
        isNewFormat = true;
        type = reader.readUnsignedShort(-1925986478) * -452680399;
        variant = reader.readUnsignedSmart((byte) 19) * -2130272745;
        posX = reader.readShort(2135889118) * -1597914889;
        posY = reader.readShort(2143629538) * -1126166095;
        planeWidth = reader.readUnsignedSmart((byte) 19) * -164287609;

        if (type * 326800337 == 9) {
            planeHeight = reader.readShort(2145099600) * -1081057929;
        } else {
            planeHeight = reader.readUnsignedSmart((byte) 19) * -1081057929;
        }

        flagC = reader.readUnsignedByte(-2132949392) * -612541363;
        flagD = reader.readUnsignedByte(-2122412469) * 418194975;
        flagA = reader.readUnsignedByte(-2134656843) * 886876577;
        flagB = reader.readUnsignedByte(-2124766821) * -1154776281;
        alphaKey = reader.readUnsignedSmart((byte) 19) * 616389615;
        if (alphaKey * -287755505 == 65535) {
            alphaKey = -616389615;
        } else {
            alphaKey = (alphaKey * -287755505 + (~0xffff & fileKey * 195108551)) * 616389615;
        }

        hasAnim = reader.readUnsignedShort(-1914935667) == 1;
        if (type * 326800337 == 0) {
            animC = reader.readUnsignedSmart((byte) 19) * 129624335;
            animA = reader.readUnsignedSmart((byte) 19) * -834059675;
            hasMorph = reader.readUnsignedShort(-2084182241) == 1;
        }

        if (type * 326800337 == 5) {
            primaryModelId = reader.readInt(1007030944) * -666770195;
            modelOffset = reader.readUnsignedSmart((byte) 19) * -1314308101;
            flagF = reader.readUnsignedShort(-1611399709) == 1;
            offsetX = reader.readUnsignedShort(-1650424741) * -652384125;
            scaleA = reader.readUnsignedShort(-2070857152) * -1591593345;
            alphaA = reader.readInt(484527764) * -2107489093;
            flipX = reader.readUnsignedShort(-1901693776) == 1;
            flipY = reader.readUnsignedShort(-1830742209) == 1;
        }

        if (type * 326800337 == 6) {
            typeB = -943110631;
            this.sizeX = reader.readUnsignedSmart((byte) 19) * -1900800585;
            if (this.sizeX * -414722041 == 65535) {
                this.sizeX = 1900800585;
            }
            shadowC = reader.readShort(2143546568) * -722849427;
            lightB = reader.readShort(2141914166) * 1470138613;
            ambientA = reader.readUnsignedSmart((byte) 19) * 1321974037;
            ambientB = reader.readUnsignedSmart((byte) 19) * -1299187001;
            ambientC = reader.readUnsignedSmart((byte) 19) * -394815201;
            shadowA = reader.readUnsignedSmart((byte) 19) * 354079893;
            clipA = reader.readUnsignedSmart((byte) 19) * -114868957;
            if (65535 == clipA * 452385419) {
                clipA = 114868957;
            }

            castsShadow = reader.readUnsignedShort(-1760224092) == 1;
            reader.readUnsignedSmart((byte) 19);

            if (flagC * 1504787589 != 0) {
                shadowB = reader.readUnsignedSmart((byte) 19) * 1711858279;
            }

            if (flagD * 1758254559 != 0) {
                reader.readUnsignedSmart((byte) 19);
            }
        }

        if (type * 326800337 == 4) {
            iconId = reader.readUnsignedSmart((byte) 19) * 1057504015;
            if (iconId * -584756241 == 65535) {
                iconId = -1057504015;
            }
            nameText = reader.readString(-820755116);
            actionSlotA = reader.readUnsignedShort(-2088966861) * -822183795;
            actionSlotB = reader.readUnsignedShort(-2017149281) * 388731805;
            actionSlotC = reader.readUnsignedShort(-2022972901) * -1193005639;
            clickable = reader.readUnsignedShort(-1677528691) == 1;
            animE = reader.readInt(413539396) * -965556925;
        }

        if (3 == type * 326800337) {
            animE = reader.readInt(701604656) * -965556925;
            solid = reader.readUnsignedShort(-1858565722) == 1;
            offsetX = reader.readUnsignedShort(-1851048200) * -652384125;
        }

        if (9 == type * 326800337) {
            delayA = reader.readUnsignedShort(-1757370803) * -483508081;
            animE = reader.readInt(-546543703) * -965556925;
            flagE = reader.readUnsignedShort(-1633157671) == 1;
        }

        packedFlags = reader.readSmartInt((byte) -26) * -474544679;
        actionText = reader.readString(-820755116);

        int count = reader.readUnsignedShort(-1770217561);
        if (count > 0) {
            stringParams = new String[count];
            for (int i = 0; i < count; i++) {
                stringParams[i] = reader.readString(-820755116);
            }
        }

        rotationSpeed = reader.readUnsignedShort(-1769196646) * 1458012939;
        ambientSound = reader.readUnsignedShort(-1975031829) * -559963627;
        hasAmbientSound = reader.readUnsignedShort(-1978063207) == 1;
        extraText = reader.readString(-820755116);

        objParamsF = readObjectArray(reader, (byte) -3);
        objParamsE = readObjectArray(reader, (byte) -3);
        objParamsN = readObjectArray(reader, (byte) -3);
        objParamsD = readObjectArray(reader, (byte) -3);
        objParamsO = readObjectArray(reader, (byte) -3);
        objParamsI = readObjectArray(reader, (byte) -3);
        objParamsA = readObjectArray(reader, (byte) -3);
        objParamsC = readObjectArray(reader, (byte) -3);
        objParamsG = readObjectArray(reader, (byte) -3);
        objParamsL = readObjectArray(reader, (byte) -3);
        objParamsM = readObjectArray(reader, (byte) -3);
        objParamsH = readObjectArray(reader, (byte) -3);
        objParamsJ = readObjectArray(reader, (byte) -3);
        objParamsS = readObjectArray(reader, (byte) -3);
        objParamsP = readObjectArray(reader, (byte) -3);
        objParamsR = readObjectArray(reader, (byte) -3);
        objParamsB = readObjectArray(reader, (byte) -3);
        objParamsK = readObjectArray(reader, (byte) -3);
        intParamsC = readIntArray(reader, -1864949855);
        intParamsB = readIntArray(reader, -1136409309);
        intParamsA = readIntArray(reader, -1095864985);
    }

    /**
     * Reads an unsigned short count and returns null for 0. Otherwise each element starts with a
     * tag: 0 reads an int and boxes it, 1 reads a string, and any other tag leaves the element
     * null and reads nothing more for it.
     */
    Object[] readObjectArray(ByteReader reader, byte unused) {
        try {
            int count = reader.readUnsignedShort(-1646355041);
            if (count == 0) {
                return null;
            } else {
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++) {
                    int subCount = reader.readUnsignedShort(-1817693255);
                    if (subCount == 0) {
                        values[i] = new Integer(reader.readInt(1092867984));
                    } else if (1 == subCount) {
                        values[i] = reader.readString(-820755116);
                    }
                }

                // Set only on the non-empty path, so a definition whose arrays are all empty keeps
                // hasObjParams false.
                hasObjParams = true;
                return values;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ao(").append(')').toString());
        }
    }

    /**
     * Same reading as readObjectArray, including setting hasObjParams on the non-empty path.
     */
    Object[] readObjectArrayB(ByteReader reader) {
        int count = reader.readUnsignedShort(-1613279834);
        if (count == 0) {
            return null;
        } else {
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                int subCount = reader.readUnsignedShort(-1777365353);
                if (subCount == 0) {
                    values[i] = new Integer(reader.readInt(-1306394001));
                } else if (1 == subCount) {
                    values[i] = reader.readString(-820755116);
                }
            }

            hasObjParams = true;
            return values;
        }
    }

    /**
     * Same reading as readObjectArray.
     */
    Object[] readObjectArrayC(ByteReader reader) {
        int count = reader.readUnsignedShort(-1706718091);
        if (count == 0) {
            return null;
        } else {
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                int subCount = reader.readUnsignedShort(-1878779752);
                if (subCount == 0) {
                    values[i] = new Integer(reader.readInt(1013126427));
                } else if (1 == subCount) {
                    values[i] = reader.readString(-820755116);
                }
            }

            hasObjParams = true;
            return values;
        }
    }

    /**
     * Same reading as readObjectArray.
     */
    Object[] readObjectArrayD(ByteReader reader) {
        int count = reader.readUnsignedShort(-1740439210);
        if (count == 0) {
            return null;
        } else {
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                int subCount = reader.readUnsignedShort(-1736150583);
                if (subCount == 0) {
                    values[i] = new Integer(reader.readInt(-1339887569));
                } else if (1 == subCount) {
                    values[i] = reader.readString(-820755116);
                }
            }

            hasObjParams = true;
            return values;
        }
    }

    /**
     * Reads a counted list of ints. A count of 0 gives null instead of an empty array, so users of
     * intParamsA, B and C must test for null.
     */
    int[] readIntArray(ByteReader reader, int unused) {
        try {
            int count = reader.readUnsignedShort(-2070587608);
            if (count == 0) {
                return null;
            } else {
                int[] ints = new int[count];
                for (int j = 0; j < count; j++) {
                    ints[j] = reader.readInt(1371804823);
                }

                return ints;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ak(").append(')').toString());
        }
    }

    /**
     * Same reading as readIntArray.
     */
    int[] readIntArrayB(ByteReader reader) {
        int count = reader.readUnsignedShort(-2004863058);
        if (count == 0) {
            return null;
        } else {
            int[] ints = new int[count];
            for (int i = 0; i < count; i++) {
                ints[i] = reader.readInt(-1737898444);
            }

            return ints;
        }
    }

    /**
     * Same reading as readIntArray.
     */
    int[] readIntArrayC(ByteReader reader) {
        int count = reader.readUnsignedShort(-1815664248);
        if (count == 0) {
            return null;
        } else {
            int[] ints = new int[count];
            for (int i = 0; i < count; i++) {
                ints[i] = reader.readInt(961161284);
            }

            return ints;
        }
    }

    /**
     * Same reading as readIntArray.
     */
    int[] readIntArrayD(ByteReader reader) {
        int count = reader.readUnsignedShort(-1956373080);
        if (count == 0) {
            return null;
        } else {
            int[] ints = new int[count];
            for (int i = 0; i < count; i++) {
                ints[i] = reader.readInt(795216519);
            }

            return ints;
        }
    }

    /**
     * Same reading as readIntArray.
     */
    int[] readIntArrayE(ByteReader reader) {
        int count = reader.readUnsignedShort(-1804117673);
        if (count == 0) {
            return null;
        } else {
            int[] ints = new int[count];
            for (int i = 0; i < count; i++) {
                ints[i] = reader.readInt(-1343113721);
            }

            return ints;
        }
    }

    /**
     * Exchanges positions i and j in tileHeights and tileFlags together, so the two arrays stay
     * index-aligned; i equal to j leaves both unchanged. Both arrays exist only for legacy types 2
     * and 7, and both indexes must be below planeHeight times planeWidth, or the wrapped failure
     * is rethrown.
     */
    public void swapEntries(int i, int j, int unused) {
        try {
            int tileA = tileHeights[j];
            tileHeights[j] = tileHeights[i];
            tileHeights[i] = tileA;
            int tileB = tileFlags[j];
            tileFlags[j] = tileFlags[i];
            tileFlags[i] = tileB;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.af(").append(')').toString());
        }
    }

    /**
     * The same paired swap as swapEntries, without the ExceptionWrapper.
     */
    public void swapEntriesNoCheck(int i, int j) {
        int tileA = tileHeights[j];
        tileHeights[j] = tileHeights[i];
        tileHeights[i] = tileA;
        int tileB = tileFlags[j];
        tileFlags[j] = tileFlags[i];
        tileFlags[i] = tileB;
    }

    /**
     * Chooses the secondary or the primary model id and returns null for -1 without marking a
     * miss. Otherwise it looks up modelCache with a key that packs the id and the transform
     * settings. If the model is not cached, it loads the model, applies flips, scale, recolors and
     * alpha in that order, and caches the result, so later hits return the same transformed
     * object.
     */
    public ModelData getModel(boolean secondary, int unused) {
        try {
            // Cleared first so that a null returned for id -1 reads as nothing configured rather
            // than as a failed load.
            cacheMiss = false;
            int id;
            if (secondary) {
                id = secondaryModelId * 1923588185;
            } else {
                id = -1023928091 * primaryModelId;
            }

            if (-1 == id) {
                return null;
            }

            // Bit layout: the id in the low bits, scale from bit 36, flipX at 38, flipY at 39 and
            // alpha from 40. Model 1234 with scale 1 and flipX set gives 1234 + 2^36 + 2^38. The
            // scale term has bits 36 and 37 to itself, so keys stay distinct only for scale values
            // 0 to 3.
            long key = id + ((long) (scaleA * -224163457) << 36) + ((long) (flipX ? 1 : 0) << 38) + ((long) (flipY ? 1 : 0) << 39) + ((long) (alphaA * 1701798003) << 40);
            ModelData cached = (ModelData) modelCache.get(key);
            if (cached != null) {
                return cached;
            }
            ModelData model = ModelLoader.load(ModelStore.modelArchive, id, 0, -2019950989);
            // A failed load sets cacheMiss and caches nothing, so the next call tries the archive
            // again.
            if (model == null) {
                cacheMiss = true;
                return null;
            }

            // The flips come before scaling and recoloring, so the later steps work on the
            // mirrored model.
            if (flipX) {
                model.flipHorizontal();
            }
            if (flipY) {
                model.flipVertical();
            }
            if (scaleA * -224163457 > 0) {
                model.scale(scaleA * -224163457);
            }
            // The recolor steps add up: scale 1 gets recolor(1), and scale 2 or more gets
            // recolor(1) followed by recolor(16777215).
            if (scaleA * -224163457 >= 1) {
                model.recolor(1);
            }
            if (scaleA * -224163457 >= 2) {
                model.recolor(16777215);
            }
            if (alphaA * 1701798003 != 0) {
                model.applyAlpha(alphaA * 1701798003);
            }
            // The model is stored after all transforms, so the cache holds it under the key that
            // describes those transforms.
            modelCache.put(model, key);
            return model;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.at(").append(')').toString());
        }
    }

    /**
     * Same lookup, transforms and caching as getModel.
     */
    public ModelData getModelB(boolean secondary) {
        cacheMiss = false;
        int id;
        if (secondary) {
            id = secondaryModelId * 1923588185;
        } else {
            id = -1023928091 * primaryModelId;
        }

        if (-1 == id) {
            return null;
        }

        long key = id + ((long) (scaleA * -224163457) << 36) + ((long) (flipX ? 1 : 0) << 38) + ((long) (flipY ? 1 : 0) << 39) + ((long) (alphaA * 1701798003) << 40);
        ModelData cached = (ModelData) modelCache.get(key);
        if (cached != null) {
            return cached;
        }
        ModelData model = ModelLoader.load(ModelStore.modelArchive, id, 0, 983317516);
        if (model == null) {
            cacheMiss = true;
            return null;
        }

        if (flipX) {
            model.flipHorizontal();
        }
        if (flipY) {
            model.flipVertical();
        }
        if (scaleA * -224163457 > 0) {
            model.scale(scaleA * -224163457);
        }
        if (scaleA * -224163457 >= 1) {
            model.recolor(1);
        }
        if (scaleA * -224163457 >= 2) {
            model.recolor(16777215);
        }
        if (alphaA * 1701798003 != 0) {
            model.applyAlpha(alphaA * 1701798003);
        }
        modelCache.put(model, key);
        return model;
    }

    /**
     * Same lookup, transforms and caching as getModel.
     */
    public ModelData getModelC(boolean secondary) {
        cacheMiss = false;
        int id;
        if (secondary) {
            id = secondaryModelId * 1923588185;
        } else {
            id = -1023928091 * primaryModelId;
        }

        if (-1 == id) {
            return null;
        }

        long key = id + ((long) (scaleA * -224163457) << 36) + ((long) (flipX ? 1 : 0) << 38) + ((long) (flipY ? 1 : 0) << 39) + ((long) (alphaA * 1701798003) << 40);
        ModelData cached = (ModelData) modelCache.get(key);
        if (cached != null) {
            return cached;
        }
        ModelData model = ModelLoader.load(ModelStore.modelArchive, id, 0, 21465977);
        if (model == null) {
            cacheMiss = true;
            return null;
        }

        if (flipX) {
            model.flipHorizontal();
        }
        if (flipY) {
            model.flipVertical();
        }
        if (scaleA * -224163457 > 0) {
            model.scale(scaleA * -224163457);
        }
        if (scaleA * -224163457 >= 1) {
            model.recolor(1);
        }
        if (scaleA * -224163457 >= 2) {
            model.recolor(16777215);
        }
        if (alphaA * 1701798003 != 0) {
            model.applyAlpha(alphaA * 1701798003);
        }
        modelCache.put(model, key);
        return model;
    }

    /**
     * Returns null at once for iconId -1 without marking a miss. Otherwise it serves animCache
     * first and falls back to AnimLoader, which reads from the model archive and from
     * configArchive.
     */
    public Animation getSprite(int unused) {
        try {
            cacheMiss = false;
            if (-1 == iconId * -584756241) {
                return null;
            }
            Animation cached = (Animation) animCache.get(iconId * -584756241);
            if (cached != null) {
                return cached;
            }
            Animation anim = AnimLoader.load(ModelStore.modelArchive, configArchive, iconId * -584756241, 0, (byte) 8);
            // Only a successful load is cached; a null load sets cacheMiss and is tried again on
            // the next call.
            if (anim != null) {
                animCache.put(anim, iconId * -584756241);
            } else {
                cacheMiss = true;
            }
            return anim;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ae(").append(')').toString());
        }
    }

    /**
     * Same lookup and caching as getSprite.
     */
    public Animation getSpriteB() {
        cacheMiss = false;
        if (-1 == iconId * -584756241) {
            return null;
        }
        Animation cached = (Animation) animCache.get(iconId * -584756241);
        if (cached != null) {
            return cached;
        }
        Animation anim = AnimLoader.load(ModelStore.modelArchive, configArchive, iconId * -584756241, 0, (byte) 8);
        if (anim != null) {
            animCache.put(anim, iconId * -584756241);
        } else {
            cacheMiss = true;
        }
        return anim;
    }

    /**
     * Loads the model for one of the twenty legacy type 2 slots. An index outside slotIds returns
     * null without marking a miss, and so does a slot id of -1. slotIds is null for every other
     * type, so a call for one of those throws and the failure is rethrown wrapped.
     */
    public ModelData getObjectAt(int index, byte unused) {
        try {
            cacheMiss = false;
            if (index >= 0 && index < slotIds.length) {
                int id = slotIds[index];
                if (-1 == id) {
                    return null;
                }
                ObjectCache cache = modelCache;
                // The bare slot id is the key, without any transform bits, and the loaded model is
                // used untransformed.
                long key = id;
                ModelData cached = (ModelData) cache.get(key);
                if (cached != null) {
                    return cached;
                }
                // A null load sets cacheMiss and leaves the cache unchanged, so the next call
                // loads again.
                ModelData model = ModelLoader.load(ModelStore.modelArchive, id, 0, -142508341);
                if (model != null) {
                    modelCache.put(model, key);
                } else {
                    cacheMiss = true;
                }
                return model;
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ad(").append(')').toString());
        }
    }

    /**
     * Same slot lookup as getObjectAt, without the ExceptionWrapper.
     */
    public ModelData getObjectFirst(int index) {
        cacheMiss = false;
        if (index >= 0 && index < slotIds.length) {
            int id = slotIds[index];
            if (-1 == id) {
                return null;
            }
            ObjectCache cache = modelCache;
            long key = id;
            ModelData cached = (ModelData) cache.get(key);
            if (cached != null) {
                return cached;
            }
            ModelData model = ModelLoader.load(ModelStore.modelArchive, id, 0, 1131986542);
            if (model != null) {
                modelCache.put(model, key);
            } else {
                cacheMiss = true;
            }
            return model;
        }
        return null;
    }

    /**
     * Same slot lookup as getObjectAt.
     */
    public ModelData getObjectAtC(int index) {
        cacheMiss = false;
        if (index >= 0 && index < slotIds.length) {
            int id = slotIds[index];
            if (-1 == id) {
                return null;
            }
            ObjectCache cache = modelCache;
            long key = id;
            ModelData cached = (ModelData) cache.get(key);
            if (cached != null) {
                return cached;
            }
            ModelData model = ModelLoader.load(ModelStore.modelArchive, id, 0, 1105364114);
            if (model != null) {
                modelCache.put(model, key);
            } else {
                cacheMiss = true;
            }
            return model;
        }
        return null;
    }

    /**
     * Picks a source kind and an id, from typeB and sizeX for the primary side or from sizeXAlt
     * and sizeY for the secondary side, and returns a cached or freshly built renderable. Kind 0,
     * and kind 1 with id -1, return null without marking a miss. The cache holds the renderable as
     * built; a non-null transformer is applied with the given slot on each call.
     */
    public Renderable getRenderable(Transformer transformer, int slot, boolean secondary, OrientationHost host, byte unused) {
        try {
            cacheMiss = false;
            int typeId;
            int valueId;
            if (secondary) {
                typeId = sizeXAlt * -718043719;
                valueId = sizeY * 5444903;
            } else {
                typeId = typeB * -2111916503;
                valueId = -414722041 * sizeX;
            }

            // A kind of 0 means there is nothing to render on this side.
            if (typeId == 0) {
                return null;
            }
            if (1 == typeId && -1 == valueId) {
                return null;
            }

            ObjectCache cache = renderableCache;
            // The shift runs in int arithmetic before the sum is widened to long: kind 2 with id
            // 300 gives (2 << 16) + 300 = 131372. The key ignores host, so a kind 3 renderable
            // built from one host is returned for any later host that has the same id.
            long key = (typeId << 16) + valueId;
            Renderable renderable = (Renderable) cache.get(key);

            if (renderable == null) {
                // Kind 1 builds from the sprite archive at valueId. A missing builder marks a miss
                // and caches nothing.
                if (typeId == 1) {
                    ModelBuilder builder = ModelBuilder.load(SpriteStore.spriteArchive, valueId, 0);
                    if (builder == null) {
                        cacheMiss = true;
                        return null;
                    }
                    renderable = builder.build(64, 768, -50, -10, -50);
                }

                if (typeId == 2) {
                    // Kind 2 asks ModelDefs for the entry at valueId and uses its builder.
                    ModelBuilder builder = ModelDefs.get(valueId, -739519240).getBuilder((byte) 7);
                    if (builder == null) {
                        cacheMiss = true;
                        return null;
                    }
                    renderable = builder.build(64, 768, -50, -10, -50);
                }

                if (typeId == 3) {
                    // Kind 3 takes its builder from the host; a null host returns null without
                    // marking a miss.
                    if (host == null) {
                        return null;
                    }

                    ModelBuilder builder = host.getBuilder(1815487160);
                    if (builder == null) {
                        cacheMiss = true;
                        return null;
                    }
                    renderable = builder.build(64, 768, -50, -10, -50);
                }

                // Kind 4 adds the SizeInfo's width and height units, read through their factors,
                // to the 64 and 768 that the other kinds pass as the first two build arguments.
                if (4 == typeId) {
                    SizeInfo sizeInfo = SizeRegistry.get(valueId, 2115268158);
                    ModelBuilder builder = sizeInfo.buildModel(10, (byte) 20);
                    if (builder == null) {
                        cacheMiss = true;
                        return null;
                    }
                    renderable = builder.build(64 + sizeInfo.widthUnits * 896886145, 768 + sizeInfo.heightUnits * 1156754887, -50, -10, -50);
                }

                renderableCache.put(renderable, key);
            }

            // Only the returned object is transformed; the cached object stays as built.
            return transformer != null ? transformer.apply(renderable, slot, 385827717) : renderable;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ab(").append(')').toString());
        }
    }

    /**
     * Same flow, kinds and cache key as getRenderable, without the ExceptionWrapper.
     */
    public Renderable getRenderableD(Transformer transformer, int slot, boolean secondary, OrientationHost host) {
        cacheMiss = false;
        int typeId;
        int valueId;
        if (secondary) {
            typeId = sizeXAlt * -718043719;
            valueId = sizeY * 5444903;
        } else {
            typeId = typeB * -2111916503;
            valueId = -414722041 * sizeX;
        }

        if (typeId == 0) {
            return null;
        }
        if (1 == typeId && -1 == valueId) {
            return null;
        }


        ObjectCache cache = renderableCache;
        long key = (typeId << 16) + valueId;
        Renderable renderable = (Renderable) cache.get(key);

        if (renderable == null) {
            if (typeId == 1) {
                ModelBuilder builder = ModelBuilder.load(SpriteStore.spriteArchive, valueId, 0);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -50, -10, -50);
            }

            if (typeId == 2) {
                ModelBuilder builder = ModelDefs.get(valueId, -867395294).getBuilder((byte) 9);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -50, -10, -50);
            }

            if (typeId == 3) {
                if (host == null) {
                    return null;
                }

                ModelBuilder builder = host.getBuilder(515910705);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -50, -10, -50);
            }

            if (4 == typeId) {
                SizeInfo sizeInfo = SizeRegistry.get(valueId, 2145589327);
                ModelBuilder builder = sizeInfo.buildModel(10, (byte) 3);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }

                renderable = builder.build(64 + sizeInfo.widthUnits * 896886145, 768 + sizeInfo.heightUnits * 1156754887, -50, -10, -50);
            }

            renderableCache.put(renderable, key);
        }

        return transformer != null ? transformer.apply(renderable, slot, 385827717) : renderable;
    }

    /**
     * Same flow, kinds and cache key as getRenderable.
     */
    public Renderable getRenderableB(Transformer transformer, int slot, boolean secondary, OrientationHost host) {
        cacheMiss = false;
        int typeId;
        int valueId;
        if (secondary) {
            typeId = sizeXAlt * -718043719;
            valueId = sizeY * 5444903;
        } else {
            typeId = typeB * -2111916503;
            valueId = -414722041 * sizeX;
        }

        if (typeId == 0) {
            return null;
        }
        if (1 == typeId && -1 == valueId) {
            return null;
        }


        ObjectCache cache = renderableCache;
        long key = (typeId << 16) + valueId;
        Renderable renderable = (Renderable) cache.get(key);

        if (renderable == null) {
            if (typeId == 1) {
                ModelBuilder builder = ModelBuilder.load(SpriteStore.spriteArchive, valueId, 0);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -50, -10, -50);
            }

            if (typeId == 2) {
                ModelBuilder builder = ModelDefs.get(valueId, -744829412).getBuilder((byte) -22);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -50, -10, -50);
            }

            if (typeId == 3) {
                if (host == null) {
                    return null;
                }

                ModelBuilder builder = host.getBuilder(-1799286277);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -50, -10, -50);
            }

            if (4 == typeId) {
                SizeInfo sizeInfo = SizeRegistry.get(valueId, 2098621438);
                ModelBuilder builder = sizeInfo.buildModel(10, (byte) 83);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }

                renderable = builder.build(64 + sizeInfo.widthUnits * 896886145, 768 + sizeInfo.heightUnits * 1156754887, -50, -10, -50);
            }

            renderableCache.put(renderable, key);
        }

        return transformer != null ? transformer.apply(renderable, slot, 385827717) : renderable;
    }

    /**
     * Follows the flow of getRenderable with its own factors for the secondary ids and its own
     * build arguments.
     */
    public Renderable getRenderableC(Transformer transformer, int slot, boolean secondary, OrientationHost host) {
        cacheMiss = false;
        int typeId;
        int valueId;
        if (secondary) {
            typeId = sizeXAlt * -530437933;
            valueId = sizeY * 980165694;
        } else {
            typeId = typeB * -2111916503;
            valueId = -414722041 * sizeX;
        }

        if (typeId == 0) {
            return null;
        }
        if (1 == typeId && -1 == valueId) {
            return null;
        }


        ObjectCache cache = renderableCache;
        long key = (typeId << 16) + valueId;
        Renderable renderable = (Renderable) cache.get(key);

        if (renderable == null) {
            if (typeId == 1) {
                ModelBuilder builder = ModelBuilder.load(SpriteStore.spriteArchive, valueId, 0);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, -973592803, -50, -10, -346442184);
            }

            if (typeId == 2) {
                ModelBuilder builder = ModelDefs.get(valueId, -1522996132).getBuilder((byte) -5);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(113486491, 768, -50, -10, 573903068);
            }

            if (typeId == 3) {
                if (host == null) {
                    return null;
                }

                ModelBuilder builder = host.getBuilder(1021711646);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, -451107498, -10, -50);
            }

            if (4 == typeId) {
                SizeInfo sizeInfo = SizeRegistry.get(valueId, 2129526529);
                ModelBuilder builder = sizeInfo.buildModel(10, (byte) 38);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }

                renderable = builder.build(sizeInfo.widthUnits * 896886145 - 178682016, sizeInfo.heightUnits * 1517667043 - 580706444, -1950002805, -359245037, -307443016);
            }

            renderableCache.put(renderable, key);
        }

        return transformer != null ? transformer.apply(renderable, slot, 385827717) : renderable;
    }

    /**
     * Follows the flow of getRenderable with its own factors for every id and its own build
     * arguments.
     */
    public Renderable getRenderableF(Transformer transformer, int slot, boolean secondary, OrientationHost host) {
        cacheMiss = false;
        int typeId;
        int valueId;
        if (secondary) {
            typeId = sizeXAlt * -24561714;
            valueId = sizeY * -1934082697;
        } else {
            typeId = typeB * 67086850;
            valueId = -353708748 * sizeX;
        }

        if (typeId == 0) {
            return null;
        }
        if (1 == typeId && -1 == valueId) {
            return null;
        }


        ObjectCache cache = renderableCache;
        long key = (typeId << 16) + valueId;
        Renderable renderable = (Renderable) cache.get(key);

        if (renderable == null) {
            if (typeId == 1) {
                ModelBuilder builder = ModelBuilder.load(SpriteStore.spriteArchive, valueId, 0);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 538211787, -1862483242, -10, 394422848);
            }

            if (typeId == 2) {
                ModelBuilder builder = ModelDefs.get(valueId, 1852153729).getBuilder((byte) -58);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(-1330761839, 1066942335, -50, 707059796, -50);
            }

            if (typeId == 3) {
                if (host == null) {
                    return null;
                }

                ModelBuilder builder = host.getBuilder(349875677);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(-901909797, 768, 538937138, 728389699, 1296300338);
            }

            if (4 == typeId) {
                SizeInfo sizeInfo = SizeRegistry.get(valueId, 2125574623);
                ModelBuilder builder = sizeInfo.buildModel(10, (byte) 54);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }

                renderable = builder.build(1597672742 + sizeInfo.widthUnits * 896886145, 624946843 + sizeInfo.heightUnits * 1924302115, -70830641, -10, 732065664);
            }

            renderableCache.put(renderable, key);
        }

        return transformer != null ? transformer.apply(renderable, slot, 385827717) : renderable;
    }

    /**
     * Follows the flow of getRenderable with its own factors for three of the four ids and its own
     * build arguments.
     */
    public Renderable getRenderableE(Transformer transformer, int slot, boolean secondary, OrientationHost host) {
        cacheMiss = false;
        int typeId;
        int valueId;
        if (secondary) {
            typeId = sizeXAlt * -718043719;
            valueId = sizeY * -550309145;
        } else {
            typeId = typeB * -706060161;
            valueId = -1930889324 * sizeX;
        }

        if (typeId == 0) {
            return null;
        }
        if (1 == typeId && -1 == valueId) {
            return null;
        }


        ObjectCache cache = renderableCache;
        long key = (typeId << 16) + valueId;
        Renderable renderable = (Renderable) cache.get(key);

        if (renderable == null) {
            if (typeId == 1) {
                ModelBuilder builder = ModelBuilder.load(SpriteStore.spriteArchive, valueId, 0);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(1373115784, 1785131312, -1576109219, -1033655759, -50);
            }

            if (typeId == 2) {
                ModelBuilder builder = ModelDefs.get(valueId, -1401722699).getBuilder((byte) -2);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, -65514932, -50, -10, -50);
            }

            if (typeId == 3) {
                if (host == null) {
                    return null;
                }

                ModelBuilder builder = host.getBuilder(1975166310);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }
                renderable = builder.build(64, 768, 691866137, -1546184905, -50);
            }

            if (4 == typeId) {
                SizeInfo sizeInfo = SizeRegistry.get(valueId, 2109270322);
                ModelBuilder builder = sizeInfo.buildModel(10, (byte) 26);
                if (builder == null) {
                    cacheMiss = true;
                    return null;
                }

                renderable = builder.build(64 + sizeInfo.widthUnits * 896886145, -342513757 + sizeInfo.heightUnits * 1156754887, -50, -10, 1125136953);
            }

            renderableCache.put(renderable, key);
        }

        return transformer != null ? transformer.apply(renderable, slot, 385827717) : renderable;
    }

    /**
     * Builds a per-row span description of a model and caches it in shapeCache. The secondary id
     * is used only when it is set; otherwise the primary id is taken, and -1 there returns null.
     * The model comes from getModel, so a load failure leaves cacheMiss set and this method
     * returns null.
     */
    public ShapeData getShapeA(boolean secondary, int unused) {
        try {
            // A secondary id of -1 switches the request to the primary side, which new-format type
            // 5 definitions always need.
            if (secondaryModelId * 1923588185 == -1) {
                secondary = false;
            }

            int id = secondary ? secondaryModelId * 1923588185 : primaryModelId * -1023928091;
            if (id == -1) {
                return null;
            }

            // Same bit layout as getModel's key, built in two steps. With alpha 0, no flips and
            // scale 0 the key is just the id.
            long key = (long) (alphaA * 1701798003) << 40;
            key = ((long) (flipY ? 1 : 0) << 39) + (id + ((long) (scaleA * -224163457) << 36) + ((long) (flipX ? 1 : 0) << 38)) + key;
            ShapeData cachedShape = (ShapeData) shapeCache.get(key);
            if (cachedShape != null) {
                return cachedShape;
            }

            // getModel applies the flips, scale, recolors and alpha first, so the spans are
            // measured on the transformed model that the key describes.
            ModelData base = getModel(secondary, 1482689229);
            if (base == null) {
                return null;
            }
            ModelData copy = base.copy();

            // Calculate start indices and lengths for each row
            int[] starts = new int[copy.height];
            int[] lengths = new int[copy.height];

            // Compute start/length for each row
            for (int row = 0; row < copy.height; row++) {
                // For each row, start is the first index whose pixel is 0, and end is one past the
                // last such index, found by scanning back no further than start. The row [5, 0, 0,
                // 7, 0, 3] gives start 1, end 5 and length 4. A row with no zero pixel gives start
                // 0 and a length equal to the width.
                int end = copy.width;

                int start = 0;
                for (; start < copy.width; start++) {
                    if (copy.pixels[copy.width * row + start] == 0) {
                        break;
                    }
                }
                // a row without any zero pixel starts at 0
                if (start >= copy.width) {
                    start = 0;
                }

                // If no zero pixel lies at or after start, end keeps its initial value, the full
                // width.
                for (int last = copy.width - 1; last >= start; last--) {
                    if (copy.pixels[copy.width * row + last] == 0) {
                        end = last + 1;
                        break;
                    }
                }

                starts[row] = start;
                // A length can never be negative, because end is either the width or at least
                // start + 1.
                lengths[row] = end - start;
            }

            // ShapeData takes lengths before starts in its argument list, and the cached shape is
            // keyed like the model it came from.
            ShapeData shape = new ShapeData(copy.width, copy.height, lengths, starts, id);
            shapeCache.put(shape, key);
            return shape;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.ar(").append(')').toString());
        }
    }

    /**
     * Same steps as getShapeA, without the ExceptionWrapper.
     */
    public ShapeData getShapeB(boolean secondary) {
        if (secondaryModelId * 1923588185 == -1) {
            secondary = false;
        }

        int id = secondary ? secondaryModelId * 1923588185 : primaryModelId * -1023928091;
        if (id == -1) {
            return null;
        }

        long key = (long) (alphaA * 1701798003) << 40;
        key = ((long) (flipY ? 1 : 0) << 39) + (id + ((long) (scaleA * -224163457) << 36) + ((long) (flipX ? 1 : 0) << 38)) + key;
        ShapeData cachedShape = (ShapeData) shapeCache.get(key);
        if (cachedShape != null) {
            return cachedShape;
        }

        ModelData base = getModel(secondary, -1303992187);
        if (base == null) {
            return null;
        }
        ModelData copy = base.copy();

        // Calculate start indices and lengths for each row
        int[] starts = new int[copy.height];
        int[] lengths = new int[copy.height];

        // Compute start/length for each row
        for (int row = 0; row < copy.height; row++) {
            int end = copy.width;

            int start = 0;
            for (; start < copy.width; start++) {
                if (copy.pixels[copy.width * row + start] == 0) {
                    break;
                }
            }
            // a row without any zero pixel starts at 0
            if (start >= copy.width) {
                start = 0;
            }

            for (int last = copy.width - 1; last >= start; last--) {
                if (copy.pixels[copy.width * row + last] == 0) {
                    end = last + 1;
                    break;
                }
            }

            starts[row] = start;
            lengths[row] = end - start;
        }

        ShapeData shape = new ShapeData(copy.width, copy.height, lengths, starts, id);
        shapeCache.put(shape, key);
        return shape;
    }

    /**
     * Same steps as getShapeA.
     */
    public ShapeData getShapeC(boolean secondary) {
        if (secondaryModelId * 1923588185 == -1) {
            secondary = false;
        }

        int id = secondary ? secondaryModelId * 1923588185 : primaryModelId * -1023928091;
        if (id == -1) {
            return null;
        }

        long key = (long) (alphaA * 1701798003) << 40;
        key = ((long) (flipY ? 1 : 0) << 39) + (id + ((long) (scaleA * -224163457) << 36) + ((long) (flipX ? 1 : 0) << 38)) + key;
        ShapeData cachedShape = (ShapeData) shapeCache.get(key);
        if (cachedShape != null) {
            return cachedShape;
        }

        ModelData base = getModel(secondary, -703097109);
        if (base == null) {
            return null;
        }
        ModelData copy = base.copy();

        // Calculate start indices and lengths for each row
        int[] starts = new int[copy.height];
        int[] lengths = new int[copy.height];

        // Compute start/length for each row
        for (int row = 0; row < copy.height; row++) {
            int end = copy.width;

            int start = 0;
            for (; start < copy.width; start++) {
                if (copy.pixels[copy.width * row + start] == 0) {
                    break;
                }
            }
            // a row without any zero pixel starts at 0
            if (start >= copy.width) {
                start = 0;
            }

            for (int last = copy.width - 1; last >= start; last--) {
                if (copy.pixels[copy.width * row + last] == 0) {
                    end = last + 1;
                    break;
                }
            }

            starts[row] = start;
            lengths[row] = end - start;
        }

        ShapeData shape = new ShapeData(copy.width, copy.height, lengths, starts, id);
        shapeCache.put(shape, key);
        return shape;
    }

    /**
     * Adds the four shared caches to the caller's collection in the order model, renderable,
     * animation, shape.
     */
    public static void addCachesToA(Collection collection) {
        collection.add(modelCache);
        collection.add(renderableCache);
        collection.add(animCache);
        collection.add(shapeCache);
    }

    /**
     * Adds the same four caches in the same order as addCachesToA.
     */
    public static void addCachesToB(Collection collection) {
        collection.add(modelCache);
        collection.add(renderableCache);
        collection.add(animCache);
        collection.add(shapeCache);
    }

    /**
     * Stores text at stringParams[index]. When the array is null or too short, it first grows the
     * array to exactly index + 1 entries and copies the old entries across. With three entries and
     * index 5, the array becomes six long and entries 3 and 4 are null. A negative index fails on
     * the allocation or the store.
     */
    public void fromStream(int index, String text, int unused) {
        try {
            // Growth is exact rather than doubled, so setting indexes 0, 1 and 2 in turn allocates
            // and copies each time.
            if (stringParams == null || stringParams.length <= index) {
                String[] grown = new String[index + 1];
                if (stringParams != null) {
                    for (int k = 0; k < stringParams.length; k++) {
                        grown[k] = stringParams[k];
                    }
                }
                stringParams = grown;
            }
            stringParams[index] = text;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ai.az(").append(')').toString());
        }
    }

    /**
     * Same growth and store as fromStream, without the ExceptionWrapper.
     */
    public void setOption(int index, String text) {
        if (stringParams == null || stringParams.length <= index) {
            String[] grown = new String[index + 1];
            if (stringParams != null) {
                for (int k = 0; k < stringParams.length; k++) {
                    grown[k] = stringParams[k];
                }
            }
            stringParams = grown;
        }
        stringParams[index] = text;
    }

    /**
     * Same growth and store as fromStream.
     */
    public void setOptionB(int index, String text) {
        if (stringParams == null || stringParams.length <= index) {
            String[] grown = new String[index + 1];
            if (stringParams != null) {
                for (int k = 0; k < stringParams.length; k++) {
                    grown[k] = stringParams[k];
                }
            }
            stringParams = grown;
        }
        stringParams[index] = text;
    }

    /**
     * Same growth and store as fromStream.
     */
    public void setOptionC(int index, String text) {
        if (stringParams == null || stringParams.length <= index) {
            String[] grown = new String[index + 1];
            if (stringParams != null) {
                for (int k = 0; k < stringParams.length; k++) {
                    grown[k] = stringParams[k];
                }
            }
            stringParams = grown;
        }
        stringParams[index] = text;
    }

    /**
     * Same growth and store as fromStream.
     */
    public void setOptionD(int index, String text) {
        if (stringParams == null || stringParams.length <= index) {
            String[] grown = new String[index + 1];
            if (stringParams != null) {
                for (int k = 0; k < stringParams.length; k++) {
                    grown[k] = stringParams[k];
                }
            }
            stringParams = grown;
        }
        stringParams[index] = text;
    }

    /**
     * Returns bits 17 to 19 of i as a value from 0 to 7; for example, 0x60000 gives 3. The
     * arithmetic shift keeps the sign bit, but the mask drops everything above bit 19, so negative
     * inputs also give 0 to 7.
     */
    public static int extractBits(int i, int unused) {
        return i >> 17 & 7;
    }
}
