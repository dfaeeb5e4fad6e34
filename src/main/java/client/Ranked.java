/*
 * Lets a lookup find a constant from its numeric id.
 */
package client;

/**
 * A constant of a fixed set that is found by its numeric id (Buffer.lookup).
 */
public interface Ranked {

    int getRank(int dummy);
}
