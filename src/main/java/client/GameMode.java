/*
 * Defines six game mode constants, each with a key and a scaled index, and also holds several
 * static helpers that do not depend on each other: a packed volume scaler, two bit readers, a
 * widget slot setter, loader message strings, a selected-player scene hook, and the interpreter
 * for script opcodes 3600 to 3657. The interpreter shares two operand arrays with the rest of the
 * client. Ints go in WorldRenderer.sceneFlags, indexed through WorldRenderer.sceneCount, and
 * strings go in WorldRenderer.sceneTexts, indexed through ColorFormatter.stringStackSize. An
 * opcode reads its arguments from those arrays, acts on Chat.instance or MapTileData.scene, and
 * writes its results back into them, so callers must place arguments before the call.
 */
package client;

import java.util.Hashtable;

/**
 * Each constant pairs a lowercase key with an id. The id is kept only in scaled form in index, and
 * getRank applies a second constant to that stored value, so index is not the raw id.
 */
public class GameMode implements Ranked {
    public static final GameMode battleScape = new GameMode("battlescape", "BattleScape", 0);
    public static final GameMode stellarDawn = new GameMode("stellardawn", "Stellar Dawn", 1);
    public static final GameMode game3 = new GameMode("game3", "Game 3", 2);
    public static final GameMode game4 = new GameMode("game4", "Game 4", 3);
    public static final GameMode game5 = new GameMode("game5", "Game 5", 4);
    /**
     * oldScape reuses the display name passed for battleScape, but it has its own key and id 5, so
     * keys and ids stay distinct across the six constants.
     */
    public static final GameMode oldScape = new GameMode("oldscape", "BattleScape", 5);
    public String key;
    public int index;

    GameMode(String key, String displayName, int id) {
        this.key = key;
        // The id is stored multiplied by a constant, with int overflow wrapping. Id 0 gives index
        // 0, while id 1 gives -559982825 rather than 1.
        this.index = id * -559982825;
    }

    @Override
    public int getRank(int dummy) {
        // Ignores its argument and returns the stored index times a second constant, again
        // wrapping on int overflow.
        return this.index * -767471449;
    }

    /**
     * Scales the low seven bits of packed by volume/128, clamps that to 2..126, and puts it back
     * under bits 7 to 15 of packed, dropping any bits above 15. A packed value of -1 instead
     * yields the fixed result 12345678.
     */
    public static int scalePackedVolume(int packed, int volume) {
        int scaled;
        // -1 is tested before any masking because masking it would give low bits 127 and high bits
        // 65408, which looks like an ordinary packed value.
        if (packed == -1) {
            scaled = 12345678;
        } else {
            // Integer division truncates. For packed 320 and volume 64, 320 & 127 is 64, times 64
            // is 4096, and divided by 128 is 32.
            scaled = (packed & 127) * volume / 128;
            // The clamp keeps the field in 2..126 even for volume 0 or a negative volume, which
            // give 0 or less, and for volumes above 128, which can push it past 127.
            if (scaled < 2) {
                scaled = 2;
            } else if (scaled > 126) {
                scaled = 126;
            }

            // 65408 masks bits 7 to 15, so for packed 320 the kept high part is 256 and the result
            // is 288. The clamped low part is at most 126, so it never carries into those bits.
            scaled = (packed & 65408) + scaled;
        }

        return scaled;
    }

    /**
     * Stores a chunk and its extra data in one of 11 slots on the widget, keeping hasChunks true
     * exactly while any slot holds a chunk. slot must be 0..10. The chunk is the key codes of key
     * op slot (Widget.ops), the extra data their modifier flags (Widget.opFlags).
     */
    public static void setChunk(Widget widget, int slot, byte[] chunk, byte[] extra, int dummy) {
        // The four per-slot arrays are created together on the first non-null chunk. Clearing a
        // slot on a widget that has no arrays returns early, leaving ops null and discarding
        // extra.
        if (widget.ops == null) {
            if (chunk == null) {
                return;
            }

            // delayTicks and offsets get eleven zeroed entries here, but this method never writes
            // to them.
            widget.ops = new byte[11][];
            widget.opFlags = new byte[11][];
            widget.delayTicks = new int[11];
            widget.offsets = new int[11];
        }

        // An out-of-range slot throws ArrayIndexOutOfBoundsException here, after any allocation
        // above but before hasChunks or opFlags change.
        widget.ops[slot] = chunk;
        if (chunk == null) {
            // Removing one chunk may leave others, so the flag is cleared and then recomputed by
            // scanning every slot. With slot 3 cleared and slot 7 still set, the scan stops at 7
            // and leaves hasChunks true.
            widget.hasChunks = false;

            for (int i = 0; i < widget.ops.length; ++i) {
                if (widget.ops[i] != null) {
                    widget.hasChunks = true;
                    break;
                }
            }
        } else {
            widget.hasChunks = true;
        }

        // extra is stored even when chunk is null, so a cleared slot can still hold flags in
        // opFlags.
        widget.opFlags[slot] = extra;
    }

