/*
 * Walks a loaded file's tracks as a merge: findNextTrack picks the track due first, and
 * prepareTrack, readStatus, advanceTrack and updateNextTick then read its event and its next delta
 * time and save its place. Every track reads from the shared position field, so only one track may
 * be worked on between prepareTrack and updateNextTick. tempoTick and tempoPosition are shared by
 * all tracks, so tempo events must be read in tick order for getTickAt to be right.
 */
package client;

/**
 * Reads a standard MIDI file track by track. Each track keeps its own read position, running
 * status and tick of its next event; the player (AudioMixer) and the note table builder
 * (MidiSequence) step it event by event in tick order. A position in time is kept as ticks times
 * microseconds per quarter note (a value divided by the division gives microseconds), so tempo
 * changes are folded in as they are read.
 */
public class MidiReader {

	/** Ticks per quarter note, from the file header. */
	public int division;
	/** Tick of each track's next event. */
	public int[] trackTicks;
	/** Read position of each track in data; -1 once the track has ended. */
	public int[] trackPositions;
	public int[] trackStarts;
	public int[] runningStatus;
	public byte[] data;
	/** Read position of the track being worked on, set by prepareTrack. */
	public int position;
	/** Microseconds per quarter note in force since tempoTick. */
	public int tempo;
	public int tempoTick;
	/** Time of tempoTick in ticks times microseconds per quarter. */
	public long tempoPosition;

	public MidiReader() {
	}

	public MidiReader(byte[] data) {
		this.load(data);
	}

	/**
	 * Parses the header chunk and finds the start of every track chunk. Chunks other than tracks
	 * are skipped. Each track then stands before its first delta time, which the caller reads
	 * (prepareTrack, advanceTrack, updateNextTick). Tempo starts at 500000 (120 beats per minute), as the MIDI standard sets it.
	 */
	public void load(byte[] data) {
		this.data = data;
		// The track count and division sit at header bytes 10 to 13. This skips the chunk id, the
		// header length and the format word.
		this.position = 10;
		int trackCount = this.readUShort();
		this.division = this.readUShort();
		// The first chunk after the header starts 8 bytes past the header's start plus its stated
		// length.
		this.position = 8 + this.readIntAt(4);
		this.trackStarts = new int[trackCount];

		for (int track = 0; track < trackCount && this.position + 8 <= data.length; ) {
			int type = this.readIntAt(this.position);
			int length = this.readIntAt(this.position + 4);
			this.position += 8;
			// Only the track chunk id is recorded; any other chunk is stepped over by its length.
			if (type == 0x4d54726b) {
				this.trackStarts[track++] = this.position;
			}

			this.position += length;
		}

		this.trackTicks = new int[trackCount];
		this.trackPositions = new int[trackCount];
		this.runningStatus = new int[trackCount];
		// Each track starts at its chunk's first byte, before its first delta time.
		System.arraycopy(this.trackStarts, 0, this.trackPositions, 0, trackCount);
		this.tempo = 500000;
		this.tempoTick = 0;
		this.tempoPosition = 0L;
	}

	/** Drops the file; the reader is inactive until the next load. */
	public void reset() {
		this.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTicks = null;
		this.runningStatus = null;
	}

	public boolean isActive() {
		return this.data != null;
	}

	public int trackCount() {
		return this.trackPositions.length;
	}

	/** Continues reading where the track stopped. */
	public void prepareTrack(int track) {
		this.position = this.trackPositions[track];
	}

	/** Saves the read position as the track's own, after the track's events were read. */
	public void updateNextTick(int track) {
		this.trackPositions[track] = this.position;
	}

	/** Reads the delta time before the track's next event and adds it to the track's tick. */
	public void advanceTrack(int track) {
		// The delta is read at the shared position, so prepareTrack must have set it for this
		// track.
		this.trackTicks[track] += this.readVarInt();
	}

	/** The unfinished track whose next event comes first; the lowest index wins a tie. */
	public int findNextTrack() {
		int best = 0;
		int bestTick = Integer.MAX_VALUE;

		for (int track = 0; track < this.trackPositions.length; ++track) {
			// Ended tracks (position -1) are passed over. If every track has ended, 0 is returned,
			// so callers check allTracksEnded.
			if (this.trackPositions[track] >= 0 && this.trackTicks[track] < bestTick) {
				best = track;
				bestTick = this.trackTicks[track];
			}
		}

		return best;
	}

