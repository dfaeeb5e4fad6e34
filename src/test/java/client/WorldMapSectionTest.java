/*
 * Builds one section of each kind from a byte record, then checks which world tiles it covers, how
 * it maps world points to map coordinates and back, and how it widens an area's square range. The
 * record helper writes bytes and shorts in a given order, so each record lays out its fields in
 * the order that kind's decode reads them. The numbers follow from 64 tiles to a square and 8 to a
 * chunk: world square 50 starts at tile 3200, and map square 10 at 640.
 */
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

/**
 * The three kinds of world map section (several squares, chunks of a square, one whole square):
 * each kind has its own coverage test and map-to-world mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMapSectionTest {

  /**
   * Values are taken from bytes and shorts in turn: order holds 1 for a byte and any other value
   * for a short.
   */
  private static Buffer record(int[] bytes, int[] shorts, int[] order) {
    Buffer record = new Buffer(32);
    int b = 0;
    int s = 0;
    for (int kind : order) {
      if (kind == 1) {
        record.writeByte(bytes[b++], 0);
      } else {
        record.writeShort(shorts[s++], 0);
      }
    }
    return new Buffer(Arrays.copyOf(record.data, record.position * 417305937));
  }

  /** World squares 50..51 x 50 on planes 1 and 2, drawn on the map at squares 10..11 x 20. */
  static GameLogo squares() {
    GameLogo section = new GameLogo();
    section.decode(record(new int[] {1, 2}, new int[] {50, 50, 51, 50, 10, 20, 11, 20},
        new int[] {1, 1, 2, 2, 2, 2, 2, 2, 2, 2}), 0);
    return section;
  }

  /**
   * Chunks 2..3 x 4..5 of world square (50, 50) on plane 0 (one plane), drawn on the map at
   * chunks 0..1 x 6..7 of square (10, 20).
   */
  static AreaDefinition chunks() {
    AreaDefinition section = new AreaDefinition();
    section.decode(record(new int[] {0, 1, 2, 3, 4, 5, 0, 1, 6, 7}, new int[] {50, 50, 10, 20},
        new int[] {1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1}), 0);
    return section;
  }

  /** The whole world square (50, 50) on plane 0 (one plane), drawn on the map at square (10, 20). */
  static ScreenLayout square() {
    ScreenLayout section = new ScreenLayout();
    section.decode(record(new int[] {0, 1}, new int[] {50, 50, 10, 20}, new int[] {1, 1, 2, 2, 2, 2}), 0);
    return section;
  }

  @Test
  public void eachKindCoversItsTilesOnItsPlanesOnly() {
    GameLogo squares = squares();
    // Square 50 spans tiles 3200..3263, so squares 50..51 x 50 cover x 3200..3327 and y
    // 3200..3263.
    assertTrue(squares.covers(1, 3200, 3200, 0));
    assertTrue(squares.covers(2, 3327, 3263, 0));
    assertFalse(squares.covers(0, 3200, 3200, 0));
    assertFalse(squares.covers(3, 3200, 3200, 0));
    assertFalse(squares.covers(1, 3328, 3200, 0));
    assertFalse(squares.covers(1, 3200, 3264, 0));

    AreaDefinition chunks = chunks();
    // Chunk 2 of square 50 starts at 3200 + 2 * 8 = 3216 and chunk 4 at 3232; two chunks each way
    // run to 3231 and 3247.
    assertTrue(chunks.covers(0, 3216, 3232, 0));
    assertTrue(chunks.covers(0, 3231, 3247, 0));
    assertFalse(chunks.covers(0, 3215, 3232, 0));
    assertFalse(chunks.covers(0, 3232, 3232, 0));
    assertFalse(chunks.covers(0, 3216, 3248, 0));
    assertFalse(chunks.covers(1, 3216, 3232, 0));

    ScreenLayout square = square();
    assertTrue(square.covers(0, 3200, 3200, 0));
    assertTrue(square.covers(0, 3263, 3263, 0));
    // Tile 3264 is the first tile of square 51, and 3199 the last of square 49.
    assertFalse(square.covers(0, 3264, 3232, 0));
    assertFalse(square.covers(0, 3199, 3232, 0));
    assertFalse(square.covers(1, 3216, 3232, 0));
  }

  @Test
  public void eachKindMapsAWorldPointOntoTheMapAndBack() {
    GameLogo squares = squares();
    // 3205 is 5 tiles into square 50, drawn on map square 10 at 640, giving 645; y is 63 tiles in,
    // onto map square 20 at 1280, giving 1343.
    assertArrayEquals(new int[] {645, 1343}, squares.getColors(1, 3205, 3263, 0));
    assertEquals(new WorldPoint(1, 3205, 3263), squares.getPoint(645, 1343, 0));
    assertNull(squares.getColors(1, 3000, 3263, 0));
    // 768 = 12 * 64 lies in map square 12, beyond the section's 10..11.
    assertNull(squares.getPoint(768, 1343, 0));

    // (3220, 3240) is 4 and 8 tiles into the chunks, which start on the map at (640, 1328).
    AreaDefinition chunks = chunks();
    assertArrayEquals(new int[] {644, 1336}, chunks.getColors(0, 3220, 3240, 0));
    assertEquals(new WorldPoint(0, 3220, 3240), chunks.getPoint(644, 1336, 0));
    assertNull(chunks.getColors(0, 3000, 3240, 0));
    // In x the chunks span 640..655 on the map, so 700 is outside them.
    assertNull(chunks.getPoint(700, 1336, 0));
    // 655 is the last map x of the two chunks and 656 the first past them; 1343 is the last map y
    // of chunks 6..7.
    assertTrue(chunks.containsPoint(655, 1343, 0));
    assertFalse(chunks.containsPoint(656, 1343, 0));

    // (3220, 3240) is 20 and 40 tiles into the square, which starts on the map at (640, 1280).
    ScreenLayout square = square();
    assertArrayEquals(new int[] {660, 1320}, square.getColors(0, 3220, 3240, 0));
    assertEquals(new WorldPoint(0, 3220, 3240), square.getPoint(660, 1320, 0));
    assertNull(square.getColors(0, 3000, 3240, 0));
    // 704 = 11 * 64 is the first map x of the next square.
    assertNull(square.getPoint(704, 1320, 0));
  }

  @Test
  public void theAreaRangeWidensToTakeInEachKind() {
    LoginFrameRenderer area = new LoginFrameRenderer();

    // The range is in map squares: the squares section spans 10..11 x 20, while the chunk section
    // and the whole square each fall in the single square (10, 20).
    squares().applyEffect(area, (byte) 0);
    assertEquals(10, area.getMinChunkX((byte) 0));
    assertEquals(11, area.getMaxChunkX(0));
    assertEquals(20, area.getMinChunkY(0));
    assertEquals(20, area.getMaxChunkY(0));

    area = new LoginFrameRenderer();
    chunks().applyEffect(area, (byte) 0);
    assertEquals(10, area.getMinChunkX((byte) 0));
    assertEquals(10, area.getMaxChunkX(0));
    assertEquals(20, area.getMinChunkY(0));
    assertEquals(20, area.getMaxChunkY(0));

    area = new LoginFrameRenderer();
    square().applyEffect(area, (byte) 0);
    assertEquals(10, area.getMinChunkX((byte) 0));
    assertEquals(10, area.getMaxChunkX(0));
    assertEquals(20, area.getMinChunkY(0));
    assertEquals(20, area.getMaxChunkY(0));
  }
}
