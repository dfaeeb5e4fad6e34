package client;

import java.util.Hashtable;

public class GameMode implements Ranked {
    public static final GameMode battleScape = new GameMode("battlescape", "BattleScape", 0);
    public static final GameMode stellarDawn = new GameMode("stellardawn", "Stellar Dawn", 1);
    public static final GameMode game3 = new GameMode("game3", "Game 3", 2);
    public static final GameMode game4 = new GameMode("game4", "Game 4", 3);
    public static final GameMode game5 = new GameMode("game5", "Game 5", 4);
    public static final GameMode oldScape = new GameMode("oldscape", "BattleScape", 5);
    public String key;
    public int index;

    GameMode(String key, String displayName, int id) {
        this.key = key;
        this.index = id * -559982825;
    }

    @Override
    public int getRank(int dummy) {
        return this.index * -767471449;
    }

    /**
     * Maps a packed value (low 7 bits a level, bits 7 to 15 kept as they are) onto the given
     * volume, always returning the -1 input as the fixed value below.
     */
    public static int scalePackedVolume(int packed, int volume) {
        int scaled;
        if (packed == -1) {
            // The -1 input skips scaling and gets this fixed value back, never the 2..126 range.
            scaled = 12345678;
        } else {
            // Only the low 7 bits are scaled. With packed 300 and volume 64, 300 & 127 is 44, and
            // 44 * 64 / 128 is 22.
            scaled = (packed & 127) * volume / 128;
            // The scaled level is clamped to 2..126, so a zero volume still yields 2 and it never
            // reaches 127.
            if (scaled < 2) {
                scaled = 2;
            } else if (scaled > 126) {
                scaled = 126;
            }

            // Bits 7 to 15 are put back unchanged and anything above bit 15 is dropped. For 300
            // that is 256 + 22 = 278.
            scaled = (packed & 65408) + scaled;
        }

        return scaled;
    }

    /**
     * Stores a chunk and its extra data in one of 11 slots on the widget, keeping hasChunks true
     * exactly while any slot holds a chunk. slot must be 0..10.
     */
    public static void setChunk(Widget widget, int slot, byte[] chunk, byte[] extra, int dummy) {
        if (widget.chunks == null) {
            // Clearing a slot on a widget that never held chunks is a no-op, so the arrays are
            // allocated only when a real chunk first arrives.
            if (chunk == null) {
                return;
            }

            // All four arrays are created together with the same length. The slot writes below
            // assume chunks and extras both exist once chunks does.
            widget.chunks = new byte[11][];
            widget.extras = new byte[11][];
            widget.lengths = new int[11];
            widget.offsets = new int[11];
        }

        widget.chunks[slot] = chunk;
        // A null chunk may have cleared the last filled slot, so the flag is rebuilt from every
        // slot instead of being set to false.
        if (chunk == null) {
            widget.hasChunks = false;

            for (int i = 0; i < widget.chunks.length; ++i) {
                if (widget.chunks[i] != null) {
                    widget.hasChunks = true;
                    break;
                }
            }
        } else {
            widget.hasChunks = true;
        }

        // extras is written even when chunk is null, so clearing a slot also replaces its extra
        // data.
        widget.extras[slot] = extra;
    }

    /**
     * Fills the loader message table only for language 0. For any other language the table is left
     * untouched.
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
     * True exactly when bit 0 of value is set. Odd values give true, even values give false.
     */
    public static boolean isFlagSet(int value, int dummy) {
        boolean set = true;
        if ((value & 1) == 0) {
            set = false;
        }

        return set;
    }

    /**
     * Returns bits 7 to 13 of packed. For 1000 this is 1000 >>> 7 = 7, then 7 & 127 = 7.
     */
    public static int unpackSeven(long packed) {
        return (int) (packed >>> 7 & 127L);
    }

