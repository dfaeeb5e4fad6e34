/*
 * Builds, orders, draws and runs a right-click style option menu for whatever lies under the
 * pointer. populateEntries and addWidgetOptions fill the shared entries array through addEntry and
 * addEntryRaw, and each entry carries an action word, a coloured target label and an opcode.
 * handleInput sorts the entries and then either runs the top entry at once through resolveClick
 * and executeEntry or opens the menu, which layout places and draw paints. A separate targeting
 * mode, set by setTarget and cleared by clearTarget, replaces the normal options with "verb object
 * -> target" entries. drawTransition and drawTargetLabel animate a sprite and a label at the point
 * of the last action.
 */
package client;

import com.battlescape.oldscape.android.R;

/**
 * Right-click context menu: collects the entries for whatever is under the pointer,
 * lays them out and draws them, and runs the chosen entry.
 */
public class ViewportRenderer {
	public int backgroundColor;
	public int stripeColor;
	public int rowHeight;
	public int menuTop;
	public Font font;
	public boolean stripedRows;
	public boolean menuFlipped;
	public boolean suppressBlock;
	public boolean targeting;
	public int targetId;
	public int targetSlot;
	/**
	 * Bit mask of what the targeting verb may be used on, as tested below: 1 ground items, 2 NPCs,
	 * 4 scenery, 8 players, 16 inventory items, 32 widgets.
	 */
	public int targetFlags;
	public int pendingSpriteSet;
	public int menuLeft;
	/**
	 * Opcodes for the eight player option slots, by slot index. addPlayerOptions adds 2000 to one
	 * of these when it lowers that option.
	 */
	public int[] slotOpcodes;
	public boolean outsideArea;
	public boolean showTargetName;
	public int menuY;
	public int highlightColor;
	public int menuWidth;
	public int menuHeight;
	/**
	 * Player option texts for slots 1 to 8, kept at index slot-1 by setOption. A null means that
	 * slot is not offered.
	 */
	public String optionTexts[];
	/**
	 * Per slot, whether the option is forced below the others. For "Attack" the attack priority
	 * decides this instead.
	 */
	public boolean optionForced[];
	public int textPadding;
	public int menuX;
	/**
	 * Fixed pool of reusable entry objects. Index 0 is the bottom row of the open menu, the last
	 * filled index is the top row, and that top entry is the one a plain click runs.
	 */
	public ComponentTemplate[] entries;
	public boolean defaultEnabled;
	public boolean isMenuOpen;
	public boolean examineEnabled;
	public int maxRows;
	public String targetSuffix;
	public String targetName;
	public SpriteFrame[] spriteFrames;
	/**
	 * Shared template that reset copies into slot 0. It is never added through addEntry.
	 */
	public static final ComponentTemplate cancelEntry;
	public boolean suspended;
	public String targetVerb;
	public String targetObjectName;
	public PasswordSprite npcAttackPriority;
	public int animTick;
	public int targetParam;
	public Archive2 spriteArchive;
	public PasswordSprite playerAttackPriority;
	public int entryCount;
	public boolean fading;
	public int defaultTextColor;
	public int hoverTextColor;
	
	static {
		cancelEntry = new ComponentTemplate("Cancel", "", -1, -1, 1006, -1, false, false);
	}
	
	/**
	 * The constructor fills all 500 slots with empty templates up front, so adding an entry only
	 * re-initialises an existing object. Because of this, swapEntries can exchange references
	 * without copying.
	 */
	public ViewportRenderer(Font font, SpriteFrame[] spriteFrames, boolean stripedRows, Archive2 spriteArchive) {
		this.stripedRows = false;
		this.suppressBlock = false;
		this.targeting = false;
		this.targetSlot = 951232389;
		this.targetParam = -1448409425;
		this.targetVerb = null;
		this.targetObjectName = null;
		// Opcodes 44 to 51 belong to player option slots 1 to 8 in order.
		this.slotOpcodes = new int[]{44, 45, 46, 47, 48, 49, 50, 51};
		this.optionTexts = new String[8];
		this.optionForced = new boolean[8];
		this.outsideArea = false;
		this.entryCount = 0;
		this.entries = new ComponentTemplate[500];
		this.examineEnabled = false;
		this.defaultEnabled = false;
		this.playerAttackPriority = PasswordSprite.TYPE_THREE;
		this.npcAttackPriority = PasswordSprite.TYPE_THREE;
		this.pendingSpriteSet = 826813359;
		this.showTargetName = false;
		this.suspended = true;
		this.font = font;
		this.stripedRows = stripedRows;
		this.spriteFrames = spriteFrames;
		this.spriteArchive = spriteArchive;
		this.textPadding = font.topPadding * 961125947;
		this.backgroundColor = -756625885;
		this.stripeColor = -1952789543;
		this.highlightColor = 1080707501;
		this.defaultTextColor = -54061211;
		this.hoverTextColor = -1190724864;
		// The tick budget for the transition is scaled from the frame count, with a floor of 20,
		// so short sprite sets still get a usable length.
		this.maxRows = Math.max(this.spriteFrames.length, 20) * 1174982221;
		this.animTick = this.maxRows * -34332191;
		// The striped style uses twice the line height per row. The other style uses the line
		// height and the font's top padding, less one.
		if (stripedRows) {
			this.rowHeight = font.lineHeight * 1635715158;
		} else {
			this.rowHeight = (font.topPadding + font.lineHeight - 1) * 817857579;
		}
		
		// Every slot must hold an object before addEntryRaw calls initialize on it, or the first
		// entry added would fail.
		for (int var5 = 0; var5 < this.entries.length; ++var5) {
			this.entries[var5] = new ComponentTemplate();
		}
		
	}
	
	/**
	 * Draws the one-line hover hint at (i, j). Normally it shows the top entry's text. With fewer
	 * than two entries it shows the "Use item ->" or "verb object ->" prefix while an item or a
	 * target is selected, because then no real option sits above "Walk here" or Cancel.
	 */
	public void drawHeader(int i, int j, ActiveWidgetHolder surface, int l) {
		// Nothing is drawn while suspended, or when the only choice would be a single entry and no
		// item or target is pending.
		if (!this.suspended && (this.entryCount * 300868625 >= 2 || 0 != Client.itemSelectState * 293521281 || this.targeting)) {
			String headerText;
			int index = this.getLastEntryIndex(1414637989);
			if (1 == Client.itemSelectState * 293521281 && this.entryCount * 300868625 < 2) {
				headerText = "Use " + Client.selectedItemName + " " + CursorChar.ARROW;
			} else if (this.targeting && this.entryCount * 300868625 < 2) {
				headerText = this.targetVerb + " " + this.targetObjectName + " " + CursorChar.ARROW;
			} else {
				headerText = this.getEntryText(index, 1626729503);
			}
			
			// Counts the entries beyond the top one and the bottom one. With 5 entries the hint
			// ends in "/ 3 more options".
			if (this.entryCount * 300868625 > 2) {
				headerText = headerText + ColorFormatter.colorTag(16777215, 663106498) + " / " + (this.entryCount * 300868625 - 2) + " more options";
			}
			
			this.font.drawStringAlpha(headerText, this.textPadding * 1665764083 + i, this.font.topPadding + this.font.lineHeight + j - 1, 16777215, 0, Client.cycle * 1582754953 / 1000, surface);
		}
	}
	
	/**
	 * Forgets all eight player option slots, so addPlayerOptions adds no slot options until
	 * setOption is called again.
	 */
	public void clearOptionTexts(int j) {
		for (int k = 0; k < 8; ++k) {
			this.optionTexts[k] = null;
			this.optionForced[k] = false;
		}
		
	}
	
	public boolean isTargeting(int i) {
		boolean targetinfo = this.targeting;
		return targetinfo;
	}
	
	/**
	 * Reports whether the pointer has left the menu box, allowing a 10-pixel margin on every side.
	 * A coordinate of -1 on either axis counts as no pointer and returns false, so the menu stays
	 * open.
	 */
	public boolean isOutsideMenu(int x, int y, int z) {
		boolean var4 = true;
		if (x != -1 && y != -1) {
			if (x >= this.menuLeft * 351275549 - 10 && x <= this.menuWidth * -1034539553 + this.menuLeft * 351275549 + 10 && y >= this.menuTop * 902734643 - 10 && y <= -1944729133 * this.menuHeight + this.menuTop * 902734643 + 10) {
				var4 = false;
			}
		} else {
			var4 = false;
		}
		
		return var4;
	}
	
	/**
	 * True when entry i's opcode, after removing a 2000 lowering offset, is 1007. For example
	 * opcode 3007 becomes 1007 and matches. A negative index, as getLastEntryIndex gives for an
	 * empty list, returns false.
	 */
	public boolean isCancelEntry(int i, int index) {
		boolean var3 = false;
		if (i >= 0) {
			int t = this.entries[i].width * -707267225;
			if (t >= 2000) {
				t -= 2000;
			}
			
			if (t == 1007) {
				var3 = true;
			}
		}
		
		return var3;
	}
	
