/*
 * Defines six constants, each carrying base and rs values equal to its position plus an extra
 * number, and maps an index back to a constant.
 */
package client;

public enum MayaAnimationClass5 {
    CONST_0(0, 0, 0),
    CONST_1(1, 1, 9),
    CONST_2(2, 2, 3),
    CONST_3(3, 3, 6),
    CONST_4(4, 4, 1),
    CONST_5(5, 5, 3)
    ;

    public final int baseValue;
    public final int rsValue;
    public final int extra;

    MayaAnimationClass5(int baseValue, int rsValue, int extra) {
        this.baseValue = baseValue;
        this.rsValue = rsValue;
        this.extra = extra;
    }

    public int rsOrdinal() {
        return rsValue;
    }

    /**
     * Extra values repeat: CONST_2 and CONST_5 both give 3.
     */
    public int getExtra() {
        return extra;
    }

    /**
     * An index past the last constant gives null, e.g. 6 gives null and 5 gives CONST_5.
     */
    public static MayaAnimationClass5 findEnumerated(int index) {
        MayaAnimationClass5[] values = values();
        return index < values.length ? values[index] : null;
    }
}
