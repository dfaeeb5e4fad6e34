/*
 * Reads a map region's header fields and an 8x8 block of tile data from a Buffer, and also holds
 * three separate static helpers: a client-script opcode handler, a parameter-table reader and a
 * breadth-first walk search. readHeader fills the coordinate, plane and archive fields. readRegion
 * then clamps planeCount, allocates the tile arrays, checks a leading marker short and the four
 * coordinates against those fields, and hands each tile to readTile. If readRegion runs on an
 * instance whose header was never read, it compares against default zeros and sizes the plane
 * arrays from a zero planeCount. executeClientScript works only through static state: the int
 * stack WorldRenderer.sceneFlags, the string stack WorldRenderer.sceneTexts, and the counters
 * WorldRenderer.sceneCount and ColorFormatter.stringStackSize. findPath writes its end tile into
 * PathFinder.currentX and currentY.
 */
package client;

public class MapRegion extends MapTileData {

	public static Font sharedTemplate;

	/**
	 * baseX2 and baseY2 are checked by readRegion, compared in equals, mixed into hashCode and
	 * returned by their getters; readRegion also offsets each readTile coordinate from them.
	 */
	public int baseY2;

	/**
	 * Set by readHeader and returned by getBaseLevel; it plays no part in equality.
	 */
	public int baseLevel;

	public int baseX2;

	/**
	 * Set by readHeader and returned by getPlane; like baseLevel it is ignored by equals and
	 * hashCode.
	 */
	public int plane;

	/**
	 * Package-private, so instances are made within client; every field stays zero until
	 * readHeader runs.
	 */
	MapRegion() {}

	@Override
	public void readRegion(Buffer varbitWriterImpl, int dummy) {
		// Clamps planeCount to at most 4 and stores it back in scaled form, so a header value of 6
		// gives 4 planes of overlay arrays, while 2 stays 2.
		this.planeCount = Math.min(this.planeCount * -1199597729, 4) * 1640793247;
		// underlayIds always gets a single plane whatever planeCount is, while the overlay and
		// location arrays get one 64x64 plane per clamped count.
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[planeCount * -1199597729][64][64];
		this.overlayTypes = new byte[planeCount * -1199597729][64][64];
		this.overlayRotations = new byte[planeCount * -1199597729][64][64];
		this.locations = new ItemComparator[planeCount * -1199597729][64][64][];
		// The leading short must equal Cursor.CURRENT.id after scaling, or an
		// IllegalStateException with an empty message is thrown; by then the arrays above have
		// already been replaced.
		if (varbitWriterImpl.readUnsignedShort(-1636360883) != Cursor.CURRENT.id * -1791851419) {
			throw new IllegalStateException("");
		}
		// x and y hold the stored coordinates here and are then reused as loop counters below.
		int x = varbitWriterImpl.readUnsignedShort(-2081797864);
		int y = varbitWriterImpl.readUnsignedShort(-1967536561);
		int baseX2 = varbitWriterImpl.readUnsignedShort(-1698182460);
		int baseY2 = varbitWriterImpl.readUnsignedShort(-1845621435);
		// The four shorts must equal this region's fields in order: baseX, baseY, baseX2, then
		// baseY2. Any mismatch throws before any tile is read.
		if (this.baseX * 1971610805 != x || this.baseY * -1829138797 != y || baseX2 != this.baseX2 * 1434102993 || baseY2 != this.baseY2 * -612060083) {
			throw new IllegalStateException("");
		}
		// x is the outer loop and y the inner one, so the buffer must list the 64 tiles with y
		// changing fastest.
		for (x = 0; x < 8; ++x) {
			for (y = 0; y < 8; ++y) {
				this.readTile(this.baseX2 * -1412077944 + x, this.baseY2 * -601513368 + y, varbitWriterImpl, 1769943805);
			}
		}
	}

	/**
	 * Returns the plane read by readHeader, whatever argument is passed.
	 */
	public int getPlane(byte dummy) {
		return this.plane * 1878404131;
	}

