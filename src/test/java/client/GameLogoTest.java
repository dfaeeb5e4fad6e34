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
public class GameLogoTest {

  /** World squares 50..51 x 50 on planes 1 and 2, drawn on the map at squares 10..11 x 20. */
  static GameLogo section() {
    Buffer record = new Buffer(32);
    record.writeByte(1, 0);
    record.writeByte(2, 0);
    for (int value : new int[] {50, 50, 51, 50, 10, 20, 11, 20}) {
      record.writeShort(value, 0);
    }
    GameLogo section = new GameLogo();
    section.decode(new Buffer(Arrays.copyOf(record.data, record.position * 417305937)), 0);
    return section;
  }

  @Test
  public void theSectionCoversWholeSquaresOnItsPlanes() {
    GameLogo section = section();

    assertTrue(section.covers(1, 3200, 3200, 0));
    assertTrue(section.covers(2, 3327, 3263, 0));
    assertFalse(section.covers(0, 3200, 3200, 0));
    assertFalse(section.covers(3, 3200, 3200, 0));
    assertFalse(section.covers(1, 3328, 3200, 0));
    assertFalse(section.covers(1, 3200, 3264, 0));
  }

  @Test
  public void aWorldPointMapsOntoTheMapAndBack() {
    GameLogo section = section();

    assertArrayEquals(new int[] {645, 1343}, section.getColors(1, 3205, 3263, 0));
    assertEquals(new WorldPoint(1, 3205, 3263), section.getPoint(645, 1343, 0));
    assertNull(section.getColors(1, 3000, 3263, 0));
    assertNull(section.getPoint(768, 1343, 0));
  }

  @Test
  public void theAreaRangeWidensToTakeInTheSection() {
    LoginFrameRenderer area = new LoginFrameRenderer();

    section().applyEffect(area, (byte) 0);

    assertEquals(10, area.getMinChunkX((byte) 0));
    assertEquals(11, area.getMaxChunkX(0));
    assertEquals(20, area.getMinChunkY(0));
    assertEquals(20, area.getMaxChunkY(0));
  }
}
