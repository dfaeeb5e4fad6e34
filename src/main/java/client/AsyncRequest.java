/*
 * A linked-list node holding a byte buffer, its length, a handler and a bit reader, with static
 * helpers for Windows-1252 decoding and camera zoom levels.
 */
package client;

public class AsyncRequest extends LinkNode {

    public int length;
    public byte[] bytes;
    public RequestHandler stream;
    public BitInput source;

    AsyncRequest() {
    }

    /**
     * A zero byte throws; bytes 128 to 159 go through the Windows-1252 table, with empty entries
     * shown as '?'; every other byte keeps its own code point, so 0x41 gives 'A'.
     */
    public static char decodeCp1252(byte value, int dummy) {
        int code = value & 255;
        if (code == 0) {
            throw new IllegalArgumentException("");
        } else {
            if (code >= 128 && code < 160) {
                char mapped = CharacterTable.windows1252Chars[code - 128];
                if (mapped == 0) {
                    mapped = '?';
                }

                code = mapped;
            }

            return (char)code;
        }
    }

    public static void buildPalette(int viewportWidth, int viewportHeight, int dummy) {
        int[] levels = new int[9];

        for(int i = 0; i < levels.length; ++i) {
            // Angles run 143, 175, and so on up to 399; each level is the zoom scale for that
            // angle's distance times its sine, shifted down 16 bits.
            int angle = i * 32 + 128 + 15;
            int distance = CheckboxOnSprite.distanceForAngle(angle, (byte)40);
            int sine = AbstractRasterizer.sinTable[angle];
            levels[i] = SoftwareRenderer.computeZoomScale(distance, viewportHeight, 1052457127) * sine >> 16;
        }

        Camera.configureZoom(levels, 500, 800, viewportWidth * 334 / viewportHeight, 334);
    }
}
