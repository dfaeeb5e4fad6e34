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
public class AreaDefinitionTest {

  /**
   * A section of chunks 2..3 x 4..5 of world square (50, 50) on plane 0 (one plane), drawn on the
   * map at chunks 0..1 x 6..7 of square (10, 20).
   */
  static AreaDefinition section() {
    Buffer record = new Buffer(32);
    record.writeByte(0, 0);
    record.writeByte(1, 0);
    record.writeShort(50, 0);
    record.writeByte(2, 0);
    record.writeByte(3, 0);
    record.writeShort(50, 0);
    record.writeByte(4, 0);
    record.writeByte(5, 0);
    record.writeShort(10, 0);
    record.writeByte(0, 0);
    record.writeByte(1, 0);
    record.writeShort(20, 0);
    record.writeByte(6, 0);
    record.writeByte(7, 0);
    AreaDefinition section = new AreaDefinition();
    section.decode(new Buffer(Arrays.copyOf(record.data, record.position * 417305937)), 0);
    return section;
  }

  @Test
  public void theSectionCoversItsChunksOnItsPlaneOnly() {
    AreaDefinition section = section();

    assertTrue(section.covers(0, 3216, 3232, 0));
    assertTrue(section.covers(0, 3231, 3247, 0));
    assertFalse(section.covers(0, 3215, 3232, 0));
    assertFalse(section.covers(0, 3232, 3232, 0));
    assertFalse(section.covers(0, 3216, 3248, 0));
    assertFalse(section.covers(1, 3216, 3232, 0));
  }

  @Test
  public void aWorldPointMapsOntoTheMapAndBack() {
    AreaDefinition section = section();

    // (3220, 3240) is 4 and 8 tiles into the section, which starts on the map at (640, 1328).
    assertArrayEquals(new int[] {644, 1336}, section.getColors(0, 3220, 3240, 0));
    assertEquals(new WorldPoint(0, 3220, 3240), section.getPoint(644, 1336, 0));
    assertNull(section.getColors(0, 3000, 3240, 0));
    assertNull(section.getPoint(700, 1336, 0));
    assertTrue(section.containsPoint(655, 1343, 0));
    assertFalse(section.containsPoint(656, 1343, 0));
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
