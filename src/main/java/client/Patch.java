/*
 * Parses one instrument patch file into per-key arrays indexed 0 to 127, and then lets the music
 * player fetch each key's sample when it is needed. The constructor reads everything except the
 * samples in one pass, holding each key's envelope number until the envelope list at the end of
 * the file has been read. load then turns sampleRefs into sampleBuffers key by key, over as many
 * calls as it takes, and release ends that phase by dropping sampleRefs.
 */
package client;

/**
 * An instrument of the music patches archive: for each of the 128 keys, the sample it plays and how
 * (tuning, loudness, pan, exclusive slot and envelope). The samples themselves are loaded later, by
 * load, for the keys a song strikes. AudioMixer keeps patches by program number.
 *
 * The patch file:
 * <pre>
 * u8 masterGain
 * 128 x u16 sample reference: 0 = no sample for the key, else (sampleId &lt;&lt; 1 | kind) + 1, kind 0 a
 *   Vorbis sample of the sample archive, kind 1 a synthesised sound effect
 * for each key with a sample, in key order:
 *   s16 offset: bits 0-14 the sample's root key in 1/256 semitones (60 &lt;&lt; 8 plays a sample
 *       recorded at middle C at its own rate on key 60), bit 15 set for a looping sample
 *   u8 amplitude, u8 pan (64 leaves the channel's pan), s8 exclusive slot (-1 none),
 *   u8 envelope (0 none, else 1 + index into the list below)
 * u8 envelope count, then each envelope:
 *   u8 attack point count, that many (u8 position, u8 level 0..64) pairs, u8 attack speed
 *   u8 release point count, that many pairs, u8 release speed
 *   u8 decay, u8 decay speed, u8 vibrato rate, u8 vibrato depth, u8 vibrato delay
 * </pre>
 * The speeds and the decay are signed values (s8): 0 or below uses the fixed rate.
 */
public class Patch extends LinkNode {

	public int masterGain;
	public PcmBuffer[] sampleBuffers;
	public ImageData[] imageDatas;
	/**
	 * Each key's exclusive slot, kept signed so that -1 means none.
	 */
	public int[] noteSlots;
	public int[] amplitudes;
	/**
	 * The constructor fills this with each key's pan byte from the file.
	 */
	public byte[] speeds;
	public short[] offsets;
	/** Sample reference of each key, as in the file; 0 for none. */
	public int[] sampleRefs;

	public Patch(byte[] data) {
		this.sampleBuffers = new PcmBuffer[128];
		this.imageDatas = new ImageData[128];
		this.noteSlots = new int[128];
		this.amplitudes = new int[128];
		this.speeds = new byte[128];
		this.offsets = new short[128];
		this.sampleRefs = new int[128];
		int position = 0;
		this.masterGain = (data[position++] & 255) * 1998767893;

		for (int note = 0; note < 128; ++note) {
			// Two bytes, high byte first; all 128 references come before any per-key entry, so the
			// next loop knows which keys have an entry.
			this.sampleRefs[note] = (data[position] & 255) << 8 | data[position + 1] & 255;
			position += 2;
		}

		int[] envelopeIds = new int[128];

		// Only keys with a sample have a six-byte entry, so with three such keys this loop
		// consumes 18 bytes, and a key with reference 0 takes none.
		for (int note = 0; note < 128; ++note) {
			if (this.sampleRefs[note] != 0) {
				// The cast keeps bit 15 as the sign, so a looping sample's offset reads as
				// negative.
				this.offsets[note] = (short) ((data[position] & 255) << 8 | data[position + 1] & 255);
				this.amplitudes[note] = data[position + 2] & 255;
				this.speeds[note] = data[position + 3];
				this.noteSlots[note] = data[position + 4];
				envelopeIds[note] = data[position + 5] & 255;
				position += 6;
			}
		}

		int envelopeCount = data[position++] & 255;
		// Slot 0 holds an empty envelope for keys with envelope 0, so envelope number n of the
		// file lands at index n.
		ImageData[] envelopes = new ImageData[envelopeCount + 1];
		envelopes[0] = new ImageData();

		for (int i = 1; i <= envelopeCount; ++i) {
			ImageData envelope = new ImageData();
			int points = data[position++] & 255;
			if (points > 0) {
				envelope.alpha = new byte[points * 2];
				System.arraycopy(data, position, envelope.alpha, 0, points * 2);
				position += points * 2;
			}

			// The attack speed is read without masking, so it keeps its sign.
			envelope.height = data[position++] * -907519725;
			points = data[position++] & 255;
			if (points > 0) {
				envelope.data = new byte[points * 2];
				System.arraycopy(data, position, envelope.data, 0, points * 2);
				position += points * 2;
			}

			// The release speed, the decay and the decay speed are read signed here; the last
			// three values are masked to 0..255.
			envelope.offsetX = data[position++] * -574383939;
			envelope.offsetY = data[position++] * -1213505915;
			envelope.originalWidth = data[position++] * 90327403;
			envelope.paddedWidth = (data[position++] & 255) * -62778303;
			envelope.paddedHeight = (data[position++] & 255) * -373539401;
			envelope.width = (data[position++] & 255) * 247708571;
			envelopes[i] = envelope;
		}

		for (int note = 0; note < 128; ++note) {
			if (this.sampleRefs[note] != 0) {
				int id = envelopeIds[note];
				// An envelope number past the count falls back to the empty envelope instead of
				// reading past the end of the array.
				this.imageDatas[note] = envelopes[id <= envelopeCount ? id : 0];
			}
		}
	}

	/**
	 * Loads the samples of the keys marked in notes (all keys when notes is null) that are not yet
	 * loaded. False while any of them is missing or still loading; budget, when given, is the shared
	 * decode allowance of the sample cache. Loaded samples stay, so a later call only retries the
	 * missing ones.
	 */
	public boolean load(BackgroundRenderer renderer, byte[] notes, int[] budget, int dummy) {
		boolean loaded = true;
		// After release, sampleRefs is null and every call reports loaded at once.
		if (this.sampleRefs == null) {
			return true;
		}

		for (int note = 0; note < 128; ++note) {
			if ((notes == null || notes[note] != 0) && this.sampleRefs[note] != 0 && this.sampleBuffers[note] == null) {
				// Undoing the +1 and splitting off the kind bit: reference 7 gives 6, which is
				// kind 0 and id 3, a Vorbis sample fetched with getSprite.
				int reference = this.sampleRefs[note] - 1;
				PcmBuffer buffer;
				if ((reference & 1) == 0) {
					buffer = renderer.getSprite(reference >> 1, budget, 0);
				} else {
					buffer = renderer.getDecodedSprite(reference >> 1, budget, 0);
				}

				// A missing sample does not stop the loop, so each call asks for every key that is
				// still absent.
				if (buffer == null) {
					loaded = false;
				} else {
					this.sampleBuffers[note] = buffer;
				}
			}
		}

		return loaded;
	}

	/**
	 * Called once a song's samples are all loaded: drops the sample references, which only loading
	 * needs. The loaded samples stay; a later load has nothing left to fetch.
	 */
	public void release(short dummy) {
		this.sampleRefs = null;
	}
}
