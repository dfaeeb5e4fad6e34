/*
 * LoginDrawer pairs a display name with a key computed once by KeyState.normalize. equals,
 * hashCode and compareTo all use only that key, so two entries whose names normalize alike are the
 * same entry. The class also carries static helpers that share no state with the instances: a
 * name-character check, the fixed DisplayMode list, a write of music settings into shared fields,
 * and an add-friend packet. The largest helper, drawWorldSelect, loads its sprite sets on first
 * use. It then draws the header, lays the worlds from PacketBuffer2.children out in columns,
 * records the hovered world in LoginState.hoveredIndex, and draws a tooltip for it.
 */
package client;

// Represents a login entry and exposes its normalized form, display form, comparison rules, and login drawer operations.
public class LoginDrawer implements Comparable {
	/** The platform's shared icon sprite (GameEngine fetches it; AlphaBlitter.clearCaches drops it). */
	public static Sprite sharedIcon;

	public static BitInput preferences;
	/**
	 * This field can be null. Every comparison method treats null as "no key" rather than failing.
	 */
	public String normalizedName;
	public String displayName;
	public static Sprite headIconPkSprite;

	/**
	 * displayName keeps the raw input, and the key is derived only here. Both fields are public,
	 * so changing normalizedName after the object is placed in a hashed or sorted collection
	 * changes its hash and order under that collection.
	 */
	public LoginDrawer(String name, EnumType type) {
		this.displayName = name;
		this.normalizedName = KeyState.normalize(name, type, (byte)1);
	}

	public boolean hasNormalizedName(int dummy) {
		return this.normalizedName != null;
	}

	public String getDisplayName(int dummy) {
		return this.displayName;
	}

	/** The normalized name the key compares by (KeyState.normalize), or null. */
	public String normalize(int dummy) {
		return this.normalizedName;
	}

	/**
	 * A null key sorts after every non-null key, and two null keys compare equal. For example,
	 * ordering "b", null, "a" gives "a", "b", null. The byte argument is unused.
	 */
	public int compareNormalized(LoginDrawer other, byte dummy) {
		return this.normalizedName == null ? (other.normalizedName == null ? 0 : 1) : (other.normalizedName == null ? -1 : this.normalizedName.compareTo(other.normalizedName));
	}

	@Override
	public boolean equals(Object object) {
		// Instances of other classes are never equal, even if their normalized text matches.
		if (!(object instanceof LoginDrawer)) {
			return false;
		} else {
			LoginDrawer other = (LoginDrawer)object;
			if (this.normalizedName == null) {
				return other.normalizedName == null;
			} else if (other.normalizedName == null) {
				return false;
			} else {
				// Comparing hashes first rejects most mismatches cheaply. It cannot reject a true
				// match, because hashCode is derived from the same string.
				return this.hashCode() != other.hashCode() ? false : this.normalizedName.equals(other.normalizedName);
			}
		}
	}

	@Override
	public int hashCode() {
		// A null key hashes to 0, which keeps hashCode consistent with equals treating two null
		// keys as equal.
		return this.normalizedName == null ? 0 : this.normalizedName.hashCode();
	}

	@Override
	public int compareTo(Object other) {
		// The cast throws ClassCastException when the argument is not a LoginDrawer.
		return this.compareNormalized((LoginDrawer)other, (byte)2);
	}

	@Override
	public String toString() {
		// This prints the display form, not the key, so two equal entries can print differently.
		return this.getDisplayName(247023877);
	}

	/**
	 * Control characters are rejected before the alphanumeric test. Any other character is
	 * accepted only if it appears in TileGeometry.allowedCharsA or, failing that, in
	 * allowedCharsB.
	 */
	public static boolean isValidNameChar(char c, int dummy) {
		if (Character.isISOControl(c)) {
			return false;
		} else if (CacheArchives.isAlphanumeric(c, (byte)47)) {
			return true;
		} else {
			char[] chars = TileGeometry.allowedCharsA;
			int i = 0;

			char allowed;
			while (true) {
				if (i >= chars.length) {
					chars = TileGeometry.allowedCharsB;

					for (i = 0; i < chars.length; ++i) {
						allowed = chars[i];
						if (c == allowed) {
							return true;
						}
					}

					return false;
				}

				allowed = chars[i];
				if (allowed == c) {
					// A match in the first array leaves the loop and falls through to return true.
					break;
				}

				++i;
			}

			return true;
		}
	}

	public static DisplayMode[] getAllModes(int dummy) {
		// Each call builds a fresh array in the same fixed order, so callers may modify it freely.
		return new DisplayMode[]{DisplayMode.FIRST, DisplayMode.SECOND, DisplayMode.THIRD, DisplayMode.FOURTH};
	}