    /**
     * Runs one script opcode in the 3600..3657 range against the script stacks. It returns 1 when
     * the opcode is handled and 2 when it is not recognised, so the caller can try another
     * handler.
     */
    public static int executeScriptCommand(int opcode, ScriptState state, boolean unused, byte dummy) {
        byte handled = 1;
        byte noParentId = 0;
        byte noChildIndex = 0;
        byte notSubmitted = 0;
        int index;
        // Pushes -2 or -1 for the first two connection states, otherwise the list size. Scripts
        // can therefore tell "not loaded" from an empty list.
        if (opcode == 3600) {
            if (GameContext.worldConnection.state * 72224299 == 0) {
                // The "-=" then "- 1" form writes a result slot, while the "+=" form further down
                // reads an argument. Each opcode must move each stack pointer by the same amount
                // every time, whichever branch runs.
                ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = -2;
            } else if (GameContext.worldConnection.state * 72224299 == 1) {
                ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = -1;
            } else {
                ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = GameContext.worldConnection.objectList.size(551232376);
            }

            return handled;
        } else if (opcode == 3601) {
            // Index-based opcodes on the world connection check isReady and both bounds, so an
            // out-of-range index gives the empty result and never throws.
            index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
            if (GameContext.worldConnection.isReady(1659758630) && index >= 0 && index < GameContext.worldConnection.objectList.size(1854600692)) {
                ConnectionManager entry = (ConnectionManager) GameContext.worldConnection.objectList.get(index, 2032285612);
                // Two strings are always pushed, name first and display name second, in both
                // branches. Scripts read them in that fixed order.
                ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = entry.getName(1910500691);
                ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = entry.getDisplayName(-378346187);
            } else {
                // The failing branch pushes the same number of values as the success branch, so
                // the stack depth does not depend on the data.
                ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
                ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
            }

            return handled;
        } else {
            int value;
            if (opcode == 3602) {
                index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                if (GameContext.worldConnection.isReady(1909989944) && index >= 0 && index < GameContext.worldConnection.objectList.size(-870340403)) {
                    ConfigEntry entry = (ConfigEntry) GameContext.worldConnection.objectList.get(index, 2032285612);
                    // The stored field is read back through its multiplier, like every other
                    // scaled field in this method.
                    ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = entry.firstValue * 209482561;
                } else {
                    ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                }

                return handled;
            } else if (opcode == 3603) {
                index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                if (GameContext.worldConnection.isReady(1508790356) && index >= 0 && index < GameContext.worldConnection.objectList.size(68188361)) {
                    ConfigEntry entry = (ConfigEntry) GameContext.worldConnection.objectList.get(index, 2032285612);
                    ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = entry.secondValue * 1495814131;
                } else {
                    ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                }

                return handled;
            } else if (opcode == 3604) {
                String name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                // The string argument is read before the int argument. Swapping the two reads
                // would pair values from different calls.
                VarLoader.load(name, ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751], -481857070);
                return handled;
            } else if (opcode == 3605) {
                String name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                GameContext.worldConnection.addFriend(name, -1010640422);
                return handled;
            } else if (opcode == 3606) {
                String name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                GameContext.worldConnection.removeFriend(name, -1898466914);
                return handled;
            } else if (opcode == 3607) {
                String name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                GameContext.worldConnection.addIgnore(name, (byte) 1);
                return handled;
            } else if (opcode == 3608) {
                String name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                GameContext.worldConnection.removeIgnore(name, -1161789258);
                return handled;
            } else {
                String name;
                if (opcode == 3609) {
                    name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                    // The name is passed through sanitize before it is wrapped into the request.
                    name = TermsLink.sanitize(name, -782607862);
                    // Pushes 1 if the connection accepted the request and 0 otherwise. The opcode
                    // itself is still reported as handled.
                    ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = GameContext.worldConnection.submitRequest(new LoginDrawer(name, Client.clientId), false, -656939616) ? handled : notSubmitted;
                    return handled;
                } else {
                    if (opcode == 3611) {
                        // The target-based opcodes treat a null target as empty, pushing "" or 0
                        // rather than failing.
                        if (ActiveTarget.target != null) {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = ActiveTarget.target.name;
                        } else {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3612) {
                        if (ActiveTarget.target != null) {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = ActiveTarget.target.size(870263286);
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3613) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        // The lookup only runs when a target is present and index is below its
                        // size.
                        if (ActiveTarget.target != null && index < ActiveTarget.target.size(1321828748)) {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = ActiveTarget.target.get(index, 2032285612).getKey(-1058860566).normalize(247023877);
                        } else {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3614) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        if (ActiveTarget.target != null && index < ActiveTarget.target.size(-880005734)) {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = ((ConfigEntry) ActiveTarget.target.get(index, 2032285612)).getValue((byte) 111);
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3615) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        if (ActiveTarget.target != null && index < ActiveTarget.target.size(1091121073)) {
                            ConfigEntry entry = (ConfigEntry) ActiveTarget.target.get(index, 2032285612);
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = entry.secondValue * 1495814131;
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3616) {
                        // With no target, 0 is pushed as the parent id.
                        ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = ActiveTarget.target != null ? ActiveTarget.target.parentId : noParentId;
                        return handled;
                    } else if (opcode == 3617) {
                        name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                        LoadHelper.load(name, 1631652745);
                        return handled;
                    } else if (opcode == 3618) {
                        // childIndex is read back through its multiplier. With no target, 0 is
                        // pushed.
                        ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = ActiveTarget.target != null ? ActiveTarget.target.childIndex * 83371515 : noChildIndex;
                        return handled;
                    } else if (opcode == 3619) {
                        name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                        RasterSprite.sendNameRequest(name, (byte) 1);
                        return handled;
                    } else if (opcode == 3620) {
                        TermsLink.reset(-1326356138);
                        return handled;
                    } else if (opcode == 3621) {
                        // Pushes -1 while the connection is not ready, so scripts can tell this
                        // apart from an empty table.
                        if (!GameContext.worldConnection.isReady(1625321067)) {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = -1;
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = GameContext.worldConnection.objectTable.size(-160122074);
                        }

                        return handled;
                    } else if (opcode == 3622) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        if (GameContext.worldConnection.isReady(1665685021) && index >= 0 && index < GameContext.worldConnection.objectTable.size(-1052500736)) {
                            NamedItem item = (NamedItem) GameContext.worldConnection.objectTable.get(index, 2032285612);
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = item.getName(1371540848);
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = item.getDisplayName(-378346187);
                        } else {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3623) {
                        name = ScriptStack.stringStack[(ColorFormatter.stringSp += 2049053285) * -922570605];
                        name = TermsLink.sanitize(name, 196723890);
                        // Same shape as 3609, but it goes through trySubmitRequest. The result is
                        // again pushed as 1 or 0.
                        ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = GameContext.worldConnection.trySubmitRequest(new LoginDrawer(name, Client.clientId), (byte) 33) ? handled : notSubmitted;
                        return handled;
                    } else if (opcode == 3624) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        // Pushes 1 only when the entry's key equals the current name target text.
                        // Every other case pushes 0.
                        if (ActiveTarget.target != null && index < ActiveTarget.target.size(1782200141) && ActiveTarget.target.get(index, 2032285612).getKey(1573286707).equals(Viewport.nameTarget.text)) {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 1;
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3625) {
                        // A target without a title pushes "" just as a missing target does.
                        if (ActiveTarget.target != null && ActiveTarget.target.title != null) {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = ActiveTarget.target.title;
                        } else {
                            ScriptStack.stringStack[(ColorFormatter.stringSp -= 2049053285) * -922570605 - 1] = "";
                        }

                        return handled;
                    } else if (opcode == 3626) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        if (ActiveTarget.target != null && index < ActiveTarget.target.size(519807838) && ((SpriteDecoder) ActiveTarget.target.get(index, 2032285612)).isActive(-2084655959)) {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 1;
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3627) {
                        index = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        if (ActiveTarget.target != null && index < ActiveTarget.target.size(-176662128) && ((SpriteDecoder) ActiveTarget.target.get(index, 2032285612)).isSelected(2145904928)) {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 1;
                        } else {
                            ScriptStack.intStack[(ScriptStack.intSp -= 1063335513) * 280841751 - 1] = 0;
                        }

                        return handled;
                    } else if (opcode == 3628) {
                        // Opcodes 3628 to 3639 and 3656 edit the connection's object list. Scripts
                        // are expected to reset it, add entries, then clear it.
                        GameContext.worldConnection.objectList.reset(1248900611);
                        return handled;
                    } else if (opcode == 3629) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        // Only an argument of exactly 1 means true. Every other integer, including
                        // 2 and -1, gives false.
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new Viewport(enabled), 1314561134);
                        return handled;
                    } else if (opcode == 3630) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new WorldButtonSprite(enabled), 2108110915);
                        return handled;
                    } else if (opcode == 3631) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueC(enabled), -184853690);
                        return handled;
                    } else if (opcode == 3632) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueD(enabled), -1158047206);
                        return handled;
                    } else if (opcode == 3633) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueE(enabled), -1218511285);
                        return handled;
                    } else if (opcode == 3634) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueF(enabled), 1304015984);
                        return handled;
                    } else if (opcode == 3635) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueG(enabled), -1298946131);
                        return handled;
                    } else if (opcode == 3636) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueH(enabled), -1762696395);
                        return handled;
                    } else if (opcode == 3637) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new InterfaceFlags(enabled), -2084580485);
                        return handled;
                    } else if (opcode == 3638) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueJ(enabled), 1568811421);
                        return handled;
                    } else if (opcode == 3639) {
                        GameContext.worldConnection.objectList.clear(-1575002831);
                        return handled;
                    } else if (opcode == 3640) {
                        // Opcodes 3640 to 3643 do the same for the object table, which accepts
                        // only the first two entry kinds.
                        GameContext.worldConnection.objectTable.reset(1692840461);
                        return handled;
                    } else if (opcode == 3641) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectTable.add(new Viewport(enabled), 1554937013);
                        return handled;
                    } else if (opcode == 3642) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectTable.add(new WorldButtonSprite(enabled), -623657546);
                        return handled;
                    } else if (opcode == 3643) {
                        GameContext.worldConnection.objectTable.clear(-1200522559);
                        return handled;
                    } else if (opcode == 3644) {
                        // Opcodes 3644 to 3655 and 3657 mirror the list editing on the active
                        // target. When there is no target, the argument is still consumed so the
                        // stack stays balanced.
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.reset(1352735103);
                        }

                        return handled;
                    } else if (opcode == 3645) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        // The argument was popped before this check, so a missing target does not
                        // leave it on the stack.
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new Viewport(enabled), -827993249);
                        }

                        return handled;
                    } else if (opcode == 3646) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new WorldButtonSprite(enabled), -678576899);
                        }

                        return handled;
                    } else if (opcode == 3647) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueC(enabled), -1714144372);
                        }

                        return handled;
                    } else if (opcode == 3648) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueD(enabled), -468968991);
                        }

                        return handled;
                    } else if (opcode == 3649) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueE(enabled), 1329499503);
                        }

                        return handled;
                    } else if (opcode == 3650) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueF(enabled), 1524027996);
                        }

                        return handled;
                    } else if (opcode == 3651) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueG(enabled), -875708818);
                        }

                        return handled;
                    } else if (opcode == 3652) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueH(enabled), 104234882);
                        }

                        return handled;
                    } else if (opcode == 3653) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new InterfaceFlags(enabled), 98130733);
                        }

                        return handled;
                    } else if (opcode == 3654) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueJ(enabled), -585609711);
                        }

                        return handled;
                    } else if (opcode == 3655) {
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.clear(-2046021628);
                        }

                        return handled;
                    } else if (opcode == 3656) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        GameContext.worldConnection.objectList.add(new BoolValueK(enabled), -463594843);
                        return handled;
                    } else if (opcode == 3657) {
                        value = ScriptStack.intStack[(ScriptStack.intSp += 1063335513) * 280841751];
                        boolean enabled = value == 1;
                        if (ActiveTarget.target != null) {
                            ActiveTarget.target.add(new BoolValueK(enabled), -802230275);
                        }

                        return handled;
                    } else {
                        // This tells the caller the opcode is unknown here. No stack slot has been
                        // touched on this path.
                        return 2;
                    }
                }
            }
        }
    }

    /**
     * Runs the script at Client.scriptIndex. A negative index or an empty slot means no script is
     * run.
     */
    public static void runSelectedScript(int dummy) {
        if (Client.scriptIndex * 1218210419 >= 0 && Client.scripts[Client.scriptIndex * 1218210419] != null) {
            PlayerManager.runScript(Client.scripts[Client.scriptIndex * 1218210419], false, 1904681365);
        }

    }
}
