/*
 * Stamps a square weighted kernel, centred on each recorded point, additively into an int pixel
 * buffer, then turns each summed value into an opaque colour from Raster.lookupTable. Callers
 * record points with addPoint, reset them with clearPoints, and call renderShadow. renderShadow
 * gets the kernel for its radius through getKernel, which builds it once per radius and caches it.
 * For each point it places clipRect around the point, clips it to the target, and adds the overlap
 * with blendInto.
 */
package client;

import java.util.HashMap;

public class LightRenderer {

    /**
     * Built kernels keyed by radius; entries are never removed, so each distinct radius is built
     * only once.
     */
    public HashMap kernelCache;
    public Rectangle clipRect;
    public int[] pointX;
    public int[] pointY;
    public int pointCount;

    public LightRenderer() {
        this.kernelCache = new HashMap();
        this.clipRect = new Rectangle(0, 0);
        this.pointX = new int[2048];
        this.pointY = new int[2048];
        this.pointCount = 0;
        SearchState.init((byte) 10);
    }

    /**
     * Builds a (2r+1) by (2r+1) kernel as the product of one weight row with itself, divided by
     * the centre weight squared, so the centre cell is exactly 256 and the other cells fall off
     * relative to it; e.g. radius 3 gives a 7 by 7 grid with 256 at row 3, column 3.
     */
    public void buildKernel(int radius, int dummy) {
        int size = 1 + radius * 2;
        float sigma = (float) radius / 3.0F;
        double[] weights = CollisionMasks.smoothStepKernel(0.0D, (double) sigma, radius, (byte) -1);
        double centerX = weights[radius];
        double centerY = weights[radius];
        int[] values = new int[size * size];
        boolean nonZero = false;

        for (int row = 0; row < size; ++row) {
            for (int col = 0; col < size; ++col) {
                int value = (int) (weights[col] * weights[row] / (centerX * centerY) * 256.0D);
                values[row * size + col] = value;
                if (!nonZero && value > 0) {
                    nonZero = true;
                }
            }
        }

        SpriteFrame kernel = new SpriteFrame(values, size, size);
        this.kernelCache.put(radius, kernel);
    }

    /**
     * Once the write index reaches the array length (2048 at construction), further points are
     * dropped without error.
     */
    public void addPoint(int x, int y, byte dummy) {
        if (this.pointCount * 1693305515 < this.pointX.length) {
            this.pointX[this.pointCount * 1693305515] = x;
            this.pointY[this.pointCount * 1693305515] = y;
            this.pointCount += 530833411;
        }

    }

    public void clearPoints(byte dummy) {
        this.pointCount = 0;
    }

    /**
     * Builds on the first request for a radius; later calls return the cached frame.
     */
    public SpriteFrame getKernel(int radius, int dummy) {
        if (!this.kernelCache.containsKey(radius)) {
            this.buildKernel(radius, -125147506);
        }

        return (SpriteFrame) this.kernelCache.get(radius);
    }

    /**
     * Adds source pixels into target over rect, which must already lie inside target. When rect
     * starts at column 0 or row 0, the copy takes the right or bottom part of source, matching a
     * stamp cut off at the left or top edge. For example, a 7-wide kernel placed at x = -2 clips
     * to x = 0 with width 5, so srcX = 7 - 5 = 2.
     */
    public void blendInto(SpriteFrame source, SpriteFrame target, Rectangle rect, byte dummy) {
        // An empty clip, from a stamp lying wholly outside the target, adds nothing.
        if (rect.width * -1146887721 != 0 && rect.height * 1355625363 != 0) {
            int srcX = 0;
            int srcY = 0;
            if (rect.x * 992130721 == 0) {
                srcX = source.width - rect.width * -1146887721;
            }

            if (rect.y * -1668533627 == 0) {
                srcY = source.height - rect.height * 1355625363;
            }

            int srcIndex = srcX + source.width * srcY;
            int dstIndex = rect.x * 992130721 + target.width * rect.y * -1668533627;

            for (int row = 0; row < rect.height * 1355625363; ++row) {
                for (int col = 0; col < rect.width * -1146887721; ++col) {
                    target.pixels[dstIndex] += source.pixels[srcIndex];
                    ++srcIndex;
                    ++dstIndex;
                }

                // Skips the columns outside rect to reach the start of the next row in both
                // buffers.
                srcIndex += source.width - rect.width * -1146887721;
                dstIndex += target.width - rect.width * -1146887721;
            }

        }
    }

    /**
     * The radius scales with scale, e.g. 1.0 gives 18 and a 37 by 37 kernel. Each point is shifted
     * by the origin, scaled, and flipped vertically so that larger y values land higher in the
     * target.
     */
    public void renderShadow(int originX, int originY, SpriteFrame target, float scale, int dummy) {
        int radius = (int) (18.0F * scale);
        SpriteFrame kernel = this.getKernel(radius, -864992481);
        int kernelSize = radius * 2 + 1;
        int width = target.width;
        int height = target.height;
        Rectangle bounds = new Rectangle(0, 0, width, height);
        Rectangle clipped = new Rectangle(0, 0);
        // The stamp keeps the kernel's size for every point; only its position changes per point.
        this.clipRect.setSize(kernelSize, kernelSize, 1959379192);
        System.nanoTime();

        for (int i = 0; i < this.pointCount * 1693305515; ++i) {
            int px = this.pointX[i];
            int py = this.pointY[i];
            px = (int) ((float) (px - originX) * scale);
            py = (int) ((float) target.height - (float) (py - originY) * scale);
            this.clipRect.setPosition(px - radius, py - radius, (byte) -52);
            // Clipping writes the visible part of the stamp into clipped, which blendInto then
            // uses as its area.
            this.clipRect.clip(bounds, clipped, 701209500);
            this.blendInto(kernel, target, clipped, (byte) 91);
        }

        System.nanoTime();
        System.nanoTime();

        // Zero sums, and sums that round to no shade, become opaque black. Otherwise (sum + 63) /
        // 256 picks a table entry: a lone kernel centre of 256 gives shade 1 and entry 0, and sums
        // past the table size use the last entry.
        for (int i = 0; i < target.pixels.length; ++i) {
            if (target.pixels[i] == 0) {
                target.pixels[i] = -16777216;
            } else {
                int shade = (target.pixels[i] + 64 - 1) / 256;
                if (shade <= 0) {
                    target.pixels[i] = -16777216;
                } else {
                    if (shade > Raster.lookupTable.length) {
                        shade = Raster.lookupTable.length;
                    }

                    int color = Raster.lookupTable[shade - 1];
                    // Forces full alpha so every output pixel is opaque.
                    color |= -16777216;
                    target.pixels[i] = color;
                }
            }
        }

        System.nanoTime();
    }
}
