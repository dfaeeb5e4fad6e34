/*
 * Renders one synthesized sound into a shared 16-bit sample buffer and loads the sound's
 * parameters from a byte stream. A readSound method fills the envelopes, the voice settings, echo,
 * loop bounds and filter from a ByteReader. A synthesize method then builds the sound in stages:
 * it sums the voices, each a waveform whose phase step follows the pitch envelope, and optionally
 * bends pitch and volume with vibrato and tremolo. It then gates, echoes and filters the mix in
 * place and clamps it. The sample buffer and per-voice work arrays are static, so all instances
 * share them and each call overwrites the buffer an earlier call returned. A readSound method must
 * run before synthesizing, because pitchEnvelope, volumeEnvelope and filter are only created
 * there.
 */
package unnamed;

import java.util.Random;

public class SoundTrack {

    /**
     * Each voice's pitch value is used as the exponent of this ratio, so each step up widens the
     * envelope-driven frequency span by this factor and negative values narrow it.
     */
    static final double SEMITONE_RATIO = 1.0057929410678534D;
    /**
     * Filled once in the static block from a Random seeded with 0, so the noise pattern is the
     * same on every run.
     */
    static int[] NOISE_TABLE = new int[32768];
    /**
     * Entry i is sin(i / 5215.1903) scaled to ±16384, and 32768 / 5215.1903 is about 6.283
     * radians, so masking a phase with 0x7fff walks one full cycle.
     */
    static int[] SINE_TABLE;
    /**
     * Every synthesize variant zeroes, writes and returns this one array, so sampleCount must not
     * exceed its 220500 entries.
     */
    static int[] outputSamples;
    /**
     * Per-voice phase accumulators in which 32768 units make one waveform cycle; each sounding
     * voice is reset to 0 when synthesis starts.
     */
    static int[] voicePhase;
    /**
     * Per-voice start offset in samples, converted from voiceDelays with the current
     * samples-per-unit figure.
     */
    static int[] voiceDelay;
    /**
     * Per-voice volume rescaled from voiceVolumes so that 100 becomes 16384.
     */
    static int[] voiceVolume;
    /**
     * Per-voice phase step span that the pitch envelope value scales; it includes the voice's
     * pitch factor.
     */
    static int[] voiceStepSlope;
    /**
     * Per-voice minimum phase step taken from the pitch envelope's attackRate, with no pitch
     * factor applied.
     */
    static int[] voiceStepBase;
    /**
     * Created by the readSound methods; its bandCounts decide whether the filter stage runs, and
     * rebuildFilter refreshes the shared coefficients.
     */
    Equalizer filter;
    /**
     * Read once per sample and multiplied into every voice's volume.
     */
    ReadListener volumeEnvelope;
    ReadListener modulatorEnvelope;
    /**
     * Drives each voice's phase step: its attackRate and releaseRate bound the step, and its
     * startDelay selects the waveform that all voices use.
     */
    ReadListener pitchEnvelope;
    /**
     * Optional tremolo rate envelope: its value places the tremolo step between attackRate and
     * releaseRate, and its startDelay picks the tremolo waveform; null skips tremolo.
     */
    ReadListener amplitudeModEnvelope;
    /**
     * Optional vibrato rate envelope, used the same way as the tremolo one but added to pitch;
     * modulatorEnvelope supplies the vibrato depth.
     */
    ReadListener vibratoEnvelope;
    ReadListener gateEnvelopeB;
    /**
     * Filled by Equalizer.readBands; its value divided by 65536 is passed to rebuildFilter so the
     * filter can change over time.
     */
    ReadListener filterEnvelope;
    /**
     * Optional gate envelope: its attackRate and releaseRate bound every stretch length, and its
     * own value sets how long muted stretches last.
     */
    ReadListener gateEnvelope;
    ReadListener amModulatorEnvelope;
    /**
     * A zero entry marks a silent voice that synthesize skips entirely.
     */
    int[] voiceVolumes;
    int[] voicePitches;
    /**
     * Voice start delays in the same duration units as synthesize's duration argument.
     */
    int[] voiceDelays;
    /**
     * Echo offset in duration units; 0 disables the echo stage.
     */
    int echoDelay;
    /**
     * Share of the delayed sample added back, in hundredths; 100 adds it at full strength.
     */
    int echoGain;
    int loopStart;
    int loopEnd;

    static {
        // A fixed seed makes the generated table deterministic.
        Random random = new Random(0L);
        int i;
        for (i = 0; i < 32768; i++) {
            // nextInt() & 2 is either 0 or 2, so every entry becomes -1 or +1.
            NOISE_TABLE[i] = (random.nextInt() & 2) - 1;
        }
        SINE_TABLE = new int[32768];
        for (i = 0; i < 32768; i++) {
            SINE_TABLE[i] = (int) (Math.sin((double) i / 5215.1903D) * 16384.0D);
        }
        outputSamples = new int[220500];
        voicePhase = new int[5];
        voiceDelay = new int[5];
        voiceVolume = new int[5];
        voiceStepSlope = new int[5];
        voiceStepBase = new int[5];
    }

    /**
     * Starts with every voice silent, no echo delay, echo gain 100 and loop bounds 500 and 0;
     * readSound overwrites all of these.
     */
    SoundTrack() {
        voiceVolumes = new int[]{0, 0, 0, 0, 0};
        voicePitches = new int[]{0, 0, 0, 0, 0};
        voiceDelays = new int[]{0, 0, 0, 0, 0};
        echoDelay = 0;
        echoGain = 100;
        loopStart = 500;
        loopEnd = 0;
    }

