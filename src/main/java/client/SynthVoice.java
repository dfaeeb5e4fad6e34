/*
 * Synthesizes one voice of a sound effect into 16-bit range integer samples. decode reads the
 * voice's envelopes, up to five partials with their amplitude, pitch shift and delay, an echo, a
 * duration, a start offset and an IIR filter. synthesize then adds every partial into the shared
 * static sampleBuffer, driven per sample by the frequency and amplitude envelopes and by the
 * optional pitch and tremolo modulators. It then applies the optional on/off gate, the echo and
 * the time-varying filter, and clamps the result. The static tables and per-partial arrays are
 * shared by all instances, so only one synthesize call can use them at a time.
 */
package client;

import java.util.Random;

public class SynthVoice {

	/**
	 * Values of +1 or -1 from a Random seeded with 0, so every run produces the same noise.
	 */
	public static int[] noiseTable;
	/**
	 * Sine scaled to plus or minus 16384, with one full period across the 32768 entries (32768 /
	 * 2π ≈ 5215.19).
	 */
	public static int[] sineTable;
	/**
	 * Scratch output of 220500 samples, 10 seconds at 22050 per second, that synthesize returns.
	 */
	public static int[] sampleBuffer;
	/**
	 * Per-partial phase, start sample, volume, phase step scale and constant phase step, rebuilt
	 * at the start of each synthesize call.
	 */
	public static int[] voicePhase;
	public static int[] voiceStart;
	public static int[] voiceVolume;
	public static int[] voiceSlope;
	public static int[] voiceOffset;

	public IirFilter filter;
	public Interpolator phaseEnvelope;
	public Interpolator phaseDepth;
	public Interpolator volumeEnvelope;
	public Interpolator tremoloEnvelope;
	public Interpolator pitchEnvelope;
	public Interpolator vibratoDepth;
	public Interpolator filterEnvelope;
	public Interpolator vibratoEnvelope;
	public Interpolator tremoloDepth;
	public int[] voiceAmplitudes;
	public int[] voicePitchShifts;
	public int[] voiceDelays;
	public int echoDelay;
	public int echoFeedback;
	public int durationMs;
	public int startOffset;

	static {
		noiseTable = new int[32768];
		Random random = new Random(0L);

		int i;
		for (i = 0; i < 32768; ++i) {
			noiseTable[i] = (random.nextInt() & 2) - 1;
		}

		sineTable = new int[32768];

		for (i = 0; i < 32768; ++i) {
			sineTable[i] = (int) (Math.sin((double) i / 5215.1903D) * 16384.0D);
		}

		sampleBuffer = new int[220500];
		voicePhase = new int[5];
		voiceStart = new int[5];
		voiceVolume = new int[5];
		voiceSlope = new int[5];
		voiceOffset = new int[5];
	}

	SynthVoice() {
		voiceAmplitudes = new int[]{0, 0, 0, 0, 0};
		voicePitchShifts = new int[]{0, 0, 0, 0, 0};
		voiceDelays = new int[]{0, 0, 0, 0, 0};
		echoDelay = 0;
		echoFeedback = 100;
		durationMs = 500;
		startOffset = 0;
	}

	/**
	 * Phases wrap at 32768. Shape 1 gives a square wave, 2 a sine, 3 a ramp from -amplitude to
	 * +amplitude, 4 noise read at a slower rate, and any other shape gives silence. Example for
	 * shape 3: phase 8192 and amplitude 100 give 50 - 100 = -50.
	 */
	public int waveform(int phase, int amplitude, int shape) {
		if (shape == 1) {
			if ((phase & 32767) >= 16384) {
				amplitude = -amplitude;
			}
		} else if (shape == 2) {
			amplitude = amplitude * sineTable[phase & 32767] >> 14;
		} else if (shape == 3) {
			amplitude = ((phase & 32767) * amplitude >> 14) - amplitude;
		} else if (shape == 4) {
			amplitude = amplitude * noiseTable[phase / 2607 & 32767];
		} else {
			amplitude = 0;
		}

		return amplitude;
	}

