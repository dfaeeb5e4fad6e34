/*
 * compare is the entry point; it casts both arguments to SortKey, so any other type throws
 * ClassCastException.
 */
package client;

/**
 * Orders the entries of a list by the order in which they were added (SortKey.insertionOrder), in
 * the chosen direction; equal orders fall back to compareNodes.
 */
public class BoolValueK extends ComparatorChain {

    public boolean ascending;

    public BoolValueK(boolean ascending) {
        this.ascending = ascending;
    }

    // The key is chosen here: insertionOrder is the one sort key no other comparator of the list reads.
    public int compareByOrder(SortKey first, SortKey second, int dummy) {
        int a = first.insertionOrder * -844049375;
        int b = second.insertionOrder * -844049375;
        if (a != b) {
            // Ascending, orders 3 and 7 give -4, so the earlier entry sorts first; descending
            // gives 4.
            return this.ascending ? a - b : b - a;
        }
        // Ties defer to the chain's compareNodes.
        return this.compareNodes(first, second, 1459186338);
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByOrder((SortKey) first, (SortKey) second, 1007442263);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }
}
