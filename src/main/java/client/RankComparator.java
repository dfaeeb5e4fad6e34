/*
 * Orders ItemEntry objects by their rank value, lowest first.
 */
package client;

import java.util.Comparator;

public class RankComparator implements Comparator {

    RankComparator() {
    }

    public int compareRank(ItemEntry first, ItemEntry second, int dummy) {
        byte result;
        // Explicit comparisons return exactly -1, 0 or 1 and avoid the overflow that subtracting
        // the two values could hit.
        if (first.rank.value * 523532993 < second.rank.value * 523532993) {
            result = -1;
        } else if (second.rank.value * 523532993 == first.rank.value * 523532993) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        int result = this.compareRank((ItemEntry) first, (ItemEntry) second, 633587024);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = super.equals(other);
        return result;
    }
}
