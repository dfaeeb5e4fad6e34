package unnamed;

/**
 * A two-section band filter whose coefficients are interpolated between a
 * start and an end set of band parameters.
 */
public class Equalizer {

   /**
    * The number of bands stored per section.
    */
   static final int BAND_COUNT = 4;

   /**
    * The "base" frequency that all band frequencies are relative to.
    * <p>
    * This is the frequency in Hz of the MIDI note number 24, or "C1", from the
    * equation {@code f=(2^((n-69)/12))*440}, with {@code n} = 24.
    */
   static final float BASE_FREQUENCY = 32.703197f;   // C1 MIDI pitch

   /**
    * MAX_FREQUENCY is not read in this class.
    */
   static final float MAX_FREQUENCY = 8.0f;

   /**
    * MAX_GAIN is not read in this class.
    */
   static final float MAX_GAIN = 100.0f;


   /**
    * The floating-point filter coefficients of each section.
    */
   static float[][] filterState = new float[2][2 * BAND_COUNT];

   /**
    * The overall output gain of the first section, as a linear factor.
    */
   static float gain;

   /**
    * {@code gain} in 16.16 fixed point.
    */
   static int scaledGain;

   /**
    * The number of bands in each section.
    */
   int[] bandCounts = new int[2];

   /**
    * The start ({@code [ch][0]}) and end ({@code [ch][1]}) frequency of each
    * band of each section.
    */
   int[][][] frequencies = new int[2][2][BAND_COUNT];

   /**
    * The start ({@code [ch][0]}) and end ({@code [ch][1]}) gain of each band of
    * each section.
    */
   int[][][] gains = new int[2][2][BAND_COUNT];

   /**
    * The start and end overall gain. Both are 0 if no bands were read.
    */
   int[] gainRange = new int[2];

   /**
    * {@code filterState} in 16.16 fixed point.
    */
   static int[][] outputCoefficients = new int[2][2 * BAND_COUNT];


   /**
    * All interpolation state lives in the instance arrays, which start zeroed, and the coefficient
    * tables are static and shared.
    */
   Equalizer() {
   }


