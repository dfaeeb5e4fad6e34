/*
 * Computes the standard normal probability density. Also holds one shared list instance, and the
 * class cannot be instantiated.
 */
package client;

public class GaussianMath {
    static public LinkedList2 defaultInstance = new LinkedList2();
    GaussianMath() {
        throw new Error();
    }
    // Standard normal probability density.
    static public double gaussian(double value) {
        return Math.exp(-value * value / 2.0) / Math.sqrt(Math.PI * 2.0);
    }

    /**
     * Same as gaussian, e.g. density(0) returns about 0.3989.
     */
    static public double density(double value) {
        return gaussian(value);
    }
}