	public static void applySettings(int delay, Archive2 archive, int groupId, int fileId, int volume, boolean enabled, int dummy) {
		// Nothing plays here. The arguments are only stored in shared static fields for the music
		// code to read, and muteFlag is reset to the same constant on every call.
		MusicController.muteFlag = 1045423769;
		MusicController.archive = archive;
		MusicController.playingFlag = -915272673 * groupId;
		Chat.musicFileId = 243914885 * fileId;
		MusicController.pendingVolume = -488418209 * volume;
		FlagHolder.particulateOcclusion = enabled;
		DirectionalComparator.sortCount = -1295138015 * delay;
	}

	public static void sendAddFriend(String name, int dummy) {
		OutgoingPacket packet = Actor2.createSpriteNode(PacketType.ADD_FRIEND, Client.connection.cipher, (short)2894);
		// The byte from StringUtil2.measureAdvance must be written before the string, because it
		// goes first in the packet body.
		packet.buffer.writeByte(StringUtil2.measureAdvance(name, 346400042), -1795014638);
		packet.buffer.writeString(name, 759543328);
		// The packet is handed to the connection's queue rather than written to the socket here.
		Client.connection.addPacket(packet, 1914094289);
	}

	public static void drawWorldSelect(Font titleFont, Font smallFont, ActiveWidgetHolder graphics, int dummy) {
		// The mouse position is read once, so hover tests and the tooltip all use the same point
		// within one frame.
		int mouseX = LoginState.mouse.mouse_x * 245623637;
		int mouseY = LoginState.mouse.mouse_y * -1860114581;
		if (BlockTables.entries == null) {
			// Each sprite set loads only while its field is null. A load that returns null is
			// retried on the next frame, and every later use of a set is guarded by its own null
			// check.
			BlockTables.entries = TextUtil.loadSpriteArray(ResourceProvider.textureCache, "sl_back", "", -361196109);
		}

		if (ErrorSprite.overlays == null) {
			ErrorSprite.overlays = ColorFormatter.loadSprites(ResourceProvider.textureCache, "sl_flags", "", -1688730880);
		}

		if (ArrowSprite.textureCache == null) {
			ArrowSprite.textureCache = ColorFormatter.loadSprites(ResourceProvider.textureCache, "sl_arrows", "", -130555269);
		}

		if (WorldSprite.spriteArray == null) {
			WorldSprite.spriteArray = ColorFormatter.loadSprites(ResourceProvider.textureCache, "sl_stars", "", 834885902);
		}

		if (SpriteDecoder.defaultCardStyle == null) {
			SpriteDecoder.defaultCardStyle = SpriteDecoder.loadTextStyle(ResourceProvider.textureCache, "leftarrow", "", -2113106841);
		}

		if (Clock.sprite == null) {
			Clock.sprite = SpriteDecoder.loadTextStyle(ResourceProvider.textureCache, "rightarrow", "", -2113106841);
		}

		// The dark panel fills the area below the 23-pixel header. The two gradient bars, 125 and
		// 640 wide, cover the full 765-pixel width.
		graphics.fillRect(153197531 * LoginState.baseX, 23, 765, 480, 0, (byte)111);
		graphics.drawBlendedRegion(153197531 * LoginState.baseX, 0, 125, 23, 12425273, 9135624, -1489909538);
		graphics.drawBlendedRegion(LoginState.baseX * 153197531 + 125, 0, 640, 23, 5197647, 2697513, -2059291836);
		titleFont.drawCentered("Select a world", LoginState.baseX * 153197531 + 62, 15, 0, -1, graphics);
		if (WorldSprite.spriteArray != null) {
			graphics.drawSprite(WorldSprite.spriteArray[1], LoginState.baseX * 153197531 + 140, 1, -697290554);
			smallFont.drawLeft("Members only world", LoginState.baseX * 153197531 + 152, 10, 16777215, -1, graphics);
			graphics.drawSprite(WorldSprite.spriteArray[0], LoginState.baseX * 153197531 + 140, 12, -1125887530);
			smallFont.drawLeft("Free world", LoginState.baseX * 153197531 + 152, 21, 16777215, -1, graphics);
		}

		if (ArrowSprite.textureCache != null) {
			Sprite firstArrow;
			// A single condition chooses the alternate arrow pair (sprites 2 and 3 instead of 0
			// and 1) for all four column headers at once.
			if (PacketBuffer2.weightsB[0] == 0 && PacketBuffer2.weightsA[0] == 1) {
				firstArrow = ArrowSprite.textureCache[2];
			} else {
				firstArrow = ArrowSprite.textureCache[0];
			}

			Sprite secondArrow;
			if (PacketBuffer2.weightsB[0] == 0 && PacketBuffer2.weightsA[0] == 1) {
				secondArrow = ArrowSprite.textureCache[3];
			} else {
				secondArrow = ArrowSprite.textureCache[1];
			}

			// Column headers start at offsets 280, 390, 500 and 610. Each has two arrows 15 pixels
			// apart and a label 32 pixels in from the header start.
			int worldX = LoginState.baseX * 153197531 + 280;
			graphics.drawSprite(firstArrow, worldX, 4, -398857126);
			graphics.drawSprite(secondArrow, worldX + 15, 4, -830613465);
			titleFont.drawLeft("World", worldX + 32, 17, 16777215, -1, graphics);
			int playersX = LoginState.baseX * 153197531 + 390;
			graphics.drawSprite(firstArrow, playersX, 4, -1788440671);
			graphics.drawSprite(secondArrow, playersX + 15, 4, -1968836699);
			titleFont.drawLeft("Players", playersX + 32, 17, 16777215, -1, graphics);
			int locationX = LoginState.baseX * 153197531 + 500;
			graphics.drawSprite(firstArrow, locationX, 4, -1541468060);
			graphics.drawSprite(secondArrow, locationX + 15, 4, -1406263647);
			titleFont.drawLeft("Location", locationX + 32, 17, 16777215, -1, graphics);
			int typeX = LoginState.baseX * 153197531 + 610;
			graphics.drawSprite(firstArrow, typeX, 4, -593185643);
			graphics.drawSprite(secondArrow, typeX + 15, 4, -551910954);
			titleFont.drawLeft("Type", typeX + 32, 17, 16777215, -1, graphics);
		}

		// The Cancel box sits at offset 708 and is 50 by 16, with its label centred 25 pixels in.
		graphics.fillRect(LoginState.baseX * 153197531 + 708, 4, 50, 16, 0, (byte)123);
		smallFont.drawCentered("Cancel", LoginState.baseX * 153197531 + 708 + 25, 16, 16777215, -1, graphics);
		// The hovered index is reset before the grid is drawn, so only a cell under the mouse in
		// this frame can set it again.
		LoginState.hoveredIndex = 1105837069;
		if (BlockTables.entries != null) {
			EntrySorter.cachedEntry = TileRouting.createNoiseState(1626599272);
			// pageCount is the number of columns beyond those that fit on screen: ceil(worlds /
			// rows) minus columns. For example, with 40 worlds, 16 rows and 2 columns, (16 + 40 -
			// 1) / 16 = 3, minus 2 gives 1, so scrollOffset can run from 0 to 1.
			LoginState.pageCount = ((EntrySorter.cachedEntry.rows * -1281674383 + PacketBuffer2.idCounter * -1063384913 - 1) / (EntrySorter.cachedEntry.rows * -1281674383) - EntrySorter.cachedEntry.columns * 1112513343) * 1375262425;
			if (SpriteDecoder.defaultCardStyle != null && LoginState.scrollOffset * -879790659 > 0) {
				// The left arrow appears only when scrolled past the first column. It is placed to
				// the left of the grid margin by its own width plus a gap, and centred vertically
				// on half of Viewport.sharedIndex.
				graphics.drawSprite(SpriteDecoder.defaultCardStyle, EntrySorter.cachedEntry.marginX * -2079447945 + LoginState.baseX * 153197531 - SpriteDecoder.defaultCardStyle.width - EntrySorter.cachedEntry.spacingX * 1534526970, Viewport.sharedIndex * -2090970959 / 2 - SpriteDecoder.defaultCardStyle.height / 2, -268845832);
			}

			// The right arrow appears only while more columns remain beyond the last visible one.
			if (Clock.sprite != null && LoginState.scrollOffset * -879790659 < LoginState.pageCount * 898386281) {
				graphics.drawSprite(Clock.sprite, EntrySorter.cachedEntry.rightEdge * 1149129397 + EntrySorter.cachedEntry.spacingX * 1534526970 + LoginState.baseX * 153197531, Viewport.sharedIndex * -2090970959 / 2 - Clock.sprite.height / 2, -303835068);
			}

			int x = 153197531 * LoginState.baseX + -2079447945 * EntrySorter.cachedEntry.marginX;
			int y = -1691286163 * EntrySorter.cachedEntry.marginY + 23;
			int page = LoginState.scrollOffset * -879790659;
			int row = 0;
			boolean hovered = false;

			// Worlds are laid out column by column, starting at the first column of the current page.
			for (int index = page * EntrySorter.cachedEntry.rows * -1281674383; index < PacketBuffer2.idCounter * -1063384913 && page - LoginState.scrollOffset * -879790659 < EntrySorter.cachedEntry.columns * 1112513343; ++index) {
				PacketBuffer2 world = PacketBuffer2.children[index];
				String countText = Integer.toString(world.parentId * -2101040623);
				boolean selectable;
				// A player count of -1 shows OFF, and counts above 1980 show FULL. Both make the
				// cell unselectable, so it never highlights and never becomes the tooltip target.
				if (world.parentId * -2101040623 == -1) {
					countText = "OFF";
					selectable = false;
				} else if (world.parentId * -2101040623 <= 1980) {
					selectable = true;
				} else {
					countText = "FULL";
					selectable = false;
				}

				byte spriteIndex;
				int textColor;
				// The flags are checked in priority order: hasFlag25 gives base 6, hasFlag29 gives
				// base 4 with red text, hasFlag2 gives base 2, and anything else gives base 0.
				// hasFlag0 adds 1 to the base. For example, a world with hasFlag29 and hasFlag0
				// gets sprite 5.
				if (world.hasFlag25((byte) 84)) {
					if (world.hasFlag0(-195055645)) {
						spriteIndex = 7;
					} else {
						spriteIndex = 6;
					}

					textColor = 0;
				} else if (world.hasFlag29(-451958952)) {
					if (world.hasFlag0(-202437343)) {
						spriteIndex = 5;
					} else {
						spriteIndex = 4;
					}

					textColor = 16711680;
				} else {
					if (world.hasFlag2((byte) 85)) {
						if (world.hasFlag0(-504733916)) {
							spriteIndex = 3;
						} else {
							spriteIndex = 2;
						}
					} else if (world.hasFlag0(301989873)) {
						spriteIndex = 1;
					} else {
						spriteIndex = 0;
					}

					textColor = 0;
				}

				// The hit box is one cell, cellWidth by cellHeight, from x and y. The hover test
				// also requires a selectable world, which is what guarantees the tooltip names a
				// live world.
				if (mouseX >= x && mouseY >= y && mouseX < EntrySorter.cachedEntry.cellWidth * 1002249247 + x && mouseY < EntrySorter.cachedEntry.cellHeight * -565083689 + y && selectable) {
					LoginState.hoveredIndex = -1105837069 * index;
					graphics.drawFrameBlended(BlockTables.entries[spriteIndex], x, y, 128, 16777215, 1049468193);
					hovered = true;
				} else {
					graphics.drawFrameCopy(BlockTables.entries[spriteIndex], x, y, (short)15919);
				}

				if (ErrorSprite.overlays != null) {
					Sprite[] flags = ErrorSprite.overlays;
					byte flagOffset;
					if (world.hasFlag0(375433674)) {
						// Worlds with hasFlag0 take their flag from the second run of sprites, 8
						// further along from ownerId.
						flagOffset = 8;
					} else {
						flagOffset = 0;
					}

					graphics.drawSprite(flags[world.ownerId * -228312645 + flagOffset], x + 29, y, -2058341903);
				}

				// The world number is centred at x + 15 and the count at x + 60, both on the
				// cell's vertical middle.
				titleFont.drawCentered(Integer.toString(world.offsetX * 1478449963), x + 15, EntrySorter.cachedEntry.cellHeight * -565083689 / 2 + y + 5, textColor, -1, graphics);
				smallFont.drawCentered(countText, x + 60, EntrySorter.cachedEntry.cellHeight * -565083689 / 2 + y + 5, 268435455, -1, graphics);
				y += EntrySorter.cachedEntry.spacingY * 689734413 + EntrySorter.cachedEntry.cellHeight * -565083689;
				++row;
				// After the configured number of rows, drawing wraps to the top of the next
				// column, and page counts the columns drawn so the loop stops at the visible
				// limit.
				if (row >= EntrySorter.cachedEntry.rows * -1281674383) {
					y = -1691286163 * EntrySorter.cachedEntry.marginY + 23;
					x += EntrySorter.cachedEntry.spacingX * 767263485 + EntrySorter.cachedEntry.cellWidth * 1002249247;
					row = 0;
					++page;
				}
			}

			if (hovered) {
				// This reads the hoveredIndex set in the loop above. The box is 6 pixels wider
				// than the name, centred on the cursor, and 25 pixels below it.
				int tooltipWidth = smallFont.stringWidth(PacketBuffer2.children[LoginState.hoveredIndex * -56029893].name) + 6;
				int tooltipHeight = smallFont.ascent + 8;
				int halfWidth = tooltipWidth / 2;
				int tooltipY = mouseY + 20 + 5;
				graphics.fillRect(mouseX - halfWidth, tooltipY, tooltipWidth, tooltipHeight, 16777120, (byte)98);
				graphics.drawRectOutline(mouseX - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 0, 1318420450);
				smallFont.drawCentered(PacketBuffer2.children[LoginState.hoveredIndex * -56029893].name, mouseX, smallFont.ascent + tooltipY + 4, 0, -1, graphics);
			}

		}
	}
}
