/*
 * Defines five constants whose base and rs values both equal their declaration position, and maps
 * an integer index back to a constant by that position.
 */
package client;

public enum MayaAnimationClass14 {
    CONST_0(0, 0),
    CONST_1(1, 1),
    CONST_2(2, 2),
    CONST_3(3, 3),
    CONST_4(4, 4),
    ;

    public final int   baseValue;
    public final int rsValue;

    MayaAnimationClass14(int baseValue, int rsValue) {
        this.baseValue = baseValue;
        this.rsValue = rsValue;
    }

    /**
     * Returns rsValue, which for every constant here equals its ordinal, e.g. CONST_3 gives 3.
     */
    public int rsOrdinal() {
        return rsValue;
    }

    /**
     * Passes null as the fallback, so index 5 gives null while index 4 gives CONST_4.
     */
    public static MayaAnimationClass14 findEnumerated(int index) {
        return findEnumerated(index, (MayaAnimationClass14) null);
    }

    // Falls back to ifNone when the index is past the last constant.
    public static MayaAnimationClass14 findEnumerated(int index, MayaAnimationClass14 ifNone) {
        MayaAnimationClass14[] values = values();
        return index < values.length ? values[index] : ifNone;
    }
}
