/*
 * Holds a piecewise-linear envelope: a list of points, each a position and a 16-bit level, read
 * from a ByteReader, then replayed one sample per call. A header reader stores a delay byte and
 * two rates, then loads the points; the reset methods clear the replay cursor. The nextSample
 * methods walk the points, ramping linearly toward each one in fixed point. Loading and replaying
 * share the segment arrays, so reloading points mid-replay changes the curve under the cursor.
 */
package unnamed;

public class ReadListener {

	/**
	 * Stores the level shifted left by 15 so per-sample steps keep fractional precision; 65535 <<
	 * 15 = 2147450880 still fits in an int.
	 */
	int currentLevel;
	int attackRate;
	int levelStep;
	int releaseRate;
	/**
	 * Index of the point whose level is the current target.
	 */
	int segmentIndex;
	/**
	 * Counts samples since the last reset, not per segment, so segmentLength is compared as an
	 * absolute end position.
	 */
	int elapsedSamples;
	int segmentLength;
	int startDelay;
	/**
	 * Defaults to a two-point ramp from level 0 at position 0 up to 65535 at position 65535.
	 */
	int segmentCount = 2;
	int[] segmentSpans = new int[segmentCount];
	int[] segmentLevels = new int[segmentCount];

	ReadListener() {
		this.segmentSpans[0] = 0;
		this.segmentSpans[1] = 65535;
		this.segmentLevels[0] = 0;
		this.segmentLevels[1] = 65535;
	}

	/**
	 * The volume, pan, pitch and filter headers share one layout: an unsigned byte delay, two ints
	 * for the rates, then the point list.
	 */
	final void readVolumeHeader(ByteReader stream) {
		this.startDelay = stream.readUnsignedByte(-2046527378);
		this.attackRate = stream.readInt(1599397175);
		this.releaseRate = stream.readInt(338948708);
		this.readPoints(stream);
	}

	final void readPanHeader(ByteReader stream) {
		this.startDelay = stream.readUnsignedByte(-1683943491);
		this.attackRate = stream.readInt(1646444113);
		this.releaseRate = stream.readInt(-383969882);
		this.readPoints(stream);
	}

	final void readPitchHeader(ByteReader stream) {
		this.startDelay = stream.readUnsignedByte(-1970330301);
		this.attackRate = stream.readInt(1618043696);
		this.releaseRate = stream.readInt(175964700);
		this.readPoints(stream);
	}

	final void readFilterHeader(ByteReader stream) {
		this.startDelay = stream.readUnsignedByte(-2021873213);
		this.attackRate = stream.readInt(-123722920);
		this.releaseRate = stream.readInt(2059150818);
		this.readPoints(stream);
	}

	final void readLoopPoints(ByteReader stream) {
		// Point list layout: an unsigned byte count, then that many interleaved unsigned-short
		// pairs of position and level; the other point readers use the same layout.
		this.segmentCount = stream.readUnsignedByte(-1824348284);
		this.segmentSpans = new int[this.segmentCount];
		this.segmentLevels = new int[this.segmentCount];
		for (int i = 0; i < this.segmentCount; ++i) {
			this.segmentSpans[i] = stream.readUnsignedShort((byte) 19);
			this.segmentLevels[i] = stream.readUnsignedShort((byte) 19);
		}
	}

	final void readPoints(ByteReader stream) {
		this.segmentCount = stream.readUnsignedByte(-2067276873);
		this.segmentSpans = new int[this.segmentCount];
		this.segmentLevels = new int[this.segmentCount];
		for (int i = 0; i < this.segmentCount; ++i) {
			this.segmentSpans[i] = stream.readUnsignedShort((byte) 19);
			this.segmentLevels[i] = stream.readUnsignedShort((byte) 19);
		}
	}

	final void readSustainPoints(ByteReader stream) {
		this.segmentCount = stream.readUnsignedByte(-1998259363);
		this.segmentSpans = new int[this.segmentCount];
		this.segmentLevels = new int[this.segmentCount];
		for (int i = 0; i < this.segmentCount; ++i) {
			this.segmentSpans[i] = stream.readUnsignedShort((byte) 19);
			this.segmentLevels[i] = stream.readUnsignedShort((byte) 19);
		}
	}

