/*
 * Decodes tiny one-channel animations and samples them through their load jobs. A channel must
 * hold its first and last key values outside its keys, interpolate linearly between them, and read
 * zero when it has no keys.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MayaAnimationTest {

  @Test
  public void channelIsHeldOutsideItsKeysAndLinearBetween() {
    // 5 frames, 1 channel, 2 keys: frame 1 = 1.0, frame 3 = 3.0 (s32 in 1/65536)
    byte[] data = {0, 5, 0, 1, 0, 2, 0, 1, 0, 1, 0, 0, 0, 3, 0, 3, 0, 0};
    MayaAnimation animation = new MayaAnimation();
    animation.decode(new Buffer(data), 1);
    MayaAnimationClass4[] jobs = animation.createLoadJobs();
    new MayaAnimationClass7(animation, 0, jobs.length, jobs).call();

    assertEquals(5, animation.samples[0].count);
    // Frame 2 lies halfway between the keys at frames 1 and 3, so it reads (1 + 3) / 2 = 2. Frames
    // 0 and 4 take the nearest key.
    assertArrayEquals(new float[] {1f, 1f, 2f, 3f, 3f}, animation.samples[0].values, 0.0001f);
  }

  @Test
  public void channelWithoutKeysStaysZero() {
    byte[] data = {0, 3, 0, 1, 0, 0};
    MayaAnimation animation = new MayaAnimation();
    animation.decode(new Buffer(data), 1);
    // With one channel, calling only the first job is enough to fill channel 0's samples.
    animation.createLoadJobs()[0].call();

    assertArrayEquals(new float[] {0f, 0f, 0f}, animation.samples[0].values, 0f);
  }
}
