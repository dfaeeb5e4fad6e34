/*
 * Defines seventeen constants with base and rs values equal to their position and an extra value
 * that is -1 for CONST_0, counts 0 to 8 over CONST_1 to CONST_9, restarts at 0 to 5 for CONST_10
 * to CONST_15, and is 0 for CONST_16.
 */
package client;

public enum MayaAnimationClass6 {
    CONST_0(0, 0, -1, -1),
    CONST_1(1, 1, 0, 2),
    CONST_2(2, 2, 1, 2),
    CONST_3(3, 3, 2, 2),
    CONST_4(4, 4, 3, 1),
    CONST_5(5, 5, 4, 1),
    CONST_6(6, 6, 5, 1),
    CONST_7(7, 7, 6, 3),
    CONST_8(8, 8, 7, 3),
    CONST_9(9, 9, 8, 3),
    CONST_10(10, 10, 0, 7),
    CONST_11(11, 11, 1, 7),
    CONST_12(12, 12, 2, 7),
    CONST_13(13, 13, 3, 7),
    CONST_14(14, 14, 4, 7),
    CONST_15(15, 15, 5, 7),
    CONST_16(16, 16, 0, 5)
    ;

    public final int baseValue;
    public final int rsValue;
    public final int extra;

    // The last argument is not stored.
    MayaAnimationClass6(int baseValue, int rsValue, int extra, int unusedValue) {
        this.baseValue = baseValue;
        this.rsValue = rsValue;
        this.extra = extra;
    }

    public int rsOrdinal() {
        return rsValue;
    }

    /**
     * Extra is not unique: CONST_1, CONST_10 and CONST_16 all return 0, so it cannot identify a
     * constant.
     */
    public int getExtra() {
        return extra;
    }

    /**
     * Indices 0 to 16 resolve; 17 or more give null.
     */
    public static MayaAnimationClass6 findEnumerated(int index) {
        MayaAnimationClass6[] values = values();
        return index < values.length ? values[index] : null;
    }
}
