/*
 * List of up to 400 Fonts name entries, filled from a buffer by readLinks, plus static helpers.
 */
package client;

public class WidgetVisibility extends ClipRenderer {

	public static Widget visibleWidget;
	/** The widget the script ops act on when they name no widget and ask for the shared one. */
	public static Widget sharedResource;
	public EnumType owner;

	public WidgetVisibility(EnumType owner) {
		super(400);
		this.owner = owner;
	}

	@Override
	public SortKey newEntry(byte dummy) {
		return new Fonts();
	}

	@Override
	public SortKey[] newEntryArray(int size, int dummy) {
		return new Fonts[size];
	}

	public void readLinks(Buffer src, int limit, int dummy) {
		// Each record is a flag byte, the name, the previous name and a third string that is read
		// and discarded, up to limit. An unnormalizable name throws IllegalStateException.
		while(src.position * 417305937 < limit) {
			int flags = src.readUnsignedByte(-1875886493);
			boolean renamed = (flags & 1) == 1;
			LoginDrawer name = new LoginDrawer(src.readString(-820755116), this.owner);
			LoginDrawer previousName = new LoginDrawer(src.readString(-820755116), this.owner);
			src.readString(-820755116);
			if(!name.hasNormalizedName(-2038110097)) {
				throw new IllegalStateException();
			}

			Fonts entry = (Fonts)this.get(name, -1542785850);
			Fonts node = entry;
			// On a rename where the previous name maps to another entry, that entry is kept if the
			// new name has none; otherwise it is removed and the new-name entry updated.
			if(renamed) {
				Fonts previousEntry = (Fonts)this.get(previousName, -1542785850);
				if(previousEntry != null && entry != previousEntry) {
					node = previousEntry;
					if(entry != null) {
						this.remove(previousEntry, (byte) -109);
						node = entry;
					}
				}
			}

			if(node != null) {
				this.updateEntry(node, name, previousName, -1532334567);
			} else if(this.getCount(870668212) < 400) {
				int count = this.getCount(-1304750601);
				entry = (Fonts)this.addEntry(name, previousName, 2000361505);
				entry.insertionOrder = count * -1808551967;
			}
		}

	}

	public static void updateQueuedEntries(int dummy) {
		for(EntrySorter entry = (EntrySorter)Client.pendingEntries.next(); entry != null; entry = (EntrySorter)Client.pendingEntries.previous()) {
			// Entries with sortSeed -1 are reset and resolved; all others leave the queue.
			if(entry.sortSeed * 1621634973 == -1) {
				entry.sortMode = 0;
				ActivationSet.resolveTarget(entry, (byte)1);
			} else {
				entry.unlink();
			}
		}

	}

	public static boolean hasFlag(Widget widget, int dummy) {
		return widget.interactable;
	}
}
