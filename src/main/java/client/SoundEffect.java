/*
 * Decodes a sound effect made of up to ten optional synthesized voices and a loop range, and
 * renders it as 8-bit PCM at 22050 samples per second. generateBytes makes the output as long as
 * the latest voice end, synthesizes each voice in turn and mixes it in with saturation. toRawSound
 * wraps that output with the loop range converted to samples. trimSilence shifts every offset
 * earlier by a shared multiple of 20 ms.
 */
package client;

public class SoundEffect {

	/**
	 * Fixed ten slots; a null slot is a voice whose presence flag was zero, and every loop skips
	 * it.
	 */
	public SynthVoice[] voices;
	/**
	 * loopStart and loopEnd are in milliseconds; the loop counts as set only when loopStart <
	 * loopEnd.
	 */
	public int loopStart;
	public int loopEnd;

	SoundEffect(Buffer buffer) {
		this.voices = new SynthVoice[10];

		int voice;
		for (voice = 0; voice < 10; ++voice) {
			if (buffer.readFlag(-2076110748) != 0) {
				buffer.position += 1176972367;
				this.voices[voice] = new SynthVoice();
				this.voices[voice].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort((byte) 19);
		this.loopEnd = buffer.readUnsignedShort((byte) 19);
	}

	public PcmBuffer toRawSound() {
		// Milliseconds become sample indices at 22050 per second, so a loopStart of 1000 ms
		// becomes sample 22050.
		return new PcmBuffer(22050, this.generateBytes(), this.loopStart * 22050 / 1000, this.loopEnd * 22050 / 1000);
	}

	public byte[] generateBytes() {
		// Total length in ms is the largest durationMs + startOffset over the present voices; with
		// no voices it stays 0 and an empty array is returned.
		int computedDuration = 0;

		for (int i = 0; i < 10; ++i) {
			if (this.voices[i] != null && this.voices[i].durationMs + this.voices[i].startOffset > computedDuration) {
				computedDuration = this.voices[i].durationMs + this.voices[i].startOffset;
			}
		}

		byte[] result;
		if (computedDuration == 0) {
			result = new byte[0];
		} else {
			int sampleCount = computedDuration * 22050 / 1000;
			result = new byte[sampleCount];

			for (int i = 0; i < 10; ++i) {
				if (this.voices[i] != null) {
					int voiceSampleLength = this.voices[i].durationMs * 22050 / 1000;
					int voiceOffset = this.voices[i].startOffset * 22050 / 1000;
					// synthesize returns the shared static SynthVoice.sampleBuffer, so it is read
					// fully here before the next voice overwrites it.
					int[] synthSamples = this.voices[i].synthesize(voiceSampleLength, this.voices[i].durationMs);

					for (int j = 0; j < voiceSampleLength; ++j) {
						int outputIndex = j + voiceOffset;
						// The voice samples are clamped to 16 bits, so the shift by 8 scales them
						// to the byte range before adding to what is already mixed.
						int value = result[outputIndex] + (synthSamples[j] >> 8);

						// saturate to the signed byte range
						int clamped = value;
						// True when value is outside -128..127; value >> 31 is 0 or -1, giving 127
						// or -128. Example: 130 + 128 = 258 has bits above 0xff, so the result is
						// 0 ^ 0x7f = 127.
						if ((value + 128 & ~0xff) != 0) {
							clamped = value >> 31 ^ 0x7f;
						}

						result[outputIndex] = (byte) clamped;
					}
				}
			}
		}

		return result;
	}

	public int trimSilence() {
		// Offsets are compared in whole 20 ms units; 9999999 marks that nothing set a minimum.
		int minOffset = 9999999;

		for (int i = 0; i < 10; ++i) {
			if (this.voices[i] != null && this.voices[i].startOffset / 20 < minOffset) {
				minOffset = this.voices[i].startOffset / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < minOffset) {
			minOffset = this.loopStart / 20;
		}

		// With no voices and no loop, or something already starting in the first 20 ms, nothing
		// moves and 0 is returned. Example: voices at 100 and 60 ms give 3, shifting them to 40
		// and 0 ms.
		if (minOffset == 9999999 || minOffset == 0) {
			return 0;
		} else {
			for (int i = 0; i < 10; ++i) {
				if (this.voices[i] != null) {
					this.voices[i].startOffset -= minOffset * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= minOffset * 20;
				this.loopEnd -= minOffset * 20;
			}

			return minOffset;
		}
	}

	public static SoundEffect load(Archive2 archive, int group, int file) {
		// A missing file yields null rather than an empty sound.
		byte[] data = archive.getFile(group, file, 1500744308);
		return data == null ? null : new SoundEffect(new Buffer(data));
	}
}
