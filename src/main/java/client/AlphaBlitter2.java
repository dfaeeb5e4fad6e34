/*
 * Holds one player appearance: a 12-entry equipment array, five style indices and a female flag.
 * In the equipment array, values from 256 to 511 are kit ids plus 256, values of 512 and above are
 * item ids plus 512, and 0 means empty. The editing methods (cycleEquipment, cycleStyle,
 * setFemale, setEquipment) change that state and then call updateHash. updateHash rebuilds the
 * cache key and evicts the old entry from the shared modelCache. buildModel and getModel gather
 * part models and recolour them from the styles; getModel also caches the result and applies
 * animation. Unrelated static helpers cover kit loading, a sort comparator, minimap clicks, a
 * masked blend and scrollbar input.
 */
package client;

public class AlphaBlitter2 {

    /**
     * Maps the seven editable body slots (0 to 6) to positions in the equipment array. write and
     * setEquipment walk slots in this order, so reordering it changes the serialized layout and
     * the default-kit assignment.
     */
    public static final int[] equipSlotIndices = {8, 11, 4, 6, 9, 7, 10
    };
    /**
     * Shared by every instance and keyed by the appearance hash, with any shield or weapon
     * override from getModel folded in; it holds up to 260 entries.
     */
    public static LruCache modelCache = new LruCache(260, (String) null);
    public int[] styles;
    public int
            overrideId;
    public int[] equipment;
    /**
     * Cache key built by updateHash. A value of 0 means no key has been computed yet, so
     * updateHash has nothing to evict.
     */
    public long hash;
    public boolean female;
    /**
     * Key of the last model getModel built and cached; that model is shown while a newer
     * appearance's parts are still loading.
     */
    public long fallbackHash;
    /** The colour of each of the five colour slots in the kit models (CameraPitch.styleColors). */
    public static short[] styleKeys = {5672, 818, 31405, 20, 6608};
    public static String label;

    /**
     * Steps a body slot to the next or previous kit whose priority equals the slot number, plus 7
     * when female, skipping null and forceRender kits. Slot 1 is left alone for female
     * appearances, and an empty slot (0) is never changed. The search wraps at the kit count, so
     * it stops at the first match and only returns to the current kit if no other kit matches. For
     * example, with 20 kits and current id 19 going forward, id becomes 20, wraps to 0, and the
     * search continues from there.
     */
    public void cycleEquipment(int slot, boolean forward, int dir) {
        if (slot != 1 || !female) {
            int current = equipment[equipSlotIndices[slot]];
            if (current != 0) {
                // Removes the 256 offset to get the kit id used for lookups.
                int original = current - 256;
                int id = original;
                ErrorSprite sprite;
                do {
                    if (!forward) {
                        id--;
                        if (id < 0) {
                            id = ErrorSprite.loadCount * -774485351 - 1;
                        }
                    } else {
                        id++;
                        if (id >= ErrorSprite.loadCount * -774485351) {
                            id = 0;
                        }
                    }
                    // getSprite can yield null for an id with no kit; the loop condition treats
                    // that as a non-match and keeps stepping.
                    sprite = SearchState.getSprite(id, 1638475709);
                } while (sprite == null || sprite.forceRender || sprite.priority * 1348011913 != slot + (female ? 7 : 0));
                equipment[equipSlotIndices[slot]] = id + 256;
                updateHash((byte) -93);
            }
        }
    }

    /**
     * Only acts when the gender actually changes. Passing null equipment makes setEquipment pick
     * fresh default kits for the new gender and clears any override (-1), but the current style
     * indices are kept.
     */
    public void setFemale(boolean female, int direction) {
        if (this.female != female) {
            setEquipment(null, styles, female, -1, (byte) 12);
        }
    }

