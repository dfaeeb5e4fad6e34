/*
 * Keeps the mean of the most recent samples.length values using a ring buffer plus a running sum,
 * so adding a sample and reading the average each take constant time.
 */
package unnamed;

public class RollingAverage {
   /**
    * Slot the next sample will overwrite; once the buffer is full, this is the oldest sample.
    */
   int head = 0;
   long sum = 0L;
   int count = 0;
   final long[] samples;

   public RollingAverage(int size) {
      this.samples = new long[size];
   }

   /**
    * Until the buffer is full, count grows; after that the oldest sample at head is subtracted
    * before it is overwritten. Example with size 3: adding 1, 2, 3, 4 leaves sum 9 over count 3. A
    * size of 0 makes every add throw ArrayIndexOutOfBoundsException. accumulate, push and observe
    * do the same.
    */
   public void add(long sample) {
      if (this.count < this.samples.length) {
         ++this.count;
      } else {
         this.sum -= this.samples[this.head];
      }

      this.sum += sample;
      this.samples[this.head] = sample;
      this.head = (this.head + 1) % this.samples.length;
   }

   public void accumulate(long sample) {
      if (this.count < this.samples.length) {
         ++this.count;
      } else {
         this.sum -= this.samples[this.head];
      }

      this.sum += sample;
      this.samples[this.head] = sample;
      this.head = (this.head + 1) % this.samples.length;
   }

   public void push(long sample) {
      if (this.count < this.samples.length) {
         ++this.count;
      } else {
         this.sum -= this.samples[this.head];
      }

      this.sum += sample;
      this.samples[this.head] = sample;
      this.head = (this.head + 1) % this.samples.length;
   }

   public void observe(long sample) {
      if (this.count < this.samples.length) {
         ++this.count;
      } else {
         this.sum -= this.samples[this.head];
      }

      this.sum += sample;
      this.samples[this.head] = sample;
      this.head = (this.head + 1) % this.samples.length;
   }

   /**
    * Long division truncates toward zero: sum 7 over count 2 gives 3, and -7 gives -3; an empty
    * window gives 0. mean and getAverage do the same.
    */
   public long average() {
      return this.count == 0 ? 0L : this.sum / (long)this.count;
   }

   public long mean() {
      return this.count == 0 ? 0L : this.sum / (long)this.count;
   }

   public long getAverage() {
      return this.count == 0 ? 0L : this.sum / (long)this.count;
   }

   /**
    * Old values stay in samples, but with count at 0 add fills slots again before it starts
    * subtracting, so those values are never read. clear, zero and resetAll do the same.
    */
   public void reset() {
      this.head = 0;
      this.count = 0;
      this.sum = 0L;
   }

   public void clear() {
      this.head = 0;
      this.count = 0;
      this.sum = 0L;
   }

   public void zero() {
      this.head = 0;
      this.count = 0;
      this.sum = 0L;
   }

   public void resetAll() {
      this.head = 0;
      this.count = 0;
      this.sum = 0L;
   }
}
