/*
 * Indexed by a 6-bit value: 0 gives 'A', 26 gives 'a', 63 gives '/'; the constructor always
 * throws.
 */
package client;

/**
 * The 64 symbols of standard Base64 (RFC 4648), by 6-bit value.
 */
public class Base64Alphabet {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    Base64Alphabet() throws Throwable {
        throw new Error();
    }
}
