/*
 * Software rasteriser over the inherited packed-RGB `pixels` array. It draws filled rectangles,
 * lines, circles, gradients, tiled patterns and sprite frames, and the frames can be drawn plain,
 * blended, scaled, downscaled or rotated. Most methods first clamp their target area against the
 * inherited clip bounds (`clipMinX`, `clipMaxX`, `clipMinY`, `clipMaxY`), so the clip in force
 * when a method is called decides which pixels can change; `fillPattern` instead clamps to the
 * whole raster, and the zoom and masked frame copies use their own limits. The frame copies share
 * one clipping pattern that produces a start index, a drawn width and height, and per-row skips,
 * which they hand to `copyOpaquePixels` or to blitters outside this class. The opaque frame copies
 * written here treat colour 0 as transparent. Two static helpers at the end, for tile levels and
 * collection entries, do not touch the pixels.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.util.Collection;

public class SpriteRasterizer extends ActiveWidgetHolder {
    public static Sprite[] spriteArray;

    SpriteRasterizer(int width, int height) {
        super(width, height);
    }

    public SpriteRasterizer(int[] pixels, int width, int height) {
        super(pixels, width, height);
    }

    /**
     * Shifts the frame by its trim offsets, clips it with the same steps as `drawFrame`, and
     * passes the visible rectangle to `RasterHelper.copyPixels`. The method computes the source
     * start index, the destination start, the drawn size and both per-row skips, so the helper
     * only has to walk rows.
     */
    @Override
    public void drawFrameCopy(SpriteFrame frame, int x, int y, short unused) {
        x += frame.offsetX;
        y += frame.offsetY;
        int destination_offset = x + width * y * 2123271805;
        int rendered_height = frame.height;

        int source_width = frame.width;
        // `destination_width` is the amount added to the destination index after a row is drawn,
        // to reach the next row's first pixel. It starts as the row step minus the drawn width,
        // and the clipping steps below widen it by the number of columns they cut.
        int destination_width = width * 2123271805 - source_width;
        int source_x = 0;
        int source_y = 0;
        // Top clip: the clipped rows are removed from the height, the source start moves down by
        // that many frame rows, and the destination moves down by as many raster rows. Example: a
        // frame 10 wide with 3 rows above the clip starts reading at source index 30.
        if (y < clipMinY * 400069591) {
            int clipped = clipMinY * 400069591 - y;
            rendered_height -= clipped;
            y = clipMinY * 400069591;
            source_y = clipped * source_width + 0;
            destination_offset += width * clipped * 2123271805;
        }

        // The bottom clip only shortens the height, because the first drawn row does not change.
        if (y + rendered_height > clipMaxY * 462291635) {
            rendered_height -= y + rendered_height - clipMaxY * 462291635;
        }

        int rendered_width = source_width;
        // Left clip: `source_y` holds the source start index, so it advances by the clipped
        // columns. `source_x` is the per-row source skip and `destination_width` the per-row
        // destination skip, and both grow by the clipped count because those columns are passed
        // over on every row. Example: 10 wide with 3 columns left of the clip draws 7 columns and
        // starts 3 in, with both skips raised by 3.
        if (x < clipMinX * 1112633899) {
            int clipped = clipMinX * 1112633899 - x;
            rendered_width -= clipped;
            x = clipMinX * 1112633899;
            source_y += clipped;
            destination_offset += clipped;
            source_x += clipped;
            destination_width += clipped;
        }

        // Right overflow shortens each row and adds the cut columns to both per-row skips. The
        // start index stays where it was.
        if (x + rendered_width > clipMaxX * -1401865449) {
            int overflow = x + rendered_width - clipMaxX * -1401865449;
            rendered_width -= overflow;
            source_x += overflow;
            destination_width += overflow;
        }

        // A frame wholly outside the clip ends with a width or height of zero or less, and nothing
        // is drawn.
        if (rendered_width > 0 && rendered_height > 0)
            RasterHelper.copyPixels(pixels, frame.pixels, source_y, destination_offset, rendered_width, rendered_height,
                    destination_width, source_x, 311543538);
    }

    /**
     * Blends a filled circle of `rgb` over the raster with an alpha that is effectively out of
     * 256. Alpha 0 draws nothing, and 255 or more is handed to the opaque `fillCircle`. The rows
     * are found with the same incremental span walk as `fillCircle`; only the per-pixel write
     * differs.
     */
    @Override
    public void fillCircleAlpha(int x, int y, int radius, int rgb, int alpha, int unused) {
        if (alpha != 0) {
            if (alpha >= 255) {
                fillCircle(x, y, radius, rgb, (byte) -32);
            } else {
                int r = radius;
                if (radius < 0) {
                    r = -radius;
                }

                // Each source channel is multiplied by alpha once, up front. Every pixel then gets
                // `(dst * (255 - alpha) + src * alpha) >> 8` per channel. Example: alpha 128,
                // source red 200 over destination red 100 gives `(12700 + 25600) >> 8 = 149`.
                int inverseAlpha = 255 - alpha;
                int red = (rgb >> 16 & 0xff) * alpha;
                int green = alpha * (rgb >> 8 & 0xff);
                int blue = alpha * (rgb & 0xff);

                int top;
                if ((top = y - r) < clipMinY * 400069591) {
                    top = clipMinY * 400069591;
                }

                int bottom;
                if ((bottom = y + r + 1) > clipMaxY * 462291635) {
                    bottom = clipMaxY * 462291635;
                }

                // `distance` and `edge` are squared-distance tests kept by addition alone. In the
                // upper half, `distance` equals dy² + span² − span and `edge` equals dy² − dy +
                // span², where dy is how far the row lies above the centre. The span stops growing
                // once both values exceed `radiusSquared`.
                int radiusSquared = r * r;
                int dy = y - top;
                int distance = dy * dy;
                int edge = distance - dy;
                int span = 0;
                int row = top;
                // The upper loop stops at the centre row, or at the bottom clip when the centre
                // lies below it.
                int middle = y;
                if (y > bottom) {
                    middle = bottom;
                }

                // upper half: widen the span until it reaches the circle's edge
                while (row < middle) {
                    while (edge <= radiusSquared || distance <= radiusSquared) {
                        distance = distance + span + span;
                        edge = edge + span + span + 1;
                        span++;
                    }

                    int start;
                    // `start` is x − span + 1 and `end` is x + span, exclusive, so a row covers
                    // 2·span − 1 pixels before clamping.
                    if ((start = x - span + 1) < clipMinX * 1112633899) {
                        start = clipMinX * 1112633899;
                    }

                    int end;
                    if ((end = span + x) > clipMaxX * -1401865449) {
                        end = clipMaxX * -1401865449;
                    }

                    int index = start + width * row * 2123271805;
                    while (start < end) {
                        int pixel = pixels[index];
                        // For each channel, `(sum >> 8) << shift` drops the fraction and puts the
                        // blended value back in its byte: green at 8, red at 16, and blue at 0.
                        pixels[index] = ((pixel >> 8 & 0xff) * inverseAlpha + green >> 8 << 8)
                                + ((pixel >> 16 & 0xff) * inverseAlpha + red >> 8 << 16)
                                + ((pixel & 0xff) * inverseAlpha + blue >> 8);
                        start++;
                        index++;
                    }

                    row++;
                    // Moving one row down subtracts 2dy − 1 from `distance` and 2(dy − 1) from
                    // `edge`, which keeps both formulas true for the new dy without any
                    // multiplication. The span is kept, since rows only widen towards the centre.
                    int nextDy = dy - 1;
                    distance -= dy + nextDy;
                    edge -= nextDy + nextDy;
                    dy = nextDy;
                }

                // lower half: narrow the span while it lies outside the circle
                int offset = -dy;
                // The lower half starts over with span equal to the radius and only narrows.
                // `offset` counts rows below the centre and drives the same kind of addition-only
                // bookkeeping.
                edge = radiusSquared + offset * offset - r;
                distance = radiusSquared + offset * offset - offset;
                span = r;
                while (row < bottom) {
                    while (distance > radiusSquared && edge > radiusSquared) {
                        int nextSpan = span - 1;
                        distance -= nextSpan + span;
                        edge -= nextSpan + nextSpan;
                        span = nextSpan;
                    }

                    int start = x - span;
                    if (start < clipMinX * 1112633899) {
                        start = clipMinX * 1112633899;
                    }

                    int end = span + x;
                    // Lower-half rows are drawn from `start` to `end` inclusive, so `end` is
                    // clamped to one less than the right clip. The upper half uses an exclusive
                    // end clamped to the clip itself.
                    if (end > clipMaxX * -1401865449 - 1) {
                        end = clipMaxX * -1401865449 - 1;
                    }

                    int index = start + width * row * 2123271805;
                    while (start <= end) {
                        int pixel = pixels[index];
                        pixels[index] = ((pixel >> 8 & 0xff) * inverseAlpha + green >> 8 << 8)
                                + ((pixel >> 16 & 0xff) * inverseAlpha + red >> 8 << 16)
                                + ((pixel & 0xff) * inverseAlpha + blue >> 8);
                        start++;
                        index++;
                    }

                    row++;
                    // Each row further down raises `distance` by 2·offset and `edge` by 2·offset +
                    // 1 before `offset` grows.
                    distance = distance + offset + offset;
                    edge = edge + offset + offset + 1;
                    offset++;
                }
            }
        }
    }

    /**
     * Fills a circle opaquely. A radius of 0 draws one pixel through setPixel. A negative radius
     * is used as its absolute value.
     */
    @Override
    public void fillCircle(int x, int y, int radius, int rgb, byte dummy) {
        if (radius == 0) {
            setPixel(x, y, rgb, (byte) 35);
        } else {
            if (radius < 0) {
                radius = -radius;
            }

            int top;
            if ((top = y - radius) < clipMinY * 400069591) {
                top = clipMinY * 400069591;
            }

            // `bottom` is one past the last row of the circle, clamped to the clip maximum, so
            // both loops test `row < bottom`.
            int bottom = radius + y + 1;
            if (bottom > clipMaxY * 462291635) {
                bottom = clipMaxY * 462291635;
            }

            // Worked example for radius 2 at the top row, where dy = 2: `distance` is 4 and `edge`
            // is 2. The span grows to 2, so the row covers x−1..x+1. On the next row, dy = 1,
            // `distance` becomes 3 and `edge` 4, the span grows to 3, and the row covers x−2..x+2.
            int radiusSquared = radius * radius;
            int dy = y - top;
            int distance = dy * dy;
            int edge = distance - dy;
            int span = 0;
            int row = top;
            int middle = y;
            if (y > bottom) {
                middle = bottom;
            }

            // upper half: widen the span until it reaches the circle's edge
            while (row < middle) {
                // The span keeps growing while either half-pixel test says the pixel at that span
                // is still inside. It stops at the first span that lies outside both.
                while (edge <= radiusSquared || distance <= radiusSquared) {
                    distance = distance + span + span;
                    edge = edge + span + span + 1;
                    span++;
                }

                int start = x - span + 1;
                if (start < clipMinX * 1112633899) {
                    start = clipMinX * 1112633899;
                }

                int end = span + x;
                if (end > clipMaxX * -1401865449) {
                    end = clipMaxX * -1401865449;
                }

                // The row's index is computed once from the clamped start, and the loop then walks
                // right one pixel at a time.
                int index = start + width * row * 2123271805;
                while (start < end) {
                    pixels[index] = rgb;
                    start++;
                    index++;
                }

                row++;
                int nextDy = dy - 1;
                distance -= dy + nextDy;
                edge -= nextDy + nextDy;
                dy = nextDy;
            }

            // lower half: narrow the span while it lies outside the circle
            int offset = row - middle;
            // `row - middle` is 0 when the upper loop reached the centre. It is positive when the
            // top clip lies below the centre; the upper loop then never ran, and the lower-half
            // bookkeeping starts that many rows in.
            distance = radiusSquared + offset * offset;
            edge = distance - radius;
            distance -= offset;
            // The lower half starts at the full radius on the centre row, and its inner loop can
            // only shrink the span.
            span = radius;
            while (row < bottom) {
                while (distance > radiusSquared && edge > radiusSquared) {
                    int nextSpan = span - 1;
                    distance -= nextSpan + span;
                    edge -= nextSpan + nextSpan;
                    span = nextSpan;
                }

                int start = x - span;
                if (start < clipMinX * 1112633899) {
                    start = clipMinX * 1112633899;
                }

                int end = span + x;
                // As in the alpha version, the inclusive lower-half loop needs its end clamped to
                // one less than the right clip.
                if (end > clipMaxX * -1401865449 - 1) {
                    end = clipMaxX * -1401865449 - 1;
                }

                int index = start + width * row * 2123271805;
                while (start <= end) {
                    pixels[index] = rgb;
                    start++;
                    index++;
                }

                row++;
                distance = distance + offset + offset;
                edge = edge + offset + offset + 1;
                offset++;
            }
        }
    }

    /**
     * Blends a vertical run of `length` pixels down from (x, y) with alpha out of 256. A column
     * outside the horizontal clip draws nothing. After clipping, a length of zero or less leaves
     * the loop unrun.
     */
    @Override
    public void drawVerticalLineAlpha(int x, int y, int length, int rgb, int alpha, int unused) {
        if (x >= clipMinX * 1112633899 && x < clipMaxX * -1401865449) {
            int startY = y;
            if (y < clipMinY * 400069591) {
                length -= clipMinY * 400069591 - y;
                startY = clipMinY * 400069591;
            }

            if (startY + length > clipMaxY * 462291635) {
                length = clipMaxY * 462291635 - startY;
            }

            // Here the inverse is 256 − alpha, so alpha 256 gives `rgb * 256 >> 8`, which replaces
            // the pixel outright. Alpha 64 gives `(dst * 192 + rgb * 64) >> 8`.
            int inverseAlpha = 256 - alpha;
            int index = width * startY * 2123271805 + x;

            for (int count = 0; count < length; count++) {
                int pixel = pixels[index];
                pixels[index] = ((pixel >> 8 & 0xff) * inverseAlpha + (rgb >> 8 & 0xff) * alpha >> 8 << 8)
                        + ((pixel >> 16 & 0xff) * inverseAlpha + (rgb >> 16 & 0xff) * alpha >> 8 << 16)
                        + ((rgb & 0xff) * alpha + (pixel & 0xff) * inverseAlpha >> 8);
                // The index moves down one raster row per pixel instead of one column.
                index += width * 2123271805;
            }
        }
    }

    /**
     * Draws a frame stretched to dstWidth by dstHeight. The frame's full size (fullWidth/fullHeight)
     * maps onto the target, and the trimmed pixels are placed at their offsets. Steps are 16.16
     * fixed point. A size of zero or less draws nothing.
     */
    @Override
    public void drawFrameScaled(SpriteFrame frame, int srcX, int srcY, int dstWidth, int dstHeight, int unused) {
        if (dstWidth > 0 && dstHeight > 0) {
            int textureWidth = frame.width;
            int textureHeight = frame.height;
            int fullWidth = frame.fullWidth;
            int fullHeight = frame.fullHeight;

            // `rx` and `ry` are 16.16 fixed-point texels per destination pixel, taken over the
            // full untrimmed size. Example: `fullWidth` 20 drawn 40 wide gives `rx = 32768`, half
            // a texel per pixel.
            int rx = (fullWidth << 16) / dstWidth;
            int ry = (fullHeight << 16) / dstHeight;

            int xf = 0;
            if (frame.offsetX > 0) {
                // `skip` is ceil((offsetX << 16) / rx): the first destination column whose sample
                // falls inside the trimmed pixels. `xf` is the 16.16 position within the trimmed
                // texture at that column. Example: offsetX 3 with `rx` 32768 gives skip 6 and `xf`
                // 0.
                int skip = ((frame.offsetX << 16) + rx - 1) / rx;
                srcX += skip;
                xf = skip * rx - (frame.offsetX << 16) + 0;
            }

            int yf = 0;
            if (frame.offsetY > 0) {
                int skip = ((frame.offsetY << 16) + ry - 1) / ry;
                srcY += skip;
                yf = ry * skip - (frame.offsetY << 16) + 0;
            }

            if (textureWidth < fullWidth) {
                // A trimmed texture narrows the drawn width to the columns whose samples stay
                // inside it, computed as ceil(((textureWidth << 16) − xf) / rx). Example: width 14
                // with `xf` 0 and `rx` 32768 gives 28 columns.
                dstWidth = ((textureWidth << 16) - xf + rx - 1) / rx;
            }

            if (textureHeight < fullHeight) {
                dstHeight = ((textureHeight << 16) - yf + ry - 1) / ry;
            }

            int destination = srcX + width * srcY * 2123271805;
            int destinationStep = width * 2123271805 - dstWidth;
            // The bottom clip comes first and only cuts the height. The top clip then cuts the
            // height again, moves the destination down, and advances `yf` by `clipped * ry`, so
            // the first drawn row samples the same texel it would have unclipped.
            if (srcY + dstHeight > clipMaxY * 462291635) {
                dstHeight -= srcY + dstHeight - clipMaxY * 462291635;
            }

            if (srcY < clipMinY * 400069591) {
                int clipped = clipMinY * 400069591 - srcY;
                dstHeight -= clipped;
                destination += width * clipped * 2123271805;
                yf += clipped * ry;
            }

            // The right clip only widens the per-row destination step. The left clip also moves
            // the start and advances `xf` by `clipped * rx`.
            if (srcX + dstWidth > clipMaxX * -1401865449) {
                int clipped = srcX + dstWidth - clipMaxX * -1401865449;
                dstWidth -= clipped;
                destinationStep += clipped;
            }

            if (srcX < clipMinX * 1112633899) {
                int clipped = clipMinX * 1112633899 - srcX;
                dstWidth -= clipped;
                destination += clipped;
                xf += clipped * rx;
                destinationStep += clipped;
            }

            // The blitter receives the clipped destination start and row step, the drawn size, the
            // 16.16 start position and steps, and the trimmed texture width.
            ScaledAlphaBlitter.drawScaled(pixels, frame.pixels, 0, xf, yf, destination, destinationStep, dstWidth, dstHeight, rx, ry,
                    textureWidth, 1057803890);
        }
    }

    /**
     * Sets every pixel to 0: eight per pass of the unrolled loop, then the rest one at a time.
     */
    @Override
    public void clear(byte dummy) {
        // `limit` is seven less than the count at which the tail loop stops, so the unrolled loop
        // only runs while a full group of eight still fits. Example: with 20 pixels, indices 0–15
        // are cleared in two passes and 16–19 in the tail.
        int limit = width * height * -1771958149 * 2123271805 - 7;

        int index;
        for (index = 0; index < limit; index += 8) {
            pixels[index] = 0;
            pixels[index + 1] = 0;
            pixels[index + 2] = 0;
            pixels[index + 3] = 0;
            pixels[index + 4] = 0;
            pixels[index + 5] = 0;
            pixels[index + 6] = 0;
            pixels[index + 7] = 0;
        }

        for (; index < limit + 7; ++index) {
            pixels[index] = 0;
        }
    }

    /**
     * Fills the rectangle with `rgb` after clamping it to the clip. The row and column counters
     * run from minus the count up to 0, so a clipped width or height of zero or less writes
     * nothing.
     */
    @Override
    public void fillRect(int x, int y, int rectWidth, int rectHeight, int rgb, byte dummy) {
        int startX = x;
        int clippedWidth = rectWidth;
        if (x < clipMinX * 1112633899) {
            clippedWidth = rectWidth - (clipMinX * 1112633899 - x);
            startX = clipMinX * 1112633899;
        }

        if (y < clipMinY * 400069591) {
            rectHeight -= clipMinY * 400069591 - y;
            y = clipMinY * 400069591;
        }

        int columns = clippedWidth;
        if (startX + clippedWidth > clipMaxX * -1401865449) {
            columns = clipMaxX * -1401865449 - startX;
        }

        int rows = y + rectHeight > clipMaxY * 462291635 ? clipMaxY * 462291635 - y : rectHeight;
        int stride = width;
        int index = startX + width * y * 2123271805;

        for (int row = -rows; row < 0; ++row) {
            int column = -columns;

            while (column < 0) {
                pixels[index++] = rgb;
                ++column;
            }

            // After a row's `columns` pixels, adding the row step minus `columns` lands on
            // `startX` in the next row.
            index += stride * 2123271805 - columns;
        }
    }

    /**
     * Maps a `Sprite` onto a `drawWidth` by `drawHeight` box in the same 16.16 fixed-point way as
     * `drawFrameScaled`, using the canvas size as the full size. It then clips and hands the
     * result, with `sprite.alpha`, to `ScaledBlitter2.blitTransparent`.
     */
    @Override
    public void drawSpriteScaled(Sprite sprite, int x, int y, int drawWidth, int drawHeight, int unused) {
        int spriteWidth = sprite.width;
        int spriteHeight = sprite.height;
        int fullWidth = sprite.canvasWidth;
        int fullHeight = sprite.canvasHeight;
        int stepX = (fullWidth << 16) / drawWidth;
        int stepY = (fullHeight << 16) / drawHeight;

        int drawX;
        int sourceX;
        if (sprite.offsetX > 0) {
            // `skip` rounds up so that drawing starts at the first column that samples inside the
            // trimmed pixels. `sourceX` holds the leftover 16.16 fraction at that column.
            int skip = ((sprite.offsetX << 16) + stepX - 1) / stepX;
            drawX = skip + x;
            sourceX = skip * stepX - (sprite.offsetX << 16) + 0;
        } else {
            drawX = x;
            sourceX = 0;
        }

        int drawY;
        int sourceY = 0;
        if (sprite.offsetY > 0) {
            int skip = ((sprite.offsetY << 16) + stepY - 1) / stepY;
            drawY = y + skip;
            sourceY = stepY * skip - (sprite.offsetY << 16) + 0;
        } else {
            drawY = y;
        }

        if (spriteWidth < fullWidth) {
            drawWidth = ((spriteWidth << 16) - sourceX + stepX - 1) / stepX;
        }

        int renderedHeight;
        // The trimmed height goes into `renderedHeight`, leaving `drawHeight` as the value the
        // step was derived from.
        if (spriteHeight < fullHeight) {
            renderedHeight = ((spriteHeight << 16) - sourceY + stepY - 1) / stepY;
        } else {
            renderedHeight = drawHeight;
        }

        int destination = drawX + width * drawY * 2123271805;
        int destinationStep = width * 2123271805 - drawWidth;
        // The same clipping order as `drawFrameScaled`: bottom first, then top with a source
        // advance of `clipped * stepY`, then right, then left with a source advance of `clipped *
        // stepX`.
        if (drawY + renderedHeight > clipMaxY * 462291635) {
            renderedHeight -= drawY + renderedHeight - clipMaxY * 462291635;
        }

        if (drawY < clipMinY * 400069591) {
            int clipped = clipMinY * 400069591 - drawY;
            renderedHeight -= clipped;
            destination += width * clipped * 2123271805;
            sourceY += clipped * stepY;
        }

        if (drawWidth + drawX > clipMaxX * -1401865449) {
            int clipped = drawWidth + drawX - clipMaxX * -1401865449;
            drawWidth -= clipped;
            destinationStep += clipped;
        }

        if (drawX < clipMinX * 1112633899) {
            int clipped = clipMinX * 1112633899 - drawX;
            drawWidth -= clipped;
            destination += clipped;
            sourceX += clipped * stepX;
            destinationStep += clipped;
        }

        ScaledBlitter2.blitTransparent(pixels, sprite.alpha, sprite.pixels, sourceX, sourceY, destination, destinationStep,
                drawWidth, renderedHeight, stepX, stepY, spriteWidth, -1826815442);
    }

    /**
     * Draws an opaque vertical run of `length` pixels down from (x, y). Nothing is drawn when x
     * falls outside the horizontal clip.
     */
    @Override
    public void drawVerticalLine(int x, int y, int length, int rgb, int dummy) {
        if (x >= clipMinX * 1112633899 && x < clipMaxX * -1401865449) {
            int startY = y;
            if (y < clipMinY * 400069591) {
                length -= clipMinY * 400069591 - y;
                startY = clipMinY * 400069591;
            }

            if (length + startY > clipMaxY * 462291635) {
                length = clipMaxY * 462291635 - startY;
            }

            int stride = this.width;

            for (int i = 0; i < length; ++i) {
                // The index is rebuilt for each pixel from the clamped start row plus i rows.
                pixels[stride * startY * 2123271805 + this.width * i * 2123271805 + x] = rgb;
            }
        }
    }

    /**
     * Resetting clears the whole raster to 0.
     */
    @Override
    public void reset(int dummy) {
        clear((byte) 62);
    }

    /**
     * Blends a vertical gradient over the rectangle, interpolating both colour and alpha from the
     * top values to the bottom values. Nothing happens unless the width and height are both
     * positive.
     */
    @Override
    public void fillGradientAlpha(int x, int y, int rectWidth, int rectHeight, int rgbTop, int rgbBottom, int alphaTop,
            int alphaBottom, int unused) {
        int startY = y;
        if (rectWidth > 0 && rectHeight > 0) {
            int position = 0;
            // `position` is the 16.16 fraction of the way down, and `step = 65536 / rectHeight`.
            // Example: a height of 4 gives step 16384 and rows at 0, ¼, ½ and ¾, so the last row
            // never quite reaches the bottom colour.
            int step = 65536 / rectHeight;
            if (x < clipMinX * 1112633899) {
                rectWidth -= clipMinX * 1112633899 - x;
                x = clipMinX * 1112633899;
            }

            if (startY < clipMinY * 400069591) {
                // Clipping at the top advances `position` by the clipped rows, so the visible rows
                // keep the colours they would have had unclipped.
                position = (clipMinY * 400069591 - startY) * step + 0;
                rectHeight -= clipMinY * 400069591 - startY;
                startY = clipMinY * 400069591;
            }

            if (x + rectWidth > clipMaxX * -1401865449) {
                rectWidth = clipMaxX * -1401865449 - x;
            }

            int rows = rectHeight + startY > clipMaxY * 462291635 ? clipMaxY * 462291635 - startY : rectHeight;
            int stride = width;
            int index = x + width * startY * 2123271805;

            for (int row = -rows; row < 0; ++row) {
                // The top and bottom weights add up to about 256. Example: `alphaTop` 200 and
                // `alphaBottom` 0 at position 32768 give weights 128 and 128, then `25600 & 0xff00
                // = 25600`, and `>>> 8` gives alpha 100.
                int topWeight = 65536 - position >> 8;
                int bottomWeight = position >> 8;
                int alpha = (topWeight * alphaTop + bottomWeight * alphaBottom & 0xff00) >>> 8;
                // A fully transparent row moves the index by a whole row step, because the index
                // was not advanced across it.
                if (alpha == 0) {
                    index += width * 2123271805;
                    position += step;
                } else {
                    // Green is interpolated through the `0xff00` mask, and red and blue together
                    // through `0xff00ff`, because each 8-bit channel times a weight of 256 or less
                    // still fits below the next channel. The final `>>> 8` drops the weight scale.
                    int colour = ((0xff00 & rgbTop) * topWeight + (0xff00 & rgbBottom) * bottomWeight & 0xff0000)
                            + ((0xff00ff & rgbBottom) * bottomWeight + (0xff00ff & rgbTop) * topWeight & ~0xff00ff) >>> 8;
                    int inverseAlpha = 255 - alpha;
                    // The colour is multiplied by alpha once per row, so each pixel only has to
                    // scale the destination by 255 − alpha.
                    colour = ((0xff00 & colour) * alpha >> 8 & 0xff00) + ((0xff00ff & colour) * alpha >> 8 & 0xff00ff);

                    for (int column = -rectWidth; column < 0; ++column) {
                        int pixel = pixels[index];
                        // A pixel of 0 receives the premultiplied colour directly. That is the
                        // same value the blend gives, since a scaled zero adds nothing.
                        if (pixel == 0) {
                            pixels[index++] = colour;
                        } else {
                            pixels[index++] = ((0xff00ff & pixel) * inverseAlpha >> 8 & 0xff00ff) + colour
                                    + ((0xff00 & pixel) * inverseAlpha >> 8 & 0xff00);
                        }
                    }

                    index += 2123271805 * stride - rectWidth;
                    position += step;
                }
            }
        }
    }

    /**
     * Blends `rgb` over the clipped rectangle with alpha out of 256. A height of zero or less
     * after clipping draws no rows.
     */
    @Override
    public void fillRectAlpha(int x, int y, int rectWidth, int rectHeight, int rgb, int alpha, int unused) {
        int startX = x;
        if (x < clipMinX * 1112633899) {
            rectWidth -= clipMinX * 1112633899 - x;
            startX = clipMinX * 1112633899;
        }

        int startY = y;
        if (y < clipMinY * 400069591) {
            rectHeight -= clipMinY * 400069591 - y;
            startY = clipMinY * 400069591;
        }

        if (startX + rectWidth > clipMaxX * -1401865449) {
            rectWidth = clipMaxX * -1401865449 - startX;
        }

        if (startY + rectHeight > clipMaxY * 462291635) {
            rectHeight = clipMaxY * 462291635 - startY;
        }

        // Masking with `0xff00ff` blends red and blue in one multiply: each channel times 256 at
        // most is 65280, which stays within its own 16 bits, and the masks after `>> 8` drop the
        // fractional bits. Alpha 256 makes the inverse 0, so `rgb` replaces the pixel.
        int inverseAlpha = 256 - alpha;
        int stride = width;
        int index = startX + width * startY * 2123271805;

        for (int row = 0; row < rectHeight; ++row) {
            int column = -rectWidth;

            while (column < 0) {
                int pixel = pixels[index];
                pixels[index] = ((0xff00 & rgb) * alpha >> 8 & 0xff00) + ((0xff00ff & pixel) * inverseAlpha >> 8 & 0xff00ff)
                        + ((0xff00ff & rgb) * alpha >> 8 & 0xff00ff) + ((0xff00 & pixel) * inverseAlpha >> 8 & 0xff00);
                ++column;
                ++index;
            }

            index += 2123271805 * stride - rectWidth;
        }
    }

    /**
     * Blends a horizontal run of `lineWidth` pixels right from (x, y) with alpha out of 256. A row
     * outside the vertical clip draws nothing, and the run is cut to the horizontal clip.
     */
    @Override
    public void drawHorizontalLineAlpha(int x, int y, int lineWidth, int rgb, int alpha, byte dummy) {
        if (y >= clipMinY * 400069591 && y < clipMaxY * 462291635) {
            int startX = x;
            int length = lineWidth;
            if (x < clipMinX * 1112633899) {
                length = lineWidth - (clipMinX * 1112633899 - x);
                startX = clipMinX * 1112633899;
            }

            int count = length;
            if (startX + length > clipMaxX * -1401865449) {
                count = clipMaxX * -1401865449 - startX;
            }

            int inverseAlpha = 256 - alpha;
            int index = width * y * 2123271805 + startX;

            for (int column = 0; column < count; ++column) {
                int pixel = pixels[index];
                pixels[index] = ((pixel >> 8 & 0xff) * inverseAlpha + (rgb >> 8 & 0xff) * alpha >> 8 << 8)
                        + ((rgb & 0xff) * alpha + (pixel & 0xff) * inverseAlpha >> 8)
                        + ((pixel >> 16 & 0xff) * inverseAlpha + (rgb >> 16 & 0xff) * alpha >> 8 << 16);
                ++index;
            }
        }
    }

    /**
     * Draws a frame at (x, y) plus its trim offsets, clipped, copying every non-zero texel with
     * `copyOpaquePixels`.
     */
    @Override
    public void drawFrame(SpriteFrame frame, int x, int y, byte dummy) {
        x += frame.offsetX;
        y += frame.offsetY;
        int destination_offset = x + width * y * 2123271805;
        int rendered_height = frame.height;

        int source_width = frame.width;
        int destination_width = width * 2123271805 - source_width;
        int source_x = 0;
        int source_y = 0;
        if (y < clipMinY * 400069591) {
            int clipped = clipMinY * 400069591 - y;
            rendered_height -= clipped;
            y = clipMinY * 400069591;
            source_y = clipped * source_width + 0;
            destination_offset += width * clipped * 2123271805;
        }

        if (y + rendered_height > clipMaxY * 462291635) {
            rendered_height -= y + rendered_height - clipMaxY * 462291635;
        }

        int rendered_width = source_width;
        if (x < clipMinX * 1112633899) {
            int clipped = clipMinX * 1112633899 - x;
            rendered_width -= clipped;
            x = clipMinX * 1112633899;
            source_y += clipped;
            destination_offset += clipped;
            source_x += clipped;
            destination_width += clipped;
        }

        if (x + rendered_width > clipMaxX * -1401865449) {
            int overflow = x + rendered_width - clipMaxX * -1401865449;
            rendered_width -= overflow;
            source_x += overflow;
            destination_width += overflow;
        }

        // Per `copyOpaquePixels`' parameter order, `source_y` is the source start index and
        // `source_x` the per-row source skip.
        if (rendered_width > 0 && rendered_height > 0)
            copyOpaquePixels(pixels, frame.pixels, 0, source_y, destination_offset, rendered_width, rendered_height,
                    destination_width, source_x, (byte) 32);
    }

    /**
     * Uses the same offset and clip steps as `drawFrame`, for a `Sprite`. The clipped rectangle,
     * the sprite's `alpha` array and its pixels go to `DragHandler.blitPaletted`.
     */
    @Override
    public void drawSprite(Sprite sprite, int x, int y, int unused) {
        x += sprite.offsetX;
        y += sprite.offsetY;
        int destination_offset = x + width * y * 2123271805;
        int rendered_height = sprite.height;

        int source_width = sprite.width;
        int destination_width = width * 2123271805 - source_width;
        int source_x = 0;
        int source_y = 0;
        if (y < clipMinY * 400069591) {
            int clipped = clipMinY * 400069591 - y;
            rendered_height -= clipped;
            y = clipMinY * 400069591;
            source_y = clipped * source_width + 0;
            destination_offset += width * clipped * 2123271805;
        }

        if (y + rendered_height > clipMaxY * 462291635) {
            rendered_height -= y + rendered_height - clipMaxY * 462291635;
        }

        int rendered_width = source_width;
        if (x < clipMinX * 1112633899) {
            int clipped = clipMinX * 1112633899 - x;
            rendered_width -= clipped;
            x = clipMinX * 1112633899;
            source_y += clipped;
            destination_offset += clipped;
            source_x += clipped;
            destination_width += clipped;
        }

        if (x + rendered_width > clipMaxX * -1401865449) {
            int overflow = x + rendered_width - clipMaxX * -1401865449;
            rendered_width -= overflow;
            source_x += overflow;
            destination_width += overflow;
        }

        if (rendered_width > 0 && rendered_height > 0)
            DragHandler.blitPaletted(pixels, sprite.alpha, sprite.pixels, source_y, destination_offset, rendered_width,
                    rendered_height, destination_width, source_x, -419155435);
    }

    /**
     * Draws a one-pixel-wide line that includes both end points. A flat or upright line goes to
     * the horizontal or vertical line method, starting at the smaller coordinate with a length of
     * |delta| + 1.
     */
    @Override
    public void drawLine(int startX, int startY, int endX, int endY, int rgb, byte dummy) {
        int x = endX - startX;
        int y = endY - startY;
        if (y == 0) {
            if (x >= 0) {
                this.drawHorizontalLine(startX, startY, x + 1, rgb, 2142030610);
            } else {
                this.drawHorizontalLine(startX + x, startY, -x + 1, rgb, -154900093);
            }

        } else if (x == 0) {
            if (y >= 0) {
                this.drawVerticalLine(startX, startY, y + 1, rgb, 1699844031);
            } else {
                this.drawVerticalLine(startX, startY + y, -y + 1, rgb, 1662722053);
            }

        } else {
            // Swapping the end points when x + y < 0 makes the driving delta positive. If x > y
            // and x + y ≥ 0 then x > 0; in the other branch y ≥ |x| with y nonzero, so y > 0.
            if (x + y < 0) {
                startX += x;
                x = -x;
                startY += y;
                y = -y;
            }

            if (x > y) {
                // `position` is 16.16 fixed point with 32768 added, so `>> 16` rounds to the
                // nearest row. `slope` is the rounded row change per column. Example: (0,0) to
                // (4,2) gives slope 32768 and rows 0, 1, 1, 2, 2.
                int position = (startY << 16) + 32768;
                int slope = (int) Math.floor((double) (y << 16) / (double) x + 0.5D);
                int lastX = x + startX;
                int column = startX;
                if (startX < clipMinX * 1112633899) {
                    // Starting at the left clip advances `position` by `slope` for each skipped
                    // column, so the clipped line stays on the same path.
                    position = (clipMinX * 1112633899 - startX) * slope + position;
                    column = clipMinX * 1112633899;
                }

                if (lastX >= clipMaxX * -1401865449) {
                    lastX = clipMaxX * -1401865449 - 1;
                }

                for (; column <= lastX; ++column) {
                    int row = position >> 16;
                    // The minor axis is checked per pixel, since the line can cross the top or
                    // bottom clip part way along.
                    if (row >= clipMinY * 400069591 && row < clipMaxY * 462291635) {
                        pixels[width * row * 2123271805 + column] = rgb;
                    }

                    position += slope;
                }
            } else {
                // Steep lines use the same method with the axes swapped: one pixel per row, with
                // the column taken from a rounded 16.16 position.
                int position = (startX << 16) + 32768;
                int slope = (int) Math.floor((double) (x << 16) / (double) y + 0.5D);
                int lastY = startY + y;
                int row = startY;
                if (startY < clipMinY * 400069591) {
                    position += (clipMinY * 400069591 - startY) * slope;
                    row = clipMinY * 400069591;
                }

                if (lastY >= clipMaxY * 462291635) {
                    lastY = clipMaxY * 462291635 - 1;
                }

                for (; row <= lastY; ++row) {
                    int column = position >> 16;
                    if (column >= clipMinX * 1112633899 && column < clipMaxX * -1401865449) {
                        pixels[width * row * 2123271805 + column] = rgb;
                    }

                    position += slope;
                }
            }

        }
    }

    /**
     * Draws an opaque horizontal run of `length` pixels right from (x, y). A row outside the
     * vertical clip draws nothing.
     */
    @Override
    public void drawHorizontalLine(int x, int y, int length, int rgb, int dummy) {
        if (y >= clipMinY * 400069591 && y < clipMaxY * 462291635) {
            int startX = x;
            if (x < clipMinX * 1112633899) {
                length -= clipMinX * 1112633899 - x;
                startX = clipMinX * 1112633899;
            }

            if (length + startX > clipMaxX * -1401865449) {
                length = clipMaxX * -1401865449 - startX;
            }

            int stride = this.width;

            for (int i = 0; i < length; ++i) {
                pixels[stride * y * 2123271805 + i + startX] = rgb;
            }
        }
    }

    /**
     * Uses the same offset and clip steps as `drawFrame`. Alpha 256 goes to `OpaqueBlitter.blit`;
     * any other value goes to `TintBlitter.blit` along with the alpha.
     */
    @Override
    public void drawFrameAlpha(SpriteFrame frame, int x, int y, int alpha, int unused) {
        x += frame.offsetX;
        y += frame.offsetY;
        int destination_offset = x + width * y * 2123271805;
        int rendered_height = frame.height;

        int source_width = frame.width;
        int destination_width = width * 2123271805 - source_width;
        int source_x = 0;
        int source_y = 0;
        if (y < clipMinY * 400069591) {
            int clipped = clipMinY * 400069591 - y;
            rendered_height -= clipped;
            y = clipMinY * 400069591;
            source_y = clipped * source_width + 0;
            destination_offset += width * clipped * 2123271805;
        }

        if (y + rendered_height > clipMaxY * 462291635) {
            rendered_height -= y + rendered_height - clipMaxY * 462291635;
        }

        int rendered_width = source_width;
        if (x < clipMinX * 1112633899) {
            int clipped = clipMinX * 1112633899 - x;
            rendered_width -= clipped;
            x = clipMinX * 1112633899;
            source_y += clipped;
            destination_offset += clipped;
            source_x += clipped;
            destination_width += clipped;
        }

        if (x + rendered_width > clipMaxX * -1401865449) {
            int overflow = x + rendered_width - clipMaxX * -1401865449;
            rendered_width -= overflow;
            source_x += overflow;
            destination_width += overflow;
        }

        if (rendered_width > 0 && rendered_height > 0) {
            if (alpha == 256)
                OpaqueBlitter.blit(0, 0, 0, pixels, frame.pixels, source_y, 0, destination_offset, 0, rendered_width,
                        rendered_height, destination_width, source_x, R.attr.strokeWidth);

            else
                TintBlitter.blit(0, 0, 0, pixels, frame.pixels, source_y, 0, destination_offset, 0, rendered_width,
                        rendered_height, destination_width, source_x, alpha, 2140793380);
        }
    }

    /**
     * Tiles `pattern` over the area, writing `rgbOn` where a byte is non-zero and `rgbOff` where
     * it is zero. The area is clamped to the whole raster, and the clip bounds are not consulted.
     */
    @Override
    public void fillPattern(int x, int y, int areaWidth, int areaHeight, int rgbOff, int rgbOn, byte[] pattern,
            int patternWidth, boolean blend, int unused) {
        int right = areaWidth + x;
        // An area lying wholly left of, above, right of or below the raster draws nothing.
        if (right >= 0) {
            int bottom = y + areaHeight;
            if (bottom >= 0 && x < width * 2123271805 && y < height * -1771958149) {
                int skipRows = 0;
                int skipColumns;
                // A negative x skips those columns and shrinks the width to end at the area's
                // right edge. The same applies to y below.
                if (x < 0) {
                    skipColumns = 0 - x;
                    areaWidth = right;
                } else {
                    skipColumns = 0;
                }

                if (y < 0) {
                    skipRows = 0 - y;
                    areaHeight = bottom;
                }

                int columns = areaWidth;
                if (areaWidth + x > width * 2123271805) {
                    columns = width * 2123271805 - x;
                }

                int rows = areaHeight;
                if (y + areaHeight > height * -1771958149) {
                    rows = height * -1771958149 - y;
                }

                // `patternHeight` is `pattern.length / patternWidth`. The pattern is indexed by
                // `(row - y)` and `(column - x)` modulo its size, so the tiling stays anchored to
                // the area's origin even when part of the area is clipped. Example: width 4 and
                // length 8 give 2 rows, and the pixel at (x+5, y+3) reads `pattern[1 * 4 + 1]`.
                int patternHeight = pattern.length / patternWidth;
                int step = width * 2123271805 - columns;
                // Blending happens only when `blend` is set and at least one colour's top byte is
                // below 255. Otherwise the colour values are stored exactly as given.
                if (blend && (rgbOff >>> 24 != 255 || rgbOn >>> 24 != 255)) {
                    int firstRow = skipRows + y;
                    int index = width * firstRow * 2123271805 + skipColumns + x;

                    for (int row = firstRow; row < rows + firstRow; ++row) {
                        int firstColumn = skipColumns + x;

                        for (int column = firstColumn; column < columns + firstColumn; ++column) {
                            int colour;
                            if (pattern[(row - y) % patternHeight * patternWidth + (column - x) % patternWidth] != 0) {
                                colour = rgbOn;
                            } else {
                                colour = rgbOff;
                            }

                            // Each colour carries its own alpha in the top byte, and the pixel
                            // becomes `(colour * a + pixel * (255 - a)) >> 8` per channel, red and
                            // blue computed together under one mask.
                            int colourAlpha = colour >>> 24;
                            int inverseAlpha = 255 - colourAlpha;
                            int pixel = pixels[index];
                            pixels[index] = ((0xff00ff & colour) * colourAlpha + (0xff00ff & pixel) * inverseAlpha & ~0xff00ff)
                                    + (0xff0000 & (0xff00 & pixel) * inverseAlpha + (0xff00 & colour) * colourAlpha) >> 8;
                            ++index;
                        }

                        index += step;
                    }
                } else {
                    int firstRow = skipRows + y;
                    int index = width * firstRow * 2123271805 + skipColumns + x;

                    for (int row = firstRow; row < firstRow + rows; ++row) {
                        int firstColumn = skipColumns + x;

                        for (int column = firstColumn; column < firstColumn + columns; ++column) {
                            if (pattern[(row - y) % patternHeight * patternWidth + (column - x) % patternWidth] != 0) {
                                pixels[index++] = rgbOn;
                            } else {
                                pixels[index++] = rgbOff;
                            }
                        }

                        index += step;
                    }
                }
            }
        }
    }

    /**
     * Shrinks a frame into a `drawWidth` by `drawHeight` box by averaging the source texels that
     * each destination pixel covers. Asking for more than the frame's full size in either
     * direction throws `IllegalArgumentException`.
     */
    @Override
    public void drawFrameDownscaled(SpriteFrame frame, int x, int y, int drawWidth, int drawHeight, int unused) {
        if (drawWidth > frame.fullWidth || drawHeight > frame.fullHeight) {
            throw new IllegalArgumentException();
        }

        // These are the destination bounds of the trimmed pixels. Left and top round down and
        // right and bottom round up, so partly covered pixels are included. Example: offsetX 3,
        // width 10, full width 32 and draw width 16 give columns x+1 up to x+7.
        int left = frame.offsetX * drawWidth / frame.fullWidth + x;
        int right = ((frame.offsetX + frame.width) * drawWidth + frame.fullWidth - 1) / frame.fullWidth + x;
        int top = y + frame.offsetY * drawHeight / frame.fullHeight;
        int bottom = y + ((frame.offsetY + frame.height) * drawHeight + frame.fullHeight - 1) / frame.fullHeight;

        int startX = left;
        if (left < clipMinX * 1112633899) {
            startX = clipMinX * 1112633899;
        }

        int endX = right;
        if (right > clipMaxX * -1401865449) {
            endX = clipMaxX * -1401865449;
        }

        int startY = top;
        if (top < clipMinY * 400069591) {
            startY = clipMinY * 400069591;
        }

        int endY = bottom;
        if (bottom > clipMaxY * 462291635) {
            endY = clipMaxY * 462291635;
        }

        if (startX < endX && startY < endY) {
            int rowIndex = width * startY * 2123271805 + startX;
            int stride = width;
            // Rows are only walked when the first destination index lies inside the pixel array.
            if (rowIndex < pixels.length) {
                for (int row = startY; row < endY; ++row) {
                    int index = rowIndex;

                    for (int column = startX; column < endX; ++column) {
                        // source area covered by this destination pixel, in 1/16 texel units
                        int sourceX = column - x << 4;
                        int sourceY = row - y << 4;
                        // The bounds are measured against the trimmed pixels. Example: full width
                        // 32, draw width 16, column x+2 gives `sourceX` 32, `sourceLeft` 64 − 48 =
                        // 16 and `sourceRight` 96 − 48 = 48, so trimmed texels 1 and 2 are
                        // covered.
                        int sourceLeft = frame.fullWidth * sourceX / drawWidth - (frame.offsetX << 4);
                        int sourceRight = (sourceX + 16) * frame.fullWidth / drawWidth - (frame.offsetX << 4);
                        int sourceTop = frame.fullHeight * sourceY / drawHeight - (frame.offsetY << 4);
                        int sourceBottom = (sourceY + 16) * frame.fullHeight / drawHeight - (frame.offsetY << 4);
                        // `halfArea` is half the covered source area before clamping, in
                        // 1/256-texel units. It is the weight of opaque texels a destination pixel
                        // needs before it is written.
                        int halfArea = (sourceRight - sourceLeft) * (sourceBottom - sourceTop) >> 1;
                        if (halfArea != 0) {
                            // The clamps keep sampling inside the trimmed pixels, so any covered
                            // padding outside them adds no weight.
                            if (sourceLeft < 0) {
                                sourceLeft = 0;
                            }

                            if (sourceRight >= frame.width << 4) {
                                sourceRight = frame.width << 4;
                            }

                            if (sourceTop < 0) {
                                sourceTop = 0;
                            }

                            if (sourceBottom >= frame.height << 4) {
                                sourceBottom = frame.height << 4;
                            }

                            int lastX = sourceRight - 1;
                            int lastY = sourceBottom - 1;
                            int firstColumn = sourceLeft >> 4;
                            int lastColumn = lastX >> 4;
                            int firstRow = sourceTop >> 4;
                            int lastRow = lastY >> 4;
                            int weight = 0;
                            int red = 0;
                            int green = 0;
                            int blue = 0;

                            // area-weighted sum of the covered non-transparent texels
                            for (int sourceRow = firstRow; sourceRow <= lastRow; ++sourceRow) {
                                int rowWeight;
                                if (sourceRow == firstRow) {
                                    // A row's weight is the number of sixteenths of that source
                                    // row inside the covered area: partial at the first and last
                                    // rows, and 16 in between.
                                    rowWeight = 16 - (sourceTop & 0xf);
                                } else {
                                    rowWeight = 16;
                                }

                                if (lastRow == sourceRow) {
                                    rowWeight = (lastY & 0xf) + 1;
                                }

                                for (int sourceColumn = firstColumn; sourceColumn <= lastColumn; ++sourceColumn) {
                                    int colour = frame.pixels[frame.width * sourceRow + sourceColumn];
                                    // Zero texels add no weight, so a destination pixel that
                                    // mostly covers transparent texels falls below `halfArea` and
                                    // is left alone.
                                    if (colour != 0) {
                                        int pixelWeight;
                                        if (firstColumn == sourceColumn) {
                                            pixelWeight = (16 - (sourceLeft & 0xf)) * rowWeight;
                                        } else if (lastColumn == sourceColumn) {
                                            pixelWeight = rowWeight * ((lastX & 0xf) + 1);
                                        } else {
                                            pixelWeight = rowWeight << 4;
                                        }

                                        weight += pixelWeight;
                                        red += (colour >> 16 & 0xff) * pixelWeight;
                                        green += (colour >> 8 & 0xff) * pixelWeight;
                                        blue += (colour & 0xff) * pixelWeight;
                                    }
                                }
                            }

                            // The pixel is written with the weighted average colour only when
                            // opaque texels cover at least half the area. An average of 0 becomes
                            // 1 because the frame copies here treat 0 as transparent. Example:
                            // four fully covered opaque texels weigh 1024 against `halfArea` 512,
                            // while a single one weighs only 256.
                            if (weight >= halfArea) {
                                int average = blue / weight + (red / weight << 16) + (green / weight << 8);
                                if (average == 0) {
                                    average = 1;
                                }

                                pixels[index] = average;
                            }

                            ++index;
                        }
                    }

                    // The next row starts at the end of this one plus the row step minus the drawn
                    // width.
                    rowIndex = index + (2123271805 * stride - (endX - startX));
                }
            }
        }
    }

    /**
     * Uses the same offset and clip steps as `drawFrame`. The clipped rectangle and the alpha go
     * to `ArrowSprite.blendPixels`.
     */
    @Override
    public void drawFrameTranslucent(SpriteFrame frame, int x, int y, int alpha, byte dummy) {
        x += frame.offsetX;
        y += frame.offsetY;
        int destination_offset = x + width * y * 2123271805;
        int rendered_height = frame.height;

        int source_width = frame.width;
        int destination_width = width * 2123271805 - source_width;
        int source_x = 0;
        int source_y = 0;
        if (y < clipMinY * 400069591) {
            int clipped = clipMinY * 400069591 - y;
            rendered_height -= clipped;
            y = clipMinY * 400069591;
            source_y = clipped * source_width + 0;
            destination_offset += width * clipped * 2123271805;
        }

        if (y + rendered_height > clipMaxY * 462291635) {
            rendered_height -= y + rendered_height - clipMaxY * 462291635;
        }

        int rendered_width = source_width;
        if (x < clipMinX * 1112633899) {
            int clipped = clipMinX * 1112633899 - x;
            rendered_width -= clipped;
            x = clipMinX * 1112633899;
            source_y += clipped;
            destination_offset += clipped;
            source_x += clipped;
            destination_width += clipped;
        }

        if (x + rendered_width > clipMaxX * -1401865449) {
            int overflow = x + rendered_width - clipMaxX * -1401865449;
            rendered_width -= overflow;
            source_x += overflow;
            destination_width += overflow;
        }

        if (rendered_width > 0 && rendered_height > 0)
            ArrowSprite.blendPixels(pixels, frame.pixels, 0, source_y, destination_offset, rendered_width,
                    rendered_height, destination_width, source_x, alpha, 1112633899);
    }

    @Override
    public void drawFrameBlended(SpriteFrame frame, int x, int y, int alpha, int blendValue, int unused) {
        // Alpha 256 is drawn as a plain `drawFrame` without `blendValue`. Any other alpha is
        // clipped the same way and passed, with `blendValue`, to `BlendBlitter.blit`.
        if (alpha == 256)
            drawFrame(frame, x, y, (byte) 1);
        else {
            x += frame.offsetX;
            y += frame.offsetY;
            int destination_offset = x + width * y * 2123271805;
            int rendered_height = frame.height;

            int source_width = frame.width;
            int destination_width = width * 2123271805 - source_width;
            int source_x = 0;
            int source_y = 0;
            if (y < clipMinY * 400069591) {
                int clipped = clipMinY * 400069591 - y;
                rendered_height -= clipped;
                y = clipMinY * 400069591;
                source_y = source_width * clipped + 0;
                destination_offset += width * clipped * 2123271805;
            }

            if (y + rendered_height > clipMaxY * 462291635) {
                rendered_height -= y + rendered_height - clipMaxY * 462291635;
            }

            int rendered_width = source_width;
            if (x < clipMinX * 1112633899) {
                int clipped = clipMinX * 1112633899 - x;
                rendered_width -= clipped;
                x = clipMinX * 1112633899;
                source_y += clipped;
                destination_offset += clipped;
                source_x += clipped;
                destination_width += clipped;
            }

            if (x + rendered_width > clipMaxX * -1401865449) {
                int overflow = x + rendered_width - clipMaxX * -1401865449;
                rendered_width -= overflow;
                source_x += overflow;
                destination_width += overflow;
            }

            if (rendered_width > 0 && rendered_height > 0)
                BlendBlitter.blit(pixels, frame.pixels, 0, source_y, destination_offset, rendered_width, rendered_height,
                        destination_width, source_x, alpha, blendValue, 808319082);
        }
    }

    @Override
    public void drawFrameRotated(SpriteFrame frame, int x, int y, int centerX, int centerY, int angle, int scale,
            int unused) {
        // Draws a frame rotated by `angle` and scaled by `scale` about a pivot, skipping zero
        // texels. Positions are in sixteenths of a pixel, and a scale of zero draws nothing.
        if (scale != 0) {
            // `offsetX` and `offsetY` locate the pivot inside the trimmed pixels, in sixteenths of
            // a texel.
            int offsetX = x - (frame.offsetX << 4);
            int offsetY = y - (frame.offsetY << 4);
            // The factor equals 2π/65536, so the low 16 bits of `angle` span one full turn. The
            // sine and cosine are then scaled by `scale` and rounded.
            double radians = (0xffff & angle) * 9.587379924285257e-05;
            double sin = Math.sin(radians);
            double zoom = scale;
            int sinScaled = (int) Math.floor(sin * zoom + 0.5);
            int cosScaled = (int) Math.floor(Math.cos(radians) * zoom + 0.5);

            // rotated corners of the frame, used to find the covered screen bounds
            int xCos = -offsetX * cosScaled;
            int ySin = -offsetY * sinScaled;
            int yCos = -offsetY * cosScaled;
            int xSin = offsetX * sinScaled;
            int farX = (frame.width << 4) - offsetX;
            int farY = (frame.height << 4) - offsetY;
            int minX = ySin + xCos;
            int maxX = ySin + farX * cosScaled;
            int minY = yCos + xSin;
            int maxY = yCos + -farX * sinScaled;
            int cornerX2 = farY * sinScaled + xCos;
            int cornerY2 = xSin + farY * cosScaled;
            int cornerX3 = farY * sinScaled + farX * cosScaled;
            int cornerY3 = -farX * sinScaled + farY * cosScaled;

            // The transformed corners are folded into minimum and maximum x and y to give the
            // screen area the rotated frame can cover.
            if (minX >= maxX) {
                int swap = minX;
                minX = maxX;
                maxX = swap;
            }

            if (cornerX2 < minX) {
                minX = cornerX2;
            }

            if (cornerX3 < minX) {
                minX = cornerX3;
            }

            if (cornerX2 > maxX) {
                maxX = cornerX2;
            }

            if (cornerX3 > maxX) {
                maxX = cornerX3;
            }

            if (minY >= maxY) {
                int swap = minY;
                minY = maxY;
                maxY = swap;
            }

            if (cornerY2 < minY) {
                minY = cornerY2;
            }

            if (cornerY3 < minY) {
                minY = cornerY3;
            }

            if (cornerY2 > maxY) {
                maxY = cornerY2;
            }

            // `>> 12` removes the scale factor from the corner products and `>> 4` turns
            // sixteenths into pixels. The minimum rounds down and the maximum rounds up via `4095`
            // and `15`, so pixels the frame only partly covers are visited too.
            int left = (minX >> 12) + centerX >> 4;
            int right = (maxX + 4095 >> 12) + centerX + 15 >> 4;
            int top = (minY >> 12) + centerY >> 4;
            int bottom = ((cornerY3 > maxY ? cornerY3 : maxY) + 4095 >> 12) + centerY + 15 >> 4;
            if (left < clipMinX * 1112633899) {
                left = clipMinX * 1112633899;
            }

            if (right > clipMaxX * -1401865449) {
                right = clipMaxX * -1401865449;
            }

            if (top < clipMinY * 400069591) {
                top = clipMinY * 400069591;
            }

            if (bottom > clipMaxY * 462291635) {
                bottom = clipMaxY * 462291635;
            }

            // `columns` and `rows` are negative counts that loops raise to 0. An empty clipped
            // area leaves either one non-negative, and nothing is drawn.
            int columns = left - right;
            if (columns < 0) {
                int rows = top - bottom;
                if (rows < 0) {
                    int rowIndex = width * top * 2123271805 + left;
                    // The texture steps are 2^24 / scale in 1/4096-texel units, since texel
                    // indices come from `>> 12`. A scale of 4096 therefore steps one texel per
                    // pixel.
                    double inverseZoom = 1.6777216E07 / zoom;
                    int sinStep = (int) Math.floor(Math.sin(radians) * inverseZoom + 0.5);
                    int cosStep = (int) Math.floor(Math.cos(radians) * inverseZoom + 0.5);
                    // `startColumn` and `startRow` are pixel centres (plus 8 sixteenths) relative
                    // to the centre point. `rowU` and `rowV` give the texture position for the
                    // first row; each later row adds −`sinStep` to u and `cosStep` to v.
                    int startColumn = (left << 4) + 8 - centerX;
                    int startRow = (top << 4) + 8 - centerY;
                    int rowU = (offsetX << 8) - (startRow * sinStep >> 4);
                    int rowV = (offsetY << 8) + (startRow * cosStep >> 4);
                    // The branches split on the signs of the two steps. Each works out, once per
                    // row, which columns keep the texture coordinates in range, so the inner loop
                    // can read without bounds tests. A step of 0 means that coordinate is fixed
                    // along the row and is checked once.
                    if (cosStep == 0) {
                        if (sinStep == 0) {
                            while (rows < 0) {
                                if (rowU >= 0 && rowV >= 0 && rowU - (frame.width << 12) < 0
                                        && rowV - (frame.height << 12) < 0) {
                                    int index = rowIndex;
                                    for (int count = columns; count < 0; count++) {
                                        int colour = frame.pixels[(rowU >> 12) + (rowV >> 12) * frame.width];
                                        if (colour != 0) {
                                            pixels[index] = colour;
                                            index++;
                                        } else {
                                            index++;
                                        }
                                    }
                                }
                                rows++;
                                rowIndex += width * 2123271805;
                            }
                        } else if (sinStep < 0) {
                            while (rows < 0) {
                                int v = rowV + (sinStep * startColumn >> 4);
                                if (rowU >= 0 && rowU - (frame.width << 12) < 0) {
                                    int overflow = v - (frame.height << 12);
                                    int count;
                                    int index;
                                    if (overflow >= 0) {
                                        // When v starts at or past the frame's height and
                                        // decreases, `skip` is the number of columns until it
                                        // drops back inside. `limit` then caps the count before v
                                        // would fall below 0.
                                        int skip = (sinStep - overflow) / sinStep;
                                        count = skip + columns;
                                        v += skip * sinStep;
                                        index = skip + rowIndex;
                                    } else {
                                        count = columns;
                                        index = rowIndex;
                                    }
                                    int limit = (v - sinStep) / sinStep;
                                    if (limit > count) {
                                        count = limit;
                                    }
                                    for (; count < 0; count++) {
                                        int colour = frame.pixels[(rowU >> 12) + (v >> 12) * frame.width];
                                        if (colour != 0) {
                                            pixels[index] = colour;
                                            index++;
                                        } else {
                                            index++;
                                        }
                                        v += sinStep;
                                    }
                                }
                                rows++;
                                rowU -= sinStep;
                                rowIndex += width * 2123271805;
                            }
                        } else {
                            while (rows < 0) {
                                int v = rowV + (startColumn * sinStep >> 4);
                                if (rowU >= 0 && rowU - (frame.width << 12) < 0) {
                                    int count;
                                    int index;
                                    if (v < 0) {
                                        // When v starts below 0 and increases, `skip` = ceil(−v /
                                        // step) columns are passed over. Example: step 4096 and v
                                        // −10000 give skip 3, leaving v at 2288. `limit` stops the
                                        // run before v reaches the frame height.
                                        int skip = (sinStep - 1 - v) / sinStep;
                                        count = skip + columns;
                                        v += skip * sinStep;
                                        index = skip + rowIndex;
                                    } else {
                                        count = columns;
                                        index = rowIndex;
                                    }
                                    int limit = (v + 1 - (frame.height << 12) - sinStep) / sinStep;
                                    if (limit > count) {
                                        count = limit;
                                    }
                                    for (; count < 0; count++) {
                                        int colour = frame.pixels[(rowU >> 12) + (v >> 12) * frame.width];
                                        if (colour != 0) {
                                            pixels[index] = colour;
                                            index++;
                                        } else {
                                            index++;
                                        }
                                        v += sinStep;
                                    }
                                }
                                rows++;
                                rowU -= sinStep;
                                rowIndex += width * 2123271805;
                            }
                        }
                    } else if (cosStep < 0) {
                        if (sinStep == 0) {
                            while (rows < 0) {
                                int u = (startColumn * cosStep >> 4) + rowU;
                                if (rowV >= 0 && rowV - (frame.height << 12) < 0) {
                                    int overflow = u - (frame.width << 12);
                                    int count;
                                    int index;
                                    if (overflow >= 0) {
                                        int skip = (cosStep - overflow) / cosStep;
                                        count = skip + columns;
                                        u += skip * cosStep;
                                        index = skip + rowIndex;
                                    } else {
                                        count = columns;
                                        index = rowIndex;
                                    }
                                    int limit = (u - cosStep) / cosStep;
                                    if (limit > count) {
                                        count = limit;
                                    }
                                    for (; count < 0; count++) {
                                        int colour = frame.pixels[(rowV >> 12) * frame.width + (u >> 12)];
                                        if (colour != 0) {
                                            pixels[index] = colour;
                                            index++;
                                        } else {
                                            index++;
                                        }
                                        u += cosStep;
                                    }
                                }
                                rows++;
                                rowV += cosStep;
                                rowIndex += width * 2123271805;
                            }
                        } else if (sinStep < 0) {
                            while (rows < 0) {
                                int u = (cosStep * startColumn >> 4) + rowU;
                                int v = (sinStep * startColumn >> 4) + rowV;
                                int overflow = u - (frame.width << 12);
                                int count;
                                int index;
                                // With both coordinates moving, the u skip is applied first and
                                // then the v skip. Each limit replaces the count only if it allows
                                // fewer columns, so the run ends at whichever edge comes first.
                                if (overflow >= 0) {
                                    int skip = (cosStep - overflow) / cosStep;
                                    count = skip + columns;
                                    u += skip * cosStep;
                                    v += skip * sinStep;
                                    index = skip + rowIndex;
                                } else {
                                    count = columns;
                                    index = rowIndex;
                                }
                                int limit = (u - cosStep) / cosStep;
                                if (limit > count) {
                                    count = limit;
                                }
                                overflow = v - (frame.height << 12);
                                if (overflow >= 0) {
                                    int skip = (sinStep - overflow) / sinStep;
                                    count += skip;
                                    u += cosStep * skip;
                                    v += sinStep * skip;
                                    index += skip;
                                }
                                limit = (v - sinStep) / sinStep;
                                if (limit > count) {
                                    count = limit;
                                }
                                for (; count < 0; count++) {
                                    int colour = frame.pixels[(u >> 12) + (v >> 12) * frame.width];
                                    if (colour != 0) {
                                        pixels[index] = colour;
                                        index++;
                                    } else {
                                        index++;
                                    }
                                    u += cosStep;
                                    v += sinStep;
                                }
                                rows++;
                                rowU -= sinStep;
                                rowV += cosStep;
                                rowIndex += width * 2123271805;
                            }
                        } else {
                            while (rows < 0) {
                                int u = (startColumn * cosStep >> 4) + rowU;
                                int v = (sinStep * startColumn >> 4) + rowV;
                                int overflow = u - (frame.width << 12);
                                int count;
                                int index;
                                if (overflow >= 0) {
                                    int skip = (cosStep - overflow) / cosStep;
                                    count = skip + columns;
                                    u += skip * cosStep;
                                    v += skip * sinStep;
                                    index = skip + rowIndex;
                                } else {
                                    index = rowIndex;
                                    count = columns;
                                }
                                int limit = (u - cosStep) / cosStep;
                                if (limit > count) {
                                    count = limit;
                                }
                                if (v < 0) {
                                    int skip = (sinStep - 1 - v) / sinStep;
                                    count += skip;
                                    u += cosStep * skip;
                                    v += sinStep * skip;
                                    index += skip;
                                }
                                limit = (v + 1 - (frame.height << 12) - sinStep) / sinStep;
                                if (limit > count) {
                                    count = limit;
                                }
                                for (; count < 0; count++) {
                                    int colour = frame.pixels[(v >> 12) * frame.width + (u >> 12)];
                                    if (colour != 0) {
                                        pixels[index] = colour;
                                        index++;
                                    } else {
                                        index++;
                                    }
                                    u += cosStep;
                                    v += sinStep;
                                }
                                rows++;
                                rowU -= sinStep;
                                rowV += cosStep;
                                rowIndex += width * 2123271805;
                            }
                        }
                    } else if (sinStep == 0) {
                        while (rows < 0) {
                            int u = (startColumn * cosStep >> 4) + rowU;
                            if (rowV >= 0 && rowV - (frame.height << 12) < 0) {
                                int count;
                                int index;
                                // With u increasing from below 0, the same ceiling division skips
                                // to the first column inside the texture, and `limit` stops before
                                // u reaches the frame width.
                                if (u < 0) {
                                    int skip = (cosStep - 1 - u) / cosStep;
                                    count = skip + columns;
                                    u += skip * cosStep;
                                    index = skip + rowIndex;
                                } else {
                                    index = rowIndex;
                                    count = columns;
                                }
                                int limit = (u + 1 - (frame.width << 12) - cosStep) / cosStep;
                                if (limit > count) {
                                    count = limit;
                                }
                                for (; count < 0; count++) {
                                    int colour = frame.pixels[(rowV >> 12) * frame.width + (u >> 12)];
                                    if (colour != 0) {
                                        pixels[index] = colour;
                                        index++;
                                    } else {
                                        index++;
                                    }
                                    u += cosStep;
                                }
                            }
                            rows++;
                            rowV += cosStep;
                            rowIndex += width * 2123271805;
                        }
                    } else if (sinStep < 0) {
                        while (rows < 0) {
                            int u = (cosStep * startColumn >> 4) + rowU;
                            int v = (startColumn * sinStep >> 4) + rowV;
                            int count;
                            int index;
                            // This is the mirror of the decreasing-u case: u starts below 0 and
                            // increases, and v starts beyond the frame height and decreases. The
                            // two edges are handled one after the other, as above.
                            if (u < 0) {
                                int skip = (cosStep - 1 - u) / cosStep;
                                count = skip + columns;
                                u += skip * cosStep;
                                v += skip * sinStep;
                                index = skip + rowIndex;
                            } else {
                                index = rowIndex;
                                count = columns;
                            }
                            int limit = (u + 1 - (frame.width << 12) - cosStep) / cosStep;
                            if (limit > count) {
                                count = limit;
                            }
                            int overflow = v - (frame.height << 12);
                            if (overflow >= 0) {
                                int skip = (sinStep - overflow) / sinStep;
                                count += skip;
                                u += cosStep * skip;
                                v += sinStep * skip;
                                index += skip;
                            }
                            limit = (v - sinStep) / sinStep;
                            if (limit > count) {
                                count = limit;
                            }
                            for (; count < 0; count++) {
                                int colour = frame.pixels[(v >> 12) * frame.width + (u >> 12)];
                                if (colour != 0) {
                                    pixels[index] = colour;
                                    index++;
                                } else {
                                    index++;
                                }
                                u += cosStep;
                                v += sinStep;
                            }
                            rows++;
                            rowU -= sinStep;
                            rowV += cosStep;
                            rowIndex += width * 2123271805;
                        }
                    } else {
                        while (rows < 0) {
                            int u = (cosStep * startColumn >> 4) + rowU;
                            int v = (startColumn * sinStep >> 4) + rowV;
                            int count;
                            int index;
                            if (u < 0) {
                                int skip = (cosStep - 1 - u) / cosStep;
                                count = skip + columns;
                                u += skip * cosStep;
                                v += skip * sinStep;
                                index = skip + rowIndex;
                            } else {
                                index = rowIndex;
                                count = columns;
                            }
                            int limit = (u + 1 - (frame.width << 12) - cosStep) / cosStep;
                            if (limit > count) {
                                count = limit;
                            }
                            if (v < 0) {
                                int skip = (sinStep - 1 - v) / sinStep;
                                count += skip;
                                u = cosStep * skip + u;
                                v += sinStep * skip;
                                index += skip;
                            }
                            limit = (v + 1 - (frame.height << 12) - sinStep) / sinStep;
                            if (limit > count) {
                                count = limit;
                            }
                            for (; count < 0; count++) {
                                int colour = frame.pixels[(u >> 12) + (v >> 12) * frame.width];
                                if (colour != 0) {
                                    pixels[index] = colour;
                                    index++;
                                } else {
                                    index++;
                                }
                                u += cosStep;
                                v += sinStep;
                            }
                            rows++;
                            rowU -= sinStep;
                            rowV += cosStep;
                            rowIndex += 2123271805 * width;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void drawFrameScaledAlpha(SpriteFrame frame, int x, int y, int drawWidth, int drawHeight, int alpha,
            int unused) {
        // Uses the same full-size mapping and clipping as `drawFrameScaled`, renamed, and hands
        // the result with `alpha` to `ScaledAlphaBlitter.drawTransparentSprite`. Positive sizes
        // are required; otherwise nothing is drawn.
        if (drawWidth > 0 && drawHeight > 0) {
            int frameWidth = frame.width;
            int frameHeight = frame.height;
            int fullWidth = frame.fullWidth;
            int fullHeight = frame.fullHeight;
            int stepX = (fullWidth << 16) / drawWidth;
            int stepY = (fullHeight << 16) / drawHeight;

            int drawX;
            int sourceX;
            if (frame.offsetX > 0) {
                int skip = ((frame.offsetX << 16) + stepX - 1) / stepX;
                drawX = skip + x;
                sourceX = skip * stepX - (frame.offsetX << 16) + 0;
            } else {
                drawX = x;
                sourceX = 0;
            }

            int drawY;
            int sourceY = 0;
            if (frame.offsetY > 0) {
                int skip = ((frame.offsetY << 16) + stepY - 1) / stepY;
                drawY = y + skip;
                sourceY = stepY * skip - (frame.offsetY << 16) + 0;
            } else {
                drawY = y;
            }

            if (frameWidth < fullWidth) {
                drawWidth = ((frameWidth << 16) - sourceX + stepX - 1) / stepX;
            }

            int renderedHeight;
            if (frameHeight < fullHeight) {
                renderedHeight = ((frameHeight << 16) - sourceY + stepY - 1) / stepY;
            } else {
                renderedHeight = drawHeight;
            }

            int destination = drawX + width * drawY * 2123271805;
            int destinationStep = width * 2123271805 - drawWidth;
            if (drawY + renderedHeight > clipMaxY * 462291635) {
                renderedHeight -= drawY + renderedHeight - clipMaxY * 462291635;
            }

            if (drawY < clipMinY * 400069591) {
                int clipped = clipMinY * 400069591 - drawY;
                renderedHeight -= clipped;
                destination += width * clipped * 2123271805;
                sourceY += clipped * stepY;
            }

            if (drawWidth + drawX > clipMaxX * -1401865449) {
                int clipped = drawWidth + drawX - clipMaxX * -1401865449;
                drawWidth -= clipped;
                destinationStep += clipped;
            }

            if (drawX < clipMinX * 1112633899) {
                int clipped = clipMinX * 1112633899 - drawX;
                drawWidth -= clipped;
                destination += clipped;
                sourceX = stepX * clipped + sourceX;
                destinationStep += clipped;
            }

            ScaledAlphaBlitter.drawTransparentSprite(pixels, frame.pixels, 0, sourceX, sourceY, destination, destinationStep, drawWidth,
                    renderedHeight, stepX, stepY, frameWidth, alpha, -419597783);
        }
    }

    @Override
    public void drawFrameRotatedZoom(SpriteFrame frame, int x, int y, int drawWidth, int drawHeight, int anchorX,
            int anchorY, double angle, int zoom, int unused) {
        // Fills a `drawWidth` by `drawHeight` box at (x, y) with frame texels, rotated by `angle`
        // radians about (`anchorX`, `anchorY`) in the frame and scaled by `zoom / 256` texels per
        // pixel. No clipping is done; an exception thrown while drawing is caught and ends the
        // drawing, keeping the rows already written.
        int columns = -drawWidth;

        try {
            int halfWidth = columns / 2;
            int halfHeight = -drawHeight / 2;
            int sin = (int) (Math.sin(angle) * 65536.0);
            double cos = Math.cos(angle);
            // Sine and cosine start as 16.16 values and are then multiplied by `zoom` and shifted
            // down by 8. A zoom of 256 therefore keeps one texel per pixel at angle 0.
            sin = zoom * sin >> 8;
            int cosScaled = zoom * (int) (cos * 65536.0) >> 8;
            // The start position is the anchor minus half the box, rotated, so the anchor lands at
            // the box's centre.
            int startU = halfHeight * sin + halfWidth * cosScaled + (anchorX << 16);
            int startV = halfHeight * cosScaled - halfWidth * sin + (anchorY << 16);
            int rowIndex = x + width * y * 2123271805;

            for (int row = 0; row < drawHeight; ++row) {
                int index = rowIndex;
                int v = startV;
                int u = startU;

                for (int column = columns; column < 0; ++column) {
                    int colour = frame.pixels[(v >> 16) * frame.width + (u >> 16)];
                    if (colour != 0) {
                        pixels[index++] = colour;
                    } else {
                        ++index;
                    }

                    // Along a row u grows by cos and v falls by sin. Each new row adds sin to u
                    // and cos to v, which is the same rotation turned a quarter.
                    u += cosScaled;
                    v -= sin;
                }

                startU += sin;
                startV += cosScaled;
                rowIndex += 2123271805 * width;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Copies non-zero frame texels into the raster, limiting each screen line y+row to the span
     * given by `lineStarts[line]` and `lineWidths[line]`. These spans are in the same coordinates
     * as x, and the destination is shifted by `offsetX` and `offsetY`. Rows with y+row below 0 or
     * at or beyond `clipHeight` are skipped.
     */
    @Override
    public void drawFrameMasked(SpriteFrame frame, int x, int y, int offsetX, int offsetY, int clipWidth,
            int clipHeight, int[] lineStarts, int[] lineWidths, int unused) {
        int row;
        if (y < 0) {
            row = -y;
        } else {
            row = 0;
        }

        int endRow;
        if (frame.height + y <= clipHeight) {
            endRow = frame.height;
        } else {
            endRow = clipHeight - y;
        }

        int startColumn = 0;
        if (x < 0) {
            startColumn = -x;
        }

        if (frame.width + x <= clipWidth) {
            int visibleWidth = frame.width;
        }

        // `rowIndex` points at the first visible row and first visible column. The arrays are
        // indexed by screen line, so they must cover every line from y+row up to the last drawn
        // one.
        int rowIndex = x + offsetX + startColumn + (y + offsetY + row) * width * 2123271805;
        int line = y + row;

        while (row < endRow) {
            int lineStart = lineStarts[line];
            int lineWidth = lineWidths[line];
            int column;
            int index;
            // When the line's span starts right of the frame's left edge, both the column and the
            // index jump ahead to it.
            if (x < lineStart) {
                column = lineStart - x;
                index = rowIndex + (column - startColumn);
            } else {
                column = startColumn;
                index = rowIndex;
            }

            int frameWidth = frame.width;
            int lineEnd = lineStart + lineWidth;
            // Each row ends at whichever comes first: the frame's right edge or the end of the
            // line's span.
            if (frameWidth + x <= lineEnd) {
                lineEnd = frame.width;
            } else {
                lineEnd -= x;
            }

            for (; column < lineEnd; ++column) {
                int colour = frame.pixels[frame.width * row + column];
                if (colour != 0) {
                    pixels[index++] = colour;
                } else {
                    ++index;
                }
            }

            rowIndex += 2123271805 * width;
            ++row;
            ++line;
        }
    }

    @Override
    public void drawFrameRotatedMasked(SpriteFrame frame, int x, int y, int drawWidth, int drawHeight, int anchorX,
            int anchorY, int angle, int zoom, int[] lineOffsets, int[] lineWidths, short unused) {
        // Samples a rotated and scaled frame row by row like `drawFrameRotatedZoom`, but with each
        // row's start and width taken from `lineOffsets` and `lineWidths`, and the angle divided
        // by 326.11 to get radians. Every sample is stored, zeros included. An exception during
        // setup or on any sample returns at once.
        int columns = -drawWidth;
        int sin;
        int cos;
        int startU;
        int startV;
        int row;
        int rowIndex;
        try {
            int halfWidth = columns / 2;
            int halfHeight = -drawHeight / 2;
            double radians = angle / 326.11;
            sin = (int) (Math.sin(radians) * 65536.0);
            double cosine = Math.cos(radians);
            sin = sin * zoom >> 8;
            cos = (int) (cosine * 65536.0) * zoom >> 8;
            startU = cos * halfWidth + sin * halfHeight + (anchorX << 16);
            startV = cos * halfHeight - sin * halfWidth + (anchorY << 16);
            int stride = this.width;
            row = 0;
            rowIndex = stride * y * 2123271805 + x;
        } catch (Exception e) {
            return;
        }

        while (row < drawHeight) {
            // A row that starts `lineOffset` pixels in also advances u and v by that many column
            // steps, so the texture stays aligned with the unmasked rows.
            int lineOffset = lineOffsets[row];
            int index = rowIndex + lineOffset;
            int u = cos * lineOffset + startU;
            int v = startV - sin * lineOffset;
            int count = -lineWidths[row];

            while (count < 0) {
                try {
                    pixels[index] = frame.pixels[(v >> 16) * frame.width + (u >> 16)];
                } catch (Exception e) {
                    return;
                }

                u += cos;
                v -= sin;
                ++count;
                ++index;
            }

            startU += sin;
            startV += cos;
            rowIndex += 2123271805 * this.width;
            ++row;
        }
    }

    /**
     * Returns the level to use for tile (x, y). The result is 0 when that level's `tileSettings`
     * has bit 8 set, one less when the level is above 0 and level 1 has bit 2 set, and the level
     * unchanged otherwise. Bit 8 is tested first. Example: level 2 with bit 2 set at level 1
     * returns 1.
     */
    public static int getBridgeAdjustedLevel(int level, int x, int y, byte dummy) {
        if ((TileGrid.tileSettings[level][x][y] & 8) != 0) {
            level = 0;
        } else if (level > 0 && (TileGrid.tileSettings[1][x][y] & 2) != 0) {
            --level;
        }

        return level;
    }

    /**
     * This raster draws straight into the frame's own pixel array, which the platform shows as it
     * is, so there is nothing left to hand on.
     */
    @Override
    public void flush(byte dummy) {
    }

    /**
     * Adds `DefaultHolder.cache` to the given collection. The raw `Collection` type accepts it
     * without a cast.
     */
    public static void addDefaultEntry(Collection collection, byte dummy) {
        collection.add(DefaultHolder.cache);
    }

    /**
     * Copies `drawHeight` rows of `drawWidth` texels, skipping zero texels and leaving those
     * destination pixels unchanged. After each row it adds `destinationStep` and `sourceStep` to
     * reach the next row's start. Counters run from minus the count up to 0, so a height of zero
     * or less copies nothing.
     */
    public static void copyOpaquePixels(int[] destination, int[] source, int unused, int sourceIndex,
            int destinationIndex, int drawWidth, int drawHeight, int destinationStep, int sourceStep, byte dummy) {
        // Each row does `drawWidth >> 2` passes of four texels, then `drawWidth & 3` single
        // texels. Example: width 7 gives one pass of four plus three singles.
        int drawWithLeft = -(drawWidth >> 2);
        int realSpritePixelDraws = -(drawWidth & 0x3);
        int heightLeft = -drawHeight;
        while (heightLeft < 0) {
            for (int innerIndex = drawWithLeft; innerIndex < 0; innerIndex++) {
                int colour = source[sourceIndex++];
                if (colour != 0) {
                    destination[destinationIndex++] = colour;
                } else {
                    destinationIndex++;
                }
                colour = source[sourceIndex++];
                if (colour != 0) {
                    destination[destinationIndex++] = colour;
                } else {
                    destinationIndex++;
                }
                colour = source[sourceIndex++];
                if (colour != 0) {
                    destination[destinationIndex++] = colour;
                } else {
                    destinationIndex++;
                }
                colour = source[sourceIndex++];
                if (colour != 0) {
                    destination[destinationIndex++] = colour;
                } else {
                    destinationIndex++;
                }
            }

            for (int innerIndex = realSpritePixelDraws; innerIndex < 0; innerIndex++) {
                int rgb = source[sourceIndex++];

                if (rgb != 0) {
                    destination[destinationIndex++] = rgb;
                } else {
                    destinationIndex++;
                }
            }
            heightLeft++;
            destinationIndex += destinationStep;
            sourceIndex += sourceStep;
        }
    }
}
