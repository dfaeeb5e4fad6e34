/*
 * Builds the world map from three archives held in memory: one area of one square with ground
 * tiles, a two-coloured ground image and two icons. The tests draw it into a pixel canvas and
 * drive it through updateMap, processHover and the in-game input tick. Setup replaces several
 * static fields (the platform, sprite archive, widgets, members flag and input controller), and
 * dropTheMap puts them back or clears them after each test, so no test sees another's state. open
 * builds the map and runs three selection ticks before anything is drawn.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The world map as the game shows it: loaded from its three archives, drawn into a widget
 * centred on the player, panned by a drag, and tapped to send MAP_CLICK.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMapViewTest {

  /** An archive whose groups arrive as soon as asked for; groups and files named or not. */
  static class MemoryArchive extends Archive2 {
    /**
     * Each group's container by group id, read by requestPage; a test can remove or replace one to
     * make a file arrive late.
     */
    final TreeMap<Integer, byte[]> containers = new TreeMap<>();

    /** Each group: {Integer id, String name or null, then per file String name, byte[] data}. */
    MemoryArchive(Object[]... groups) {
      super(false, false);
      // Groups count as named only if the first group has a name; otherwise no name hashes are
      // written.
      boolean named = groups[0][1] != null;
      ByteBuffer table = ByteBuffer.allocate(1024);
      table.put((byte) 5).put((byte) (named ? 1 : 0)).putShort((short) groups.length);
      int last = 0;
      for (Object[] group : groups) {
        // Group ids are stored as steps from the previous id, so 0, 1, 2 are written as 0, 1, 1.
        table.putShort((short) ((Integer) group[0] - last));
        last = (Integer) group[0];
      }
      for (Object[] group : groups) {
        if (named) {
          table.putInt(((String) group[1]).hashCode());
        }
      }
      for (Object[] group : groups) {
        table.putInt(0);
      }
      for (Object[] group : groups) {
        table.putInt(0);
      }
      for (Object[] group : groups) {
        // Files per group: the name and data pairs after the first two entries.
        table.putShort((short) ((group.length - 2) / 2));
      }
      for (Object[] group : groups) {
        for (int f = 2; f < group.length; f += 2) {
          // File ids step by one from 0.
          table.putShort((short) (f == 2 ? 0 : 1));
        }
      }
      for (Object[] group : groups) {
        // File name hashes are written only when the archive is named.
        for (int f = 2; f < group.length && named; f += 2) {
          table.putInt(((String) group[f]).hashCode());
        }
      }
      applyPageData(container(Arrays.copyOf(table.array(), table.position())), (byte) 0);

      for (Object[] group : groups) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int f = 3; f < group.length; f += 2) {
          body.writeBytes((byte[]) group[f]);
        }
        // A group of one file is stored bare; with more files, the sizes follow as deltas and then
        // a trailing 1, as in WorldMapTest.
        if (group.length > 4) {
          int previous = 0;
          for (int f = 3; f < group.length; f += 2) {
            int size = ((byte[]) group[f]).length;
            body.writeBytes(ByteBuffer.allocate(4).putInt(size - previous).array());
            previous = size;
          }
          body.write(1);
        }
        containers.put((Integer) group[0], container(body.toByteArray()));
      }
    }

    static byte[] container(byte[] data) {
      return ByteBuffer.allocate(data.length + 5).put((byte) 0).putInt(data.length).put(data).array();
    }

    @Override
    public void requestPage(int page, short dummy) {
      // A group missing from containers yields null, so its file looks as if it has not yet
      // arrived.
      pages[page] = containers.get(page);
    }

    @Override
    public void removePage(int page, int dummy) {
    }
  }

  /** Decodes images as the Android platform does. */
  static class ImagePlatform extends LoginScreenTest.QuietPlatform {
    @Override
    public SpriteFrame createSprite(byte[] data, byte signHint) {
      // The PNG bytes are decoded with BitmapFactory under Robolectric.
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
      bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      return new SpriteFrame(pixels, bitmap.getWidth(), bitmap.getHeight());
    }
  }

  static final int WEST = 0x3C7A35;
  static final int EAST = 0xC8A040;
  static final int ICON = 0xFF00FF;
  static final int WIDTH = 400;
  static final int HEIGHT = 300;

  static byte[] png(BufferedImage image) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  static byte[] bytes(Buffer out) {
    return Arrays.copyOf(out.data, out.getOffset());
  }

  ColorPalette map;
  SpriteRasterizer canvas;

  /**
   * One map, "surface", of one square: world square (50, 50) on map square (50, 50), tiles with
   * ground, the west half of its ground image green and the east half sand; two element 0 icons
   * (sprite 7, option "Inspect"), the second one for members only. The player stands on
   * (3210, 3220), which the map selects as the tick does.
   */
  @Before
  public void openTheMapOnThePlayer() throws Exception {
    AnimationFrameSet.frameCache = new ImagePlatform();
    // Area as in WorldMapTest: one section putting world square (50, 50) on map square (50, 50),
    // with origin (3232, 3232).
    byte[] area = WorldMapTest.area("surface", true, 100, new WorldPoint(0, 3232, 3232), new int[] {50, 50, 50, 50});
    Buffer squares = new Buffer(128);
    // The map group's file repeats the area record, then the fields that the loader reads after
    // it.
    squares.writeBytes(area, 0, area.length, (byte) 0);
    squares.writeShort(1, 0);
    squares.writeByte(0, 0);
    squares.writeByte(0, 0);
    squares.writeByte(1, 0);
    for (int value : new int[] {50, 50, 50, 50}) {
      squares.writeShort(value, 0);
    }
    squares.writeMedium(0, 0);
    squares.writeMedium(0, 0);
    squares.writeShort(0, 0);
    Buffer land = new Buffer(32);
    // Two icons, each an element id, a packed world point and a byte; the second icon carries 1 in
    // that byte and is the members-only one.
    land.writeShort(2, 0);
    land.writeShort(0, 0);
    // (3215, 3220) is 5 tiles east of the player: 20 pixels at 4 a tile.
    land.writeInt(new WorldPoint(0, 3215, 3220).packed((byte) 0), 0);
    land.writeByte(0, 0);
    land.writeShort(0, 0);
    // (3210, 3210) is 10 tiles from the player in y, which puts it 40 pixels below the centre.
    land.writeInt(new WorldPoint(0, 3210, 3210).packed((byte) 0), 0);
    land.writeByte(1, 0);
    MemoryArchive worldMap = new MemoryArchive(
        new Object[] {0, "areas", "", area},
        new Object[] {1, "map", "surface", bytes(squares)},
        new Object[] {2, "land", "surface", bytes(land)},
        new Object[] {3, "surface", "labels", new byte[] {0}},
        new Object[] {4, "overview", "surface", new byte[0]});

    // Three leading bytes, then three bytes per tile for 64 * 64 tiles; the loop starts at 3 so
    // the leading bytes keep their values.
    byte[] tiles = new byte[3 + 64 * 64 * 3];
    tiles[1] = 50;
    tiles[2] = 50;
    for (int i = 3; i < tiles.length; i += 3) {
      tiles[i] = 1;
      tiles[i + 2] = 1;
    }
    BufferedImage ground = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 64; x++) {
      for (int y = 0; y < 64; y++) {
        // Columns 0..31 are green and 32..63 sand: one image pixel per tile of the 64-tile square.
        ground.setRGB(x, y, x < 32 ? WEST : EAST);
      }
    }
    BufferedImage icon = new BufferedImage(7, 7, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 7; x++) {
      for (int y = 0; y < 7; y++) {
        icon.setRGB(x, y, ICON);
      }
    }
    // Sprite 7 is a 7 by 7 solid magenta square.
    InterfaceData.spriteArchive = new MemoryArchive(new Object[] {7, null, null, png(icon)});
    // Map element 0 as opcode and value pairs ended by 0: 1 with sprite 7, 10 with the option
    // "Inspect", 15 with the text "Well".
    Buffer element = new Buffer(32);
    element.writeByte(1, 0);
    element.writeInt(7, 0);
    element.writeByte(10, 0);
    element.writeString("Inspect", 0);
    element.writeByte(15, 0);
    element.writeString("Well", 0);
    element.writeByte(0, 0);
    InterfaceData.widgets = new InterfaceData[] {new InterfaceData(0)};
    InterfaceData.widgets[0].decode(new Buffer(bytes(element)), 0);
    InterfaceData.count = -497150095;
    Client.isMembersWorld = false;
    // archives[0] is the world map, [1] the tiles and [2] the ground image, in the order init
    // takes them.
    archives = new Archive2[] {worldMap, new MemoryArchive(new Object[] {0, null, null, tiles}),
        new MemoryArchive(new Object[] {0, null, null, png(ground)})};
    open();
    canvas = new SpriteRasterizer(new int[WIDTH * HEIGHT], WIDTH, HEIGHT);
    // The current controller is kept so dropTheMap can put it back; each test works with a new
    // one.
    input = InterfaceState.defaultFont;
    InterfaceState.defaultFont = new InputController();
  }

  InputController input;

  Archive2[] archives;

  /** Builds the map as loading stage 140 does and lets three game ticks select and load it. */
  void open() {
    map = new ColorPalette();
    map.init(archives[0], archives[1], archives[2], null, new HashMap(), null, 0);
    ColorPalette.palette = map;
    for (int tick = 0; tick < 3; tick++) {
      map.selectAreaAt(0, 3210, 3220, false, 0);
      map.resetMapState((short) 0);
    }
  }

  @After
  public void dropTheMap() {
    ColorPalette.palette = null;
    // Cleared so that later tests do not see this test's widgets, sprites, connection or overlay.
    InterfaceData.widgets = new InterfaceData[0];
    InterfaceData.count = 0;
    InterfaceData.spriteArchive = null;
    Client.connection = null;
    Client.isMembersWorld = false;
    OverlayHolder.overlay = null;
    InterfaceState.defaultFont = input;
  }

  void draw() {
    // Drawn twice, with frame times 0 and 200; the tests read the canvas after the second draw.
    for (int frame = 0; frame < 2; frame++) {
      map.drawMap(0, 0, WIDTH, HEIGHT, frame * 200, canvas, 0);
    }
  }

  int pixel(int x, int y) {
    // The top byte is masked off so pixels compare with the 24-bit color constants.
    return canvas.pixels[y * WIDTH + x] & 0xFFFFFF;
  }

  @Test
  public void theMapShowsThePlayersGroundAndIconAndADoubleTapSendsTheTileUnderIt() {
    draw();

    // Centred on the player's tile (10, 20 in the square) at 4 pixels a tile: the centre is on
    // the green west half, 25 tiles east is the sand, the icon 5 tiles east of the player.
    assertEquals(new WorldPoint(0, 3210, 3220), map.getCenterCoord(0));
    assertEquals(WEST, pixel(WIDTH / 2, HEIGHT / 2));
    assertEquals(EAST, pixel(WIDTH / 2 + 100, HEIGHT / 2));
    assertEquals(ICON, pixel(WIDTH / 2 + 20, HEIGHT / 2));

    Client.connection = new PacketWriter();
    Client.connection.cipher = new IsaacCipher(new int[4]);
    // 8 pixels right of and 12 above the centre: 2 tiles east and 3 north of the player.
    map.updateMap(WIDTH / 2 + 8, HEIGHT / 2 - 12, false, true, 0);
    // The first tap only starts the double tap, so nothing is sent yet.
    assertNull(Client.connection.packetList.peekFirst());
    map.updateMap(WIDTH / 2 + 8, HEIGHT / 2 - 12, false, true, 0);

    OutgoingPacket packet = (OutgoingPacket) Client.connection.packetList.peekFirst();
    assertNotNull(packet);
    // Byte 0 of the packet holds the opcode, and bytes 1 to 4 the packed world point.
    Buffer body = new Buffer(Arrays.copyOfRange(packet.buffer.data, 1, 5));
    // 8 / 4 = 2 tiles east and 12 / 4 = 3 tiles north: (3210 + 2, 3220 + 3).
    assertEquals(new WorldPoint(0, 3212, 3223), new WorldPoint(body.readInt(0)));
  }

  @Test
  public void theOverviewShowsOnceItsFileArrivesAfterTheMap() throws Exception {
    MemoryArchive worldMap = (MemoryArchive) archives[0];
    // The overview file is removed, as if it had not yet arrived, so the centre stays black.
    worldMap.containers.remove(4);
    map.drawHighlights(0, 0, WIDTH, HEIGHT, canvas, (byte) 0);
    assertEquals(0, pixel(WIDTH / 2, HEIGHT / 2));

    BufferedImage overview = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    overview.setRGB(0, 0, EAST);
    // Arriving now, a 1 by 1 sand image fills the centre on the next draw.
    worldMap.containers.put(4, MemoryArchive.container(png(overview)));
    map.drawHighlights(0, 0, WIDTH, HEIGHT, canvas, (byte) 0);
    assertEquals(EAST, pixel(WIDTH / 2, HEIGHT / 2));
  }

  @Test
  public void aDragMovesTheMapWithTheFingerByTheDragOverTheZoom() {
    draw();
    InputController touch = InterfaceState.defaultFont;
    touch.state = TextHitArea.TYPE_4;
    touch.startX[0] = 200;
    touch.startY[0] = 150;
    touch.currentX[0] = 240;
    touch.currentY[0] = 170;

    // The map moves 40 pixels right and 20 down at 4 pixels a tile: the centre is now 10 tiles
    // west of the player and 5 north.
    map.updateMap(240, 170, true, false, 0);
    assertEquals(new WorldPoint(0, 3200, 3225), map.getCenterCoord(0));

    // Later frames of the same drag go from where it began, not from the last frame.
    touch.currentX[0] = 180;
    map.updateMap(180, 170, true, false, 0);
    // 180 - 200 = -20 pixels from the drag's start: 5 tiles east of the player, at 3215.
    assertEquals(new WorldPoint(0, 3215, 3225), map.getCenterCoord(0));

    // Once the finger is up the next drag starts from where the camera is.
    touch.state = TextHitArea.TYPE_11;
    map.updateMap(180, 170, false, false, 0);
    touch.state = TextHitArea.TYPE_4;
    touch.currentX[0] = 204;
    map.updateMap(204, 170, true, false, 0);
    // The finger is 4 pixels right of and 20 below its start (200, 150), applied from the camera
    // at (3215, 3225): 1 tile west and 5 north.
    assertEquals(new WorldPoint(0, 3214, 3230), map.getCenterCoord(0));
  }

  /**
   * Through the tick's input: a finger down on the map widget over the game view pans the map
   * from its first move; outside the map the same move turns the camera.
   */
  @Test
  public void aFingerMovedOnTheMapPansItFromTheFirstMoveAndOnTheGameViewTurnsTheCamera() {
    draw();
    new InGameInputTest().inGame();
    // The second widget covers x 100..499 and y 50..349, so (300, 200) falls on the map and (50,
    // 400) outside it.
    Widget[] root = InGameInputTest.group(1,
        InGameInputTest.widget(0, 1337, 0, 0, 0, 0, -1, null, null, null, null),
        InGameInputTest.widget(0, 1400, 100, 50, WIDTH, HEIGHT, -1, null, null, null, null));
    SceneRenderer.updateScrollableWidgets(root, -1, 765, 503, false, 0);
    PathFinder.dataSource = new Camera(4, 104, 104, new int[4][105][105]);
    InputController touch = InterfaceState.defaultFont;

    // 8 pixels left at 4 pixels a tile: the map follows, its centre 2 tiles east of the player.
    InGameInputTest.tick(root, () -> touch.onDrag(0, 1, 300, 200, 0L));
    InGameInputTest.tick(root, () -> touch.onMove(0, 292, 200, 0L));
    assertEquals(TextHitArea.TYPE_4, touch.state);
    assertEquals(new WorldPoint(0, 3212, 3220), map.getCenterCoord(0));
    InGameInputTest.tick(root, () -> touch.onRelease(0, 1, 292, 200, 0L));

    InGameInputTest.tick(root, () -> touch.onDrag(0, 1, 50, 400, 0L));
    InGameInputTest.tick(root, () -> touch.onMove(0, 42, 400, 0L));
    // Off the map the controller goes to TYPE_13, not the map's TYPE_4.
    assertEquals(TextHitArea.TYPE_13, touch.state);
  }

  @Test
  public void aSecondTapFarFromTheFirstOrLateSendsNothing() {
    draw();
    Client.connection = new PacketWriter();
    Client.connection.cipher = new IsaacCipher(new int[4]);
    map.updateMap(200, 150, false, true, 0);
    long pressed = map.clickTime * 5928301169909774333L;

    // Moves of 26 pixels in x or in y from the first tap, or a tap 501 ms after it, send nothing.
    map.processHover(226, 150, true, pressed + 100);
    map.processHover(200, 124, true, pressed + 100);
    map.processHover(225, 125, true, pressed + 501);
    assertNull(Client.connection.packetList.peekFirst());

    // 25 pixels each way at 500 ms still counts as the second tap.
    map.processHover(225, 125, true, pressed + 500);
    assertNotNull(Client.connection.packetList.peekFirst());
  }

  @Test
  public void anIconForMembersShowsOnlyOnAMembersWorld() {
    // The second icon stands 10 tiles south of the player: 40 pixels below the centre.
    draw();
    // On a world that is not a members world the members icon is left out, so the ground shows.
    assertEquals(WEST, pixel(WIDTH / 2, HEIGHT / 2 + 40));

    Client.isMembersWorld = true;
    // The map is rebuilt with the members flag set.
    open();
    draw();
    assertEquals(ICON, pixel(WIDTH / 2, HEIGHT / 2 + 40));
  }

  @Test
  public void theIconUnderThePointerPutsItsOptionInTheMenuAndNothingElseDoes() {
    // The map loads before the icon's sprite arrives, as it does over the network.
    Archive2 sprites = InterfaceData.spriteArchive;
    // With no sprite archive and no frame on the element, the icon has nothing to draw at first.
    InterfaceData.spriteArchive = null;
    InterfaceData.widgets[0].spriteFrame = null;
    open();
    draw();
    // With the sprite archive back, the next draw can fetch the sprite.
    InterfaceData.spriteArchive = sprites;
    draw();
    // A menu overlay with a blank 259-byte font, used to collect the entries.
    OverlayHolder.overlay = new ViewportRenderer(new Font(new byte[259]), new SpriteFrame[0], false, null);

    // 30 pixels left of the centre is open ground, so no entry is added.
    map.drawIconHighlights(0, 0, WIDTH, HEIGHT, WIDTH / 2 - 30, HEIGHT / 2, 0);
    assertEquals(0, OverlayHolder.overlay.entryCount * 300868625);

    // Just inside the 7-pixel icon drawn 20 pixels right of the centre.
    map.drawIconHighlights(0, 0, WIDTH, HEIGHT, WIDTH / 2 + 21, HEIGHT / 2 - 1, 0);
    assertEquals(1, OverlayHolder.overlay.entryCount * 300868625);
    ComponentTemplate entry = OverlayHolder.overlay.entries[0];
    assertEquals("Inspect", entry.name);
    assertEquals("Well", entry.description);
    assertEquals(1008, entry.width * -707267225);
    assertEquals(0, entry.height * -967543543);
  }
}
