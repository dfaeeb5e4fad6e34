/*
 * Turns a chosen menu entry into client state changes and outgoing packets. It also holds a
 * palette blitter, a logarithmic scale helper, a drag starter, a widget-option sender and three
 * ranked constant instances. handleMenuAction subtracts 2000 from codes of 2000 or more, then runs
 * the block that matches the code; most blocks create a packet through Actor2.createSpriteNode
 * with the connection's cipher, write fields in a fixed order and pass it to
 * Client.connection.addPacket. Blocks share state through statics: action 38 stores a selected
 * item that actions 1, 7, 14, 16 and 31 read back, and action 25 sets an overlay target that
 * actions 2, 8, 15, 17, 32 and 58 read. A closing tail, skipped only after 38 and 25, clears both
 * kinds of selection and flags ConfigTable.activeWidget, while actions 57 and 1007 go through
 * performUse, which runs a widget's script event before sending its option packet.
 */
package client;

import com.battlescape.oldscape.android.R;

public class DragHandler implements Ranked {

	public static final DragHandler LEFT_PRIMARY = new DragHandler(1, 0);

	public static final DragHandler RIGHT_PRIMARY = new DragHandler(0, 1);

	public static final DragHandler CENTER_PRIMARY = new DragHandler(2, 2);

	public int group;

	public int index;

	/**
	 * Each field stores its argument multiplied by a fixed int constant, so a raw read of group or
	 * index is not the argument itself; products wrap on int overflow. LEFT_PRIMARY keeps 0 in
	 * index because 0 times any constant is 0.
	 */
	DragHandler(int arg1, int arg2) {
		this.group = 374260797 * arg1;
		this.index = -148935815 * arg2;
	}

	/**
	 * Ignores v and derives the result only from index, which it multiplies by its own constant
	 * with wrapping int arithmetic, so LEFT_PRIMARY, built with an index argument of 0, always
	 * ranks 0.
	 */
	@Override
	public int getRank(int v) {
		return -216789303 * this.index;
	}

	/** Copies palette-indexed pixels, four at a time; index 0 is transparent. */
	public static void blitPaletted(int[] targetPixels, byte[] sourcePixels, int[] paletteColors, int sourceOffset,
			int targetOffset, int windowWidth, int windowHeight, int targetAdvance, int sourceAdvance, int direction) {
		// Both counters run from a negative count up to zero. With windowWidth 10, unrolledWidth
		// is -2, giving two passes of four pixels, and remainingWidth is -2, giving two
		// single-pixel steps, so 8 plus 2 source bytes are read per row.
		int unrolledWidth = -(windowWidth >> 2);
		int remainingWidth = -(windowWidth & 3);
		// The row loop runs windowHeight times, so a height of zero or less draws nothing; a
		// windowWidth of zero reads no pixels and only applies the two advances on each row.
		for (int currentRow = -windowHeight; currentRow < 0; currentRow++) {
			for (int currentCol = unrolledWidth; currentCol < 0; currentCol++) {
				byte pixelValue = sourcePixels[sourceOffset++];
				// A zero byte skips the write but still moves targetOffset, so the existing target
				// pixel shows through and source and target stay in step.
				if (pixelValue != 0) {
					// The mask turns the signed byte into 0 to 255, so a byte of -1 looks up
					// palette entry 255; paletteColors needs an entry for every index that occurs
					// in sourcePixels.
					targetPixels[targetOffset++] = paletteColors[pixelValue & 0xff];
				} else {
					targetOffset++;
				}
				pixelValue = sourcePixels[sourceOffset++];
				if (pixelValue != 0) {
					targetPixels[targetOffset++] = paletteColors[pixelValue & 0xff];
				} else {
					targetOffset++;
				}
				pixelValue = sourcePixels[sourceOffset++];
				if (pixelValue != 0) {
					targetPixels[targetOffset++] = paletteColors[pixelValue & 0xff];
				} else {
					targetOffset++;
				}
				pixelValue = sourcePixels[sourceOffset++];
				if (pixelValue != 0) {
					targetPixels[targetOffset++] = paletteColors[pixelValue & 0xff];
				} else {
					targetOffset++;
				}
			}
			for (int currentCol = remainingWidth; currentCol < 0; currentCol++) {
				byte pixelValue = sourcePixels[sourceOffset++];
				if (pixelValue != 0) {
					targetPixels[targetOffset++] = paletteColors[pixelValue & 0xff];
				} else {
					targetOffset++;
				}
			}
			// After each row both offsets jump by their advance to reach the start of the next
			// row. Copying a 10-wide window into a 100-wide target needs targetAdvance 90, and a
			// source exactly 10 wide needs sourceAdvance 0.
			targetOffset += targetAdvance;
			sourceOffset += sourceAdvance;
		}
	}

