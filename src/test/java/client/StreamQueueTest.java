/*
 * Checks how StreamQueue mixes its SoundSources. Constant adds a fixed value to each sample in the
 * range it is given and sums the lengths it is asked to skip. A queue render adds each enabled
 * source into the caller's range only, while a disabled source skips the same length instead.
 * getFirstChild and getNextSibling visit each added source once, and a removed source is no longer
 * mixed.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamQueueTest {

  /** Adds a constant to every sample it renders and counts what it is told to skip. */
  static class Constant extends SoundSource {
    final int value;
    int skipped;

    Constant(int value) {
      this.value = value;
    }

    @Override
    protected SoundSource getFirstChild() {
      return null;
    }

    @Override
    protected SoundSource getNextSibling() {
      return null;
    }

    @Override
    protected void render(int[] samples, int offset, int length) {
      // Adds rather than overwrites, so two sources sum: 3 + 40 = 43.
      for (int i = offset; i < offset + length; ++i) {
        samples[i] += this.value;
      }
    }

    @Override
    protected int getChannelCount() {
      return 1;
    }

    @Override
    protected void skip(int length) {
      this.skipped += length;
    }
  }

  @Test
  public void aQueueMixesItsSourcesIntoTheRequestedRange() {
    StreamQueue queue = new StreamQueue();
    queue.addSource(new Constant(3));
    queue.addSource(new Constant(40));
    int[] samples = new int[6];

    queue.render(samples, 1, 4);

    // Offset 1 and length 4 cover indices 1 to 4; indices 0 and 5 stay 0.
    assertArrayEquals(new int[] {0, 43, 43, 43, 43, 0}, samples);
  }

  @Test
  public void aDisabledSourceSkipsInsteadOfWriting() {
    StreamQueue queue = new StreamQueue();
    Constant quiet = new Constant(5);
    quiet.enabled = false;
    queue.addSource(quiet);
    int[] samples = new int[4];

    queue.render(samples, 0, 4);
    queue.skip(10);

    assertArrayEquals(new int[4], samples);
    // 4 from the render plus 10 from skip(10).
    assertEquals(14, quiet.skipped);
  }

  @Test
  public void eachSourceIsListedOnceAndARemovedOneIsNoLongerMixed() {
    StreamQueue queue = new StreamQueue();
    Constant first = new Constant(1);
    Constant second = new Constant(2);
    queue.addSource(first);
    queue.addSource(second);

    java.util.Set<SoundSource> listed = new java.util.HashSet<>();
    // getNextSibling continues the walk begun by getFirstChild, so the two calls must come in that
    // order.
    for (SoundSource child = queue.getFirstChild(); child != null; child = queue.getNextSibling()) {
      assertTrue(listed.add(child));
    }
    assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(first, second)), listed);

    queue.removeSource(first);
    int[] samples = new int[2];
    queue.render(samples, 0, 2);
    // Only the second source, value 2, is mixed.
    assertArrayEquals(new int[] {2, 2}, samples);
  }
}