    /**
     * With no override, slots 0, 1, 8 and 11 and styles 0 and 4 are shifted into overlapping bit
     * ranges and summed. For example, equipment[0] = 300 alone contributes 300 << 15 = 9830400.
     * With an override, the result is derived from the object definition's id instead.
     */
    public int computeHash(byte check) {
        return overrideId * -1303194123 == -1 ? (equipment[0] << 15) + equipment[1] + (equipment[11] << 5) + (equipment[8] << 10) + (styles[0] << 25) + (styles[4] << 20) : -2036800067 * SequenceLoader.getObjectDefinition(overrideId * -1303194123, -298171020).id + 305419896;
    }

    /**
     * A null equipment array is replaced by defaults: for each of the seven slots, the lowest kit
     * id that is not forceRender and whose priority is the slot number (plus 7 when female) is
     * stored plus 256. Slots with no matching kit stay 0, meaning empty. The arrays passed in are
     * stored by reference, so later edits through cycleEquipment and cycleStyle write into the
     * caller's arrays.
     */
    public void setEquipment(int[] equipment, int[] style, boolean female, int overrideId, byte check) {
        if (equipment == null) {
            equipment = new int[12];

            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < ErrorSprite.loadCount * -774485351; j++) {
                    ErrorSprite sprite = SearchState.getSprite(j, 1638475709);
                    if (sprite != null && !sprite.forceRender && sprite.priority * 1348011913 == i + (female ? 7 : 0)) {
                        equipment[equipSlotIndices[i]] = j + 256;
                        break;
                    }
                }
            }
        }

        this.equipment = equipment;
        this.styles = style;
        this.female = female;
        this.overrideId = 460680797 * overrideId;
        updateHash((byte) -45);
    }

    /**
     * Writes a gender byte, then one byte per body slot in equipSlotIndices order, then the five
     * style indices, making 13 writeByte calls. Each slot is written as its value minus 256, or -1
     * when the slot is empty.
     */
    public void write(Buffer buffer, byte direction) {
        buffer.writeByte(female ? 1 : 0, -1993260308);

        for (int i = 0; i < 7; i++) {
            int currentEquip = equipment[equipSlotIndices[i]];
            if (currentEquip == 0) {
                buffer.writeByte(-1, 2039130164);
            } else {
                buffer.writeByte(currentEquip - 256, -1123555756);
            }
        }

        for (int i = 0; i < 5; i++) {
            buffer.writeByte(styles[i], 627076849);
        }
    }

    /**
     * Steps one style index with wraparound over the length of CameraPitch.styleColors[slot],
     * skipping indices that ClickFlags.isValid rejects. For example, with a length of 12, stepping
     * back from 0 gives -1, which wraps to 11. The loop only ends on an accepted index, so at
     * least one index for the slot must pass isValid.
     */
    public void cycleStyle(int slot, boolean forward, int direction) {
        int startValue = styles[slot];
        int newValue = startValue;
        if (!forward) {
            do {
                newValue--;
                if (newValue < 0) {
                    newValue = CameraPitch.styleColors[slot].length - 1;
                }
            } while (!ClickFlags.isValid(slot, newValue, (byte) 31));
        } else {
            do {
                newValue++;
                if (newValue >= CameraPitch.styleColors[slot].length) {
                    newValue = 0;
                }
            } while (!ClickFlags.isValid(slot, newValue, (byte) 11));
        }
        styles[slot] = newValue;
        updateHash((byte) -24);
    }

    /**
     * Builds an uncached model from each part's head-model variant. It returns null until every
     * kit and item part reports ready, so callers must try again later. An override object
     * replaces the whole appearance with its definition's base model.
     */
    public ModelData buildModel(int dir) {
        if (overrideId * -1303194123 != -1) {
            return SequenceLoader.getObjectDefinition(overrideId * -1303194123, 557421836).getBaseModel((byte) 114);
        }

        boolean loading = false;
        for (int i = 0; i < 12; i++) {
            int equipId = equipment[i];
            // Values from 256 to 511 are kits and values of 512 or more are items; empty slots (0)
            // are skipped by both tests.
            if (equipId >= 256 && equipId < 512 && !SearchState.getSprite(equipId - 256, 1638475709).equipModelsReady((byte) 30)) {
                loading = true;
            }
            if (equipId >= 512 && !ItemLoader.getItemDefinition(equipId - 512, 2135700041).isHeadModelReady(female, -1146246954)) {
                loading = true;
            }
        }

        if (loading) {
            return null;
        }

        ModelData[] models = new ModelData[12];
        int modelCount = 0;
        for (int i = 0; i < 12; i++) {
            int equipId = equipment[i];
            ModelData model;
            if (equipId >= 256 && equipId < 512) {
                model = SearchState.getSprite(equipId - 256, 1638475709).buildModel(-1305336948);
                if (model != null) {
                    models[modelCount++] = model;
                }
            }

            if (equipId >= 512) {
                model = ItemLoader.getItemDefinition(equipId - 512, 2131463841).getHeadModel(female, -650232058);
                if (model != null) {
                    models[modelCount++] = model;
                }
            }
        }

        // Parts are merged in equipment order, then each of the five style slots is recoloured. A
        // style index past the end of its colour table is skipped rather than causing an
        // out-of-range read.
        ModelData finalModel = new ModelData(models, modelCount);
        for (int i = 0; i < 5; i++) {
            if (styles[i] < CameraPitch.styleColors[i].length) {
                finalModel.recolor(styleKeys[i], CameraPitch.styleColors[i][styles[i]]);
            }
            // A second pair of tables is applied in the same way, again only when the style index
            // is within that table's length.
            if (styles[i] < SpinnerSprite.tileHeights[i].length) {
                finalModel.recolor(SideIconsSprite.shortBuffer[i], SpinnerSprite.tileHeights[i][styles[i]]);
            }
        }

        return finalModel;
    }

    /**
     * Returns the body model, posed by an optional spot animation and an optional sequence. The
     * unposed body is looked up in modelCache by hash. If it is missing, it is built once every
     * part is ready; if parts are still loading, the last built model is used instead.
     */
    public Model getModel(Blitter actorSpotAnim, int spotAnimFrame, Blitter actorSequence, int sequenceFrame, int direction) {
        if (overrideId * -1303194123 != -1) {
            return SequenceLoader.getObjectDefinition(overrideId * -1303194123, -435292735).getModel(actorSpotAnim, spotAnimFrame, actorSequence, sequenceFrame, 493214510);
        }

        // Works on a local copy of the key, so overrides never change the stored hash.
        long hash = this.hash * -4203227551937393029L;
        int[] equipment = this.equipment;
        // A non-negative shield or weapon on the spot animation replaces equipment slot 5 or 3 in
        // a copied array, so the instance's own equipment is untouched. The key is adjusted by the
        // difference between the override and the stored value, so the cache key changes with the
        // override.
        if (actorSpotAnim != null && (actorSpotAnim.shield * 420251461 >= 0 || actorSpotAnim.weapon * 892052869 >= 0)) {
            equipment = new int[12];

            for (int i = 0; i < 12; i++) {
                equipment[i] = this.equipment[i];
            }

            if (actorSpotAnim.shield * 420251461 >= 0) {
                hash += (actorSpotAnim.shield * 420251461 - this.equipment[5] << 40);
                equipment[5] = actorSpotAnim.shield * 420251461;
            }

            if (actorSpotAnim.weapon * 892052869 >= 0) {
                hash += (actorSpotAnim.weapon * 892052869 - this.equipment[3] << 48);
                equipment[3] = actorSpotAnim.weapon * 892052869;
            }
        }

        Model model = (Model) modelCache.find(hash);
        if (model == null) {
            boolean loading = false;
            for (int i = 0; i < 12; i++) {
                int equipId = equipment[i];
                if (equipId >= 256 && equipId < 512 && !SearchState.getSprite(equipId - 256, 1638475709).allModelsReady(1164723033)) {
                    loading = true;
                }
                if (equipId >= 512 && !ItemLoader.getItemDefinition(equipId - 512, 2110937122).isWearModelReady(female, -505240177)) {
                    loading = true;
                }
            }

            if (loading) {
                // fall back to the last built model while parts are still loading
                if (fallbackHash * -1033755654185488651L != -1L) {
                    model = (Model) modelCache.find(fallbackHash * -1033755654185488651L);
                }
                // With no fallback model cached either, null tells the caller there is nothing to
                // draw for this call.
                if (model == null) {
                    return null;
                }
            }

            // Reached with a non-null model only when a fallback was used while loading; that
            // fallback is not re-cached under the new key, so the build is retried on later calls.
            if (model == null) {
                ModelData[] models = new ModelData[12];
                int modelCount = 0;

                for (int i = 0; i < 12; i++) {
                    int equipId = equipment[i];
                    ModelData model2;
                    if (equipId >= 256 && equipId < 512) {
                        model2 = SearchState.getSprite(equipId - 256, 1638475709).buildBodyModel((byte) 10);
                        if (model2 != null) {
                            models[modelCount++] = model2;
                        }
                    }

                    if (equipId >= 512) {
                        model2 = ItemLoader.getItemDefinition(equipId - 512, 2126242063).getWearModel(female, (byte) 10);
                        if (model2 != null) {
                            models[modelCount++] = model2;
                        }
                    }
                }

                ModelData finalModel = new ModelData(models, modelCount);
                for (int i = 0; i < 5; i++) {
                    if (styles[i] < CameraPitch.styleColors[i].length) {
                        finalModel.recolor(styleKeys[i], CameraPitch.styleColors[i][styles[i]]);
                    }
                    if (styles[i] < SpinnerSprite.tileHeights[i].length) {
                        finalModel.recolor(SideIconsSprite.shortBuffer[i], SpinnerSprite.tileHeights[i][styles[i]]);
                    }
                }

                // The recoloured data is converted once into a renderable model, cached under the
                // key (including any overrides), and remembered as the fallback for future loading
                // periods.
                model = finalModel.toModel(64, 850, -30, -50, -30);
                modelCache.insert(model, hash);
                fallbackHash = hash * 2848516882803969373L;
            }
        }

        // When both animations are present, a single combined transform is applied; otherwise only
        // the one that is present is used. The cached model is what gets passed in.
        if (actorSpotAnim != null || actorSequence != null) {
            if (actorSpotAnim != null && actorSequence != null) {
                model = actorSpotAnim.copy$applyTransformations(model, spotAnimFrame, actorSequence, sequenceFrame, -1659970670);
            } else if (actorSpotAnim != null) {
                model = actorSpotAnim.copy$transformActorModel(model, spotAnimFrame);
            } else {
                model = actorSequence.copy$transformActorModel(model, sequenceFrame);
            }
        }
        return model;
    }

    /**
     * Builds the key by shifting 4 bits per equipment slot and adding the kit id (value minus
     * 256), with slots 5 and 9 swapped for the duration. It then adds higher bits of slots 0 and
     * 1, 3 bits per style index, and 1 bit for gender. The swap is undone before returning, so
     * callers never see it. Ids wider than the bits allotted spill into neighbouring fields.
     */
    public void updateHash(byte check) {
        long hash = this.hash * -4203227551937393029L;
        int equip5 = this.equipment[5];
        int equip9 = this.equipment[9];
        this.equipment[5] = equip9;
        this.equipment[9] = equip5;

        this.hash = 0L;
        for (int i = 0; i < 12; i++) {
            this.hash = (this.hash * -4203227551937393029L << 4) * -8163473363087351629L;
            if (this.equipment[i] >= 256) {
                this.hash += (this.equipment[i] - 256) * -8163473363087351629L;
            }
        }

        if (this.equipment[0] >= 256) {
            this.hash += (this.equipment[0] - 256 >> 4) * -8163473363087351629L;
        }

        if (this.equipment[1] >= 256) {
            this.hash += (this.equipment[1] - 256 >> 8) * -8163473363087351629L;
        }

        for (int i = 0; i < 5; i++) {
            this.hash = (this.hash * -4203227551937393029L << 3) * -8163473363087351629L;
            this.hash += this.styles[i] * -8163473363087351629L;
        }

        this.hash = (this.hash * -4203227551937393029L << 1) * -8163473363087351629L;
        this.hash += (this.female ? 1 : 0) * -8163473363087351629L;
        this.equipment[5] = equip5;
        this.equipment[9] = equip9;

        // The old cached model is evicted only if an earlier key existed (non-zero) and the new
        // key differs, so recomputing an unchanged appearance keeps its cache entry.
        if (0L != hash && hash != this.hash * -4203227551937393029L) {
            modelCache.remove(hash);
        }
    }

    /**
     * Returns the cached definition when present. Otherwise it reads file definitionId from
     * archive group 13 and decodes it. A missing file still yields an undecoded definition, and
     * that definition is cached, so later calls do not read the archive again.
     */
    public static KitDefinition loadKit(int definitionId, int i) {
        KitDefinition definition = (KitDefinition) KitDefinition.cache.find((long) definitionId);
        if (definition != null) {
            return definition;
        }

        byte[] buffer = WidgetUtils.archive.getFile(13, definitionId, 838312531);
        definition = new KitDefinition();
        definition.id = -984487637 * definitionId;
        if (buffer != null) {
            Buffer buffer2 = new Buffer(buffer);
            definition.decode(buffer2, -1461174813);
        }

        KitDefinition.cache.insert(definition, (long) definitionId);
        return definition;
    }

    /**
     * Stores the two archives in ActorDefinition's static archive and modelArchive fields, where
     * later reads pick them up.
     */
    public static void setFonts(Archive2 fontStore, Archive2 interfaceStore, int i) {
        ActorDefinition.archive = fontStore;
        ActorDefinition.modelArchive = interfaceStore;
    }

    /**
     * Returns a negative, zero or positive value comparing two entries by the field that sortType
     * selects. Types 4 to 7 place entries with the chosen flag after those without. Unrecognised
     * types compare by offsetX.
     */
    public static int compareSort(PacketBuffer2 first, PacketBuffer2 second, int sortType, boolean reverse, int check) {
        if (sortType == 1) {
            int firstId = first.parentId * -2101040623;
            int secondId = second.parentId * -2101040623;
            // unset ids (-1) sort after real ones unless reversed
            if (!reverse) {
                if (firstId == -1) {
                    firstId = 2001;
                }
                if (secondId == -1) {
                    secondId = 2001;
                }
            }
            // Example: with reverse false, comparing parentId -1 against 5 gives 2001 - 5 = 1996,
            // so the unset id sorts after.
            int clientCode = firstId - secondId;
            return clientCode;
        } else if (sortType == 2) {
            int clientCode = first.ownerId * -228312645 - second.ownerId * -228312645;
            return clientCode;
        } else if (sortType == 3) {
            // An entry named "-" sorts after real names when reverse is false and before them when
            // reverse is true; two "-" entries compare equal, and all other names use
            // String.compareTo.
            int clientCode = first.name.equals("-") ? (second.name.equals("-") ? 0 : (reverse ? -1 : 1)) : (second.name.equals("-") ? (reverse ? 1 : -1) : first.name.compareTo(second.name));
            return clientCode;
        } else if (sortType == 4) {
            // A flagged first entry returns 1, so flagged entries sort after unflagged ones in
            // ascending order.
            int clientCode = first.hasFlag3((byte) -25) ? (second.hasFlag3((byte) -38) ? 0 : 1) : (second.hasFlag3((byte) -60) ? -1 : 0);
            return clientCode;
        } else if (sortType == 5) {
            int clientCode = first.hasFlag1((byte) 108) ? (second.hasFlag1((byte) 115) ? 0 : 1) : (second.hasFlag1((byte) 95) ? -1 : 0);
            return clientCode;
        } else if (sortType == 6) {
            int clientCode = first.hasFlag2((byte) 14) ? (second.hasFlag2((byte) 112) ? 0 : 1) : (second.hasFlag2((byte) 7) ? -1 : 0);
            return clientCode;
        } else if (sortType == 7) {
            int clientCode = first.hasFlag0(887465420) ? (second.hasFlag0(515221548) ? 0 : 1) : (second.hasFlag0(1561086748) ? -1 : 0);
            return clientCode;
        } else {
            int clientCode = 1478449963 * first.offsetX - 1478449963 * second.offsetX;
            return clientCode;
        }
    }

    /**
     * Runs only when Client.field1151 is 0 or 3, the input state is TYPE_9 and no overlay is open.
     * It turns a click inside the widget's frame into a position packet and then moves the input
     * state to TYPE_3.
     */
    public static void handleMinimapWalk(Widget widget, int x, int y, int check) {
        if ((Client.field1151 * 577916877 == 0 || Client.field1151 * 577916877 == 3) && TextHitArea.TYPE_9 == InterfaceState.defaultFont.state && !OverlayHolder.overlay.isOpen(1896592722)) {
            LoadingSound e = widget.getModelFrame(true, -1063335513);
            if (e != null) {
                // The click is made relative to the widget origin and then centred by subtracting
                // half of the frame's startTime and duration values.
                int cxFull = InterfaceState.defaultFont.currentX[0] - x;
                int cyFull = InterfaceState.defaultFont.currentY[0] - y;
                if (e.isInRange(cxFull, cyFull, (byte) 122)) {
                    cxFull -= e.startTime * 1725211195 / 2;
                    cyFull -= e.duration * 2021136243 / 2;
                    // rotate the click offset by the camera yaw
                    int yaw = Client.cameraYaw * 1088060973 & 2047;
                    int sin = AbstractRasterizer.sinTable[yaw];
                    int cos = AbstractRasterizer.cosTable[yaw];
                    // Standard 2D rotation: dx = (x·cos + y·sin) / 2048 and dy = (y·cos − x·sin) /
                    // 2048. The yaw is masked to 0–2047 so it always indexes the tables.
                    int dx = cos * cxFull + cyFull * sin >> 11;
                    int dy = cyFull * cos - sin * cxFull >> 11;
                    // Shifting right by 7 divides the offset position by 128 before it is added to
                    // the base coordinates written below.
                    int worldX = (Viewport.sharedWidget.exactMoveX * -1124178931 + dx >> 7);
                    int worldY = (Viewport.sharedWidget.exactMoveStartCycle * 1393210365 - dy >> 7);
                    OutgoingPacket pkt = Actor2.createSpriteNode(PacketType.TYPE_POSITION, Client.connection.cipher, (short) -1659);
                    pkt.buffer.writeByte(18, -1223156552);
                    pkt.buffer.writeShortLE(CollisionMasks.baseY * -650885325 + worldY, (short) 180);
                    pkt.buffer.writeShortLE(Settings.baseX * 1350367659 + worldX, (short) 180);
                    // Writes 2 when keys 82 and 81 are both held, 1 when only 82 is held, and 0
                    // otherwise.
                    pkt.buffer.writeFlags(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? (InterfaceState.defaultFont.isKeyDown(81, (byte) 33) ? 2 : 1) : 0, 1476019327);
                    pkt.buffer.writeByte(cxFull, 136128056);
                    pkt.buffer.writeByte(cyFull, -1988943055);
                    pkt.buffer.writeShort(Client.cameraYaw * 1088060973, (byte) -109);
                    pkt.buffer.writeByte(57, 940094685);
                    pkt.buffer.writeByte(0, 90109695);
                    pkt.buffer.writeByte(0, -977098241);
                    pkt.buffer.writeByte(89, -166488673);
                    pkt.buffer.writeShort(Viewport.sharedWidget.exactMoveX * -1124178931, (byte) -120);
                    pkt.buffer.writeShort(Viewport.sharedWidget.exactMoveStartCycle * 1393210365, (byte) -101);
                    pkt.buffer.writeByte(63, -1063851943);
                    Client.connection.addPacket(pkt, 2111427348);
                    // The computed click target is kept on Client for use after the packet is
                    // sent.
                    Client.clickX = -16650515 * worldX;
                    Client.clickY = -11497909 * worldY;
                    InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 1735581773);
                }
            }
        }
    }

    /**
     * Runs over y rows of z pixels, using negative counters that count up to zero, so the incoming
     * y and startX values only set the counts. Where the mask pixel is non-zero, the destination
     * becomes w weighted by 256 − l plus the mask colour weighted by l, computed per channel.
     * Where the mask pixel is zero, the destination is left unchanged. The wrap values skip to the
     * next row in each buffer. For example, l = 256 writes the mask colour and l = 128 writes a
     * half-and-half mix.
     */
    public static void blendPixels(int[] dst, int[] mask, int i,
                                   int maskPtr, int dstPtr, int z,
                                   int y, int dstWrap, int maskWrap,
                                   int l, int w, int startX) {
        int preRotY = 256 - l;
        for (y = -y; y < 0; y++) {
            for (startX = -z; startX < 0; startX++) {
                int color = mask[maskPtr++];
                if (color != 0) {
                    // mix the fixed colour w with the source pixel by alpha l
                    dst[dstPtr++] = (((w & 0xff00) * preRotY & 0xff0000) + ((w & 0xff00ff) * preRotY & -16711936) >>> 8) + (
                            ((color & 0xff00) * l & 0xff0000) + ((color & 0xff00ff) * l & -16711936) >>> 8);
                    continue;
                }
                dstPtr++;
            }

            maskPtr += maskWrap;
            dstPtr += dstWrap;
        }

    }

    public static void handleScrollbarDrag(Widget widget, int x, int y, int width, int height, int mouseX, int mouseY, int check) {
        // If a drag was in progress on the last call, a non-zero offset widens the rail's
        // horizontal hit area, so the drag continues when the mouse drifts sideways. The flag is
        // then cleared and only set again on a rail hit.
        if (Client.scrollDragging) {
            Client.scrollbarOffset = 1752851808;
        } else {
            Client.scrollbarOffset = 0;
        }
        Client.scrollDragging = false;
        if (TextHitArea.TYPE_4 == InterfaceState.defaultFont.state) {
            // The top and bottom 16-pixel squares step the scroll position down or up by a fixed
            // amount.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                widget.clipType -= 556418748;
                TileRouting.flagWidget(widget, -1126759544);
            } else if (mouseX >= x && mouseX < x + 16 && mouseY >= y + width - 16 && mouseY < y + width) {
                widget.clipType += 556418748;
                TileRouting.flagWidget(widget, -456070806);
            } else if (mouseX >= x - Client.scrollbarOffset * -897821821 && mouseX < x + 16 + Client.scrollbarOffset * -897821821 && mouseY >= y + 16 && mouseY < y + width - 16) {
                // Example: width 200 and height 1000 give a rail of 168 and a handle of 33. A
                // mouse 32 pixels below y gives relativeY = 16, and a scroll of 16 · 800 / 135 =
                // 94 before scaling.
                int railHeight = width - 32;
                int handleHeight = width * railHeight / height;
                if (handleHeight < 8) {
                    handleHeight = 8;
                }

                int relativeY = mouseY - y - 16 - handleHeight / 2;
                int railSize = railHeight - handleHeight;
                widget.clipType = relativeY * (height - width) / railSize * -934637137;
                TileRouting.flagWidget(widget, 1457978864);
                Client.scrollDragging = true;
            }

        }
        // The wheel scrolls whenever the mouse is within the bar's column (extended left by
        // widget.offsetZ) and its vertical span, whether or not a button press was handled.
        if (Client.scrollWheel * 1676146135 != 0 && mouseX >= x - widget.offsetZ * 2097201213 && mouseY >= y && mouseX < x + 16 && mouseY <= y + width) {
            widget.clipType += Client.scrollWheel * -63541307;
            TileRouting.flagWidget(widget, -402158036);
        }
    }
}
