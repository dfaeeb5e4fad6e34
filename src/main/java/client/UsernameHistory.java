/*
 * Static helpers for the client. applyActorUpdate is the core: each set bit of updateMask means a
 * block of fields follows in the buffer. The blocks are read in one fixed order, because every
 * read advances the shared buffer position and a skipped or reordered read misaligns everything
 * after it. That method also writes per-id state into CheckboxOnSprite arrays, which later calls
 * reuse. The other helpers load and cache DialogSprite definitions, pick a color tag for the gap
 * between two values, send the client flags packet and return the login name.
 */
package client;

public class UsernameHistory {

    /**
     * Always throws, so the class is used only through its static methods.
     */
    UsernameHistory() throws Throwable {
        throw new Error();
    }

    /**
     * Returns the cached instance when one is present. On a miss it fetches the raw bytes for id,
     * decodes them if there are any, runs postDecode and caches the result under id. An id with no
     * data therefore still yields a cached default object, and later calls return that same
     * instance.
     */
    public static DialogSprite loadActorType(int id, byte dummy) {
        long key = id;
        DialogSprite actorType = (DialogSprite) DialogSprite.modelCache.find(key);
        if (actorType != null) {
            return actorType;
        }
        byte[] alignCacheImages = WorldButtonSprite.sharedRenderer.getFile(6, id, -277274474);
        DialogSprite actorType2 = new DialogSprite();
        actorType2.id = id;
        if (alignCacheImages != null) {
            actorType2.decode(new Buffer(alignCacheImages), -1300079357);
        }
        actorType2.postDecode(-1842858057);
        // This runs before insertion, so the cached copy already has modelHeight 0 and shadows
        // off.
        if (actorType2.disableShadow) {
            actorType2.modelHeight = 0;
            actorType2.shadowEnabled = false;
        }
        DialogSprite.modelCache.insert(actorType2, key);
        return actorType2;
    }

    public static String getDisplayText(int dummy) {
        // Masking changes only the returned text; LoginState.username is left as typed.
        return DefaultHolder.loader.maskInput ? PasswordMasker.asteriskString(LoginState.username, 1600933495) : LoginState.username;
    }

