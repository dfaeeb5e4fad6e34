/*
 * Checks that SampleAverage averages only the newest samples within its window, in integer
 * division, and that reset clears them.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleAverageTest {

  @Test
  public void averagesOnlyTheLastWindowOfSamples() {
    SampleAverage average = new SampleAverage(3);
    average.addSample(1);
    average.addSample(2);
    // Two samples in a window of three give (1 + 2) / 2 = 1, truncated.
    assertEquals(1L, average.getAverage());

    average.addSample(3);
    average.addSample(10);

    // Once 1 falls out, the window holds 2, 3 and 10: 15 / 3 = 5.
    assertEquals(5L, average.getAverage());
  }

  @Test
  public void resetForgetsEverySampleBeforeTheNext() {
    SampleAverage average = new SampleAverage(2);
    average.addSample(100);
    average.addSample(100);
    average.reset();

    assertEquals(0L, average.getAverage());
    average.addSample(4);
    average.addSample(6);
    average.addSample(8);

    // Only 6 and 8 remain in a window of two: 14 / 2 = 7.
    assertEquals(7L, average.getAverage());
  }
}
