/*
 * Two static helpers: one pulls 32 bits out of a packed long, the other Base64-encodes a byte
 * range using Base64Alphabet.ALPHABET and = padding.
 */
package client;

public class Base64Encoder {
    public static int counter;

    public int bitOffset;
    public int byteOffset;
    public int bitCount;

    Base64Encoder() {
        // intentionally empty
    }

    /**
     * Drops the low 17 bits and keeps the next 32, so packed 1L << 17 gives 1.
     */
    public static int unpackHigh(long packed) {
        return (int) (packed >>> 17 & 0xFFFFFFFFL);
    }

    /**
     * Encodes data[start] through data[start+length-1] as four characters per three-byte group. A
     * final group of two bytes gives three characters plus "=", and a final group of one byte
     * gives two plus "==". Length 0 gives "".
     */
    public static String encodeBase64(byte[] data, int start, int length, int unused) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < length + start; i += 3) {
            int current = data[i] & 0xFF;
            builder.append(Base64Alphabet.ALPHABET[current >>> 2]);
            if (i < start + length - 1) {
                int next = data[i + 1] & 0xFF;
                builder.append(Base64Alphabet.ALPHABET[(current & 3) << 4 | next >>> 4]);
                if (i < start + length - 2) {
                    current = data[i + 2] & 0xFF;
                    builder.append(Base64Alphabet.ALPHABET[(next & 0xF) << 2 | current >>> 6]);
                    builder.append(Base64Alphabet.ALPHABET[current & 0x3F]);
                } else {
                    builder.append(Base64Alphabet.ALPHABET[(next & 0xF) << 2]);
                    builder.append("=");
                }
            } else {
                builder.append(Base64Alphabet.ALPHABET[(current & 3) << 4]);
                builder.append("==");
            }
        }

        String result = builder.toString();

        return result;
    }
}