   /**
    * Computes the filter coefficients of a section at the given point between
    * its start and end parameters.
    *
    * @param numChannels    The section index, 0 or 1.
    * @param amount_of_time The interpolation position in the range 0...1.
    *
    * @return The number of coefficients written, twice the section's band count.
    */
   int updateFilter(int numChannels, float amount_of_time) {
      // Only section 0 carries the overall gain, so gain and scaledGain are refreshed only when
      // section 0 is rebuilt.
      if (numChannels == 0) {
         // Inverse DB to PCM amplitude scale factor
         gain = (float) Math.pow(0.1, (gainRange[0] + amount_of_time * (gainRange[1] - gainRange[0])) * 0.0030517578F / 20.0F);

         // Equivalent sample-scaled integer gain
         scaledGain = (int) (gain * 65536.0f);
      }

      // Special case, for a section without bands
      if (bandCounts[numChannels] == 0)
         return 0;

      // The first band seeds the polynomial directly as 1 + a1 z^-1 + a2 z^-2, with a1 = -2r
      // cos(w) and a2 = r^2; the leading 1 is implicit and never stored.
      float amplitude = gainAtLow(numChannels, 0, amount_of_time);
      filterState[numChannels][0]
         = -2.0F * amplitude * (float) Math.cos(frequencyAtN(numChannels, 0, amount_of_time));
      filterState[numChannels][1] = amplitude * amplitude;

      // Each pass of the loop multiplies the running polynomial by one more band's second-order
      // factor, so the stored order grows by two per band.
      int numBands = 1;

      // Multiply in the second-order term of each further band
      while (numBands < bandCounts[numChannels]) {
         amplitude = gainAtLow(numChannels, numBands, amount_of_time);

         float diff = -2.0F * amplitude * (float) Math.cos(frequencyAtN(numChannels, numBands, amount_of_time));
         float delta = amplitude * amplitude;

         // The two new highest-order terms are written first, because they read the old top
         // entries before the inner loop overwrites them.
         filterState[numChannels][2 * numBands + 1] = filterState[numChannels][2 * numBands - 1] * delta;
         filterState[numChannels][2 * numBands] = filterState[numChannels][2 * numBands - 1] * diff + filterState[numChannels][2 * numBands - 2] * delta;

         // The inner loop runs downward so that each entry still reads the previous pass's lower
         // entries; running it upward would reuse values already updated in this pass.
         for (int elementIdx = numBands * 2 - 1; elementIdx >= 2; --elementIdx) {
            filterState[numChannels][elementIdx] += filterState[numChannels][elementIdx - 1] * diff + filterState[numChannels][elementIdx - 2] * delta;
         }

         // Index 1 gets delta from the implicit leading 1, and index 0 gets diff; index 1 must be
         // updated first because it reads the old index 0.
         filterState[numChannels][1] += filterState[numChannels][0] * diff + delta;
         filterState[numChannels][0] += diff;

         ++numBands;
      }

      // The overall gain scales only section 0's coefficients, and this has to happen after the
      // polynomial is complete.
      if (numChannels == 0) {
         for (int elementIdx = 0; elementIdx < 2 * bandCounts[0]; ++elementIdx) {
            filterState[0][elementIdx] *= gain;
         }
      }

      // Coefficients are stored in 16.16 fixed point, so 1.0 becomes 65536 and -0.5 becomes
      // -32768. The cast truncates toward zero.
      for (int elementIdx = 0; elementIdx < 2 * bandCounts[numChannels]; ++elementIdx) {
         outputCoefficients[numChannels][elementIdx] = (int) (filterState[numChannels][elementIdx] * 65536.0F);
      }

      // A section with 4 bands yields 8 coefficients, which fills the 2 * BAND_COUNT row exactly.
      return 2 * bandCounts[numChannels];
   }


   /**
    * Same as {@link #updateFilter(int, float)}.
    *
    * @param numChannels    The section index, 0 or 1.
    * @param amount_of_time The interpolation position in the range 0...1.
    *
    * @return The number of coefficients written, twice the section's band count.
    */
   int rebuildFilter(int numChannels, float amount_of_time) {
      // The body is identical to updateFilter, so any change to one should be made to both.
      if (numChannels == 0) {
         // Inverse DB to PCM amplitude scale factor
         gain = (float) Math.pow(0.1, (gainRange[0] + amount_of_time * (gainRange[1] - gainRange[0])) * 0.0030517578F / 20.0F);

         // Equivalent sample-scaled integer gain
         scaledGain = (int) (gain * 65536.0f);
      }

      // Special case, for a section without bands
      if (bandCounts[numChannels] == 0)
         return 0;

      float amplitude = gainAtLow(numChannels, 0, amount_of_time);
      filterState[numChannels][0]
         = -2.0F * amplitude * (float) Math.cos(frequencyAtN(numChannels, 0, amount_of_time));
      filterState[numChannels][1] = amplitude * amplitude;

      int numBands = 1;

      // Multiply in the second-order term of each further band
      while (numBands < bandCounts[numChannels]) {
         amplitude = gainAtLow(numChannels, numBands, amount_of_time);

         float diff = -2.0F * amplitude * (float) Math.cos(frequencyAtN(numChannels, numBands, amount_of_time));
         float delta = amplitude * amplitude;

         filterState[numChannels][2 * numBands + 1] = filterState[numChannels][2 * numBands - 1] * delta;
         filterState[numChannels][2 * numBands] = filterState[numChannels][2 * numBands - 1] * diff + filterState[numChannels][2 * numBands - 2] * delta;

         for (int elementIdx = numBands * 2 - 1; elementIdx >= 2; --elementIdx) {
            filterState[numChannels][elementIdx] += filterState[numChannels][elementIdx - 1] * diff + filterState[numChannels][elementIdx - 2] * delta;
         }

         filterState[numChannels][1] += filterState[numChannels][0] * diff + delta;
         filterState[numChannels][0] += diff;

         ++numBands;
      }

      if (numChannels == 0) {
         for (int elementIdx = 0; elementIdx < 2 * bandCounts[0]; ++elementIdx) {
            filterState[0][elementIdx] *= gain;
         }
      }

      for (int elementIdx = 0; elementIdx < 2 * bandCounts[numChannels]; ++elementIdx) {
         outputCoefficients[numChannels][elementIdx] = (int) (filterState[numChannels][elementIdx] * 65536.0F);
      }

      return 2 * bandCounts[numChannels];
   }


