/*
 * Sorts nodes by rank in a chosen direction, handing ties to the chained comparison, and encodes
 * names as base-37 numbers.
 */
package client;

public class DirectionalComparator extends ComparatorChain
{
    public static int sortCount;

    public boolean ascending;

    public DirectionalComparator(boolean ascending)
    {
        this.ascending = ascending;
    }

    /**
     * Both ranks are scaled by the same constant before comparing. The ascending flag returns the
     * first minus the second, otherwise the reverse, and equal values fall through to
     * compareNodes.
     */
    public int compareByKey(BaseNode node, BaseNode otherNode, byte dummy)
    {
        if (node.rank * 1495814131 != otherNode.rank * 1495814131)
        {
            return this.ascending ? node.rank * 1495814131 - otherNode.rank * 1495814131
                    : otherNode.rank * 1495814131 - node.rank * 1495814131;
        }

        return this.compareNodes(node, otherNode, 28226328);
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return this.compareByKey((BaseNode) o1, (BaseNode) o2, (byte) 28);
    }

    // Base-37 encoding of letters and digits; trailing zero digits are stripped.
    public static long hashName(CharSequence name, byte dummy)
    {
        long key = 0L;
        int len = name.length();

        for (int i = 0; i < len; ++i)
        {
            key *= 37L;
            char c = name.charAt(i);
            if (c >= 'A' && c <= 'Z')
            {
                key += 1L + c - 65;
            } else if (c >= 'a' && c <= 'z')
            {
                key += 1L + c - 97;
            } else if (c >= '0' && c <= '9')
            {
                key += 27L + c - 48;
            }

            // Reading stops once the key reaches this limit, so longer names keep only their
            // leading characters.
            if (key >= 177917621779460413L)
            {
                break;
            }
        }

        // Any other character adds digit 0 and letter case is ignored, so "Ab " reaches 39 * 37
        // here and is divided back to 39.
        while (key % 37L == 0L && key != 0L)
        {
            key /= 37L;
        }

        return key;
    }
}