	/**
	 * After a marker short that must equal ToggleState.ON.id, the fields are read in a fixed
	 * sequence: regionY, planeCount, regionX, originY, baseLevel, plane, baseX, baseY, baseX2,
	 * baseY2, archiveId, fileId. Reordering any read shifts every field after it.
	 */
	public void readHeader(Buffer varbitWriterImpl, int dummy) {
		if (varbitWriterImpl.readUnsignedShort(-2145082800) != ToggleState.ON.id * -607734091) {
			throw new IllegalStateException("");
		}
		// planeCount is stored unclamped here; readRegion caps it at 4 later.
		this.regionY = varbitWriterImpl.readUnsignedShort(-2014333928) * 1974795563;
		this.planeCount = varbitWriterImpl.readUnsignedShort(-1940251401) * 1640793247;
		this.regionX = varbitWriterImpl.readUnsignedByteOrInt((byte) 19) * 1013496831;
		this.originY = varbitWriterImpl.readUnsignedByteOrInt((byte) 19) * -1000344229;
		this.baseLevel = varbitWriterImpl.readUnsignedShort(-1968230230) * -2029489877;
		this.plane = varbitWriterImpl.readUnsignedShort(-1651749572) * 2024924043;
		this.baseX = varbitWriterImpl.readUnsignedByteOrInt((byte) 19) * -293574243;
		this.baseY = varbitWriterImpl.readUnsignedByteOrInt((byte) 19) * -1782726757;
		this.baseX2 = varbitWriterImpl.readUnsignedShort(-1606787439) * 285289521;
		this.baseY2 = varbitWriterImpl.readUnsignedShort(-1973751527) * 1296147589;
		this.archiveId = varbitWriterImpl.readInt((byte) -112) * -1822030553;
		this.fileId = varbitWriterImpl.readInt((byte) -88) * 1003093289;
	}

	public int getBaseLevel(int dummy) {
		return -87505533 * this.baseLevel;
	}

	public int getBaseX2(int dummy) {
		return 1434102993 * this.baseX2;
	}

	public int getBaseY2(int dummy) {
		return -612060083 * this.baseY2;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof, so equals returns false for null as well as for other
		// types.
		if (!(other instanceof MapRegion)) {
			return false;
		}
		MapRegion region = (MapRegion) other;
		// Equality uses only baseX, baseY, baseX2 and baseY2. Plane, level and archive ids are
		// ignored.
		return this.baseX * 1971610805 == region.baseX * 1971610805 && this.baseY * -1829138797 == region.baseY * -1829138797 && region.baseX2 * 1434102993 == this.baseX2 * 1434102993 && this.baseY2 * -612060083 == region.baseY2 * -612060083;
	}

	@Override
	public int hashCode() {
		// Each key field is shifted into its own byte. For baseX 1, baseY 2, baseX2 3, baseY2 4
		// the hash is 0x04030201. Values above 255 overlap the next field's bits, but equal
		// regions still hash equally.
		return this.baseX * 1971610805 | this.baseY * -1829138797 << 8 | this.baseX2 * 1434102993 << 16 | this.baseY2 * -612060083 << 24;
	}