   /**
    * Reads the band counts, the overall gain range and the band parameters.
    * <p>
    * The end parameters of a band are read only if its bit in the change mask
    * is set; otherwise they repeat the start parameters. If anything changes
    * over time, the listener reads further data from the stream.
    *
    * @param gainPassList The stream to read from.
    * @param bandSize     The listener called when the parameters change over time.
    */
   final void readBands(final ByteReader gainPassList, final ReadListener bandSize) {
      // The high nibble is section 0's band count and the low nibble is section 1's. A nibble can
      // reach 15, but the arrays hold only BAND_COUNT (4) bands, so a count above 4 overruns them.
      int logicOp = gainPassList.readUnsignedByte(-2075153113);
      bandCounts[0] = (logicOp >> 4);
      bandCounts[1] = (logicOp & 0xF);

      // A zero count byte means neither section has bands and nothing else is read, so only the
      // gain range is reset.
      if (logicOp != 0) {
         this.gainRange[0] = gainPassList.readUnsignedShort((byte) 19);
         this.gainRange[1] = gainPassList.readUnsignedShort((byte) 19);
         // The byte is reused as a change mask. Bit ch*4 + order flags an explicit end value, so
         // section 1, band 2 is bit 6.
         logicOp = gainPassList.readUnsignedByte(-1607332237);

         // All start pairs are read before any end pairs, and this order must match the stream
         // layout.
         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               frequencies[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
               gains[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
            }
         }

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               if ((logicOp & 1 << ch * 4 << order) != 0) {
                  frequencies[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
                  gains[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
               } else {
                  frequencies[ch][1][order] = frequencies[ch][0][order];
                  gains[ch][1][order] = gains[ch][0][order];
               }
            }
         }

         // The listener is called only when something changes over time: a band has an end value,
         // or the overall gain differs between start and end.
         if (logicOp != 0 || this.gainRange[1] != this.gainRange[0]) {
            bandSize.decode(gainPassList);
         }
      } else {
         this.gainRange[1] = this.gainRange[0] = 0;
      }
   }


   /**
    * Same as {@link #readBands(ByteReader, ReadListener)}.
    *
    * @param gainPassList The stream to read from.
    * @param bandSize     The listener called when the parameters change over time.
    */
   final void readBandsQ(final ByteReader gainPassList, final ReadListener bandSize) {
      // Identical to readBands, so the two must stay in sync.
      int logicOp = gainPassList.readUnsignedByte(-1641383716);
      bandCounts[0] = (logicOp >> 4);
      bandCounts[1] = (logicOp & 0xF);

      if (logicOp != 0) {
         this.gainRange[0] = gainPassList.readUnsignedShort((byte) 19);
         this.gainRange[1] = gainPassList.readUnsignedShort((byte) 19);
         logicOp = gainPassList.readUnsignedByte(-1619533948);

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               frequencies[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
               gains[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
            }
         }

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               if ((logicOp & 1 << ch * 4 << order) != 0) {
                  frequencies[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
                  gains[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
               } else {
                  frequencies[ch][1][order] = frequencies[ch][0][order];
                  gains[ch][1][order] = gains[ch][0][order];
               }
            }
         }

         if (logicOp != 0 || this.gainRange[1] != this.gainRange[0]) {
            bandSize.decode(gainPassList);
         }
      } else {
         this.gainRange[1] = this.gainRange[0] = 0;
      }
   }