	/**
	 * Runs entry i at the pointer's press position, not its current one. A negative index does
	 * nothing.
	 */
	public void useEntry(int i, byte j) {
		if (i >= 0) {
			this.executeEntry(this.entries[i], InterfaceState.defaultFont.startX[0], InterfaceState.defaultFont.startY[0], 553519580);
		}
		
	}
	
	public void setTargeting(boolean btargeting, int j) {
		this.targeting = btargeting;
	}
	
	/**
	 * Runs each frame while the menu is open. In click state TYPE_9 the press picks a row.
	 * Otherwise, once the pointer strays past the margin, the menu closes and its screen area is
	 * marked for repaint.
	 */
	public void handleClick(int index) {
		if (TextHitArea.TYPE_9 == InterfaceState.defaultFont.state) {
			this.selectEntryAt(InterfaceState.defaultFont.currentX[0], InterfaceState.defaultFont.currentY[0], -387109322);
		} else if (this.isOutsideMenu(InterfaceState.defaultFont.currentX[0], InterfaceState.defaultFont.currentY[0], -1466039259)) {
			this.closeMenu(-861179735);
			this.clearHoverRect(1619696419);
		}
		
	}
	
	/**
	 * Places the box around (x, y) before setting isMenuOpen. This order matters, because
	 * addEntryRaw refuses new entries once the menu is open.
	 */
	public void openMenu(int x, int y, int z) {
		this.layout(x, y, (byte) -23);
		SpinnerSprite.sendMapAction(x, y, -2121289016);
		this.isMenuOpen = true;
		InterfaceState.defaultFont.setState(TextHitArea.TYPE_5, 1507636868);
	}
	
	public int getTargetSlot(int i) {
		int targetslot = 347391667 * this.targetSlot;
		return targetslot;
	}
	
	/**
	 * Tests whether (x, y) is over a row whose top edge is top. x must lie strictly inside the
	 * box. y is inclusive over rowHeight pixels, from top to top+rowHeight-1. The test always
	 * fails in state TYPE_5, the state openMenu sets, so no row lights up in that state.
	 */
	public boolean isHovering(int x, int y, int top, int z) {
		return TextHitArea.TYPE_5 != InterfaceState.defaultFont.state && x > this.menuLeft * 351275549 && x < this.menuWidth * -1034539553 + this.menuLeft * 351275549 && y >= top && y <= this.rowHeight * 121182851 + top - 1;
	}
	
	/**
	 * Per-frame input step. The order is: advance the animation, bail out if the pointer was off
	 * the playable area (unless the state is TYPE_11), sort so the lowered entries sink, then
	 * handle an open menu or a fresh click.
	 */
	public void handleInput(byte index) {
		this.tickAnim(-488102480);
		if (TextHitArea.TYPE_11 != InterfaceState.defaultFont.state) {
			if (this.outsideArea) {
				return;
			}
		}
		
		// Sorting must come before any use of the top entry. Otherwise an entry with opcode above
		// 1000 could stay on top and become the default action.
		this.sortEntries(-1575196358);
		if (!Settings.isLocked(-151742753) && !TermsLink.isBlocked((byte) -63)) {
			int var2;
			if (this.isMenuOpen) {
				this.handleClick(1326284006);
			} else {
				var2 = this.getLastEntryIndex(724465659);
				boolean var3 = false;
				// In state TYPE_4, a top entry with an item opcode (33 to 43) or item Examine
				// (1005) is first offered to SceneUtils2.selectWidget. If that handles it, the
				// normal click resolution is skipped.
				if (TextHitArea.TYPE_4 == InterfaceState.defaultFont.state && var2 >= 0) {
					ComponentTemplate var4 = this.entries[var2];
					var2 = var4.width * -707267225;
					if (var2 != 39 && var2 != 40 && var2 != 41 && var2 != 42 && var2 != 43 && var2 != 33 && var2 != 34 && var2 != 35 && var2 != 36 && var2 != 37 && var2 != 38) {
						if (var2 == 1005) {
							var3 =SceneUtils2.selectWidget(var4.y * -1755977563, 984566351 * var4.x, 95739843);
						}
					} else {
						var3 =SceneUtils2.selectWidget(var4.y * -1755977563, 984566351 * var4.x, 95739843);
					}
				}
				
				if (!var3) {
					this.resolveClick((short) -21009);
				}
			}
		}
		
	}
	
	/**
	 * Re-lays out the menu using the current box centre as the anchor, so the box keeps its
	 * horizontal centre after entries change width or count. Its top edge is reused as the new
	 * top.
	 */
	public void centerMenu(int i) {
		this.layout(this.menuLeft * 351275549 + this.menuWidth * -1034539553 / 2, this.menuTop * 902734643, (byte) 68);
	}
	