    /**
     * The 4096 block is read early but applied only at the end, where it chooses between teleport
     * and moveTo. npcId must be a valid index into CheckboxOnSprite.cachedUpdates and moveSpeeds.
     */
    public static void applyActorUpdate(PacketBuffer buffer, int npcId, ScreenSize actor, int updateMask, int dummy) {
        boolean flagged;
        if ((updateMask & 0x40) != 0) {
            int warCount = buffer.readUnsignedByteAdd(-1990390938);
            if (warCount > 0) {
                for (int soundIndex = 0; soundIndex < warCount; soundIndex++) {
                    int type = buffer.readUShortSmart((byte) 97);
                    int range = -1;
                    int id = -1;
                    int volume;
                    // 32767 introduces an extended entry, 32766 an empty one
                    if (type == 32767) {
                        type = buffer.readUShortSmart((byte) 79);
                        volume = buffer.readUShortSmart((byte) 127);
                        range = buffer.readUShortSmart((byte) 65);
                        id = buffer.readUShortSmart((byte) 42);
                    } else if (type == 32766) {
                        type = -1;
                        volume = -1;
                    } else {
                        volume = buffer.readUShortSmart((byte) 101);
                    }
                    // The delay is read for every entry, including empty ones, and each entry is
                    // queued with the current cycle as its start.
                    int delay = buffer.readUShortSmart((byte) 71);
                    actor.queueSound(type, volume, range, id, 1582754953 * Client.cycle, delay, (byte) -8);
                }
            }
            int count = buffer.readUnsignedByte(1615688642);
            if (count > 0) {
                for (int spotIndex = 0; spotIndex < count; spotIndex++) {
                    int slot = buffer.readUShortSmart((byte) 13);
                    int spotAnimation = buffer.readUShortSmart((byte) 6);
                    // 32767 removes the spot animation in that slot, and no further fields are
                    // read for this entry.
                    if (spotAnimation != 32767) {
                        int height = buffer.readUShortSmart((byte) 110);
                        int loopCount = buffer.readUnsignedByteAdd(-1990390938);
                        // The duration byte is present only when spotAnimation is above 0;
                        // otherwise loopCount is reused, so entries differ in length.
                        int duration = spotAnimation > 0 ? buffer.readUnsignedByteNeg(-1676421414) : loopCount;
                        actor.addSpotAnimation(slot, 1582754953 * Client.cycle, spotAnimation, height, loopCount, duration, 1868779313);
                    } else {
                        actor.removeSpotAnimation(slot, 272246205);
                    }
                }
            }
        }
        if ((updateMask & 512) != 0) {
            actor.spotAnimation = buffer.readUnsignedShortLE((byte) 124);
            // The int holds two 16-bit halves: the high half is scaled into exactMoveDeltaY, and
            // the low half is a delay in cycles added to the current cycle. With a delay above 0
            // the start lies ahead, so the frame stays -1 until then. An id of 65535 means none
            // and becomes -1.
            int exactMovePacked = buffer.readIntME(-463010341);
            actor.exactMoveDeltaY = (exactMovePacked >> 16) * -1230097819;
            actor.spotAnimationStartCycle = 1582754953 * Client.cycle + (exactMovePacked & 65535);
            actor.spotAnimationFrame = 0;
            actor.spotAnimFrameCycle = 0;
            if (actor.spotAnimationStartCycle > 1582754953 * Client.cycle) {
                actor.spotAnimationFrame = -1;
            }
            if (actor.spotAnimation == 65535) {
                actor.spotAnimation = -1;
            }
        }
        // Read at this point because of its position in the buffer; -1 means the bit was clear.
        byte refreshMode = (updateMask & 4096) != 0 ? buffer.readByteSub(434011424) : -1;
        if ((updateMask & 1024) != 0) {
            actor.exactMoveDirection = buffer.readByteAdd(1825108742) * 761158759;
            actor.targetX = buffer.readByteSub(1847710905) * 1840654785;
            actor.exactMoveSpeed = buffer.readByteSub(-836070347) * -1636120765;
            actor.exactMoveEndCycle = buffer.readByteAdd(1825108742) * -179950609;
            actor.exactMoveArrive1Cycle = buffer.readUnsignedShortAdd(-1084664804) + 1582754953 * Client.cycle;
            actor.exactMoveArrive2Cycle = buffer.readUnsignedShortAddLE((byte) -48) + 1582754953 * Client.cycle;
            actor.faceDirection = buffer.readUnsignedShort((byte) 19) * 1134803309;
            // The received values are offsets. They are added to waitTicks and idleTicks when
            // hasUpdate is set, and otherwise to the first path entry. movementDelay records which
            // base was used, and the 4 block below checks it, so this block must run first.
            if (actor.hasUpdate) {
                actor.exactMoveDirection += actor.waitTicks * 22438779;
                actor.targetX += actor.idleTicks * -2032799711;
                actor.exactMoveSpeed += actor.waitTicks * 1874938279;
                actor.exactMoveEndCycle += actor.idleTicks * 976824207;
                actor.movementDelay = 0;
            } else {
                actor.exactMoveDirection += 761158759 * actor.pathX[0];
                actor.targetX += 1840654785 * actor.pathY[0];
                actor.exactMoveSpeed += -1636120765 * actor.pathX[0];
                actor.exactMoveEndCycle += -179950609 * actor.pathY[0];
                actor.movementDelay = 1;
            }
            actor.pathStep = 0;
        }
        if ((updateMask & 32) != 0) {
            actor.overheadText = buffer.readText(-820755116);
            // A leading '~' is removed, and the text also goes to chat as message type 2. Without
            // the '~', the text reaches chat only for Viewport.sharedWidget.
            if (actor.overheadText.charAt(0) == '~') {
                actor.overheadText = actor.overheadText.substring(1);
                IsaacCipher.showMessage(2, actor.name.getDisplayName(247023877), actor.overheadText, -1908933764);
            } else if (actor == Viewport.sharedWidget) {
                IsaacCipher.showMessage(2, actor.name.getDisplayName(247023877), actor.overheadText, -1999286928);
            }
            actor.hasExactMove = false;
            actor.hitCount = 0;
            actor.hitCycle = 0;
            actor.overheadTextCycle = 512079982;
        }
        if ((updateMask & 4) != 0) {
            actor.spotAnimationDuration = buffer.readUnsignedShortAddLE((byte) -19) * 864699123;
            // Depends on movementDelay as left by the 1024 block or by an earlier update.
            if (actor.movementDelay == 0) {
                actor.targetY = actor.spotAnimationDuration * 1506434283;
                actor.spotAnimationDuration = -864699123;
            }
        }
        if ((updateMask & 1) != 0) {
            // The length byte gives the block size. The bytes are copied in reverse order into a
            // new array, kept per id in cachedUpdates and decoded into the actor at once.
            byte[] data = new byte[buffer.readUnsignedByteSub(659343105)];
            Buffer updateBuf = new Buffer(data);
            buffer.readBytesReversed(data, 0, data.length, 2144426939);
            CheckboxOnSprite.cachedUpdates[npcId] = updateBuf;
            actor.readUpdate(updateBuf, (byte) -43);
        }
        if ((updateMask & 2) != 0) {
            actor.spotAnimationDelay = buffer.readUnsignedShortAdd(-188452340) * 2052137401;
            if (-20540279 * actor.spotAnimationDelay == 65535) {
                actor.spotAnimationDelay = -2052137401;
            }
        }
        if ((updateMask & 2048) != 0) {
            // Remembered per id and used at the end of this or a later call when no 4096 block
            // arrives.
            CheckboxOnSprite.moveSpeeds[npcId] = buffer.readByteSub(1505697507);
        }
        if ((updateMask & 16) != 0) {
            // The high byte feeds hitCount and the low byte hitCycle, each scaled: 0x0305 splits
            // into 3 and 5.
            int defaultHit = buffer.readUnsignedShortAdd(-826678383);
            PlayerRank fromId = (PlayerRank) Buffer.findById(Section.getRanks((byte) -121), buffer.readUnsignedByteNeg(-1976370441), -526739883);
            if (buffer.readUnsignedByte(1618249903) == 1) {
                flagged = true;
            } else {
                flagged = false;
            }
            int dataLength = buffer.readUnsignedByteNeg(-1928629644);
            int dataStart = buffer.position;
            // Text is shown only when the actor has a name and an animator, and its rank does not
            // both show a badge and have the name listed in Chat.instance.objectTable.
            // Client.instanceFlag must also scale to 0, and the actor must not be memberOnly.
            if (!(actor.name == null || actor.animator == null)) {
                boolean hasDisplayName = fromId != null && fromId.showsBadge && Chat.instance.objectTable.contains(actor.name, 85);
                boolean canShow = !hasDisplayName && Client.instanceFlag * 1324020341 == 0 && !actor.memberOnly;
                if (canShow) {
                    // chatBuffer is shared static scratch space. Its position is reset before the
                    // copy and again before decoding, so the string is read from its start.
                    CheckboxOnSprite.chatBuffer.position = 0;
                    buffer.readBytes(CheckboxOnSprite.chatBuffer.data, 0, dataLength, -408860743);
                    CheckboxOnSprite.chatBuffer.position = 0;
                    String text = Font.escape(ChatboxManager.formatText(IsaacCipher.readString(CheckboxOnSprite.chatBuffer, 656506419), -659091516));
                    actor.overheadText = text.trim();
                    actor.hitCount = (defaultHit >> 8) * -1072575029;
                    actor.hitCycle = (defaultHit & 255) * -315802035;
                    actor.overheadTextCycle = 512079982;
                    actor.hasExactMove = flagged;
                    actor.hasOverheadText = actor != Viewport.sharedWidget && fromId != null && fromId.showsBadge && Client.localName != "" && text.toLowerCase().indexOf(Client.localName) == -1;
                    // A crown rank that is flagged gives 91 and a crown rank alone gives 1.
                    // Flagged without a crown gives 90, and everything else gives 2.
                    byte chatType = (byte) (fromId != null && fromId.showsCrown ? flagged ? 91 : 1 : flagged ? 90 : 2);
                    // A rank whose scaled value is not -1 prefixes the display name with its img
                    // tag; no rank shows the plain name.
                    if (fromId == null || fromId.rankValue * 247023877 == -1) {
                        IsaacCipher.showMessage(chatType, actor.name.getDisplayName(247023877), text, -1654858497);
                    } else {
                        IsaacCipher.showMessage(chatType, HeaderSprite.formatImgTag(247023877 * fromId.rankValue, (byte) -109) + actor.name.getDisplayName(247023877), text, -1993898440);
                    }
                }
            }
            // skip past the chat payload whether or not it was shown
            buffer.position = (417305937 * dataStart + dataLength) * -1176972367;
        }
        // Exactly three lines are read, so chatLines needs at least three slots.
        if ((updateMask & 256) != 0) {
            for (int lineIndex = 0; lineIndex < 3; lineIndex++) {
                actor.chatLines[lineIndex] = buffer.readText(-820755116);
            }
        }
        if ((updateMask & 128) != 0) {
            int rawColor = buffer.readUnsignedShort((byte) 19);
            int modelTemplateId = buffer.readUnsignedByteNeg(-1912454618);
            // A raw value of 65535 is passed on as -1.
            ActorSequences.setSequence(actor, rawColor == 65535 ? -1 : rawColor, modelTemplateId, (byte) 0);
        }
        // Movement applies only when hasUpdate is set. 127 teleports; any other value moves at
        // that speed, falling back to the stored per-id speed when no 4096 block came.
        if (actor.hasUpdate) {
            if (refreshMode == 127) {
                actor.teleport(actor.waitTicks * 1107776461, actor.idleTicks * 734764641, 1930293150);
            } else {
                if (refreshMode == -1) {
                    refreshMode = CheckboxOnSprite.moveSpeeds[npcId];
                }
                actor.moveTo(actor.waitTicks * 1107776461, actor.idleTicks * 734764641, refreshMode, 417090953);
            }
        }
    }

