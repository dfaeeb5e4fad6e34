/*
 * Keeps entries in an array in insertion order, with two hash maps that find an entry by its name
 * or by its previous name. Adding, renaming and removing keep the array and both maps in step.
 * Sorting reorders only the used part of the array, by natural order or by a comparator built up
 * through add. Lookups take a LoginDrawer name, and contains treats a name without a normalized
 * form as absent. Static helpers read an item count from a container table and run the input pass
 * of a loaded sub-interface.
 */
package client;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A list of player names (friends, ignores, a chat channel) of at most maxSize entries, kept in
 * insertion order and found by name or by previous name. Subclasses make the entries. The static
 * part runs the item-count script op and the input pass of a sub-interface.
 */
public abstract class ClipRenderer {

    /** The most entries the list holds; read times -1790143725. */
    public final int maxSize;
    /**
     * The number of used slots: entries[0] to entries[count - 1] are non-null and every slot after
     * them is null.
     */
    public int count = 0;
    public SortKey[] entries;
    /**
     * Maps each entry's name to the entry; byPreviousName gets an entry's previous name only when
     * that name has a normalized form.
     */
    public HashMap byName;
    public HashMap byPreviousName;
    public Comparator comparator = null;

    ClipRenderer(int maxSize) {
        // maxSize is stored scaled and isFull multiplies it back; the array gets maxSize slots and
        // each map starts with an eighth of that as capacity, e.g. 400 gives 50.
        this.maxSize = maxSize * -1746653413;
        this.entries = this.newEntryArray(maxSize, 0);
        this.byName = new HashMap(maxSize / 8);
        this.byPreviousName = new HashMap(maxSize / 8);
    }

    /**
     * Subclasses supply the concrete entry type and a matching array type.
     */
    public abstract SortKey newEntry(byte dummy);

    public abstract SortKey[] newEntryArray(int size, int dummy);

    public void clear(int dummy) {
        this.count = 0;
        Arrays.fill(this.entries, null);
        this.byName.clear();
        this.byPreviousName.clear();
    }

    public int getCount(int dummy) {
        return this.count;
    }

    public int size(int dummy) {
        return this.count;
    }

    public SortKey get(int index, int dummy) {
        return this.getAt(index, dummy);
    }

    /**
     * Drops the sort order, so entries keep the order they were added in until a new order is set.
     */
    public void reset(int dummy) {
        this.comparator = null;
    }

    /**
     * Adds an order to the sort: the first one added decides, later ones break its ties.
     */
    public void add(Comparator order, int dummy) {
        // The first order is kept as it is; a later one is appended only when the current
        // comparator is a ComparatorChain, and is ignored otherwise.
        if (this.comparator == null) {
            this.comparator = order;
        } else if (this.comparator instanceof ComparatorChain) {
            ((ComparatorChain) this.comparator).appendComparator(order, (byte) 0);
        }
    }

    public boolean isFull(int dummy) {
        // Compared against the unscaled maxSize; addEntry relies on this being false before it
        // appends.
        return this.count == this.maxSize * -1790143725;
    }

    public boolean contains(LoginDrawer name, int dummy) {
        // A name without a normalized form counts as absent, and the maps are not consulted.
        if (!name.hasNormalizedName(0)) {
            return false;
        }
        // An entry is also found by its previous name.
        return this.byName.containsKey(name) || this.byPreviousName.containsKey(name);
    }

    /**
     * The entry with this name, or else the one that had it as previous name, or null.
     */
    public SortKey get(LoginDrawer name, int dummy) {
        SortKey entry = (SortKey) this.byName.get(name);
        return entry != null ? entry : (SortKey) this.byPreviousName.get(name);
    }

