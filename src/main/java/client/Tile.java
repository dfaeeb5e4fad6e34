/*
 * Holds one tile's paint fields plus two static helpers. decode reads the sprite file from its
 * end: first the count, then the header, then the palette, and last the pixel blocks from byte 0.
 * It fills the shared InputState and SystemInfo arrays that the sprite builders read afterwards. A
 * second decode replaces the arrays of the first.
 */
package client;

/**
 * The paint of one flat scene tile (its four corner colours, texture and orientation), with the
 * decoder of the indexed sprite files and the packing of HSL colours.
 */
public class Tile {

    /** Corner colours, south-west, south-east, north-east and north-west (packed HSL). */
    public int colorA;
    public int colorB;
    public int colorC;
    public int colorD;
    public int textureId;
    public boolean flipped = true;

    Tile() {
    }

    /**
     * Packs a colour of hue, saturation and lightness (each 0 to 255) into the 16 bits the colour
     * tables use: 6 bits of hue, 3 of saturation and 7 of lightness.
     */
    public static int packHsl(int hue, int saturation, int lightness, int dummy) {
        // Worked example: hue 200, saturation 128, lightness 100 give 50<<10 + 4<<7 + 50 = 51200 +
        // 512 + 50 = 51762. Low bits of each input are dropped.
        return (hue >> 2 << 10) + (saturation >> 5 << 7) + (lightness >> 1);
    }

    /**
     * Decodes an indexed sprite file into the shared sprite fields read by the sprite builders.
     * The file ends with the sprite count (2 bytes); before it stand the canvas width and height
     * (2 bytes each), the palette size less one (1 byte) and, per sprite, the x offsets, y
     * offsets, widths and heights (2 bytes each). The palette (3 bytes a colour, colour 0 being
     * transparent) stands before that block. The pixels come first: per sprite a flag byte (bit 0:
     * stored column by column) and width times height palette indices.
     */
    public static void decode(byte[] data, byte dummy) {
        Buffer buffer = new Buffer(data);
        // Buffer position is stored encoded. This seeks to the last two bytes, which hold the
        // sprite count.
        buffer.position = (data.length - 2) * -1176972367;
        int count = buffer.readUnsignedShort(0);
        InputState.loginStage = count * -287392007;
        SystemInfo.osValues = new int[count];
        InputState.loginSlotIds = new int[count];
        InputState.loginSlotSizes = new int[count];
        InputState.loginSlotOffsets = new int[count];
        InputState.loginDataBlocks = new byte[count][];
        // The header holds width, height, the palette byte and the count (7 bytes) plus 8 bytes
        // per sprite. With count 2 it starts at length - 23.
        buffer.position = (data.length - 7 - count * 8) * -1176972367;
        InputState.loginTimer = buffer.readUnsignedShort(0) * 1197664615;
        InputState.loginFocusIndex = buffer.readUnsignedShort(0) * -80635703;
        // A stored 0 gives a one-entry palette holding only transparent colour 0.
        int paletteSize = (buffer.readUnsignedByte(0) & 255) + 1;
        for (int i = 0; i < count; i++) {
            InputState.loginSlotIds[i] = buffer.readUnsignedShort(0);
        }
        for (int i = 0; i < count; i++) {
            SystemInfo.osValues[i] = buffer.readUnsignedShort(0);
        }
        for (int i = 0; i < count; i++) {
            InputState.loginSlotSizes[i] = buffer.readUnsignedShort(0);
        }
        for (int i = 0; i < count; i++) {
            InputState.loginSlotOffsets[i] = buffer.readUnsignedShort(0);
        }
        // The stored colours, 3 bytes each, end where the header begins. Entry 0 is never read and
        // stays 0.
        buffer.position = (data.length - 7 - count * 8 - (paletteSize - 1) * 3) * -1176972367;
        int[] palette = new int[paletteSize];
        for (int i = 1; i < paletteSize; i++) {
            palette[i] = buffer.readMedium(0);
            // A stored black is raised to 1 so that it cannot be taken for transparent 0.
            if (palette[i] == 0) {
                palette[i] = 1;
            }
        }
        InputState.loginCharWidths = palette;
        // Pixel blocks start at byte 0, one sprite after another in count order.
        buffer.position = 0;
        for (int i = 0; i < count; i++) {
            int width = InputState.loginSlotSizes[i];
            int height = InputState.loginSlotOffsets[i];
            int size = width * height;
            byte[] pixels = new byte[size];
            InputState.loginDataBlocks[i] = pixels;
            int flags = buffer.readUnsignedByte(0);
            // Bit 0 clear means the bytes are already in row order, index x + y * width.
            if ((flags & 1) == 0) {
                for (int p = 0; p < size; p++) {
                    pixels[p] = buffer.readByte(0);
                }
            } else {
                // Bit 0 set means the bytes run down each column and are scattered into the
                // row-ordered array.
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        pixels[x + y * width] = buffer.readByte(0);
                    }
                }
            }
        }
    }

    /**
     * The same decode under a second name; dummy is passed through unchanged.
     */
    public static void decodeSprites(byte[] data, byte dummy) {
        decode(data, dummy);
    }
}
