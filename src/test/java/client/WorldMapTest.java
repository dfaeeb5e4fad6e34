/*
 * Loads two areas into a ColorPalette from an archive held in memory, then checks four things:
 * finding the area that holds a world point, the opening view on the main area, switching areas on
 * selection, and the zoom. For the zoom it checks the script opcodes that set and read it, and its
 * eased approach to a target. Each test gets a new map that is set as ColorPalette.palette before
 * it and cleared after; runOp reaches the map only through that static field.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {

  /** World map archive holding only the "areas" group, whose files arrive as soon as asked for. */
  static class AreasArchive extends Archive2 {
    /**
     * The one group's container, handed out whenever any page is requested.
     */
    final byte[] group;

    AreasArchive(byte[]... areaFiles) {
      super(false, false);
      ByteBuffer table = ByteBuffer.allocate(64);
      // Index table: format 5, names present, one group with an id step of 0.
      table.put((byte) 5).put((byte) 1).putShort((short) 1).putShort((short) 0);
      // The group's name hash, two zero ints, then the number of files.
      table.putInt("areas".hashCode()).putInt(0).putInt(0).putShort((short) areaFiles.length);
      for (int i = 0; i < areaFiles.length; i++) {
        // File ids step by one from 0.
        table.putShort((short) (i == 0 ? 0 : 1));
      }
      for (int i = 0; i < areaFiles.length; i++) {
        table.putInt(i);
      }
      // The table is wrapped in the same container layout as the group.
      applyPageData(container(Arrays.copyOf(table.array(), table.position())), (byte) 0);

      // One chunk: the files one after the other, then each file's size as a delta, then 1.
      ByteBuffer body = ByteBuffer.allocate(1024);
      int previous = 0;
      for (byte[] file : areaFiles) {
        body.put(file);
      }
      for (byte[] file : areaFiles) {
        // Sizes are stored as the change from the previous file's size; files of 30 and 20 bytes
        // give 30 and -10.
        body.putInt(file.length - previous);
        previous = file.length;
      }
      body.put((byte) 1);
      group = container(Arrays.copyOf(body.array(), body.position()));
    }

    static byte[] container(byte[] data) {
      // A zero byte, the data length as an int, then the data.
      return ByteBuffer.allocate(data.length + 5).put((byte) 0).putInt(data.length).put(data).array();
    }

    @Override
    public void requestPage(int page, short dummy) {
      // Every requested page gets the areas group at once, with no waiting.
      pages[page] = group;
    }

    @Override
    public void removePage(int page, int dummy) {
    }
  }

  /**
   * An area file: its name, whether it is the main map, its zoom percent, its origin and its
   * sections, each {world square x, y, map square x, y} on plane 0 only.
   */
  static byte[] area(String name, boolean main, int zoom, WorldPoint origin, int[]... sections) {
    Buffer out = new Buffer(256);
    out.writeString(name, 0);
    out.writeString(name + " map", 0);
    // The origin as a packed world point.
    out.writeInt(origin.packed((byte) 0), 0);
    out.writeInt(0x102030, 0);
    out.writeByte(0, 0);
    out.writeInt(-1, 0);
    out.writeByte(main ? 1 : 0, 0);
    out.writeByte(zoom, 0);
    out.writeByte(sections.length, 0);
    for (int[] section : sections) {
      // A section tag of 3, then a whole-square record laid out as in WorldMapSectionTest.square:
      // bytes 0 and 1, then four shorts.
      out.writeByte(3, 0);
      out.writeByte(0, 0);
      out.writeByte(1, 0);
      for (int value : section) {
        out.writeShort(value, 0);
      }
    }
    // Only the bytes written so far, up to getOffset.
    return Arrays.copyOf(out.data, out.getOffset());
  }

  ColorPalette map;

  /**
   * "surface" (file 0, the main map at 100%) shows world squares (50, 50) and (51, 50) at map
   * squares (10, 20) and (11, 20); "dungeon" (file 1, at 50%) shows world square (40, 150) at
   * map square (2, 3).
   */
  @Before
  public void loadTwoAreas() {
    AreasArchive archive = new AreasArchive(
        area("surface", true, 100, new WorldPoint(0, 3220, 3240), new int[] {50, 50, 10, 20}, new int[] {51, 50, 11, 20}),
        area("dungeon", false, 50, new WorldPoint(0, 2600, 9640), new int[] {40, 150, 2, 3}));
    map = new ColorPalette();
    // Only the world map archive is given; the other inputs are null or empty.
    map.init(archive, null, null, null, new HashMap(), null, 0);
    // Published as the static map that the opcodes in runOp act on.
    ColorPalette.palette = map;
  }

  @After
  public void dropTheMap() {
    ColorPalette.palette = null;
  }

  @Test
  public void theAreaHoldingAPointIsTheOneWhoseSectionCoversIt() {
    // (3220, 3240) lies in world square (50, 50) and (3300, 3240) in (51, 50), both shown by
    // "surface".
    assertEquals("surface", map.findAreaAt(0, 3220, 3240, 0).getName(0));
    assertEquals("surface", map.findAreaAt(0, 3300, 3240, 0).getName(0));
    // 2600 / 64 = 40 and 9640 / 64 = 150: the square that "dungeon" shows.
    assertEquals("dungeon", map.findAreaAt(0, 2600, 9640, 0).getName(0));
    // Plane 1 is outside every section, since all sections are on plane 0.
    assertNull(map.findAreaAt(1, 3220, 3240, 0));
    // 3400 / 64 = 53, a square that no area shows.
    assertNull(map.findAreaAt(0, 3400, 3240, 0));
  }

  @Test
  public void theMapOpensOnTheMainAreaCentredOnItsOrigin() {
    // Area 0 is the main one, so the map opens on it.
    assertEquals(0, map.getActiveAreaId((byte) 0));
    // The origin (3220, 3240) is 20 and 40 tiles into square (50, 50), which is drawn at map
    // square (10, 20): 640 + 20 = 660 and 1280 + 40 = 1320.
    assertEquals(660, map.getCameraXPixels(0));
    assertEquals(1320, map.getCameraYPixels(0));
    assertEquals(new WorldPoint(0, 3220, 3240), map.getCenterCoord(0));
    // The main area's zoom percent.
    assertEquals(100, map.getZoomLevel(0));
  }

  @Test
  public void selectingAPointSwitchesToItsAreaOrOnlyWhenForcedToTheMainOne() {
    map.selectAreaAt(0, 2600, 9640, false, 0);

    assertEquals(1, map.getActiveAreaId((byte) 0));
    // 2600 and 9640 are 40 tiles into squares 40 and 150, which are shown at map squares 2 and 3.
    assertEquals(2 * 64 + 40, map.getCameraXPixels(0));
    assertEquals(3 * 64 + 40, map.getCameraYPixels(0));
    assertEquals(new WorldPoint(0, 2600, 9640), map.getCenterCoord(0));
    assertEquals(50, map.getZoomLevel(0));

    // No area holds (3400, 3240), so without forcing, the active area stays as it is.
    map.selectAreaAt(0, 3400, 3240, false, 0);
    assertEquals(1, map.getActiveAreaId((byte) 0));

    // When forced, the map falls back to the main area at its origin.
    map.selectAreaAt(0, 3400, 3240, true, 0);
    assertEquals(0, map.getActiveAreaId((byte) 0));
    assertEquals(new WorldPoint(0, 3220, 3240), map.getCenterCoord(0));
  }

  /** Runs a world map script opcode with the given int arguments; returns the top of the stack. */
  static int runOp(int opcode, int... args) {
    WorldRenderer.sceneCount = 0;
    for (int i = 0; i < args.length; i++) {
      WorldRenderer.sceneFlags[i] = args[i];
    }
    WorldRenderer.sceneCount = args.length * -1063335513;
    // executeWidgetOp must return 1 for these opcodes.
    assertEquals(1, ScriptWidgetOps.executeWidgetOp(opcode, null, false, 0));
    int depth = WorldRenderer.sceneCount * 280841751;
    // -1 when the stack is empty.
    return depth > 0 ? WorldRenderer.sceneFlags[depth - 1] : -1;
  }

  @Test
  public void eachZoomStepSetsItsScaleAndReadsBackAsTheSameStep() {
    // Zoom steps as percentages, each paired with the scale it sets in pixels per tile: 100% is 4.
    int[] steps = {25, 37, 50, 75, 100, 200};
    float[] pixelsPerTile = {1.0F, 1.5F, 2.0F, 3.0F, 4.0F, 8.0F};
    for (int i = 0; i < steps.length; i++) {
      // Opcode 6604 sets the step and 6603 reads it back.
      runOp(6604, steps[i]);

      assertEquals(pixelsPerTile[i], map.targetZoom, 0.0F);
      assertEquals(steps[i], runOp(6603));
    }
  }

  @Test
  public void theZoomEasesTowardItsTargetAndStopsExactlyOnIt() {
    // Opening at 100% means 4 pixels a tile.
    assertEquals(4.0F, map.zoom, 0.0F);
    map.setTargetZoom(200, 0);
    map.updateZoom((byte) 0);
    // The first update moves a thirtieth of the way: 4 + (8 - 4) / 30.
    assertEquals(4.0F + 4.0F / 30.0F, map.zoom, 1e-6F);

    int calls = 1;
    // Capped at 100 calls, so a zoom that never lands on its target ends the loop instead of
    // hanging.
    while (map.zoom != 8.0F && calls < 100) {
      float before = map.zoom;
      map.updateZoom((byte) 0);
      // Each step rises and never passes the target.
      assertTrue(map.zoom > before && map.zoom <= 8.0F);
      calls++;
    }
    assertEquals(8.0F, map.zoom, 0.0F);

    map.setTargetZoom(25, 0);
    for (int i = 0; i < 100 && map.zoom != 1.0F; i++) {
      float before = map.zoom;
      map.updateZoom((byte) 0);
      assertTrue(map.zoom < before && map.zoom >= 1.0F);
    }
    assertEquals(1.0F, map.zoom, 0.0F);
  }
}
