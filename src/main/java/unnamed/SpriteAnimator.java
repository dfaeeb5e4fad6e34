/*
 * Parses an animated texture description from a ByteReader, builds a size-by-size ARGB pixel array
 * from archive images, and scrolls that array over time. The constructor reads a base index, a
 * loop flag, one to four frame ids with per-gap deltas, a weight per frame, a mode and a step
 * size. pixelBuffer stays null until one of the three load methods, which run the same steps,
 * succeeds. The advance methods, also alike, move phase or offset by stepSize per tick and, while
 * swapPending holds, rotate the buffer into the static spareBuffer and swap the two arrays. The
 * drop methods null the buffer, so a load must run again.
 */
package unnamed;

public class SpriteAnimator extends Node {
   static final int MODE_ONE = 1;
   static final int MODE_THREE = 3;
   static final int MODE_ZERO = 0;
   static final int MODE_TWO = 2;
   /**
    * Shared by all instances: after a rotation it holds that instance's previous pixel array, so
    * the next rotation of any instance reuses it. It is reallocated only when it is shorter than
    * the buffer being rotated.
    */
   static int[] spareBuffer;
   /**
    * Kept in 0..127 by the advance methods.
    */
   int phase;
   /**
    * Column offset moved by modes 2 and 4, kept in 0..127 the same way phase is for modes 1 and 3.
    */
   int offset;
   /**
    * The advance methods rotate pixels only while this is true and set it back to false after each
    * rotation, so one true value allows one rotation.
    */
   boolean swapPending = false;
   int baseIndex;
   boolean looping;
   int[] frameIds;
   int[] deltaA;
   int[] deltaB;
   int[] weights;
   int mode;
   int stepSize;
   int[] pixelBuffer;

   /**
    * Fields are read in stream order, so reordering any read shifts every later value. A frame
    * count outside 1..4 throws RuntimeException. With one frame, deltaA and deltaB stay null; the
    * load methods tolerate this because they read deltaA[frame - 1] only from frame 1 onward.
    */
   SpriteAnimator(ByteReader reader) {
      this.baseIndex = reader.readUnsigned((byte)19);
      this.looping = reader.readByte(-1816094190) == 1;
      int count = reader.readByte(-2122315238);
      if (count < 1 || count > 4) {
         throw new RuntimeException();
      }

      this.frameIds = new int[count];

      for(int i = 0; i < count; ++i) {
         this.frameIds[i] = reader.readUnsigned((byte)19);
      }

      if (count > 1) {
         int size = count - 1;
         this.deltaA = new int[size];

         for(int i = 0; i < size; ++i) {
            this.deltaA[i] = reader.readByte(-1757826675);
         }
      }

      if (count > 1) {
         int size = count - 1;
         this.deltaB = new int[size];

         for(int i = 0; i < size; ++i) {
            this.deltaB[i] = reader.readByte(-2007716490);
         }
      }

      this.weights = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each weight is handled as a packed int whose top byte the load methods test to decide
         // on tinting.
         this.weights[i] = reader.readFloatBits(399715941);
      }

