/*
 * Reads one bit from a widget's packed flag word with a shift and a mask.
 */
package client;

/**
 * A bit of a widget's flags (Actor2.getCachedValue(widget, 16711680)).
 */
public class WidgetFlags {

	WidgetFlags() {
	}

	/**
	 * Bit 31: the items of an inventory widget offer "Use". Of the four inventory flags decoded
	 * into bits 28 to 31, bit 28 is ConfigEntry.isFlagSet, bit 29 InputState.isBit29Set and bit 30
	 * PlayerManager.isEnabled (the item's own options).
	 */
	public static boolean hasDefault(int flags, int dummy) {
		// The >> 31 fills with the sign bit, and the & 1 still leaves exactly 0 or 1.
		return (flags >> 31 & 1) != 0;
	}
}
