/*
 * Decodes two filter halves, each with orders whose frequency and amplitude have a start and an
 * end value plus a start and end gain, then expands them into polynomial coefficients at a point f
 * between those ends. decode must fill the instance first. computeCoefficients writes into the
 * static filterState, filterOutput, scale and scaleFixed, so every instance shares them and each
 * call overwrites the last result; only a call with orderType 0 sets scale.
 */
package client;

public class IirFilter {

	public int[] orderCounts = new int[2];
	public int[][][] frequencies;
	public int[][][] amplitudes;
	public int[] gains;
	public static int scaleFixed;
	public static float scale;
	/**
	 * Eight coefficients per half, two per order, so a half can use at most four orders.
	 */
	public static float[][] filterState = new float[2][8];
	public static int[][] filterOutput = new int[2][8];

	IirFilter() {
		this.frequencies = new int[2][2][4];
		this.amplitudes = new int[2][2][4];
		this.gains = new int[2];
	}

	public void decode(final Buffer frame, final Interpolator interpolator) {
		final int orderCountsMerged = frame.readUnsignedByte(-2075153113);
		// The high nibble is the first half's count and the low nibble the second's: 0x21 gives 2
		// and 1. Counts above 4 overrun the arrays sized in the constructor.
		this.orderCounts[0] = orderCountsMerged >> 4;
		this.orderCounts[1] = (orderCountsMerged & 0xF);

		if (orderCountsMerged != 0) {
			this.gains[0] = frame.readUnsignedShort((byte) 19);
			this.gains[1] = frame.readUnsignedShort((byte) 19);

			final int amplitudesDifferentMask = frame.readUnsignedByte(-1607332237);

			// start frequencies and amplitudes of each order
			for (int orderType = 0; orderType < 2; ++orderType) {
				for (int order = 0; order < this.orderCounts[orderType]; ++order) {
					this.frequencies[orderType][0][order] = frame.readUnsignedShort((byte) 19);
					this.amplitudes[orderType][0][order] = frame.readUnsignedShort((byte) 19);
				}
			}

			// end frequencies and amplitudes; read only where the mask bit is set
			for (int orderType = 0; orderType < 2; ++orderType) {
				for (int order = 0; order < this.orderCounts[orderType]; ++order) {
					// Bit orderType * 4 + order selects each entry, so mask 0x12 reads end values
					// for half 0 order 1 and half 1 order 0.
					if ((1 << (orderType * 4) << order & amplitudesDifferentMask) != 0) {
						// interpolated
						this.frequencies[orderType][1][order] = frame.readUnsignedShort((byte) 19);
						this.amplitudes[orderType][1][order] = frame.readUnsignedShort((byte) 19);
					} else {
						// not interpolated
						this.frequencies[orderType][1][order] = this.frequencies[orderType][0][order];
						this.amplitudes[orderType][1][order] = this.amplitudes[orderType][0][order];
					}
				}
			}

			// Keyframes are read only when some end value or the end gain may differ from its
			// start.
			if (amplitudesDifferentMask != 0 || this.gains[1] != this.gains[0]) {
				interpolator.readKeyframes(frame);
			}

		} else {
			// With no orders nothing else is read and only the gains are reset; frequencies and
			// amplitudes keep their old values.
			this.gains[1] = 0;
			this.gains[0] = 0;
		}
	}

	public int computeCoefficients(final int orderType, final float f) {
		if (orderType == 0) {
			// The interpolated gain sets scale = 0.1^(gain / 20): gain 0 gives scale 1.0 and
			// scaleFixed 65536, and larger gains shrink it.
			final float gain = (this.gains[0] + (this.gains[1] - this.gains[0]) * f) * 0.0030517578F;
			scale = (float) Math.pow(0.1, gain / 20.0f);
			scaleFixed = (int) (scale * 65536.0f);
		}

		if (this.orderCounts[orderType] == 0) {
			return 0;
		}

		final float l = this.getAmplitude(orderType, 0, f);
		// Each order contributes 1 + c·x + l²·x² with c = -2·l·cos(w); order 0 seeds the array and
		// each later order multiplies into it, updating from the top index down so every term
		// still reads the previous values.
		filterState[orderType][0] = -2.0f * l * (float) Math.cos(this.getFrequency(orderType, 0, f));
		filterState[orderType][1] = l * l;

		for (int order = 1; order < this.orderCounts[orderType]; ++order) {
			final float l1 = this.getAmplitude(orderType, order, f);
			final float cosF = -2.0f * l1 * (float) Math.cos(this.getFrequency(orderType, order, f));
			final float l1Squared = l1 * l1;
			filterState[orderType][order * 2 + 1] = l1Squared * filterState[orderType][order * 2 - 1];
			filterState[orderType][order * 2] = cosF * filterState[orderType][order * 2 - 1] + l1Squared * filterState[orderType][order * 2 - 2];

			for (int i = order * 2 - 1; i >= 2; --i) {
				filterState[orderType][i] += cosF * filterState[orderType][i - 1] + l1Squared * filterState[orderType][i - 2];
			}

			filterState[orderType][1] += cosF * filterState[orderType][0] + l1Squared;
			filterState[orderType][0] += cosF;
		}

		if (orderType == 0) {
			// Only half 0 carries the gain.
			for (int p = 0; p < this.orderCounts[0] * 2; ++p) {
				filterState[0][p] *= scale;
			}
		}

		for (int i = 0; i < this.orderCounts[orderType] * 2; ++i) {
			// Stored in 16.16 fixed point, so -0.5 becomes -32768.
			filterOutput[orderType][i] = (int) (filterState[orderType][i] * 65536.0f);
		}

		// Returns the number of coefficients written, or 0 when the half has no orders.
		return this.orderCounts[orderType] * 2;
	}

	public float getFrequency(final int orderType, final int order, final float f) {
		return pitchToFrequency((this.frequencies[orderType][0][order] + (this.frequencies[orderType][1][order] - this.frequencies[orderType][0][order]) * f) * 0.00012207031F);
	}

	public float getAmplitude(final int orderType, final int order, final float f) {
		// Becomes 1 - 10^(-a / 20), so 0 gives 0 and larger values approach 1.
		final float amplitude = (this.amplitudes[orderType][0][order] + (this.amplitudes[orderType][1][order] - this.amplitudes[orderType][0][order]) * f) * 0.0015258789F;
		return 1.0f - (float) Math.pow(10.0, -amplitude / 20.0f);
	}

	public static float pitchToFrequency(final float pitch) {
		// Pitch 0 gives 32.703197 and each unit doubles it; pitch 1 gives 65.406394, and π times
		// that over 11025 is about 0.01864.
		final float frequency = 32.703197f * (float) Math.pow(2.0, pitch);
		return (float) Math.PI * frequency / 11025.0f;
	}

}
