/*
 * Static slots for a login Huffman table and background sprite; the constructor throws.
 */
package client;

public class SessionHolder {

    public static HuffmanTable loginSession;
    public static Sprite loginBackground;

    SessionHolder() throws Throwable {
        throw new Error();
    }
}