    /**
     * Takes difference = baseValue - currentValue and picks a color tag by band: below -9, -9..-7,
     * -6..-4, -3..-1, exactly 0, 1..3, 4..6, 7..9 and above 9. For current 12 and base 5 the
     * difference is -7, which selects the second tag.
     */
    public static String getDifferenceTag(int currentValue, int baseValue, byte mode) {
        int difference = baseValue - currentValue;
        if (difference < -9) {
            return ColorFormatter.colorTag(16711680, 663106498);
        }
        if (difference < -6) {
            return ColorFormatter.colorTag(16723968, 663106498);
        }
        if (difference < -3) {
            return ColorFormatter.colorTag(16740352, 663106498);
        }
        if (difference < 0) {
            return ColorFormatter.colorTag(16756736, 663106498);
        }
        if (difference > 9) {
            return ColorFormatter.colorTag(65280, 663106498);
        }
        if (difference > 6) {
            return ColorFormatter.colorTag(4259584, 663106498);
        }
        if (difference > 3) {
            return ColorFormatter.colorTag(8453888, 663106498);
        }
        return difference > 0 ? ColorFormatter.colorTag(12648192, 663106498) : ColorFormatter.colorTag(16776960, 663106498);
    }

    /**
     * Builds a CLIENT_FLAGS packet with the connection's cipher, writes one byte and then two
     * shorts in this order, and queues it on the connection.
     */
    public static void sendFlagsPacket(int directLogin) {
        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.CLIENT_FLAGS, Client.connection.cipher, (short) -14714);
        packet.buffer.writeByte(OverlayState.getScaleFactor(-1057622572), 1491624440);
        packet.buffer.writeShort(ScreenSize.nextIdA * -2147451975, (byte) -11);
        packet.buffer.writeShort(-2090970959 * Viewport.sharedIndex, (byte) -49);
        Client.connection.addPacket(packet, 1767922346);
    }

    /**
     * The name last typed on the login screen, shown in its name box; empty when there is none.
     */
    public static String getLastUsername(int dummy) {
        return LoginState.username == null ? "" : LoginState.username;
    }
}
