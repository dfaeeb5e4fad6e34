/*
 * Running mean over the last samples.length values in a ring buffer: once full, each new value
 * overwrites the oldest slot and subtracts it from sum. With 3 slots, adding 4, 5, 6 and 9 leaves
 * sum 20 and average 6.
 */
package client;

public class SampleAverage {
  public int index;
  public long sum;
  public int count;
  public long[] samples;

  public SampleAverage(int bufferSize) {
    this.index = 0;
    this.sum = 0L;
    this.count = 0;
    this.samples = new long[bufferSize];
  }

  public long getAverage() {
    return this.count == 0 ? 0L : this.sum / (long) this.count;
  }

  public void addSample(long value) {
    if (this.count < this.samples.length) {
      ++this.count;
    } else {
      this.sum -= this.samples[this.index];
    }

    this.sum += value;
    this.samples[this.index] = value;
    this.index = (this.index + 1) % this.samples.length;
  }

  /**
   * Stale slots need no clearing, since each is rewritten before it is subtracted again.
   */
  public void reset() {
    this.index = 0;
    this.count = 0;
    this.sum = 0L;
  }
}
