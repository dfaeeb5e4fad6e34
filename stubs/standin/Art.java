/*
 * Part of the stand-in for the game operator's servers (not part of this project): the plain
 * placeholder art of the cache the stand-in update server serves (solid shapes in distinct
 * colours, labels, fonts drawn from the JDK's own fonts), encoded in the formats the client's
 * decoders read.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Images and their encodings.
 *
 * Sprite file (client/Tile.decode, read by client/InterfaceData.exists and the sprite loaders):
 * per frame a flags byte (bit 0: pixels column by column) and width * height palette indices
 * (0 is transparent); then the palette, 3 bytes per colour from index 1; then the canvas width and
 * height (unsigned shorts), the palette size minus one (byte), the frames' x offsets, y offsets,
 * widths and heights (unsigned shorts each, all x offsets first), and last the frame count
 * (unsigned short).
 *
 * Font metrics file (client/Font.readMetrics): 256 advance widths (bytes), the ascent, the
 * descent and the padding (bytes). Its glyphs are the 256 frames of the sprite group of the same
 * name.
 */
public final class Art {
    private Art() {
    }

    /** One sprite frame: ARGB pixels, alpha below 128 transparent, at an offset in the canvas. */
    public static final class Frame {
        final int x;
        final int y;
        final int width;
        final int height;
        final int[] argb;

        Frame(int x, int y, int width, int height, int[] argb) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.argb = argb;
        }