	final void readReleasePoints(ByteReader stream) {
		this.segmentCount = stream.readUnsignedByte(-2051870750);
		this.segmentSpans = new int[this.segmentCount];
		this.segmentLevels = new int[this.segmentCount];
		for (int i = 0; i < this.segmentCount; ++i) {
			this.segmentSpans[i] = stream.readUnsignedShort((byte) 19);
			this.segmentLevels[i] = stream.readUnsignedShort((byte) 19);
		}
	}

	/**
	 * Each of the five reset methods rewinds the cursor the same way, so the next sample restarts
	 * at the first point. The loaded points, delay and rates are kept.
	 */
	final void resetPlayback() {
		this.segmentLength = 0;
		this.segmentIndex = 0;
		this.levelStep = 0;
		this.currentLevel = 0;
		this.elapsedSamples = 0;
	}

	final void resetCursor() {
		this.segmentLength = 0;
		this.segmentIndex = 0;
		this.levelStep = 0;
		this.currentLevel = 0;
		this.elapsedSamples = 0;
	}

	final void resetTimers() {
		this.segmentLength = 0;
		this.segmentIndex = 0;
		this.levelStep = 0;
		this.currentLevel = 0;
		this.elapsedSamples = 0;
	}

	final void resetOutput() {
		this.segmentLength = 0;
		this.segmentIndex = 0;
		this.levelStep = 0;
		this.currentLevel = 0;
		this.elapsedSamples = 0;
	}

	final void resetEnvelope() {
		this.segmentLength = 0;
		this.segmentIndex = 0;
		this.levelStep = 0;
		this.currentLevel = 0;
		this.elapsedSamples = 0;
	}

	/**
	 * Argument i is the total sample length the positions are scaled to. Example with the default
	 * points and i = 1000: the first call jumps to level 0, ends the segment at sample 999 and
	 * sets step 2147450880 / 999 = 2149600. It returns 0, the next call returns 2149600 >> 15 =
	 * 65, and so on toward 65535.
	 */
	final int nextSampleLinear(int i) {
		if (this.elapsedSamples >= this.segmentLength) {
			this.currentLevel = this.segmentLevels[this.segmentIndex++] << 15;
			if (this.segmentIndex >= this.segmentCount) {
				// Past the last point the index stays on it, so further segments hold the final
				// level.
				this.segmentIndex = this.segmentCount - 1;
			}
			// Positions are fractions of i in 1/65536 units; 65535 with i = 1000 gives 999.98,
			// truncated to 999.
			this.segmentLength = (int) ((double) this.segmentSpans[this.segmentIndex] / 65536.0 * (double) i);
			// Skipped when the segment end is not ahead, which avoids dividing by zero; the step
			// then keeps its earlier value.
			if (this.segmentLength > this.elapsedSamples) {
				this.levelStep = ((this.segmentLevels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentLength - this.elapsedSamples);
			}
		}
		this.currentLevel += this.levelStep;
		++this.elapsedSamples;
		// Returns the level as it was before this call's step, shifted back to the 16-bit range.
		return this.currentLevel - this.levelStep >> 15;
	}

	final int nextSampleSmooth(int i) {
		if (this.elapsedSamples >= this.segmentLength) {
			this.currentLevel = this.segmentLevels[this.segmentIndex++] << 15;
			if (this.segmentIndex >= this.segmentCount) {
				this.segmentIndex = this.segmentCount - 1;
			}
			this.segmentLength = (int) ((double) this.segmentSpans[this.segmentIndex] / 65536.0 * (double) i);
			if (this.segmentLength > this.elapsedSamples) {
				this.levelStep = ((this.segmentLevels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentLength - this.elapsedSamples);
			}
		}
		this.currentLevel += this.levelStep;
		++this.elapsedSamples;
		return this.currentLevel - this.levelStep >> 15;
	}

	final int nextSampleCubic(int i) {
		if (this.elapsedSamples >= this.segmentLength) {
			this.currentLevel = this.segmentLevels[this.segmentIndex++] << 15;
			if (this.segmentIndex >= this.segmentCount) {
				this.segmentIndex = this.segmentCount - 1;
			}
			this.segmentLength = (int) ((double) this.segmentSpans[this.segmentIndex] / 65536.0 * (double) i);
			if (this.segmentLength > this.elapsedSamples) {
				this.levelStep = ((this.segmentLevels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentLength - this.elapsedSamples);
			}
		}
		this.currentLevel += this.levelStep;
		++this.elapsedSamples;
		return this.currentLevel - this.levelStep >> 15;
	}
}
