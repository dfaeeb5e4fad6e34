/*
 * Plays a keyframed curve one tick at a time. readHeader or readKeyframes loads points as pairs of
 * unsigned 16-bit time and value, reset rewinds playback, and nextValue interpolates linearly
 * between points in fixed point with 15 fractional bits.
 */
package client;

public class Interpolator {

	public int currentValue;
	public int startDelay;
	public int step;
	public int endDelay;
	public int segmentIndex;
	public int elapsed;
	public int segmentEnd;
	public int version;
	public int pointCount;
	public int[] timeKeys;
	public int[] valueKeys;

	Interpolator() {
		this.pointCount = 2;
		this.timeKeys = new int[2];
		this.valueKeys = new int[2];
		this.timeKeys[0] = 0;
		this.timeKeys[1] = 65535;
		this.valueKeys[0] = 0;
		this.valueKeys[1] = 65535;
	}

	public void readKeyframes(Buffer var1) {
		this.pointCount = var1.readUnsignedByte(-2067276873);
		this.timeKeys = new int[this.pointCount];
		this.valueKeys = new int[this.pointCount];

		for (int var2 = 0; var2 < this.pointCount; ++var2) {
			this.timeKeys[var2] = var1.readUnsignedShort((byte) 19);
			this.valueKeys[var2] = var1.readUnsignedShort((byte) 19);
		}

	}

	/**
	 * var1 is the total tick count; key time t ends at t/65536 of it. With default keys and var1
	 * 100, the first call sets segmentEnd 99 and step 21691423 and returns 0; the second returns
	 * 661. The pre-step value is returned, so past the last key each call re-snaps to the last
	 * value.
	 */
	public int nextValue(int var1) {
		if (this.elapsed >= this.segmentEnd) {
			this.currentValue = this.valueKeys[this.segmentIndex++] << 15;
			if (this.segmentIndex >= this.pointCount) {
				this.segmentIndex = this.pointCount - 1;
			}

			this.segmentEnd = (int) ((double) this.timeKeys[this.segmentIndex] / 65536.0D * (double) var1);
			if (this.segmentEnd > this.elapsed) {
				this.step = ((this.valueKeys[this.segmentIndex] << 15) - this.currentValue) / (this.segmentEnd - this.elapsed);
			}
		}

		this.currentValue += this.step;
		++this.elapsed;
		return this.currentValue - this.step >> 15;
	}

	public void readHeader(Buffer var1) {
		this.version = var1.readUnsignedByte(-2046527378);
		this.startDelay = var1.readInt(1599397175);
		this.endDelay = var1.readInt(338948708);
		this.readKeyframes(var1);
	}

	public void reset() {
		this.segmentEnd = 0;
		this.segmentIndex = 0;
		this.step = 0;
		this.currentValue = 0;
		this.elapsed = 0;
	}
}