	/**
	 * Resolves a fresh click. In state TYPE_9 the top entry is run directly, unless the conditions
	 * below turn the click into opening the menu (state TYPE_5). In TYPE_5 or TYPE_10 the menu
	 * opens, or the state drops to TYPE_3 when there is nothing to show.
	 */
	public void resolveClick(short s) {
		// The click is upgraded to opening the menu in two cases. First, tap-to-menu is on, there
		// are more than two entries, and the top entry is neither a hidden default nor selectable.
		// Second, the top entry's opcode is 1007.
		if (TextHitArea.TYPE_9 == InterfaceState.defaultFont.state && (HashNode.isMenuOnTap(-292763350) && this.entryCount * 300868625 > 2 && !this.isLastEntryDefault(382690355) && !this.lastEntryBlocksClick((short) 180) || this.isCancelEntry(this.getLastEntryIndex(1506234245), 160243955))) {
			InterfaceState.defaultFont.setState(TextHitArea.TYPE_5, 1941023150);
		}
		
		if (TextHitArea.TYPE_9 == InterfaceState.defaultFont.state) {
			if (this.entryCount * 300868625 > 0) {
				this.useEntry(this.getLastEntryIndex(531769109), (byte) 14);
			}
			
			InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 1987905731);
		} else if (TextHitArea.TYPE_5 == InterfaceState.defaultFont.state || TextHitArea.TYPE_10 == InterfaceState.defaultFont.state) {
			if (this.entryCount * 300868625 > 0) {
				this.openMenu(InterfaceState.defaultFont.currentX[0], InterfaceState.defaultFont.currentY[0], -1810024932);
			} else {
				InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 1551620600);
			}
		}
		
	}
	
	public void tickAnim(int j) {
		this.animTick += 1790525101;
	}
	
	public int getTargetParam(int i) {
		int targetpar = -479334479 * this.targetParam;
		return targetpar;
	}
	
	/**
	 * Enters targeting mode for the widget component (id, slot). If the widget has an iconParams
	 * script, that script is queued before the target fields are stored. From then on, the
	 * populate methods add only "verb object -> target" entries allowed by flags.
	 */
	public void setTarget(int id, int slot, int flags, int param, int j) {
		Widget var6 = WidgetLookup.getWidget(id, slot, 1360145910);
		if (var6 != null && var6.iconParams != null) {
			ScriptEvent var7 = new ScriptEvent();
			var7.widget = var6;
			var7.script = var6.iconParams;
			Widget.flushCache(var7, 2017290915);
		}
		
		this.targetParam = 1448409425 * param;
		this.targeting = true;
		this.targetId = 908624123 * id;
		this.targetSlot = -951232389 * slot;
		this.targetFlags = 301283073 * flags;
		TileRouting.flagWidget(var6, 677262210);
	}
	
	/**
	 * Stores the player option text for slot 1 to 8. Other slot numbers are ignored. The text
	 * "null", in any case, clears the slot. A forced value of 0 marks the option as one that sinks
	 * below the others.
	 */
	public void setOption(int slot, String text, int forced, int k) {
		if (slot >= 1 && slot <= 8) {
			String var6 = text;
			if (text.equalsIgnoreCase("null")) {
				var6 = null;
			}
			
			this.optionTexts[slot - 1] = var6;
			this.optionForced[slot - 1] = 0 == forced;
		}
		
	}
	
	public void setTargetNames(String verb, String objectName, int z) {
		this.targetVerb = verb;
		this.targetObjectName = objectName;
	}
	
	/**
	 * Runs one menu entry. It passes the entry's stored id, param, opcode and extra field,
	 * together with its action and label texts, to DragHandler.handleMenuAction along with the
	 * click point.
	 */
	public void executeEntry(ComponentTemplate context, int x, int y, int xy) {
		String menuAction = context.name;
		String menuOption = context.description;
		int menuId = context.x;
		int menuParam = context.y;
		int menuOpcode = context.width * -707267225;
		DragHandler.handleMenuAction(984566351 * menuId, -1755977563 * menuParam, menuOpcode, context.height * -967543543, menuAction, menuOption, x, y, 1750234999);
		// For opcodes that ColorUtils.containsValue accepts, the hover label is restarted at the
		// click point with flipped=true. Note that setHoverLabel stores the option text as its
		// suffix and the action text as its name.
		if (ColorUtils.containsValue(menuOpcode, -488195493)) {
			this.setHoverLabel(x, y, true, menuOption, menuAction, -1307387400);
		}
		
		InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 1550108839);
	}
	
	/**
	 * Runs the row under (j, k), if any, and then always closes the menu, so a click on the header
	 * or on the border just dismisses it. Each row's top is worked out the same way as in draw.
	 */
	public void selectEntryAt(int j, int k, int l) {
		if (this.isMenuOpen) {
			for (int i = 0; i < this.entryCount * 300868625; ++i) {
				if (this.isHovering(j, k, this.menuTop * 902734643 + this.rowHeight * (this.entryCount * 300868625 - 1 - i) * 121182851 + this.rowHeight * 121182851 + 3, 2075369825)) {
					this.useEntry(i, (byte) 14);
					break;
				}
			}
			
			this.closeMenu(357029960);
			this.clearHoverRect(187146020);
		}
	}
	
	/**
	 * Paints the open menu. The order is: a background box, a black header strip holding "Choose
	 * Option", an outline around the option area starting 3 pixels below the header, then one row
	 * per entry, with the last entry at the top. The row under the pointer gets the hover colour.
	 */
	public void draw(ActiveWidgetHolder surface, int y) {
		surface.fillRect( this.menuLeft * 351275549,  this.menuTop * 902734643,  this.menuWidth * -1034539553, this.menuHeight * -1944729133, 2026387853 * this.backgroundColor, (byte) 92);
		surface.fillRect(this.menuLeft * 351275549 + 1, this.menuTop * 902734643 + 1, this.menuWidth * -1034539553 - 2, this.rowHeight * 121182851 + 1, 0, (byte) 98);
		surface.drawRectOutline(this.menuLeft * 351275549 + 1, this.menuTop * 902734643 + this.rowHeight * 121182851 + 3, this.menuWidth * -1034539553 - 2, this.menuHeight * -1944729133 - (this.rowHeight * 121182851 + 4), -16777216, 2095539961);
		// Borrows isOverRow to hold the style flag. Only the striped style shifts the text up by
		// the font's shadow offset.
		boolean isOverRow = this.stripedRows;
		int shadowOffset = 0;
		if (isOverRow) {
			shadowOffset = this.font.shadowOffset;
		}
		
		this.font.drawLeft("Choose Option", this.menuLeft * 351275549 + 3, this.menuTop * 902734643 + (this.rowHeight * 121182851 - 1) - shadowOffset, 2026387853 * this.backgroundColor, -1, surface);
		int pointerX = InterfaceState.defaultFont.currentX[0];
		int pointerY = InterfaceState.defaultFont.currentY[0];
		
		// entries are stored bottom-up, so the last one is drawn in the top row
		for (int i = 0; i < this.entryCount * 300868625; ++i) {
			// Row i's top is the box top, plus one row for the header, plus 3 pixels, plus one row
			// for each entry above it. With 3 entries, i=2 sits right under the header at
			// menuTop+rowHeight+3, and i=0 lies two rows lower.
			int rowY = this.menuTop * 902734643 + this.rowHeight * (this.entryCount * 300868625 - 1 - i) * 121182851 + this.rowHeight * 121182851 + 3;
			isOverRow = this.isHovering(pointerX, pointerY, rowY, 1798864136);
			if (this.stripedRows) {
				if (isOverRow) {
					surface.fillRect(this.menuLeft * 351275549 + 2, this.menuTop * 902734643 + this.rowHeight * (this.entryCount * 300868625 - i) * 121182851 + 3, this.menuWidth * -1034539553 - 4, this.rowHeight * 121182851, 917312307 * this.highlightColor, (byte) 92);
				} else if (1 == i % 2) {
					surface.fillRect(this.menuLeft * 351275549 + 2, this.menuTop * 902734643 + this.rowHeight * (this.entryCount * 300868625 - i) * 121182851 + 3, this.menuWidth * -1034539553 - 4, this.rowHeight * 121182851, -1574141009 * this.stripeColor, (byte) 77);
				}
			}
			
			int color = -1;
			if (isOverRow) {
				color = this.hoverTextColor * -1242895411;
			} else {
				color = this.defaultTextColor * -2109162093;
			}
			
			this.font.drawLeft(this.getEntryText(i, 1482227468), this.menuLeft * 351275549 + this.textPadding * 1665764083, this.rowHeight * 121182851 + rowY - 1 - shadowOffset, color, 0, surface);
		}
		
		// Marks the box area so the regions under it are redrawn.
		DefaultStreamSource.markOverlaps(this.menuLeft * 351275549, this.menuTop * 902734643, this.menuWidth * -1034539553, this.menuHeight * -1944729133, (byte) -34);
	}
	
	public int getTargetId(int i) {
		int targetid = -1165653453 * this.targetId;
		return targetid;
	}
	
	/**
	 * Gives the menu text for an entry: the action alone, or the action, a space and the label
	 * when the label is not empty. For example "Take" with "Coins" gives "Take Coins". A negative
	 * index, as with an empty menu, gives an empty string.
	 */
	public String getEntryText(int index, int j) {
		String var3;
		if (index < 0) {
			var3 = "";
		} else {
			ComponentTemplate var4 = this.entries[index];
			if (var4.description.length() > 0) {
				var3 = var4.name + " " + var4.description;
			} else {
				var3 = var4.name;
			}
		}
		
		return var3;
	}
	
	/**
	 * Sizes and places the box for the current entries around the point (x, yb). The width is the
	 * widest entry text, at least "Choose Option", plus padding. The height is one row per entry
	 * plus a header row plus 7 pixels. For example, 3 entries with 15-pixel rows give 67.
	 */
	public void layout(int x, int yb, byte by) {
		int maxWidth = this.font.stringWidth("Choose Option");
		
		int entryIdx;
		int entryWidth;
		for (entryIdx = 0; entryIdx < this.entryCount * 300868625; ++entryIdx) {
			entryWidth = this.font.stringWidth(this.getEntryText(entryIdx, 1662235532));
			if (entryWidth > maxWidth) {
				maxWidth = entryWidth;
			}
		}
		
		entryWidth = maxWidth + this.textPadding * -963439130;
		entryIdx = (this.entryCount * 300868625 + 1) * this.rowHeight * 121182851 + 7;
		// Centres the box horizontally on x, then clamps it into the screen: first against the
		// right edge, then against 0. The left edge wins when the box is wider than the screen.
		// For example, x=10 with width 120 gives -50, which is clamped to 0.
		x -= entryWidth / 2;
		if (x + entryWidth > ScreenSize.nextIdA * -2147451975) {
			x = ScreenSize.nextIdA * -2147451975 - entryWidth;
		}
		
		if (x < 0) {
			x = 0;
		}
		
		// Vertically the box starts at yb. It is pushed up only as far as needed to fit the bottom
		// edge, and never above 0.
		if (entryIdx + yb > Viewport.sharedIndex * -2090970959) {
			yb = Viewport.sharedIndex * -2090970959 - entryIdx;
		}
		
		if (yb < 0) {
			yb = 0;
		}
		
		this.menuLeft = x * -1721694155;
		this.menuTop = yb * -1311633413;
		this.menuWidth = entryWidth * 406441503;
		this.menuHeight = entryIdx * 1671329371;
	}
	
	/**
	 * Leaves targeting mode. If the target widget still exists and has a soundParams script, that
	 * script is queued first. Calling this when not targeting does nothing.
	 */
	public void clearTarget(int i) {
		if (this.targeting) {
			Widget var2 = WidgetLookup.getWidget(-1165653453 * this.targetId, 347391667 * this.targetSlot, 1403781668);
			if (var2 != null && var2.soundParams != null) {
				ScriptEvent var3 = new ScriptEvent();
				var3.widget = var2;
				var3.script = var2.soundParams;
				Widget.flushCache(var3, 1755587688);
			}
			
			this.targeting = false;
			TileRouting.flagWidget(var2, 212397669);
		}
		
	}
	
	/**
	 * Gives the text of widget action index, or null. The widget must pass the skin parameter
	 * check or carry skinParams, and the action must exist within the array and not be blank after
	 * trimming.
	 */
	public String getWidgetOptionText(Widget var1, int index, int j) {
		return (CursorSprite.hasSkinParam(Actor2.getCachedValue(var1, 16711680), index, -583187289) || var1.skinParams != null) && var1.actions != null && var1.actions.length > index && var1.actions[index] != null && var1.actions[index].trim().length() != 0 ? var1.actions[index] : null;
	}
	
	/**
	 * Collects entries for everything under the pointer in the scene. It adds "Walk here" first,
	 * so it ends up lowest, and then walks the picked scene actions and adds entries by entity
	 * kind. The offsets turn the pointer position into the scene coordinates stored with "Walk
	 * here".
	 */
	public void populateEntries(int mouseX, int mouseY, int offsetX, int offsetY, int j) {
		if (0 == Client.itemSelectState * 293521281 && !this.targeting) {
			this.addEntry("Walk here", "", 23, 0, mouseX - offsetX, mouseY - offsetY, -352312523);
		}
		
		// When the pointer is off the playable area, only outsideArea is set. handleInput then
		// ignores the click unless the state is TYPE_11.
		if (!PositionCheck.matches(mouseX - offsetX, mouseY - offsetY, -2048524098)) {
			this.outsideArea = true;
		} else {
			this.outsideArea = false;
			long var6 = -1L;
			long var8 = -1L;
			
			for (int var10 = 0; var10 < PrivacyLink.getActionCount((byte) 5); ++var10) {
				long var11 = Settings.getKey(var10, -1726371423);
				// Picks that share a key with the previous pick are skipped. Only neighbouring
				// repeats are removed, so the same key appearing again later is processed again.
				if (var6 != var11) {
					var6 = var11;
					int var13 = ParamDefinition.lookupName(var10, (byte) 119);
					int var14 = WorldButtonSprite.getNameHash(var10, -1396432255);
					// entity kind: 0 player, 1 npc, 2 scenery object, 3 ground items
					int var15 = KeyBindings.lookupValue(var10, -1756612581);
					int var16 = SoundSequence.getSoundEffect(var10, -1485086401);
					String var17;
					StringBuilder var10001;
					// Scenery is offered only when InteractionCheck confirms the pick at that
					// tile. A definition with alternate models is replaced by its current
					// transformed form, and a null result adds nothing.
					if (2 == var15 && InteractionCheck.hasEntry(var13, var14, var11)) {
						DialogSprite var18 = UsernameHistory.loadActorType(var16, (byte) 8);
						DialogSprite var19 = var18;
						if (var18.alternateModelIds != null) {
							var19 = var18.getTransformedDef((byte) -60);
						}
						
						if (var19 == null) {
						} else {
							if (1 == Client.itemSelectState * 293521281) {
								var17 = "Use";
								var10001 = new StringBuilder();
								this.addEntry(var17, var10001.append(Client.selectedItemName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(65535, 663106498)).append(var19.name).toString(), 1, var16, var13, var14, 31368418);
							} else if (this.targeting) {
								if (4 == (this.targetFlags * 1490798849 & 4)) {
									var17 = this.targetVerb;
									var10001 = new StringBuilder();
									this.addEntry(var17, var10001.append(this.targetObjectName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(65535, 663106498)).append(var19.name).toString(), 2, var16, var13, var14, -1637052552);
								}
							} else {
								String[] var20 = var19.actions;
								if (var20 != null) {
									short var21;
									// Actions 4 down to 0 map to opcodes 1001, 6, 5, 4, 3. Adding
									// from the end means action 0 is added last, and so it sits on
									// top as the default. The loop reads five elements, so the
									// actions array must hold at least five.
									for (int var22 = 4; var22 >= 0; --var22) {
										if (var20[var22] != null) {
											var21 = 0;
											if (var22 ==  0) {
												var21 = 3;
											}
											
											if (var22 ==  1) {
												var21 = 4;
											}
											
											if (var22 ==  2) {
												var21 = 5;
											}
											
											if (var22 ==  3) {
												var21 = 6;
											}
											
											if (var22 ==  4) {
												var21 = 1001;
											}
											
											this.addEntry(var20[var22], ColorFormatter.colorTag(65535, 663106498) + var19.name, var21, var16, var13, var14, 1974789543);
										}
									}
								}
								
								var17 = "Examine";
								var10001 = new StringBuilder();
								this.addEntry(var17, var10001.append(ColorFormatter.colorTag(65535, 663106498)).append(var19.name).toString(), 1002, var19.id, var13, var14, -826982936);
							}
						}
					}
					
					if (var15 == 1) {
						Actor2 then = ActiveWidgetHolder.getEntryAt(var16, 2138721154);
						if (then == null) {
							continue;
						}
						
						// Same-tile neighbours are added only for a single-tile NPC whose fine
						// position (low 7 bits) is 64 on both axes. Those neighbours are added
						// before this NPC, so this NPC's options land above theirs.
						if (then.animatedModel.size *  705158761 == 1 && 64 == (then.exactMoveX * -1124178931 & 127) && 64 == (then.exactMoveStartCycle * 1393210365 & 127)) {
							this.addSameTileNpcs(then, var13, var14, -1464308663);
							this.addSameTilePlayers(then, var13, var14, 736549113);
						}
						
						ActorDefinition var24 = then.animatedModel;
						this.addNpcOptions(var24, var16, var13, var14, -1815671662);
					}
					
					if (0 == var15) {
						ScreenSize var25 = Client.players[var16];
						if (var25 == null) {
							continue;
						}
						
						if (64 == (var25.exactMoveX * -1124178931 & 127) && (var25.exactMoveStartCycle * 1393210365 & 127) == 64) {
							this.addSameTileNpcs(var25, var13, var14, -1956907689);
							this.addSameTilePlayers(var25, var13, var14, 1376320642);
						}
						
						// The local player's own options are held back here. The key is remembered
						// in var8 and they are added after the loop.
						if (var16 != Blitter2.getLocalIndex(987836094)) {
							this.addPlayerOptions(var25, var16, var13, var14, 1545144153);
						} else {
							var8 = var11;
						}
					}
					
					if (3 == var15) {
						LinkedDeque var26 = Client.groundObjects[344092479 * ParamDefinition.sharedIndexA][var13][var14];
						if (var26 != null) {
							// Walks the tile's item pile starting from the node returned by
							// pollLastCursor, then follows pollFirst until null. Each item adds
							// its own group of entries.
							for (ModelDefinitionNode var27 = (ModelDefinitionNode) var26.pollLastCursor(); var27 != null; var27 = (ModelDefinitionNode) var26.pollFirst()) {
								ItemDefinition var23 = ItemLoader.getItemDefinition(var27.archive * 1759485493, 2086507945);
								if (1 == Client.itemSelectState * 293521281) {
									var17 = "Use";
									var10001 = new StringBuilder();
									this.addEntry(var17, var10001.append(Client.selectedItemName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(16748608, 663106498)).append(var23.name).toString(), 16, var27.archive * 1759485493, var13, var14, 2024663007);
								} else if (this.targeting) {
									if (1 == (this.targetFlags * 1490798849 & 1)) {
										var17 = this.targetVerb;
										var10001 = new StringBuilder();
										this.addEntry(var17, var10001.append(this.targetObjectName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(16748608, 663106498)).append(var23.name).toString(), 17, var27.archive * 1759485493, var13, var14, 782676647);
									}
								} else {
									String[] var28 = var23.groundOptions;
									
									// Ground options 4 down to 0 map to opcodes 22 to 18. When
									// option 2 is missing, the item still gets a "Take" entry with
									// opcode 20.
									for (int var30 = 4; var30 >= 0; --var30) {
										if (var28 != null && var28[var30] != null) {
											byte var29 = 0;
											if (var30 ==  0) {
												var29 = 18;
											}
											
											if (var30 ==  1) {
												var29 = 19;
											}
											
											if (var30 ==  2) {
												var29 = 20;
											}
											
											if (var30 ==  3) {
												var29 = 21;
											}
											
											if (var30 ==  4) {
												var29 = 22;
											}
											
											this.addEntry(var28[var30], ColorFormatter.colorTag(16748608, 663106498) + var23.name, var29, var27.archive * 1759485493, var13, var14, -1085063383);
										} else if (var30 ==  2) {
											this.addEntry(Labels.take, ColorFormatter.colorTag(16748608, 663106498) + var23.name, 20, var27.archive * 1759485493, var13, var14, 320900798);
										}
									}
									
									this.addEntry("Examine", ColorFormatter.colorTag(16748608, 663106498) + var23.name, 1004, var27.archive * 1759485493, var13, var14, 285625100);
								}
							}
						}
					}
				}
			}
			
			// the local player's own entries are added last
			if (-1L != var8) {
				// The stored key is split back into the two tile coordinates used for that
				// player's entries.
				int var7 = ScreenSize.extractSlot(var8);
				int var9 = GameMode.unpackSeven(var8);
				int var12 = Blitter2.getLocalIndex(1551118527);
				this.addPlayerOptions(Client.players[var12], var12, var7, var9, 1459165383);
			}
			
		}
	}
	
	/**
	 * Index of the top entry, or -1 when the menu is empty.
	 */
	public int getLastEntryIndex(int i) {
		return this.entryCount * 300868625 <= 0 ? -1 : this.entryCount * 300868625 - 1;
	}
	
	/**
	 * Adds an entry that is neither controlDown nor hidden.
	 */
	public void addEntry(String menuAction, String menuOption, int menuOpcode, int menuId, int menuParam, int xy, int j) {
		this.addEntryRaw(menuAction, menuOption, menuOpcode, menuId, menuParam, xy, false, false, -812502135);
	}
	
	/**
	 * Restarts the transition at (i, y). Resetting animTick to 0 puts drawTransition back at its
	 * first sprite frame.
	 */
	public void setHoverLabel(int i, int y, boolean fading, String context, String label, int l) {
		this.menuX = -1433487123 * i;
		this.menuY = 1318784807 * y;
		this.menuFlipped = fading;
		this.animTick = 0;
		this.targetSuffix = context;
		this.targetName = label;
	}
	
	/**
	 * Plays the transition while Client.animating is set. Below the first threshold it draws
	 * sprite frames and the label. Between that and the second threshold it draws only the label.
	 * Past the second threshold it draws nothing. When no sprites are loaded, the label is drawn
	 * at content width 0.
	 */
	public void drawTransition(ActiveWidgetHolder c, int z) {
		if (Client.animating) {
			if (this.animTick * 551867685 >= this.maxRows * 551361157) {
				if (this.animTick * 551867685 < this.maxRows * 1102722314) {
					int width = 0;
					if (null == this.spriteFrames) {
						width = 0;
					} else {
						width = this.spriteFrames[0].fullWidth;
					}
					
					this.drawTargetLabel(c, width, (byte) 108);
				}
				
			} else {
				// Frames requested by beginFade that did not load at that time are retried each
				// frame until they arrive.
				if (-1 != 247067825 * this.pendingSpriteSet) {
					this.loadPendingSprites(R.attr.initialActivityCount);
				}
				
				if (null == this.spriteFrames) {
					this.drawTargetLabel(c, 0, (byte) 76);
				} else {
					int contentWidth = this.spriteFrames[0].fullWidth;
					// Only half of the frames make up one sequence. A flipped transition starts at
					// the second half. The frame index grows in proportion to the elapsed ticks
					// across that half, and the fading style also lowers alpha as it goes.
					int halfSprites = this.spriteFrames.length / 2;
					int startIndex = 0;
					if (this.menuFlipped) {
						startIndex = this.spriteFrames.length / 2;
					}
					
					int alpha;
					if (this.fading) {
						alpha = this.animTick * -1007661093 / (this.maxRows * 551361157);
						SpriteFrame var11 = this.spriteFrames[startIndex + this.animTick * halfSprites * 551867685 / (this.maxRows * 551361157)];
						c.drawFrameTranslucent(var11, this.menuX * 460874981 - contentWidth * 3 / 2 + 8, this.menuY * 913272983- contentWidth * 3 / 2 + 8, 255 - alpha, (byte) 102);
					} else {
						SpriteFrame var10 = this.spriteFrames[startIndex + this.animTick * halfSprites * 551867685 / (this.maxRows * 551361157)];
						c.drawFrame(var10, this.menuX * 460874981 - contentWidth * 3 / 2 + 8, this.menuY * 913272983 - contentWidth * 3 / 2 + 8, (byte) 1);
					}
					
					this.drawTargetLabel(c, contentWidth, (byte) 87);
				}
			}
		}
	}
	
	/**
	 * Clears the menu and closes it, then copies the Cancel template into slot 0. The count is set
	 * so that this entry is held.
	 */
	public void reset(int i) {
		this.closeAndClear((byte) -117);
		this.entryCount = -582841103;
		this.entries[0].copyFrom(cancelEntry, -2143214049);
	}
	
	/**
	 * True when default mode is on and ready and the top entry is flagged hidden. resolveClick
	 * then runs that entry rather than opening the menu.
	 */
	public boolean isLastEntryDefault(int i) {
		boolean var2 = false;
		if (this.entryCount * 300868625 > 0 && this.defaultEnabled && this.isDefaultReady(2088331299)) {
			boolean var3 = this.entries[this.entryCount * 300868625 - 1].hidden;
			if (var3) {
				var2 = true;
			}
		}
		
		return var2;
	}
	
	public void clearHoverRect(int i) {
		DefaultStreamSource.markOverlaps(this.menuLeft *  351275549, this.menuTop * 902734643, this.menuWidth *  -1034539553, this.menuHeight * -1944729133, (byte) -15);
	}
	
	/**
	 * Writes the label into the first entry with opcode 23, "Walk here", in white.
	 * addPlayerOptions uses this to name the player at the walk point.
	 */
	public void setWalkLabel(String menuOption, byte by) {
		for (int i = 0; i < this.entryCount *  300868625; ++i) {
			ComponentTemplate var3 = this.entries[i];
			if (var3.width * -707267225 == 23) {
				var3.description = ColorFormatter.colorTag(16777215, 663106498) + menuOption;
				break;
			}
		}
		
	}
	
	/**
	 * Appends an entry in the next free slot. The entry is dropped while the menu is open, so the
	 * visible rows cannot change under the pointer, and also once all 500 slots are used.
	 */
	public void addEntryRaw(String menuAction, String menuOption, int menuOpcode, int menuId, int menuParam, int xy, boolean controlDown, boolean hidden, int z) {
		if (!this.isOpen(1896592722) && this.entryCount * 300868625 < 500) {
			this.entries[this.entryCount * 300868625].initialize(menuAction, menuOption, menuParam, xy, menuOpcode, menuId, controlDown, hidden, 830227476);
			this.entryCount -= 582841103;
		}
		
	}
	
	/**
	 * Removes every entry whose opcode Category.isMenuKey accepts. Each match is swapped step by
	 * step to the end and the count is reduced. Stepping c back re-checks the entry that moved
	 * into its place, so matches next to each other are all removed. For example [A, B*, C]
	 * becomes [A, C] with B parked past the end. The box is then re-centred for the new size.
	 */
	public void removeEntriesOfType(int b) {
		int c=0;
		while (c < this.entryCount * 300868625) {
			if (Category.isMenuKey(this.entries[c].width * -707267225, 1982949659)) {
				if (c < this.entryCount * 300868625 - 1) {
					for (int var3 = c; var3 < this.entryCount * 300868625 - 1; ++var3) {
						this.swapEntries(var3, var3 + 1, 523532993);
					}
				}
				
				--c;
				this.entryCount += 582841103;
			}
			
			c++;
		}
		
		this.centerMenu(-157534747);
	}
	
	/**
	 * Adds the entries for a hovered interface component. Button subtypes 1 to 6 give single
	 * entries with opcodes 24 to 30, all skipping 27. Type 2 item grids give item entries for the
	 * cell under the pointer. Outlined components give their own numbered actions.
	 */
	public void addWidgetOptions(Widget target, int mouseX, int mouseY, int v) {
		if ((target.subType * 726050935) == 1) {
			this.addEntry(target.soundKey, "", 24, 0, 0, target.hashSeedA * 195108551, 375150954);
		}
		
		if ((target.subType * 726050935) == 2 && !this.targeting) {
			String text = PrivacyLink.getWidgetLabel(target, (byte) 127);
			if (text != null) {
				this.addEntry(text, ColorFormatter.colorTag(65280, 663106498) + target.altName, 25, 0, -1, target.hashSeedA * 195108551, -1041897266);
			}
		}
		
		if ((target.subType * 726050935) == 3) {
			this.addEntry("Close", "", 26, 0, 0, target.hashSeedA * 195108551, -32141713);
		}
		
		if ((target.subType * 726050935) == 4) {
			this.addEntry(target.soundKey, "", 28, 0, 0, target.hashSeedA * 195108551, 1204515394);
		}
		
		if ((target.subType * 726050935) == 5) {
			this.addEntry(target.soundKey, "", 29, 0, 0, target.hashSeedA * 195108551, -2025701022);
		}
		
		if ((target.subType * 726050935) == 6 && null == Client.pendingDialog) {
			this.addEntry(target.soundKey, "", 30, 0, -1, target.hashSeedA * 195108551, 2103892375);
		}
		
		if ((target.type * 326800337) == 2) {
			int rightClickSlot = 0;
			
			int screenX;
			int screenY;
			// Grid cells are 32 pixels wide and tall, with weightA and weightB as gaps. Only the
			// first 20 slots get the extra per-slot sprite offsets. For example, with a 4-pixel
			// gap, column 2 starts at x=72.
			for (int row = 0; row < target.height * -387732429; ++row) {
				for (int col = 0; col < target.offsetZ * 2097201213; ++col) {
					int xShift = (target.weightA * 1562602927 + 32) * col;
					int yShift = (target.weightB * -1619586087 + 32) * row;
					screenX = xShift;
					screenY = yShift;
					if (rightClickSlot < 20) {
						screenX = xShift + target.spriteOffsetsX[rightClickSlot];
						screenY = yShift + target.spriteOffsetsY[rightClickSlot];
					}
					
					if (mouseX >= screenX && mouseY >= screenY && mouseX < screenX + 32 && mouseY < screenY + 32) {
						ViewPort.setSelected(rightClickSlot, target, (byte) 93);
						// A slot value above 0 holds an item. The item definition is looked up at
						// the value less 1.
						if (target.vertexX[rightClickSlot] > 0) {
							ItemDefinition obj = ItemLoader.getItemDefinition(target.vertexX[rightClickSlot] - 1, 2126503802);
							if (1 == Client.itemSelectState * 293521281 && PlayerManager.isEnabled(Actor2.getCachedValue(target, 16711680), -1367293969)) {
								// An item cannot be used on itself. No "Use" entry appears for the
								// very slot, in the very widget, that the selected item came from.
								if (InputState.loginRetryCount * -1819583549 != target.hashSeedA * 195108551 || rightClickSlot != BufferedFile.sharedCounter * -1708675105) {
									this.addEntry("Use", Client.selectedItemName + " " + CursorChar.ARROW + " " + ColorFormatter.colorTag(16748608, 663106498) + obj.name, 31, obj.id * 114794149, rightClickSlot, target.hashSeedA * 195108551, -1280268798);
								}
							} else if (this.targeting && PlayerManager.isEnabled(Actor2.getCachedValue(target, 16711680), 1066178717)) {
								if (16 == (this.targetFlags * 1490798849 & 16)) {
									this.addEntry(this.targetVerb, this.targetObjectName + " " + CursorChar.ARROW + " " + ColorFormatter.colorTag(16748608, 663106498) + obj.name, 32, obj.id * 114794149, rightClickSlot, target.hashSeedA * 195108551, -47271381);
								}
							} else {
								String[] inventoryActions = obj.inventoryOptions;
								boolean canDefault = this.defaultEnabled && this.isDefaultReady(25239984);
								int takeIndex;
								if (canDefault) {
									takeIndex = obj.getTakeOptionIndex(-2062928014);
								} else {
									takeIndex = -1;
								}
								
								if (PlayerManager.isEnabled(Actor2.getCachedValue(target, 16711680), -1706270802)) {
									// Item options 4 and 3 are added first, then "Use", then
									// options 2 to 0. The take index is left out of both loops and
									// added last with controlDown, so it ends on top as the
									// default.
									for (int var14 = 4; var14 >= 3; --var14) {
										if (var14 != takeIndex) {
											this.addItemOption(target, obj, rightClickSlot, var14, false, (byte) 0);
										}
									}
								}
								
								if (WidgetFlags.hasDefault(Actor2.getCachedValue(target, 16711680), 998292665)) {
									this.addEntry("Use", ColorFormatter.colorTag(16748608, 663106498) + obj.name, 38, obj.id * 114794149, rightClickSlot, target.hashSeedA * 195108551, 80924029);
								}
								
								int opcode;
								if (PlayerManager.isEnabled(Actor2.getCachedValue(target, 16711680), -1232483320) && inventoryActions != null) {
									for (int var16 = 2; var16 >= 0; --var16) {
										if (takeIndex != var16) {
											this.addItemOption(target, obj, rightClickSlot, var16, false, (byte) 0);
										}
									}
									
									if (takeIndex >= 0) {
										this.addItemOption(target, obj, rightClickSlot, takeIndex, true, (byte) 0);
									}
								}
								
								String[] var19 = target.optionNames;
								if (var19 != null) {
									// The widget's own options for the item, indexes 4 down to 0,
									// map to opcodes 43 down to 39. Examine (1005) is added after
									// them but is moved below them by sortEntries.
									for (int var17 = 4; var17 >= 0; --var17) {
										if (var19[var17] != null) {
											opcode = 0;
											if (var17 ==  0) {
												opcode = 39;
											}
											
											if (var17 ==  1) {
												opcode = 40;
											}
											
											if (var17 ==  2) {
												opcode = 41;
											}
											
											if (var17 ==  3) {
												opcode = 42;
											}
											
											if (var17 ==  4) {
												opcode = 43;
											}
											
											this.addEntry(var19[var17], ColorFormatter.colorTag(16748608, 663106498) + obj.name, opcode, obj.id * 114794149, rightClickSlot, target.hashSeedA * 195108551, 1918236247);
										}
									}
								}
								
								this.addEntry("Examine", ColorFormatter.colorTag(16748608, 663106498) + obj.name, 1005, obj.id * 114794149, rightClickSlot, target.hashSeedA * 195108551, -1203312437);
							}
						}
					}
					
					++rightClickSlot;
				}
			}
		}
		
		if (target.hasOutline) {
			int var7;
			if (this.targeting) {
				// A targeting verb is offered on a component only when the component's high flag
				// is set and the target flags allow widgets (bit 32).
				if (TileGrid2.isHighFlagSet(Actor2.getCachedValue(target, 16711680), (byte) 0) && (this.targetFlags * 1490798849 & 32) == 32) {
					this.addEntry(this.targetVerb, this.targetObjectName + " " + CursorChar.ARROW + " " + target.title, 58, 0, target.hashSeedB * -687847695, target.hashSeedA * 195108551, -582591935);
				}
			} else {
				// Actions 9 down to 5 use opcode 1007 and actions 4 down to 0 use opcode 57, each
				// storing the action number plus 1. Actions 0 to 4 take the component's opsHidden
				// flag as their hidden mark, which isLastEntryDefault reads.
				for (var7 = 9; var7 >= 5; --var7) {
					String var9 = this.getWidgetOptionText(target, var7, -2020773588);
					if (var9 != null) {
						this.addEntry(var9, target.title, 1007, var7 + 1, target.hashSeedB * -687847695, target.hashSeedA * 195108551, -213950472);
					}
				}
				
				String var8 = PrivacyLink.getWidgetLabel(target, (byte) 91);
				if (var8 != null) {
					this.addEntry(var8, target.title, 25, 0, target.hashSeedB * -687847695, target.hashSeedA * 195108551, 1882913712);
				}
				
				for (var7 = 4; var7 >= 0; --var7) {
					var8 = this.getWidgetOptionText(target, var7, -1742444303);
					if (var8 != null) {
						this.addEntryRaw(var8, target.title, 57, var7 + 1, target.hashSeedB * -687847695, target.hashSeedA * 195108551, false, target.opsHidden, 1890746533);
					}
				}
				
				if (GameMode.isFlagSet(Actor2.getCachedValue(target, 16711680), -2141427023)) {
					this.addEntry(Labels.continueText, "", 30, 0, target.hashSeedB * -687847695, target.hashSeedA * 195108551, 1993543284);
				}
			}
		}
		
	}
	
	/**
	 * Gives the top entry's selectable flag, or false for an empty menu. resolveClick will not
	 * open the menu on tap when this is true.
	 */
	public boolean lastEntryBlocksClick(short s) {
		return this.entryCount *  300868625 <= 0 ?  false : this.entries[this.entryCount * 300868625 - 1].selectable;
	}
	
	/**
	 * Adds the entries for one other player at tile (x, y). It stops short at 400 entries so later
	 * items still have room, and it never lists the local player's reference. The label is the
	 * name wrapped in the player's chatLines prefix and suffixes, with "level-N" and a difference
	 * colour tag, or "skill-N" when animatorSize is not 0.
	 */
	public void addPlayerOptions(ScreenSize otherPlayer, int controlDown, int x, int y, int z) {
		if (otherPlayer != Viewport.sharedWidget && 400 > this.entryCount * 300868625) {
			StringBuilder var7;
			String var6;
			if (otherPlayer.animatorSize *  855498799 == 0) {
				var7 = new StringBuilder();
				var6 = var7.append(otherPlayer.chatLines[0]).append(otherPlayer.name).append(otherPlayer.chatLines[1]).append(UsernameHistory.getDifferenceTag(otherPlayer.skill * 2143014171, Viewport.sharedWidget.skill * 2143014171, (byte) 2)).append(" ").append(CursorChar.OPEN_PAREN_SPACE).append("level-").append(otherPlayer.skill * 2143014171).append(CursorChar.CLOSE_PAREN).append(otherPlayer.chatLines[2]).toString();
			} else {
				var7 = new StringBuilder();
				var6 = var7.append(otherPlayer.chatLines[0]).append(otherPlayer.name).append(otherPlayer.chatLines[1]).append(" ").append(CursorChar.OPEN_PAREN_SPACE).append("skill-").append(otherPlayer.animatorSize *  855498799).append(CursorChar.CLOSE_PAREN).append(otherPlayer.chatLines[2]).toString();
			}
			
			String var8;
			if (1 == Client.itemSelectState * 293521281) {
				var8 = "Use";
				var7 = new StringBuilder();
				this.addEntry(var8, var7.append(Client.selectedItemName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(16777215, 663106498)).append(var6).toString(), 14, controlDown, x, y, 1885808071);
			} else if (this.targeting) {
				if (8 == (this.targetFlags * 1490798849 & 8)) {
					var8 = this.targetVerb;
					var7 = new StringBuilder();
					this.addEntry(var8, var7.append(this.targetObjectName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(16777215, 663106498)).append(var6).toString(), 15, controlDown, x, y, 1294905995);
				}
			} else {
				// Option slots 8 down to 1 are added in turn, so slot 1 ends on top. An "Attack"
				// option is dropped when the priority is TYPE_THREE. It is lowered when the
				// priority is TYPE_ONE, or TYPE_ZERO with the other player's level above ours.
				for (int var9 = 7; var9 >= 0; --var9) {
					if (this.optionTexts[var9] != null) {
						short var10 = 0;
						boolean var11 = false;
						if (this.optionTexts[var9].equalsIgnoreCase("Attack")) {
							if (PasswordSprite.TYPE_THREE == this.playerAttackPriority) {
								continue;
							}
							
							if (PasswordSprite.TYPE_ONE == this.playerAttackPriority || PasswordSprite.TYPE_ZERO == this.playerAttackPriority && otherPlayer.skill *  2143014171 > Viewport.sharedWidget.skill * 2143014171) {
								var11 = true;
							}
							
							// players on the same team get the lowered attack entry
							if (Viewport.sharedWidget.combatLevel *  -2032462313 != 0 && otherPlayer.combatLevel *  -2032462313 != 0) {
								var11 = otherPlayer.combatLevel *  -2032462313 == Viewport.sharedWidget.combatLevel *  -2032462313;
							}
						} else {
							var11 = this.optionForced[var9];
						}
						
						// adding 2000 to the opcode sinks the entry below the others
						if (var11) {
							var10 = 2000;
						}
						
						int var13 = this.slotOpcodes[var9];
						var8 = this.optionTexts[var9];
						this.addEntry(var8, ColorFormatter.colorTag(16777215, 663106498) + var6, var10 + var13, controlDown, x, y, 1545970323);
					}
				}
				
			}
			// Runs in every branch, so "Walk here" is renamed to the last player processed. That
			// is the local player when present, since its options are added last.
			this.setWalkLabel(var6, (byte) -114);
		}
	}
	
	/**
	 * Draws the name label next to the transition sprite. The label goes to the right of the
	 * sprite, or to its left when the anchor is past the middle of the surface. The fading style
	 * draws the same box and text with an alpha that drops only after the first threshold.
	 */
	public void drawTargetLabel(ActiveWidgetHolder c, int contentWidth, byte var3) {
		if (this.showTargetName && this.targetName != null) {
			StringBuilder var4 = new StringBuilder();
			String var5 = var4.append(this.targetName).append(this.targetSuffix != null && this.targetSuffix.length() > 0 ? " " + this.targetSuffix + CursorChar.COL_CLOSE_TAG : "").toString();
			int labelX = this.menuX * 460874981 + contentWidth + 8;
			int labelWidth = this.font.stringWidth(var5);
			if (this.menuX * 460874981 > c.width * 2123271805/2) {
				labelX = this.menuX * 460874981 - contentWidth - 8 - labelWidth;
			}
			
			if (!this.fading) {
				c.drawRectOutline(labelX - 5, this.menuY * 913272983 - 8, labelWidth + 10, this.font.ascent + 10, 0, 2120879481);
				c.fillRect(labelX - 4, this.menuY * 913272983 - 7, labelWidth + 8, this.font.ascent + 8, 6710886, (byte) 70);
				this.font.drawLeft(var5, labelX, this.font.ascent / 2 + this.menuY * 913272983, 16777215, 0, c);
			} else {
				int alpha = 255;
				if (this.animTick * 551867685 > this.maxRows * 551361157) {
					alpha = 255 - (this.animTick * -2015322186 - this.maxRows * 2021315830) / (this.maxRows * 1102722314);
				}
				
				c.drawFrame(labelX - 5, this.menuY * 913272983 - 8, labelWidth + 10, this.font.ascent + 10, 0, alpha, (byte) -89);
				c.fillRectAlpha(labelX - 4, this.menuY * 913272983 - 7, labelWidth + 8, this.font.ascent + 8, 6710886, alpha, 822604662);
				this.font.drawStringAlpha(var5, labelX, this.font.ascent / 2 + this.menuY * 913272983, 16777215, 0, alpha, c);
			}
			
		}
	}
	
	public void swapEntries(int i, int j, int k) {
		ComponentTemplate var4 = this.entries[i];
		this.entries[i] = this.entries[j];
		this.entries[j] = var4;
	}
	
	/**
	 * Bubble sort that moves entries with opcode above 1000 (Examine, Walk-style extras and any
	 * 2000-lowered option) below the entries under 1000. Only pairs that cross the two groups are
	 * swapped, so each group keeps its add order. An opcode of exactly 1000 is in neither group
	 * and is never moved.
	 */
	public void sortEntries(int i) {
		boolean var2 = false;
		
		while (!var2) {
			var2 = true;
			
			for (int var3 = 0; var3 < this.entryCount *  300868625 - 1; ++var3) {
				ComponentTemplate var4 = this.entries[var3];
				ComponentTemplate var5 = this.entries[var3 + 1];
				if (var4.width *  -707267225 < 1000 && var5.width *  -707267225 > 1000) {
					this.swapEntries(var3, var3 + 1, 523532993);
					var2 = false;
				}
			}
		}
		
	}
	
	/**
	 * Adds inventory option idx for an item, with opcodes 33 to 36 for options 0 to 3 and 37 for
	 * option 4. When option 4 is empty a default "drop" label with opcode 37 is used. Any other
	 * empty option adds nothing.
	 */
	public void addItemOption(Widget target, ItemDefinition def, int slot, int idx, boolean controlDown, byte b) {
		int opcode = -1;
		String name = null;
		if ((def.inventoryOptions != null) && (def.inventoryOptions[idx] != null)) {
			opcode = 37;
			if (idx == 0) {
				opcode = 33;
			} else if (idx == 1) {
				opcode = 34;
			} else if (idx == 2) {
				opcode = 35;
			} else if (idx == 3) {
				opcode = 36;
			}
			
			name = def.inventoryOptions[idx];
		} else if (idx == 4) {
			opcode = 37;
			name = Labels.drop;
		}
		
		if ((opcode != -1) && (name != null)) {
			String title = ColorFormatter.colorTag(16748608, 663106498) + def.name;
			this.addEntryRaw(name, title, opcode, 114794149 * def.id, slot, target.hashSeedA * 195108551, controlDown, false, 1352605934);
		}
		
	}
	
	/**
	 * Adds the entries for one NPC definition, skipped at 400 entries or more. An NPC with
	 * impostor ids is swapped for its current impostor. It is listed only when interactable, and
	 * when attackable only if localPlayerIndex equals the passed encryptedTileX.
	 */
	public void addNpcOptions(ActorDefinition actor, int encryptedTileX, int encryptedTileY, int shift, int l) {
		if (this.entryCount *  300868625 < 400) {
			ActorDefinition def = actor;
			if (actor.impostorIds != null) {
				def = actor.getImpostor((byte) 69);
			}
			
			if (def != null && def.interactable && (!def.attackable || Client.localPlayerIndex * -152759003 == encryptedTileX)) {
				String var9 = def.name;
				if (def.combatLevel *  -1219210243 != 0) {
					StringBuilder var10 = new StringBuilder();
					var9 = var10.append(var9).append(UsernameHistory.getDifferenceTag(def.combatLevel * -1219210243, Viewport.sharedWidget.skill * 2143014171, (byte) 2)).append(" ").append(CursorChar.OPEN_PAREN_SPACE).append("level-").append(def.combatLevel * -1219210243).append(CursorChar.CLOSE_PAREN).toString();
				}
				
				String var11;
				StringBuilder var12;
				// With examine enabled on an attackable NPC, Examine is added first, so it sits
				// lowest. The non-attack options get 2000 added, so they also sink under the
				// attack option. Otherwise Examine is added last.
				if (def.attackable && this.isExamineEnabled(-1102227021)) {
					var11 = "Examine";
					var12 = new StringBuilder();
					this.addEntry(var11, var12.append(ColorFormatter.colorTag(16776960, 663106498)).append(var9).toString(), 1003, encryptedTileX, encryptedTileY, shift, -2071707951);
				}
				
				if (1 == Client.itemSelectState * 293521281) {
					var11 = "Use";
					var12 = new StringBuilder();
					this.addEntry(var11, var12.append(Client.selectedItemName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(16776960, 663106498)).append(var9).toString(), 7, encryptedTileX, encryptedTileY, shift, -311233436);
				} else if (this.targeting) {
					if (2 == (this.targetFlags * 1490798849 & 2)) {
						var11 = this.targetVerb;
						var12 = new StringBuilder();
						this.addEntry(var11, var12.append(this.targetObjectName).append(" ").append(CursorChar.ARROW).append(" ").append(ColorFormatter.colorTag(16776960, 663106498)).append(var9).toString(), 8, encryptedTileX, encryptedTileY, shift, -1229281260);
					}
				} else {
					int var8 = 0;
					if (def.attackable && this.isExamineEnabled(-1304486783)) {
						var8 = 2000;
					}
					
					String[] validActions = def.actions;
					if (validActions != null) {
						// Non-attack actions go in first and Attack actions after them, so Attack
						// ends up higher. Both use opcodes 9 to 13 for actions 0 to 4.
						for (int var21 = 4; var21 >= 0; --var21) {
							if (validActions[var21] != null && !validActions[var21].equalsIgnoreCase("Attack")) {
								int var13 = 0;
								if (var21 ==  0) {
									var13 = var8 + 9;
								}
								
								if (var21 ==  1) {
									var13 = var8 + 10;
								}
								
								if (var21 ==  2) {
									var13 = var8 + 11;
								}
								
								if (var21 ==  3) {
									var13 = var8 + 12;
								}
								
								if (var21 ==  4) {
									var13 = var8 + 13;
								}
								
								this.addEntry(validActions[var21], ColorFormatter.colorTag(16776960, 663106498) + var9, var13, encryptedTileX, encryptedTileY, shift, 1715973362);
							}
						}
					}
					
					if (validActions != null) {
						for (int var22 = 4; var22 >= 0; --var22) {
							if (validActions[var22] != null && validActions[var22].equalsIgnoreCase("Attack")) {
								short var23 = 0;
								// Attack is not offered at priority TYPE_THREE. It is lowered at
								// TYPE_ONE, or at TYPE_ZERO when the NPC's combat level is above
								// the local value it is compared with.
								if (PasswordSprite.TYPE_THREE != this.npcAttackPriority) {
									if (PasswordSprite.TYPE_ONE == this.npcAttackPriority || PasswordSprite.TYPE_ZERO == this.npcAttackPriority && def.combatLevel * -1219210243 > Viewport.sharedWidget.skill * 2143014171) {
										var23 = 2000;
									}
									
									int var14 = 0;
									if (var22 ==  0) {
										var14 = var23 + 9;
									}
									
									if (var22 ==  1) {
										var14 = var23 + 10;
									}
									
									if (var22 ==  2) {
										var14 = var23 + 11;
									}
									
									if (var22 ==  3) {
										var14 = var23 + 12;
									}
									
									if (var22 ==  4) {
										var14 = var23 + 13;
									}
									
									this.addEntry(validActions[var22], ColorFormatter.colorTag(16776960, 663106498) + var9, var14, encryptedTileX, encryptedTileY, shift, -994868493);
								}
							}
						}
					}
					
					if (!def.attackable || !this.isExamineEnabled(-1935563371)) {
						var11 = "Examine";
						var12 = new StringBuilder();
						this.addEntry(var11, var12.append(ColorFormatter.colorTag(16776960, 663106498)).append(var9).toString(), 1003, encryptedTileX, encryptedTileY, shift, -1156712034);
					}
				}
			}
		}
	}
	
	/**
	 * Adds options for each other single-tile NPC standing at exactly the same fine position as
	 * var1, using that NPC's own index and the shared tile (var2, var3).
	 */
	public void addSameTileNpcs(Actor var1, int var2, int var3, int l) {
		int count = TermsLink.getActorCount(-2060404563);
		
		for (int i = 0; i < count; ++i) {
			Actor2 var6 = ActiveWidgetHolder.getEntryAt(PasswordSprite.lookupIndex(i, 806047370), 2126922096);
			if (var6 != null && var6 != var1 && var6.animatedModel.size * 705158761== 1 && var6.exactMoveX * -1124178931 == var1.exactMoveX *  -1124178931 && var1.exactMoveStartCycle *  1393210365 == var6.exactMoveStartCycle *  1393210365) {
				this.addNpcOptions(var6.animatedModel, PasswordSprite.lookupIndex(i, 806047370), var2, var3, -1264621535);
			}
		}
		
	}
	
	/**
	 * Empties the menu without touching the entry objects and clears outsideArea. It resets the
	 * input state before closeMenu, which only changes the state when the menu was open.
	 */
	public void closeAndClear(byte by) {
		this.entryCount = 0;
		this.outsideArea = false;
		InterfaceState.defaultFont.reset(1742737574);
		this.closeMenu(137867855);
	}
	
	/**
	 * Adds options for each other listed player at exactly the same fine position as var1. The
	 * players are taken from the CheckboxOnSprite index list and use the shared tile.
	 */
	public void addSameTilePlayers(Actor var1, int var2, int var3, int var4) {
		int count = CheckboxOnSprite.count;
		int[] indices = CheckboxOnSprite.indices;
		
		for (int var6 = 0; var6 < -923415063*count; ++var6) {
			ScreenSize var7 = Client.players[indices[var6]];
			if (var7 != null &&  var7 != var1 && var7.exactMoveX * -1124178931 == var1.exactMoveX * -1124178931 && var1.exactMoveStartCycle * 1393210365 == var7.exactMoveStartCycle * 1393210365) {
				this.addPlayerOptions(var7, indices[var6], var2, var3, 2139072344);
			}
		}
		
	}
	
	public void setMenuPosition(int x, int y, boolean fading, int v) {
		this.setHoverLabel(x, y, fading, (String) null, (String) null, -673962282);
	}
	
	/**
	 * Loads the requested sprite set from the archive. It swaps the set in and clears the request
	 * only when the load returns frames. Otherwise the request stays for drawTransition to retry.
	 */
	public void loadPendingSprites(int g) {
		if ( 247067825 * this.pendingSpriteSet >= 0) {
			SpriteFrame[] var2 = BackgroundRenderer.loadItemList(this.spriteArchive, 247067825 * this.pendingSpriteSet, 1811476938);
			if (var2 != null || 247067825*this.pendingSpriteSet < 0) {
				this.spriteFrames = var2;
				this.pendingSpriteSet = 826813359;
			}
		}
		
	}
	
	public void setExamineEnabled(boolean enabled, int g) {
		this.examineEnabled = enabled;
	}
	
	public boolean isExamineEnabled(int i) {
		boolean examine = this.examineEnabled;
		return examine;
	}
	
	public void setNpcAttackPriority(PasswordSprite npcAtkPrior, int g) {
		this.npcAttackPriority = npcAtkPrior;
	}
	
	/**
	 * Queues sprite set d and the fade style, then tries the load straight away.
	 */
	public void beginFade(int d, boolean fading, int g) {
		this.pendingSpriteSet = -826813359*d;
		this.fading = fading;
		this.loadPendingSprites(R.attr.initialActivityCount);
	}
	
	public void setShowTargetName(boolean showTargetName, int g) {
		this.showTargetName = showTargetName;
	}
	
	public void setSuppressBlock(boolean suppressBlock, int h) {
		this.suppressBlock = suppressBlock;
	}
	
	public void closeMenu(int b) {
		if (this.isMenuOpen) {
			this.isMenuOpen = false;
			InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 1544229886);
		}
		
	}
	
	public void setPlayerAttackPriority(PasswordSprite prior, byte b) {
		this.playerAttackPriority = prior;
	}
	
	public void setDefaultEnabled(boolean enabled, int g) {
		this.defaultEnabled = enabled;
	}
	
	/**
	 * Default mode is ready when suppressBlock is set or key code 81 is held.
	 */
	public boolean isDefaultReady(int i) {
		boolean result = this.suppressBlock || InterfaceState.defaultFont.isKeyDown(81, (byte) 33);
		return result;
	}
	
	public boolean isOpen(int i) {
		boolean open = this.isMenuOpen;
		return open;
	}
	
	public boolean isSuppressBlock(short s) {
		boolean suppress = this.suppressBlock;
		return suppress;
	}
	
	/**
	 * Formats an amount with a colour tag. Below 100000 it shows the full yellow number. Below
	 * 10000000 it shows white thousands, for example 1234567 gives "1234K". Anything higher shows
	 * green millions, for example 25000000 gives "25M". The division rounds down.
	 */
	public static String formatColoredCount(int number, int v) {
		return number < 100000 ? "<col=ffff00>" + number + "</col>" : (number < 10000000 ? "<col=ffffff>" + number / 1000 + "K</col>" : "<col=00ff80>" + number / 1000000 + "M</col>");
	}
	
	public static void removeCachedEntry(int key, int alpha, int j) {
		// The lookup key puts key in the upper bits and alpha in the low 16 bits. For example, key
		// 3 and alpha 5 give 196613. A node found in sentNodes is queued onto waiting.
		long cacheKey = (key << 16) + alpha;
		ScaledBlitter var4 = (ScaledBlitter) ConnectionQueue.sentNodes.find(cacheKey);
		if (var4 != null) {
			ConnectionQueue.waiting.addLast(var4);
		}
	}
}