      // mode picks the scroll axis and direction in the advance methods, and stepSize the distance
      // per tick.
      this.mode = reader.readByte(-1729085601);
      this.stepSize = reader.readByte(-1934769204);
      this.pixelBuffer = null;
   }

   /**
    * Returns false before allocating if any frame is missing from the archive, leaving the current
    * pixelBuffer as it was. Otherwise each frame is decoded in order and, when its delta is 0,
    * overwrites the whole new buffer. Frame 0 therefore always fills it, and the last zero-delta
    * frame decides the result.
    */
   boolean loadIndexedPixels(double brightness, int size, Archive archive) {
      for(int i = 0; i < this.frameIds.length; ++i) {
         if (archive.getEntry(this.frameIds[i], 1624612777) == null) {
            return false;
         }
      }

      int area = size * size;
      this.pixelBuffer = new int[area];

      int weight;
      for(int frame = 0; frame < this.frameIds.length; ++frame) {
         TintedBitmap bitmap = ImageDecoder.decode(archive, this.frameIds[frame], 586417397);
         bitmap.expandToFullSize();
         byte[] indices = bitmap.indices;
         int[] palette = bitmap.pixels;
         weight = this.weights[frame];
         int tintMask = 0xc35ba020 & weight;
         // A top weight byte of 3 selects tinting: the low three bytes are an RGB tint, applied to
         // grey palette entries before brightness.
         if ((weight & -16777216) == 50331648) {
            int tintRedBlue = weight & 16711935;
            int tintGreen = weight >> 8 & 255;

            int i;
            int colour;
            for(i = 0; i < palette.length; ++i) {
               colour = palette[i];
               // Only non-zero entries whose red, green and blue bytes are equal count as grey;
               // the check compares bytes 0-1 with bytes 1-2.
               if (colour != 0 && (colour & 65535) == (colour >> 8 & 65535)) {
                  int grey = colour & 255;
                  // Each channel becomes tint*grey/256, with alpha forced to 255. Red and blue are
                  // scaled in one multiply, and cannot carry into each other because each product
                  // is at most 0xFE01. The mask after the shift also clears sign bits when the
                  // product is negative. Example: weight 0x03FF8040 and grey 128 give red 0x7F,
                  // green 0x40, blue 0x20, so the colour is 0xFF7F4020.
                  palette[i] = grey * tintGreen & 65280 | (-16777216 | tintRedBlue * grey >> 8 & 16711935);
               }
            }

            for(i = 0; i < palette.length; ++i) {
               // Brightness runs after tinting, so the tinted colours are adjusted as well.
               palette[i] = ColorMath.adjust(palette[i], brightness);
            }

            int delta;
            // Frame 0 has no delta and is always drawn; frame n uses deltaA[n - 1].
            if (frame == 0) {
               delta = 0;
            } else {
               delta = this.deltaA[frame - 1];
            }

            if (delta == 0) {
               // Equal width copies indices one to one, taking the first size*size of them.
               if (bitmap.width == size) {
                  for(i = 0; i < area; ++i) {
                     this.pixelBuffer[i] = palette[indices[i] & 255];
                  }
               } else if (bitmap.width == 64 && size == 128) {
                  i = 0;

                  for(int row = 0; row < size; ++row) {
                     for(int col = 0; col < size; ++col) {
                        this.pixelBuffer[i] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
                        ++i;
                     }
                  }
               } else {
                  // Any width and size pair other than equal, 64 to 128 or 128 to 64 throws
                  // RuntimeException.
                  if (bitmap.width != 128 || size != 64) {
                     throw new RuntimeException();
                  }

                  i = 0;

                  for(int row = 0; row < size; ++row) {
                     for(int col = 0; col < size; ++col) {
                        // Downscaling 128 to 64 keeps every other pixel of every other row: output
                        // row 3, column 7 reads source index 14 + 6*128 = 782.
                        this.pixelBuffer[i] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
                        ++i;
                     }
                  }
               }
            }
            continue;
         }

         // Without the tint marker, the palette only gets the brightness adjustment.
         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorMath.adjust(palette[i], brightness);
         }

         if (frame == 0) {
            // weight is reused from here on to hold the frame's delta.
            weight = 0;
         } else {
            weight = this.deltaA[frame - 1];
         }

         if (weight == 0) {
            if (bitmap.width == size) {
               for(int i = 0; i < area; ++i) {
                  this.pixelBuffer[i] = palette[indices[i] & 255];
               }
            } else if (bitmap.width == 64 && size == 128) {
               int pos = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     this.pixelBuffer[pos] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
                     ++pos;
                  }
               }
            } else {
               if (bitmap.width != 128 || size != 64) {
                  throw new RuntimeException();
               }

               int pos = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     this.pixelBuffer[pos] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
                     ++pos;
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Runs the same steps as loadIndexedPixels, including returning false with the old buffer kept
    * when any frame is missing.
    */
   boolean loadDirectPixels(double brightness, int size, Archive archive) {
      for(int i = 0; i < this.frameIds.length; ++i) {
         if (archive.getEntry(this.frameIds[i], 1624612777) == null) {
            return false;
         }
      }

      int area = size * size;
      this.pixelBuffer = new int[area];

      int weight;
      for(int frame = 0; frame < this.frameIds.length; ++frame) {
         TintedBitmap bitmap = ImageDecoder.decode(archive, this.frameIds[frame], 305182810);
         bitmap.expandToFullSize();
         byte[] indices = bitmap.indices;
         int[] palette = bitmap.pixels;
         weight = this.weights[frame];
         if ((weight & -16777216) == 50331648) {
            int tintRedBlue = weight & 16711935;
            int tintGreen = weight >> 8 & 255;

            int i;
            int colour;
            for(i = 0; i < palette.length; ++i) {
               colour = palette[i];
               if (colour != 0 && (colour & 65535) == (colour >> 8 & 65535)) {
                  int grey = colour & 255;
                  // Same grey tint formula as in loadIndexedPixels, with the alpha term moved to
                  // the end of the OR.
                  palette[i] = grey * tintGreen & 65280 | tintRedBlue * grey >> 8 & 16711935 | -16777216;
               }
            }

            for(i = 0; i < palette.length; ++i) {
               palette[i] = ColorMath.adjust(palette[i], brightness);
            }

            int delta;
            if (frame == 0) {
               delta = 0;
            } else {
               delta = this.deltaA[frame - 1];
            }

            if (delta == 0) {
               if (bitmap.width == size) {
                  for(i = 0; i < area; ++i) {
                     this.pixelBuffer[i] = palette[indices[i] & 255];
                  }
               } else if (bitmap.width == 64 && size == 128) {
                  i = 0;

                  for(int row = 0; row < size; ++row) {
                     for(int col = 0; col < size; ++col) {
                        this.pixelBuffer[i] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
                        ++i;
                     }
                  }
               } else {
                  if (bitmap.width != 128 || size != 64) {
                     throw new RuntimeException();
                  }

                  i = 0;

                  for(int row = 0; row < size; ++row) {
                     for(int col = 0; col < size; ++col) {
                        this.pixelBuffer[i] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
                        ++i;
                     }
                  }
               }
            }
            continue;
         }

         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorMath.adjust(palette[i], brightness);
         }

         if (frame == 0) {
            weight = 0;
         } else {
            weight = this.deltaA[frame - 1];
         }

         if (weight == 0) {
            if (bitmap.width == size) {
               for(int i = 0; i < area; ++i) {
                  this.pixelBuffer[i] = palette[indices[i] & 255];
               }
            } else if (bitmap.width == 64 && size == 128) {
               int pos = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     this.pixelBuffer[pos] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
                     ++pos;
                  }
               }
            } else {
               if (bitmap.width != 128 || size != 64) {
                  throw new RuntimeException();
               }

               int pos = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     this.pixelBuffer[pos] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
                     ++pos;
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Same steps as loadIndexedPixels; a width and size pair other than equal, 64 to 128 or 128 to
    * 64 throws RuntimeException here as well.
    */
   boolean loadPaletteStrips(double brightness, int size, Archive archive) {
      for(int i = 0; i < this.frameIds.length; ++i) {
         if (archive.getEntry(this.frameIds[i], 1624612777) == null) {
            return false;
         }
      }

      int area = size * size;
      this.pixelBuffer = new int[area];

      int weight;
      for(int frame = 0; frame < this.frameIds.length; ++frame) {
         TintedBitmap bitmap = ImageDecoder.decode(archive, this.frameIds[frame], -1626003268);
         bitmap.expandToFullSize();
         byte[] indices = bitmap.indices;
         int[] palette = bitmap.pixels;
         weight = this.weights[frame];
         if ((-16777216 & weight) == 50331648) {
            int tintRedBlue = weight & 16711935;
            int tintGreen = weight >> 8 & 255;

            int i;
            int colour;
            for(i = 0; i < palette.length; ++i) {
               colour = palette[i];
               if (colour != 0 && (colour & 65535) == (colour >> 8 & 65535)) {
                  int grey = colour & 255;
                  palette[i] = grey * tintGreen & 65280 | (-16777216 | tintRedBlue * grey >> 8 & 16711935);
               }
            }

            for(i = 0; i < palette.length; ++i) {
               palette[i] = ColorMath.adjust(palette[i], brightness);
            }

            int delta;
            if (frame == 0) {
               delta = 0;
            } else {
               delta = this.deltaA[frame - 1];
            }

            if (delta == 0) {
               if (bitmap.width == size) {
                  for(i = 0; i < area; ++i) {
                     this.pixelBuffer[i] = palette[indices[i] & 255];
                  }
               } else if (bitmap.width == 64 && size == 128) {
                  i = 0;

                  for(int row = 0; row < size; ++row) {
                     for(int col = 0; col < size; ++col) {
                        this.pixelBuffer[i] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
                        ++i;
                     }
                  }
               } else {
                  if (bitmap.width != 128 || size != 64) {
                     throw new RuntimeException();
                  }

                  i = 0;

                  for(int row = 0; row < size; ++row) {
                     for(int col = 0; col < size; ++col) {
                        this.pixelBuffer[i] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
                        ++i;
                     }
                  }
               }
            }
            continue;
         }

         for(int i = 0; i < palette.length; ++i) {
            palette[i] = ColorMath.adjust(palette[i], brightness);
         }

         if (frame == 0) {
            weight = 0;
         } else {
            weight = this.deltaA[frame - 1];
         }

         if (weight == 0) {
            if (bitmap.width == size) {
               for(int i = 0; i < area; ++i) {
                  this.pixelBuffer[i] = palette[indices[i] & 255];
               }
            } else if (bitmap.width == 64 && size == 128) {
               int pos = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     this.pixelBuffer[pos] = palette[indices[(col >> 1) + (row >> 1 << 6)] & 255];
                     ++pos;
                  }
               }
            } else {
               if (bitmap.width != 128 || size != 64) {
                  throw new RuntimeException();
               }

               int pos = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     this.pixelBuffer[pos] = palette[indices[(col << 1) + (row << 1 << 7)] & 255];
                     ++pos;
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Each of these buffer-dropping methods only nulls pixelBuffer. Afterwards the advance methods
    * skip rotation, and a load method must run before pixels exist again.
    */
   void clearCache() {
      this.pixelBuffer = null;
   }

   void clearBuffer() {
      this.pixelBuffer = null;
   }

   void resetBuffer() {
      this.pixelBuffer = null;
   }

   void releaseBuffer() {
      this.pixelBuffer = null;
   }

   void discardBuffer() {
      this.pixelBuffer = null;
   }

   void flushBuffer() {
      this.pixelBuffer = null;
   }

   /**
    * Modes 1 and 3 scroll whole rows, with mode 1 negative; modes 2 and 4 scroll columns, with
    * mode 2 negative. Mode 0 and other values change nothing. The rotations step through 16384
    * entries and index with & 16383, so they need a buffer of at least 128 by 128, as produced
    * with size 128.
    */
   void advanceSample(int ticks) {
      if (this.mode == 1 || this.mode == 3) {
         int step = this.stepSize * ticks;
         if (this.mode == 1) {
            step = -step;
         }

         // Multiplying by 128 turns a row count into an element offset in the 128-wide buffer.
         int shift = step * 128;
         // The & 127 wraps both ways: phase 120 plus step 10 gives 2, and phase 2 minus 5 gives
         // 125.
         this.phase = this.phase + step & 127;
         if (this.swapPending && this.pixelBuffer != null) {
            if (spareBuffer == null || spareBuffer.length < this.pixelBuffer.length) {
               spareBuffer = new int[this.pixelBuffer.length];
            }

            for(int i = 0; i < 16384; ++i) {
               // Output row r takes input row r + step mod 128, so step 3 moves row 3 up to row 0
               // and row 0 to row 125.
               spareBuffer[i] = this.pixelBuffer[i + shift & 16383];
            }

            // Swapping instead of copying back keeps both arrays, and the old one becomes the
            // shared spare.
            int[] previous = this.pixelBuffer;
            this.pixelBuffer = spareBuffer;
            spareBuffer = previous;
            this.swapPending = false;
         }
      }

      if (this.mode == 2 || this.mode == 4) {
         int distance = ticks * this.stepSize;
         int step;
         if (this.mode == 2) {
            step = -distance;
         } else {
            step = distance;
         }

         this.offset = step + this.offset & 127;
         if (this.swapPending && this.pixelBuffer != null) {
            if (spareBuffer == null || spareBuffer.length < this.pixelBuffer.length) {
               spareBuffer = new int[this.pixelBuffer.length];
            }

            for(int rowStart = 0; rowStart < 16384; rowStart += 128) {
               for(int col = 0; col < 128; ++col) {
                  // Each 128-entry row rotates on its own: with step 5, output column 0 takes
                  // column 5 and column 123 takes column 0.
                  spareBuffer[rowStart + col] = this.pixelBuffer[(col + step & 127) + rowStart];
               }
            }

            int[] previous = this.pixelBuffer;
            this.pixelBuffer = spareBuffer;
            spareBuffer = previous;
            this.swapPending = false;
         }
      }

   }

   /**
    * Same scrolling as advanceSample, with the same 128 by 128 buffer requirement.
    */
   void advanceSampleWrapped(int ticks) {
      if (this.mode == 1 || this.mode == 3) {
         int step = this.stepSize * ticks;
         if (this.mode == 1) {
            step = -step;
         }

         int shift = step * 128;
         this.phase = this.phase + step & 127;
         if (this.swapPending && this.pixelBuffer != null) {
            if (spareBuffer == null || spareBuffer.length < this.pixelBuffer.length) {
               spareBuffer = new int[this.pixelBuffer.length];
            }

            for(int i = 0; i < 16384; ++i) {
               spareBuffer[i] = this.pixelBuffer[i + shift & 16383];
            }

            int[] previous = this.pixelBuffer;
            this.pixelBuffer = spareBuffer;
            spareBuffer = previous;
            this.swapPending = false;
         }
      }

      if (this.mode == 2 || this.mode == 4) {
         int distance = ticks * this.stepSize;
         int step;
         if (this.mode == 2) {
            step = -distance;
         } else {
            step = distance;
         }

         this.offset = step + this.offset & 127;
         if (this.swapPending && this.pixelBuffer != null) {
            if (spareBuffer == null || spareBuffer.length < this.pixelBuffer.length) {
               spareBuffer = new int[this.pixelBuffer.length];
            }

            for(int rowStart = 0; rowStart < 16384; rowStart += 128) {
               for(int col = 0; col < 128; ++col) {
                  spareBuffer[rowStart + col] = this.pixelBuffer[(col + step & 127) + rowStart];
               }
            }

            int[] previous = this.pixelBuffer;
            this.pixelBuffer = spareBuffer;
            spareBuffer = previous;
            this.swapPending = false;
         }
      }

   }

   /**
    * Same scrolling as advanceSample; only the operand order of the phase mask differs.
    */
   void advanceSampleMasked(int ticks) {
      if (this.mode == 1 || this.mode == 3) {
         int step = this.stepSize * ticks;
         if (this.mode == 1) {
            step = -step;
         }

         int shift = step * 128;
         this.phase = 127 & this.phase + step;
         if (this.swapPending && this.pixelBuffer != null) {
            if (spareBuffer == null || spareBuffer.length < this.pixelBuffer.length) {
               spareBuffer = new int[this.pixelBuffer.length];
            }

            for(int i = 0; i < 16384; ++i) {
               spareBuffer[i] = this.pixelBuffer[i + shift & 16383];
            }

            int[] previous = this.pixelBuffer;
            this.pixelBuffer = spareBuffer;
            spareBuffer = previous;
            this.swapPending = false;
         }
      }

      if (this.mode == 2 || this.mode == 4) {
         int distance = ticks * this.stepSize;
         int step;
         if (this.mode == 2) {
            step = -distance;
         } else {
            step = distance;
         }

         this.offset = step + this.offset & 127;
         if (this.swapPending && this.pixelBuffer != null) {
            if (spareBuffer == null || spareBuffer.length < this.pixelBuffer.length) {
               spareBuffer = new int[this.pixelBuffer.length];
            }

            for(int rowStart = 0; rowStart < 16384; rowStart += 128) {
               for(int col = 0; col < 128; ++col) {
                  spareBuffer[rowStart + col] = this.pixelBuffer[(col + step & 127) + rowStart];
               }
            }

            int[] previous = this.pixelBuffer;
            this.pixelBuffer = spareBuffer;
            spareBuffer = previous;
            this.swapPending = false;
         }
      }

   }
}
