/*
 * Comparator base that passes comparisons on to a chained next comparator, alongside unrelated
 * static helpers.
 */
package client;

import java.util.Comparator;

public abstract class ComparatorChain implements Comparator {

	public static long timestamp;
	public static Widget sharedResource;
	/** The font of overhead chat text. */
	public static Font sharedBuffer;
	public Comparator nextComparator;

	protected ComparatorChain() {
	}

	public int compareNodes(SortKey o1, SortKey o2, int dummy) {
		// With no next comparator every pair compares equal.
		return this.nextComparator == null?0:this.nextComparator.compare(o1, o2);
	}

	public void appendComparator(Comparator comparator, byte dummy) {
		// Appends at the chain's end; if the last link is a plain Comparator and not a chain, the
		// new one is not added.
		if(this.nextComparator == null) {
			this.nextComparator = comparator;
		} else if(this.nextComparator instanceof ComparatorChain) {
			((ComparatorChain)this.nextComparator).appendComparator(comparator, (byte) -111);
		}

	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	public static void warnSelfIgnore(int dummy) {
		Category.showMessage("You can't add yourself to your own ignore list", (byte)36);
	}

	public static short packGridCoords(int index, int dummy) {
		// The index becomes one-based, then index/16 goes in the high byte and index%16 in the low
		// bits: 37 gives 38, so 2 << 8 | 6 = 518.
		index += 1;
		return (short)(index / 16 << 8 | index % 16);
	}

	public static void drawYellowText(String text, int x, int y, int dummy) {
		ActiveWidgetHolder.drawTextOverlay(text, x, y, 16776960, -145512610);
	}
}
