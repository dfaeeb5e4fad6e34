/*
 * Checks how a logged-in session ends: the server's logout packet, a dropped connection and a
 * failed reconnect, a handler fault reported to an error URL, and the commands clientdrop,
 * harderror and renderself. inGame() puts the static Client in game state 30 and gives one
 * MemoryStream to both Client.connection and a second PacketWriter, incoming; both are keyed from
 * SEED. arrive() writes keyed server packets into that stream, and each method1928(incoming, 0)
 * call handles one of them. state() reads the game state, where 10 is the title after logout and
 * 40 is what a drop leaves while still logged in. leaveTheFlags restores the static flags other
 * tests depend on.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a session ends: logout packet, lost connection and reconnect, error report; the commands. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

  /**
   * Both ends are seeded from this, so server.getOffset produces the same key words the reading
   * buffers use.
   */
  private static final int[] SEED = {5, 6, 7, 8};
  private Client client;
  private MemoryStream stream;
  /**
   * Plays the server's side: each arrive() takes its next key word, keeping step with incoming's
   * packetBuffer.
   */
  private final IsaacCipher server = new IsaacCipher(SEED.clone());
  /** The connection the server's bytes come in on: the game connection, read only by this test. */
  private PacketWriter incoming;

  /** A server packet arrives on the game connection: its opcode keyed by the server's cipher, its body. */
  private void arrive(int opcode, byte... body) {
    byte[] packet = new byte[1 + body.length];
    // The opcode byte is the opcode plus the next key word, cut to a byte; the reader undoes it
    // with the same word.
    packet[0] = (byte) (opcode + server.getOffset((byte) 0));
    System.arraycopy(body, 0, packet, 1, body.length);
    stream.arrive(packet);
  }

  private static int state() {
    return Client.gameState * -1452444205;
  }

  @Before
  public void inGame() {
    client = new Client();
    Client.engine = client;
    // Back at the title the login screen is set up again; here it counts as still set up.
    client.surface = new RenderBase(765, 503);
    LoginState.loaded = true;
    // Stored with the field's factor, so state() reads back 30.
    Client.gameState = 30 * -568087973;
    Client.isLoggedIn = true;
    Client.privilegeLevel = 0;
    Client.field955 = false;
    Client.field977 = false;
    Client.connection = new PacketWriter();
    // The outgoing cipher and the reading buffer's key both start from the seed, as the server's
    // do.
    Client.connection.cipher = new IsaacCipher(SEED.clone());
    Client.connection.packetBuffer.setCipherKey(SEED.clone(), 0);
    stream = new MemoryStream();
    Client.connection.setStream(stream, 0);
    // Engines other tests left running tick Client.connection too; the packets come in here.
    incoming = new PacketWriter();
    incoming.packetBuffer.setCipherKey(SEED.clone(), 0);
    // Both writers hold the same stream: the tests read packets through incoming, and
    // Client.connection.getStream shows when the session lets the stream go.
    incoming.setStream(stream, 0);
    // A fresh 4-plane 104 by 104 scene and collision maps give the logout and region code
    // something to clear.
    PathFinder.dataSource = new Camera(4, 104, 104, new int[4][105][105]);
    for (int i = 0; i < 4; i++) {
      Client.collisionMaps[i] = new CollisionMap(104, 104);
    }
    CheckboxOnSprite.count = 0;
    CheckboxOnSprite.externalPlayerCount = 0;
    // Holds the player options that the logout must clear.
    OverlayHolder.overlay = new ViewportRenderer(new Font(new byte[259]), new SpriteFrame[0], true, null);
  }

  @After
  public void leaveTheFlags() {
    // Static state outlives the test, so the error URL, refresh flag and game state are put back
    // for other tests.
    ClientConfig2.errorUrl = null;
    Client.refreshPending = true;
    Client.gameState = 0;
  }

  @Test
  public void logoutPacketEndsTheSessionAtTheTitle() {
    // An option is set first so that the logout can be seen clearing it.
    OverlayHolder.overlay.setOption(1, "Follow", 1, 0);
    arrive(30);
    // Opcode 30 logs out: the handler returns true, the state falls to 10 and the connection's
    // stream is gone.
    assertTrue(client.method1928(incoming, 0));
    assertEquals(10, state());
    assertFalse(Client.isLoggedIn);
    assertNull(Client.connection.getStream(0));
    // the session's player options go with it
    assertNull(OverlayHolder.overlay.optionTexts[0]);
  }

  @Test
  public void theSessionsSongStartsAgainInTheSessionAfterALogout() {
    // Packet 25 with body 0, 1 asks for song 1; the three packets are then handled one per call,
    // in order.
    arrive(25, (byte) 0, (byte) 1);
    arrive(30);
    arrive(25, (byte) 0, (byte) 1);
    assertTrue(client.method1928(incoming, 0));
    assertTrue(client.method1928(incoming, 0));
    // The logout stopped the music; the same song in the next session is asked for again.
    assertEquals(-1, MusicController.playingFlag * 1088057311);
    assertTrue(client.method1928(incoming, 0));
    assertEquals(1, MusicController.playingFlag * 1088057311);
    assertEquals(1, MusicController.muteFlag * 1757613481);
  }

  @Test
  public void clientdropNeedsRightsAndDropsAtTheNextTick() {
    InteractionCheck.runCommand("clientdrop", 0);
    // Without rights the command still goes to the server, but field977 stays false.
    assertFalse(Client.field977);
    // Every command goes to the server.
    boolean sent = false;
    for (Object node : Client.connection.packetList) {
      sent |= ((OutgoingPacket) node).pendingSlot == PacketType.COMMAND;
    }
    assertTrue(sent);

    // Rights level 2, stored with its factor, lets the command act.
    Client.privilegeLevel = 2 * -906997953;
    InteractionCheck.runCommand("clientdrop", 0);
    // The tick after the command drops the connection: state 40, still logged in, stream gone.
    client.method1922(0);
    assertEquals(40, state());
    assertTrue(Client.isLoggedIn);
    assertNull(Client.connection.getStream(0));
  }

  @Test
  public void failedReconnectLogsOutBeforeItsMessage() {
    Client.gameState = 40 * -568087973;
    Client.loginStep = 1;
    Client.loginSocket = new class366.Request();
    Client.loginSocket.field4035 = 2;
    LoginLogoSprite.loginSession = new OverlayState(null, null);
    client.method1921(0);
    assertEquals(10, state());
    assertFalse(Client.isLoggedIn);
    assertEquals(Labels.errorConnectingServer, LoginState.line2);
  }

  @Test
  public void theFirstRegionsPlayerListTakesEveryOtherPlayerOutOfView() {
    // After a logout or a dropped connection another player may still be in the list.
    Client.players[2] = new ScreenSize();
    Client.localPlayerIndex = 1440592841;
    Arrays.fill(CheckboxOnSprite.cachedUpdates, null);
    // An all-zero buffer puts nobody in view, so every slot but the local one is external (2046 of
    // them), and the player left in slot 2 is removed.
    CollisionMasks.addPlayerFromStream(new PacketBuffer(5000), (byte) 0);
    assertNull(Client.players[2]);
    assertSame(Viewport.sharedWidget, Client.players[1]);
    assertEquals(2046, CheckboxOnSprite.externalPlayerCount * 2046131473);
  }

  @Test
  public void harderrorThrowsOnceInTheTick() {
    Client.privilegeLevel = 2 * -906997953;
    InteractionCheck.runCommand("harderror", 0);
    assertTrue(Client.field955);
    try {
      // harderror set field955; the tick throws and clears the flag before the exception leaves.
      client.method1922(0);
      fail("the tick must throw after ::harderror");
    } catch (RuntimeException expected) {
      assertFalse(Client.field955);
    }
  }

  @Test
  public void handlerFaultIsReportedWithThePacketTypesAndLogsOut() throws Exception {
    String[] query = new String[1];
    // A loopback HTTP server on a free port receives the report and keeps its raw query.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/clienterror.ws", exchange -> {
      query[0] = exchange.getRequestURI().getRawQuery();
      exchange.sendResponseHeaders(200, 1);
      exchange.getResponseBody().write(0);
      exchange.close();
    });
    server.start();
    try {
      ClientConfig2.errorUrl = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
      // A player update of three bytes that changes nobody: its handler finds bytes left over.
      arrive(0, (byte) 0, (byte) 3, (byte) 0, (byte) 0, (byte) 0);
      // The fault makes method1928 return false, and the session logs out to 10; the report's
      // query starts with cv= and carries the exception and the packet figures, URL-encoded.
      assertFalse(client.method1928(incoming, 0));
    } finally {
      server.stop(0);
    }
    assertEquals(10, state());
    assertFalse(Client.isLoggedIn);
    assertTrue(query[0], query[0].startsWith("cv="));
    assertTrue(query[0], query[0].contains("%7C+java.lang.RuntimeException.+0%2C3+%7C+0%2C-1%2C3&ct="));
  }

  @Test
  public void renderselfLeavesTheLocalPlayerOutOfTheScene() {
    ScreenSize local = new ScreenSize();
    local.animator = new AlphaBlitter2();
    // No override animation, and the player stands at 50 * 128 + 64 = 6464, the centre of tile
    // (50, 50).
    local.animator.overrideId = Multipliers.store(-1, -1303194123);
    local.exactMoveX = Multipliers.store(50 * 128 + 64, -1124178931);
    local.exactMoveStartCycle = Multipliers.store(50 * 128 + 64, 1393210365);
    Viewport.sharedWidget = local;
    int plane = ParamDefinition.sharedIndexA * 344092479;
    // One scene pass adds the local player as a single object on its tile.
    ConversionUtils.flushPendingRequests(0);
    assertEquals(1, PathFinder.dataSource.objectCounts[plane][50][50]);

    InteractionCheck.runCommand("renderself", 0);
    // A fresh scene, so the count after renderself only reflects this pass.
    PathFinder.dataSource = new Camera(4, 104, 104, new int[4][105][105]);
    ConversionUtils.flushPendingRequests(0);
    assertEquals(0, PathFinder.dataSource.objectCounts[plane][50][50]);
  }
}