	public int[] synthesize(int sampleCount, int duration) {
		ArrayUtils.fillZero(sampleBuffer, 0, sampleCount);
		// A duration under 10 ms yields the zeroed buffer, which is silence.
		if (duration < 10) {
			return sampleBuffer;
		} else {
			// Example: 22050 samples for 1000 ms gives 22.05 samples per ms.
			double samplesPerMs = (double) sampleCount / ((double) duration + 0.0D);
			this.volumeEnvelope.reset();
			this.phaseEnvelope.reset();
			int pitchRange = 0;
			int pitchBase = 0;
			int tremoloRange = 0;
			int tremoloBase = 0;
			if (this.pitchEnvelope != null) {
				this.pitchEnvelope.reset();
				this.phaseDepth.reset();
				// Converts the modulator's startDelay and endDelay range into phase steps per
				// sample; pitchBase is the step at envelope value 0.
				pitchRange = (int) ((double) (this.pitchEnvelope.endDelay - this.pitchEnvelope.startDelay) * 32.768D / samplesPerMs);
				pitchBase = (int) ((double) this.pitchEnvelope.startDelay * 32.768D / samplesPerMs);
			}

			if (this.tremoloEnvelope != null) {
				this.tremoloEnvelope.reset();
				this.tremoloDepth.reset();
				tremoloRange = (int) ((double) (this.tremoloEnvelope.endDelay - this.tremoloEnvelope.startDelay) * 32.768D / samplesPerMs);
				tremoloBase = (int) ((double) this.tremoloEnvelope.startDelay * 32.768D / samplesPerMs);
			}

			for (int voice = 0; voice < 5; ++voice) {
				if (this.voiceAmplitudes[voice] != 0) {
					voicePhase[voice] = 0;
					// A partial starts voiceDelays ms late; its volume maps a percentage to fixed
					// point, so 100 becomes 16384.
					voiceStart[voice] = (int) ((double) this.voiceDelays[voice] * samplesPerMs);
					voiceVolume[voice] = (this.voiceAmplitudes[voice] << 14) / 100;
					// The step grows exponentially with the partial's pitch shift, so partials of
					// one voice can sound at different pitches from the same frequency envelope.
					voiceSlope[voice] = (int) ((double) (this.volumeEnvelope.endDelay - this.volumeEnvelope.startDelay) * 32.768D * Math.pow(1.0057929410678534D,
																																	 this.voicePitchShifts[voice]) / samplesPerMs);
					voiceOffset[voice] = (int) ((double) this.volumeEnvelope.startDelay * 32.768D / samplesPerMs);
				}
			}

			int pitchPhase = 0;
			int tremoloPhase = 0;
			for (int sample = 0; sample < sampleCount; ++sample) {
				// Here volumeEnvelope supplies the per-sample frequency and phaseEnvelope the
				// amplitude; volumeEnvelope's version field also picks the waveform of every
				// partial.
				int frequency = this.volumeEnvelope.nextValue(sampleCount);
				int amplitude = this.phaseEnvelope.nextValue(sampleCount);
				if (this.pitchEnvelope != null) {
					int pitchStep = this.pitchEnvelope.nextValue(sampleCount);
					int pitchAmount = this.phaseDepth.nextValue(sampleCount);
					// The pitch modulator's waveform, halved, is added to the frequency; its own
					// phase advances by an envelope-controlled rate.
					frequency += this.waveform(pitchPhase, pitchAmount, this.pitchEnvelope.version) >> 1;
					pitchPhase += pitchBase + (pitchRange * pitchStep >> 16);
				}

				if (this.tremoloEnvelope != null) {
					int tremoloStep = this.tremoloEnvelope.nextValue(sampleCount);
					int tremoloAmount = this.tremoloDepth.nextValue(sampleCount);
					// Tremolo scales the amplitude by (wave / 2 + 32768) / 32768, so a zero wave
					// leaves the amplitude unchanged.
					amplitude = ((this.waveform(tremoloPhase, tremoloAmount, this.tremoloEnvelope.version) >> 1) + 32768) * amplitude >> 15;
					tremoloPhase += tremoloBase + (tremoloRange * tremoloStep >> 16);
				}

				for (int voice = 0; voice < 5; ++voice) {
					if (this.voiceAmplitudes[voice] != 0) {
						int position = sample + voiceStart[voice];
						// Samples of a delayed partial that would fall past the end are dropped,
						// and its phase stops advancing.
						if (position < sampleCount) {
							sampleBuffer[position] += this.waveform(voicePhase[voice], voiceVolume[voice] * amplitude >> 15, this.volumeEnvelope.version);
							voicePhase[voice] += frequency * voiceSlope[voice] >> 16;
							voicePhase[voice] += voiceOffset[voice];
						}
					}
				}
			}

			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepth.reset();
				int counter = 0;
				boolean silent = true;

				// Gates the voice on and off: counter grows by 256 each sample, and the state
				// flips once it reaches a threshold placed between startDelay and endDelay by the
				// current on or off envelope value. It starts muted. Example: range 0..2560 and
				// value 128 give a threshold of 1280, so the first four samples are zeroed.
				for (int sample = 0; sample < sampleCount; ++sample) {
					int onValue = this.vibratoEnvelope.nextValue(sampleCount);
					int offValue = this.vibratoDepth.nextValue(sampleCount);
					boolean nextSilent;
					int threshold;
					if (silent) {
						threshold = this.vibratoEnvelope.startDelay + (onValue * (this.vibratoEnvelope.endDelay - this.vibratoEnvelope.startDelay) >> 8);
					} else {
						threshold = this.vibratoEnvelope.startDelay + ((this.vibratoEnvelope.endDelay - this.vibratoEnvelope.startDelay) * offValue >> 8);
					}

					counter += 256;
					if (counter >= threshold) {
						counter = 0;
						nextSilent = !silent;
					} else {
						nextSilent = silent;
					}

					if (nextSilent) {
						sampleBuffer[sample] = 0;
					}

					silent = nextSilent;
				}
			}

			if (this.echoDelay > 0 && this.echoFeedback > 0) {
				int delaySamples = (int) ((double) this.echoDelay * samplesPerMs);

				// Runs forward over samples that may already hold echo, so the feedback repeats.
				// Example: 100 ms at 22.05 samples per ms is 2205 samples, and feedback 50 halves
				// each repeat.
				for (int sample = delaySamples; sample < sampleCount; ++sample) {
					sampleBuffer[sample] += sampleBuffer[sample - delaySamples] * this.echoFeedback / 100;
				}
			}

			if (this.filter.orderCounts[0] > 0 || this.filter.orderCounts[1] > 0) {
				this.filterEnvelope.reset();
				// One extra step covers the nextValue call made before the loop, so the envelope
				// is stepped sampleCount + 1 times in all.
				int envelopeLength = sampleCount + 1;
				int envelopeValue = this.filterEnvelope.nextValue(envelopeLength);
				float level = (float) envelopeValue / 65536.0F;
				// The returned orders say how many static coefficients in IirFilter.filterOutput
				// and what value of IirFilter.scaleFixed are used after each call.
				int forwardOrder = this.filter.computeCoefficients(0, level);
				int backwardOrder = this.filter.computeCoefficients(1, level);
				if (sampleCount >= forwardOrder + backwardOrder) {
					// Output is written forwardOrder samples behind the input; the first
					// outputs only use the feedback taps that already exist.
					int warmup = sampleCount - forwardOrder;
					if (backwardOrder <= warmup) {
						warmup = backwardOrder;
					}

					int position;
					// Filtering runs in place: output lands at position while input is read from
					// position + forwardOrder, which lies ahead and is not yet overwritten.
					for (position = 0; position < warmup; ++position) {
						int input = forwardOrder + position;
						int value = (int) ((long) sampleBuffer[input] * (long) IirFilter.scaleFixed >> 16);

						for (int tap = 0; tap < forwardOrder; ++tap) {
							value += (int) ((long) sampleBuffer[input - 1 - tap] * (long) IirFilter.filterOutput[0][tap] >> 16);
						}

						// Only feedback taps that are already computed are used, so no index falls
						// below 0.
						for (int tap = 0; tap < position; ++tap) {
							value -= (int) ((long) sampleBuffer[position - 1 - tap] * (long) IirFilter.filterOutput[1][tap] >> 16);
						}

						sampleBuffer[position] = value;
						envelopeValue = this.filterEnvelope.nextValue(envelopeLength);
					}

					// Coefficients are recomputed every 128 samples
					int blockEnd = 128;

					while (true) {
						int limit = sampleCount - forwardOrder;
						// Stops the block at sampleCount - forwardOrder, the last output whose
						// input is still inside the buffer.
						int end = blockEnd;
						if (blockEnd > limit) {
							end = limit;
						}

						for (; position < end; ++position) {
							int input = position + forwardOrder;
							int value = (int) ((long) sampleBuffer[input] * (long) IirFilter.scaleFixed >> 16);

							for (int tap = 0; tap < forwardOrder; ++tap) {
								value += (int) ((long) sampleBuffer[input - 1 - tap] * (long) IirFilter.filterOutput[0][tap] >> 16);
							}

							for (int tap = 0; tap < backwardOrder; ++tap) {
								value -= (int) ((long) sampleBuffer[position - 1 - tap] * (long) IirFilter.filterOutput[1][tap] >> 16);
							}

							sampleBuffer[position] = value;
							envelopeValue = this.filterEnvelope.nextValue(envelopeLength);
						}

						if (position >= limit) {
							// Input past the end of the buffer counts as silence
							for (; position < sampleCount; ++position) {
								int input = position + forwardOrder;
								int value = 0;

								// Starting at input - sampleCount skips taps whose input sample
								// lies past the end, and the scaleFixed term is left out for the
								// same reason.
								for (int tap = input - sampleCount; tap < forwardOrder; ++tap) {
									value += (int) ((long) sampleBuffer[input - 1 - tap] * (long) IirFilter.filterOutput[0][tap] >> 16);
								}

								for (int tap = 0; tap < backwardOrder; ++tap) {
									value -= (int) ((long) sampleBuffer[position - 1 - tap] * (long) IirFilter.filterOutput[1][tap] >> 16);
								}

								sampleBuffer[position] = value;
								// Still steps the envelope so it ends exactly at its length.
								this.filterEnvelope.nextValue(envelopeLength);
							}

							break;
						}

						// New coefficients for the next 128 outputs come from the envelope value
						// reached at the end of this block.
						level = (float) envelopeValue / 65536.0F;
						forwardOrder = this.filter.computeCoefficients(0, level);
						backwardOrder = this.filter.computeCoefficients(1, level);
						blockEnd = end + 128;
					}
				}
			}

			// Clamps to 16-bit range, which SoundEffect's shift by 8 then maps to bytes.
			for (int sample = 0; sample < sampleCount; ++sample) {
				if (sampleBuffer[sample] < -32768) {
					sampleBuffer[sample] = -32768;
				}

				if (sampleBuffer[sample] > 32767) {
					sampleBuffer[sample] = 32767;
				}
			}

			return sampleBuffer;
		}
	}

	/**
	 * The field order is fixed: the two main envelopes, three optional modulator pairs each behind
	 * a flag, partials, echo, timing and the filter.
	 */
	public void decode(Buffer buffer) {
		this.volumeEnvelope = new Interpolator();
		this.volumeEnvelope.readHeader(buffer);
		this.phaseEnvelope = new Interpolator();
		this.phaseEnvelope.readHeader(buffer);
		if (buffer.readFlag(-1753416225) != 0) {
			buffer.position += 1176972367;
			this.pitchEnvelope = new Interpolator();
			this.pitchEnvelope.readHeader(buffer);
			this.phaseDepth = new Interpolator();
			this.phaseDepth.readHeader(buffer);
		}

		if (buffer.readFlag(-1657450987) != 0) {
			buffer.position += 1176972367;
			this.tremoloEnvelope = new Interpolator();
			this.tremoloEnvelope.readHeader(buffer);
			this.tremoloDepth = new Interpolator();
			this.tremoloDepth.readHeader(buffer);
		}

		if (buffer.readFlag(-1960446093) != 0) {
			buffer.position += 1176972367;
			this.vibratoEnvelope = new Interpolator();
			this.vibratoEnvelope.readHeader(buffer);
			this.vibratoDepth = new Interpolator();
			this.vibratoDepth.readHeader(buffer);
		}

		// The partial list ends at the first zero amplitude byte.
		for (int voice = 0; voice < 10; ++voice) {
			int amplitude = buffer.readUnsignedByte((byte) 115);
			if (amplitude == 0) {
				break;
			}

			this.voiceAmplitudes[voice] = amplitude;
			this.voicePitchShifts[voice] = buffer.readInt(1288180350);
			this.voiceDelays[voice] = buffer.readUnsignedByte((byte) 115);
		}

		this.echoDelay = buffer.readUnsignedByte((byte) 51);
		this.echoFeedback = buffer.readUnsignedByte((byte) 11);
		// durationMs and startOffset are the milliseconds that SoundEffect uses to place this
		// voice.
		this.durationMs = buffer.readUnsignedShort((byte) 19);
		this.startOffset = buffer.readUnsignedShort((byte) 19);
		this.filter = new IirFilter();
		this.filterEnvelope = new Interpolator();
		this.filter.decode(buffer, this.filterEnvelope);
	}
}
