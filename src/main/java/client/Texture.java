/*
 * Describes a texture made of one to four sprite layers, decoded from a Buffer, and builds its
 * pixel array on demand. The constructor reads sprite ids, per-layer blend modes and values,
 * colours and animation settings. generatePixels then loads each sprite from an archive, tints and
 * gamma-corrects its palette, and writes the blend-mode-0 layers into pixels. animate scrolls the
 * u or v offset and, while dirty is set, rotates the pixels through a shared scratch buffer. reset
 * drops the pixels so they must be generated again.
 */
package client;

public class Texture extends LinkNode {
    /**
     * Scratch array shared by all textures. animate swaps it with a texture's pixels, so after a
     * swap it holds that texture's previous array.
     */
    static public int[] scratchPixels;
    public int[] pixels;
    public int animType;
    public int[] colors;
    public int animSpeed;
    public boolean tiled;
    public int[] blendModes;
    public int spriteId;
    /**
     * animate rotates the pixels only while this is true and clears it afterwards.
     */
    public boolean dirty = false;
    public int[] spriteIds;
    public int[] blendValues;
    public int uOffset;
    public int vOffset;
    Texture(Buffer buffer) {
        this.spriteId = buffer.readUnsignedShort((byte)19);
        // tiled is true only when the byte read is exactly 1.
        this.tiled = buffer.readOpcode(-1816094190) == 1;
        int count = buffer.readOpcode(-2122315238);
        // A layer count outside 1 to 4 is rejected with an exception.
        if ((count < 1) || (count > 4)) {
            throw new RuntimeException();
        }
        this.spriteIds = new int[count];
        for (int i = 0; i < count; i++) {
            this.spriteIds[i] = buffer.readUnsignedShort((byte)19);
        }
        // Blend modes and blend values exist only between layers, so there are count - 1 of each.
        // With a single layer both arrays stay null.
        if (count > 1) {
            this.blendModes = new int[count - 1];
            for (int i = 0; i < count - 1; i++) {
                this.blendModes[i] = buffer.readOpcode(-1757826675);
            }
        }
        if (count > 1) {
            this.blendValues = new int[count - 1];
            for (int i = 0; i < count - 1; i++) {
                this.blendValues[i] = buffer.readOpcode(-2007716490);
            }
        }
        this.colors = new int[count];
        for (int i = 0; i < count; i++) {
            this.colors[i] = buffer.readInt(399715941);
        }
        this.animType = buffer.readOpcode(-1729085601);
        this.animSpeed = buffer.readOpcode(-1934769204);
        this.pixels = null;
    }
    public void reset() {
        this.pixels = null;
    }
    /**
     * Returns false without allocating when any layer's sprite is missing from the archive,
     * leaving pixels unchanged. Otherwise it fills size*size pixels and returns true.
     */
    public boolean generatePixels(double gamma, int size, Archive2 archive) {
        for (int i = 0; i < this.spriteIds.length; i++) {
            if (archive.getEntry(this.spriteIds[i], 1624612777) == null) {
                return false;
            }
        }
        // For example, a size of 128 gives 16384 pixels.
        int pixelCount = size * size;
        this.pixels = new int[pixelCount];
        for (int layer = 0; layer < this.spriteIds.length; layer++) {
            Sprite sprite = WorldRenderer.loadSprite(archive, this.spriteIds[layer], 305182810);
            sprite.resizeToCanvas();
            byte[] indices = sprite.alpha;
            int[] palette = sprite.pixels;
            int color = this.colors[layer];
            // Tint grey palette entries when the colour's top byte is 3.
            if ((color & -16777216) == 50331648) {
                for (int i = 0; i < palette.length; i++) {
                    int value = palette[i];
                    // An entry counts as grey when its red, green and blue bytes are equal, e.g.
                    // 0x404040. It is then scaled by each colour channel and given full alpha,
                    // e.g. green 0x80 with grey 0x40 gives (0x80*0x40)&0xFF00 = 0x2000.
                    if ((value != 0) && ((value >> 8 & 65535) == (value & 65535))) {
                        value &= 255;
                        palette[i] = ((color >> 8 & 255) * value & 65280) | ((color & 16711935) * value >> 8 & 16711935) | -16777216;
                    }
                }
            }
            // Gamma is applied to every palette entry, including tinted entries and entry 0.
            for (int i = 0; i < palette.length; i++) {
                palette[i] = PlayerList.applyGamma(palette[i], gamma);
            }
            // Layer 0 always uses mode 0. Only mode-0 layers are drawn, and each one overwrites
            // every pixel, so the last mode-0 layer decides the result.
            int blendMode = layer == 0 ? 0 : this.blendModes[layer - 1];
            if (blendMode == 0) {
                if (size == sprite.width) {
                    for (int i = 0; i < pixelCount; i++) {
                        this.pixels[i] = palette[indices[i] & 255];
                    }
                } else if ((sprite.width == 64) && (size == 128)) {
                    int offset = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            this.pixels[offset++] = palette[indices[((y >> 1) << 6) + (x >> 1)] & 255];
                        }
                    }
                } else {
                    // Any other pairing throws. Only equal sizes, 64 to 128, and 128 to 64 are
                    // handled.
                    if ((sprite.width != 128) || (size != 64)) {
                        throw new RuntimeException();
                    }
                    int offset = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            // Downscaling reads every second source pixel, e.g. target (5,3) reads
                            // source (10,6) at index 6*128 + 10 = 778.
                            this.pixels[offset++] = palette[indices[((x << 1) + ((y << 1) << 7))] & 255];
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * Types 1 and 3 scroll u and types 2 and 4 scroll v. Types 1 and 2 move in the negative
     * direction.
     */
    public void animate(int ticks) {
        if ((this.animType == 1) || (this.animType == 3)) {
            int shift = ticks * this.animSpeed;
            if (this.animType == 1) {
                shift = -shift;
            }
            this.uOffset += shift;
            // The offset wraps into 0..127, e.g. 120 plus 10 gives 130 & 127 = 2.
            this.uOffset &= 127;
            if ((this.dirty) && (this.pixels != null)) {
                // The scratch buffer is reallocated only when it is missing or too small for this
                // texture.
                if ((client.Texture.scratchPixels == null) || (client.Texture.scratchPixels.length < this.pixels.length)) {
                    client.Texture.scratchPixels = new int[this.pixels.length];
                }
                // The rotation is fixed at 16384 entries, a 128 by 128 texture. It moves whole
                // rows and wraps around, e.g. a shift of 1 copies row 1 into row 0. Only this
                // call's shift is applied, not the accumulated offset.
                for (int i = 0; i < 16384; i++) {
                    client.Texture.scratchPixels[i] = this.pixels[(shift * 128 + i) & 16383];
                }
                // Swapping instead of copying back reuses the old array as the next scratch
                // buffer.
                int[] previous = this.pixels;
                this.pixels = client.Texture.scratchPixels;
                client.Texture.scratchPixels = previous;
                this.dirty = false;
            }
        }
        if ((this.animType == 2) || (this.animType == 4)) {
            int shift = ticks * this.animSpeed;
            if (this.animType == 2) {
                shift = -shift;
            }
            this.vOffset += shift;
            this.vOffset &= 127;
            if ((this.dirty) && (this.pixels != null)) {
                if ((client.Texture.scratchPixels == null) || (client.Texture.scratchPixels.length < this.pixels.length)) {
                    client.Texture.scratchPixels = new int[this.pixels.length];
                }
                // Each 128-pixel row is rotated within itself by shift columns, wrapping at 128.
                for (int row = 0; row < 16384; row += 128) {
                    for (int x = 0; x < 128; x++) {
                        client.Texture.scratchPixels[row + x] = this.pixels[(x + shift & 127) + row];
                    }
                }
                int[] previous = this.pixels;
                this.pixels = client.Texture.scratchPixels;
                client.Texture.scratchPixels = previous;
                this.dirty = false;
            }
        }
    }
}