	/**
	 * Reads the track's next event. A channel event is packed as status | data1 << 8 | data2 << 16
	 * (running status supplies a left-out status byte). The end-of-track meta event gives 1; a tempo
	 * event is applied at the track's tick, and it and every other meta or system exclusive event
	 * give 0.
	 */
	public int readStatus(int track) {
		int status = this.data[this.position] & 255;
		// A data byte where a status is expected reuses the track's last status. The position is
		// not moved, so the byte is then read as the first data byte.
		if (status < 128) {
			status = this.runningStatus[track];
		} else {
			++this.position;
		}

		if (status == 0xff) {
			int type = this.data[this.position++] & 255;
			int length = this.readVarInt();
			if (type == 0x2f) {
				this.position += length;
				return 1;
			}

			if (type == 0x51 && length >= 3) {
				int tick = this.trackTicks[track];
				// Folds the time spent at the old tempo into tempoPosition before switching. With
				// tempo 500000 from tick 0, a change at tick 96 adds 48000000, which with division
				// 96 is 500000 microseconds.
				this.tempoPosition += (long) (tick - this.tempoTick) * (long) this.tempo;
				this.tempoTick = tick;
				// The new tempo is three big-endian bytes of microseconds per quarter note.
				this.tempo = (this.data[this.position] & 255) << 16 | (this.data[this.position + 1] & 255) << 8 | this.data[this.position + 2] & 255;
			}

			this.position += length;
			return 0;
		}

		if (status == 0xf0 || status == 0xf7) {
			int length = this.readVarInt();
			this.position += length;
			return 0;
		}

		// Only channel statuses reach this line, so meta and system exclusive events never change
		// running status.
		this.runningStatus[track] = status;
		int command = status & 240;
		// Data bytes keep 7 bits, so a stray high bit cannot spill into the next field.
		int event = status | (this.data[this.position++] & 127) << 8;
		// Program change (0xC0) and channel pressure (0xD0) carry one data byte; all other channel
		// events carry two.
		if (command != 192 && command != 208) {
			event |= (this.data[this.position++] & 127) << 16;
		}

		// For example, 0x90 with 60 and 100 gives 0x90 | 60 << 8 | 100 << 16 = 0x643C90.
		return event;
	}

	/** Marks the track being read as ended; updateNextTick then stores the mark. */
	public void markTrackEnd() {
		this.position = -1;
	}

	public boolean allTracksEnded() {
		for (int track = 0; track < this.trackPositions.length; ++track) {
			if (this.trackPositions[track] >= 0) {
				return false;
			}
		}

		return true;
	}

	/** Time of a tick at or after the last tempo change, in ticks times microseconds per quarter. */
	public long getTickAt(int tick) {
		// With tempoPosition 48000000 at tick 96 and tempo 250000, tick 192 gives 48000000 + 96 *
		// 250000 = 72000000.
		return this.tempoPosition + (long) (tick - this.tempoTick) * (long) this.tempo;
	}

	/**
	 * Starts every track again from its first event while time runs on from position, the time at
	 * which the sequence ended, so a loop continues without a jump.
	 */
	public void rewindTo(long position) {
		this.rewind();
		this.tempoPosition = position;
		// Ticks start again from 0, so the tempo change point moves to tick 0 at the given time.
		// The tempo itself carries on unchanged.
		this.tempoTick = 0;
	}

	/** Puts every track at its first event, first delta time read. */
	public void rewind() {
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.trackTicks[track] = 0;
			this.runningStatus[track] = 0;
			this.position = this.trackStarts[track];
			// Reads each track's first delta time, so trackTicks holds the tick of its first
			// event, the state readStatus expects.
			this.advanceTrack(track);
			this.trackPositions[track] = this.position;
		}
	}

	/**
	 * Seven bits per byte, high bit set on every byte but the last. The bytes are signed, so b < 0
	 * means more follow. For example, 0x81 0x00 reads as 128.
	 */
	public int readVarInt() {
		int value = 0;
		int b;
		do {
			b = this.data[this.position++];
			value = value << 7 | b & 127;
		} while (b < 0);

		return value;
	}

	public int readUShort() {
		// Big-endian, as all numbers in the file are.
		int value = (this.data[this.position] & 255) << 8 | this.data[this.position + 1] & 255;
		this.position += 2;
		return value;
	}

	public int readIntAt(int offset) {
		return (this.data[offset] & 255) << 24 | (this.data[offset + 1] & 255) << 16 | (this.data[offset + 2] & 255) << 8 | this.data[offset + 3] & 255;
	}
}
