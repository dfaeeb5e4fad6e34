/*
 * Fills triangles into an int pixel array in one of three ways: with one colour, with per-vertex
 * shades looked up in AbstractRasterizer.colorLookup, or with a 64x64 or 128x128 texture whose
 * texels are scaled by an interpolated brightness. Each triangle routine first computes 16.14
 * fixed-point edge slopes, plus shade and texture gradients where it needs them. It then finds the
 * topmost vertex, clips rows to the target, and walks two edges down the screen, handing each row
 * to a span routine: fillSpan, drawGouraudSpan, drawTexturedSpan or drawPerspectiveSpans. The span
 * routines depend on state shared through the instance: pixels, rowOffsets, the outOfBounds clip
 * switch, the frameCounter-derived alpha, and the perspective, filtering and lowDetail flags. The
 * two textured triangle routines set perspective and filtering from the texture before they draw
 * any row, so their spans see the flags of that texture. sendString is separate from the drawing
 * code and builds and queues one outgoing packet.
 */
package client;

/**
 * Extends AbstractRasterizer, which supplies the inherited fields the routines below read without
 * declaring: the clip values, rowOffsets, width, centerX, centerY, outOfBounds, frameCounter and
 * baseValue. This class adds only the target array and the three drawing flags.
 */
public class TriangleRasterizer extends AbstractRasterizer {
   /**
    * Destination buffer. Every triangle routine passes this array to its span routine, which
    * writes at a rowOffsets entry plus a column, so the array must match the size last given to
    * setTarget.
    */
   public int[] pixels;
   /** The texture being drawn is 64x64 (else 128x128). */
   public boolean perspective;
   /** The texture being drawn writes every texel, 0 included (else 0 is transparent). */
   public boolean filtering;
   /** Gouraud spans are drawn in blocks of one colour instead of a palette look-up per pixel. */
   public boolean lowDetail;

   /**
    * Binds the target at construction, so pixels, width, the clip window and the viewport are all
    * set before the first triangle is drawn.
    */
   public TriangleRasterizer(int[] targetPixels, int targetWidth, int targetHeight) {
      this.setTarget(targetPixels, targetWidth, targetHeight, (byte)121);
   }

   // Textured span on a 64x64 or 128x128 texture; the texture coordinate is divided by depth again every eight pixels.
   public void drawPerspectiveSpans(int[] dest, int[] texels, int unusedA, int unusedB, int rowOffset, int startX, int endX, int shade, int shadeStep, int u, int v, int w, int uStep, int vStep, int wStep, byte check) {
      // Horizontal clipping happens only while outOfBounds is set; otherwise the caller's startX
      // and endX must already lie inside the row. endX is capped at the bound derived from
      // clipWidth and startX is raised to 0. A span lying wholly off screen can come out with
      // startX >= endX, and the next test then skips it.
      if(outOfBounds) {
         if(endX > 1509087513 * clipWidth) {
            endX = clipWidth * 1509087513;
         }

         if(startX < 0) {
            startX = 0;
         }
      }

      // An empty or reversed span draws nothing. Otherwise pos is the first pixel written, light
      // is the shade at startX in the caller's fixed point, and length is the pixel count, which
      // is at least 1 from here on.
      if(startX < endX) {
         int pos = rowOffset + startX;
         int light = shadeStep * startX + shade;
         int length = endX - startX;
         // A set perspective flag selects the 64x64 layout: depth is w >> 12, U is clamped to
         // 0..4032 and the packed coordinate keeps U in its top six bits. The else branch runs the
         // same algorithm for 128x128, with w >> 14, a 0..16256 clamp and seven bits.
         if(perspective) {
            // The caller's uStep, vStep and wStep each cover eight pixels, so one eighth of each
            // is the per-pixel rate. That rate moves the row's u, v and w numerators to startX,
            // counted from the centerX-derived column.
            int relX = startX - centerX * -1276306903;
            int uAcc = u + (uStep >> 3) * relX;
            int vAcc = v + (vStep >> 3) * relX;
            int wAcc = w + (wStep >> 3) * relX;
            int depth = wAcc >> 12;
            int texV;
            int texU;
            // Dividing by depth gives the perspective-correct texel coordinate at startX. Only U
            // is clamped; V is kept as it is and later wraps through the & 4032 row mask, so rows
            // repeat while columns stop at the edges. A depth of zero sets both to 0 instead of
            // dividing by it.
            if(depth != 0) {
               startX = uAcc / depth;
               texV = vAcc / depth;
               if(startX >= 0) {
                  texU = startX;
                  if(startX > 4032) {
                     texU = 4032;
                  }
               } else {
                  texU = 0;
               }
            } else {
               texV = 0;
               texU = 0;
            }

            // uNext, vNext and wAcc now sit eight pixels further on, and texUNext and texVNext are
            // the divided coordinates there. This costs one pair of divisions per eight pixels,
            // and every pixel in between needs only an add.
            int uNext = uStep + uAcc;
            int vNext = vAcc + vStep;
            wAcc += wStep;
            int depthNext = wAcc >> 12;
            int texVNext;
            int texUNext;
            if(depthNext != 0) {
               texUNext = uNext / depthNext;
               startX = vNext / depthNext;
               if(texUNext < 0) {
                  texUNext = 0;
                  texVNext = startX;
               } else {
                  texVNext = startX;
                  if(texUNext > 4032) {
                     texUNext = 4032;
                     texVNext = startX;
                  }
               }
            } else {
               texUNext = 0;
               texVNext = 0;
            }

            // startX now holds the per-pixel step of the packed coordinate: one eighth of the U
            // change shifted into the top bits, plus one eighth of the V change. Example: texU 0
            // and texUNext 2016 give (2016 >> 3) << 20, so each pixel adds 252 to the U field, and
            // after eight pixels the column is 2016 >> 6 = 31.
            startX = (texUNext - texU >> 3 << 20) + (texVNext - texV >> 3);
            // blocks counts whole eight-pixel runs. Brightness changes once per run, by lightStep,
            // so the shade is constant inside a run. Example: length 21 gives two runs and 21 & 7
            // = 5 trailing pixels.
            int blocks = length >> 3;
            int lightStep = shadeStep << 3;
            int brightness = light >> 8;
            // The packed coordinate holds U from bit 20 up and V in the low bits. A texU of up to
            // 4032 fills all 32 bits, so the column is read with >>> 26 rather than >> 26; that
            // keeps a U above 2047 from reading as negative.
            int coord = (texU << 20) + texV;
            // The filtered branch writes every texel, 0 included. The else branch skips zero
            // texels, leaving the old destination pixel in place.
            if(filtering) {
               int coordCursor = startX;
               // In this loop coordCursor is the running coordinate, coordStep is the current step
               // and startX counts the runs left. blocks, pos1..pos7 and the texel locals are
               // scratch values.
               if(blocks > 0) {
                  coordCursor = coord;
                  int coordStep = startX;
                  startX = blocks;

                  while(true) {
                     // Texel index is the row (V & 4032, already a multiple of 64) plus the column
                     // (the top six bits of U). Example: a U field of 4032 and a V of 130 give 128
                     // + 63 = 191.
                     blocks = texels[(coordCursor & 4032) + (coordCursor >>> 26)];
                     int pos1 = pos + 1;
                     // To scale by brightness, the red/blue pair and the green channel are
                     // multiplied separately and masked so no channel carries into its neighbour.
                     // The sum is then shifted down by 8, because + binds before >>. Example:
                     // green 0x80 times brightness 128 gives 0x400000, which masks and shifts to
                     // 0x40, half the original.
                     dest[pos] = ((65280 & blocks) * brightness & 16711680) + ((16711935 & blocks) * brightness & -16711936) >> 8;
                     blocks = coordCursor + coordStep;
                     int texel2 = texels[(blocks & 4032) + (blocks >>> 26)];
                     int pos2 = pos1 + 1;
                     dest[pos1] = ((16711935 & texel2) * brightness & -16711936) + ((65280 & texel2) * brightness & 16711680) >> 8;
                     int coord3 = coordStep + blocks;
                     blocks = texels[(coord3 >>> 26) + (coord3 & 4032)];
                     int pos3 = pos2 + 1;
                     dest[pos2] = ((65280 & blocks) * brightness & 16711680) + ((16711935 & blocks) * brightness & -16711936) >> 8;
                     blocks = coordStep + coord3;
                     int texel4 = texels[(blocks & 4032) + (blocks >>> 26)];
                     int pos4 = pos3 + 1;
                     dest[pos3] = ((16711935 & texel4) * brightness & -16711936) + ((65280 & texel4) * brightness & 16711680) >> 8;
                     blocks += coordStep;
                     int texel5 = texels[(blocks & 4032) + (blocks >>> 26)];
                     int pos5 = pos4 + 1;
                     dest[pos4] = ((16711935 & texel5) * brightness & -16711936) + ((65280 & texel5) * brightness & 16711680) >> 8;
                     blocks += coordStep;
                     int texel6 = texels[(blocks & 4032) + (blocks >>> 26)];
                     int pos6 = pos5 + 1;
                     dest[pos5] = ((16711935 & texel6) * brightness & -16711936) + ((65280 & texel6) * brightness & 16711680) >> 8;
                     blocks += coordStep;
                     int texel7 = texels[(blocks & 4032) + (blocks >>> 26)];
                     int pos7 = pos6 + 1;
                     dest[pos6] = ((16711935 & texel7) * brightness & -16711936) + ((65280 & texel7) * brightness & 16711680) >> 8;
                     int coord8 = coordStep + blocks;
                     int texel8 = texels[(coord8 & 4032) + (coord8 >>> 26)];
                     pos = pos7 + 1;
                     dest[pos7] = ((16711935 & texel8) * brightness & -16711936) + ((65280 & texel8) * brightness & 16711680) >> 8;
                     // Once eight pixels are written, the u, v and w accumulators advance another
                     // eight pixels (blocks is reused as the u value) and are divided again,
                     // giving the far end of the next run.
                     blocks = uStep + uNext;
                     vNext += vStep;
                     wAcc += wStep;
                     int depthLoop = wAcc >> 12;
                     int texVLoop;
                     int texULoop;
                     if(depthLoop != 0) {
                        texULoop = blocks / depthLoop;
                        texVLoop = vNext / depthLoop;
                        if(texULoop >= 0) {
                           if(texULoop > 4032) {
                              texULoop = 4032;
                           }
                        } else {
                           texULoop = 0;
                        }
                     } else {
                        texVLoop = 0;
                        texULoop = 0;
                     }

                     // The next run starts from the exactly divided texUNext and texVNext, not
                     // from the stepped cursor. This stops the rounding in the >> 3 steps from
                     // building up across runs.
                     coord = texVNext + (texUNext << 20);
                     coordStep = (texVLoop - texVNext >> 3) + (texULoop - texUNext >> 3 << 20);
                     light += lightStep;
                     brightness = light >> 8;
                     // On the last run coordCursor is left holding the step toward the following
                     // endpoint, which the trailing-pixel loop uses. coord already points at the
                     // first trailing pixel.
                     if(--startX <= 0) {
                        coordCursor = coordStep;
                        break;
                     }

                     texUNext = texULoop;
                     coordCursor = coord;
                     texVNext = texVLoop;
                     uNext = blocks;
                  }
               }

               // The trailing length & 7 pixels are drawn with the last brightness. If there was
               // no whole run, coordCursor still holds the first step computed above.
               int remaining = length & 7;
               if(remaining > 0) {
                  while(true) {
                     int texel = texels[(coord & 4032) + (coord >>> 26)];
                     dest[pos] = ((16711935 & texel) * brightness & -16711936) + ((65280 & texel) * brightness & 16711680) >> 8;
                     coord += coordCursor;
                     if(--remaining <= 0) {
                        return;
                     }

                     pos++;
                  }
               }
            } else {
               // Same run structure as the filtered branch, but a zero texel leaves its pixel
               // untouched. In this branch startX carries light, blocks carries the w accumulator,
               // and length is reused as position and texel scratch. For that reason
               // remainingLength keeps the original span length for the remainder.
               int remainingLength;
               if(blocks > 0) {
                  int coordStep = startX;
                  startX = light;
                  int blocksLeft = blocks;
                  remainingLength = length;
                  blocks = wAcc;

                  while(true) {
                     length = texels[(coord & 4032) + (coord >>> 26)];
                     // A zero texel is skipped, so the pixel already in dest shows through.
                     if(length != 0) {
                        dest[pos] = ((16711935 & length) * brightness & -16711936) + ((65280 & length) * brightness & 16711680) >> 8;
                     }

                     length = pos + 1;
                     wAcc = coord + coordStep;
                     int texel2 = texels[(wAcc & 4032) + (wAcc >>> 26)];
                     if(texel2 != 0) {
                        dest[length] = ((65280 & texel2) * brightness & 16711680) + ((16711935 & texel2) * brightness & -16711936) >> 8;
                     }

                     int pos3 = length + 1;
                     length = wAcc + coordStep;
                     wAcc = texels[(length & 4032) + (length >>> 26)];
                     if(wAcc != 0) {
                        dest[pos3] = ((16711935 & wAcc) * brightness & -16711936) + ((65280 & wAcc) * brightness & 16711680) >> 8;
                     }

                     pos3++;
                     length += coordStep;
                     wAcc = texels[(length & 4032) + (length >>> 26)];
                     if(wAcc != 0) {
                        dest[pos3] = ((16711935 & wAcc) * brightness & -16711936) + ((65280 & wAcc) * brightness & 16711680) >> 8;
                     }

                     pos3++;
                     length += coordStep;
                     wAcc = texels[(length & 4032) + (length >>> 26)];
                     if(wAcc != 0) {
                        dest[pos3] = ((16711935 & wAcc) * brightness & -16711936) + ((65280 & wAcc) * brightness & 16711680) >> 8;
                     }

                     wAcc = pos3 + 1;
                     int coord6 = length + coordStep;
                     length = texels[(coord6 & 4032) + (coord6 >>> 26)];
                     if(length != 0) {
                        dest[wAcc] = ((16711935 & length) * brightness & -16711936) + ((65280 & length) * brightness & 16711680) >> 8;
                     }

                     length = wAcc + 1;
                     int coord7 = coord6 + coordStep;
                     wAcc = texels[(coord7 & 4032) + (coord7 >>> 26)];
                     if(wAcc != 0) {
                        dest[length] = ((16711935 & wAcc) * brightness & -16711936) + ((65280 & wAcc) * brightness & 16711680) >> 8;
                     }

                     length++;
                     int coord8;
                     int coord8Copy = coord8 = coord7 + coordStep;
                     int texel8 = texels[(coord8 & 4032) + (coord8Copy >>> 26)];
                     if(texel8 != 0) {
                        dest[length] = ((65280 & texel8) * brightness & 16711680) + ((16711935 & texel8) * brightness & -16711936) >> 8;
                     }

                     // pos moves past the eight pixels just written. wAcc, now the u accumulator,
                     // and vNext step to the next eight-pixel endpoint, while blocks carries w.
                     pos = length + 1;
                     wAcc = uStep + uNext;
                     vNext += vStep;
                     blocks += wStep;
                     int depthLoop = blocks >> 12;
                     int texULoop;
                     int texVLoop;
                     if(depthLoop != 0) {
                        texULoop = wAcc / depthLoop;
                        texVLoop = vNext / depthLoop;
                        if(texULoop < 0) {
                           texULoop = 0;
                        } else if(texULoop > 4032) {
                           texULoop = 4032;
                        }
                     } else {
                        texVLoop = 0;
                        texULoop = 0;
                     }

                     // The next run restarts from the exact divided coordinate, as in the filtered
                     // branch, so step rounding does not carry over from run to run.
                     coord = (texUNext << 20) + texVNext;
                     coordStep = (texULoop - texUNext >> 3 << 20) + (texVLoop - texVNext >> 3);
                     startX += lightStep;
                     length = startX >> 8;
                     // On exit startX becomes the step for the trailing pixels and brightness
                     // takes the shade those pixels use.
                     if(--blocksLeft <= 0) {
                        startX = coordStep;
                        brightness = length;
                        break;
                     }

                     texVNext = texVLoop;
                     texUNext = texULoop;
                     uNext = wAcc;
                     brightness = length;
                  }
               } else {
                  // With no whole run, the remainder alone covers the span. It starts from the
                  // initial coord and uses the step still held in startX.
                  remainingLength = length;
               }

               int remaining = remainingLength & 7;
               if(remaining > 0) {
                  do {
                     int texel = texels[(coord & 4032) + (coord >>> 26)];
                     if(texel != 0) {
                        dest[pos] = ((16711935 & texel) * brightness & -16711936) + ((65280 & texel) * brightness & 16711680) >> 8;
                     }

                     pos++;
                     coord += startX;
                  } while(--remaining > 0);
               }
            }
         } else {
            // Runs the 128x128 layout with the same steps as above. The packed coordinate holds U
            // from bit 18, so >>> 25 gives the top seven bits of U as the column, and V & 16256
            // gives row * 128.
            int relX = startX - centerX * -1276306903;
            int uAcc = u + (uStep >> 3) * relX;
            int vAcc = v + (vStep >> 3) * relX;
            int wAcc = w + (wStep >> 3) * relX;
            // Shifting w by 14 rather than 12 makes depth a quarter as large, so the quotient is
            // four times larger. That matches the 0..16256 range here against 0..4032 in the 64x64
            // path.
            int depth = wAcc >> 14;
            int texV;
            if(depth != 0) {
               startX = uAcc / depth;
               texV = vAcc / depth;
               if(startX >= 0) {
                  if(startX > 16256) {
                     startX = 16256;
                  }
               } else {
                  startX = 0;
               }
            } else {
               texV = 0;
               startX = 0;
            }

            // uAcc is reused as the w accumulator eight pixels on, and wAcc becomes scratch for
            // the next U quotient.
            int uNext = uStep + uAcc;
            int vNext = vAcc + vStep;
            uAcc = wAcc + wStep;
            int depthNext = uAcc >> 14;
            int texVNext;
            int texUNext;
            if(depthNext != 0) {
               wAcc = uNext / depthNext;
               texVNext = vNext / depthNext;
               if(wAcc < 0) {
                  texUNext = 0;
               } else {
                  texUNext = wAcc;
                  if(wAcc > 16256) {
                     texUNext = 16256;
                  }
               }
            } else {
               texUNext = 0;
               texVNext = 0;
            }

            // Example: texU 16256 shifted by 18 fills bits 18..31, and >>> 25 returns 16256 >> 7 =
            // 127, the last column. As before, the step is one eighth of the change to the next
            // endpoint in each field.
            int coord = texV + (startX << 18);
            startX = (texVNext - texV >> 3) + (texUNext - startX >> 3 << 18);
            // wAcc now counts whole eight-pixel runs, and brightness again changes once per run.
            wAcc = length >> 3;
            int lightStep = shadeStep << 3;
            int brightness = light >> 8;
            if(filtering) {
               if(wAcc > 0) {
                  // In this loop cursor is the write position, coordStep the step, startX the U
                  // endpoint of the current run, blocksLeft the runs left and wLoop the w
                  // accumulator. uAcc and wAcc serve as position and texel scratch inside a run.
                  int cursor = pos;
                  int coordStep = startX;
                  startX = texUNext;
                  int blocksLeft = wAcc;
                  int wLoop = uAcc;

                  while(true) {
                     // Texel index is (coord & 16256), the row times 128, plus the top seven bits
                     // of the U field.
                     wAcc = texels[(coord & 16256) + (coord >>> 25)];
                     uAcc = cursor + 1;
                     dest[cursor] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     cursor = coordStep + coord;
                     wAcc = texels[(cursor >>> 25) + (cursor & 16256)];
                     int pos3 = uAcc + 1;
                     dest[uAcc] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     cursor += coordStep;
                     wAcc = texels[(cursor >>> 25) + (cursor & 16256)];
                     uAcc = pos3 + 1;
                     dest[pos3] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     wAcc = coordStep + cursor;
                     cursor = texels[(wAcc >>> 25) + (wAcc & 16256)];
                     int pos5 = uAcc + 1;
                     dest[uAcc] = ((65280 & cursor) * brightness & 16711680) + ((16711935 & cursor) * brightness & -16711936) >> 8;
                     cursor = coordStep + wAcc;
                     wAcc = texels[(cursor >>> 25) + (cursor & 16256)];
                     uAcc = pos5 + 1;
                     dest[pos5] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     cursor += coordStep;
                     wAcc = texels[(cursor >>> 25) + (cursor & 16256)];
                     int pos7 = uAcc + 1;
                     dest[uAcc] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     uAcc = coordStep + cursor;
                     cursor = texels[(uAcc >>> 25) + (uAcc & 16256)];
                     wAcc = pos7 + 1;
                     dest[pos7] = ((65280 & cursor) * brightness & 16711680) + ((16711935 & cursor) * brightness & -16711936) >> 8;
                     int coord8 = coordStep + uAcc;
                     int texel8 = texels[(coord8 & 16256) + (coord8 >>> 25)];
                     uAcc = wAcc + 1;
                     dest[wAcc] = ((16711935 & texel8) * brightness & -16711936) + ((65280 & texel8) * brightness & 16711680) >> 8;
                     // Steps to the next endpoint and divides, as in the 64x64 branch. coord then
                     // restarts from the exact texUNext and texVNext; startX holds texUNext at
                     // that point.
                     wAcc = uStep + uNext;
                     vNext += vStep;
                     cursor = wLoop + wStep;
                     int depthLoop = cursor >> 14;
                     int texVLoop;
                     int texULoop;
                     if(depthLoop != 0) {
                        texULoop = wAcc / depthLoop;
                        texVLoop = vNext / depthLoop;
                        if(texULoop >= 0) {
                           if(texULoop > 16256) {
                              texULoop = 16256;
                           }
                        } else {
                           texULoop = 0;
                        }
                     } else {
                        texVLoop = 0;
                        texULoop = 0;
                     }

                     coord = texVNext + (startX << 18);
                     coordStep = (texULoop - startX >> 3 << 18) + (texVLoop - texVNext >> 3);
                     light += lightStep;
                     brightness = light >> 8;
                     // On the last run startX takes the step for the trailing pixels and pos takes
                     // the next write position.
                     if(--blocksLeft <= 0) {
                        startX = coordStep;
                        pos = uAcc;
                        break;
                     }

                     texVNext = texVLoop;
                     startX = texULoop;
                     wLoop = cursor;
                     cursor = uAcc;
                     uNext = wAcc;
                  }
               }

               // Draws the trailing length & 7 pixels with startX as the step. With no whole run,
               // startX is still the first step computed before the loop.
               int remaining = length & 7;
               if(remaining > 0) {
                  while(true) {
                     int texel = texels[(coord & 16256) + (coord >>> 25)];
                     dest[pos] = ((16711935 & texel) * brightness & -16711936) + ((65280 & texel) * brightness & 16711680) >> 8;
                     coord += startX;
                     if(--remaining <= 0) {
                        return;
                     }

                     pos++;
                  }
               }
            } else {
               // Zero-skipping version of the 128x128 loop. cursor and coordStep are declared
               // outside the loop so the remainder can use them whether or not a whole run was
               // drawn. Here startX counts runs and texUNext keeps the U endpoint.
               int cursor;
               int coordStep;
               if(wAcc > 0) {
                  cursor = pos;
                  coordStep = startX;
                  startX = wAcc;
                  int wLoop = uAcc;

                  while(true) {
                     uAcc = texels[(coord & 16256) + (coord >>> 25)];
                     // Zero texels leave the destination pixel unchanged.
                     if(uAcc != 0) {
                        dest[cursor] = ((65280 & uAcc) * brightness & 16711680) + ((16711935 & uAcc) * brightness & -16711936) >> 8;
                     }

                     uAcc = cursor + 1;
                     int coord2 = coord + coordStep;
                     wAcc = texels[(coord2 & 16256) + (coord2 >>> 25)];
                     if(wAcc != 0) {
                        dest[uAcc] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     }

                     uAcc++;
                     int coord3 = coord2 + coordStep;
                     wAcc = texels[(coord3 & 16256) + (coord3 >>> 25)];
                     if(wAcc != 0) {
                        dest[uAcc] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     }

                     uAcc++;
                     int coord4 = coord3 + coordStep;
                     wAcc = texels[(coord4 & 16256) + (coord4 >>> 25)];
                     if(wAcc != 0) {
                        dest[uAcc] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     }

                     uAcc++;
                     wAcc = coordStep + coord4;
                     int texel5 = texels[(wAcc >>> 25) + (wAcc & 16256)];
                     if(texel5 != 0) {
                        dest[uAcc] = ((16711935 & texel5) * brightness & -16711936) + ((65280 & texel5) * brightness & 16711680) >> 8;
                     }

                     int pos6 = uAcc + 1;
                     uAcc = coordStep + wAcc;
                     wAcc = texels[(uAcc >>> 25) + (uAcc & 16256)];
                     if(wAcc != 0) {
                        dest[pos6] = ((65280 & wAcc) * brightness & 16711680) + ((16711935 & wAcc) * brightness & -16711936) >> 8;
                     }

                     wAcc = pos6 + 1;
                     int coord7 = coordStep + uAcc;
                     uAcc = texels[(coord7 & 16256) + (coord7 >>> 25)];
                     if(uAcc != 0) {
                        dest[wAcc] = ((65280 & uAcc) * brightness & 16711680) + ((16711935 & uAcc) * brightness & -16711936) >> 8;
                     }

                     uAcc = wAcc + 1;
                     int coord8 = coord7 + coordStep;
                     int texel8 = texels[(coord8 & 16256) + (coord8 >>> 25)];
                     if(texel8 != 0) {
                        dest[uAcc] = ((16711935 & texel8) * brightness & -16711936) + ((65280 & texel8) * brightness & 16711680) >> 8;
                     }

                     // cursor moves past the run, and uAcc, vNext and wAcc step to the next
                     // eight-pixel endpoint, which is then divided.
                     cursor = uAcc + 1;
                     uAcc = uStep + uNext;
                     vNext += vStep;
                     wAcc = wLoop + wStep;
                     int depthLoop = wAcc >> 14;
                     int texULoop;
                     int texVLoop;
                     if(depthLoop != 0) {
                        texULoop = uAcc / depthLoop;
                        texVLoop = vNext / depthLoop;
                        if(texULoop < 0) {
                           texULoop = 0;
                        } else if(texULoop > 16256) {
                           texULoop = 16256;
                        }
                     } else {
                        texVLoop = 0;
                        texULoop = 0;
                     }

                     coord = (texUNext << 18) + texVNext;
                     coordStep = (texVLoop - texVNext >> 3) + (texULoop - texUNext >> 3 << 18);
                     light += lightStep;
                     brightness = light >> 8;
                     if(--startX <= 0) {
                        break;
                     }

                     texVNext = texVLoop;
                     texUNext = texULoop;
                     wLoop = wAcc;
                     uNext = uAcc;
                  }
               } else {
                  // With no whole run, writing starts at pos with the first step.
                  cursor = pos;
                  coordStep = startX;
               }

               int remaining = length & 7;
               if(remaining > 0) {
                  do {
                     startX = texels[(coord & 16256) + (coord >>> 25)];
                     if(startX != 0) {
                        dest[cursor] = ((65280 & startX) * brightness & 16711680) + ((16711935 & startX) * brightness & -16711936) >> 8;
                     }

                     cursor++;
                     coord += coordStep;
                     // The count is decremented through startX, so the loop writes exactly
                     // `remaining` pixels.
                     startX = remaining - 1;
                     remaining = startX;
                  } while(startX > 0);
               }
            }
         }
      }
   }