	/**
	 * Returns 1 when the opcode was handled and 2 for any other value, including 3102 and 3114,
	 * which have no branch. Branches that take one int move sceneCount with += and read the slot
	 * it then indexes. Two- and three-int branches move it once and read consecutive slots from
	 * that base. Getter branches move it with -= and write to the slot before the new index.
	 * useShared picks WidgetVisibility.sharedResource over WorldRenderer.widgetProvider wherever a
	 * widget is needed.
	 */
	public static int executeClientScript(int opcode, ScriptContext context, boolean useShared, int dummy) {
		// These four zero bytes are the false or fallback values pushed or sent by opcodes 3128,
		// 3142, 3147 and 3104, in that order.
		byte noSuppress = 0;
		byte flagOff = 0;
		byte toggledValue = 0;
		byte defaultCount = 0;
		int result;
		if (opcode == 3100) {
			// 3100 takes one string and shows it as a message with an empty second text.
			IsaacCipher.showMessage(0, "", WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)], -1422552455);
			result = 1;
		} else if (opcode == 3101) {
			WorldRenderer.sceneCount -= -2126671026;
			// 3101 passes two consecutive ints, with Viewport.sharedWidget, to
			// TermsLink.openTerms.
			TermsLink.openTerms(Viewport.sharedWidget, WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751], WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1], (byte) 0);
			result = 1;
		} else if (opcode == 3103) {
			// 3103 can only set didShake, and only when cached textures are not opaque; nothing in
			// this method clears it.
			if (!WorldRenderer.areCachedTexturesOpaque) {
				WorldRenderer.didShake = true;
			}
			result = 1;
		} else if (opcode == 3104) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			// Text that isDecimal rejects sends defaultCount, which is 0, instead of a parsed
			// number.
			int value = ButtonSprite.isDecimal(text, -433829576) ? ModelLoader.parseDecimalInt(text, 1768535761) : defaultCount;
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.NUMBER_INPUT, Client.connection.cipher, (short) -12914);
			packet.buffer.writeInt(value, -1837674283);
			Client.connection.addPacket(packet, 1847412234);
			result = 1;
		} else if (opcode == 3105) {
			String name = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.NAME_INPUT, Client.connection.cipher, (short) 8453);
			// The length byte is the string length plus 1, so "bob" is prefixed with 4; 3106 below
			// follows the same layout.
			packet.buffer.writeByte(name.length() + 1, 247487108);
			packet.buffer.writeString(name, 759543328);
			Client.connection.addPacket(packet, 2120338336);
			result = 1;
		} else if (opcode == 3106) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.TEXT_INPUT, Client.connection.cipher, (short) -16695);
			packet.buffer.writeByte(text.length() + 1, 1458618978);
			packet.buffer.writeString(text, 759543328);
			Client.connection.addPacket(packet, 1934199818);
			result = 1;
		} else if (opcode == 3107) {
			// 3107 takes one int and one string from the two separate stacks and forwards both to
			// sendFriendAction.
			int actionId = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			String target = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			ErrorSprite.sendFriendAction(actionId, target, 2082461632);
			result = 1;
		} else if (opcode == 3108) {
			WorldRenderer.sceneCount -= 1104960757;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			// The third consecutive int selects the definition passed to openPendingDialog; the
			// first two go through unchanged.
			DragHandler.openPendingDialog(ScaledBlitter2.getDefinition(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2], 165870721), first, second, 1932454933);
			result = 1;
		} else if (opcode == 3109) {
			WorldRenderer.sceneCount -= -2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			Widget source;
			if (useShared) {
				source = WidgetVisibility.sharedResource;
			} else {
				source = WorldRenderer.widgetProvider;
			}
			DragHandler.openPendingDialog(source, first, second, 1846006225);
			result = 1;
		} else if (opcode == 3110) {
			// Every boolean argument in this method is true only for exactly 1, so 2 or -1 count
			// as false.
			ClientState.optionEnabled = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			result = 1;
		} else if (opcode == 3111) {
			// 3111 pushes the loader's enabled flag as 1 or 0. 3112 sets it and calls
			// sendStoredData after every set, whether or not the value changed.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = DefaultHolder.loader.enabled ? 1 : 0;
			result = 1;
		} else if (opcode == 3112) {
			DefaultHolder.loader.enabled = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			ScrollHandler.sendStoredData(-1178664699);
			result = 1;
		} else if (opcode == 3113) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			boolean flag = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			// 3113 opens the popped text through the platform listener, passing the popped int as
			// a flag.
			Client.engine.getPlatform((byte) 1).getListener(2132396851).openUrl(text, flag, 2134741418);
			result = 1;
		} else if (opcode == 3115) {
			int value = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.BYTE_VALUE, Client.connection.cipher, (short) 6359);
			// 3115 writes the single int with putByte into a BYTE_VALUE packet.
			packet.buffer.putByte(value, (byte) -32);
			Client.connection.addPacket(packet, 1790748738);
			result = 1;
		} else if (opcode == 3116) {
			int value = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			ColorFormatter.stringStackSize -= 196860726;
			String first = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605];
			String second = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1];
			// A string over 500 characters drops the request: both strings and the int are still
			// consumed, and result is still 1.
			if (first.length() > 500) {
				result = 1;
			} else if (second.length() > 500) {
				result = 1;
			} else {
				OutgoingPacket packet = Actor2.createSpriteNode(PacketType.STRING_PAIR, Client.connection.cipher, (short) -10271);
				// The size byte sums both measured strings plus 1. The body then holds the first
				// string, the int as a byte, and then the second string.
				packet.buffer.putByte(StringUtil2.measureAdvance(first, 1354678791) + 1 + StringUtil2.measureAdvance(second, -290448781), (byte) -21);
				packet.buffer.writeString(first, 759543328);
				packet.buffer.writeByte(value, -1468066172);
				packet.buffer.writeString(second, 759543328);
				Client.connection.addPacket(packet, 1699733494);
				result = 1;
			}
		} else if (opcode == 3117) {
			OverlayHolder.overlay.setDefaultEnabled(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1, -160205315);
			result = 1;
		} else if (opcode == 3118) {
			OverlayHolder.overlay.suspended = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			result = 1;
		} else if (opcode == 3119) {
			Client.rightClickEnabled = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			result = 1;
		} else if (opcode == 3120) {
			if (WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1) {
				// 3120 to 3123 each set or clear one bit of optionFlags, because -2, -3, -5 and -9
				// are the complements of 1, 2, 4 and 8. With flags 5, argument 1 to 3121 gives 7,
				// and argument 0 to 3120 gives 4.
				Client.optionFlags = (Client.optionFlags * 1491621305 | 1) * 1108025481;
			} else {
				Client.optionFlags = (Client.optionFlags * 1491621305 & -2) * 1108025481;
			}
			result = 1;
		} else if (opcode == 3121) {
			if (WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1) {
				Client.optionFlags = (Client.optionFlags * 1491621305 | 2) * 1108025481;
			} else {
				Client.optionFlags = (Client.optionFlags * 1491621305 & -3) * 1108025481;
			}
			result = 1;
		} else if (opcode == 3122) {
			if (WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1) {
				Client.optionFlags = (Client.optionFlags * 1491621305 | 4) * 1108025481;
			} else {
				Client.optionFlags = (Client.optionFlags * 1491621305 & -5) * 1108025481;
			}
			result = 1;
		} else if (opcode == 3123) {
			if (WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1) {
				Client.optionFlags = (Client.optionFlags * 1491621305 | 8) * 1108025481;
			} else {
				Client.optionFlags = (Client.optionFlags * 1491621305 & -9) * 1108025481;
			}
			result = 1;
		} else if (opcode == 3124) {
			// 3124 clears every bit at once without reading the stack.
			Client.optionFlags = 0;
			result = 1;
		} else if (opcode == 3125) {
			Client.soundMuted = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			result = 1;
		} else if (opcode == 3126) {
			Client.autoRun = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			result = 1;
		} else if (opcode == 3127) {
			OverlayHolder.overlay.setSuppressBlock(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1, 377948459);
			result = 1;
		} else if (opcode == 3128) {
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = OverlayHolder.overlay.isSuppressBlock((short) 6822) ? 1 : noSuppress;
			result = 1;
		} else if (opcode == 3129) {
			WorldRenderer.sceneCount -= -2126671026;
			// 3129 reads two ints: the lower slot becomes cameraSpeed and the next one
			// fastCameraSpeed.
			Client.cameraSpeed = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] * -1355925965;
			Client.fastCameraSpeed = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] * 657537015;
			result = 1;
		} else if (opcode == 3130) {
			WorldRenderer.sceneCount -= -2126671026;
			int fadeValue = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			boolean fadeFlag = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] == 1;
			// 3130 takes a fade value and a flag from two consecutive slots and passes both to
			// beginFade.
			OverlayHolder.overlay.beginFade(fadeValue, fadeFlag, 1852067450);
			result = 1;
		} else if (opcode == 3131) {
			boolean show = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			OverlayHolder.overlay.setShowTargetName(show, -1876486508);
			result = 1;
		} else if (opcode == 3132) {
			// 3132 pushes two values, with nextIdA written first and sharedIndex second.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = ScreenSize.nextIdA * -2147451975;
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Viewport.sharedIndex * -2090970959;
			result = 1;
		} else if (opcode == 3133) {
			int focusIndex = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			// A negative slot index is clamped to 0, so -3 becomes 0 and 5 stays 5; nothing
			// happens when the platform has no banner.
			focusIndex = focusIndex < 0 ? 0 : focusIndex;
			BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(-646501468);
			if (banner != null) {
				banner.setSlot(focusIndex);
			}
			result = 1;
		} else if (opcode == 3134) {
			BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(-2076274209);
			if (banner != null) {
				banner.resetState(2098513719);
			}
			result = 1;
		} else if (opcode == 3135) {
			WorldRenderer.sceneCount -= -2126671026;
			int linkId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			boolean linkFlag = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] == 1;
			// The link is looked up by id in the table from getBlendModes. The banner opens it
			// only when both the banner and the link exist, but the two ints are consumed either
			// way.
			TermsLink link = (TermsLink) Buffer.lookup(LoginFrameRenderer.getBlendModes((byte) 17), linkId, 1105517766);
			BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(22571365);
			if (banner != null && link != null) {
				banner.openLink(link, linkFlag, (byte) 13);
			}
			result = 1;
		} else if (opcode == 3136) {
			// 3136 and 3140 set the same visibilityMode, while 3137, 3138 and 3139 each set a
			// different one. Only 3136, 3137 and 3140 also set visibilityValue, so 3138 and 3139
			// keep the old value; 3140 takes that value from the chosen widget's hashSeedA instead
			// of the stack.
			Client.visibilityMode = -182253389;
			Client.visibilityValue = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] * 207384705;
			result = 1;
		} else if (opcode == 3137) {
			Client.visibilityMode = 1310153506;
			Client.visibilityValue = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] * 207384705;
			result = 1;
		} else if (opcode == 3138) {
			Client.visibilityMode = 0;
			result = 1;
		} else if (opcode == 3139) {
			Client.visibilityMode = -1492406895;
			result = 1;
		} else if (opcode == 3140) {
			Client.visibilityMode = -182253389;
			Client.visibilityValue = 207384705 * (useShared ? WidgetVisibility.sharedResource.hashSeedA * 195108551 : WorldRenderer.widgetProvider.hashSeedA * 195108551);
			result = 1;
		} else if (opcode == 3141) {
			DefaultHolder.loader.flagA = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			ScrollHandler.sendStoredData(500978404);
			result = 1;
		} else if (opcode == 3142) {
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = DefaultHolder.loader.flagA ? 1 : flagOff;
			result = 1;
		} else if (opcode == 3143) {
			Client.inputActive = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			// Turning input off also empties loader.text and sends the stored data; turning it on
			// sends nothing.
			if (!Client.inputActive) {
				DefaultHolder.loader.text = "";
				ScrollHandler.sendStoredData(378783831);
			}
			result = 1;
		} else if (opcode == 3144) {
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.inputActive ? 1 : 0;
			result = 1;
		} else if (opcode == 3145) {
			BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(1894728648);
			if (banner != null) {
				banner.clearSlot(1894728648);
			}
			result = 1;
		} else if (opcode == 3146) {
			boolean hide = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			// toggled always ends as the opposite of the argument, and sendStoredData runs only
			// when that changes it. With toggled true, argument 1 flips it to false and sends;
			// argument 0 does nothing.
			if (hide == DefaultHolder.loader.toggled) {
				DefaultHolder.loader.toggled = !hide;
				ScrollHandler.sendStoredData(-414419408);
			}
			result = 1;
		} else if (opcode == 3147) {
			// The pushed value is inverted, mirroring 3146: toggled pushes 0 and untoggled pushes
			// 1.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = DefaultHolder.loader.toggled ? toggledValue : 1;
			result = 1;
		} else if (opcode == 3148) {
			// 3148 starts the platform only when it reports not started; 3149 pushes that started
			// state as 1 or 0.
			if (!Client.engine.getPlatform((byte) 1).isStarted(-1562099568)) {
				Client.engine.getPlatform((byte) 1).start(1814499049);
			}
			result = 1;
		} else if (opcode == 3149) {
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.engine.getPlatform((byte) 1).isStarted(-1100262441) ? 1 : 0;
			result = 1;
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * Reads a count short, then that many entries of a type short, a key from readMedium and a
	 * value. Type 1 becomes a BoxedNode built from readValue; any other type becomes an
	 * IndexedNode built from readValueAlt. A given table receives the entries as it is; otherwise
	 * a new one is sized by roundUpPowerOfTwo of the count. With a count of 0, no entries are
	 * read.
	 */
	public static NodeHashTable readParams(Buffer varbitWriterImpl, NodeHashTable existing, byte dummy) {
		int count = varbitWriterImpl.readUnsignedShort(-2019531779);
		NodeHashTable table;
		if (existing != null) {
			table = existing;
		} else {
			int capacity = ToggleState.roundUpPowerOfTwo(count, 2090735420);
			table = new NodeHashTable(capacity);
		}
		for (int i = 0; i < count; ++i) {
			int type = varbitWriterImpl.readUnsignedShort(-2117773329);
			boolean isBoxed = type == 1;
			int key = varbitWriterImpl.readMedium((byte) -71);
			Object node;
			if (isBoxed) {
				node = new BoxedNode(varbitWriterImpl.readValue(-820755116));
			} else {
				node = new IndexedNode(varbitWriterImpl.readValueAlt(-73747640));
			}
			table.insertNode((LinkNode) node, key);
		}
		return table;
	}

	// Breadth-first search over a 128x128 window centred on the start tile; the queue wraps at 4096 entries.
	public static boolean findPath(int startX, int startY, PathStep pathBlocker, CollisionMap collisionMap, byte dummy) {
		// flags is indexed by tile coordinate minus the collision map's base, while the search
		// arrays are indexed relative to the start tile, so both offsets are worked out for each
		// tile.
		int[][] flags = collisionMap.flags;
		short mask = 4095;
		int currentX = startX;
		int currentY = startY;
		// The start cell gets cost 99 so it is never queued again, since a neighbour is queued
		// only while its cost is 0. pathCosts is not cleared here, so earlier marks left in it
		// block those cells.
		TileRouting.pathCosts[64][64] = 99;
		TileRouting.pathDistances[64][64] = 0;
		int head = 0;
		int tail = 0;
		TileRouting.pathXQueue[tail] = startX;
		TileRouting.pathYQueue[tail++] = startY;
		boolean found = false;
		while (true) {
			if (head != tail) {
				int x = TileRouting.pathXQueue[head];
				int y = TileRouting.pathYQueue[head];
				head = head + 1 & mask;
				currentX = x;
				currentY = y;
				// Local coordinates put the start at (64,64): with startX 3200, tile 3199 maps to
				// localX 63.
				int localX = x - (startX - 64);
				int localY = y - (startY - 64);
				int flagX = x - collisionMap.baseX * 322703603;
				int flagY = y - collisionMap.baseY * -1414152399;
				// The search stops at the first dequeued tile for which canStep returns true, the
				// start tile included. If the queue empties first, found stays false and currentX
				// and currentY hold the last tile dequeued.
				if (pathBlocker.canStep(2, x, y, collisionMap, -967005455)) {
					found = true;
					break;
				}
				// Each neighbour queued from this tile gets its parent's distance plus 1, so
				// distances count moves from the start in breadth-first order.
				int distance = TileRouting.pathDistances[localX][localY] + 1;
				// Each straight move checks two flag cells along the far edge of a two-tile
				// footprint. West checks column flagX-1 at rows flagY and flagY+1, and east checks
				// column flagX+2. The cost written records the move: 2 for x-1, 8 for x+1, 1 for
				// y-1 and 4 for y+1.
				if (localX > 0 && TileRouting.pathCosts[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 19136782) == 0 && (flags[flagX - 1][flagY + 1] & 19136824) == 0) {
					TileRouting.pathXQueue[tail] = x - 1;
					TileRouting.pathYQueue[tail++] = y;
					tail &= mask;
					TileRouting.pathCosts[localX - 1][localY] = 2;
					TileRouting.pathDistances[localX - 1][localY] = distance;
				}
				// Moves toward +x or +y are taken only while the local index is below 126, so no
				// queued tile goes past local 126.
				if (localX < 126 && TileRouting.pathCosts[localX + 1][localY] == 0 && (flags[flagX + 2][flagY] & 19136899) == 0 && (flags[flagX + 2][flagY + 1] & 19136992) == 0) {
					TileRouting.pathXQueue[tail] = x + 1;
					TileRouting.pathYQueue[tail++] = y;
					tail &= mask;
					TileRouting.pathCosts[localX + 1][localY] = 8;
					TileRouting.pathDistances[localX + 1][localY] = distance;
				}
				if (localY > 0 && TileRouting.pathCosts[localX][localY - 1] == 0 && (flags[flagX][flagY - 1] & 19136782) == 0 && (flags[flagX + 1][flagY - 1] & 19136899) == 0) {
					TileRouting.pathXQueue[tail] = x;
					TileRouting.pathYQueue[tail++] = y - 1;
					tail &= mask;
					TileRouting.pathCosts[localX][localY - 1] = 1;
					TileRouting.pathDistances[localX][localY - 1] = distance;
				}
				if (localY < 126 && TileRouting.pathCosts[localX][localY + 1] == 0 && (flags[flagX][flagY + 2] & 19136824) == 0 && (flags[flagX + 1][flagY + 2] & 19136992) == 0) {
					TileRouting.pathXQueue[tail] = x;
					TileRouting.pathYQueue[tail++] = y + 1;
					tail &= mask;
					TileRouting.pathCosts[localX][localY + 1] = 4;
					TileRouting.pathDistances[localX][localY + 1] = distance;
				}
				// Diagonal moves test three flag cells, covering both adjoining sides and the
				// corner. Each cost is the sum of its two straight codes: 3 for (-1,-1), 9 for
				// (+1,-1), 6 for (-1,+1) and 12 for (+1,+1).
				if (localX > 0 && localY > 0 && TileRouting.pathCosts[localX - 1][localY - 1] == 0 && (flags[flagX - 1][flagY] & 19136830) == 0 && (flags[flagX - 1][flagY - 1] & 19136782) == 0 && (flags[flagX][flagY - 1] & 19136911) == 0) {
					TileRouting.pathXQueue[tail] = x - 1;
					TileRouting.pathYQueue[tail++] = y - 1;
					tail &= mask;
					TileRouting.pathCosts[localX - 1][localY - 1] = 3;
					TileRouting.pathDistances[localX - 1][localY - 1] = distance;
				}
				if (localX < 126 && localY > 0 && TileRouting.pathCosts[localX + 1][localY - 1] == 0 && (flags[flagX + 1][flagY - 1] & 19136911) == 0 && (flags[flagX + 2][flagY - 1] & 19136899) == 0 && (flags[flagX + 2][flagY] & 19136995) == 0) {
					TileRouting.pathXQueue[tail] = x + 1;
					TileRouting.pathYQueue[tail++] = y - 1;
					tail &= mask;
					TileRouting.pathCosts[localX + 1][localY - 1] = 9;
					TileRouting.pathDistances[localX + 1][localY - 1] = distance;
				}
				if (localX > 0 && localY < 126 && TileRouting.pathCosts[localX - 1][localY + 1] == 0 && (flags[flagX - 1][flagY + 1] & 19136830) == 0 && (flags[flagX - 1][flagY + 2] & 19136824) == 0 && (flags[flagX][flagY + 2] & 19137016) == 0) {
					TileRouting.pathXQueue[tail] = x - 1;
					TileRouting.pathYQueue[tail++] = y + 1;
					tail &= mask;
					TileRouting.pathCosts[localX - 1][localY + 1] = 6;
					TileRouting.pathDistances[localX - 1][localY + 1] = distance;
				}
				if (localX < 126 && localY < 126 && TileRouting.pathCosts[localX + 1][localY + 1] == 0 && (flags[flagX + 1][flagY + 2] & 19137016) == 0 && (flags[flagX + 2][flagY + 2] & 19136992) == 0 && (flags[flagX + 2][flagY + 1] & 19136995) == 0) {
					TileRouting.pathXQueue[tail] = x + 1;
					TileRouting.pathYQueue[tail++] = y + 1;
					tail &= mask;
					TileRouting.pathCosts[localX + 1][localY + 1] = 12;
					TileRouting.pathDistances[localX + 1][localY + 1] = distance;
				}
				continue;
			}
			break;
		}
		// The end tile is stored whether or not a target was reached, so callers must check the
		// returned flag.
		PathFinder.currentX = currentX * 473922139;
		PathFinder.currentY = currentY * 1911114075;
		return found;
	}

}
