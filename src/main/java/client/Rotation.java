/*
 * Defines four fixed rotation constants, each pairing an id with a code. The rank used for
 * ordering comes from the code, not from the id.
 */
package client;

public class Rotation implements Ranked {
    static public final Rotation ROTATION_ID2 = new Rotation(2, 0);
    static public final Rotation ROTATION_ID1 = new Rotation(1, 1);
    static public final Rotation ROTATION_ID3 = new Rotation(3, 2);
    static public final Rotation ROTATION_ID0 = new Rotation(0, 3);
    public int id;
    public int code;
    /**
     * Both values are stored multiplied by constants. getRank multiplies code by another constant
     * to produce the rank.
     */
    Rotation(int id, int code) {
        this.id = 1550108775 * id;
        this.code = 918536463 * code;
    }
    @Override
    public int getRank(int unused) {
        return -318566929 * this.code;
    }
}