   /**
    * Same as {@link #readBands(ByteReader, ReadListener)}.
    *
    * @param gainPassList The stream to read from.
    * @param bandSize     The listener called when the parameters change over time.
    */
   final void readBandsR(final ByteReader gainPassList, final ReadListener bandSize) {
      // Identical to readBands.
      int logicOp = gainPassList.readUnsignedByte(-1934220156);
      bandCounts[0] = (logicOp >> 4);
      bandCounts[1] = (logicOp & 0xF);

      if (logicOp != 0) {
         this.gainRange[0] = gainPassList.readUnsignedShort((byte) 19);
         this.gainRange[1] = gainPassList.readUnsignedShort((byte) 19);
         logicOp = gainPassList.readUnsignedByte(-2128590133);

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               frequencies[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
               gains[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
            }
         }

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               if ((logicOp & 1 << ch * 4 << order) != 0) {
                  frequencies[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
                  gains[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
               } else {
                  frequencies[ch][1][order] = frequencies[ch][0][order];
                  gains[ch][1][order] = gains[ch][0][order];
               }
            }
         }

         if (logicOp != 0 || this.gainRange[1] != this.gainRange[0]) {
            bandSize.decode(gainPassList);
         }
      } else {
         this.gainRange[1] = this.gainRange[0] = 0;
      }
   }


   /**
    * Same as {@link #readBands(ByteReader, ReadListener)}.
    *
    * @param gainPassList The stream to read from.
    * @param bandSize     The listener called when the parameters change over time.
    */
   final void readBandsZ(final ByteReader gainPassList, final ReadListener bandSize) {
      // Identical to readBands.
      int logicOp = gainPassList.readUnsignedByte(-2084834954);
      bandCounts[0] = (logicOp >> 4);
      bandCounts[1] = (logicOp & 0xF);

      if (logicOp != 0) {
         this.gainRange[0] = gainPassList.readUnsignedShort((byte) 19);
         this.gainRange[1] = gainPassList.readUnsignedShort((byte) 19);
         logicOp = gainPassList.readUnsignedByte(-2088930576);

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               frequencies[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
               gains[ch][0][order] = gainPassList.readUnsignedShort((byte) 19);
            }
         }

         for (int ch = 0; ch < 2; ++ch) {
            for (int order = 0; order < bandCounts[ch]; ++order) {
               if ((logicOp & 1 << ch * 4 << order) != 0) {
                  frequencies[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
                  gains[ch][1][order] = gainPassList.readUnsignedShort((byte) 19);
               } else {
                  frequencies[ch][1][order] = frequencies[ch][0][order];
                  gains[ch][1][order] = gains[ch][0][order];
               }
            }
         }

         if (logicOp != 0 || this.gainRange[1] != this.gainRange[0]) {
            bandSize.decode(gainPassList);
         }
      } else {
         this.gainRange[1] = this.gainRange[0] = 0;
      }
   }


   /**
    * Linearly interpolates a band's gain between its start and end value and
    * returns {@code 1 - 10^(-dB / 20)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The converted gain.
    */
   float gainAtLow(final int channel, final int k, final float time) {
      // A raw gain unit is 0.0015258789 dB (1/655.36), so 13107 units is about 20 dB, giving 1 -
      // 0.1 = 0.9. Raw 0 gives 0, which makes a zero-radius band.
      int elementIndex = k;
      return 1.0f - (float) Math.pow(10.0, -(((gains[channel][0][elementIndex] + time * (gains[channel][1][elementIndex] - gains[channel][0][elementIndex])) * 0.0015258789F) / 20.0f));
   }


   /**
    * Same as {@link #gainAtLow(int, int, float)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The converted gain.
    */
   float gainAtMid(final int channel, final int k, final float time) {
      int elementIndex = k;
      return 1.0f - (float) Math.pow(10.0, -(((gains[channel][0][elementIndex] + time * (gains[channel][1][elementIndex] - gains[channel][0][elementIndex])) * 0.0015258789F) / 20.0f));
   }


