/*
 * Unrelated static parts share this class. normalize trims and folds a name one character at a
 * time through isSpace and returns null early on any rejected character. handleInput reads and
 * resets the login mouse state once per call, tests areas in a fixed order (Cancel, headers, page
 * arrows, world cells) and acts on the first hit. handleWidget keeps animatedCycle between calls
 * and passes the elapsed cycles to animateWidgets, which walks layers recursively and lets
 * animateModel advance each model's frame.
 */
package client;

/**
 * The world-map geography store (archive 18), the name key rule of the social lists, the
 * login screen's frame under its alternate input and the model animations of an interface.
 */
public class KeyState {

	public static BitInput geographyStore;

	KeyState() {
	}

	/**
	 * The key a name is compared by: the ends trimmed of space-like characters (the ones of
	 * TileGeometry.allowedCharsA), every inner run of them made one '_', letters in lower case.
	 * Null for a null or empty name, or one holding a character LoginDrawer.isValidNameChar
	 * refuses.
	 */
	public static String normalize(String name, EnumType type, byte dummy) {
		if (name == null) {
			return null;
		}
		int start = 0;
		int end = name.length();
		while (start < end && isSpace(name.charAt(start))) {
			++start;
		}
		// end never passes start, so a name made only of space-like characters ends with start ==
		// end and gives null.
		while (end > start && isSpace(name.charAt(end - 1))) {
			--end;
		}
		if (start == end) {
			return null;
		}
		StringBuilder builder = new StringBuilder(end - start);
		// Inner runs only set this flag; the '_' is written when the next kept character arrives,
		// so a run of any length gives one '_'. Example, with ' ' among the space-like characters
		// and the letters accepted: "  Foo   Bar " gives "foo_bar".
		boolean space = false;
		for (int i = start; i < end; ++i) {
			char c = name.charAt(i);
			if (isSpace(c)) {
				space = true;
				continue;
			}
			if (!LoginDrawer.isValidNameChar(c, 0)) {
				return null;
			}
			if (space) {
				builder.append('_');
				space = false;
			}
			builder.append(Character.toLowerCase(c));
		}
		return builder.toString();
	}

	/**
	 * The login screen's frame while the world list (LoginState.alternateInput) is open, as
	 * LoginDrawer.drawWorldSelect lays it out: escape or Cancel closes it (the screen it was opened
	 * from shows again), a column header's first arrow sorts the list by that column ascending, the
	 * second descending (keys 0 world, 1 players, 2 list position, 3 type), the page arrows move
	 * the list by one column, and a tap on a world that is neither OFF nor FULL makes it the
	 * current world and closes the list. The arrows lie over the next page's cells, so they are
	 * tested first.
	 */
	public static void handleInput(GameEngine engine, ActiveWidgetHolder widgetHolder, byte dummy) {
		// As in InputState.handleLoginClick, the enter flag of the login listener is escape.
		boolean escape = LoginState.mouse.enter;
		boolean click = LoginState.mouse.click_consumed;
		int mouseX = LoginState.mouse.mouse_x * 245623637;
		int mouseY = LoginState.mouse.mouse_y * -1860114581;
		// The values are copied before the reset, so the rest of the call works from this
		// snapshot.
		LoginState.mouse.reset(326800337);
		int left = LoginState.baseX * 153197531;
		// && binds before ||, so escape alone closes the list, while a click closes it only inside
		// the 50 by 16 Cancel area.
		if (escape || click && mouseX >= left + 708 && mouseX < left + 758 && mouseY >= 4 && mouseY < 20) {
			LoginState.alternateInput = false;
			return;
		}
		if (!click) {
			return;
		}
		if (mouseY >= 4 && mouseY < 19) {
			int[] columns = {280, 390, 500, 610};
			for (int key = 0; key < 4; ++key) {
				int x = left + columns[key];
				// Each header has two 15-pixel halves. Example: a click at left + 395 hits key 1
				// (x = left + 390) and, being below x + 15, passes 1.
				if (mouseX >= x && mouseX < x + 30) {
					SideIconsSprite.promoteEntry(key, mouseX < x + 15 ? 1 : 0, (byte) 0);
					return;
				}
			}
		}
		SceneUtils2 layout = TintBlitter.getGridLayout(0);
		int height = Viewport.sharedIndex * -2090970959;
		Sprite arrow = SpriteDecoder.defaultCardStyle;
		// The back arrow works only while scrollOffset is above 0, and each click takes one step
		// off it.
		if (arrow != null && LoginState.scrollOffset * -879790659 > 0) {
			int x = layout.marginX * -2079447945 + left - arrow.width - layout.spacingX * 1534526970;
			int y = height / 2 - arrow.height / 2;
			if (mouseX >= x && mouseX < x + arrow.width && mouseY >= y && mouseY < y + arrow.height) {
				LoginState.scrollOffset -= -632590955;
				return;
			}
		}
		arrow = Clock.sprite;
		if (arrow != null && LoginState.scrollOffset * -879790659 < LoginState.pageCount * 898386281) {
			int x = layout.rightEdge * 1149129397 + layout.spacingX * 1534526970 + left;
			int y = height / 2 - arrow.height / 2;
			if (mouseX >= x && mouseX < x + arrow.width && mouseY >= y && mouseY < y + arrow.height) {
				LoginState.scrollOffset += -632590955;
				return;
			}
		}
		int index = InterfaceState.findHoveredCell(0);
		// A negative index (no cell) is ignored, and the upper bound keeps PacketBuffer2.children
		// from being read beyond it.
		if (index >= 0 && index < (LoginState.scrollOffset * -879790659 + layout.columns * 1112513343) * layout.rows * -1281674383) {
			PacketBuffer2 world = PacketBuffer2.children[index];
			int players = world.parentId * -2101040623;
			if (players != -1 && players <= 1980) {
				PlayerRank.applyServerSettings(world, (byte) 0);
				LoginState.alternateInput = false;
			}
		}
	}

