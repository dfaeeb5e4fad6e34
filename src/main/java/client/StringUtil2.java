/*
 * Holds a min/max rectangle that can be copied field by field, plus two size helpers:
 * measureAdvance gives a string's length plus one and measureAdvanceWide its length plus two, so
 * "abcd" gives 5 and 6.
 */
package client;

public class StringUtil2 {

    public int minX;

    public int minY;

    public int maxX;

    public int maxY;

    StringUtil2() {
    }

    StringUtil2(StringUtil2 other) {
        this.minX = other.minX * 1;
        this.minY = other.minY * 1;
        this.maxX = other.maxX * 1;
        this.maxY = other.maxY * 1;
    }

    public static int measureAdvance(String text, int unused) {
        return 1 + text.length();
    }

    public static int measureAdvanceWide(String text, int unused) {
        return 2 + text.length();
    }
}
