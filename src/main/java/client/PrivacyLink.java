package client;

/**
 * The footer's "Privacy Policy" area, the region file ids of the map being loaded, the target
 * verb of a widget that can be used on something (a spell's "Cast"), and the count of entity
 * tags under the pointer.
 */
public class PrivacyLink {

	public static Rectangle bounds;
	/** The file id of each region's terrain in the map archive, -1 for none. */
	public static int[] regionFileIds;

	PrivacyLink() {
	}

	/**
	 * The verb a targeting widget shows (its examine text on a widget of sub type 2), or null when
	 * the widget targets nothing or the verb is blank.
	 */
	public static String getWidgetLabel(Widget widget, byte dummy) {
		if (ColorUtils.extractBits(Actor2.getCachedValue(widget, 16711680), (short) 0) == 0) {
			return null;
		}
		String verb = widget.examine;
		return verb == null || verb.trim().length() == 0 ? null : verb;
	}

	/** The verb shown while the widget's target is being chosen; see getWidgetLabel. */
	public static String describe(Widget widget, byte dummy) {
		return getWidgetLabel(widget, dummy);
	}

	/** The same verb, for the key-bound target option. */
	public static String getWidgetText(Widget widget, byte dummy) {
		return getWidgetLabel(widget, dummy);
	}

	/** The number of entity tags collected under the pointer (ConfigTable.entries). */
	public static int getActionCount(byte dummy) {
		return ConfigTable.pendingLongCount * 640334127;
	}
}
