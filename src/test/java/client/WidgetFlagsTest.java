/*
 * Checks that WidgetFlags.hasDefault gives true exactly when bit 31 of the flags is set, whatever
 * the other bits hold.
 */
package client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetFlagsTest {

  @Test
  public void useOptionFollowsTheSignBitOnly() {
    assertTrue(WidgetFlags.hasDefault(0x80000000, 0));
    assertTrue(WidgetFlags.hasDefault(-1, 0));
    // 0x70000000 sets the three bits below the sign bit and still gives false.
    assertFalse(WidgetFlags.hasDefault(0x70000000, 0));
    assertFalse(WidgetFlags.hasDefault(0, 0));
  }
}
