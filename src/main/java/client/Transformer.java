/*
 * A converter is built once per pair of rates and then reused. The constructor computes every
 * weight set in advance. resample walks the output with an integer base and phase, so positions
 * never drift. scaleRate and scalePosition apply the same ratio, so callers can keep lengths and
 * positions in step with the converted samples.
 */
package client;

/**
 * Converts signed 8-bit samples from one sample rate to another (the sound effects are made at
 * 22050 Hz and played at the output's rate). The two rates are reduced by their common divisor to
 * inputStep and outputStep; output sample j then sits at input position j * inputStep /
 * outputStep, and is taken from the input samples around it through a windowed sinc filter with
 * one set of weights for each of the outputStep fractional positions. Equal rates leave the
 * samples as they are.
 */
public class Transformer {

	/** Input samples used on each side of an output sample. */
	static final int TAPS = 14;

	/**
	 * The reduced rates; both stay 0 when the rates are equal and filter stays null.
	 */
	int inputStep;
	int outputStep;
	/** [fractional position][tap] weights, in 1/65536; null for equal rates. */
	int[][] filter;

	public Transformer(int inputRate, int outputRate) {
		if (inputRate != outputRate) {
			// Example: 22050 to 44100 gives divisor 22050, inputStep 1 and outputStep 2, so there
			// are two weight sets, at fractions 0 and 0.5.
			int divisor = gcd(inputRate, outputRate);
			this.inputStep = inputRate / divisor;
			this.outputStep = outputRate / divisor;
			// Going down in rate, the cutoff falls with the output's Nyquist frequency so that
			// nothing above it folds back.
			double cutoff = this.outputStep < this.inputStep ? (double) this.outputStep / (double) this.inputStep : 1.0D;
			this.filter = new int[this.outputStep][TAPS * 2];

			for (int phase = 0; phase < this.outputStep; ++phase) {
				double fraction = (double) phase / (double) this.outputStep;
				double[] weights = new double[TAPS * 2];
				double total = 0.0D;

				for (int tap = 0; tap < TAPS * 2; ++tap) {
					// Distance from the output position to this tap's sample. Tap TAPS - 1 is the
					// sample at base, so the taps cover base - 13 to base + 14.
					double distance = (double) (tap - TAPS + 1) - fraction;
					// Raised-cosine window: 1 at distance 0, falling to 0 at a distance of TAPS.
					double window = Math.abs(distance) < (double) TAPS ? 0.5D + 0.5D * Math.cos(Math.PI * distance / (double) TAPS) : 0.0D;
					double x = Math.PI * cutoff * distance;
					// sin(x)/x tends to 1 as x nears 0; this guard avoids 0/0 at a whole-sample
					// position.
					double sinc = Math.abs(x) < 1.0E-9D ? 1.0D : Math.sin(x) / x;
					weights[tap] = sinc * window;
					total += weights[tap];
				}

				// Each set is scaled to sum to 1, so a constant signal keeps its level.
				for (int tap = 0; tap < TAPS * 2; ++tap) {
					// Weights are divided by their total before rounding, so each set sums to
					// close to 65536.
					this.filter[phase][tap] = (int) Math.round(weights[tap] / total * 65536.0D);
				}
			}
		}
	}

	/**
	 * Euclid's algorithm. For two positive rates the result is positive, so the divisions above
	 * are exact.
	 */
	static int gcd(int a, int b) {
		while (b != 0) {
			int rest = a % b;
			a = b;
			b = rest;
		}

		return a;
	}

	/**
	 * Returns the samples at the output rate: length * outputStep / inputStep of them, each rounded
	 * and held to -128..127. Samples outside the input count as 0.
	 */
	public byte[] resample(byte[] samples, int dummy) {
		if (this.filter == null) {
			// Equal rates return the same array, not a copy.
			return samples;
		}

		// Long arithmetic keeps length times outputStep from overflowing int. For example, 1000
		// samples with steps 1 and 2 give 2000.
		int length = (int) ((long) samples.length * (long) this.outputStep / (long) this.inputStep);
		byte[] result = new byte[length];
		int base = 0;
		int phase = 0;

		for (int j = 0; j < length; ++j) {
			int[] weights = this.filter[phase];
			// The window is centred on base; taps that fall outside the input add nothing.
			int first = base - TAPS + 1;
			int sum = 0;

			for (int tap = 0; tap < TAPS * 2; ++tap) {
				int index = first + tap;
				if (index >= 0 && index < samples.length) {
					sum += samples[index] * weights[tap];
				}
			}

			// Adding 32768 before the shift rounds the sum, which is in 1/65536, to the nearest
			// whole sample.
			int value = sum + 32768 >> 16;
			if (value < -128) {
				value = -128;
			} else if (value > 127) {
				value = 127;
			}

			result[j] = (byte) value;
			// Advances by inputStep/outputStep of an input sample as an exact fraction. With steps
			// 1 and 2, base goes 0, 0, 1, 1, 2 while phase alternates between 0 and 1.
			phase += this.inputStep;
			base += phase / this.outputStep;
			phase %= this.outputStep;
		}

		return result;
	}

	/** A sample rate after conversion: the input rate gives the output rate. */
	public int scaleRate(int rate, int dummy) {
		if (this.filter != null) {
			// Uses the same long ratio as resample's length, so a converted rate matches the
			// converted data.
			rate = (int) ((long) rate * (long) this.outputStep / (long) this.inputStep);
		}

		return rate;
	}

	/** A sample position after conversion, rounded down. */
	public int scalePosition(int position, byte dummy) {
		if (this.filter != null) {
			position = (int) ((long) position * (long) this.outputStep / (long) this.inputStep);
		}

		return position;
	}
}