   /**
    * Same as {@link #gainAtLow(int, int, float)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The converted gain.
    */
   float gainAtHigh(final int channel, final int k, final float time) {
      int elementIndex = k;
      return 1.0f - (float) Math.pow(10.0, -(((gains[channel][0][elementIndex] + time * (gains[channel][1][elementIndex] - gains[channel][0][elementIndex])) * 0.0015258789F) / 20.0f));
   }


   /**
    * Same as {@link #gainAtLow(int, int, float)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The converted gain.
    */
   float gainAtTop(final int channel, final int k, final float time) {
      int elementIndex = k;
      return 1.0f - (float) Math.pow(10.0, -(((gains[channel][0][elementIndex] + time * (gains[channel][1][elementIndex] - gains[channel][0][elementIndex])) * 0.0015258789F) / 20.0f));
   }


   /**
    * Converts a pitch in octaves above the base frequency to an angular
    * frequency at a sample rate of 22050 Hz.
    *
    * @param f The pitch in octaves.
    * @return The angular frequency in radians per sample.
    */
   static float pitchToOmega(final float f) {
      // The pitch is in octaves above C1, so f = 1 gives about 65.4 Hz.
      float fx = (float) Math.pow(2.0, f) * BASE_FREQUENCY;
      // Dividing by half of 22050 maps Nyquist to pi. Base C1 gives about 0.00932 rad per sample.
      return 3.1415927f * fx / 11025.0f;
   }


   /**
    * Same as {@link #pitchToOmega(float)}.
    *
    * @param f The pitch in octaves.
    * @return The angular frequency in radians per sample.
    */
   static float pitchToOmegaAlt(final float f) {
      float fx = (float) Math.pow(2.0, f) * BASE_FREQUENCY;
      return 3.1415927f * fx / 11025.0f;
   }


   /**
    * Same as {@link #pitchToOmega(float)}.
    *
    * @param f The pitch in octaves.
    * @return The angular frequency in radians per sample.
    */
   static float pitchToOmegaCopy(final float f) {
      float fx = (float) Math.pow(2.0, f) * BASE_FREQUENCY;
      return 3.1415927f * fx / 11025.0f;
   }


   /**
    * Same as {@link #pitchToOmega(float)}.
    *
    * @param f The pitch in octaves.
    * @return The angular frequency in radians per sample.
    */
   static float pitchToOmegaLast(final float f) {
      float fx = (float) Math.pow(2.0, f) * BASE_FREQUENCY;
      return 3.1415927f * fx / 11025.0f;
   }


   /**
    * Linearly interpolates a band's frequency between its start and end value
    * and converts it with {@link #pitchToOmegaAlt(float)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The angular frequency of the band.
    */
   float frequencyAtD(final int channel, final int k, final float time) {
      int i = k;
      // A raw frequency unit is 1/8192 octave, so 8192 means one octave above the base frequency.
      return pitchToOmegaAlt((frequencies[channel][0][i] + time * (frequencies[channel][1][i] - frequencies[channel][0][i])) * 0.00012207031F);
   }


   /**
    * Same as {@link #frequencyAtD(int, int, float)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The angular frequency of the band.
    */
   float frequencyAtE(final int channel, final int k, final float time) {
      int i = k;
      return pitchToOmegaAlt((frequencies[channel][0][i] + time * (frequencies[channel][1][i] - frequencies[channel][0][i])) * 0.00012207031F);
   }


   /**
    * Same as {@link #frequencyAtD(int, int, float)}.
    *
    * @param channel The section index.
    * @param k       The band index.
    * @param time    The time value in the range 0...1
    * @return The angular frequency of the band.
    */
   float frequencyAtN(final int channel, final int k, final float time) {
      int i = k;
      return pitchToOmegaAlt((frequencies[channel][0][i] + time * (frequencies[channel][1][i] - frequencies[channel][0][i])) * 0.00012207031F);
   }

}