   // Splits the triangle at its middle row and draws it one textured scanline at a time.
   public void drawTexturedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int shade1, int shade2, int shade3, int texX1, int texX2, int texX3, int texY1, int texY2, int texY3, int texZ1, int texZ2, int texZ3, int textureId, byte check) {
      // rowA, rowB and rowC are working copies of the vertex rows and are clipped in place. The
      // parameters y1..y3 are never changed, so the fallback call receives the original rows.
      int rowA = y1;
      int rowB = y2;
      int rowC = y3;
      // Texture pixels come from SceneHelper.sceneFrame. A null result routes the triangle to
      // drawFlatTriangle, where each vertex value is SystemInfo.scaleLightness of the texture's
      // average colour with that vertex's shade.
      int[] texels = SceneHelper.sceneFrame.getTexturePixels(textureId, 508986839);
      if(texels == null) {
         int averageColor = SceneHelper.sceneFrame.getAverageColor(textureId);
         this.drawFlatTriangle(y1, y2, y3, x1, x2, x3, SystemInfo.scaleLightness(averageColor, shade1, 519247395), SystemInfo.scaleLightness(averageColor, shade2, 519247395), SystemInfo.scaleLightness(averageColor, shade3, 519247395), (byte)16);
      } else {
         // perspective and filtering are instance fields read by drawTexturedSpan, so they are set
         // here, before any row is drawn, from the texture's isLowDetail and isTiled results.
         this.perspective = SceneHelper.sceneFrame.isLowDetail(textureId, 72486915);
         this.filtering = SceneHelper.sceneFrame.isTiled(textureId, -949632495);
         // Edge deltas are taken from vertex 1. Several locals change meaning later: shadeDx
         // starts as y2 - y1, uDy as y3 - y1, and uDx then holds twice the signed area. Each is
         // afterwards overwritten with the gradient its name gives.
         int dx12 = x2 - x1;
         int shadeDx = y2 - rowA;
         int dx13 = x3 - x1;
         int uDy = rowC - rowA;
         int dShade12 = shade2 - shade1;
         int shadeDy = shade3 - shade1;
         byte zero = 0;
         int slope12;
         // Edge slopes are in 16.14 fixed point, as x change per row. Example: x1 100, x2 140, y1
         // 0 and y2 20 give (40 << 14) / 20, two pixels per row. A horizontal edge gets slope 0,
         // which avoids a division by zero, and the loops spend no rows on it.
         if(rowB != rowA) {
            slope12 = (dx12 << 14) / shadeDx;
         } else {
            slope12 = 0;
         }

         int slope23;
         if(rowB != rowC) {
            slope23 = (x3 - x2 << 14) / (rowC - rowB);
         } else {
            slope23 = 0;
         }

         int slope31;
         if(rowC != rowA) {
            slope31 = (x1 - x3 << 14) / (rowA - rowC);
         } else {
            slope31 = 0;
         }

         // uDx is (y3 - y1)(x2 - x1) - (x3 - x1)(y2 - y1), twice the signed area. Zero means the
         // vertices are collinear, and nothing is drawn.
         int uDx = uDy * dx12 - dx13 * shadeDx;
         if(uDx != 0) {
            // These are the plane gradients of shade << 9: shadeDx per column and shadeDy per row.
            // Example: vertices (0,0), (10,0) and (0,10) with shades 0, 10 and 0 give an area of
            // 100, shadeDx (10 * 10 << 9) / 100 = 512, and shadeDy 0.
            shadeDx = (uDy * dShade12 - shadeDx * shadeDy << 9) / uDx;
            shadeDy = (shadeDy * dx12 - dx13 * dShade12 << 9) / uDx;
            int texXa = texX1 - texX2;
            int texYa = texY1 - texY2;
            int texZa = texZ1 - texZ2;
            int texXb = texX3 - texX1;
            int texYb = texY3 - texY1;
            int texZb = texZ3 - texZ1;
            // Texture mapping uses three planes over screen position, one each for the u, v and w
            // numerators. *Base is the value at the centre-derived origin, and *Dx and *Dy are its
            // change per column and per row. All are cross products built from the point (texX1,
            // texY1, texZ1) and the difference vectors texXa..texZa and texXb..texZb.
            int uBase = texY1 * texXb - texYb * texX1 << 14;
            // The gradient numerators are widened to long before the 14-bit shift, so the shift
            // cannot overflow int. The quotient by the baseValue-derived divisor is then narrowed
            // back to int.
            uDx = (int)(((long)(texYb * texZ1 - texY1 * texZb) << 14) / (baseValue * -1534891189));
            uDy = (int)(((long)(texX1 * texZb - texZ1 * texXb) << 14) / (baseValue * -1534891189));
            int vBase = texY1 * texXa - texX1 * texYa << 14;
            int vDx = (int)(((long)(texZ1 * texYa - texZa * texY1) << 14) / (baseValue * -1534891189));
            int vDy = (int)(((long)(texZa * texX1 - texZ1 * texXa) << 14) / (baseValue * -1534891189));
            int wBase = texYa * texXb - texYb * texXa << 14;
            int wDx = (int)(((long)(texZa * texYb - texZb * texYa) << 14) / (baseValue * -1534891189));
            int wDy = (int)(((long)(texZb * texXa - texZa * texXb) << 14) / (baseValue * -1534891189));
            // There are three cases by top vertex: vertex 1 here, vertex 2 in the next else-if,
            // and vertex 3 last. Each case draws rows from its top vertex downward and returns
            // from inside its loops.
            if(rowA <= rowB && rowA <= rowC) {
               // A top row at or below the bottom clip row (derived from clipMaxY) leaves nothing
               // to draw. Otherwise the two lower rows are capped at that row.
               if(rowA < clipMaxY * 571974675) {
                  if(rowB > clipMaxY * 571974675) {
                     rowB = clipMaxY * 571974675;
                  }

                  if(rowC > clipMaxY * 571974675) {
                     rowC = clipMaxY * 571974675;
                  }

                  // shadeAcc is the shade plane's value at column 0 of the top row, plus one
                  // shadeDx: shade1 << 9 moved back by x1 columns. Each span adds shadeStep *
                  // startX to it, and each new row adds shadeDy.
                  int shadeAcc = shadeDx + ((shade1 << 9) - shadeDx * x1);
                  // Vertex 2 is reached before vertex 3, so the side edges are 1-2 and 1-3 down to
                  // rowB, then 2-3 and 1-3.
                  if(rowB < rowC) {
                     int edgeA = x1 << 14;
                     int edgeB;
                     // A top row above the screen is clipped by advancing the edges and the shade
                     // to row 0; subtracting slope * rowA, with rowA negative, moves each edge
                     // down -rowA rows. Example: x1 100, a slope of two pixels per row and rowA -5
                     // give edgeA at 110 << 14. rowA has to be non-negative before it indexes
                     // rowOffsets.
                     if(rowA < 0) {
                        edgeB = edgeA - slope31 * rowA;
                        edgeA -= slope12 * rowA;
                        shadeAcc -= shadeDy * rowA;
                        rowA = 0;
                     } else {
                        edgeB = edgeA;
                     }

                     // edgeC starts at vertex 2 and, like the others, is moved down to row 0 when
                     // vertex 2 lies above the screen.
                     int edgeC = x2 << 14;
                     if(rowB < 0) {
                        edgeC -= slope23 * rowB;
                        rowB = 0;
                     }

                     // Sets u, v and w for the first drawn row from that row's distance to the
                     // centerY-derived origin. Each later row adds uDy, vDy and wDy.
                     int relY = rowA - centerY * 1604212079;
                     int uRow = uDy * relY + uBase;
                     int vRow = vBase + vDy * relY;
                     int wRow = wBase + wDy * relY;
                     // Decides which edge is on the left. With a sloped top, the 1-3 edge is on
                     // the right when its slope is at least that of 1-2. With a flat top (rowA ==
                     // rowB, so slope12 is 0) the test compares against slope23 instead. This
                     // branch uses 1-2 and then 2-3 as the left edge; the code after it is the
                     // mirror case.
                     if((rowA == rowB || slope31 >= slope12) && (rowA != rowB || slope31 <= slope23)) {
                        // countB counts the rows from rowA to rowB and countA those from rowB to
                        // rowC; the bottom row itself is not drawn. Example: rows 10, 14 and 20
                        // give 4 upper rows (10..13) and 6 lower rows (14..19).
                        int countA = rowC - rowB;
                        int countB = rowB - rowA;
                        int rowOffset = rowOffsets[rowA];

                        // The test uses a post-decrement, so the upper body runs countB times.
                        // When countB goes negative, the lower half runs and the method returns.
                        while(true) {
                           countB--;
                           if(countB < 0) {
                              while(--countA >= 0) {
                                 // In the lower half edgeC, along 2-3, takes over the left side
                                 // from edgeA, while the 1-3 edge stays on the right.
                                 drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 33754020);
                                 edgeB += slope31;
                                 edgeC += slope23;
                                 shadeAcc += shadeDy;
                                 // rowOffset steps down one row by the width-derived stride. It
                                 // has to move together with the two edges, the shade and the
                                 // three texture planes, or the row data falls out of step.
                                 rowOffset += width * -773861719;
                                 uRow += uDy;
                                 vRow += vDy;
                                 wRow += wDy;
                              }

                              return;
                           }

                           // In the upper half edgeA, along 1-2, is on the left and edgeB, along
                           // 1-3, is on the right.
                           drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -1736972076);
                           edgeB += slope31;
                           edgeA += slope12;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }
                     }

                     // Mirror case: 1-3 is the left edge, and 1-2 and then 2-3 form the right
                     // edge.
                     int countA = rowC - rowB;
                     int countB = rowB - rowA;
                     int rowOffset = rowOffsets[rowA];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -641265439);
                              edgeB += slope31;
                              edgeC += slope23;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 1858209817);
                        edgeB += slope31;
                        edgeA += slope12;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  // Vertex 3 is reached first (rowB >= rowC), so the lower half walks 3-2 in place
                  // of 1-3, while edgeA follows 1-2 throughout. The same row-0 clipping applies to
                  // the top vertex and to vertex 3.
                  int edgeA = x1 << 14;
                  int edgeB;
                  if(rowA < 0) {
                     int edgeC = edgeA - slope12 * rowA;
                     shadeAcc -= shadeDy * rowA;
                     edgeB = edgeA - slope31 * rowA;
                     rowA = 0;
                     edgeA = edgeC;
                  } else {
                     edgeB = edgeA;
                  }

                  int edgeC = x3 << 14;
                  if(rowC < 0) {
                     edgeC -= slope23 * rowC;
                     rowC = 0;
                  }

                  int relY = rowA - centerY * 1604212079;
                  int uRow = uDy * relY + uBase;
                  int vRow = vBase + vDy * relY;
                  int wRow = wBase + wDy * relY;
                  // Left-edge test for this shape. With a sloped top, 1-3 is on the left when
                  // slope31 < slope12. With a flat top (rowC == rowA) it compares slope23 against
                  // slope12.
                  if(rowC != rowA && slope31 < slope12 || rowC == rowA && slope23 > slope12) {
                     // countA counts the rows down to vertex 3 and countB the rows from there on
                     // to vertex 2.
                     int countA = rowC - rowA;
                     int countB = rowB - rowC;
                     int rowOffset = rowOffsets[rowA];

                     while(true) {
                        countA--;
                        if(countA < 0) {
                           while(--countB >= 0) {
                              drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -557833420);
                              edgeC += slope23;
                              edgeA += slope12;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -519966070);
                        edgeB += slope31;
                        edgeA += slope12;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int countA = rowC - rowA;
                  int countB = rowB - rowC;
                  int rowOffset = rowOffsets[rowA];

                  while(true) {
                     countA--;
                     if(countA < 0) {
                        while(--countB >= 0) {
                           drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 969616505);
                           edgeC += slope23;
                           edgeA += slope12;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -1346393045);
                     edgeB += slope31;
                     edgeA += slope12;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }
            } else if(rowB <= rowC) {
               if(rowB < clipMaxY * 571974675) {
                  if(rowC > clipMaxY * 571974675) {
                     rowC = clipMaxY * 571974675;
                  }

                  // lowRow takes the place of rowA for the row counts, while rowA itself stays
                  // unclipped.
                  int lowRow = rowA > clipMaxY * 571974675?clipMaxY * 571974675:rowA;
                  int shadeAcc = shadeDx + ((shade2 << 9) - x2 * shadeDx);
                  // Vertex 3 is the middle vertex: the edges are 2-1 and 2-3 at first, then 3-1
                  // replaces 2-3. The shade plane is anchored at vertex 2 here.
                  if(rowC < lowRow) {
                     int edgeA = x2 << 14;
                     int edgeB;
                     if(rowB < 0) {
                        byte zeroRow = 0;
                        shadeAcc -= rowB * shadeDy;
                        edgeB = edgeA - rowB * slope23;
                        edgeA -= slope12 * rowB;
                        rowB = zeroRow;
                     } else {
                        edgeB = edgeA;
                     }

                     int edgeC = x3 << 14;
                     if(rowC < 0) {
                        edgeC -= slope31 * rowC;
                        rowC = 0;
                     }

                     int relY = rowB - centerY * 1604212079;
                     int uRow = uBase + uDy * relY;
                     int vRow = vBase + vDy * relY;
                     int wRow = wBase + wDy * relY;
                     // 2-1 (edgeA) is on the left when its slope is below slope23. With a flat top
                     // (rowB == rowC) the test compares slope12 against slope31 instead.
                     if(rowB != rowC && slope12 < slope23 || rowB == rowC && slope12 > slope31) {
                        int countA = lowRow - rowC;
                        int countB = rowC - rowB;
                        int rowOffset = rowOffsets[rowB];

                        while(true) {
                           countB--;
                           if(countB < 0) {
                              while(--countA >= 0) {
                                 drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 1588521830);
                                 edgeA += slope12;
                                 edgeC += slope31;
                                 shadeAcc += shadeDy;
                                 rowOffset += width * -773861719;
                                 uRow += uDy;
                                 vRow += vDy;
                                 wRow += wDy;
                              }

                              return;
                           }

                           drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 2010211067);
                           edgeA += slope12;
                           edgeB += slope23;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }
                     }

                     int countA = lowRow - rowC;
                     int countB = rowC - rowB;
                     int rowOffset = rowOffsets[rowB];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 492013077);
                              edgeA += slope12;
                              edgeC += slope31;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 1595198263);
                        edgeA += slope12;
                        edgeB += slope23;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  // Vertex 1 is the middle vertex: the edges are 2-1 (edgeB) and 2-3 (edgeA) at
                  // first, then 1-3 (edgeC, starting at x1) replaces 2-1 for the rows below
                  // lowRow.
                  int edgeA = x2 << 14;
                  int edgeB;
                  if(rowB < 0) {
                     edgeB = edgeA - slope12 * rowB;
                     edgeA -= rowB * slope23;
                     shadeAcc -= rowB * shadeDy;
                     rowB = 0;
                  } else {
                     edgeB = edgeA;
                  }

                  int edgeC = x1 << 14;
                  if(lowRow < 0) {
                     edgeC -= slope31 * lowRow;
                     lowRow = 0;
                  }

                  int relY = rowB - centerY * 1604212079;
                  int uRow = uDy * relY + uBase;
                  int vRow = vBase + vDy * relY;
                  int wRow = wBase + wDy * relY;
                  // Vertex 2 lies strictly above both other vertices in this case, so no flat-top
                  // test is needed; 2-1 is on the left when slope12 < slope23.
                  if(slope12 < slope23) {
                     int countA = rowC - lowRow;
                     int countB = lowRow - rowB;
                     int rowOffset = rowOffsets[rowB];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 1520690938);
                              edgeC += slope31;
                              edgeA += slope23;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -1728511861);
                        edgeB += slope12;
                        edgeA += slope23;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int countA = rowC - lowRow;
                  int countB = lowRow - rowB;
                  int rowOffset = rowOffsets[rowB];

                  while(true) {
                     countB--;
                     if(countB < 0) {
                        while(--countA >= 0) {
                           drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 379500715);
                           edgeC += slope31;
                           edgeA += slope23;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -1062389334);
                     edgeB += slope12;
                     edgeA += slope23;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }
            } else if(rowC < clipMaxY * 571974675) {
               if(rowA > clipMaxY * 571974675) {
                  rowA = clipMaxY * 571974675;
               }

               if(rowB > clipMaxY * 571974675) {
                  rowB = clipMaxY * 571974675;
               }

               int shadeAcc = shadeDx + ((shade3 << 9) - shadeDx * x3);
               // Vertex 1 is the middle vertex: the edges are 3-2 (edgeA) and 3-1 (edgeB) down to
               // rowA, then 1-2 (edgeC, starting at x1) replaces 3-1.
               if(rowA < rowB) {
                  int edgeA = x3 << 14;
                  int edgeB;
                  if(rowC < 0) {
                     byte zeroRow = 0;
                     shadeAcc -= rowC * shadeDy;
                     edgeB = edgeA - rowC * slope31;
                     edgeA -= slope23 * rowC;
                     rowC = zeroRow;
                  } else {
                     edgeB = edgeA;
                  }

                  int edgeC = x1 << 14;
                  if(rowA < 0) {
                     edgeC -= slope12 * rowA;
                     rowA = 0;
                  }

                  int relY = rowC - centerY * 1604212079;
                  int uRow = uDy * relY + uBase;
                  int vRow = vDy * relY + vBase;
                  int wRow = wDy * relY + wBase;
                  // 3-2 is on the left when slope23 < slope31. Vertex 3 is strictly above both
                  // other vertices here, so there is no flat-top test.
                  if(slope23 < slope31) {
                     int countA = rowB - rowA;
                     int countB = rowA - rowC;
                     int rowOffset = rowOffsets[rowC];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 350491381);
                              edgeA += slope23;
                              edgeC += slope12;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 1321116071);
                        edgeA += slope23;
                        edgeB += slope31;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int countA = rowB - rowA;
                  int countB = rowA - rowC;
                  int rowOffset = rowOffsets[rowC];

                  while(true) {
                     countB--;
                     if(countB < 0) {
                        while(--countA >= 0) {
                           drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -72223213);
                           edgeA += slope23;
                           edgeC += slope12;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 521422562);
                     edgeA += slope23;
                     edgeB += slope31;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }

               // Vertex 2 is the middle vertex (rowB <= rowA): the edges are 3-2 and 3-1 down to
               // rowB, then 2-1 (edgeC, starting at x2) replaces 3-2.
               int edgeA = x3 << 14;
               int edgeB;
               if(rowC < 0) {
                  byte zeroRow = 0;
                  shadeAcc -= rowC * shadeDy;
                  edgeB = edgeA - rowC * slope31;
                  edgeA -= rowC * slope23;
                  rowC = zeroRow;
               } else {
                  edgeB = edgeA;
               }

               int edgeC = x2 << 14;
               if(rowB < 0) {
                  edgeC -= slope12 * rowB;
                  rowB = zero;
               }

               int relY = rowC - centerY * 1604212079;
               int uRow = uDy * relY + uBase;
               int vRow = vBase + vDy * relY;
               int wRow = wBase + wDy * relY;
               // This uses the same side test as the case above. countB counts the rows from
               // vertex 3 to vertex 2, and countA those from vertex 2 to vertex 1.
               if(slope23 < slope31) {
                  int countA = rowA - rowB;
                  int rowOffset = rowOffsets[rowC];
                  int countB = rowB - rowC;

                  while(true) {
                     countB--;
                     if(countB < 0) {
                        while(--countA >= 0) {
                           drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -692771352);
                           edgeC += slope12;
                           edgeB += slope31;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -1312088013);
                     edgeA += slope23;
                     edgeB += slope31;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }

               int countA = rowA - rowB;
               int rowOffset = rowOffsets[rowC];
               int countB = rowB - rowC;

               while(true) {
                  countB--;
                  if(countB < 0) {
                     while(--countA >= 0) {
                        drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, 1973603427);
                        edgeC += slope12;
                        edgeB += slope31;
                        shadeAcc += shadeDy;
                        rowOffset += -773861719 * width;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }

                     return;
                  }

                  drawTexturedSpan(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, -1019663853);
                  edgeA += slope23;
                  edgeB += slope31;
                  shadeAcc += shadeDy;
                  rowOffset += width * -773861719;
                  uRow += uDy;
                  vRow += vDy;
                  wRow += wDy;
               }
            }
         }
      }
   }

   /**
    * Points the rasterizer at a new target. It stores the array, sets width and bufferHeight from
    * the given size, clips to the whole target with setClip, and then calls resetViewport. Call it
    * whenever the array or its size changes, since every row write goes through these values.
    */
   public void setTarget(int[] targetPixels, int targetWidth, int targetHeight, byte check) {
      this.pixels = targetPixels;
      this.width = -417286759 * targetWidth;
      this.bufferHeight = 1924162687 * targetHeight;
      this.setClip(0, 0, targetWidth, targetHeight, 731531832);
      this.resetViewport(-1943716751);
   }

   /**
    * Uses the same setup and edge walk as drawTexturedTriangle, but sends rows to
    * drawPerspectiveSpans. The per-column u, v and w gradients are multiplied by 8 (the extra <<
    * 3) because that span routine treats its steps as eight-pixel steps. Textures without pixels
    * fall back to drawFlatTriangle.
    */
   public void drawTexturedTriangleFlipped(int y1, int y2, int y3, int x1, int x2, int x3, int shade1, int shade2, int shade3, int texX1, int texX2, int texX3, int texY1, int texY2, int texY3, int texZ1, int texZ2, int texZ3, int textureId, byte check) {
      int rowA = y1;
      int rowB = y2;
      int rowC = y3;
      int[] texels = SceneHelper.sceneFrame.getTexturePixels(textureId, -647258942);
      if(texels == null) {
         int averageColor = SceneHelper.sceneFrame.getAverageColor(textureId);
         this.drawFlatTriangle(y1, y2, y3, x1, x2, x3, SystemInfo.scaleLightness(averageColor, shade1, 519247395), SystemInfo.scaleLightness(averageColor, shade2, 519247395), SystemInfo.scaleLightness(averageColor, shade3, 519247395), (byte)16);
      } else {
         // As in drawTexturedTriangle, perspective and filtering are set before any row is drawn,
         // because drawPerspectiveSpans reads both flags.
         this.perspective = SceneHelper.sceneFrame.isLowDetail(textureId, 1116831746);
         this.filtering = SceneHelper.sceneFrame.isTiled(textureId, -1671262705);
         int dx12 = x2 - x1;
         // Locals change meaning here under other names: uDx starts as y2 - y1, shadeDx as y3 -
         // y1, and uDy holds twice the signed area before each takes its gradient meaning.
         int uDx = rowB - y1;
         int dx13 = x3 - x1;
         int shadeDx = rowC - y1;
         int shadeDy = shade2 - shade1;
         int dShade13 = shade3 - shade1;
         byte zero = 0;
         int slope12;
         if(rowB != rowA) {
            slope12 = (dx12 << 14) / uDx;
         } else {
            slope12 = 0;
         }

         int slope23;
         if(rowB != rowC) {
            slope23 = (x3 - x2 << 14) / (rowC - rowB);
         } else {
            slope23 = 0;
         }

         int slope31;
         if(rowA != rowC) {
            slope31 = (x1 - x3 << 14) / (rowA - rowC);
         } else {
            slope31 = 0;
         }

         int uDy = shadeDx * dx12 - dx13 * uDx;
         if(uDy != 0) {
            shadeDx = (shadeDx * shadeDy - uDx * dShade13 << 9) / uDy;
            shadeDy = (dx12 * dShade13 - dx13 * shadeDy << 9) / uDy;
            int texXa = texX1 - texX2;
            int texYa = texY1 - texY2;
            int texZa = texZ1 - texZ2;
            int texXb = texX3 - texX1;
            int texYb = texY3 - texY1;
            int texZb = texZ3 - texZ1;
            int uBase = texY1 * texXb - texYb * texX1 << 14;
            // Only the per-column gradients get the extra << 3. The per-row gradients stay per
            // row, because rows are still stepped one at a time.
            uDx = (int)(((long)(texYb * texZ1 - texY1 * texZb) << 3 << 14) / (baseValue * -1534891189));
            uDy = (int)(((long)(texX1 * texZb - texZ1 * texXb) << 14) / (baseValue * -1534891189));
            int vBase = texY1 * texXa - texYa * texX1 << 14;
            int vDx = (int)(((long)(texYa * texZ1 - texY1 * texZa) << 3 << 14) / (baseValue * -1534891189));
            int vDy = (int)(((long)(texX1 * texZa - texZ1 * texXa) << 14) / (baseValue * -1534891189));
            int wBase = texYa * texXb - texYb * texXa << 14;
            int wDx = (int)(((long)(texYb * texZa - texYa * texZb) << 3 << 14) / (baseValue * -1534891189));
            int wDy = (int)(((long)(texZb * texXa - texZa * texXb) << 14) / (baseValue * -1534891189));
            // From here the three top-vertex cases, the clipping, the row counts and the
            // left/right tests draw the same rows and edges as drawTexturedTriangle; only the span
            // routine differs.
            if(rowA <= rowB && rowA <= rowC) {
               if(rowA < clipMaxY * 571974675) {
                  if(rowB > clipMaxY * 571974675) {
                     rowB = clipMaxY * 571974675;
                  }

                  if(rowC > clipMaxY * 571974675) {
                     rowC = clipMaxY * 571974675;
                  }

                  int shadeAcc = shadeDx + ((shade1 << 9) - shadeDx * x1);
                  if(rowB < rowC) {
                     int edgeA = x1 << 14;
                     int edgeB;
                     if(rowA < 0) {
                        edgeB = edgeA - slope31 * rowA;
                        edgeA -= slope12 * rowA;
                        shadeAcc -= rowA * shadeDy;
                        rowA = 0;
                     } else {
                        edgeB = edgeA;
                     }

                     int edgeC = x2 << 14;
                     if(rowB < 0) {
                        edgeC -= slope23 * rowB;
                        rowB = 0;
                     }

                     int relY = rowA - centerY * 1604212079;
                     int uRow = uBase + uDy * relY;
                     int vRow = vBase + vDy * relY;
                     int wRow = wBase + wDy * relY;
                     // For this left/right test: 1-3 is on the right when slope31 >= slope12, or,
                     // with a flat top, when slope31 <= slope23.
                     if((rowA == rowB || slope31 >= slope12) && (rowA != rowB || slope31 <= slope23)) {
                        int countA = rowC - rowB;
                        int countB = rowB - rowA;
                        int rowOffset = rowOffsets[rowA];

                        while(true) {
                           countB--;
                           if(countB < 0) {
                              while(--countA >= 0) {
                                 drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)72);
                                 edgeB += slope31;
                                 edgeC += slope23;
                                 shadeAcc += shadeDy;
                                 rowOffset += width * -773861719;
                                 uRow += uDy;
                                 vRow += vDy;
                                 wRow += wDy;
                              }

                              return;
                           }

                           drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)44);
                           edgeB += slope31;
                           edgeA += slope12;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }
                     }

                     int countA = rowC - rowB;
                     int countB = rowB - rowA;
                     int rowOffset = rowOffsets[rowA];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)97);
                              edgeB += slope31;
                              edgeC += slope23;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)126);
                        edgeB += slope31;
                        edgeA += slope12;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int edgeA = x1 << 14;
                  int edgeB;
                  if(rowA < 0) {
                     int edgeC = edgeA - slope12 * rowA;
                     shadeAcc -= rowA * shadeDy;
                     edgeB = edgeA - slope31 * rowA;
                     rowA = 0;
                     edgeA = edgeC;
                  } else {
                     edgeB = edgeA;
                  }

                  int edgeC = x3 << 14;
                  if(rowC < 0) {
                     edgeC -= slope23 * rowC;
                     rowC = 0;
                  }

                  int relY = rowA - centerY * 1604212079;
                  int uRow = uDy * relY + uBase;
                  int vRow = vBase + vDy * relY;
                  int wRow = wBase + wDy * relY;
                  if(rowA != rowC && slope31 < slope12 || rowA == rowC && slope23 > slope12) {
                     int countA = rowC - rowA;
                     int countB = rowB - rowC;
                     int rowOffset = rowOffsets[rowA];

                     while(true) {
                        countA--;
                        if(countA < 0) {
                           while(--countB >= 0) {
                              drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)41);
                              edgeC += slope23;
                              edgeA += slope12;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)36);
                        edgeB += slope31;
                        edgeA += slope12;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int countA = rowC - rowA;
                  int countB = rowB - rowC;
                  int rowOffset = rowOffsets[rowA];

                  while(true) {
                     countA--;
                     if(countA < 0) {
                        while(--countB >= 0) {
                           drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)66);
                           edgeC += slope23;
                           edgeA += slope12;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)120);
                     edgeB += slope31;
                     edgeA += slope12;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }
            } else if(rowB <= rowC) {
               if(rowB < clipMaxY * 571974675) {
                  if(rowC > clipMaxY * 571974675) {
                     rowC = clipMaxY * 571974675;
                  }

                  // lowRow is vertex 1's row capped at the bottom clip row, and it is used in
                  // place of rowA for the row counts.
                  int lowRow = rowA > clipMaxY * 571974675?clipMaxY * 571974675:rowA;
                  int shadeAcc = shadeDx + ((shade2 << 9) - x2 * shadeDx);
                  if(rowC < lowRow) {
                     int edgeA = x2 << 14;
                     int edgeB;
                     if(rowB < 0) {
                        byte zeroRow = 0;
                        shadeAcc -= rowB * shadeDy;
                        edgeB = edgeA - rowB * slope23;
                        edgeA -= slope12 * rowB;
                        rowB = zeroRow;
                     } else {
                        edgeB = edgeA;
                     }

                     int edgeC = x3 << 14;
                     if(rowC < 0) {
                        edgeC -= slope31 * rowC;
                        rowC = 0;
                     }

                     int relY = rowB - centerY * 1604212079;
                     int uRow = uBase + uDy * relY;
                     int vRow = vBase + vDy * relY;
                     int wRow = wBase + wDy * relY;
                     if(rowB != rowC && slope12 < slope23 || rowB == rowC && slope12 > slope31) {
                        int countA = lowRow - rowC;
                        int countB = rowC - rowB;
                        int rowOffset = rowOffsets[rowB];

                        while(true) {
                           countB--;
                           if(countB < 0) {
                              while(--countA >= 0) {
                                 drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)116);
                                 edgeA += slope12;
                                 edgeC += slope31;
                                 shadeAcc += shadeDy;
                                 rowOffset += width * -773861719;
                                 uRow += uDy;
                                 vRow += vDy;
                                 wRow += wDy;
                              }

                              return;
                           }

                           drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)96);
                           edgeA += slope12;
                           edgeB += slope23;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }
                     }

                     int countA = lowRow - rowC;
                     int countB = rowC - rowB;
                     int rowOffset = rowOffsets[rowB];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)94);
                              edgeA += slope12;
                              edgeC += slope31;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)96);
                        edgeA += slope12;
                        edgeB += slope23;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int edgeA = x2 << 14;
                  int edgeB;
                  if(rowB < 0) {
                     edgeB = edgeA - slope12 * rowB;
                     edgeA -= rowB * slope23;
                     shadeAcc -= rowB * shadeDy;
                     rowB = 0;
                  } else {
                     edgeB = edgeA;
                  }

                  int edgeC = x1 << 14;
                  if(lowRow < 0) {
                     edgeC -= slope31 * lowRow;
                     lowRow = 0;
                  }

                  int relY = rowB - centerY * 1604212079;
                  int uRow = uDy * relY + uBase;
                  int vRow = vBase + vDy * relY;
                  int wRow = wBase + wDy * relY;
                  if(slope12 < slope23) {
                     int countA = rowC - lowRow;
                     int rowOffset = rowOffsets[rowB];
                     int countB = lowRow - rowB;

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)104);
                              edgeC += slope31;
                              edgeA += slope23;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)34);
                        edgeB += slope12;
                        edgeA += slope23;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int countA = rowC - lowRow;
                  int rowOffset = rowOffsets[rowB];
                  int countB = lowRow - rowB;

                  while(true) {
                     countB--;
                     if(countB < 0) {
                        while(--countA >= 0) {
                           drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)108);
                           edgeC += slope31;
                           edgeA += slope23;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)80);
                     edgeB += slope12;
                     edgeA += slope23;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }
            } else if(rowC < clipMaxY * 571974675) {
               if(rowA > clipMaxY * 571974675) {
                  rowA = clipMaxY * 571974675;
               }

               if(rowB > clipMaxY * 571974675) {
                  rowB = clipMaxY * 571974675;
               }

               // For the vertex-3-topmost case the shade is anchored at vertex 3: its plane value
               // at column 0, plus one shadeDx.
               int shadeAcc = shadeDx + ((shade3 << 9) - shadeDx * x3);
               if(rowA < rowB) {
                  int edgeA = x3 << 14;
                  int edgeB;
                  if(rowC < 0) {
                     byte zeroRow = 0;
                     shadeAcc -= shadeDy * rowC;
                     edgeB = edgeA - slope31 * rowC;
                     edgeA -= slope23 * rowC;
                     rowC = zeroRow;
                  } else {
                     edgeB = edgeA;
                  }

                  int edgeC = x1 << 14;
                  if(rowA < 0) {
                     edgeC -= slope12 * rowA;
                     rowA = 0;
                  }

                  int relY = rowC - centerY * 1604212079;
                  int uRow = uDy * relY + uBase;
                  int vRow = vDy * relY + vBase;
                  int wRow = wDy * relY + wBase;
                  if(slope23 < slope31) {
                     int countA = rowB - rowA;
                     int countB = rowA - rowC;
                     int rowOffset = rowOffsets[rowC];

                     while(true) {
                        countB--;
                        if(countB < 0) {
                           while(--countA >= 0) {
                              drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)31);
                              edgeA += slope23;
                              edgeC += slope12;
                              shadeAcc += shadeDy;
                              rowOffset += width * -773861719;
                              uRow += uDy;
                              vRow += vDy;
                              wRow += wDy;
                           }

                           return;
                        }

                        drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)63);
                        edgeA += slope23;
                        edgeB += slope31;
                        shadeAcc += shadeDy;
                        rowOffset += width * -773861719;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }
                  }

                  int countA = rowB - rowA;
                  int countB = rowA - rowC;
                  int rowOffset = rowOffsets[rowC];

                  while(true) {
                     countB--;
                     if(countB < 0) {
                        while(--countA >= 0) {
                           drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)80);
                           edgeA += slope23;
                           edgeC += slope12;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)39);
                     edgeA += slope23;
                     edgeB += slope31;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }

               int edgeA = x3 << 14;
               int edgeB;
               if(rowC < 0) {
                  byte zeroRow = 0;
                  shadeAcc -= shadeDy * rowC;
                  edgeB = edgeA - slope31 * rowC;
                  edgeA -= slope23 * rowC;
                  rowC = zeroRow;
               } else {
                  edgeB = edgeA;
               }

               int edgeC = x2 << 14;
               if(rowB < 0) {
                  edgeC -= slope12 * rowB;
                  rowB = zero;
               }

               int relY = rowC - centerY * 1604212079;
               int uRow = uBase + uDy * relY;
               int vRow = vBase + vDy * relY;
               int wRow = wBase + wDy * relY;
               // Here countA counts the upper rows (vertex 3 to vertex 2) and countB the lower
               // rows, the reverse of the naming in drawTexturedTriangle; the rows drawn are the
               // same.
               if(slope23 < slope31) {
                  int countA = rowB - rowC;
                  int countB = rowA - rowB;
                  int rowOffset = rowOffsets[rowC];

                  while(true) {
                     countA--;
                     if(countA < 0) {
                        while(--countB >= 0) {
                           drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeC >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)100);
                           edgeC += slope12;
                           edgeB += slope31;
                           shadeAcc += shadeDy;
                           rowOffset += width * -773861719;
                           uRow += uDy;
                           vRow += vDy;
                           wRow += wDy;
                        }

                        return;
                     }

                     drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeA >> 14, edgeB >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)4);
                     edgeA += slope23;
                     edgeB += slope31;
                     shadeAcc += shadeDy;
                     rowOffset += width * -773861719;
                     uRow += uDy;
                     vRow += vDy;
                     wRow += wDy;
                  }
               }

               int countA = rowA - rowB;
               int rowOffset = rowOffsets[rowC];
               int countB = rowB - rowC;

               while(true) {
                  countB--;
                  if(countB < 0) {
                     while(--countA >= 0) {
                        drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeC >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)59);
                        edgeC += slope12;
                        edgeB += slope31;
                        shadeAcc += shadeDy;
                        rowOffset += -773861719 * width;
                        uRow += uDy;
                        vRow += vDy;
                        wRow += wDy;
                     }

                     return;
                  }

                  drawPerspectiveSpans(pixels, texels, 0, 0, rowOffset, edgeB >> 14, edgeA >> 14, shadeAcc, shadeDx, uRow, vRow, wRow, uDx, vDx, wDx, (byte)72);
                  edgeA += slope23;
                  edgeB += slope31;
                  shadeAcc += shadeDy;
                  rowOffset += width * -773861719;
                  uRow += uDy;
                  vRow += vDy;
                  wRow += wDy;
               }
            }
         }
      }
   }

   @Override
   public void process(int check) {}

   /**
    * Draws a Gouraud triangle. Shades are interpolated as a plane in 8-bit fixed point (shade <<
    * 8), and each row goes to drawGouraudSpan, which looks colours up in
    * AbstractRasterizer.colorLookup. The edge walk has the same three top-vertex cases as the
    * textured routines. The parameters change meaning along the way: y3 becomes the shade
    * accumulator and later a row offset, and dx12, dx13 and dShade12 become edge positions and row
    * counts.
    */
   public void drawFlatTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int shade1, int shade2, int shade3, byte check) {
      int dx12 = x2 - x1;
      int shadeDx = y2 - y1;
      int dx13 = x3 - x1;
      int dy13 = y3 - y1;
      int dShade12 = shade2 - shade1;
      int shadeDy = shade3 - shade1;
      int slope23;
      // slope13 is x3 - x1 over y3 - y1, the same value the textured routines call slope31. Each
      // slope is 0 for a horizontal edge.
      if(y3 != y2) {
         slope23 = (x3 - x2 << 14) / (y3 - y2);
      } else {
         slope23 = 0;
      }

      int slope12;
      if(y2 != y1) {
         slope12 = (dx12 << 14) / shadeDx;
      } else {
         slope12 = 0;
      }

      int slope13;
      if(y3 != y1) {
         slope13 = (dx13 << 14) / dy13;
      } else {
         slope13 = 0;
      }

      // det is twice the signed area, and zero skips drawing. shadeDx, which held y2 - y1, and
      // shadeDy, which held shade3 - shade1, are overwritten with the gradients. The shadeDy
      // formula reads dx12, dx13, dShade12 and its own old value, not shadeDx.
      int det = dy13 * dx12 - dx13 * shadeDx;
      if(det != 0) {
         // Example: vertices (0,0), (10,0) and (0,10) with shades 0, 10 and 0 give det 100 and
         // shadeDx (100 << 8) / 100 = 256, one palette step per column, while shadeDy comes out 0.
         shadeDx = (dy13 * dShade12 - shadeDx * shadeDy << 8) / det;
         shadeDy = (dx12 * shadeDy - dx13 * dShade12 << 8) / det;
         if(y1 <= y2 && y1 <= y3) {
            if(y1 < clipMaxY * 571974675) {
               if(y2 > clipMaxY * 571974675) {
                  y2 = clipMaxY * 571974675;
               }

               // endRow keeps vertex 3's capped row, because y3 is reused for the shade on the
               // next line.
               int endRow = y3;
               if(y3 > clipMaxY * 571974675) {
                  endRow = clipMaxY * 571974675;
               }

               // y3 now holds the shade plane at column 0 of the top row, plus one shadeDx.
               // Example: shade1 40, x1 10 and shadeDx 256 give 7936; at column 10 drawGouraudSpan
               // computes 7936 + 2560 = 10496, which is index 41.
               y3 = shadeDx + ((shade1 << 8) - shadeDx * x1);
               // Vertex 2 is the middle vertex. accA follows 1-2, dx12 follows 1-3 and accB
               // follows 2-3. When the top is clipped, y3 (the shade) also moves down -y1 rows.
               if(y2 < endRow) {
                  int accA = x1 << 14;
                  if(y1 < 0) {
                     dx12 = accA - slope13 * y1;
                     accA -= slope12 * y1;
                     y3 -= shadeDy * y1;
                     y1 = 0;
                  } else {
                     dx12 = accA;
                  }

                  int accB = x2 << 14;
                  if(y2 < 0) {
                     accB -= slope23 * y2;
                     y2 = 0;
                  }

                  // 1-3 is on the left when slope13 < slope12, or, with a flat top (y2 == y1),
                  // when slope13 > slope23. dShade12 and dx13 become the lower and upper row
                  // counts, and accC becomes the row offset.
                  if(y2 != y1 && slope13 < slope12 || y2 == y1 && slope13 > slope23) {
                     dShade12 = endRow - y2;
                     dx13 = y2 - y1;
                     int accC = rowOffsets[y1];

                     while(true) {
                        dx13--;
                        if(dx13 < 0) {
                           while(--dShade12 >= 0) {
                              // In the lower half the 1-3 edge stays on the left and the 2-3 edge,
                              // starting at x2, replaces 1-2 on the right.
                              drawGouraudSpan(pixels, accC, 0, 0, dx12 >> 14, accB >> 14, y3, shadeDx, (byte)-128);
                              dx12 += slope13;
                              accB += slope23;
                              y3 += shadeDy;
                              accC += width * -773861719;
                           }

                           return;
                        }

                        drawGouraudSpan(pixels, accC, 0, 0, dx12 >> 14, accA >> 14, y3, shadeDx, (byte)-78);
                        dx12 += slope13;
                        accA += slope12;
                        y3 += shadeDy;
                        accC += width * -773861719;
                     }
                  }

                  dShade12 = endRow - y2;
                  dx13 = y2 - y1;
                  int accC = rowOffsets[y1];

                  while(true) {
                     dx13--;
                     if(dx13 < 0) {
                        while(--dShade12 >= 0) {
                           drawGouraudSpan(pixels, accC, 0, 0, accB >> 14, dx12 >> 14, y3, shadeDx, (byte)-80);
                           dx12 += slope13;
                           accB += slope23;
                           y3 += shadeDy;
                           accC += width * -773861719;
                        }

                        return;
                     }

                     drawGouraudSpan(pixels, accC, 0, 0, accA >> 14, dx12 >> 14, y3, shadeDx, (byte)-60);
                     dx12 += slope13;
                     accA += slope12;
                     y3 += shadeDy;
                     accC += width * -773861719;
                  }
               }

               // Vertex 3 is the middle vertex. accB becomes the shade accumulator and y3 the 1-3
               // edge, so these names no longer match what they hold.
               int accA = x1 << 14;
               int accB;
               if(y1 < 0) {
                  int accC = accA - slope13 * y1;
                  accA -= slope12 * y1;
                  accB = y3 - shadeDy * y1;
                  y1 = 0;
                  y3 = accC;
               } else {
                  accB = y3;
                  y3 = accA;
               }

               // dx12 is reused as the 3-2 edge starting at x3, and is moved down to row 0 if
               // vertex 3 lies above the screen.
               dx12 = x3 << 14;
               if(endRow < 0) {
                  dx12 -= slope23 * endRow;
                  endRow = 0;
               }

               if(y1 != endRow && slope13 < slope12 || y1 == endRow && slope23 > slope12) {
                  dShade12 = y2 - endRow;
                  dx13 = endRow - y1;
                  int accC = rowOffsets[y1];
                  // accD takes the 1-3 edge out of y3, so that y3 can hold the row offset.
                  int accD = y3;
                  y3 = accC;

                  while(true) {
                     dx13--;
                     if(dx13 < 0) {
                        while(--dShade12 >= 0) {
                           drawGouraudSpan(pixels, y3, 0, 0, dx12 >> 14, accA >> 14, accB, shadeDx, (byte)-50);
                           dx12 += slope23;
                           accA += slope12;
                           accB += shadeDy;
                           y3 += width * -773861719;
                        }

                        return;
                     }

                     drawGouraudSpan(pixels, y3, 0, 0, accD >> 14, accA >> 14, accB, shadeDx, (byte)-27);
                     accD += slope13;
                     accA += slope12;
                     accB += shadeDy;
                     y3 += width * -773861719;
                  }
               }

               dShade12 = y2 - endRow;
               dx13 = endRow - y1;
               int accC = rowOffsets[y1];
               int accD = y3;
               y3 = accC;

               while(true) {
                  dx13--;
                  if(dx13 < 0) {
                     while(--dShade12 >= 0) {
                        drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, dx12 >> 14, accB, shadeDx, (byte)-64);
                        dx12 += slope23;
                        accA += slope12;
                        accB += shadeDy;
                        y3 += width * -773861719;
                     }

                     return;
                  }

                  drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accD >> 14, accB, shadeDx, (byte)-122);
                  accD += slope13;
                  accA += slope12;
                  accB += shadeDy;
                  y3 += width * -773861719;
               }
            }
         } else if(y2 <= y3) {
            if(y2 < clipMaxY * 571974675) {
               int endRow = y3;
               if(y3 > clipMaxY * 571974675) {
                  endRow = clipMaxY * 571974675;
               }

               // Vertex 2 is topmost. endRow caps vertex 3's row; y3 is reused for vertex 1's
               // capped row, saved in farRow, and then overwritten again as an edge.
               y3 = y1;
               if(y1 > clipMaxY * 571974675) {
                  y3 = clipMaxY * 571974675;
               }

               int farRow = y3;
               int shadeAcc = shadeDx + ((shade2 << 8) - x2 * shadeDx);
               // Vertex 3 is the middle vertex when its capped row is above vertex 1's. y3 becomes
               // the 2-3 edge, accA the 2-1 edge and accB the 3-1 edge.
               if(endRow < y3) {
                  y3 = x2 << 14;
                  int accA;
                  if(y2 < 0) {
                     accA = y3 - slope12 * y2;
                     y3 -= slope23 * y2;
                     shadeAcc -= shadeDy * y2;
                     y2 = 0;
                  } else {
                     accA = y3;
                  }

                  int accB = x3 << 14;
                  if(endRow < 0) {
                     accB -= slope13 * endRow;
                     endRow = 0;
                  }

                  if(y2 != endRow && slope12 < slope23 || y2 == endRow && slope12 > slope13) {
                     dShade12 = farRow - endRow;
                     dx13 = endRow - y2;
                     int accC = rowOffsets[y2];
                     int accD = y3;
                     y3 = accC;

                     while(true) {
                        dx13--;
                        // dx12 is reloaded with the lower-half row count on every pass. It
                        // therefore holds that count when the upper half ends and serves as the
                        // counter for the lower loop.
                        dx12 = dShade12;
                        if(dx13 < 0) {
                           while(--dx12 >= 0) {
                              drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accB >> 14, shadeAcc, shadeDx, (byte)-61);
                              accA += slope12;
                              accB += slope13;
                              shadeAcc += shadeDy;
                              y3 += width * -773861719;
                           }

                           return;
                        }

                        drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accD >> 14, shadeAcc, shadeDx, (byte)-82);
                        accA += slope12;
                        accD += slope23;
                        shadeAcc += shadeDy;
                        y3 += width * -773861719;
                     }
                  }

                  dShade12 = farRow - endRow;
                  dx13 = endRow - y2;
                  int accC = rowOffsets[y2];
                  int accD = y3;
                  y3 = accC;

                  while(true) {
                     dx13--;
                     dx12 = dShade12;
                     if(dx13 < 0) {
                        while(--dx12 >= 0) {
                           drawGouraudSpan(pixels, y3, 0, 0, accB >> 14, accA >> 14, shadeAcc, shadeDx, (byte)-93);
                           accA += slope12;
                           accB += slope13;
                           shadeAcc += shadeDy;
                           y3 += width * -773861719;
                        }

                        return;
                     }

                     drawGouraudSpan(pixels, y3, 0, 0, accD >> 14, accA >> 14, shadeAcc, shadeDx, (byte)-109);
                     accA += slope12;
                     accD += slope23;
                     shadeAcc += shadeDy;
                     y3 += width * -773861719;
                  }
               }

               // Vertex 1 is the middle vertex: accA follows 2-1, y3 follows 2-3, and accB follows
               // 1-3 from x1 below farRow.
               y3 = x2 << 14;
               int accA;
               if(y2 < 0) {
                  accA = y3 - slope12 * y2;
                  y3 -= slope23 * y2;
                  shadeAcc -= shadeDy * y2;
                  y2 = 0;
               } else {
                  accA = y3;
               }

               int accB;
               // accB and accC both start at x1 << 14; only accB is moved when vertex 1 lies above
               // the screen.
               int accC = accB = x1 << 14;
               if(farRow < 0) {
                  accB = accC - slope13 * farRow;
                  farRow = 0;
               }

               // 2-1 is on the left when slope12 < slope23. Vertex 2 is strictly above both other
               // vertices in this case, so neither slope is a flat-edge zero from equal rows.
               if(slope12 < slope23) {
                  dShade12 = endRow - farRow;
                  int accD = rowOffsets[y2];
                  dx13 = farRow - y2;
                  int accE = y3;
                  y3 = accD;

                  while(true) {
                     dx13--;
                     dx12 = dShade12;
                     if(dx13 < 0) {
                        while(--dx12 >= 0) {
                           drawGouraudSpan(pixels, y3, 0, 0, accB >> 14, accE >> 14, shadeAcc, shadeDx, (byte)-83);
                           accB += slope13;
                           accE += slope23;
                           shadeAcc += shadeDy;
                           y3 += width * -773861719;
                        }

                        return;
                     }

                     drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accE >> 14, shadeAcc, shadeDx, (byte)-102);
                     accA += slope12;
                     accE += slope23;
                     shadeAcc += shadeDy;
                     y3 += width * -773861719;
                  }
               }

               dShade12 = endRow - farRow;
               int accD = rowOffsets[y2];
               dx13 = farRow - y2;
               int accE = y3;
               y3 = accD;

               while(true) {
                  dx13--;
                  dx12 = dShade12;
                  if(dx13 < 0) {
                     while(--dx12 >= 0) {
                        drawGouraudSpan(pixels, y3, 0, 0, accE >> 14, accB >> 14, shadeAcc, shadeDx, (byte)-101);
                        accB += slope13;
                        accE += slope23;
                        shadeAcc += shadeDy;
                        y3 += width * -773861719;
                     }

                     return;
                  }

                  drawGouraudSpan(pixels, y3, 0, 0, accE >> 14, accA >> 14, shadeAcc, shadeDx, (byte)1);
                  accA += slope12;
                  accE += slope23;
                  shadeAcc += shadeDy;
                  y3 += width * -773861719;
               }
            }
         } else if(y3 < clipMaxY * 571974675) {
            // Vertex 3 is topmost: the rows of vertices 1 and 2 are capped at the clip row in
            // place.
            if(y1 > clipMaxY * 571974675) {
               y1 = clipMaxY * 571974675;
            }

            if(y2 > clipMaxY * 571974675) {
               y2 = clipMaxY * 571974675;
            }

            // The shade is anchored at vertex 3: its plane value at column 0, plus one shadeDx.
            int shadeAcc = (shade3 << 8) - shadeDx * x3 + shadeDx;
            // Vertex 1 is the middle vertex: accA follows 3-2, accB follows 3-1 and accC follows
            // 1-2 from x1.
            if(y1 < y2) {
               int accA = x3 << 14;
               int accB;
               if(y3 < 0) {
                  shadeAcc -= y3 * shadeDy;
                  byte zeroRow = 0;
                  accB = accA - y3 * slope13;
                  accA -= y3 * slope23;
                  y3 = zeroRow;
               } else {
                  accB = accA;
               }

               int accC = x1 << 14;
               if(y1 < 0) {
                  accC -= slope12 * y1;
                  y1 = 0;
               }

               // 3-2 is on the left when slope23 < slope13. y3 is reused as the row offset, read
               // from rowOffsets only after y3 has been clipped to at least 0.
               if(slope23 < slope13) {
                  dShade12 = y2 - y1;
                  dx13 = y1 - y3;
                  y3 = rowOffsets[y3];

                  while(true) {
                     dx13--;
                     dx12 = dShade12;
                     if(dx13 < 0) {
                        while(--dx12 >= 0) {
                           drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accC >> 14, shadeAcc, shadeDx, (byte)-36);
                           accA += slope23;
                           accC += slope12;
                           shadeAcc += shadeDy;
                           y3 += width * -773861719;
                        }

                        return;
                     }

                     drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accB >> 14, shadeAcc, shadeDx, (byte)-106);
                     accA += slope23;
                     accB += slope13;
                     shadeAcc += shadeDy;
                     y3 += width * -773861719;
                  }
               }

               dShade12 = y2 - y1;
               dx13 = y1 - y3;
               y3 = rowOffsets[y3];

               while(true) {
                  dx13--;
                  dx12 = dShade12;
                  if(dx13 < 0) {
                     while(--dx12 >= 0) {
                        drawGouraudSpan(pixels, y3, 0, 0, accC >> 14, accA >> 14, shadeAcc, shadeDx, (byte)-57);
                        accA += slope23;
                        accC += slope12;
                        shadeAcc += shadeDy;
                        y3 += width * -773861719;
                     }

                     return;
                  }

                  drawGouraudSpan(pixels, y3, 0, 0, accB >> 14, accA >> 14, shadeAcc, shadeDx, (byte)-75);
                  accA += slope23;
                  accB += slope13;
                  shadeAcc += shadeDy;
                  y3 += width * -773861719;
               }
            }

            // Vertex 2 is the middle vertex. Here accB follows 3-2 and accA follows 3-1, the
            // reverse of the previous case, and accC follows 2-1 from x2.
            int accA = x3 << 14;
            int accB;
            if(y3 < 0) {
               accB = accA - y3 * slope23;
               accA -= y3 * slope13;
               shadeAcc -= y3 * shadeDy;
               y3 = 0;
            } else {
               accB = accA;
            }

            int accC;
            int accD = accC = x2 << 14;
            if(y2 < 0) {
               accC = accD - slope12 * y2;
               y2 = 0;
            }

            if(slope23 < slope13) {
               dShade12 = y1 - y2;
               dx13 = y2 - y3;
               y3 = rowOffsets[y3];

               while(true) {
                  dx13--;
                  // dx12 is reset to accC, the 2-1 edge at vertex 2's row, on every pass, so the
                  // lower half starts from that edge.
                  dx12 = accC;
                  if(dx13 < 0) {
                     while(--dShade12 >= 0) {
                        drawGouraudSpan(pixels, y3, 0, 0, dx12 >> 14, accA >> 14, shadeAcc, shadeDx, (byte)-14);
                        dx12 += slope12;
                        accA += slope13;
                        shadeAcc += shadeDy;
                        y3 += width * -773861719;
                     }

                     return;
                  }

                  drawGouraudSpan(pixels, y3, 0, 0, accB >> 14, accA >> 14, shadeAcc, shadeDx, (byte)-108);
                  accB += slope23;
                  accA += slope13;
                  shadeAcc += shadeDy;
                  y3 += width * -773861719;
               }
            }

            dShade12 = y1 - y2;
            dx13 = y2 - y3;
            y3 = rowOffsets[y3];

            while(true) {
               dx13--;
               dx12 = accC;
               if(dx13 < 0) {
                  while(--dShade12 >= 0) {
                     drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, dx12 >> 14, shadeAcc, shadeDx, (byte)-38);
                     dx12 += slope12;
                     accA += slope13;
                     shadeAcc += shadeDy;
                     y3 += -773861719 * width;
                  }

                  return;
               }

               drawGouraudSpan(pixels, y3, 0, 0, accA >> 14, accB >> 14, shadeAcc, shadeDx, (byte)-116);
               accB += slope23;
               accA += slope13;
               shadeAcc += shadeDy;
               y3 += width * -773861719;
            }
         }
      }
   }

   // An alpha of 254 copies each pixel from its right neighbour instead of blending.
   public void fillSpan(int[] dest, int rowOffset, int color, int unused, int startX, int endX, byte check) {
      // start and end are working copies of the span ends. As in the other span routines, clipping
      // applies only while outOfBounds is set.
      int start = startX;
      int end = endX;
      // endX is capped at the clipWidth-derived bound and start is raised to 0.
      if(outOfBounds) {
         if(endX > clipWidth * 1509087513) {
            endX = clipWidth * 1509087513;
         }

         start = startX;
         end = endX;
         if(startX < 0) {
            start = 0;
            end = endX;
         }
      }

      // Pixels are written four per pass, then length & 3 one at a time. Example: a length of 10
      // takes two passes and two single pixels.
      if(start < end) {
         int pos = rowOffset + start;
         int length = end - start;
         int blocks = length >> 2;
         // The frameCounter-derived value acts as alphaValue, the share of the old pixel kept, out
         // of 256. A value of 0 gives an opaque fill with color.
         if(frameCounter * 975913983 != 0) {
            // The copy runs left to right, so each pixel takes its neighbour's value before that
            // neighbour is overwritten, and the span's contents move one place left.
            if(frameCounter * 975913983 == 254) {
               while(--blocks >= 0) {
                  int posB = pos + 1;
                  dest[pos] = dest[posB];
                  int posC = posB + 1;
                  dest[posB] = dest[posC];
                  int posD = posC + 1;
                  dest[posC] = dest[posD];
                  pos = posD + 1;
                  dest[posD] = dest[pos];
               }

               int remaining = length & 3;

               while(--remaining >= 0) {
                  int next = pos + 1;
                  dest[pos] = dest[next];
                  pos = next;
               }

               return;
            }

            // Blends per channel: new = old * alphaValue / 256 + color * (256 - alphaValue) / 256.
            // Example: alphaValue 64 and a red of 255 give 255 * 192 >> 8 = 191 of red from color,
            // plus a quarter of the old pixel's red.
            int alphaValue = frameCounter * 975913983;
            end = 256 - frameCounter * 975913983;
            // end is reused to hold the colour's share, computed once for the whole span rather
            // than once per pixel.
            end = ((color & 16711935) * end >> 8 & 16711935) + ((color & 65280) * end >> 8 & 65280);

            // Red/blue and green are scaled in separate masked lanes, so no product spills into a
            // neighbouring channel.
            while(--blocks >= 0) {
               start = dest[pos];
               int posB = pos + 1;
               dest[pos] = ((start & 65280) * alphaValue >> 8 & 65280) + end + ((start & 16711935) * alphaValue >> 8 & 16711935);
               start = dest[posB];
               int posC = posB + 1;
               dest[posB] = ((start & 65280) * alphaValue >> 8 & 65280) + end + ((start & 16711935) * alphaValue >> 8 & 16711935);
               start = dest[posC];
               int posD = posC + 1;
               dest[posC] = ((start & 65280) * alphaValue >> 8 & 65280) + end + ((start & 16711935) * alphaValue >> 8 & 16711935);
               int pixel = dest[posD];
               dest[posD] = ((pixel & 16711935) * alphaValue >> 8 & 16711935) + ((pixel & 65280) * alphaValue >> 8 & 65280) + end;
               pos = posD + 1;
            }

            int remaining = length & 3;

            while(--remaining >= 0) {
               int pixel = dest[pos];
               dest[pos] = ((pixel & 65280) * alphaValue >> 8 & 65280) + ((pixel & 16711935) * alphaValue >> 8 & 16711935) + end;
               pos++;
            }

            return;
         }

         // The opaque path writes plain stores of color, four per pass and then the leftover
         // pixels.
         while(--blocks >= 0) {
            int posB = pos + 1;
            dest[pos] = color;
            int posC = posB + 1;
            dest[posB] = color;
            int posD = posC + 1;
            dest[posC] = color;
            pos = posD + 1;
            dest[posD] = color;
         }

         int remaining = length & 3;

         while(--remaining >= 0) {
            dest[pos] = color;
            pos++;
         }

         return;
      }
   }

   /**
    * Fills a triangle with one colour through fillSpan, so fillSpan's frameCounter-derived alpha
    * still applies. Edges are walked in 16.14 fixed point with the same three top-vertex cases as
    * drawFlatTriangle, but there is no shade plane. The y2 and y3 parameters are reused as edge
    * accumulators and row offsets once their rows have been copied into endRow and clipRow.
    */
   public void drawShadedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color, int unusedArg) {
      int slope12;
      // Each slope is x change per row in 16.14 fixed point, and is 0 for a horizontal edge so
      // that no row is spent on it.
      if(y2 != y1) {
         slope12 = (x2 - x1 << 14) / (y2 - y1);
      } else {
         slope12 = 0;
      }

      int slope23;
      if(y3 != y2) {
         slope23 = (x3 - x2 << 14) / (y3 - y2);
      } else {
         slope23 = 0;
      }

      int slope31;
      if(y3 != y1) {
         slope31 = (x1 - x3 << 14) / (y1 - y3);
      } else {
         slope31 = 0;
      }

      // Vertex 1 is topmost. endRow and clipRow are the rows of vertices 2 and 3, capped at the
      // bottom clip row.
      if(y1 <= y2 && y1 <= y3) {
         if(y1 < clipMaxY * 571974675) {
            int endRow = y2;
            if(y2 > clipMaxY * 571974675) {
               endRow = clipMaxY * 571974675;
            }

            int clipRow = y3;
            if(y3 > clipMaxY * 571974675) {
               clipRow = clipMaxY * 571974675;
            }

            // Vertex 2 is the middle vertex: y2 becomes the 1-3 edge, y3 the 1-2 edge and accA the
            // 2-3 edge, each moved down to row 0 if above the screen.
            if(endRow < clipRow) {
               y3 = x1 << 14;
               if(y1 < 0) {
                  y2 = y3 - slope31 * y1;
                  y3 -= slope12 * y1;
                  y1 = 0;
               } else {
                  y2 = y3;
               }

               int accA = x2 << 14;
               if(endRow < 0) {
                  accA -= slope23 * endRow;
                  endRow = 0;
               }

               // 1-3 is on the left when slope31 < slope12, or, with a flat top, when slope31 >
               // slope23.
               if(endRow != y1 && slope31 < slope12 || endRow == y1 && slope31 > slope23) {
                  int countA = clipRow - endRow;
                  int countB = endRow - y1;
                  int accB = rowOffsets[y1];
                  int accC = y3;
                  y3 = accB;

                  // clipRow is reloaded with the lower row count on every pass, so it can count
                  // the lower half when the upper one ends.
                  while(true) {
                     countB--;
                     clipRow = countA;
                     if(countB < 0) {
                        while(--clipRow >= 0) {
                           fillSpan(pixels, y3, color, 0, y2 >> 14, accA >> 14, (byte)5);
                           y2 += slope31;
                           accA += slope23;
                           y3 += width * -773861719;
                        }

                        return;
                     }

                     fillSpan(pixels, y3, color, 0, y2 >> 14, accC >> 14, (byte)5);
                     y2 += slope31;
                     accC += slope12;
                     y3 += width * -773861719;
                  }
               }

               // Mirror case: y3 now holds the 1-3 edge and y2 the row offset, while accC is the
               // 1-2 edge.
               int countA = clipRow - endRow;
               int countB = endRow - y1;
               int accB = rowOffsets[y1];
               int accC = y3;
               y3 = y2;
               y2 = accB;

               while(true) {
                  countB--;
                  clipRow = y3;
                  if(countB < 0) {
                     while(--countA >= 0) {
                        fillSpan(pixels, y2, color, 0, accA >> 14, clipRow >> 14, (byte)5);
                        clipRow += slope31;
                        accA += slope23;
                        y2 += width * -773861719;
                     }

                     return;
                  }

                  fillSpan(pixels, y2, color, 0, accC >> 14, y3 >> 14, (byte)5);
                  y3 += slope31;
                  accC += slope12;
                  y2 += width * -773861719;
               }
            }

            // Vertex 3 is the middle vertex, and accA follows 3-2 from x3 for the lower rows.
            y3 = x1 << 14;
            if(y1 < 0) {
               y2 = y3 - slope31 * y1;
               y3 -= slope12 * y1;
               y1 = 0;
            } else {
               y2 = y3;
            }

            int accA = x3 << 14;
            if(clipRow < 0) {
               accA -= clipRow * slope23;
               clipRow = 0;
            }

            // 1-3 is on the left when slope31 < slope12. With a flat top (vertices 1 and 3 on one
            // row) slope23 is compared with slope12 instead.
            if(clipRow != y1 && slope31 < slope12 || clipRow == y1 && slope23 > slope12) {
               int countA = endRow - clipRow;
               int countB = clipRow - y1;
               int accB = rowOffsets[y1];
               int accC = y2;
               y2 = y3;
               y3 = accB;

               while(true) {
                  countB--;
                  clipRow = countA;
                  if(countB < 0) {
                     while(--clipRow >= 0) {
                        fillSpan(pixels, y3, color, 0, accA >> 14, y2 >> 14, (byte)5);
                        accA += slope23;
                        y2 += slope12;
                        y3 += width * -773861719;
                     }

                     return;
                  }

                  fillSpan(pixels, y3, color, 0, accC >> 14, y2 >> 14, (byte)5);
                  accC += slope31;
                  y2 += slope12;
                  y3 += width * -773861719;
               }
            }

            int countA = endRow - clipRow;
            int countB = clipRow - y1;
            int accB = rowOffsets[y1];
            int accC = y2;
            y2 = y3;
            y3 = accB;

            while(true) {
               countB--;
               clipRow = countA;
               if(countB < 0) {
                  while(--clipRow >= 0) {
                     fillSpan(pixels, y3, color, 0, y2 >> 14, accA >> 14, (byte)5);
                     accA += slope23;
                     y2 += slope12;
                     y3 += width * -773861719;
                  }

                  return;
               }

               fillSpan(pixels, y3, color, 0, y2 >> 14, accC >> 14, (byte)5);
               accC += slope31;
               y2 += slope12;
               y3 += width * -773861719;
            }
         }
      } else if(y2 <= y3) {
         // Vertex 2 is topmost and above the clip row. endRow and clipRow are the capped rows of
         // vertices 3 and 1.
         if(y2 < clipMaxY * 571974675) {
            int endRow = y3;
            if(y3 > clipMaxY * 571974675) {
               endRow = clipMaxY * 571974675;
            }

            int clipRow = y1;
            if(y1 > clipMaxY * 571974675) {
               clipRow = clipMaxY * 571974675;
            }

            // Vertex 3 is the middle vertex: y3 becomes the 2-3 edge, accA the 2-1 edge and accB
            // the 3-1 edge.
            if(endRow < clipRow) {
               int accA = x2 << 14;
               if(y2 < 0) {
                  byte zeroRow = 0;
                  y3 = accA - slope23 * y2;
                  accA -= slope12 * y2;
                  y2 = zeroRow;
               } else {
                  y3 = accA;
               }

               int accB = x3 << 14;
               if(endRow < 0) {
                  accB -= slope31 * endRow;
                  endRow = 0;
               }

               // 2-1 is on the left when slope12 < slope23, or, with a flat top, when slope12 >
               // slope31.
               if(endRow != y2 && slope12 < slope23 || endRow == y2 && slope12 > slope31) {
                  int countA = clipRow - endRow;
                  int countB = endRow - y2;
                  int accC = rowOffsets[y2];
                  y2 = accA;
                  int accD = y3;
                  y3 = accC;

                  while(true) {
                     countB--;
                     clipRow = y2;
                     if(countB < 0) {
                        while(--countA >= 0) {
                           fillSpan(pixels, y3, color, 0, clipRow >> 14, accB >> 14, (byte)5);
                           clipRow += slope12;
                           accB += slope31;
                           y3 += width * -773861719;
                        }

                        return;
                     }

                     fillSpan(pixels, y3, color, 0, y2 >> 14, accD >> 14, (byte)5);
                     y2 += slope12;
                     accD += slope23;
                     y3 += width * -773861719;
                  }
               }

               int countA = clipRow - endRow;
               int countB = endRow - y2;
               int accC = rowOffsets[y2];
               y2 = y3;
               y3 = accA;
               int accD = y2;
               y2 = accC;

               while(true) {
                  countB--;
                  clipRow = y3;
                  if(countB < 0) {
                     while(--countA >= 0) {
                        fillSpan(pixels, y2, color, 0, accB >> 14, clipRow >> 14, (byte)5);
                        clipRow += slope12;
                        accB += slope31;
                        y2 += width * -773861719;
                     }

                     return;
                  }

                  fillSpan(pixels, y2, color, 0, accD >> 14, y3 >> 14, (byte)5);
                  y3 += slope12;
                  accD += slope23;
                  y2 += width * -773861719;
               }
            }

            // Vertex 1 is the middle vertex: accA follows 2-3, y3 follows 2-1, and accB follows
            // 1-3 from x1.
            int accA = x2 << 14;
            if(y2 < 0) {
               y3 = accA - slope12 * y2;
               accA -= slope23 * y2;
               y2 = 0;
            } else {
               y3 = accA;
            }

            int accB = x1 << 14;
            if(clipRow < 0) {
               accB -= clipRow * slope31;
               clipRow = 0;
            }

            // 2-1 is on the left when slope12 < slope23. Vertex 2 is strictly above both other
            // vertices here.
            if(slope12 < slope23) {
               int countA = endRow - clipRow;
               int countB = clipRow - y2;
               int accC = rowOffsets[y2];
               y2 = accA;
               int accD = y3;
               y3 = accC;

               while(true) {
                  countB--;
                  clipRow = y2;
                  if(countB < 0) {
                     while(--countA >= 0) {
                        fillSpan(pixels, y3, color, 0, accB >> 14, clipRow >> 14, (byte)5);
                        accB += slope31;
                        clipRow += slope23;
                        y3 += width * -773861719;
                     }

                     return;
                  }

                  fillSpan(pixels, y3, color, 0, accD >> 14, y2 >> 14, (byte)5);
                  accD += slope12;
                  y2 += slope23;
                  y3 += width * -773861719;
               }
            }

            int countA = endRow - clipRow;
            int countB = clipRow - y2;
            int accC = rowOffsets[y2];
            y2 = accA;
            int accD = y3;
            y3 = accC;

            while(true) {
               countB--;
               clipRow = countA;
               if(countB < 0) {
                  while(--clipRow >= 0) {
                     fillSpan(pixels, y3, color, 0, y2 >> 14, accB >> 14, (byte)5);
                     accB += slope31;
                     y2 += slope23;
                     y3 += width * -773861719;
                  }

                  return;
               }

               fillSpan(pixels, y3, color, 0, y2 >> 14, accD >> 14, (byte)5);
               accD += slope12;
               y2 += slope23;
               y3 += width * -773861719;
            }
         }
      } else if(y3 < clipMaxY * 571974675) {
         // Vertex 3 is topmost. y1 is capped in place, and clipRow holds vertex 2's capped row.
         if(y1 > clipMaxY * 571974675) {
            y1 = clipMaxY * 571974675;
         }

         int clipRow = y2;
         if(y2 > clipMaxY * 571974675) {
            clipRow = clipMaxY * 571974675;
         }

         // Vertex 1 is the middle vertex: y2 becomes the 3-1 edge, accX the 3-2 edge and accA the
         // 1-2 edge from x1.
         if(y1 < clipRow) {
            int accX = x3 << 14;
            if(y3 < 0) {
               byte zeroRow = 0;
               y2 = accX - y3 * slope31;
               accX -= y3 * slope23;
               y3 = zeroRow;
            } else {
               y2 = accX;
            }

            int accA = x1 << 14;
            if(y1 < 0) {
               accA -= slope12 * y1;
               y1 = 0;
            }

            // 3-2 is on the left when slope23 < slope31. Vertex 3 is strictly above both other
            // vertices here.
            if(slope23 < slope31) {
               int countA = clipRow - y1;
               int countB = y1 - y3;
               int accB = rowOffsets[y3];
               y3 = accX;
               int accC = y2;
               y2 = accB;

               while(true) {
                  countB--;
                  clipRow = y3;
                  if(countB < 0) {
                     while(--countA >= 0) {
                        fillSpan(pixels, y2, color, 0, clipRow >> 14, accA >> 14, (byte)5);
                        clipRow += slope23;
                        accA += slope12;
                        y2 += width * -773861719;
                     }

                     return;
                  }

                  fillSpan(pixels, y2, color, 0, y3 >> 14, accC >> 14, (byte)5);
                  y3 += slope23;
                  accC += slope31;
                  y2 += width * -773861719;
               }
            }

            int countA = clipRow - y1;
            int countB = y1 - y3;
            int accB = rowOffsets[y3];
            y3 = accX;
            int accC = y2;
            y2 = accB;

            while(true) {
               countB--;
               clipRow = y3;
               if(countB < 0) {
                  while(--countA >= 0) {
                     fillSpan(pixels, y2, color, 0, accA >> 14, clipRow >> 14, (byte)5);
                     clipRow += slope23;
                     accA += slope12;
                     y2 += width * -773861719;
                  }

                  return;
               }

               fillSpan(pixels, y2, color, 0, accC >> 14, y3 >> 14, (byte)5);
               y3 += slope23;
               accC += slope31;
               y2 += width * -773861719;
            }
         }

         // Vertex 2 is the middle vertex: accA follows 2-1 from x2 below clipRow.
         int accX = x3 << 14;
         if(y3 < 0) {
            byte zeroRow = 0;
            y2 = accX - y3 * slope31;
            accX -= y3 * slope23;
            y3 = zeroRow;
         } else {
            y2 = accX;
         }

         int accA = x2 << 14;
         if(clipRow < 0) {
            accA -= clipRow * slope12;
            clipRow = 0;
         }

         // 3-2 is on the left when slope23 < slope31. Below clipRow, accA continues along 2-1.
         if(slope23 < slope31) {
            int countA = y1 - clipRow;
            int countB = clipRow - y3;
            y3 = rowOffsets[y3];

            while(true) {
               countB--;
               clipRow = y2;
               if(countB < 0) {
                  while(--countA >= 0) {
                     fillSpan(pixels, y3, color, 0, accA >> 14, clipRow >> 14, (byte)5);
                     accA += slope12;
                     clipRow += slope31;
                     y3 += width * -773861719;
                  }

                  return;
               }

               fillSpan(pixels, y3, color, 0, accX >> 14, y2 >> 14, (byte)5);
               accX += slope23;
               y2 += slope31;
               y3 += width * -773861719;
            }
         }

         int countA = y1 - clipRow;
         int countB = clipRow - y3;
         y3 = rowOffsets[y3];

         while(true) {
            countB--;
            clipRow = y2;
            if(countB < 0) {
               while(--countA >= 0) {
                  fillSpan(pixels, y3, color, 0, clipRow >> 14, accA >> 14, (byte)5);
                  accA += slope12;
                  clipRow += slope31;
                  y3 += -773861719 * width;
               }

               return;
            }

            fillSpan(pixels, y3, color, 0, y2 >> 14, accX >> 14, (byte)5);
            accX += slope23;
            y2 += slope31;
            y3 += width * -773861719;
         }
      }
   }

   // Textured span whose start and end coordinates are divided by depth once, then stepped linearly.
   public void drawTexturedSpan(int[] dest, int[] texels, int unusedA, int unusedB, int rowOffset, int startX, int endX, int shade, int shadeStep, int u, int v, int w, int uStep, int vStep, int wStep, int check) {
      // clip copies outOfBounds; while it is set, endX is capped at the clipWidth-derived bound
      // and startX is raised to 0. largeZero and smallZero are the coordinates used when the end
      // depth is 0.
      boolean clip = outOfBounds;
      byte largeZero = 0;
      byte smallZero = 0;
      if(clip) {
         if(endX > 1509087513 * clipWidth) {
            endX = clipWidth * 1509087513;
         }

         if(startX < 0) {
            startX = 0;
         }
      }

      // Nothing is drawn for an empty span. Otherwise length is at least 1, which the divisions by
      // length below rely on.
      if(startX < endX) {
         int pos = rowOffset + startX;
         int light = shadeStep * startX + shade;
         int length = endX - startX;
         // Uses the 64x64 layout as in drawPerspectiveSpans, but the steps are per pixel: u, v and
         // w are moved to startX with the full uStep, vStep and wStep.
         if(perspective) {
            startX -= centerX * -1276306903;
            int uAcc = u + uStep * startX;
            int vAcc = v + vStep * startX;
            int wAcc = wStep * startX + w;
            // Only the two ends of the span are divided by depth, and a zero depth gives
            // coordinate 0 rather than a division. Neither U nor V is clamped here, so values
            // outside the texture wrap through the bit extraction.
            startX = wAcc >> 12;
            int texU;
            if(startX != 0) {
               texU = uAcc / startX;
               startX = vAcc / startX;
            } else {
               startX = 0;
               texU = 0;
            }

            // Computes (length * wStep + wAcc) >> 12, since + binds before >>. This is w at endX,
            // one pixel past the last pixel drawn.
            int depthEnd = length * wStep + wAcc >> 12;
            int texUEnd;
            int texVEnd;
            if(depthEnd != 0) {
               texUEnd = (uStep * length + uAcc) / depthEnd;
               texVEnd = (length * vStep + vAcc) / depthEnd;
            } else {
               texVEnd = 0;
               texUEnd = smallZero;
            }

            int coord = (texU << 20) + startX;
            // The per-pixel packed step comes from linear interpolation between the divided ends.
            // Example: length 32, texU 0 and texUEnd 4032 give 126 << 20 per pixel, and the V
            // change per pixel is added in the low bits.
            int coordStep = ((texUEnd - texU) / length << 20) + (texVEnd - startX) / length;
            // Brightness still changes once per eight pixels, as in drawPerspectiveSpans, even
            // though the coordinate steps every pixel.
            int blocks = length >> 3;
            int lightStep = shadeStep << 3;
            startX = light >> 8;
            if(filtering) {
               if(blocks > 0) {
                  do {
                     // The index is the row from V & 4032 plus the column from the top six bits of
                     // U.
                     int texel1 = texels[(coord & 4032) + (coord >>> 26)];
                     int pos1 = pos + 1;
                     dest[pos] = ((65280 & texel1) * startX & 16711680) + ((16711935 & texel1) * startX & -16711936) >> 8;
                     int coord2 = coord + coordStep;
                     int texel2 = texels[(coord2 & 4032) + (coord2 >>> 26)];
                     int pos2 = pos1 + 1;
                     dest[pos1] = ((65280 & texel2) * startX & 16711680) + ((16711935 & texel2) * startX & -16711936) >> 8;
                     int coord3 = coord2 + coordStep;
                     int texel3 = texels[(coord3 >>> 26) + (coord3 & 4032)];
                     int pos3 = pos2 + 1;
                     dest[pos2] = ((65280 & texel3) * startX & 16711680) + ((16711935 & texel3) * startX & -16711936) >> 8;
                     int coord4 = coord3 + coordStep;
                     int texel4 = texels[(coord4 >>> 26) + (coord4 & 4032)];
                     int pos4 = pos3 + 1;
                     dest[pos3] = ((65280 & texel4) * startX & 16711680) + ((16711935 & texel4) * startX & -16711936) >> 8;
                     int coord5 = coord4 + coordStep;
                     int texel5 = texels[(coord5 & 4032) + (coord5 >>> 26)];
                     int pos5 = pos4 + 1;
                     dest[pos4] = ((65280 & texel5) * startX & 16711680) + ((16711935 & texel5) * startX & -16711936) >> 8;
                     int coord6 = coord5 + coordStep;
                     int texel6 = texels[(coord6 & 4032) + (coord6 >>> 26)];
                     int pos6 = pos5 + 1;
                     dest[pos5] = ((65280 & texel6) * startX & 16711680) + ((16711935 & texel6) * startX & -16711936) >> 8;
                     int coord7 = coord6 + coordStep;
                     int texel7 = texels[(coord7 & 4032) + (coord7 >>> 26)];
                     int pos7 = pos6 + 1;
                     dest[pos6] = ((16711935 & texel7) * startX & -16711936) + ((65280 & texel7) * startX & 16711680) >> 8;
                     int coord8 = coord7 + coordStep;
                     int texel8 = texels[(coord8 & 4032) + (coord8 >>> 26)];
                     pos = pos7 + 1;
                     dest[pos7] = ((16711935 & texel8) * startX & -16711936) + ((65280 & texel8) * startX & 16711680) >> 8;
                     // coord carries on across runs without any new division inside the span.
                     coord = coord8 + coordStep;
                     light += lightStep;
                     startX = light >> 8;
                  } while(--blocks > 0);
               }

               // Draws the trailing length & 7 pixels with the last brightness.
               int remaining = length & 7;
               if(remaining > 0) {
                  while(true) {
                     int texel = texels[(coord >>> 26) + (coord & 4032)];
                     dest[pos] = ((16711935 & texel) * startX & -16711936) + ((65280 & texel) * startX & 16711680) >> 8;
                     coord += coordStep;
                     if(--remaining <= 0) {
                        return;
                     }

                     pos++;
                  }
               }
            } else {
               if(blocks > 0) {
                  do {
                     int texel1 = texels[(coord & 4032) + (coord >>> 26)];
                     // Zero texels are skipped, so the old pixel stays visible.
                     if(texel1 != 0) {
                        dest[pos] = ((16711935 & texel1) * startX & -16711936) + ((65280 & texel1) * startX & 16711680) >> 8;
                     }

                     pos++;
                     int coord2 = coord + coordStep;
                     int texel2 = texels[(coord2 >>> 26) + (coord2 & 4032)];
                     if(texel2 != 0) {
                        dest[pos] = ((65280 & texel2) * startX & 16711680) + ((16711935 & texel2) * startX & -16711936) >> 8;
                     }

                     int pos3 = pos + 1;
                     int coord3 = coord2 + coordStep;
                     int texel3 = texels[(coord3 >>> 26) + (coord3 & 4032)];
                     if(texel3 != 0) {
                        dest[pos3] = ((16711935 & texel3) * startX & -16711936) + ((65280 & texel3) * startX & 16711680) >> 8;
                     }

                     int pos4 = pos3 + 1;
                     int coord4 = coord3 + coordStep;
                     int texel4 = texels[(coord4 & 4032) + (coord4 >>> 26)];
                     if(texel4 != 0) {
                        dest[pos4] = ((16711935 & texel4) * startX & -16711936) + ((65280 & texel4) * startX & 16711680) >> 8;
                     }

                     pos4++;
                     int coord5 = coord4 + coordStep;
                     int texel5 = texels[(coord5 & 4032) + (coord5 >>> 26)];
                     if(texel5 != 0) {
                        dest[pos4] = ((16711935 & texel5) * startX & -16711936) + ((65280 & texel5) * startX & 16711680) >> 8;
                     }

                     pos4++;
                     int coord6 = coord5 + coordStep;
                     int texel6 = texels[(coord6 & 4032) + (coord6 >>> 26)];
                     if(texel6 != 0) {
                        dest[pos4] = ((16711935 & texel6) * startX & -16711936) + ((65280 & texel6) * startX & 16711680) >> 8;
                     }

                     pos4++;
                     int coord7 = coord6 + coordStep;
                     int texel7 = texels[(coord7 & 4032) + (coord7 >>> 26)];
                     if(texel7 != 0) {
                        dest[pos4] = ((16711935 & texel7) * startX & -16711936) + ((65280 & texel7) * startX & 16711680) >> 8;
                     }

                     pos4++;
                     int coord8 = coord7 + coordStep;
                     int texel8 = texels[(coord8 & 4032) + (coord8 >>> 26)];
                     if(texel8 != 0) {
                        dest[pos4] = ((16711935 & texel8) * startX & -16711936) + ((65280 & texel8) * startX & 16711680) >> 8;
                     }

                     pos = pos4 + 1;
                     coord = coord8 + coordStep;
                     light += lightStep;
                     startX = light >> 8;
                  } while(--blocks > 0);
               }

               int remaining = length & 7;
               if(remaining > 0) {
                  do {
                     int texel = texels[(coord >>> 26) + (coord & 4032)];
                     if(texel != 0) {
                        dest[pos] = ((16711935 & texel) * startX & -16711936) + ((65280 & texel) * startX & 16711680) >> 8;
                     }

                     pos++;
                     coord += coordStep;
                  } while(--remaining > 0);
               }
            }
         } else {
            // Uses the 128x128 layout: U is packed from bit 18 and read with >>> 25, and V rows
            // are masked with 16256.
            startX -= centerX * -1276306903;
            int uAcc = u + uStep * startX;
            int vAcc = v + vStep * startX;
            int wAcc = wStep * startX + w;
            // Same per-pixel setup as the 64x64 path, with depth w >> 14 to match the larger
            // coordinate range.
            int depth = wAcc >> 14;
            int texV;
            if(depth != 0) {
               startX = uAcc / depth;
               texV = vAcc / depth;
            } else {
               texV = 0;
               startX = 0;
            }

            int depthEnd = length * wStep + wAcc >> 14;
            int texUEnd;
            int texVEnd;
            if(depthEnd != 0) {
               texUEnd = (uStep * length + uAcc) / depthEnd;
               texVEnd = (length * vStep + vAcc) / depthEnd;
            } else {
               texVEnd = 0;
               texUEnd = largeZero;
            }

            // Example: a U field of 16256 shifted by 18 is read back by >>> 25 as column 127.
            int coord = texV + (startX << 18);
            // Example: length 8, texU 0 and texUEnd 1024 give 128 << 18, which is 1 << 25 per
            // pixel: exactly one texture column per pixel.
            int coordStep = (texVEnd - texV) / length + ((texUEnd - startX) / length << 18);
            int blocks = length >> 3;
            int lightStep = shadeStep << 3;
            startX = light >> 8;
            if(filtering) {
               if(blocks > 0) {
                  do {
                     int texel1 = texels[(coord >>> 25) + (coord & 16256)];
                     int pos1 = pos + 1;
                     dest[pos] = ((65280 & texel1) * startX & 16711680) + ((16711935 & texel1) * startX & -16711936) >> 8;
                     int coord2 = coord + coordStep;
                     int texel2 = texels[(coord2 & 16256) + (coord2 >>> 25)];
                     int pos2 = pos1 + 1;
                     dest[pos1] = ((65280 & texel2) * startX & 16711680) + ((16711935 & texel2) * startX & -16711936) >> 8;
                     int coord3 = coord2 + coordStep;
                     int texel3 = texels[(coord3 >>> 25) + (coord3 & 16256)];
                     int pos3 = pos2 + 1;
                     dest[pos2] = ((65280 & texel3) * startX & 16711680) + ((16711935 & texel3) * startX & -16711936) >> 8;
                     int coord4 = coord3 + coordStep;
                     int texel4 = texels[(coord4 & 16256) + (coord4 >>> 25)];
                     int pos4 = pos3 + 1;
                     dest[pos3] = ((16711935 & texel4) * startX & -16711936) + ((65280 & texel4) * startX & 16711680) >> 8;
                     int coord5 = coord4 + coordStep;
                     int texel5 = texels[(coord5 & 16256) + (coord5 >>> 25)];
                     int pos5 = pos4 + 1;
                     dest[pos4] = ((65280 & texel5) * startX & 16711680) + ((16711935 & texel5) * startX & -16711936) >> 8;
                     int coord6 = coord5 + coordStep;
                     int texel6 = texels[(coord6 & 16256) + (coord6 >>> 25)];
                     int pos6 = pos5 + 1;
                     dest[pos5] = ((16711935 & texel6) * startX & -16711936) + ((65280 & texel6) * startX & 16711680) >> 8;
                     int coord7 = coord6 + coordStep;
                     int texel7 = texels[(coord7 >>> 25) + (coord7 & 16256)];
                     int pos7 = pos6 + 1;
                     dest[pos6] = ((65280 & texel7) * startX & 16711680) + ((16711935 & texel7) * startX & -16711936) >> 8;
                     int coord8 = coord7 + coordStep;
                     int texel8 = texels[(coord8 & 16256) + (coord8 >>> 25)];
                     pos = pos7 + 1;
                     dest[pos7] = ((65280 & texel8) * startX & 16711680) + ((16711935 & texel8) * startX & -16711936) >> 8;
                     coord = coord8 + coordStep;
                     light += lightStep;
                     startX = light >> 8;
                  } while(--blocks > 0);
               }

               int remaining = length & 7;
               if(remaining > 0) {
                  while(true) {
                     int texel = texels[(coord >>> 25) + (coord & 16256)];
                     dest[pos] = ((16711935 & texel) * startX & -16711936) + ((65280 & texel) * startX & 16711680) >> 8;
                     coord += coordStep;
                     if(--remaining <= 0) {
                        return;
                     }

                     pos++;
                  }
               }
            } else {
               // In this layout too, zero texels are skipped and brightness is refreshed after
               // each run of eight.
               if(blocks > 0) {
                  do {
                     int texel1 = texels[(coord >>> 25) + (coord & 16256)];
                     if(texel1 != 0) {
                        dest[pos] = ((16711935 & texel1) * startX & -16711936) + ((65280 & texel1) * startX & 16711680) >> 8;
                     }

                     pos++;
                     int coord2 = coord + coordStep;
                     int texel2 = texels[(coord2 >>> 25) + (coord2 & 16256)];
                     if(texel2 != 0) {
                        dest[pos] = ((16711935 & texel2) * startX & -16711936) + ((65280 & texel2) * startX & 16711680) >> 8;
                     }

                     pos++;
                     int coord3 = coord2 + coordStep;
                     int texel3 = texels[(coord3 >>> 25) + (coord3 & 16256)];
                     if(texel3 != 0) {
                        dest[pos] = ((16711935 & texel3) * startX & -16711936) + ((65280 & texel3) * startX & 16711680) >> 8;
                     }

                     pos++;
                     int coord4 = coord3 + coordStep;
                     int texel4 = texels[(coord4 >>> 25) + (coord4 & 16256)];
                     if(texel4 != 0) {
                        dest[pos] = ((16711935 & texel4) * startX & -16711936) + ((65280 & texel4) * startX & 16711680) >> 8;
                     }

                     pos++;
                     int coord5 = coord4 + coordStep;
                     int texel5 = texels[(coord5 >>> 25) + (coord5 & 16256)];
                     if(texel5 != 0) {
                        dest[pos] = ((16711935 & texel5) * startX & -16711936) + ((65280 & texel5) * startX & 16711680) >> 8;
                     }

                     pos++;
                     int coord6 = coord5 + coordStep;
                     int texel6 = texels[(coord6 >>> 25) + (coord6 & 16256)];
                     if(texel6 != 0) {
                        dest[pos] = ((65280 & texel6) * startX & 16711680) + ((16711935 & texel6) * startX & -16711936) >> 8;
                     }

                     int pos7 = pos + 1;
                     int coord7 = coord6 + coordStep;
                     int texel7 = texels[(coord7 & 16256) + (coord7 >>> 25)];
                     if(texel7 != 0) {
                        dest[pos7] = ((16711935 & texel7) * startX & -16711936) + ((65280 & texel7) * startX & 16711680) >> 8;
                     }

                     pos7++;
                     int coord8 = coord7 + coordStep;
                     int texel8 = texels[(coord8 & 16256) + (coord8 >>> 25)];
                     if(texel8 != 0) {
                        dest[pos7] = ((16711935 & texel8) * startX & -16711936) + ((65280 & texel8) * startX & 16711680) >> 8;
                     }

                     pos = pos7 + 1;
                     coord = coord8 + coordStep;
                     light += lightStep;
                     startX = light >> 8;
                  } while(--blocks > 0);
               }

               // Draws the trailing length & 7 pixels with the last brightness, skipping zero
               // texels.
               int remaining = length & 7;
               if(remaining > 0) {
                  do {
                     int texel = texels[(coord >>> 25) + (coord & 16256)];
                     if(texel != 0) {
                        dest[pos] = ((16711935 & texel) * startX & -16711936) + ((65280 & texel) * startX & 16711680) >> 8;
                     }

                     pos++;
                     coord += coordStep;
                  } while(--remaining > 0);
               }
            }
         }
      }
   }

   // In low detail each run of four pixels shares one palette colour.
   public void drawGouraudSpan(int[] dest, int rowOffset, int unusedA, int unusedB, int startX, int endX, int shade, int shadeStep, byte check) {
      // start is the clipped first column. endX is capped in place at the clipWidth-derived bound
      // when outOfBounds is set.
      int start = startX;
      if(outOfBounds) {
         if(endX > clipWidth * 1509087513) {
            endX = clipWidth * 1509087513;
         }

         start = startX;
         if(startX < 0) {
            start = 0;
         }
      }

      // light is the shade at start in << 8 fixed point. light >> 8 indexes colorLookup, so it
      // must stay non-negative and inside the table for every pixel drawn.
      if(start < endX) {
         int pos = rowOffset + start;
         int light = shade + shadeStep * start;
         // At full detail there is one look-up per pixel, with light advancing by shadeStep each
         // pixel.
         if(!lowDetail) {
            int count = endX - start;
            // A zero frameCounter-derived alpha stores the palette colour directly.
            if(frameCounter * 975913983 == 0) {
               while(true) {
                  dest[pos] = AbstractRasterizer.colorLookup[light >> 8];
                  light += shadeStep;
                  if(--count <= 0) {
                     return;
                  }

                  pos++;
               }
            }

            // Any other value blends: the palette colour contributes (256 - alphaValue) / 256 and
            // the old pixel alphaValue / 256, per channel.
            int alphaValue = frameCounter * 975913983;
            int inverseAlpha = 256 - frameCounter * 975913983;

            while(true) {
               int color = AbstractRasterizer.colorLookup[light >> 8];
               light += shadeStep;
               start = dest[pos];
               // Red/blue and green are blended in separate masked lanes, so no channel carries
               // into its neighbour.
               dest[pos] = ((16711935 & color) * inverseAlpha >> 8 & 16711935) + ((16711935 & start) * alphaValue >> 8 & 16711935) + ((65280 & start) * alphaValue >> 8 & 65280) + ((65280 & color) * inverseAlpha >> 8 & 65280);
               if(--count <= 0) {
                  return;
               }

               pos++;
            }
         }

         // In low detail, start is reused as the span length. blocks counts runs of four pixels
         // that share one palette colour, and light advances four pixels' worth per run. Example:
         // length 10 gives two runs and two trailing pixels drawn with a third colour.
         start = endX - start;
         int blocks = start >> 2;
         int lightStep = shadeStep << 2;
         if(frameCounter * 975913983 == 0) {
            if(blocks > 0) {
               do {
                  int color = AbstractRasterizer.colorLookup[light >> 8];
                  light += lightStep;
                  int posB = pos + 1;
                  dest[pos] = color;
                  int posC = posB + 1;
                  dest[posB] = color;
                  int posD = posC + 1;
                  dest[posC] = color;
                  pos = posD + 1;
                  dest[posD] = color;
                  blocks--;
               } while(blocks > 0);
            }

            // The trailing pixels share one colour, looked up once.
            int remaining = start & 3;
            if(remaining > 0) {
               int color = AbstractRasterizer.colorLookup[light >> 8];

               while(true) {
                  dest[pos] = color;
                  if(--remaining <= 0) {
                     return;
                  }

                  pos++;
               }
            }
         } else {
            // In the blended low-detail path, the colour's share is computed once per run into
            // blended and added to each of the four scaled old pixels.
            int alphaValue = frameCounter * 975913983;
            int inverseAlpha = 256 - frameCounter * 975913983;
            if(blocks > 0) {
               do {
                  int color = AbstractRasterizer.colorLookup[light >> 8];
                  light = lightStep + light;
                  // blended is the colour share for the whole run of four.
                  int blended = ((16711935 & color) * inverseAlpha >> 8 & 16711935) + ((65280 & color) * inverseAlpha >> 8 & 65280);
                  int pixel = dest[pos];
                  int posB = pos + 1;
                  dest[pos] = ((16711935 & pixel) * alphaValue >> 8 & 16711935) + blended + ((65280 & pixel) * alphaValue >> 8 & 65280);
                  pixel = dest[posB];
                  int posC = posB + 1;
                  dest[posB] = ((16711935 & pixel) * alphaValue >> 8 & 16711935) + blended + ((65280 & pixel) * alphaValue >> 8 & 65280);
                  pixel = dest[posC];
                  int posD = posC + 1;
                  dest[posC] = ((16711935 & pixel) * alphaValue >> 8 & 16711935) + blended + ((65280 & pixel) * alphaValue >> 8 & 65280);
                  pixel = dest[posD];
                  pos = posD + 1;
                  dest[posD] = ((16711935 & pixel) * alphaValue >> 8 & 16711935) + blended + ((65280 & pixel) * alphaValue >> 8 & 65280);
               } while(--blocks > 0);
            }

            // The trailing pixels blend with one colour, looked up once.
            int remaining = start & 3;
            if(remaining > 0) {
               int color = AbstractRasterizer.colorLookup[light >> 8];

               while(true) {
                  int pixel = dest[pos];
                  dest[pos] = ((16711935 & color) * inverseAlpha >> 8 & 16711935) + ((16711935 & pixel) * alphaValue >> 8 & 16711935) + ((65280 & pixel) * alphaValue >> 8 & 65280) + ((65280 & color) * inverseAlpha >> 8 & 65280);
                  if(--remaining <= 0) {
                     return;
                  }

                  pos++;
               }
            }
         }
      }
   }

   /**
    * The length prefix from StringUtil2.measureAdvance is written before the text. Reordering the two
    * writes changes the packet layout.
    */
   public static void sendString(String text, short check) {
      // Builds the packet through Actor2.createSpriteNode for PacketType.SEND_STRING, passing the
      // connection's cipher.
      OutgoingPacket packet = Actor2.createSpriteNode(PacketType.SEND_STRING, Client.connection.cipher, (short)2724);
      packet.buffer.writeByte(StringUtil2.measureAdvance(text, 2085246055), 1881827755);
      packet.buffer.writeString(text, 759543328);
      // Hands the finished packet to Client.connection.addPacket after both fields are written.
      Client.connection.addPacket(packet, 1881000657);
   }
}
