/*
 * Holds a float array reference and a separate count as public mutable fields.
 */
package client;

public class MayaAnimationClass16 {

    public float[] values;
    public int count;

    public MayaAnimationClass16(float[] values, int count) {
        this.values = values;
        this.count = count;
    }
}
