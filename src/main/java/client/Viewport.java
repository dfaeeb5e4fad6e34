/*
 * Comparator over SortKey values: compare casts both arguments and delegates to compareKeys,
 * swapping the operands when ascending is false so that the order is reversed. The static
 * hashString folds characters into an int hash, and copyBytes returns a new array holding the same
 * bytes.
 */
package client;

import java.util.Comparator;

public class Viewport implements Comparator {

    public static ScreenSize sharedWidget;

    public static int sharedIndex;

    public boolean ascending;

    public Viewport(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareOrder(SortKey first, SortKey second, int unused) {
        return this.ascending ? first.compareKeys(second, -1091317107) : second.compareKeys(first, -1091317107);
    }

    @Override
    public int compare(Object first, Object second) {
        // An argument that is not a SortKey fails the cast with ClassCastException.
        int result = this.compareOrder((SortKey) first, (SortKey) second, -38621732);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // equals keeps Object's identity comparison.
        boolean result = super.equals(other);
        return result;
    }

    public static int hashString(CharSequence text, int unused) {
        int length = text.length();
        int hash = 0;

        for (int index = 0; index < length; ++index) {
            char character = text.charAt(index);
            // (hash << 5) - hash is hash * 31, so "ab" gives 97 and then 97 * 31 + 98 = 3105;
            // overflow wraps silently.
            hash = character + ((hash << 5) - hash);
        }

        return hash;
    }

    public static byte[] copyBytes(byte[] source, byte unused) {
        int length = source.length;
        byte[] copy = new byte[length];
        System.arraycopy(source, 0, copy, 0, length);
        return copy;
    }
}