    /**
     * Only language 0 fills the table; any other language returns without touching it, even when
     * strings is null. For language 0, put replaces any earlier value under the same key, and a
     * null table throws NullPointerException.
     */
    public static void loadLoaderStrings(int language, Hashtable strings, byte dummy) {
        if (language == 0) {
            strings.put("err_missing_config", "Missing com.allabex.config setting");
            strings.put("err_invalid_config", "Invalid com.allabex.config setting");
            strings.put("loading_config", "Loading configuration");
            strings.put("err_load_config", "There was an error loading the game configuration from the website.\nIf you have a firewall, check that this program is allowed to access the Internet.");
            strings.put("err_decode_config", "Error decoding configuration");
            strings.put("loaderbox_initial", "Loading...");
            strings.put("error", "Error");
            strings.put("quit", "Quit");
            strings.put("alreadyopen", "Please close your existing game before loading another one");
        }
    }

    /**
     * Returns whether bit 0 of value is set, so odd values give true and even values give false,
     * including 0 and negative even numbers. The second argument is ignored.
     */
    public static boolean isFlagSet(int value, int dummy) {
        boolean set = true;
        if ((value & 1) == 0) {
            set = false;
        }

        return set;
    }

    /**
     * Extracts bits 7 to 13 of packed. For packed 200, 200 >>> 7 is 1 and masking with 127 keeps
     * 1; for 0x3F80 the result is 127.
     */
    public static int unpackSeven(long packed) {
        return (int) (packed >>> 7 & 127L);
    }