    /**
     * Renders sampleCount samples for a sound lasting duration units. The stages run in order:
     * voice mix, gate, echo, filter, then clamp, and each stage works in place on outputSamples.
     */
    final int[] synthesize(int sampleCount, int duration) {
        ArrayUtils.fillInts(outputSamples, 0, sampleCount);
        // Durations under 10 return sampleCount zeros; this also keeps the samples-per-unit
        // division below from dividing by zero.
        if (duration < 10) {
            return outputSamples;
        }
        // For example, 22050 samples over 1000 units gives 22.05 samples per unit.
        double samplesPerUnit = (double) sampleCount / (double) (duration + 0.0);
        pitchEnvelope.resetOutput();
        volumeEnvelope.resetOutput();
        int vibratoBase = 0;
        int vibratoRange = 0;
        int tremoloBase = 0;
        int tremoloRange = 0;
        if (vibratoEnvelope != null) {
            vibratoEnvelope.resetOutput();
            modulatorEnvelope.resetOutput();
            // A rate of f becomes a per-sample step of 32.768 * f / samplesPerUnit, which
            // completes f / 1000 cycles per unit. For example, attackRate 100 at 22.05 samples per
            // unit gives vibratoBase 148, so one cycle spans about 221 samples.
            vibratoRange = (int) (((double) (vibratoEnvelope.releaseRate - vibratoEnvelope.attackRate)) * 32.768D / samplesPerUnit);
            vibratoBase = (int) (32.768D * (double) vibratoEnvelope.attackRate / samplesPerUnit);
        }
        if (amplitudeModEnvelope != null) {
            amplitudeModEnvelope.resetOutput();
            amModulatorEnvelope.resetOutput();
            tremoloRange = (int) ((((double) (amplitudeModEnvelope.releaseRate
                    - amplitudeModEnvelope.attackRate)) * 32.768D) / samplesPerUnit);
            tremoloBase = (int) ((32.768D * (double) amplitudeModEnvelope.attackRate) / samplesPerUnit);
        }
        for (int voice = 0; voice < 5; voice++) {
            if (voiceVolumes[voice] != 0) {
                voicePhase[voice] = 0;
                // For example, a delay of 10 units at 22.05 samples per unit starts the voice at
                // sample 220.
                voiceDelay[voice] = (int) ((double) voiceDelays[voice] * samplesPerUnit);
                // For example, a volume of 50 gives (50 << 14) / 100 = 8192, half of the 16384
                // that 100 yields.
                voiceVolume[voice] = (voiceVolumes[voice] << 14) / 100;
                // The pitch factor scales only the span between the envelope bounds, not the base
                // step below, so a voice's pitch value changes only the envelope-driven part of
                // its frequency.
                voiceStepSlope[voice] = (int) ((32.768D
                        * (double) (pitchEnvelope.releaseRate
                                    - pitchEnvelope.attackRate)
                        * Math.pow(1.0057929410678534D,
                                   voicePitches[voice]))
                        / samplesPerUnit);
                voiceStepBase[voice] = (int) ((32.768D
                        * (double) pitchEnvelope.attackRate)
                        / samplesPerUnit);
            }
        }
        int vibratoPhase = 0;
        int tremoloPhase = 0;
        for (int pos = 0; pos < sampleCount; pos++) {
            // Each envelope is stepped once per sample, with sampleCount as the total number of
            // steps.
            int pitch = pitchEnvelope.nextSampleLinear(sampleCount);
            int volume = volumeEnvelope.nextSampleLinear(sampleCount);
            // vibrato bends the pitch
            if (vibratoEnvelope != null) {
                int rate = vibratoEnvelope.nextSampleLinear(sampleCount);
                int depth = (modulatorEnvelope.nextSampleLinear(sampleCount));
                // Half the vibrato wave is added to the pitch envelope value before that value
                // scales the voice steps.
                pitch += (shapedWaveNoise(vibratoPhase, depth,
                        vibratoEnvelope.startDelay) >> 1);
                // With an envelope value of 32768 the step is vibratoBase plus half of
                // vibratoRange, because the product is shifted by 16.
                vibratoPhase += (rate * vibratoRange >> 16) + vibratoBase;
            }
            // tremolo scales the volume
            if (amplitudeModEnvelope != null) {
                int rate = amplitudeModEnvelope.nextSampleLinear(sampleCount);
                int depth = (amModulatorEnvelope.nextSampleLinear(sampleCount));
                // The halved tremolo wave is offset by 32768 and the product is shifted by 15. A
                // wave value of 0 leaves the volume unchanged, and a value of 16384 multiplies it
                // by 1.25.
                volume = (volume * ((shapedWaveNoise(tremoloPhase, depth, (amplitudeModEnvelope.startDelay))
                                     >> 1)
                                    + 32768) >> 15);
                tremoloPhase += (rate * tremoloRange >> 16) + tremoloBase;
            }
            for (int voice = 0; voice < 5; voice++) {
                if (voiceVolumes[voice] != 0) {
                    int index = voiceDelay[voice] + pos;
                    // Samples pushed past the end are dropped, and the voice's phase does not
                    // advance for them.
                    if (index < sampleCount) {
                        // Each voice's amplitude is its volume times the envelope volume, shifted
                        // by 15. Voices add into the same slot, so the sum can leave the 16-bit
                        // range until the final clamp.
                        outputSamples[index]
                                += shapedWaveNoise(voicePhase[voice],
                                                   (voiceVolume[voice] * volume
                                                    >> 15),
                                                   pitchEnvelope.startDelay);
                        voicePhase[voice] += (voiceStepSlope[voice] * pitch >> 16) + voiceStepBase[voice];
                    }
                }
            }
        }
        // gate: alternately silences and passes stretches of samples
        if (gateEnvelope != null) {
            // Both gate envelopes are reset and stepped on every sample, so each stays aligned
            // with the sample position whichever state is active.
            gateEnvelope.resetOutput();
            gateEnvelopeB.resetOutput();
            // The gate starts in the muted state, so the opening stretch is silenced.
            int muted = 1;
            int counter = 0;
            for (int pos = 0; pos < sampleCount; pos++) {
                int mutedValue = gateEnvelope.nextSampleLinear(sampleCount);
                int passValue = gateEnvelopeB.nextSampleLinear(sampleCount);
                int length;
                if (muted != 0) {
                    // Both states use gateEnvelope's bounds; only the value that scales the span
                    // differs, taken from gateEnvelope while muted and from gateEnvelopeB while
                    // passing.
                    length = (gateEnvelope.attackRate
                              + ((mutedValue
                                  * (gateEnvelope.releaseRate
                                     - gateEnvelope.attackRate))
                                 >> 8));
                } else {
                    int attack = gateEnvelope.attackRate;
                    length = (attack
                              + (((gateEnvelope.releaseRate
                                   - gateEnvelope.attackRate)
                                  * passValue)
                                 >> 8));
                }
                // The counter grows by 256 per sample, so a length of 2560 ends a stretch after 10
                // samples; the state then flips and the count restarts.
                counter += 256;
                if (counter >= length) {
                    muted = ((muted == 0)
                             ? 1 : 0);
                    counter = 0;
                }
                if (muted != 0) {
                    outputSamples[pos] = 0;
                }
            }
        }
        if (echoDelay > 0 && echoGain > 0) {
            // The forward loop reads samples that already hold echo, so each echo repeats after
            // every further offset. With gain 50 the repeats fall to a half, then a quarter, and
            // so on. An offset of sampleCount or more adds nothing.
            int offset = (int) ((double) echoDelay * samplesPerUnit);
            for (int pos = offset; pos < sampleCount; pos++) {
                outputSamples[pos] += (outputSamples[pos - offset]
                                       * echoGain) / 100;
            }
        }
        // IIR filter; coefficients are rebuilt every 128 samples
        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.resetOutput();
            // This read comes before the per-sample reads, so the envelope is stepped sampleCount
            // + 1 times in all, matching the length passed to it.
            int filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
            int forwardOrder = filter.rebuildFilter(0, ((float) filterValue)
                                                       / 65536.0F);
            int backwardOrder = filter.rebuildFilter(1, ((float) filterValue)
                                                        / 65536.0F);
            // When the buffer is shorter than the two orders combined, the whole stage is skipped
            // and the samples stay unfiltered.
            if (sampleCount >= forwardOrder + backwardOrder) {
                // The warm-up length is the smaller of backwardOrder and sampleCount -
                // forwardOrder.
                int warmup = sampleCount - forwardOrder;
                if (backwardOrder <= warmup) {
                    warmup = backwardOrder;
                }
                int pos;
                // Each output is written at pos. The inputs it reads, from pos to pos +
                // forwardOrder, are not yet overwritten, and its feedback comes from finished
                // outputs below pos. Each output therefore lines up with input pos + forwardOrder.
                for (pos = 0; pos < warmup; pos++) {
                    int source = pos + forwardOrder;
                    // All products are taken in long and shifted by 16, so scaledGain and the
                    // coefficients carry 16 fractional bits; scaledGain weights the newest input.
                    int acc = (int) (((long) outputSamples[source])
                                     * (long) Equalizer.scaledGain
                                     >> 16);
                    for (int tap = 0; tap < forwardOrder; tap++) {
                        acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                      * ((long) (Equalizer.outputCoefficients[0][tap]))
                                      >> 16);
                    }
                    // Only pos earlier outputs exist during warm-up, so feedback uses pos taps
                    // rather than backwardOrder.
                    for (int tap = 0; tap < pos; tap++) {
                        acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                      * ((long) (Equalizer.outputCoefficients[1][tap]))
                                      >> 16);
                    }
                    outputSamples[pos] = acc;
                    // The value kept here feeds the next coefficient rebuild at a block boundary.
                    filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
                }
                // Coefficients are recomputed at every 128-sample boundary from the latest
                // envelope value.
                int blockEnd = 128;
                for (;;) {
                    // limit is recomputed each block because a rebuild can change forwardOrder,
                    // and the last forwardOrder outputs lack a full set of inputs.
                    int limit = sampleCount - forwardOrder;
                    if (blockEnd > limit) {
                        blockEnd = limit;
                    }
                    for (; pos < blockEnd; pos++) {
                        int source = pos + forwardOrder;
                        int acc = (int) (((long) outputSamples[source])
                                         * (long) Equalizer.scaledGain
                                         >> 16);
                        for (int tap = 0; tap < forwardOrder; tap++) {
                            acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                          * ((long) (Equalizer.outputCoefficients[0][tap]))
                                          >> 16);
                        }
                        for (int tap = 0; tap < backwardOrder; tap++) {
                            acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                          * ((long) (Equalizer.outputCoefficients[1][tap]))
                                          >> 16);
                        }
                        outputSamples[pos] = acc;
                        filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
                    }
                    // For the final forwardOrder samples, source runs past the end. The gain term
                    // is therefore dropped, and the input taps start at source - sampleCount so
                    // every read index stays below sampleCount.
                    if (pos >= limit) {
                        for (; pos < sampleCount; pos++) {
                            int source = pos + forwardOrder;
                            int acc = 0;
                            for (int tap = source - sampleCount; tap < forwardOrder; tap++) {
                                acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                              * ((long) (Equalizer.outputCoefficients[0][tap]))
                                              >> 16);
                            }
                            for (int tap = 0; tap < backwardOrder; tap++) {
                                acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                              * ((long) (Equalizer.outputCoefficients[1][tap]))
                                              >> 16);
                            }
                            outputSamples[pos] = acc;
                            // Stepped only to keep the envelope's step count complete; the value
                            // is discarded.
                            filterEnvelope.nextSampleLinear(sampleCount + 1);
                        }
                        break;
                    }
                    // The rebuilt orders apply from the next block on, and the loop repeats until
                    // the tail is reached.
                    forwardOrder = (filter.rebuildFilter
                                    (0, (((float) filterValue)
                                         / 65536.0F)));
                    backwardOrder = (filter.rebuildFilter
                                     (1, (((float) filterValue)
                                          / 65536.0F)));
                    blockEnd += 128;
                }
            }
        }
        // Clamping happens only after every stage, so values beyond 16 bits pass through the echo
        // and filter unchanged.
        for (int pos = 0; pos < sampleCount; pos++) {
            if (outputSamples[pos] < -32768) {
                outputSamples[pos] = -32768;
            }
            if (outputSamples[pos] > 32767) {
                outputSamples[pos] = 32767;
            }
        }
        return outputSamples;
    }

    /**
     * Runs the same stages with the same arithmetic as synthesize, but holds the gate state in a
     * boolean.
     */
    final int[] synthesizeToggled(int sampleCount, int duration) {
        ArrayUtils.fillInts(outputSamples, 0, sampleCount);
        if (duration < 10) {
            return outputSamples;
        }
        // Durations of 0 to 9 have already returned, so this division always has a positive
        // divisor.
        double samplesPerUnit = (double) sampleCount / (double) (duration + 0.0);
        pitchEnvelope.resetOutput();
        volumeEnvelope.resetOutput();
        int vibratoBase = 0;
        int vibratoRange = 0;
        int tremoloBase = 0;
        int tremoloRange = 0;
        if (vibratoEnvelope != null) {
            vibratoEnvelope.resetOutput();
            modulatorEnvelope.resetOutput();
            vibratoRange = (int) (((double) (vibratoEnvelope.releaseRate - vibratoEnvelope.attackRate)) * 32.768D / samplesPerUnit);
            vibratoBase = (int) (32.768D * (double) vibratoEnvelope.attackRate / samplesPerUnit);
        }
        if (amplitudeModEnvelope != null) {
            amplitudeModEnvelope.resetOutput();
            amModulatorEnvelope.resetOutput();
            tremoloRange = (int) ((((double) (amplitudeModEnvelope.releaseRate
                    - amplitudeModEnvelope.attackRate)) * 32.768D) / samplesPerUnit);
            tremoloBase = (int) ((32.768D * (double) amplitudeModEnvelope.attackRate) / samplesPerUnit);
        }
        // Voices with zero volume keep stale entries in the shared per-voice arrays, but the
        // mixing loop skips them as well.
        for (int voice = 0; voice < 5; voice++) {
            if (voiceVolumes[voice] != 0) {
                voicePhase[voice] = 0;
                voiceDelay[voice] = (int) ((double) voiceDelays[voice] * samplesPerUnit);
                voiceVolume[voice] = (voiceVolumes[voice] << 14) / 100;
                voiceStepSlope[voice] = (int) ((32.768D
                        * (double) (pitchEnvelope.releaseRate
                                    - pitchEnvelope.attackRate)
                        * Math.pow(1.0057929410678534D,
                                   voicePitches[voice]))
                        / samplesPerUnit);
                voiceStepBase[voice] = (int) ((32.768D
                        * (double) pitchEnvelope.attackRate)
                        / samplesPerUnit);
            }
        }
        int vibratoPhase = 0;
        int tremoloPhase = 0;
        for (int pos = 0; pos < sampleCount; pos++) {
            int pitch = pitchEnvelope.nextSampleLinear(sampleCount);
            int volume = volumeEnvelope.nextSampleLinear(sampleCount);
            if (vibratoEnvelope != null) {
                int rate = vibratoEnvelope.nextSampleLinear(sampleCount);
                int depth = (modulatorEnvelope.nextSampleLinear(sampleCount));
                pitch += (shapedWaveNoise(vibratoPhase, depth,
                        vibratoEnvelope.startDelay) >> 1);
                vibratoPhase += (rate * vibratoRange >> 16) + vibratoBase;
            }
            if (amplitudeModEnvelope != null) {
                int rate = amplitudeModEnvelope.nextSampleLinear(sampleCount);
                int depth = (amModulatorEnvelope.nextSampleLinear(sampleCount));
                volume = (volume * ((shapedWaveNoise(tremoloPhase, depth, (amplitudeModEnvelope.startDelay))
                                     >> 1)
                                    + 32768) >> 15);
                tremoloPhase += (rate * tremoloRange >> 16) + tremoloBase;
            }
            for (int voice = 0; voice < 5; voice++) {
                if (voiceVolumes[voice] != 0) {
                    int index = voiceDelay[voice] + pos;
                    if (index < sampleCount) {
                        outputSamples[index]
                                += shapedWaveNoise(voicePhase[voice],
                                                   (voiceVolume[voice] * volume
                                                    >> 15),
                                                   pitchEnvelope.startDelay);
                        voicePhase[voice] += (voiceStepSlope[voice] * pitch >> 16) + voiceStepBase[voice];
                    }
                }
            }
        }
        if (gateEnvelope != null) {
            gateEnvelope.resetOutput();
            gateEnvelopeB.resetOutput();
            // Starting muted means the first stretch, of about attackRate / 256 samples when the
            // gate value is 0, is silent.
            boolean muted = true;
            int counter = 0;
            for (int pos = 0; pos < sampleCount; pos++) {
                int mutedValue = gateEnvelope.nextSampleLinear(sampleCount);
                int passValue = gateEnvelopeB.nextSampleLinear(sampleCount);
                int length;
                if (muted) {
                    length = (gateEnvelope.attackRate
                              + ((mutedValue
                                  * (gateEnvelope.releaseRate
                                     - gateEnvelope.attackRate))
                                 >> 8));
                } else {
                    int attack = gateEnvelope.attackRate;
                    length = (attack
                              + (((gateEnvelope.releaseRate
                                   - gateEnvelope.attackRate)
                                  * passValue)
                                 >> 8));
                }
                counter += 256;
                if (counter >= length) {
                    // Flipping the state also switches which gate envelope's value sets the next
                    // stretch length.
                    muted = !muted;
                    counter = 0;
                }
                if (muted) {
                    outputSamples[pos] = 0;
                }
            }
        }
        if (echoDelay > 0 && echoGain > 0) {
            int offset = (int) ((double) echoDelay * samplesPerUnit);
            // For example, echoDelay 5 at 22.05 samples per unit gives an offset of 110 samples.
            for (int pos = offset; pos < sampleCount; pos++) {
                outputSamples[pos] += (outputSamples[pos - offset]
                                       * echoGain) / 100;
            }
        }
        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.resetOutput();
            int filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
            int forwardOrder = filter.rebuildFilter(0, ((float) filterValue)
                                                       / 65536.0F);
            int backwardOrder = filter.rebuildFilter(1, ((float) filterValue)
                                                        / 65536.0F);
            // When this check fails, the filter envelope has been stepped only once and the mix is
            // left as it is.
            if (sampleCount >= forwardOrder + backwardOrder) {
                int warmup = sampleCount - forwardOrder;
                if (backwardOrder <= warmup) {
                    warmup = backwardOrder;
                }
                int pos;
                for (pos = 0; pos < warmup; pos++) {
                    int source = pos + forwardOrder;
                    int acc = (int) (((long) outputSamples[source])
                                     * (long) Equalizer.scaledGain
                                     >> 16);
                    for (int tap = 0; tap < forwardOrder; tap++) {
                        acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                      * ((long) (Equalizer.outputCoefficients[0][tap]))
                                      >> 16);
                    }
                    for (int tap = 0; tap < pos; tap++) {
                        acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                      * ((long) (Equalizer.outputCoefficients[1][tap]))
                                      >> 16);
                    }
                    outputSamples[pos] = acc;
                    filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
                }
                int blockEnd = 128;
                for (;;) {
                    int limit = sampleCount - forwardOrder;
                    if (blockEnd > limit) {
                        blockEnd = limit;
                    }
                    for (; pos < blockEnd; pos++) {
                        int source = pos + forwardOrder;
                        int acc = (int) (((long) outputSamples[source])
                                         * (long) Equalizer.scaledGain
                                         >> 16);
                        for (int tap = 0; tap < forwardOrder; tap++) {
                            acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                          * ((long) (Equalizer.outputCoefficients[0][tap]))
                                          >> 16);
                        }
                        for (int tap = 0; tap < backwardOrder; tap++) {
                            acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                          * ((long) (Equalizer.outputCoefficients[1][tap]))
                                          >> 16);
                        }
                        outputSamples[pos] = acc;
                        filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
                    }
                    if (pos >= limit) {
                        for (; pos < sampleCount; pos++) {
                            int source = pos + forwardOrder;
                            int acc = 0;
                            // With forwardOrder 4 and source at sampleCount + 2, the taps start at
                            // 2, so the first read is sampleCount - 1.
                            for (int tap = source - sampleCount; tap < forwardOrder; tap++) {
                                acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                              * ((long) (Equalizer.outputCoefficients[0][tap]))
                                              >> 16);
                            }
                            for (int tap = 0; tap < backwardOrder; tap++) {
                                acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                              * ((long) (Equalizer.outputCoefficients[1][tap]))
                                              >> 16);
                            }
                            outputSamples[pos] = acc;
                            filterEnvelope.nextSampleLinear(sampleCount + 1);
                        }
                        break;
                    }
                    forwardOrder = (filter.rebuildFilter
                                    (0, (((float) filterValue)
                                         / 65536.0F)));
                    backwardOrder = (filter.rebuildFilter
                                     (1, (((float) filterValue)
                                          / 65536.0F)));
                    blockEnd += 128;
                }
            }
        }
        // Out-of-range samples are pinned to -32768 or 32767.
        for (int pos = 0; pos < sampleCount; pos++) {
            if (outputSamples[pos] < -32768) {
                outputSamples[pos] = -32768;
            }
            if (outputSamples[pos] > 32767) {
                outputSamples[pos] = 32767;
            }
        }
        return outputSamples;
    }

    /**
     * Produces the same buffer as synthesize, with the gate state kept as an int flag and the same
     * final clamp.
     */
    final int[] synthesizeClamped(int sampleCount, int duration) {
        ArrayUtils.fillInts(outputSamples, 0, sampleCount);
        if (duration < 10) {
            return outputSamples;
        }
        // The voice delay and echo offset below are both converted to samples with this same
        // factor.
        double samplesPerUnit = (double) sampleCount / (double) (duration + 0.0);
        pitchEnvelope.resetOutput();
        volumeEnvelope.resetOutput();
        int vibratoBase = 0;
        int vibratoRange = 0;
        int tremoloBase = 0;
        int tremoloRange = 0;
        if (vibratoEnvelope != null) {
            vibratoEnvelope.resetOutput();
            modulatorEnvelope.resetOutput();
            vibratoRange = (int) (((double) (vibratoEnvelope.releaseRate - vibratoEnvelope.attackRate)) * 32.768D / samplesPerUnit);
            vibratoBase = (int) (32.768D * (double) vibratoEnvelope.attackRate / samplesPerUnit);
        }
        if (amplitudeModEnvelope != null) {
            amplitudeModEnvelope.resetOutput();
            amModulatorEnvelope.resetOutput();
            tremoloRange = (int) ((((double) (amplitudeModEnvelope.releaseRate
                    - amplitudeModEnvelope.attackRate)) * 32.768D) / samplesPerUnit);
            tremoloBase = (int) ((32.768D * (double) amplitudeModEnvelope.attackRate) / samplesPerUnit);
        }
        for (int voice = 0; voice < 5; voice++) {
            if (voiceVolumes[voice] != 0) {
                voicePhase[voice] = 0;
                voiceDelay[voice] = (int) ((double) voiceDelays[voice] * samplesPerUnit);
                voiceVolume[voice]
                        = (voiceVolumes[voice] << 14) / 100;
                voiceStepSlope[voice] = (int) ((32.768D
                        * (double) (pitchEnvelope.releaseRate
                                    - pitchEnvelope.attackRate)
                        * Math.pow(1.0057929410678534D,
                                   voicePitches[voice]))
                        / samplesPerUnit);
                voiceStepBase[voice] = (int) ((32.768D
                        * (double) pitchEnvelope.attackRate)
                        / samplesPerUnit);
            }
        }
        int vibratoPhase = 0;
        int tremoloPhase = 0;
        for (int pos = 0; pos < sampleCount; pos++) {
            int pitch = pitchEnvelope.nextSampleLinear(sampleCount);
            int volume = volumeEnvelope.nextSampleLinear(sampleCount);
            if (vibratoEnvelope != null) {
                int rate = vibratoEnvelope.nextSampleLinear(sampleCount);
                int depth = (modulatorEnvelope.nextSampleLinear(sampleCount));
                pitch += (shapedWaveNoise(vibratoPhase, depth,
                        vibratoEnvelope.startDelay) >> 1);
                vibratoPhase += (rate * vibratoRange >> 16) + vibratoBase;
            }
            if (amplitudeModEnvelope != null) {
                int rate = amplitudeModEnvelope.nextSampleLinear(sampleCount);
                int depth = (amModulatorEnvelope.nextSampleLinear(sampleCount));
                volume = (volume * ((shapedWaveNoise(tremoloPhase, depth, (amplitudeModEnvelope.startDelay))
                                     >> 1)
                                    + 32768) >> 15);
                tremoloPhase += (rate * tremoloRange >> 16) + tremoloBase;
            }
            for (int voice = 0; voice < 5; voice++) {
                if (voiceVolumes[voice] != 0) {
                    int index = voiceDelay[voice] + pos;
                    if (index < sampleCount) {
                        outputSamples[index]
                                += shapedWaveNoise(voicePhase[voice],
                                                   (voiceVolume[voice] * volume
                                                    >> 15),
                                                   pitchEnvelope.startDelay);
                        voicePhase[voice]
                                += ((voiceStepSlope[voice] * pitch >> 16)
                                    + voiceStepBase[voice]);
                    }
                }
            }
        }
        if (gateEnvelope != null) {
            gateEnvelope.resetOutput();
            gateEnvelopeB.resetOutput();
            // Value 1 means muted; a toggle alternates it between 1 and 0.
            int muted = 1;
            int counter = 0;
            for (int pos = 0; pos < sampleCount; pos++) {
                int mutedValue = gateEnvelope.nextSampleLinear(sampleCount);
                int passValue = gateEnvelopeB.nextSampleLinear(sampleCount);
                int length;
                if (muted != 0) {
                    length = (gateEnvelope.attackRate
                              + ((mutedValue
                                  * (gateEnvelope.releaseRate
                                     - gateEnvelope.attackRate))
                                 >> 8));
                } else {
                    int attack = gateEnvelope.attackRate;
                    length = (attack
                              + (((gateEnvelope.releaseRate
                                   - gateEnvelope.attackRate)
                                  * passValue)
                                 >> 8));
                }
                counter += 256;
                if (counter >= length) {
                    muted = ((muted == 0)
                             ? 1 : 0);
                    counter = 0;
                }
                if (muted != 0) {
                    outputSamples[pos] = 0;
                }
            }
        }
        if (echoDelay > 0 && echoGain > 0) {
            int offset = (int) ((double) echoDelay * samplesPerUnit);
            for (int pos = offset; pos < sampleCount; pos++) {
                outputSamples[pos] += (outputSamples[pos - offset]
                                       * echoGain) / 100;
            }
        }
        // The shared Equalizer coefficient arrays are overwritten on each rebuild, so the filter
        // relies on this single-threaded use.
        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.resetOutput();
            int filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
            int forwardOrder = filter.rebuildFilter(0, ((float) filterValue)
                                                       / 65536.0F);
            int backwardOrder = filter.rebuildFilter(1, ((float) filterValue)
                                                        / 65536.0F);
            if (sampleCount >= forwardOrder + backwardOrder) {
                int warmup = sampleCount - forwardOrder;
                if (backwardOrder <= warmup) {
                    warmup = backwardOrder;
                }
                int pos;
                for (pos = 0; pos < warmup; pos++) {
                    int source = pos + forwardOrder;
                    int acc = (int) (((long) outputSamples[source])
                                     * (long) Equalizer.scaledGain
                                     >> 16);
                    for (int tap = 0; tap < forwardOrder; tap++) {
                        acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                      * ((long) (Equalizer.outputCoefficients[0][tap]))
                                      >> 16);
                    }
                    for (int tap = 0; tap < pos; tap++) {
                        acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                      * ((long) (Equalizer.outputCoefficients[1][tap]))
                                      >> 16);
                    }
                    outputSamples[pos] = acc;
                    filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
                }
                int blockEnd = 128;
                for (;;) {
                    int limit = sampleCount - forwardOrder;
                    if (blockEnd > limit) {
                        blockEnd = limit;
                    }
                    for (; pos < blockEnd; pos++) {
                        int source = pos + forwardOrder;
                        int acc = (int) (((long) outputSamples[source])
                                         * (long) Equalizer.scaledGain
                                         >> 16);
                        for (int tap = 0; tap < forwardOrder; tap++) {
                            acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                          * ((long) (Equalizer.outputCoefficients[0][tap]))
                                          >> 16);
                        }
                        for (int tap = 0; tap < backwardOrder; tap++) {
                            acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                          * ((long) (Equalizer.outputCoefficients[1][tap]))
                                          >> 16);
                        }
                        outputSamples[pos] = acc;
                        filterValue = filterEnvelope.nextSampleLinear(sampleCount + 1);
                    }
                    if (pos >= limit) {
                        for (; pos < sampleCount; pos++) {
                            int source = pos + forwardOrder;
                            int acc = 0;
                            for (int tap = source - sampleCount; tap < forwardOrder; tap++) {
                                acc += (int) (((long) (outputSamples[source - 1 - tap]))
                                              * ((long) (Equalizer.outputCoefficients[0][tap]))
                                              >> 16);
                            }
                            for (int tap = 0; tap < backwardOrder; tap++) {
                                acc -= (int) (((long) (outputSamples[pos - 1 - tap]))
                                              * ((long) (Equalizer.outputCoefficients[1][tap]))
                                              >> 16);
                            }
                            outputSamples[pos] = acc;
                            filterEnvelope.nextSampleLinear(sampleCount + 1);
                        }
                        break;
                    }
                    forwardOrder = (filter.rebuildFilter
                                    (0, (((float) filterValue)
                                         / 65536.0F)));
                    backwardOrder = (filter.rebuildFilter
                                     (1, (((float) filterValue)
                                          / 65536.0F)));
                    blockEnd += 128;
                }
            }
        }
        // This clamp is the only bound on the returned values.
        for (int pos = 0; pos < sampleCount; pos++) {
            if (outputSamples[pos] < -32768) {
                outputSamples[pos] = -32768;
            }
            if (outputSamples[pos] > 32767) {
                outputSamples[pos] = 32767;
            }
        }
        return outputSamples;
    }

    /**
     * Returns the same value as shapedWaveNoise for every waveform code.
     */
    final int shapedWave(int phase, int amplitude, int waveform) {
        if (waveform == 1) {
            if ((phase & 0x7fff) < 16384) {
                return amplitude;
            }
            return -amplitude;
        }
        if (waveform == 2) {
            return SINE_TABLE[phase & 0x7fff] * amplitude >> 14;
        }
        if (waveform == 3) {
            return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
        }
        if (waveform == 4) {
            return NOISE_TABLE[phase / 2607 & 0x7fff] * amplitude;
        }
        return 0;
    }

    /**
     * Returns the same value as shapedWaveNoise for every waveform code.
     */
    final int shapedWaveTable(int phase, int amplitude, int waveform) {
        if (waveform == 1) {
            if ((phase & 0x7fff) < 16384) {
                return amplitude;
            }
            return -amplitude;
        }
        if (waveform == 2) {
            return SINE_TABLE[phase & 0x7fff] * amplitude >> 14;
        }
        if (waveform == 3) {
            return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
        }
        if (waveform == 4) {
            return NOISE_TABLE[phase / 2607 & 0x7fff] * amplitude;
        }
        return 0;
    }

    /**
     * Returns the same value as shapedWaveNoise for every waveform code.
     */
    final int shapedWaveSine(int phase, int amplitude, int waveform) {
        if (waveform == 1) {
            if ((phase & 0x7fff) < 16384) {
                return amplitude;
            }
            return -amplitude;
        }
        if (waveform == 2) {
            return SINE_TABLE[phase & 0x7fff] * amplitude >> 14;
        }
        if (waveform == 3) {
            return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
        }
        if (waveform == 4) {
            return NOISE_TABLE[phase / 2607 & 0x7fff] * amplitude;
        }
        return 0;
    }

    /**
     * Waveform 1 is square, 2 sine, 3 saw, 4 noise; anything else is silence.
     */
    final int shapedWaveNoise(int phase, int amplitude, int waveform) {
        if (waveform == 1) {
            // Square wave: +amplitude for the first half of each 32768-unit cycle and -amplitude
            // for the second. Because 2^32 is a multiple of 32768, masking keeps the cycle
            // continuous even after the phase accumulator overflows.
            if ((phase & 0x7fff) < 16384) {
                return amplitude;
            }
            return -amplitude;
        }
        if (waveform == 2) {
            // Table values reach ±16384, so shifting by 14 yields ±amplitude.
            return SINE_TABLE[phase & 0x7fff] * amplitude >> 14;
        }
        if (waveform == 3) {
            // Saw wave: phase 0 gives -amplitude, 16384 gives 0, and 32767 gives just under
            // +amplitude.
            return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
        }
        if (waveform == 4) {
            // Noise: each table entry holds for 2607 phase units, so the phase step sets how often
            // the sign changes; the result is ±amplitude.
            return NOISE_TABLE[phase / 2607 & 0x7fff] * amplitude;
        }
        // Any other waveform code, including 0, produces silence.
        return 0;
    }

    /**
     * Reads a sound in a fixed order: pitch and volume envelopes, three optional envelope pairs
     * each behind a flag, the voice list, echo delay and gain, loop bounds, then filter bands.
     */
    final void readSoundV1(ByteReader reader) {
        pitchEnvelope = new ReadListener();
        pitchEnvelope.readVolumeHeader(reader);
        volumeEnvelope = new ReadListener();
        volumeEnvelope.readVolumeHeader(reader);
        // When the flag is zero, vibratoEnvelope and modulatorEnvelope keep their prior values,
        // which are null on a new object, and synthesize then skips vibrato.
        if (reader.readFlag(-1708286381) != 0) {
            reader.position -= -1176972367;
            vibratoEnvelope = new ReadListener();
            vibratoEnvelope.readVolumeHeader(reader);
            modulatorEnvelope = new ReadListener();
            modulatorEnvelope.readVolumeHeader(reader);
        }
        if (reader.readFlag(-2086939601) != 0) {
            reader.position -= -1176972367;
            amplitudeModEnvelope = new ReadListener();
            amplitudeModEnvelope.readVolumeHeader(reader);
            amModulatorEnvelope = new ReadListener();
            amModulatorEnvelope.readVolumeHeader(reader);
        }
        if (reader.readFlag(-2098533741) != 0) {
            reader.position -= -1176972367;
            gateEnvelope = new ReadListener();
            gateEnvelope.readVolumeHeader(reader);
            gateEnvelopeB = new ReadListener();
            gateEnvelopeB.readVolumeHeader(reader);
        }
        // Voices are read until a zero volume, which ends the list; each voice stores a volume, a
        // signed pitch and a delay.
        for (int i = 0; i < 10; i++) {
            int volume = reader.readSmall((byte) 8);
            if (volume == 0) {
                break;
            }
            voiceVolumes[i] = volume;
            voicePitches[i] = reader.readSigned(1564714147);
            voiceDelays[i] = reader.readSmall((byte) 35);
        }
        // Echo delay and gain follow the voice list directly.
        echoDelay = reader.readSmall((byte) 104);
        echoGain = reader.readSmall((byte) 116);
        loopStart = reader.readInt((byte) 19);
        loopEnd = reader.readInt((byte) 19);
        // A new Equalizer and filterEnvelope are made on every read; readBands fills both, and the
        // filter stage runs only if bandCounts shows bands.
        filter = new Equalizer();
        filterEnvelope = new ReadListener();
        filter.readBands(reader, filterEnvelope);
    }

    /**
     * Reads the same field sequence as readSoundV1; only the constant arguments passed to the
     * reader's methods differ.
     */
    final void readSoundV2(ByteReader reader) {
        pitchEnvelope = new ReadListener();
        pitchEnvelope.readVolumeHeader(reader);
        volumeEnvelope = new ReadListener();
        volumeEnvelope.readVolumeHeader(reader);
        if (reader.readFlag(-1793273936) != 0) {
            reader.position -= -1176972367;
            vibratoEnvelope = new ReadListener();
            vibratoEnvelope.readVolumeHeader(reader);
            modulatorEnvelope = new ReadListener();
            modulatorEnvelope.readVolumeHeader(reader);
        }
        if (reader.readFlag(-1667218947) != 0) {
            reader.position -= -1176972367;
            amplitudeModEnvelope = new ReadListener();
            amplitudeModEnvelope.readVolumeHeader(reader);
            amModulatorEnvelope = new ReadListener();
            amModulatorEnvelope.readVolumeHeader(reader);
        }
        // The gate pair is present only when this flag is set; otherwise the gate fields stay as
        // they were.
        if (reader.readFlag(-2060010041) != 0) {
            reader.position -= -1176972367;
            gateEnvelope = new ReadListener();
            gateEnvelope.readVolumeHeader(reader);
            gateEnvelopeB = new ReadListener();
            gateEnvelopeB.readVolumeHeader(reader);
        }
        // Like the other readers, this loop stops at the first zero volume, and later voice slots
        // keep their earlier values.
        for (int i = 0; i < 10; i++) {
            int volume = reader.readSmall((byte) 116);
            if (volume == 0) {
                break;
            }
            voiceVolumes[i] = volume;
            voicePitches[i] = reader.readSigned(-1217228991);
            voiceDelays[i] = reader.readSmall((byte) 80);
        }
        echoDelay = reader.readSmall((byte) 53);
        echoGain = reader.readSmall((byte) 4);
        loopStart = reader.readInt((byte) 19);
        loopEnd = reader.readInt((byte) 19);
        filter = new Equalizer();
        filterEnvelope = new ReadListener();
        filter.readBands(reader, filterEnvelope);
    }

    /**
     * Reads the same field sequence as readSoundV1; only the constant arguments passed to the
     * reader's methods differ.
     */
    final void readSoundV3(ByteReader reader) {
        pitchEnvelope = new ReadListener();
        pitchEnvelope.readVolumeHeader(reader);
        volumeEnvelope = new ReadListener();
        volumeEnvelope.readVolumeHeader(reader);
        if (reader.readFlag(-1753416225) != 0) {
            reader.position -= -1176972367;
            vibratoEnvelope = new ReadListener();
            vibratoEnvelope.readVolumeHeader(reader);
            modulatorEnvelope = new ReadListener();
            modulatorEnvelope.readVolumeHeader(reader);
        }
        if (reader.readFlag(-1657450987) != 0) {
            reader.position -= -1176972367;
            amplitudeModEnvelope = new ReadListener();
            amplitudeModEnvelope.readVolumeHeader(reader);
            amModulatorEnvelope = new ReadListener();
            amModulatorEnvelope.readVolumeHeader(reader);
        }
        if (reader.readFlag(-1960446093) != 0) {
            reader.position -= -1176972367;
            gateEnvelope = new ReadListener();
            gateEnvelope.readVolumeHeader(reader);
            gateEnvelopeB = new ReadListener();
            gateEnvelopeB.readVolumeHeader(reader);
        }
        // Each non-zero volume read here is followed by that voice's pitch and delay.
        for (int i = 0; i < 10; i++) {
            int volume = reader.readSmall((byte) 115);
            if (volume == 0) {
                break;
            }
            voiceVolumes[i] = volume;
            voicePitches[i] = reader.readSigned(1288180350);
            voiceDelays[i] = reader.readSmall((byte) 115);
        }
        echoDelay = reader.readSmall((byte) 51);
        echoGain = reader.readSmall((byte) 11);
        // The loop bounds are read as ints after the echo settings.
        loopStart = reader.readInt((byte) 19);
        loopEnd = reader.readInt((byte) 19);
        filter = new Equalizer();
        filterEnvelope = new ReadListener();
        filter.readBands(reader, filterEnvelope);
    }

    /**
     * Reads the same field sequence as readSoundV1; only the constant arguments passed to the
     * reader's methods differ.
     */
    final void readSoundV4(ByteReader reader) {
        pitchEnvelope = new ReadListener();
        pitchEnvelope.readVolumeHeader(reader);
        volumeEnvelope = new ReadListener();
        volumeEnvelope.readVolumeHeader(reader);
        if (reader.readFlag(-2061798288) != 0) {
            reader.position -= -1176972367;
            vibratoEnvelope = new ReadListener();
            vibratoEnvelope.readVolumeHeader(reader);
            modulatorEnvelope = new ReadListener();
            modulatorEnvelope.readVolumeHeader(reader);
        }
        if (reader.readFlag(-1950431138) != 0) {
            reader.position -= -1176972367;
            amplitudeModEnvelope = new ReadListener();
            amplitudeModEnvelope.readVolumeHeader(reader);
            amModulatorEnvelope = new ReadListener();
            amModulatorEnvelope.readVolumeHeader(reader);
        }
        // When this flag is zero, no gate pair is read and synthesis runs without gating on a new
        // object.
        if (reader.readFlag(-2023995786) != 0) {
            reader.position -= -1176972367;
            gateEnvelope = new ReadListener();
            gateEnvelope.readVolumeHeader(reader);
            gateEnvelopeB = new ReadListener();
            gateEnvelopeB.readVolumeHeader(reader);
        }
        for (int i = 0; i < 10; i++) {
            int volume = reader.readSmall((byte) 36);
            if (volume == 0) {
                break;
            }
            voiceVolumes[i] = volume;
            voicePitches[i] = reader.readSigned(-594807657);
            voiceDelays[i] = reader.readSmall((byte) 89);
        }
        // An echo delay or gain of zero read here disables the echo stage.
        echoDelay = reader.readSmall((byte) 80);
        echoGain = reader.readSmall((byte) 105);
        loopStart = reader.readInt((byte) 19);
        loopEnd = reader.readInt((byte) 19);
        // The filter is read last, so it consumes whatever bytes follow the loop bounds.
        filter = new Equalizer();
        filterEnvelope = new ReadListener();
        filter.readBands(reader, filterEnvelope);
    }
}
