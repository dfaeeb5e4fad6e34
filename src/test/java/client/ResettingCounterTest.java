/*
 * Checks that takePendingCount returns the pending count and clears it, so a second call gives 0.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResettingCounterTest {

  @Test
  public void takingTheCountReturnsItOnceAndStartsAgainFromZero() {
    ResettingCounter counter = new ResettingCounter();
    // pendingCount is stored times the inverse of the -240720283 that takePendingCount reads with.
    counter.pendingCount = 3 * (int) modInverse(-240720283);

    assertEquals(3, counter.takePendingCount((byte) 0));
    assertEquals(0, counter.takePendingCount((byte) 0));
  }

  private static long modInverse(int k) {
    // Treats k as unsigned and inverts it modulo 2^32; the caller's int cast then truncates the
    // product with 3 to 32 bits.
    return java.math.BigInteger.valueOf(k & 0xffffffffL).modInverse(java.math.BigInteger.ONE.shiftLeft(32)).longValue();
  }
}
