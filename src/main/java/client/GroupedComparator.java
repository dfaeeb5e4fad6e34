/*
 * Sorts nodes so that those with a nonzero world value are grouped ahead of or behind those with
 * zero. It also resolves an archive file by group and file name and passes the ids to
 * LoginDrawer.applySettings.
 */
package client;

public class GroupedComparator extends ComparatorChain {

    public boolean nullsFirst;

    public GroupedComparator(boolean nullsFirst) {
        this.nullsFirst = nullsFirst;
    }

    /**
     * With nullsFirst true, a node whose scaled world is nonzero sorts before one whose world is
     * zero, and false reverses that. When both are zero or both are nonzero, compareNodes decides.
     */
    public int compareByPresence(BaseNode node, BaseNode otherNode, byte dummy) {
        if (node.world * 209482561 != 0) {
            if (otherNode.world * 209482561 == 0) {
                return this.nullsFirst ? -1 : 1;
            }
        } else if (otherNode.world * 209482561 != 0) {
            return this.nullsFirst ? 1 : -1;
        }

        return this.compareNodes(node, otherNode, 17516814);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByPresence((BaseNode) o1, (BaseNode) o2, (byte) -90);
    }

    public static void setStringField(int target, Archive2 archive, String groupName, String fileName, int value, boolean flag, int dummy) {
        int groupId = archive.getGroupId(groupName, 1989558161);
        LoginDrawer.applySettings(target, archive, groupId, archive.getFileId(groupId, fileName, -226747520), value, flag, 2099173296);
    }
}
