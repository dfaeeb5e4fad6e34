/*
 * Orders nodes by sortValue, ascending or descending, when both are on the current world, and
 * otherwise hands the pair to the inherited compareNodes.
 */
package client;

public class LevelComparator extends ComparatorChain {

    public boolean ascending;

    public LevelComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareByLevel(BaseNode left, BaseNode right, int dummy) {
        // Values 3 and 7 give -4 when ascending and 4 when descending.
        return left.world * 209482561 == Client.currentWorld * -1062374873 && right.world * 209482561 == Client.currentWorld * -1062374873 ? (this.ascending ? left.sortValue * -1446537343 - right.sortValue * -1446537343 : right.sortValue * -1446537343 - left.sortValue * -1446537343) : this.compareNodes(left, right, -1159520263);
    }

    @Override
    public int compare(Object left, Object right) {
        return this.compareByLevel((BaseNode)left, (BaseNode)right, -1948668914);
    }
}