    public SortKey getAt(int index, int dummy) {
        // Only indexes below count are valid, even though the array has more slots.
        if (index >= 0 && index < this.count) {
            return this.entries[index];
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    public SortKey create(LoginDrawer name, int dummy) {
        return this.addEntry(name, null, dummy);
    }

    /**
     * Adds a new entry at the end; the list must not be full.
     */
    public SortKey addEntry(LoginDrawer name, LoginDrawer previousName, int dummy) {
        // Rejects a name already held as a name or as a previous name, so each key finds exactly
        // one entry.
        if (this.get(name, dummy) != null) {
            throw new IllegalStateException();
        }
        SortKey entry = this.newEntry((byte) 0);
        entry.setNames(name, previousName, 0);
        // Appends at count and then indexes the entry in both maps.
        this.entries[this.count++] = entry;
        this.index(entry);
        return entry;
    }

    public void remove(SortKey entry, byte dummy) {
        // Finds the entry by identity, not by equals; an entry that is not in the list leaves
        // everything unchanged.
        int at = -1;
        for (int i = 0; i < this.count; i++) {
            if (this.entries[i] == entry) {
                at = i;
                break;
            }
        }
        if (at == -1) {
            return;
        }
        this.unindex(entry);
        --this.count;
        // Shifts the later entries down one slot; e.g. with count 5 and at 1, count drops to 4 and
        // three entries move (slots 2 to 4 into 1 to 3), then slot 4 is nulled.
        System.arraycopy(this.entries, at + 1, this.entries, at, this.count - at);
        this.entries[this.count] = null;
    }

    /**
     * Gives an entry a new name and previous name, keeping the lookups in step.
     */
    public void updateEntry(SortKey entry, LoginDrawer name, LoginDrawer previousName, int dummy) {
        // The entry is unindexed under its old names before setNames, or the maps would keep keys
        // that no longer match the entry.
        this.unindex(entry);
        entry.setNames(name, previousName, 0);
        this.index(entry);
    }

    public void sort(int dummy) {
        if (this.comparator == null) {
            // Without a comparator, Arrays.sort uses the entries' natural ordering; only the first
            // count slots are sorted, so the trailing nulls are never compared.
            Arrays.sort(this.entries, 0, this.count);
        } else {
            Arrays.sort(this.entries, 0, this.count, this.comparator);
        }
    }

    private void index(SortKey entry) {
        this.byName.put(entry.name, entry);
        // Indexes only a previous name that has a normalized form, to match the check in contains.
        if (entry.previousName != null && entry.previousName.hasNormalizedName(0)) {
            this.byPreviousName.put(entry.previousName, entry);
        }
    }

    private void unindex(SortKey entry) {
        this.byName.remove(entry.name);
        // Removes any previous-name key, even one that was never indexed; removing an absent key
        // changes nothing.
        if (entry.previousName != null) {
            this.byPreviousName.remove(entry.previousName);
        }
    }

    /**
     * The item count at a slot of an item container, or 0 for a missing container or slot.
     */
    public static int getClipValue(int containerId, int slot, byte dummy) {
        // Containers are looked up by id in TileBlendEntry.table.
        TileBlendEntry container = (TileBlendEntry) TileBlendEntry.table.find((long) containerId);
        if (container == null) {
            return 0;
        }
        // The slot is bounds-checked against values, so a slot past a short container gives 0
        // rather than throwing.
        return slot >= 0 && slot < container.values.length ? container.values[slot] : 0;
    }

    /**
     * After the login screen drops the remembered username (and so the username field's text),
     * the focus goes back to the username field, as CursorSprite.setCursorActive gives it to an
     * empty username.
     */
    public static void resetFields(int dummy) {
        LoginState.focusedField = 0;
    }

    /**
     * Runs the input pass over the widgets of a sub-interface group inside the given clip, when
     * the group is loaded.
     */
    public static void renderClipped(int group, int left, int top, int right, int bottom, int x, int y, byte dummy) {
        // Draws only when loadCacheEntries reports the group as loaded, so a group that is not
        // ready is skipped on this pass.
        if (InputQueue.loadCacheEntries(group, -1509836885)) {
            Bzip2Decompressor2.drawWidgetTree(Widget.instanceCache[group], -1, left, top, right, bottom, x, y, 0);
        }
    }
}