    /**
     * Runs one opcode and returns 1 when it is handled, or 2 for any other opcode, including 3610.
     * Int arguments are read from sceneFlags at the slot found by moving sceneCount one way. Int
     * results are written at the slot found by moving it the other way and subtracting one.
     * Strings work the same way on sceneTexts through stringStackSize. The last two parameters are
     * ignored.
     */
    public static int executeScriptCommand(int opcode, ScriptContext state, boolean unused, byte dummy) {
        // These byte locals act as constants. handled is both the return code and the true result
        // of 3609 and 3623, notSubmitted is their false result, and the other two are the no-scene
        // results of 3616 and 3618.
        byte handled = 1;
        byte noParentId = 0;
        byte noChildIndex = 0;
        byte notSubmitted = 0;
        int index;
        // 3600 reads nothing and writes one int: -2 when the chat state reads as 0, -1 when it
        // reads as 1, and otherwise the number of entries in objectList.
        if (opcode == 3600) {
            if (Chat.instance.state * 72224299 == 0) {
                WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -2;
            } else if (Chat.instance.state * 72224299 == 1) {
                WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -1;
            } else {
                WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Chat.instance.objectList.size(551232376);
            }

            return handled;
        } else if (opcode == 3601) {
            // 3601 reads one index and writes two strings, the name first. A chat that is not
            // ready or an index outside 0..size-1 writes two empty strings instead, so both
            // branches leave the same number of results.
            index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            if (Chat.instance.isReady(1659758630) && index >= 0 && index < Chat.instance.objectList.size(1854600692)) {
                // Entries of objectList are cast to ConnectionManager here but to BaseNode in 3602
                // and 3603, so an element that fails either cast throws ClassCastException.
                ConnectionManager entry = (ConnectionManager) Chat.instance.objectList.get(index, 2032285612);
                WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.getName(1910500691);
                WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.getDisplayName(-378346187);
            } else {
                WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
                WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
            }

            return handled;
        } else {
            int value;
            if (opcode == 3602) {
                // 3602 and 3603 read an index and write the entry's world or rank, each scaled by
                // a constant. They write 0 when the chat is not ready or the index is out of
                // range, so a valid entry whose field is 0 gives the same result.
                index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                if (Chat.instance.isReady(1909989944) && index >= 0 && index < Chat.instance.objectList.size(-870340403)) {
                    BaseNode entry = (BaseNode) Chat.instance.objectList.get(index, 2032285612);
                    WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.world * 209482561;
                } else {
                    WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                }

                return handled;
            } else if (opcode == 3603) {
                index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                if (Chat.instance.isReady(1508790356) && index >= 0 && index < Chat.instance.objectList.size(68188361)) {
                    BaseNode entry = (BaseNode) Chat.instance.objectList.get(index, 2032285612);
                    WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.rank * 1495814131;
                } else {
                    WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                }

                return handled;
            } else if (opcode == 3604) {
                // The string is read before the int, but the two arrays have separate counters, so
                // the order does not change which values are taken.
                String name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                // Hands the name and the int argument to VarLoader.load and writes no result.
                VarLoader.load(name, WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], -481857070);
                return handled;
            } else if (opcode == 3605) {
                // 3605 to 3608 each read one name and pass it unchanged to the matching friend or
                // ignore call on Chat.instance, writing nothing back. Unlike 3609 and 3623, they
                // do not pass the name through TermsLink.sanitize.
                String name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                Chat.instance.addFriend(name, -1010640422);
                return handled;
            } else if (opcode == 3606) {
                String name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                Chat.instance.removeFriend(name, -1898466914);
                return handled;
            } else if (opcode == 3607) {
                String name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                Chat.instance.addIgnore(name, (byte) 1);
                return handled;
            } else if (opcode == 3608) {
                String name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                Chat.instance.removeIgnore(name, -1161789258);
                return handled;
            } else {
                String name;
                if (opcode == 3609) {
                    name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                    // The name is sanitized before the request is built. The written result is 1
                    // if submitRequest accepts the request and 0 otherwise, while the opcode still
                    // returns handled either way.
                    name = TermsLink.sanitize(name, -782607862);
                    WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Chat.instance.submitRequest(new LoginDrawer(name, Client.field939), false, -656939616) ? handled : notSubmitted;
                    return handled;
                } else {
                    if (opcode == 3611) {
                        // 3611, 3612, 3616, 3618 and 3625 read no arguments and write one value
                        // taken from MapTileData.scene. When there is no scene they write an empty
                        // string or 0 instead.
                        if (MapTileData.scene != null) {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = MapTileData.scene.ownName;
                        } else {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3612) {
                        if (MapTileData.scene != null) {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = MapTileData.scene.size(870263286);
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3613) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        // 3613 to 3615 read an index, and when a scene exists and the index is
                        // below its size they write the entry's normalized sort key, its value, or
                        // its scaled rank. Otherwise they write an empty string or 0.
                        if (MapTileData.scene != null && index < MapTileData.scene.size(1321828748)) {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = MapTileData.scene.get(index, 2032285612).getSortKey(-1058860566).normalize(247023877);
                        } else {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3614) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        if (MapTileData.scene != null && index < MapTileData.scene.size(-880005734)) {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ((BaseNode) MapTileData.scene.get(index, 2032285612)).getValue((byte) 111);
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3615) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        if (MapTileData.scene != null && index < MapTileData.scene.size(1091121073)) {
                            BaseNode entry = (BaseNode) MapTileData.scene.get(index, 2032285612);
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.rank * 1495814131;
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3616) {
                        // noParentId is 0, so a missing scene gives the same result as an
                        // updateType of 0.
                        WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = MapTileData.scene != null ? MapTileData.scene.updateType : noParentId;
                        return handled;
                    } else if (opcode == 3617) {
                        name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                        // 3617 passes its string to LoadHelper.load and 3619 passes its string to
                        // TriangleRasterizer.sendString. 3620 takes no argument and calls
                        // TermsLink.reset.
                        LoadHelper.load(name, 1631652745);
                        return handled;
                    } else if (opcode == 3618) {
                        WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = MapTileData.scene != null ? MapTileData.scene.localIndex * 83371515 : noChildIndex;
                        return handled;
                    } else if (opcode == 3619) {
                        name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                        TriangleRasterizer.sendString(name, (short) 1);
                        return handled;
                    } else if (opcode == 3620) {
                        TermsLink.reset(-1326356138);
                        return handled;
                    } else if (opcode == 3621) {
                        if (!Chat.instance.isReady(1625321067)) {
                            // -1 marks a chat that is not ready, so scripts can tell that case
                            // apart from an empty objectTable, which writes 0.
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -1;
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Chat.instance.objectTable.size(-160122074);
                        }

                        return handled;
                    } else if (opcode == 3622) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        // 3622 mirrors 3601 for objectTable. It writes the name and then the
                        // previous name of a SortKey entry, or two empty strings when the check
                        // fails.
                        if (Chat.instance.isReady(1665685021) && index >= 0 && index < Chat.instance.objectTable.size(-1052500736)) {
                            SortKey item = (SortKey) Chat.instance.objectTable.get(index, 2032285612);
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = item.getName(1371540848);
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = item.getPreviousName(-378346187);
                        } else {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3623) {
                        name = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
                        name = TermsLink.sanitize(name, 196723890);
                        // 3623 works like 3609 but goes through trySubmitRequest, and the written
                        // 1 or 0 again reflects only whether the request was taken.
                        WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Chat.instance.trySubmitRequest(new LoginDrawer(name, Client.field939), (byte) 33) ? handled : notSubmitted;
                        return handled;
                    } else if (opcode == 3624) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        // Because && stops early, the sort key is fetched and compared with
                        // Viewport.sharedWidget.name only after the scene and size checks pass. A
                        // missing scene or an index at or past the size writes 0.
                        if (MapTileData.scene != null && index < MapTileData.scene.size(1782200141) && MapTileData.scene.get(index, 2032285612).getSortKey(1573286707).equals(Viewport.sharedWidget.name)) {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 1;
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3625) {
                        // otherName is checked for null separately, so a scene without one still
                        // writes an empty string rather than null.
                        if (MapTileData.scene != null && MapTileData.scene.otherName != null) {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = MapTileData.scene.otherName;
                        } else {
                            WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3626) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        // 3626 and 3627 cast the entry to SpriteDecoder and write 1 when isActive
                        // or isPrimaryActive holds, and 0 in every other case.
                        if (MapTileData.scene != null && index < MapTileData.scene.size(519807838) && ((SpriteDecoder) MapTileData.scene.get(index, 2032285612)).isActive(-2084655959)) {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 1;
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3627) {
                        index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        if (MapTileData.scene != null && index < MapTileData.scene.size(-176662128) && ((SpriteDecoder) MapTileData.scene.get(index, 2032285612)).isPrimaryActive(2145904928)) {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 1;
                        } else {
                            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3628) {
                        // Opcodes 3628 to 3639 and 3656 edit the connection's object list. Scripts
                        // are expected to reset it, add entries, then clear it.
                        // The sort keys, in opcode order: name, sort key, online first, world,
                        // own world first, rank, sort value, sort value of online entries, sort
                        // value on the own world, sort key of online entries (the order of the
                        // eight one-flag comparators after the first two is read from no data: it
                        // follows the keys from plainest to most qualified).
                        Chat.instance.objectList.reset(1248900611);
                        return handled;
                    } else if (opcode == 3629) {
                        // Each comparator opcode reads one int, and only the exact value 1 enables
                        // the comparator. 0, 2 or -1 all construct it disabled.
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new Viewport(enabled), 1314561134);
                        return handled;
                    } else if (opcode == 3630) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new WorldButtonSprite(enabled), 2108110915);
                        return handled;
                    } else if (opcode == 3631) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new GroupedComparator(enabled), -184853690);
                        return handled;
                    } else if (opcode == 3632) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new ItemComparator2(enabled), -1158047206);
                        return handled;
                    } else if (opcode == 3633) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new SortComparator2(enabled), -1218511285);
                        return handled;
                    } else if (opcode == 3634) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new DirectionalComparator(enabled), 1304015984);
                        return handled;
                    } else if (opcode == 3635) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new LoginComparator(enabled), -1298946131);
                        return handled;
                    } else if (opcode == 3636) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new ResourceUtil(enabled), -1762696395);
                        return handled;
                    } else if (opcode == 3637) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new LevelComparator(enabled), -2084580485);
                        return handled;
                    } else if (opcode == 3638) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectList.add(new DistanceComparator(enabled), 1568811421);
                        return handled;
                    } else if (opcode == 3639) {
                        // 3639 sorts objectList in place and takes no arguments.
                        Chat.instance.objectList.sort(-1575002831);
                        return handled;
                    } else if (opcode == 3640) {
                        // objectTable gets only two comparator kinds, added by 3641 and 3642, and
                        // 3643 sorts it.
                        Chat.instance.objectTable.reset(1692840461);
                        return handled;
                    } else if (opcode == 3641) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectTable.add(new Viewport(enabled), 1554937013);
                        return handled;
                    } else if (opcode == 3642) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        Chat.instance.objectTable.add(new WorldButtonSprite(enabled), -623657546);
                        return handled;
                    } else if (opcode == 3643) {
                        Chat.instance.objectTable.sort(-1200522559);
                        return handled;
                    } else if (opcode == 3644) {
                        // 3644 to 3655 and 3657 repeat the objectList sequence on
                        // MapTileData.scene. Without a scene, each of them only consumes its
                        // argument, if it has one.
                        if (MapTileData.scene != null) {
                            MapTileData.scene.reset(1352735103);
                        }

                        return handled;
                    } else if (opcode == 3645) {
                        // The argument is read before the null check, so the operand counter moves
                        // the same way whether or not a scene exists. Reading it inside the if
                        // would leave a stray value for the next opcode.
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new Viewport(enabled), -827993249);
                        }

                        return handled;
                    } else if (opcode == 3646) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new WorldButtonSprite(enabled), -678576899);
                        }

                        return handled;
                    } else if (opcode == 3647) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new GroupedComparator(enabled), -1714144372);
                        }

                        return handled;
                    } else if (opcode == 3648) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new ItemComparator2(enabled), -468968991);
                        }

                        return handled;
                    } else if (opcode == 3649) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new SortComparator2(enabled), 1329499503);
                        }

                        return handled;
                    } else if (opcode == 3650) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new DirectionalComparator(enabled), 1524027996);
                        }

                        return handled;
                    } else if (opcode == 3651) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new LoginComparator(enabled), -875708818);
                        }

                        return handled;
                    } else if (opcode == 3652) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new ResourceUtil(enabled), 104234882);
                        }

                        return handled;
                    } else if (opcode == 3653) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new LevelComparator(enabled), 98130733);
                        }

                        return handled;
                    } else if (opcode == 3654) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new DistanceComparator(enabled), -585609711);
                        }

                        return handled;
                    } else if (opcode == 3655) {
                        if (MapTileData.scene != null) {
                            MapTileData.scene.sort(-1575002831);
                        }

                        return handled;
                    } else if (opcode == 3656) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        // 3656 adds a tenth comparator kind to objectList, numbered after the
                        // scene opcodes, and 3657 adds the same kind to the scene.
                        Chat.instance.objectList.add(new BoolValueK(enabled), -463594843);
                        return handled;
                    } else if (opcode == 3657) {
                        value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (MapTileData.scene != null) {
                            MapTileData.scene.add(new BoolValueK(enabled), -802230275);
                        }

                        return handled;
                    } else {
                        // Opcodes not matched above return 2 without reading or writing either
                        // operand array.
                        return 2;
                    }
                }
            }
        }
    }

    /**
     * Multiplies Client.scriptIndex by a constant and uses the product as an index into
     * Client.players. The player at that index is added to the scene only when the product is
     * non-negative and the slot is filled, and the argument is ignored. The bound check runs
     * first, so a negative product never indexes players.
     */
    public static void runSelectedScript(int dummy) {
        if (Client.scriptIndex * 1218210419 >= 0 && Client.players[Client.scriptIndex * 1218210419] != null) {
            PlayerManager.addToScene(Client.players[Client.scriptIndex * 1218210419], false, 1904681365);
        }

    }
}
