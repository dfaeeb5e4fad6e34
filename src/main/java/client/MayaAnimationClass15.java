/*
 * Defines nine constants whose base and rs values both equal their declaration position, and looks
 * up a constant by index with an optional fallback for out-of-range positions.
 */
package client;

public enum MayaAnimationClass15 {
    CONST_0(0, 0),
    CONST_1(1, 1),
    CONST_2(2, 2),
    CONST_3(3, 3),
    CONST_4(4, 4),
    CONST_5(5, 5),
    CONST_6(6, 6),
    CONST_7(7, 7),
    CONST_8(8, 8),
    ;

    public final int   baseValue;
    public final int rsValue;

    MayaAnimationClass15(int baseValue, int rsValue) {
        this.baseValue = baseValue;
        this.rsValue = rsValue;
    }

    /**
     * Returns rsValue, which here always matches the ordinal, e.g. CONST_7 gives 7.
     */
    public int rsOrdinal() {
        return rsValue;
    }

    /**
     * Passes null as the fallback, so index 9 gives null and index 8 gives CONST_8.
     */
    public static MayaAnimationClass15 findEnumerated(int index) {
        return findEnumerated(index, (MayaAnimationClass15) null);
    }

    // Falls back to ifNone when the index is past the last constant.
    public static MayaAnimationClass15 findEnumerated(int index, MayaAnimationClass15 ifNone) {
        MayaAnimationClass15[] values = values();
        return index < values.length ? values[index] : ifNone;
    }
}
