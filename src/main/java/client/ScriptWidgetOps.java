/*
 * Runs one block of script opcodes against shared client state: area, zoom, camera, destination,
 * highlight, icon and layer operations on the object returned by BannerAd.getSharedStorage, plus a
 * few reads of widget data and the texture cache. Integer arguments are taken from
 * WorldRenderer.sceneFlags at the position kept in WorldRenderer.sceneCount, and results go back
 * onto that same array. String results go to WorldRenderer.sceneTexts at the position kept in
 * ColorFormatter.stringStackSize. Coordinates travel on the stack as single packed ints: they are
 * unpacked with the WorldPoint constructor and packed again with packed(). When a lookup misses,
 * the opcode pushes a placeholder (-1, 0 or an empty string) in place of the real value.
 */
package client;

import com.battlescape.oldscape.android.R;

public class ScriptWidgetOps {
	public static Sprite scriptEnvironment;
	public static BitInput widgetTable;

	ScriptWidgetOps() { }

	// Runs one script opcode: pops its arguments from the script stacks, pushes results, returns 2 if the opcode is not handled here.
	public static int executeWidgetOp(final int opcode, final ScriptContext script, final boolean isar, final int acc) {
		if (opcode == 6600) {
			final int tile = ParamDefinition.sharedIndexA;
			// The product is shifted right by 7 before the scaled base is added, so a product of
			// 1280 contributes 10. The y line below works the same way.
			final int x = ((Viewport.sharedWidget.exactMoveX * -1124178931) >> 7) + (Settings.baseX * 1350367659);
			final int y = ((Viewport.sharedWidget.exactMoveStartCycle * 1393210365) >> 7) + (CollisionMasks.baseY * -650885325);
			// The selection uses a tile value read from shared state plus the computed x and y.
			// Nothing is popped or pushed, so the stack is left unchanged.
			BannerAd.getSharedStorage(771005135).selectAreaAt(344092479 * tile, x, y, true, 891444189);
			return 1;
		} else if (opcode == 6601) {
			final int areaid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			// Starts as the empty string so the string stack still gains exactly one entry when
			// the area id is not found.
			String name = "";
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaById(areaid, 941228422);
			if (f != null) {
				name = f.getDescription(693502598);
			}
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = name;
			return 1;
		} else if (opcode == 6602) {
			final int areaid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			BannerAd.getSharedStorage(771005135).selectAreaById(areaid, 462291635);
			return 1;
		} else if (opcode == 6603) {
			// Takes no arguments and pushes the current zoom level.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135).getZoomLevel(2140139805);
			return 1;
		} else if (opcode == 6604) {
			// The popped value is passed straight through as the zoom target, with no range check
			// in this method.
			final int percent = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			BannerAd.getSharedStorage(771005135).setTargetZoom(percent, -957635285);
			return 1;
		} else if (opcode == 6605) {
			// The boolean is pushed as 1 or 0, because the stack holds only ints.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135).isReady(218696879) ? 1 : 0;
			return 1;
		} else if (opcode == 6606) {
			// The popped int is a packed coordinate. Only its x and y are used here, while 6608
			// and 6609 also pass the plane.
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			BannerAd.getSharedStorage(771005135).setDestination(p.x * -176141701, p.y * 2097751853, 2036721614);
			return 1;
		} else if (opcode == 6607) {
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			BannerAd.getSharedStorage(771005135).moveCameraTo(p.x * -176141701, p.y * 2097751853, 1146804431);
			return 1;
		} else if (opcode == 6608) {
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			BannerAd.getSharedStorage(771005135).setDestinationFromArea(p.plane * 340496925, p.x * -176141701,
					p.y * 2097751853, 126603207);
			return 1;
		} else if (opcode == 6609) {
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			BannerAd.getSharedStorage(771005135).moveCameraFromArea(p.plane * 340496925, p.x * -176141701,
					p.y * 2097751853, (byte) 0);
			return 1;
		} else if (opcode == 6610) {
			// X is pushed before y, so a script that pops the results one at a time gets y first.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135)
					.getCameraXPixels(-1985193227);
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135)
					.getCameraYPixels(1253315416);
			return 1;
		} else if (opcode == 6611) {
			final int areaid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaById(areaid, 941228422);
			if (f == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			} else {
				// The area's sprite is returned as a packed int. A missing area pushes 0 in its
				// place.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.copySprite((byte)40)
						.packed((byte)35);
			}
			return 1;
		} else if (opcode == 6612) {
			final int areaid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaById(areaid, 941228422);
			if (f == null) {
				// Both placeholders are pushed so that the result count matches the found case.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			} else {
				// Size in units is the inclusive chunk span times 64. For example, min chunk 48
				// and max chunk 50 give (50 - 48 + 1) * 64 = 192. Width is pushed before height.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (f.getMaxChunkX(-1207263830)
						- f.getMinChunkX((byte)-118) + 1) * 64;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (f.getMaxChunkY(535230619)
						- f.getMinChunkY(-1536494116) + 1) * 64;
			}
			return 1;
		} else if (opcode == 6613) {
			final int areaid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaById(areaid, 941228422);
			if (f == null) {
				// Four zeros keep the same result count as the four bounds pushed when the area
				// exists.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			} else {
				// Lower bounds are the first unit of the min chunk. Upper bounds are the last unit
				// of the max chunk, so max chunk 50 gives 50 * 64 + 64 - 1 = 3263.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.getMinChunkX((byte)-85) * 64;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.getMinChunkY(149674792) * 64;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.getMaxChunkX(-1207263830) * 64 + 64
						- 1;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.getMaxChunkY(535230619) * 64 + 64
						- 1;
			}
			return 1;
		} else if (opcode == 6614) {
			final int areaid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaById(areaid, 941228422);
			if (f == null) {
				// -1 marks a missing area, since a real weight is pushed otherwise.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.getWeight((byte)33);
			}
			return 1;
		} else if (opcode == 6615) {
			// Takes no arguments and pushes two values, x then y, or -1 twice when there is no
			// centre.
			final WorldPoint p = BannerAd.getSharedStorage(771005135).getCenterCoord(-2120602022);
			if (p == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = p.x * -176141701;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = p.y * 2097751853;
			}
			return 1;
		} else if (opcode == 6616) {
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135)
					.getActiveAreaId((byte)113);
			return 1;
		} else if (opcode == 6617) {
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			// Works on the currently active area rather than on one looked up by id, so the popped
			// coordinate is the only argument.
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).getActiveArea((byte)49);
			if (f == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				// The plane, x and y come from the popped packed point. When an array is returned,
				// at least its first two entries are pushed, so it must hold at least two values.
				final int[] l = f.getEffectColors(340496925 * p.plane, -176141701 * p.x, 2097751853 * p.y, -1101740764);
				if (l == null) {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				} else {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = l[0];
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = l[1];
				}
			}
			return 1;
		} else if (opcode == 6618) {
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).getActiveArea((byte)59);
			if (f == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				// The point is looked up by x and y only, and the plane is not passed.
				final WorldPoint res = f.findSpriteAt(p.x * -176141701, p.y * 2097751853, (byte)0);
				if (res == null) {
					// In this branch a single value is pushed, either -1 or the packed point of
					// the match.
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				} else {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = res.packed((byte)-45);
				}
			}
			return 1;
		} else if (opcode == 6619) {
			WorldRenderer.sceneCount += 2126671026;
			final int width = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			// The second popped value is a packed coordinate. The first one, named width, is
			// passed through unchanged.
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]);
			// This call and the one in 6620 are identical apart from the boolean flag, false here
			// and true there.
			SceneRenderer.updateMinimapPosition(width, p, false, (byte)1);
			return 1;
		} else if (opcode == 6620) {
			WorldRenderer.sceneCount += 2126671026;
			final int width = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]);
			SceneRenderer.updateMinimapPosition(width, p, true, (byte)1);
			return 1;
		} else if (opcode == 6621) {
			WorldRenderer.sceneCount += 2126671026;
			final int width = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]);
			// Here the first of the two arguments is used as an area id.
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaById(width, 941228422);
			if (f == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
				return 1;
			} else {
				// Pushes 1 when the area reports that it covers the popped plane, x and y, and 0
				// otherwise. A missing area also gives 0.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.isCoveredBy(340496925 * p.plane, -176141701 * p.x, 2097751853 * p.y,
						-1342351112) ? 1 : 0;
				return 1;
			}
		} else if (opcode == 6622) {
			// Pushes the tile width and then the tile height, taking no arguments.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135).getTileWidth(1397606703);
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BannerAd.getSharedStorage(771005135)
					.getTileHeight(1953160182);
			return 1;
		} else if (opcode == 6623) {
			final WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			// Finds the area at a point, not by id, and pushes its priority or -1.
			final LoginFrameRenderer f = BannerAd.getSharedStorage(771005135).findAreaAt(340496925 * p.plane, -176141701 * p.x, 2097751853 * p.y, -445008656);
			if (f == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = f.getPriority(-551125596);
			}
			return 1;
		} else if (opcode == 6624) {
			// Sets a limit from one popped int. Opcode 6625 undoes it with no arguments.
			BannerAd.getSharedStorage(771005135).setPulseLimit(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)], 2136866494);
			return 1;
		} else if (opcode == 6625) {
			BannerAd.getSharedStorage(771005135).resetPulseLimit(914681885);
			return 1;
		} else if (opcode == 6626) {
			// Sets a rate from one popped int. Opcode 6627 undoes it with no arguments.
			BannerAd.getSharedStorage(771005135).setPulseRate(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)],
					-888182016);
			return 1;
		} else if (opcode == 6627) {
			BannerAd.getSharedStorage(771005135).resetPulseRate(R.attr.gapBetweenBars);
			return 1;
		} else if (opcode == 6628) {
			// Only an argument of exactly 1 turns the setting on. Any other value, including 2 or
			// -1, turns it off.
			final boolean onoff = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			BannerAd.getSharedStorage(771005135).setHoldHighlight(onoff, 702293645);
			return 1;
		} else if (opcode == 6629) {
			final int iconid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			// Highlights one icon id. Opcode 6630 highlights by category, and 6631 clears either
			// kind of highlight.
			BannerAd.getSharedStorage(771005135).highlightIcon(iconid, -1050385577);
			return 1;
		} else if (opcode == 6630) {
			final int catid = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			BannerAd.getSharedStorage(771005135).highlightCategory(catid, 1321421451);
			return 1;
		} else if (opcode == 6631) {
			BannerAd.getSharedStorage(771005135).clearHighlight(-772257856);
			return 1;
		} else if (opcode == 6632) {
			final boolean onoff = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			// Uses the same rule of exactly 1 as 6628 to decide the flag.
			BannerAd.getSharedStorage(771005135).setInteractionDisabled(onoff, (byte)53);
			return 1;
		} else if (opcode == 6633) {
			WorldRenderer.sceneCount += 2126671026;
			final int id = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			// The flag is true only when the second argument equals 1. The first argument is the
			// icon id.
			final boolean flag = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] == 1;
			BannerAd.getSharedStorage(771005135).toggleHiddenIcon(id, flag, 567682241);
			return 1;
		} else if (opcode == 6634) {
			WorldRenderer.sceneCount += 2126671026;
			final int id = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			final boolean flag = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] == 1;
			// Mirrors 6633 but acts on a layer id instead of an icon id.
			BannerAd.getSharedStorage(771005135).toggleHiddenLayer(id, flag, 1622018414);
			return 1;
		} else if (opcode == 6635) {
			// The three query opcodes that follow each push 1 for true and 0 for false. This one
			// takes no arguments, while 6636 and 6637 each pop one id.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (BannerAd.getSharedStorage(771005135)
					.isInteractionEnabled(1745987433) ? 1 : 0);
			return 1;
		} else if (opcode == 6636) {
			final int id = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (BannerAd.getSharedStorage(771005135)
					.isIconVisible(id, 147686168) ? 1 : 0);
			return 1;
		} else if (opcode == 6637) {
			final int id = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (BannerAd.getSharedStorage(771005135)
					.isLayerHidden(id, (byte)16) ? 1 : 0);
			return 1;
		} else if (opcode == 6638) {
			WorldRenderer.sceneCount += 2126671026;
			final int layer = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			WorldPoint p = new WorldPoint(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]);
			// The popped point is replaced by the result of the search, so p refers to the found
			// coordinate from here on.
			p = BannerAd.getSharedStorage(771005135).findNearestIconCoord(layer, p, -1735545297);
			if (p == null) {
				// -1 means no icon was found for the layer near the given point.
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = p.packed((byte)76);
			}
			return 1;
		} else if (opcode == 6639) {
			// Takes no arguments and pushes two values, the widget id and then the packed end
			// point, or -1 twice.
			final InterfaceState is = BannerAd.getSharedStorage(771005135).findNextIcon(-1452444205);
			if (is == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = is.getWidgetId((byte)44);
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = is.endPoint.packed((byte)33);
			}
			return 1;
		} else if (opcode == 6640) {
			// Same output shape as 6639, but the entry comes from nextIconEntry instead of
			// findNextIcon.
			final InterfaceState is = BannerAd.getSharedStorage(771005135).nextIconEntry(-717289646);
			if (is == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = is.getWidgetId((byte)-93);
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = is.endPoint.packed((byte)-36);
			}
			return 1;
		} else if (opcode == 6693) {
			final int width = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			// The popped value is used as a widget id for ScreenLayout.getWidget.
			final InterfaceData data = ScreenLayout.getWidget(width, R.attr.textAppearanceHeadline2);
			// A widget with no text pushes an empty string, so the string stack always gains one
			// entry.
			if (data.text == null) {
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
			} else {
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = data.text;
			}
			return 1;
		} else if (opcode == 6694) {
			final int width = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final InterfaceData data = ScreenLayout.getWidget(width, R.attr.textAppearanceHeadline2);
			// Pushes the widget's font type id after scaling it.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = data.fontTypeId * -1647045683;
			return 1;
		} else if (opcode == 6695) {
			final int width = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final InterfaceData data = ScreenLayout.getWidget(width, R.attr.textAppearanceHeadline2);
			// -1 is pushed when the widget lookup returns null, and the same pattern is used in
			// 6696.
			if (data == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = data.layerId * -611058355;
			}
			return 1;
		} else if (opcode == 6696) {
			final int width = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			final InterfaceData data = ScreenLayout.getWidget(width, R.attr.textAppearanceHeadline2);
			if (data == null) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = data.scrollY * 889111903;
			}
			return 1;
		} else if (opcode == 6697) {
			// Takes no arguments and pushes a value read from the shared texture cache.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = TextureCacheHolder.textureCache.index * 560095175;
			return 1;
		} else if (opcode == 6698) {
			// Pushes the cache's first stored position as a packed int. Opcode 6699 does the same
			// for the second position.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = TextureCacheHolder.textureCache.positionA
					.packed((byte)41);
			return 1;
		} else if (opcode == 6699) {
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = TextureCacheHolder.textureCache.positionB
					.packed((byte)-71);
			return 1;
		}

		// This line is reached only for opcodes outside the values tested above, because every
		// handled branch returns 1.
		return 2;
	}
}
