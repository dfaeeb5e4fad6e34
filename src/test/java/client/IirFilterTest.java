/*
 * Checks computeCoefficients against values worked out from the filter's own amplitude and
 * frequency getters. Two pole pairs must multiply out to a fourth-order polynomial. A one-pair
 * side must be scaled by the gain interpolated between its two ends. No pairs must give zero
 * coefficients and a unit scale. Results are read from the static filterState, filterOutput and
 * scale fields, which hold floats alongside 16.16 fixed-point copies.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IirFilterTest {

  /** The filter's own second-order factor of one pole pair: -2 l cos(w) and l squared. */
  private static float[] factor(IirFilter filter, int order, float f) {
    float l = filter.getAmplitude(1, order, f);
    float w = filter.getFrequency(1, order, f);
    return new float[] {-2.0f * l * (float) Math.cos(w), l * l};
  }

  @Test
  public void twoPolePairsMultiplyIntoOneFourthOrderPolynomial() {
    IirFilter filter = new IirFilter();
    // Side 1 gets two pole pairs with equal start and end values, so the interpolation point makes
    // no difference.
    filter.orderCounts[1] = 2;
    filter.frequencies[1][0][0] = filter.frequencies[1][1][0] = 30000;
    filter.amplitudes[1][0][0] = filter.amplitudes[1][1][0] = 20000;
    filter.frequencies[1][0][1] = filter.frequencies[1][1][1] = 50000;
    filter.amplitudes[1][0][1] = filter.amplitudes[1][1][1] = 40000;

    // Two second-order pairs give 4 coefficients.
    assertEquals(4, filter.computeCoefficients(1, 0.0f));

    float[] p = factor(filter, 0, 0.0f);
    float[] q = factor(filter, 1, 0.0f);
    // (1 + p0 z^-1 + p1 z^-2)(1 + q0 z^-1 + q1 z^-2), without the leading 1.
    float[] expected = {p[0] + q[0], p[1] + q[1] + p[0] * q[0], p[0] * q[1] + q[0] * p[1], p[1] * q[1]};
    for (int i = 0; i < 4; ++i) {
      assertEquals(expected[i], IirFilter.filterState[1][i], 1e-5f);
      // Each coefficient is also stored times 65536, truncated toward zero by the int cast.
      assertEquals((int) (expected[i] * 65536.0f), IirFilter.filterOutput[1][i]);
    }
  }

  @Test
  public void feedForwardSideIsScaledByTheInterpolatedGain() {
    IirFilter filter = new IirFilter();
    filter.orderCounts[0] = 1;
    filter.frequencies[0][0][0] = filter.frequencies[0][1][0] = 30000;
    filter.amplitudes[0][0][0] = filter.amplitudes[0][1][0] = 20000;
    // Gain in units of 1/327.68 dB: 0 dB at the start, 12 dB at the end, so 6 dB half-way.
    filter.gains[0] = 0;
    filter.gains[1] = 3932;

    filter.computeCoefficients(0, 0.5f);

    // Gains 0 and 3932 interpolate to 1966 at 0.5; 0.0030517578 is 1/327.68, which turns gain
    // units into dB, and 10 to the power of minus dB over 20 gives the amplitude factor.
    float scale = (float) Math.pow(0.1, 1966 * 0.0030517578f / 20.0f);
    // Close to 0.5, since 6 dB of attenuation roughly halves the amplitude.
    assertEquals(0.5f, IirFilter.scale, 0.002f);
    assertEquals(scale, IirFilter.scale, 1e-6f);
    assertEquals((int) (scale * 65536.0f), IirFilter.scaleFixed);
    float l = filter.getAmplitude(0, 0, 0.5f);
    float w = filter.getFrequency(0, 0, 0.5f);
    assertEquals(-2.0f * l * (float) Math.cos(w) * scale, IirFilter.filterState[0][0], 1e-5f);
    assertEquals(l * l * scale, IirFilter.filterState[0][1], 1e-5f);
  }

  @Test
  public void noPolePairsGiveNoCoefficients() {
    IirFilter filter = new IirFilter();
    filter.gains[0] = filter.gains[1] = 0;

    assertEquals(0, filter.computeCoefficients(0, 0.0f));
    // 65536 is 1.0 in 16.16 fixed point, so zero gain leaves the scale at one.
    assertEquals(65536, IirFilter.scaleFixed);
  }
}
