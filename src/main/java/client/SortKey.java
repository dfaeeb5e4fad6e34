/*
 * Base of the name list entries. It holds the current and previous name and gives their display
 * forms, with "" for a missing name. compareTo goes through compareKeys to compareEntry, so a
 * subclass can change the order by overriding either one.
 */
package client;

/**
 * An entry of a name list (friends, ignores, a chat channel): the player's name and the name they
 * had before, and the order in which the entry was added. Entries sort by normalized name unless a
 * subclass orders them otherwise.
 */
public abstract class SortKey implements Comparable {

    public LoginDrawer name;
    public LoginDrawer previousName;

    /** The list's size when the entry was added; stored times -1808551967. */
    public int insertionOrder;

    SortKey() {
    }

    public LoginDrawer getSortKey(int dummy) {
        return this.name;
    }

    public String getName(int dummy) {
        // A missing name gives an empty string, never null.
        return this.name == null ? "" : this.name.getDisplayName(247023877);
    }

    public String getDisplayName(int dummy) {
        return this.getName(dummy);
    }

    public String getPreviousName(int dummy) {
        return this.previousName == null ? "" : this.previousName.getDisplayName(247023877);
    }

    public void setNames(LoginDrawer name, LoginDrawer previousName, int dummy) {
        if (name == null) {
            // The current name is required, while the previous name may be null.
            throw new NullPointerException();
        }
        this.name = name;
        this.previousName = previousName;
    }

    /**
     * Orders by normalized name; subclasses override it with their own order.
     */
    public int compareEntry(SortKey other, int dummy) {
        // Throws NullPointerException when either entry has no name, for example before setNames
        // has been called.
        return this.name.compareNormalized(other.name, (byte) 2);
    }

    public int compareKeys(SortKey other, int dummy) {
        return this.compareEntry(other, dummy);
    }

    @Override
    public int compareTo(Object other) {
        // Comparing against an object that is not a SortKey throws ClassCastException.
        return this.compareKeys((SortKey) other, -1091317107);
    }
}
