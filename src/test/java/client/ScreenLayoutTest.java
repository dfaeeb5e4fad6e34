package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutTest {

  /** A section of the whole world square (50, 50) on plane 0 (one plane), drawn on the map at square (10, 20). */
  static ScreenLayout section() {
    Buffer record = new Buffer(16);
    record.writeByte(0, 0);
    record.writeByte(1, 0);
    record.writeShort(50, 0);
    record.writeShort(50, 0);
    record.writeShort(10, 0);
    record.writeShort(20, 0);
    ScreenLayout section = new ScreenLayout();
    section.decode(new Buffer(Arrays.copyOf(record.data, record.position * 417305937)), 0);
    return section;
  }

  @Test
  public void theSectionCoversItsWholeSquareOnItsPlaneOnly() {
    ScreenLayout section = section();

    assertTrue(section.covers(0, 3200, 3200, 0));
    assertTrue(section.covers(0, 3263, 3263, 0));
    assertFalse(section.covers(0, 3264, 3232, 0));
    assertFalse(section.covers(0, 3199, 3232, 0));
    assertFalse(section.covers(1, 3216, 3232, 0));
  }

  @Test
  public void aWorldPointMapsOntoTheMapAndBack() {
    ScreenLayout section = section();

    // (3220, 3240) is 20 and 40 tiles into the square, which starts on the map at (640, 1280).
    assertArrayEquals(new int[] {660, 1320}, section.getColors(0, 3220, 3240, 0));
    assertEquals(new WorldPoint(0, 3220, 3240), section.getPoint(660, 1320, 0));
    assertNull(section.getColors(0, 3000, 3240, 0));
    assertNull(section.getPoint(704, 1320, 0));
  }

  @Test
  public void theAreaRangeWidensToTakeInTheSection() {
    LoginFrameRenderer area = new LoginFrameRenderer();

    section().applyEffect(area, (byte) 0);

    assertEquals(10, area.getMinChunkX((byte) 0));
    assertEquals(10, area.getMaxChunkX(0));
    assertEquals(20, area.getMinChunkY(0));
    assertEquals(20, area.getMaxChunkY(0));
  }
}
