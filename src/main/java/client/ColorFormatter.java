/*
 * Defines three fixed alignment instances ranked by index, plus static utilities: hex colour tags,
 * sprite loading by group and file name, a colour blend that works on channel pairs, and the
 * opening and closing of sub-interfaces through Client.hookCache. Opening first closes whatever
 * was open in the parent. Both opening and closing go through processHook, so the hook is always
 * unlinked and its group's widgets are released when requested.
 */
package client;

/**
 * A widget's horizontal alignment (three shared instances), and the static helpers that build
 * colour tags, load named sprite groups, blend palette colours and open and close sub-interfaces. It also
 * holds the depth of the client-script interpreter's string stack (WorldRenderer.sceneTexts).
 */
public class ColorFormatter implements Ranked {

	/**
	 * Mode 1 places a sprite from the anchor, mode 2 centres it, any other mode ends it there.
	 * The second value is the id the data names the alignment by (getRank), as DragHandler does
	 * for the vertical one.
	 */
	public static final ColorFormatter primary = new ColorFormatter(1, 0);

	public static final ColorFormatter secondary = new ColorFormatter(0, 1);

	public static final ColorFormatter tertiary = new ColorFormatter(2, 2);

	/**
	 * Depth of the interpreter's string stack, stored scaled: the depth is stringStackSize *
	 * -922570605, a push adds -2049053285 and a pop adds 2049053285.
	 */
	public static int stringStackSize = 0;

	/** Read as alignment * 231778803. */
	public int alignment;

	public int index;

	ColorFormatter(int alignment, int index) {
		this.alignment = alignment * -859039941;
		this.index = index;
	}

	@Override
	public int getRank(int dummy) {
		return this.index;
	}

	/**
	 * The opening colour tag for an RGB value, e.g. 16776960 gives "<col=ffff00>". The closing
	 * tag is CursorChar.COL_CLOSE_TAG.
	 */
	public static String colorTag(int rgb, int dummy) {
		// toHexString drops leading zeros, e.g. 255 gives "<col=ff>".
		return "<col=" + Integer.toHexString(rgb) + ">";
	}

	/**
	 * Loads the sprites of the file named fileName in the group named groupName; null when the
	 * archive has no such group and file.
	 */
	public static Sprite[] loadSprites(Archive2 archive, String groupName, String fileName, int dummy) {
		// Both names are resolved to ids first, and the sprite decoding works on those ids.
		int groupId = archive.getGroupId(groupName, 1989558161);
		int fileId = archive.getFileId(groupId, fileName, -226747520);
		return SoftwareRenderer.loadSpriteFrames(archive, groupId, fileId, (byte) 0);
	}

	/**
	 * Mixes two RGB colours channel by channel: weight 0 gives from, 256 gives to, 128 the mean.
	 */
	public static int blendColor(int from, int to, int weight, byte dummy) {
		int keep = 256 - weight;
		// Red and blue are mixed in one product through mask 0xff00ff and green in another through
		// 0xff00; each sum is 8 bits too high, is masked, and the total is shifted down 8. E.g.
		// from 0xff0000 and to 0x0000ff at weight 128 give 0x7f007f.
		return ((from & 0xff00ff) * keep + (to & 0xff00ff) * weight & 0xff00ff00)
				+ ((from & 0xff00) * keep + (to & 0xff00) * weight & 0xff0000) >> 8;
	}

	/**
	 * Closes an open sub-interface: the hook is unlinked from the open-interface table, and with
	 * unload set the widgets of its interface group are released as well.
	 */
	public static void processHook(Hook hook, boolean unload, int dummy) {
		int group = hook.id * -1461337445;
		// The hook is unlinked whether or not unload is set, so it always leaves the table.
		hook.unlink();
		if (unload) {
			InputUtils.releaseCachedFrames(group, -1);
		}
	}

	/**
	 * Opens interface group as a sub-interface of the widget parentUid (the server's IF_OPENSUB):
	 * one that was open there is closed, the group is loaded, laid out in the parent, its model
	 * animations restart and its load listeners run; the parent is redrawn.
	 */
	public static void openHook(int parentUid, int group, int type, int dummy) {
		Hook open = (Hook) Client.hookCache.get(parentUid);
		if (open != null) {
			// A hook already under the parent is closed first; its group is unloaded only when it
			// differs from the one being opened, so reopening the same group keeps its loaded
			// widgets.
			processHook(open, open.id * -1461337445 != group, 0);
		}
		Hook hook = new Hook();
		// The group and the type are stored scaled; processHook reads id back times -1461337445.
		hook.id = group * -1459924077;
		hook.state = type * 1611045327;
		// Any hook under parentUid was unlinked above, so the new hook is the only one keyed
		// there.
		Client.hookCache.insertNode(hook, parentUid);
		InputQueue.loadCacheEntries(group, 0);
		Widget parent = ScaledBlitter2.getDefinition(parentUid, 0);
		if (parent != null) {
			// The high 16 bits of the uid give the parent's group, e.g. uid 0x00A10005 gives group
			// 161.
			HeaderSprite.drawLocObjects(Widget.instanceCache[parentUid >>> 16], parent, false, 0);
			TileRouting.flagWidget(parent, 0);
		}
		BackgroundRenderer.clearWidgetTimers(group, 0);
		AbstractRasterizer.fireCallbacks(group, (byte) 0);
	}

	/**
	 * Closes the sub-interface open in the widget parentUid, if any (the server's IF_CLOSESUB).
	 */
	public static void closeHook(int parentUid, int dummy) {
		Hook hook = (Hook) Client.hookCache.get(parentUid);
		if (hook != null) {
			// Closing always unloads the group, unlike the replacement of a different group in
			// openHook.
			processHook(hook, true, 0);
			// Only the parent is flagged for redraw; when the parent widget is missing, nothing
			// more happens.
			Widget parent = ScaledBlitter2.getDefinition(parentUid, 0);
			if (parent != null) {
				TileRouting.flagWidget(parent, 0);
			}
		}
	}
}
