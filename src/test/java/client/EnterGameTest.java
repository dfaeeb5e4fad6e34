/*
 * Feeds a login answer and the first region packet to the login step from a memory stream. Checks
 * the game state, privilege, local player, region base and path start, and that the stream is
 * fully read and handed to the connection. A second test fills underlay and overlay ids, applies
 * them to a scene and checks tile colours and a tile with neither. The statics are shared between
 * tests, so the After method puts the game state and connection back.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login answer 2 and the first region packet take the client into the game; its ground. */
@RunWith(RobolectricTestRunner.class)
public class EnterGameTest {


  @After
  public void leaveTheGame() {
    Client.gameState = 0;
    Client.connection = new PacketWriter();
  }

  @Test
  public void answerTwoThenTheRegionPacketPlacesThePlayerAndLoadsTheRegion() {
    int[] seeds = {5, 6, 7, 8};
    // The region packet: the player list fill (player 1 at 3232, 1632; the others 18 zero bits),
    // chunk y, chunk x (little-endian), 9 map squares and their keys.
    byte[] fill = new byte[(30 + 18 * 2046 + 7) / 8];
    // Places x 3232 above a 14-bit y of 1632. The loop writes the 30 bits most significant first,
    // from bit 7 of byte 0 down.
    long position = 3232L << 14 | 1632;
    for (int bit = 0; bit < 30; bit++) {
      if ((position >> (29 - bit) & 1) != 0) {
        fill[bit >> 3] |= (byte) (0x80 >>> (bit & 7));
      }
    }
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    body.writeBytes(fill);
    // The casts keep only the low byte of 204 and of 404; 404 >> 8 supplies the high byte of 404.
    body.writeBytes(new byte[] {0, (byte) 204, (byte) 404, (byte) (404 >> 8), 0, 9});
    body.writeBytes(new byte[9 * 16]);
    ByteArrayOutputStream connection = new ByteArrayOutputStream();
    // Answer 2, rights 2, local player 1, then REBUILD_REGION with its keyed opcode and length.
    connection.writeBytes(new byte[] {2, 2, 0, 1});
    // The opcode byte is 3 plus the first offset of a cipher built from the same seeds the sender
    // is given below, so the two sides agree on the opcode.
    connection.write(3 + new IsaacCipher(seeds.clone()).getOffset((byte) 0));
    // The body length as two big-endian bytes.
    connection.writeBytes(new byte[] {(byte) (body.size() >> 8), (byte) body.size()});
    connection.writeBytes(body.toByteArray());

    Client client = new Client();
    Client.aClient = client;
    GameEngine.activeInstance = client;
    CacheArchives.archive = new BitInput(null, null, 5, false, false, false);
    Client.connection = new PacketWriter();
    Arrays.fill(Client.players, null);
    Client.gameState = 20 * -568087973;
    // The same seeds as the cipher above.
    LoginLogoSprite.sender.seeds = seeds;
    MemoryStream stream = new MemoryStream(connection.toByteArray());
    Client.loginStream = stream;
    // Enters at step 3, so method1921 reads the answer from loginStream.
    Client.loginStep = 3;

    client.method1921(0);

    assertEquals(25, Client.gameState * -1452444205);
    assertEquals(2, Client.privilegeLevel * 770908351);
    assertEquals(1, Client.localPlayerIndex * -1534273927);
    assertSame(Client.players[1], Viewport.sharedWidget);
    // Base 3184 is 3232 - 48 and 1584 is 1632 - 48, which matches the local player's first path
    // point (48, 48) inside the region.
    assertEquals(3184, Settings.baseX * 1350367659);
    assertEquals(1584, CollisionMasks.baseY * -650885325);
    assertEquals(48, Viewport.sharedWidget.pathX[0]);
    assertEquals(48, Viewport.sharedWidget.pathY[0]);
    assertSame(stream, Client.connection.stream);
    // Every byte was consumed, so the region packet was handled in the same call as the answer.
    assertEquals(stream.in.length, stream.read);
  }

  @Test
  public void groundTakesTheOverlayFloorElseTheUnderlayFloorAndBareTilesStayEmpty() {
    HslColor grass = new HslColor();
    grass.hue = 80;
    grass.saturation = 160;
    grass.lightness = 100;
    HslColor sand = new HslColor();
    sand.hue = 20;
    sand.saturation = 200;
    sand.lightness = 180;
    HslColor.colors = new HslColor[] {grass, sand};
    SceneTileArrays.initTileArrays(0);
    Randoms.underlayIds[0][10][10] = 1;
    Randoms.underlayIds[0][11][10] = 1;
    // Tile (11, 10) has an underlay and an overlay, (10, 10) only an underlay, and (12, 10)
    // neither.
    ToggleState.overlayIds[0][11][10] = 2;
    Camera scene = new Camera(4, 104, 104, new int[4][105][105]);
    CollisionMap[] maps = {new CollisionMap(104, 104), null, null, null};

    ConfigTable.applyScene(scene, maps);

    assertSame(TileGrid.tileHeights, scene.heights);
    // Underlay 1 gives grass, the entry at index 0; overlay 2 on (11, 10) gives sand, the entry at
    // index 1, in place of its underlay.
    assertEquals(Tile.packHsl(80, 160, 100, 0), scene.tiles[0][10][10].colorA);
    assertEquals(Tile.packHsl(20, 200, 180, 0), scene.tiles[0][11][10].colorA);
    assertEquals(Tile.packHsl(20, 200, 180, 0), scene.tiles[0][11][10].colorD * 1454236085);
    assertEquals(-1, scene.tiles[0][11][10].textureId * -1316915393);
    // A tile with no underlay and no overlay gets no Tile object at all.
    assertNull(scene.tiles[0][12][10]);
  }
}