	/** The client cycle of the last handleWidget pass, -1 before the first. */
	public static int animatedCycle = -1;

	/**
	 * Advances the model animations of an interface before it is drawn (Client's game frame hands
	 * the root group over with parent -1). Every model widget (type 6) under parentId, and under
	 * its layers (type 0, their own widgets and their children), steps the animation Client draws
	 * it with (tintF while it is active, tintE otherwise) on by the client cycles since the last
	 * pass, as SequenceRenderable steps its frames: past the last frame it steps back frameCount
	 * frames to loop, and a sequence that plays once starts again. A widget whose frame changed
	 * is flagged for a redraw (TileRouting.flagWidget).
	 */
	public static void handleWidget(Widget[] widgets, int parentId, int dummy) {
		int cycle = Client.cycle * 1582754953;
		// The first call only records the cycle. Example: a last pass at 100 and a cycle of 103
		// give 3. A second call in the same cycle gives 0 and animates nothing.
		int elapsed = animatedCycle < 0 ? 0 : cycle - animatedCycle;
		// This is stored even when widgets is null, so cycles that pass while nothing is animated
		// are not caught up later.
		animatedCycle = cycle;
		if (widgets != null && elapsed > 0) {
			animateWidgets(widgets, parentId, elapsed);
		}
	}

	private static void animateWidgets(Widget[] widgets, int parentId, int elapsed) {
		for (int i = 0; i < widgets.length; ++i) {
			Widget widget = widgets[i];
			if (widget == null || widget.posOffset * -287755505 != parentId) {
				continue;
			}
			if (widget.type * 326800337 == 0) {
				int id = widget.hashSeedA * 195108551;
				// Skipping id == parentId keeps a layer that names itself from recursing without
				// end.
				if (id != parentId) {
					animateWidgets(widgets, id, elapsed);
				}
				if (widget.children != null) {
					animateWidgets(widget.children, id, elapsed);
				}
			} else if (widget.type * 326800337 == 6) {
				int animation = class25.method459(widget, -1683734238) ? widget.tintF * -1960132345 : widget.tintE * 452385419;
				if (animation != -1) {
					animateModel(widget, RenderWorker.getSequence(animation, 2024681390), elapsed);
				}
			}
		}
	}

	private static void animateModel(Widget widget, Blitter sequence, int elapsed) {
		if (sequence == null || sequence.isMayaAnim() || sequence.frameLengths == null || sequence.frameIds == null || sequence.frameIds.length == 0) {
			return;
		}
		int frame = widget.animationFrame * -124269603;
		// A stored frame outside the sequence restarts at 0.
		if (frame < 0 || frame >= sequence.frameIds.length) {
			frame = 0;
		}
		int start = frame;
		int remaining = widget.animationCycle + elapsed;
		// As in SequenceRenderable, catching up is capped at 100 cycles.
		if (remaining > 100) {
			remaining = 100;
		}
		// A sequence of frames that all last 0 cycles would never use the time up: the steps are
		// capped.
		for (int steps = 0; remaining > sequence.frameLengths[frame] && steps < 100 * sequence.frameIds.length; ++steps) {
			// Example: lengths {4, 4, 4}, frame 0, animationCycle 2, elapsed 7. The remaining 9
			// cycles pass frame 0 (5 left) and frame 1 (1 left) and stop on frame 2, keeping 1
			// cycle for the next pass.
			remaining -= sequence.frameLengths[frame];
			++frame;
			if (frame >= sequence.frameIds.length) {
				// With frameCount 3 on three frames this goes back to frame 0, and with 1 it
				// repeats the last frame. Any result outside the array restarts at 0.
				frame -= sequence.frameCount;
				if (frame < 0 || frame >= sequence.frameIds.length) {
					frame = 0;
				}
			}
		}
		widget.animationCycle = remaining;
		widget.animationFrame = frame * -941890443;
		if (frame != start) {
			TileRouting.flagWidget(widget, 0);
		}
	}

	private static boolean isSpace(char c) {
		for (char s : TileGeometry.allowedCharsA) {
			if (c == s) {
				return true;
			}
		}
		return false;
	}
}