	/**
	 * If WorldRenderer.js holds ln 2, this is (log2(arg0) - 7) * 256. So 128 gives 0, 256 gives
	 * 256 and 64 gives -256. arg0 of 0 makes Math.log return -Infinity, which casts to
	 * Integer.MIN_VALUE. A negative arg0 gives NaN, which casts to 0.
	 */
	public static int computeLogScale(int arg0, int arg1) {
		// The cast truncates toward zero. Under the same assumption about WorldRenderer.js, arg0
		// of 100 gives log2 of about 6.64, so (6.64 - 7) * 256 is about -91.2 and the result is
		// -91; arg1 plays no part in the result.
		return (int) ((Math.log((double) arg0) / WorldRenderer.js - 7.0D) * 256.0D);
	}

	/**
	 * Runs one chosen menu entry. Every code tested below is distinct, except that 57 and 1007
	 * share a block and 1008 to 1012 share another, so at most one action block runs per call, and
	 * the closing tail then runs for every code except 38 and 25. The meaning of x, y and param
	 * depends on the code: local coordinates that get a base added before sending, a widget id in
	 * y with a child in x, or an index into Client.players or Client.npcs.
	 */
	public static void handleMenuAction(int x, int y, int action, int param, String menuOption, String menuTarget, int actionX, int actionY, int param5) {
		// Codes of 2000 and above fall back onto their base code, so 2005 runs the same block as
		// 5. Only one 2000 is removed, so 4005 becomes 2005, matches no action block and reaches
		// only the tail.
		if (action >= 2000) {
			action -= 2000;
		}
		if (action == 5) {
			// clickX and clickY keep the raw x and y multiplied by fixed constants; the same pair
			// of assignments opens most coordinate, player and npc branches.
			Client.clickX = x * -16650515;
			Client.clickY = y * -11497909;
			// The order of the write calls after createSpriteNode is the packet layout, so
			// reordering them or swapping a write method changes the bytes the receiving side
			// gets.
			OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4218, Client.connection.cipher, (short) -9827);
			// Coordinates go out as the local value plus a base: Settings.baseX times its
			// multiplier for x, CollisionMasks.baseY times its multiplier for y. If that base
			// comes to 3200 and x is 12, 3212 is written.
			var9.buffer.writeInt(x + 1350367659 * Settings.baseX, -356425031);
			var9.buffer.writeShortA(param, (short) 180);
			var9.buffer.writeInt(y + -650885325 * CollisionMasks.baseY, -1742588265);
			// One key's state from InterfaceState.defaultFont.isKeyDown is sent as 1 or 0. The
			// write method used for this flag differs from branch to branch, so each packet type
			// keeps its own encoding.
			var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -276647315);
			Client.connection.addPacket(var9, 2008903505);
		}
		// Sends only param and records no click position.
		if (action == 1002) {
			OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4164, Client.connection.cipher, (short) 22472);
			var9.buffer.writeShortA(param, (short) 180);
			Client.connection.addPacket(var9, 2103436872);
		}
		// Widget-targeted blocks such as this one (also 42, 40, 32, 39, 41, 36, 1005, 43, 37, 31,
		// 33 and 35) set selectionState to 0, remember the widget at y in ConfigTable.activeWidget
		// and keep x scaled in Client.field1026; with selectionState at 0, the tail then flags
		// that widget.
		if (action == 34) {
			OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4223, Client.connection.cipher, (short) -9218);
			var9.buffer.writeShortA(param, (short) 180);
			var9.buffer.writeSmallInt(y, 230229478);
			var9.buffer.writeInt(x, 456731367);
			Client.connection.addPacket(var9, 1708397679);
			Client.selectionState = 0;
			ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1832380157);
			Client.field1026 = 263859561 * x;
		}
		if (action == 20) {
			Client.clickX = -16650515 * x;
			Client.clickY = -11497909 * y;
			OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4155, Client.connection.cipher, (short) 8618);
			var9.buffer.writeIntLE(y + CollisionMasks.baseY * -650885325, 271447320);
			var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -1470675625);
			var9.buffer.writeIntLE(x + Settings.baseX * 1350367659, 969612591);
			var9.buffer.writeIntLE(param, 1936480971);
			Client.connection.addPacket(var9, 1936856293);
		}
		// Selecting an item makes no packet: it clears any overlay target, flags the widget at y
		// and records the selection for later item actions.
		if (action == 38) {
			OverlayHolder.overlay.clearTarget(-184886448);
			Widget var10 = ScaledBlitter2.getDefinition(y, 1491769304);
			// A nonzero itemSelectState marks an item as selected. This block bypasses the tail,
			// so the selection outlives this call and is cleared by the next action other than 38
			// or 25.
			Client.itemSelectState = 1176074369;
			// x, y and param are kept in these three statics, each multiplied by a constant.
			// Actions 1, 7, 14, 16 and 31 read them back through other multipliers, and the tail
			// uses the stored y to flag the source widget when clearing the selection.
			BufferedFile.sharedCounter = x * 2088029215;
			InputState.loginRetryCount = y * 115993835;
			ViewPort.cachedTotal = param * 1120670971;
			TileRouting.flagWidget(var10, 964541460);
			StringBuilder var11 = new StringBuilder();
			// Client.statusText is built from a colour tag, the name ItemLoader gives for param
			// and a second colour tag.
			Client.statusText = var11.append(ColorFormatter.colorTag(16748608, 663106498)).append(ItemLoader.getItemDefinition(param, 2132861597).name).append(ColorFormatter.colorTag(16777215, 663106498)).toString();
			if (Client.statusText == null) {
				Client.statusText = Labels.nullText;
			}
		} else {
			// Everything from here on runs only when action is not 38. Action 29 sends the widget
			// id, then updates the local value tied to that widget without waiting for a reply.
			if (action == 29) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4207, Client.connection.cipher, (short) -19934);
				var9.buffer.writeVarInt(y, -1837674283);
				Client.connection.addPacket(var9, 1586681675);
				Widget var11 = ScaledBlitter2.getDefinition(y, 78702132);
				// A null vertexGroups skips the local update; when entry [0][0] is 5, entry [0][1]
				// is used as an index into SideIconsSprite.intBufferB.
				if (var11.vertexGroups != null && var11.vertexGroups[0][0] == 5) {
					int var8 = var11.vertexGroups[0][1];
					// The value is written and refreshed only when it changes, so choosing an
					// option that is already set causes no CameraPitch.refresh.
					if (SideIconsSprite.intBufferB[var8] != var11.groupValues[0]) {
						SideIconsSprite.intBufferB[var8] = var11.groupValues[0];
						CameraPitch.refresh(var8, (byte) 1);
					}
				}
			}
			if (action == 42) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4188, Client.connection.cipher, (short) -16019);
				var9.buffer.writeVarInt(y, -1837674283);
				var9.buffer.writeShortA(x, (short) 180);
				var9.buffer.writeByte(param, (byte) -113);
				Client.connection.addPacket(var9, 1935900928);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1185057571);
				Client.field1026 = 263859561 * x;
			}
			if (action == 40) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4170, Client.connection.cipher, (short) -8046);
				var9.buffer.writeSmallInt(y, -1885551359);
				var9.buffer.writeIntLE(x, 1935395756);
				var9.buffer.writeShortA(param, (short) 180);
				Client.connection.addPacket(var9, 1813420892);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1715545168);
				Client.field1026 = 263859561 * x;
			}
			// A null slot sends nothing and leaves the click position untouched. param has to be a
			// valid index of Client.players, or the array access throws before any packet is
			// built.
			if (action == 45 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4191, Client.connection.cipher, (short) -6924);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -315461441);
				var9.buffer.writeShortA(param, (short) 180);
				Client.connection.addPacket(var9, 1990448693);
			}
			if (action == 32) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4148, Client.connection.cipher, (short) 16832);
				// getTargetParam and getTargetId come from the overlay target that action 25 set.
				// That target survives only until the tail of a later action clears it.
				var9.buffer.writeShort(OverlayHolder.overlay.getTargetParam(R.string.abc_activitychooserview_choose_application), (byte) 49);
				var9.buffer.writeVarInt(y, -1837674283);
				var9.buffer.writeByte(x, (byte) -53);
				var9.buffer.writeIntLE(param, -1820330363);
				var9.buffer.writeIntLE(OverlayHolder.overlay.getTargetId(563787118), 1807604262);
				Client.connection.addPacket(var9, 2127657873);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 961277536);
				Client.field1026 = 263859561 * x;
			}
			// Runs only while no widget is selected. It sends x and y through
			// ModifierState.sendTwoValuePacket and stores the widget in Client.selectedWidget, so
			// a second 30 does nothing until that field is cleared elsewhere.
			if (action == 30 && Client.selectedWidget == null) {
				ModifierState.sendTwoValuePacket(y, x, -1683527095);
				Client.selectedWidget = WidgetLookup.getWidget(y, x, 425524133);
				TileRouting.flagWidget(Client.selectedWidget, -1144330334);
			}
			// The same null check as the player branches, against Client.npcs; param must be
			// within that array's bounds.
			if (action == 13 && Client.npcs[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4162, Client.connection.cipher, (short) 13938);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -1511090028);
				var9.buffer.writeShortA(param, (short) 180);
				Client.connection.addPacket(var9, 1738445188);
			}
			if (action == 47 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4186, Client.connection.cipher, (short) -497);
				var9.buffer.writeInt(param, 1000325433);
				var9.buffer.writeFlagByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, (byte) -127);
				Client.connection.addPacket(var9, 2049150975);
			}
			// Sends nothing; it only calls TextureCache.clearPendingMessages.
			if (action == 26) {
				TextureCache.clearPendingMessages((byte) 71);
			}
			if (action == 44 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4184, Client.connection.cipher, (short) 17752);
				var9.buffer.writeByte(param, (byte) -51);
				var9.buffer.writeFlagByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, (byte) -119);
				Client.connection.addPacket(var9, 2006250973);
			}
			if (action == 39) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4179, Client.connection.cipher, (short) -31063);
				var9.buffer.writeInt(param, 679178830);
				var9.buffer.writeSmallInt(y, 1650045515);
				var9.buffer.writeIntLE(x, 569948687);
				Client.connection.addPacket(var9, 1990397926);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1154810096);
				Client.field1026 = 263859561 * x;
			}
			if (action == 51 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4169, Client.connection.cipher, (short) -26327);
				var9.buffer.writeFlagByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, (byte) -114);
				var9.buffer.writeInt(param, -1687676549);
				Client.connection.addPacket(var9, 1673181172);
			}
			if (action == 14 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4232, Client.connection.cipher, (short) -15100);
				// Combines the player at param with the item stored by action 38, read back
				// through each static's multiplier.
				var9.buffer.writeInt(BufferedFile.sharedCounter * -1708675105, 138391399);
				var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 523187778);
				var9.buffer.writeShort(InputState.loginRetryCount * -1819583549, (byte) 50);
				var9.buffer.writeByte(param, (byte) -118);
				var9.buffer.writeByte(ViewPort.cachedTotal * -234170829, (byte) -123);
				Client.connection.addPacket(var9, 1635431617);
			}
			if (action == 10 && Client.npcs[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4142, Client.connection.cipher, (short) 14481);
				var9.buffer.writeShortA(param, (short) 180);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -196561412);
				Client.connection.addPacket(var9, 1656130905);
			}
			// Sends the stored item together with param and both coordinates plus their bases, so
			// it depends on an earlier action 38.
			if (action == 16) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4137, Client.connection.cipher, (short) 3977);
				var9.buffer.writeShort(InputState.loginRetryCount * -1819583549, (byte) 108);
				var9.buffer.writeInt(ViewPort.cachedTotal * -234170829, -834569005);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1963291313);
				var9.buffer.writeIntLE(BufferedFile.sharedCounter * -1708675105, -55892053);
				var9.buffer.writeInt(param, -2054050041);
				var9.buffer.writeInt(x + 1350367659 * Settings.baseX, 1313431678);
				var9.buffer.writeIntLE(y + CollisionMasks.baseY * -650885325, 171420721);
				Client.connection.addPacket(var9, 2095390028);
			}
			if (action == 23) {
				// From the open menu the walk goes to the point where the menu was opened.
				if (OverlayHolder.overlay.isOpen(1896592722)) {
					PathFinder.dataSource.requestRemembered();
				} else {
					PathFinder.dataSource.request(ParamDefinition.sharedIndexA * 344092479, x, y, true);
				}
			}
			if (action == 50 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4196, Client.connection.cipher, (short) 3711);
				var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -951227330);
				var9.buffer.writeIntLE(param, 1196516439);
				Client.connection.addPacket(var9, 1985843107);
			}
			// A widget that WidgetLookup cannot find sends nothing. Otherwise the packet mixes the
			// overlay target from action 25 with this widget's id, child and hashKeyE.
			if (action == 58) {
				Widget var10 = WidgetLookup.getWidget(y, x, 1082983816);
				if (var10 != null) {
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4219, Client.connection.cipher, (short) -3590);
					var9.buffer.writeIntLE(OverlayHolder.overlay.getTargetId(-1871847297), -1792470006);
					var9.buffer.writeSmallInt(y, -533806913);
					var9.buffer.writeIntLE(OverlayHolder.overlay.getTargetSlot(-1693303838), 526316833);
					var9.buffer.writeInt(x, -774833799);
					var9.buffer.writeVarInt(OverlayHolder.overlay.getTargetParam(R.string.abc_activitychooserview_choose_application), -1837674283);
					var9.buffer.writeInt(var10.hashKeyE * 859772699, -1851292394);
					Client.connection.addPacket(var9, 1887165426);
				}
			}
			if (action == 46 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4197, Client.connection.cipher, (short) 17297);
				var9.buffer.writeShortA(param, (short) 180);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1470681810);
				Client.connection.addPacket(var9, 1982668214);
			}
			if (action == 18) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4159, Client.connection.cipher, (short) 2196);
				var9.buffer.writeInt(y + -650885325 * CollisionMasks.baseY, -1159235449);
				var9.buffer.writeIntLE(param, -2139879073);
				var9.buffer.writeIntLE(x + Settings.baseX * 1350367659, -953662289);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1916292867);
				Client.connection.addPacket(var9, 1854030188);
			}
			if (action == 24) {
				Widget var10 = ScaledBlitter2.getDefinition(y, 313655547);
				boolean var7 = true;
				// Widgets whose scaleX, read through its multiplier, is positive must pass
				// LandscapeData.handleMessage before the packet goes out; all other widgets send
				// at once.
				if (var10.scaleX * -1418036825 > 0) {
					var7 = LandscapeData.handleMessage(var10, (byte) -75);
				}
				if (var7) {
					// Actions 28 and 29 send the same y-only PACKET_4207; unlike them, this block
					// changes no local value.
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4207, Client.connection.cipher, (short) -849);
					var9.buffer.writeVarInt(y, -1837674283);
					Client.connection.addPacket(var9, 1578269996);
				}
			}
			if (action == 41) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4211, Client.connection.cipher, (short) -2494);
				var9.buffer.writeSmallIntLE(y, 761221996);
				var9.buffer.writeShortA(x, (short) 180);
				var9.buffer.writeByte(param, (byte) -14);
				Client.connection.addPacket(var9, 1654788105);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 134915439);
				Client.field1026 = 263859561 * x;
			}
			if (action == 36) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4149, Client.connection.cipher, (short) -8010);
				var9.buffer.writeInt(param, -277564648);
				var9.buffer.writeVarInt(y, -1837674283);
				var9.buffer.writeInt(x, -2025165173);
				Client.connection.addPacket(var9, 2143974116);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1703502834);
				Client.field1026 = 263859561 * x;
			}
			// Action 1005 either shows a local message or sends param, and then resets the
			// selection as the widget blocks do.
			if (action == 1005) {
				Widget var10 = ScaledBlitter2.getDefinition(y, 1106718422);
				// At 100000 or more no packet is sent: a vertexY[x] of 150000 shows the text
				// "150000 x " followed by the item's name through IsaacCipher.showMessage. A null
				// widget takes the packet path, and x must index vertexY.
				if (var10 != null && var10.vertexY[x] >= 100000) {
					StringBuilder var11 = new StringBuilder();

					IsaacCipher.showMessage(27, "", var11.append(var10.vertexY[x]).append(" x ").append(ItemLoader.getItemDefinition(param, 2097456441).name).toString(), -1758650880);
				} else {
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4135, Client.connection.cipher, (short) 5285);
					var9.buffer.writeIntLE(param, 753973737);
					Client.connection.addPacket(var9, 1577581991);
				}
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1611268285);
				Client.field1026 = 263859561 * x;
			}
			if (action == 1003) {
				// A missing npc sends nothing.
				Actor2 var8 = Client.npcs[param];
				if (var8 != null) {
					ActorDefinition var11 = var8.animatedModel;
					ActorDefinition var5 = var11;
					// When impostorIds exist, getImpostor picks the definition whose id is sent; a
					// null result sends nothing.
					if (var11.impostorIds != null) {
						var5 = var11.getImpostor((byte) 32);
					}
					if (var5 != null) {
						OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4177, Client.connection.cipher, (short) 4095);
						var9.buffer.writeShortA(var5.id * -2036800067, (short) 180);
						Client.connection.addPacket(var9, 1567303272);
					}
				}
			}
			if (action == 2) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4216, Client.connection.cipher, (short) -6765);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 579688100);
				var9.buffer.writeByte(x + Settings.baseX * 1350367659, (byte) -86);
				var9.buffer.writeShortA(param, (short) 180);
				var9.buffer.writeSmallInt(OverlayHolder.overlay.getTargetParam(R.string.abc_activitychooserview_choose_application), 669980030);
				var9.buffer.writeByte(OverlayHolder.overlay.getTargetId(765063222), (byte) -14);
				var9.buffer.writeIntLE(y + CollisionMasks.baseY * -650885325, -622898912);
				Client.connection.addPacket(var9, 1720273679);
			}
			if (action == 3) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4154, Client.connection.cipher, (short) -7452);
				var9.buffer.writeByte(y + CollisionMasks.baseY * -650885325, (byte) -121);
				var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -2104584671);
				var9.buffer.writeShortA(param, (short) 180);
				var9.buffer.writeInt(x + Settings.baseX * 1350367659, -876171135);
				Client.connection.addPacket(var9, 1820596973);
			}
			if (action == 22) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4171, Client.connection.cipher, (short) -8866);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 634760790);
				var9.buffer.writeInt(param, -730214781);
				var9.buffer.writeShortA(y + CollisionMasks.baseY * -650885325, (short) 180);
				var9.buffer.writeByte(x + Settings.baseX * 1350367659, (byte) -39);
				Client.connection.addPacket(var9, 2022696943);
			}
			// Sends the npc index together with the item stored by action 38.
			if (action == 7 && Client.npcs[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4156, Client.connection.cipher, (short) -20781);
				var9.buffer.writeInt(ViewPort.cachedTotal * -234170829, 425459539);
				var9.buffer.writeByte(BufferedFile.sharedCounter * -1708675105, (byte) -30);
				var9.buffer.writeInt(param, 836961563);
				var9.buffer.writeFlagByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, (byte) -27);
				var9.buffer.writeVarInt(InputState.loginRetryCount * -1819583549, -1837674283);
				Client.connection.addPacket(var9, 1650376631);
			}
			if (action == 28) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4207, Client.connection.cipher, (short) -1478);
				var9.buffer.writeVarInt(y, -1837674283);
				Client.connection.addPacket(var9, 2129523092);
				Widget var11 = ScaledBlitter2.getDefinition(y, 1337359056);
				if (var11.vertexGroups != null && var11.vertexGroups[0][0] == 5) {
					int var8 = var11.vertexGroups[0][1];
					// Flips between 0 and 1: 0 becomes 1 and 1 becomes 0, but any other value,
					// such as 3, becomes -2. CameraPitch.refresh always follows the flip.
					SideIconsSprite.intBufferB[var8] = 1 - SideIconsSprite.intBufferB[var8];
					CameraPitch.refresh(var8, (byte) 1);
				}
			}
			if (action == 6) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4143, Client.connection.cipher, (short) 10651);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 515469323);
				var9.buffer.writeShortA(y + -650885325 * CollisionMasks.baseY, (short) 180);
				var9.buffer.writeShortA(x + Settings.baseX * 1350367659, (short) 180);
				var9.buffer.writeIntLE(param, -1308904538);
				Client.connection.addPacket(var9, 2126355563);
			}
			if (action == 21) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4166, Client.connection.cipher, (short) 14918);
				var9.buffer.writeShortA(y + CollisionMasks.baseY * -650885325, (short) 180);
				var9.buffer.writeIntLE(param, -1666955546);
				var9.buffer.writeByte(x + Settings.baseX * 1350367659, (byte) -71);
				var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 791124302);
				Client.connection.addPacket(var9, 1791470706);
			}
			if (action == 48 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4217, Client.connection.cipher, (short) 17194);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1381180551);
				var9.buffer.writeShortA(param, (short) 180);
				Client.connection.addPacket(var9, 1972238264);
			}
			if (action == 15 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4193, Client.connection.cipher, (short) 9705);
				var9.buffer.writeSmallInt(OverlayHolder.overlay.getTargetParam(R.string.abc_activitychooserview_choose_application), 640814477);
				var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, -1899297033);
				var9.buffer.writeShortA(OverlayHolder.overlay.getTargetId(-1441769032), (short) 180);
				var9.buffer.writeByte(param, (byte) -53);
				Client.connection.addPacket(var9, 1850233366);
			}
			if (action == 1004) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4135, Client.connection.cipher, (short) -14781);
				var9.buffer.writeIntLE(param, 72451115);
				Client.connection.addPacket(var9, 1640601359);
			}
			if (action == 49 && Client.players[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4213, Client.connection.cipher, (short) 25534);
				var9.buffer.writeShortA(param, (short) 180);
				var9.buffer.writeInvertedByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1380660613);
				Client.connection.addPacket(var9, 2068996085);
			}
			// These five codes send nothing here; they call ColorPalette.palette.showIconMessage
			// with WorldPoint objects built from x and y.
			if (action == 1008 || action == 1009 || action == 1010 || action == 1011 || action == 1012) {
				ColorPalette.palette.showIconMessage(action, param, new WorldPoint(x), new WorldPoint(y), (byte) 0);
			}
			if (action == 43) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4183, Client.connection.cipher, (short) -9012);
				var9.buffer.writeByte(param, (byte) -57);
				var9.buffer.writeShort(y, (byte) 7);
				var9.buffer.writeByte(x, (byte) -109);
				Client.connection.addPacket(var9, 1920414914);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 2061207440);
				Client.field1026 = 263859561 * x;
			}
			if (action == 11 && Client.npcs[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4185, Client.connection.cipher, (short) 2733);
				var9.buffer.writeInt(param, 1652225320);
				var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 579860620);
				Client.connection.addPacket(var9, 1827850572);
			}
			// Both codes look up the widget at y and x and, only when it exists, hand it to
			// performUse.
			if (action == 57 || action == 1007) {
				Widget var10 = WidgetLookup.getWidget(y, x, -684262885);
				if (var10 != null) {
					// The arguments are reordered for performUse: param becomes the option number,
					// y the widget id, x the child, and the widget's hashKeyE, through its
					// multiplier, the item id.
					DragHandler.performUse(param, y, x, var10.hashKeyE * 859772699, menuTarget, -1008605822);
				}
			}
			// Sends the item stored by action 38 together with param and both coordinates plus
			// their bases.
			if (action == 1) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4168, Client.connection.cipher, (short) 8332);
				var9.buffer.writeInt(y + CollisionMasks.baseY * -650885325, -1857207616);
				var9.buffer.writeIntLE(BufferedFile.sharedCounter * -1708675105, 1993537674);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1089181533);
				var9.buffer.writeSmallIntLE(InputState.loginRetryCount * -1819583549, 395526245);
				var9.buffer.writeInt(x + Settings.baseX * 1350367659, 641776582);
				var9.buffer.writeByte(param, (byte) -10);
				var9.buffer.writeIntLE(ViewPort.cachedTotal * -234170829, -1669137169);
				Client.connection.addPacket(var9, 1704247184);
			}
			if (action == 12 && Client.npcs[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4208, Client.connection.cipher, (short) -9290);
				var9.buffer.writeByte(param, (byte) -111);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 119951509);
				Client.connection.addPacket(var9, 1760884637);
			}
			if (action == 9 && Client.npcs[param] != null) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4199, Client.connection.cipher, (short) -5091);
				var9.buffer.writeFlagByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, (byte) -65);
				var9.buffer.writeIntLE(param, -1436679289);
				Client.connection.addPacket(var9, 1670411032);
			}
			if (action == 37) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4205, Client.connection.cipher, (short) 15526);
				var9.buffer.writeVarInt(y, -1837674283);
				var9.buffer.writeByte(x, (byte) -26);
				var9.buffer.writeByte(param, (byte) -29);
				Client.connection.addPacket(var9, 2022870719);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 526940875);
				Client.field1026 = 263859561 * x;
			}
			if (action == 4) {
				Client.clickX = -16650515 * x;
				Client.clickY = -11497909 * y;
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4228, Client.connection.cipher, (short) 13486);
				var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1943897969);
				var9.buffer.writeByte(param, (byte) -59);
				var9.buffer.writeByte(y + CollisionMasks.baseY * -650885325, (byte) -127);
				var9.buffer.writeByte(x + Settings.baseX * 1350367659, (byte) -91);
				Client.connection.addPacket(var9, 2123534465);
			}
			// Combines the stored item from action 38 with the widget at y and child x and sends
			// no key flag; the selection is then reset.
			if (action == 31) {
				OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4198, Client.connection.cipher, (short) 2812);
				var9.buffer.writeShort(y, (byte) 87);
				var9.buffer.writeSmallInt(InputState.loginRetryCount * -1819583549, -1330727254);
				var9.buffer.writeInt(BufferedFile.sharedCounter * -1708675105, 407262899);
				var9.buffer.writeIntLE(ViewPort.cachedTotal * -234170829, -1748538209);
				var9.buffer.writeIntLE(x, -1186631151);
				var9.buffer.writeInt(param, 1691732648);
				Client.connection.addPacket(var9, 2064419568);
				Client.selectionState = 0;
				ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 159604326);
				Client.field1026 = 263859561 * x;
			}
			// Sets the overlay target used by later targeted actions. Because the tail sits in
			// this block's else branch, the target is not cleared within this call.
			if (action == 25) {
				Widget var10 = WidgetLookup.getWidget(y, x, 776587409);
				if (var10 != null) {
					OverlayHolder.overlay.clearTarget(-184886448);
					// Any old target is cleared first, then the new one stores y, x, bits taken
					// from the widget's cached value and its hashKeyE, and any item selection is
					// dropped.
					OverlayHolder.overlay.setTarget(y, x, ColorUtils.extractBits(Actor2.getCachedValue(var10, 16711680), (short) 27830), var10.hashKeyE * 859772699, -3471552);
					Client.itemSelectState = 0;
					String var11 = PrivacyLink.describe(var10, (byte) 123);
					// A null description falls back to Labels.nullText, so setTargetNames always
					// receives a non-null first name.
					if (var11 == null) {
						var11 = Labels.nullText;
					}
					String var6;
					// Decoded widgets show their title followed by a colour tag; others show
					// altName wrapped between two colour tags.
					if (var10.decoded) {
						var6 = var10.title + ColorFormatter.colorTag(16777215, 663106498);
					} else {
						StringBuilder var12 = new StringBuilder();
						var6 = var12.append(ColorFormatter.colorTag(65280, 663106498)).append(var10.altName).append(ColorFormatter.colorTag(16777215, 663106498)).toString();
					}
					OverlayHolder.overlay.setTargetNames(var11, var6, -216227653);
				}
			} else {
				// Reached for every code except 38 and 25; the action blocks below run before the
				// shared tail.
				if (action == 1001) {
					Client.clickX = -16650515 * x;
					Client.clickY = -11497909 * y;
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4229, Client.connection.cipher, (short) 13045);
					var9.buffer.writeByte(param, (byte) -66);
					var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 2020065937);
					var9.buffer.writeShortA(x + Settings.baseX * 1350367659, (short) 180);
					var9.buffer.writeInt(y + CollisionMasks.baseY * -650885325, -2073548013);
					Client.connection.addPacket(var9, 1588622232);
				}
				if (action == 19) {
					Client.clickX = -16650515 * x;
					Client.clickY = -11497909 * y;
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4195, Client.connection.cipher, (short) 20872);
					var9.buffer.writeInt(param, 1019636121);
					var9.buffer.writeShortA(x + Settings.baseX * 1350367659, (short) 180);
					var9.buffer.writeByte(y + CollisionMasks.baseY * -650885325, (byte) -61);
					var9.buffer.writeBit(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 300818159);
					Client.connection.addPacket(var9, 1902464176);
				}
				if (action == 17) {
					Client.clickX = -16650515 * x;
					Client.clickY = -11497909 * y;
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4203, Client.connection.cipher, (short) 13010);
					var9.buffer.writeShort(OverlayHolder.overlay.getTargetParam(R.string.abc_activitychooserview_choose_application), (byte) 52);
					var9.buffer.writeByte(OverlayHolder.overlay.getTargetId(-375839371), (byte) -41);
					var9.buffer.writeShortA(y + CollisionMasks.baseY * -650885325, (short) 180);
					var9.buffer.writeShortA(x + Settings.baseX * 1350367659, (short) 180);
					var9.buffer.writeBoolean(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, 1894535369);
					var9.buffer.writeIntLE(param, -218686098);
					Client.connection.addPacket(var9, 1762812690);
				}
				if (action == 33) {
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4225, Client.connection.cipher, (short) 1861);
					var9.buffer.writeIntLE(param, -29120019);
					var9.buffer.writeShort(y, (byte) 49);
					var9.buffer.writeByte(x, (byte) -29);
					Client.connection.addPacket(var9, 1729292365);
					Client.selectionState = 0;
					ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 1353889172);
					Client.field1026 = 263859561 * x;
				}
				if (action == 8 && Client.npcs[param] != null) {
					Client.clickX = x * -16650515;
					Client.clickY = -11497909 * y;
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4227, Client.connection.cipher, (short) 1414);
					var9.buffer.writeInt(param, 1606414833);
					var9.buffer.writeFlagByte(InterfaceState.defaultFont.isKeyDown(82, (byte) 33) ? 1 : 0, (byte) 0);
					var9.buffer.writeSmallIntLE(OverlayHolder.overlay.getTargetParam(R.string.abc_activitychooserview_choose_application), 1027931585);
					var9.buffer.writeShortA(OverlayHolder.overlay.getTargetId(-141151893), (short) 180);
					Client.connection.addPacket(var9, 2019312056);
				}
				if (action == 35) {
					OutgoingPacket var9 = Actor2.createSpriteNode(PacketType.PACKET_4206, Client.connection.cipher, (short) 2222);
					var9.buffer.writeSmallIntLE(y, -1806496857);
					var9.buffer.writeInt(x, -1760113611);
					var9.buffer.writeInt(param, -199158945);
					Client.connection.addPacket(var9, 1945842682);
					Client.selectionState = 0;
					ConfigTable.activeWidget = ScaledBlitter2.getDefinition(y, 208277594);
					Client.field1026 = 263859561 * x;
				}
				// The tail drops an item selection left by action 38 and flags the widget it came
				// from, using the stored y. The multiplier is odd, so the product is zero only
				// when itemSelectState is zero.
				if (Client.itemSelectState * 293521281 != 0) {
					Client.itemSelectState = 0;
					Widget var10 = ScaledBlitter2.getDefinition(InputState.loginRetryCount * -1819583549, 1641592611);
					TileRouting.flagWidget(var10, -682710266);
				}
				// Any overlay target is cleared here, so a target set by action 25 lasts only
				// until the next action other than 38 or 25.
				if (OverlayHolder.overlay.isTargeting(-1567863110)) {
					OverlayHolder.overlay.clearTarget(-184886448);
				}
				// activeWidget is not cleared here, so once set it is flagged again after each
				// later action while selectionState stays 0; the odd multiplier makes the product
				// zero only when selectionState is zero.
				if (ConfigTable.activeWidget != null && Client.selectionState * 1603620349 == 0) {
					Widget var10 = ConfigTable.activeWidget;
					TileRouting.flagWidget(var10, -1431721470);
				}
			}
		}
	}

	/** Starts dragging the given widget when no other drag is in progress. */
	public static void openPendingDialog(Widget targetWidget, int pointerX, int pointerY, int buttonID) {
		// A drag starts only when none is active, the overlay is closed, the widget is non-null
		// and CameraZ.resolveComponent finds a component for it; resolveComponent is called again
		// below to store that component.
		if (Client.dragWidget == null && !OverlayHolder.overlay.isOpen(1896592722) && targetWidget != null && CameraZ.resolveComponent(targetWidget, -1719709565) != null) {
			// The dragging flag on InterfaceState.defaultFont, the scaled start position and the
			// reset dragDelay and dragMoved make each new drag begin from the same state.
			InterfaceState.defaultFont.dragging = true;
			Client.dragWidget = targetWidget;
			Client.dragTarget = CameraZ.resolveComponent(targetWidget, -2069296280);
			Client.dragStartX = -266742013 * pointerX;
			Client.dragStartY = 1557240533 * pointerY;
			Settings.dragDelay = 0;
			Client.dragMoved = false;
		}
	}

	/**
	 * Sends option op (1 to 10) of a widget, as a click on the widget's own option or on a menu
	 * entry of it: the widget id, the child index (-1 for none) and the item it shows.
	 */
	public static void performUse(int op, int widgetId, int child, int itemId, String target, int dummy) {
		// The widget's op listener runs first, with the op and the op base for its arguments.
		Widget widget = WidgetLookup.getWidget(widgetId, child, 0);
		// A missing widget or one without skinParams only skips the script event; the option
		// packet below is still sent.
		if (widget != null && widget.skinParams != null) {
			ScriptEvent event = new ScriptEvent();
			event.widget = widget;
			// opIndex stores op multiplied by a constant, like the other scaled fields here.
			event.opIndex = op * -377594455;
			event.targetWidget = target;
			event.script = widget.skinParams;
			Widget.flushCache(event, 0);
		}
		// Layout is one byte for op, an int for widgetId and two shorts for child and itemId,
		// written in that order.
		OutgoingPacket packet = Actor2.createSpriteNode(PacketType.WIDGET_OP, Client.connection.cipher, (short) 1427);
		packet.buffer.writeByte(op, (byte) -118);
		packet.buffer.writeInt(widgetId, 138391399);
		packet.buffer.writeShort(child, (byte) 50);
		packet.buffer.writeShort(itemId, (byte) 50);
		Client.connection.addPacket(packet, 1635431617);
	}
}