        static Frame of(BufferedImage image) {
            int w = image.getWidth();
            int h = image.getHeight();
            return new Frame(0, 0, w, h, image.getRGB(0, 0, w, h, null, 0, w));
        }
    }

    /** Encodes frames on a canvas as a sprite file; at most 255 distinct opaque colours. */
    public static byte[] sprite(int canvasWidth, int canvasHeight, List<Frame> frames) {
        Map<Integer, Integer> palette = new LinkedHashMap<>();
        Out pixels = new Out();
        for (Frame frame : frames) {
            pixels.u8(0);
            for (int p = 0; p < frame.width * frame.height; ++p) {
                int argb = frame.argb[p];
                if ((argb >>> 24) < 128) {
                    pixels.u8(0);
                    continue;
                }
                int rgb = argb & 0xFFFFFF;
                if (rgb == 0) {
                    rgb = 1; // 0 would read as transparent
                }
                Integer index = palette.get(rgb);
                if (index == null) {
                    if (palette.size() == 255) {
                        throw new IllegalArgumentException("more than 255 colours");
                    }
                    index = palette.size() + 1;
                    palette.put(rgb, index);
                }
                pixels.u8(index);
            }
        }
        Out out = pixels;
        for (int rgb : palette.keySet()) {
            out.u24(rgb);
        }
        out.u16(canvasWidth);
        out.u16(canvasHeight);
        out.u8(palette.size());
        for (Frame frame : frames) {
            out.u16(frame.x);
        }
        for (Frame frame : frames) {
            out.u16(frame.y);
        }
        for (Frame frame : frames) {
            out.u16(frame.width);
        }
        for (Frame frame : frames) {
            out.u16(frame.height);
        }
        out.u16(frames.size());
        return out.bytes();
    }

    /** A single-frame sprite of the whole image. */
    public static byte[] sprite(BufferedImage image) {
        List<Frame> frames = new ArrayList<>();
        frames.add(Frame.of(image));
        return sprite(image.getWidth(), image.getHeight(), frames);
    }

    /** A sprite of several images of one size. */
    public static byte[] sprite(List<BufferedImage> images) {
        List<Frame> frames = new ArrayList<>();
        for (BufferedImage image : images) {
            frames.add(Frame.of(image));
        }
        return sprite(images.get(0).getWidth(), images.get(0).getHeight(), frames);
    }

    /**
     * A filled rectangle with a border in a second colour and an optional label in a third, no
     * smoothing so that few colours are used.
     */
    public static BufferedImage box(int width, int height, int fill, int border, int labelColour, String label) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(border));
        g.fillRect(0, 0, width, height);
        int edge = Math.min(2, Math.min(width, height) / 4);
        g.setColor(new Color(fill));
        g.fillRect(edge, edge, width - 2 * edge, height - 2 * edge);
        if (label != null && !label.isEmpty()) {
            drawLabel(g, width, height, labelColour, label);
        }
        g.dispose();
        return image;
    }

    /** A filled circle of one colour on a transparent square. */
    public static BufferedImage disc(int size, int colour) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(colour));
        g.fillOval(0, 0, size, size);
        g.dispose();
        return image;
    }

    static void drawLabel(Graphics2D g, int width, int height, int colour, String label) {
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            int size = Math.max(8, Math.min(16, height - 6));
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, size));
            java.awt.FontMetrics metrics = g.getFontMetrics();
            int x = Math.max(2, (width - metrics.stringWidth(label)) / 2);
            int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();
            g.setColor(new Color(colour));
            g.drawString(label, x, y);
        } catch (Throwable noFonts) {
            // Without the JDK's fonts the shape stays unlabelled.
        }
    }

    /** The title background as a JPEG: sky, ground and a band in distinct colours. */
    public static byte[] titleJpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2B4F8A));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x3C7A35));
        g.fillRect(0, height * 2 / 3, width, height - height * 2 / 3);
        g.setColor(new Color(0xC8A040));
        g.fillRect(0, height * 2 / 3 - 6, width, 6);
        g.setColor(new Color(0xE8E0C0));
        g.fillOval(width * 3 / 4, height / 8, height / 6, height / 6);
        drawLabel(g, width, height / 6, 0xFFFFFF, "STAND-IN SERVER");
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "jpg", out)) {
            throw new IOException("no JPEG writer");
        }
        return out.toByteArray();
    }

    /** A font: its glyph sprite (256 frames) and its metrics file. */
    public static final class FontFiles {
        public final byte[] glyphs;
        public final byte[] metrics;

        FontFiles(byte[] glyphs, byte[] metrics) {
            this.glyphs = glyphs;
            this.metrics = metrics;
        }
    }

    /**
     * Draws the 256 Windows-1252 characters with a JDK font of that pixel size, in white without
     * smoothing. Without the JDK's fonts each printable character is a plain bar.
     */
    public static FontFiles font(int size, boolean bold) {
        java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, bold ? java.awt.Font.BOLD : java.awt.Font.PLAIN, size);
        int ascent;
        int descent;
        int[] advances = new int[256];
        List<Frame> frames = new ArrayList<>();
        int canvasHeight;
        try {
            BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D pg = probe.createGraphics();
            pg.setFont(awt);
            java.awt.FontMetrics metrics = pg.getFontMetrics();
            ascent = metrics.getAscent();
            descent = metrics.getDescent();
            canvasHeight = ascent + descent;
            for (int c = 0; c < 256; ++c) {
                char ch = new String(new byte[] {(byte) c}, WebServer.CP1252).charAt(0);
                boolean printable = c >= 32 && c != 127 && !(c >= 128 && c < 160 && ch == '\ufffd') && awt.canDisplay(ch);
                advances[c] = printable ? Math.max(1, metrics.charWidth(ch)) : 0;
                int width = advances[c];
                if (width == 0 || c == 32 || c == 160) {
                    frames.add(new Frame(0, 0, 0, 0, new int[0]));
                    continue;
                }
                BufferedImage image = new BufferedImage(width, canvasHeight, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g.setFont(awt);
                g.setColor(Color.WHITE);
                g.drawString(String.valueOf(ch), 0, ascent);
                g.dispose();
                frames.add(Frame.of(image));
            }
            pg.dispose();
        } catch (Throwable noFonts) {
            ascent = size - size / 4;
            descent = size / 4;
            canvasHeight = ascent + descent;
            frames.clear();
            for (int c = 0; c < 256; ++c) {
                boolean printable = c > 32 && c != 127 && (c < 128 || c > 160);
                advances[c] = c == 32 || c == 160 ? size / 3 : printable ? size / 2 : 0;
                if (!printable) {
                    frames.add(new Frame(0, 0, 0, 0, new int[0]));
                    continue;
                }
                int width = Math.max(1, advances[c] - 1);
                int[] argb = new int[width * ascent];
                java.util.Arrays.fill(argb, 0xFFFFFFFF);
                frames.add(new Frame(0, 0, width, ascent, argb));
            }
        }
        int canvasWidth = 1;
        for (int advance : advances) {
            canvasWidth = Math.max(canvasWidth, advance);
        }
        byte[] metrics = new byte[259];
        for (int c = 0; c < 256; ++c) {
            metrics[c] = (byte) Math.min(255, advances[c]);
        }
        metrics[256] = (byte) ascent;
        metrics[257] = (byte) descent;
        metrics[258] = 0;
        return new FontFiles(sprite(canvasWidth, canvasHeight, frames), metrics);
    }

    /** A growing big-endian byte buffer. */
    static final class Out {
        private byte[] data = new byte[256];
        private int length;

        Out u8(int value) {
            if (this.length == this.data.length) {
                this.data = java.util.Arrays.copyOf(this.data, this.data.length * 2);
            }
            this.data[this.length++] = (byte) value;
            return this;
        }

        Out u16(int value) {
            return this.u8(value >> 8).u8(value);
        }

        Out u24(int value) {
            return this.u8(value >> 16).u8(value >> 8).u8(value);
        }

        Out i32(int value) {
            return this.u16(value >>> 16).u16(value);
        }

        Out bytes(byte[] bytes) {
            for (byte b : bytes) {
                this.u8(b);
            }
            return this;
        }

        /** A string as client/Buffer.readString reads it: Windows-1252 bytes ending in 0. */
        Out string(String text) {
            return this.bytes(text.getBytes(WebServer.CP1252)).u8(0);
        }

        byte[] bytes() {
            return java.util.Arrays.copyOf(this.data, this.length);
        }
    }
}
