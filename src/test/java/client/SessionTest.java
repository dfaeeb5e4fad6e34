/*
 * Pins down the rules the session's wire format rests on: ISAAC-keyed opcodes, the bit-packed
 * player update, the minimap walk packet, NPC and spot animation updates, and Huffman-coded chat.
 * resetSession clears players and pending updates and sets the region base to (3150, 3150) with
 * local index 1. It also gives Client.connection a cipher seeded with SEED; keyedHeader builds
 * another from the same seed, so its first key word matches any reader keyed alike. Bits builds
 * bit streams most significant bit first, and login() must run before a player update because it
 * fills the regions and the external list the update reads.
 */
package client;

import static client.Multipliers.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game session rests on: keyed opcodes, the player update, a walk, a chat text. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

  private static final int[] SEED = {11, 22, 33, 44};

  /** Bits written most significant first, as PacketBuffer.readBits reads them. */
  private static final class Bits {
    /**
     * Only set bits touch data, so pos may run past 2048 bytes as long as every 1 bit falls
     * inside; bytes() pads the rest with zeros through Arrays.copyOf.
     */
    final byte[] data = new byte[2048];
    int pos;

    Bits put(int count, int value) {
      for (int i = count - 1; i >= 0; i--, pos++) {
        // Counts down from bit count - 1, so the value's top bit goes first; pos & 7 picks the bit
        // within the byte, starting from 0x80.
        if ((value >>> i & 1) != 0) {
          data[pos >> 3] |= (byte) (0x80 >>> (pos & 7));
        }
      }
      return this;
    }

    byte[] bytes() {
      // Rounds up to whole bytes: 3 bits give one byte, 9 give two.
      return Arrays.copyOf(data, (pos + 7) / 8);
    }
  }


  @Before
  public void resetSession() {
    Arrays.fill(Client.players, null);
    Arrays.fill(CheckboxOnSprite.cachedUpdates, null);
    CheckboxOnSprite.pendingSize = 0;
    // Base 3150 on both axes, stored with each field's factor; local paths below are world
    // coordinates minus 3150.
    Settings.baseX = store(3150, 1350367659);
    CollisionMasks.baseY = store(3150, -650885325);
    Client.localPlayerIndex = store(1, -1534273927);
    Client.cameraYaw = 0;
    Client.connection = new PacketWriter();
    Client.connection.cipher = new IsaacCipher(SEED.clone());
  }

  // --- the ISAAC-keyed opcode ---

  @Test
  public void keyedOpcodesRoundTripBetweenTwoCiphersSeededAlike() {
    // A twin seeded alike predicts the key word each new packet takes.
    IsaacCipher twin = new IsaacCipher(SEED.clone());
    PacketBuffer received = new PacketBuffer(300);
    received.setCipherKey(SEED.clone(), 0);
    // 300 packets cross a refill of the 256-word key block.
    for (int i = 0; i < 300; i++) {
      PacketType type = i % 2 == 0 ? PacketType.KEEP_ALIVE : PacketType.MAP_CLICK;
      OutgoingPacket packet = Actor2.createSpriteNode(type, Client.connection.cipher, (short) 0);
      int opcode = type.opcode * 1123261555;
      assertEquals((byte) (opcode + twin.getOffset((byte) 0)), packet.buffer.data[0]);
      // Only the opcode bytes are collected, one per slot, for the receiver to read back in order.
      received.data[i] = packet.buffer.data[0];
    }
    for (int i = 0; i < 300; i++) {
      // The receiver uses its key words in the same order, so each read gives back 67 or 68, the
      // two types' opcodes, even past word 256.
      assertEquals(i % 2 == 0 ? 67 : 68, received.readKeyedByte((short) 0));
    }
  }

  @Test
  public void twoByteOpcodeIsFlaggedWithoutUsingAKeyAndReadBack() {
    PacketBuffer sent = new PacketBuffer(8);
    sent.setCipherKey(SEED.clone(), 0);
    // 5 is below 128, so it is a one-byte opcode.
    sent.writeKeyedByte(5, (byte) 0);
    // 300 goes out as a high byte with 128 added (1 + 128 = 129) and a low byte of 44; each byte
    // uses a key word.
    sent.writeKeyedByte((300 >> 8) + 128, (byte) 0);
    sent.writeKeyedByte(300 & 255, (byte) 0);
    PacketBuffer received = new PacketBuffer(8);
    received.setCipherKey(SEED.clone(), 0);
    System.arraycopy(sent.data, 0, received.data, 0, 3);
    received.position = 0;

    // peekFlag reports whether the next opcode carries the high flag without using up a key word:
    // two calls in a row agree and the read after them still decodes 300.
    assertFalse(received.peekFlag(0));
    assertEquals(5, received.readSmartKeyed((byte) 0));
    assertTrue(received.peekFlag(0));
    assertTrue(received.peekFlag(0));
    // The two bytes join as (129 - 128) * 256 + 44 = 300.
    assertEquals(300, received.readSmartKeyed((byte) 0));
  }

  @Test
  public void keyStreamIsTheIsaacStreamOfTheSeed() {
    // The cipher under test; below, the generator is rebuilt from the same seed and each word is
    // compared.
    IsaacCipher cipher = new IsaacCipher(SEED.clone());
    int[] mem = new int[256];
    // The seed fills the first four result words and the rest are zero.
    int[] rsl = Arrays.copyOf(SEED, 256);
    int[] w = new int[8];
    Arrays.fill(w, 0x9e3779b9);
    // The eight working words all start from one constant and are mixed four times before any seed
    // word is added.
    for (int i = 0; i < 4; i++) {
      mix(w);
    }
    // The first pass folds in the seed words, the second folds in the memory the first pass wrote.
    for (int pass = 0; pass < 2; pass++) {
      int[] from = pass == 0 ? rsl : mem;
      for (int i = 0; i < 256; i += 8) {
        for (int j = 0; j < 8; j++) {
          w[j] += from[i + j];
        }
        mix(w);
        System.arraycopy(w, 0, mem, i, 8);
      }
    }
    int aa = 0;
    int bb = 0;
    int cc = 0;
    // Three rounds of 256 words are compared against the cipher's first 768 outputs, so two
    // refills are covered.
    for (int round = 0; round < 3; round++) {
      bb += ++cc;
      for (int i = 0; i < 256; i++) {
        int x = mem[i];
        int shift = i & 3;
        // The shift is chosen by i mod 4: left 13, right 6, left 2, right 16.
        aa ^= shift == 0 ? aa << 13 : shift == 1 ? aa >>> 6 : shift == 2 ? aa << 2 : aa >>> 16;
        aa += mem[i + 128 & 255];
        // Bits 2 to 9 of x and bits 10 to 17 of y select the memory words that are read.
        int y = mem[i] = mem[x >> 2 & 255] + aa + bb;
        rsl[i] = bb = mem[y >> 10 & 255] + x;
      }
      // Words are handed out from the top of each block down.
      for (int i = 255; i >= 0; i--) {
        assertEquals(rsl[i], cipher.getOffset((byte) 0));
      }
    }
  }

  private static void mix(int[] w) {
    // Eight xor-shift-add steps with shifts 11, 2, 8, 16, 10, 4, 8 and 9, each feeding the next
    // word.
    w[0] ^= w[1] << 11; w[3] += w[0]; w[1] += w[2];
    w[1] ^= w[2] >>> 2; w[4] += w[1]; w[2] += w[3];
    w[2] ^= w[3] << 8; w[5] += w[2]; w[3] += w[4];
    w[3] ^= w[4] >>> 16; w[6] += w[3]; w[4] += w[5];
    w[4] ^= w[5] << 10; w[7] += w[4]; w[5] += w[6];
    w[5] ^= w[6] >>> 4; w[0] += w[5]; w[6] += w[7];
    w[6] ^= w[7] << 8; w[1] += w[6]; w[7] += w[0];
    w[7] ^= w[0] >>> 9; w[2] += w[7]; w[0] += w[1];
  }

  // --- the player update ---

  /**
   * The login's fill: the local player 1 at (3200, 3210); the others out of view in region 0,
   * player 7 in region x 1 on plane 1.
   */
  private static void login() {
    // 30 bits for the local player: x shifted up by 14 and y in the low 14 bits, 3200 << 14 |
    // 3210.
    Bits bits = new Bits().put(30, 3200 << 14 | 3210);
    for (int other = 2; other < 2048; other++) {
      // 18 bits for each other player; for player 7, 1 << 16 sets plane 1 and 1 << 8 sets region x
      // 1.
      bits.put(18, other == 7 ? 1 << 16 | 1 << 8 : 0);
    }
    PacketBuffer buffer = new PacketBuffer(bits.bytes().length);
    System.arraycopy(bits.bytes(), 0, buffer.data, 0, bits.bytes().length);
    // Leaves one player in view, the local one, and 2046 out of view.
    CollisionMasks.addPlayerFromStream(buffer, (byte) 0);
  }

  /** The body: the local player walks east; player 7 comes into view at (8192 + 3205, 3201). */
  private static byte[] walkAndArrival() {
    // Local player: a 1 flag, a 0 for no update block, move type 1 with direction 4, which the
    // checks below show as one step east.
    Bits bits = new Bits().put(1, 1).put(1, 0).put(2, 1).put(3, 4);
    for (int other = 2; other < 2048; other++) {
      if (other == 7) {
        // Player 7: a 1 flag, type 0, a 13-bit x of 3205 and a 13-bit y of 3201, then a 0 bit.
        bits.put(1, 1).put(2, 0).put(13, 3205).put(13, 3201).put(1, 0);
      } else {
        bits.put(1, 0);
      }
    }
    return bits.bytes();
  }

  private static byte[] keyedHeader(int opcode, int length) {
    IsaacCipher server = new IsaacCipher(SEED.clone());
    // A fresh cipher from the seed keys the opcode, and the length follows as two big-endian
    // bytes.
    return new byte[] {(byte) (opcode + server.getOffset((byte) 0)), (byte) (length >> 8), (byte) length};
  }

  @Test
  public void playerUpdateFromTheConnectionMovesAndAddsPlayers() throws Exception {
    login();
    // Only the local player is in view; the other 2046 are external.
    assertEquals(1, CheckboxOnSprite.count * -923415063);
    assertEquals(2046, CheckboxOnSprite.externalPlayerCount * 2046131473);
    byte[] body = walkAndArrival();
    PacketWriter connection = Client.connection;
    connection.packetBuffer.setCipherKey(SEED.clone(), 0);
    MemoryStream stream = new MemoryStream();
    connection.stream = stream;

    // The header and half the body: nothing is decoded yet.
    stream.arrive(keyedHeader(0, body.length));
    stream.arrive(Arrays.copyOf(body, body.length / 2));
    // readPacket returns false until the whole length has arrived and decodes nothing before then.
    assertFalse(connection.readPacket(0));
    assertNull(Client.players[7]);
    stream.arrive(Arrays.copyOfRange(body, body.length / 2, body.length));
    assertTrue(connection.readPacket(0));

    ScreenSize local = Client.players[1];
    // 3200 - 3150 = 50, plus one step east gives 51; 3210 - 3150 = 60.
    assertEquals(51, local.pathX[0]);
    assertEquals(60, local.pathY[0]);
    ScreenSize arrived = Client.players[7];
    assertNotNull(arrived);
    // Region x 1 adds 8192 to 3205, less the base 3150: 8247; y is 3201 - 3150 = 51.
    assertEquals(8192 + 3205 - 3150, arrived.pathX[0]);
    assertEquals(51, arrived.pathY[0]);
    assertEquals(2, CheckboxOnSprite.count * -923415063);
    // In-view indices are kept in slot order: 1, then 7.
    assertArrayEquals(new int[] {1, 7}, Arrays.copyOf(CheckboxOnSprite.indices, 2));
    assertEquals(2045, CheckboxOnSprite.externalPlayerCount * 2046131473);
    // Player 7 left the external list, which now runs 2, 3, 4, 5, 6, 8, so index 4 holds 6 and
    // index 5 holds 8.
    assertEquals(6, CheckboxOnSprite.externalPlayerIndices[4]);
    assertEquals(8, CheckboxOnSprite.externalPlayerIndices[5]);
  }

  @Test
  public void playerLeavingViewKeepsItsRegionAndAShortPacketIsRejected() {
    login();
    PacketBuffer buffer = new PacketBuffer(300);
    byte[] arrival = walkAndArrival();
    System.arraycopy(arrival, 0, buffer.data, 0, arrival.length);
    // Applies the walk and arrival directly, with the same length readPacket would pass.
    CheckboxOnSprite.updatePlayers(buffer, arrival.length, 0);

    // The local player stands still with an empty update block; player 7 leaves view.
    Bits bits = new Bits().put(1, 1).put(1, 1).put(2, 0).put(1, 1).put(1, 0).put(2, 0).put(1, 0);
    // Then one 0 bit for each of the 2045 external players.
    for (int i = 0; i < 2045; i++) {
      bits.put(1, 0);
    }
    // The appended zero byte is what the local player's update-block flag reads; by the
    // exact-length rule below it has to be there.
    byte[] leave = Arrays.copyOf(bits.bytes(), bits.bytes().length + 1);
    buffer = new PacketBuffer(leave.length);
    System.arraycopy(leave, 0, buffer.data, 0, leave.length);
    CheckboxOnSprite.updatePlayers(buffer, leave.length, 0);

    assertNull(Client.players[7]);
    assertEquals(1, CheckboxOnSprite.count * -923415063);
    // Player 7's region stays as login gave it: 1 << 14 for region x 1 plus 1 << 28 for plane 1.
    assertEquals((1 << 14) + (1 << 28), CheckboxOnSprite.regions[7]);
    assertEquals(2046, CheckboxOnSprite.externalPlayerCount * 2046131473);

    // Nobody changes (2047 zero bits, 256 bytes), but the packet claims one byte more.
    buffer = new PacketBuffer(257);
    try {
      CheckboxOnSprite.updatePlayers(buffer, 257, 0);
      fail("a packet not used up exactly must throw");
    } catch (RuntimeException expected) {
      // The message pairs the bytes read with the length given: 256 against 257.
      assertEquals("256,257", expected.getMessage());
    }
  }

  @Test
  public void unknownOpcodeFromTheConnectionThrows() {
    PacketWriter connection = Client.connection;
    connection.packetBuffer.setCipherKey(SEED.clone(), 0);
    MemoryStream stream = new MemoryStream();
    connection.stream = stream;
    // Opcode 9 has no packet type, so readPacket throws an IOException that names it.
    stream.arrive(keyedHeader(9, 0));
    try {
      connection.readPacket(0);
      fail("an opcode without a type must throw");
    } catch (java.io.IOException expected) {
      assertEquals("unknown packet 9", expected.getMessage());
    }
  }

  // --- the walk packet ---

  @Test
  public void minimapClickSendsTheWalkToTheTileUnderIt() {
    // The start-up's rasterizer fills the sine and cosine tables the click is turned with.
    new TriangleRasterizer(new int[16], 4, 4);
    ScreenSize local = new ScreenSize();
    // The player stands at the centre of tile (50, 50) in units of 128.
    local.exactMoveX = store(50 * 128 + 64, -1124178931);
    local.exactMoveStartCycle = store(50 * 128 + 64, 1393210365);
    Viewport.sharedWidget = local;
    InputController input = new InputController();
    input.state = TextHitArea.TYPE_9;
    // 20 right of and 10 below the minimap's corner (100, 200); the map is 40 by 40.
    input.currentX[0] = 120;
    input.currentY[0] = 210;
    InterfaceState.defaultFont = input;
    OverlayHolder.overlay = new ViewportRenderer(new Font(new byte[259]), new SpriteFrame[0], false, null);
    Widget minimap = new Widget();
    // animIdB 7 selects the 40 by 40 shape cached under key 7 below, whose rows all start at 0 and
    // span 40 pixels.
    minimap.animIdB = store(7, 1923588185);
    minimap.lightLevel = 0;
    minimap.brightness = 0;
    minimap.transparent = false;
    minimap.mirrored = false;
    int[] spans = new int[40];
    Arrays.fill(spans, 40);
    Widget.frameCache.put(new LoadingSound(40, 40, spans, new int[40], 0), 7L);

    AlphaBlitter2.handleMinimapWalk(minimap, 100, 200, 0);

    // The click is at the map's centre across and 10 pixels above it: 2.5 tiles north of the
    // player's tile centre (50.5, 50.5), so tile (50, 53).
    OutgoingPacket packet = (OutgoingPacket) Client.connection.packetList.peekFirst();
    assertNotNull(packet);
    // 20 bytes: the keyed opcode, a length byte of 18, and 18 body bytes.
    int size = packet.size * -1521223237;
    assertEquals(20, size);
    // The walk opcode 83, keyed with the first word of a cipher seeded like the connection's.
    assertEquals((byte) (83 + new IsaacCipher(SEED.clone()).getOffset((byte) 0)), packet.buffer.data[0]);
    byte[] body = {
      18, (byte) 0x83, 0x0c, (byte) 0x80, 0x0c, 0, 0, -10, 0, 0, 57, 0, 0, 89,
      0x19, 0x40, 0x19, 0x40, 63
    };
    assertArrayEquals(body, Arrays.copyOfRange(packet.buffer.data, 1, size));
    // The first body byte counts the bytes that follow it.
    assertEquals(body.length - 1, body[0]);
    // The click is used up: calling again sends nothing more.
    AlphaBlitter2.handleMinimapWalk(minimap, 100, 200, 0);
    // The connection still holds only the first packet's 20 bytes.
    assertEquals(20, Client.connection.byteCount * 1759767195);
  }

  // --- NPC and spot animation updates ---

  @Test
  public void anNpcKeepsItsSequenceAgainstOneOfLowerPriority() {
    Blitter running = new Blitter();
    // The running sequence has priority 8 and the incoming one 6.
    running.forcedPriority = store(8, -1474055769);
    Blitter.SequenceDefinition_cached.insert(running, 9903L);
    Blitter weaker = new Blitter();
    weaker.forcedPriority = store(6, -1474055769);
    Blitter.SequenceDefinition_cached.insert(weaker, 9904L);
    Actor2 npc = new Actor2();
    npc.sequence = 9903;
    Client.npcs[5] = npc;
    // One NPC takes part in the update: index 5.
    Client.actorIndices[0] = 5;
    Client.actorCount = store(1, 1145168965);
    // mask 32: sequence 9904, delay 0
    PacketBuffer buffer = new PacketBuffer(4);
    System.arraycopy(new byte[] {32, (byte) (9904 >> 8), (byte) 9904, 0}, 0, buffer.data, 0, 4);
    try {
      // The finally resets the shared NPC tables whether or not the update throws.
      LinkSprite.updateActors(buffer, 0);
    } finally {
      Client.actorCount = 0;
      Client.npcs[5] = null;
    }

    // The incoming sequence 9904 has the lower priority, so it is refused and 9903 stays.
    assertEquals(9903, npc.sequence);
  }

  @Test
  public void aSpotAnimationStaysOnTheCurrentPlaneAndGoesOnAnother() {
    KitDefinition kit = new KitDefinition();
    kit.sequence = 9905;
    KitDefinition.cache.insert(kit, 9900L);
    Blitter sequence = new Blitter();
    sequence.frameIds = new int[] {0};
    sequence.frameLengths = new int[] {5};
    Blitter.SequenceDefinition_cached.insert(sequence, 9905L);
    // Plane 1 and cycle 10, both set through their factors, before the effects' start cycle of
    // 100.
    ParamDefinition.sharedIndexA = store(1, 344092479);
    Client.cycle = store(10, 1582754953);
    // Both at tile 5, 5 from cycle 100 on: one on plane 1, one on plane 0.
    SpotAnimationEntity here = new SpotAnimationEntity(9900, 1, 704, 704, 0, 100, 0);
    SpotAnimationEntity below = new SpotAnimationEntity(9900, 0, 704, 704, 0, 100, 0);
    Client.spotAnimations.addFirst(here);
    Client.spotAnimations.addFirst(below);
    try {
      // Processing keeps the plane-1 effect linked in the list and unlinks the one on plane 0.
      SpriteDecoder.processPendingTasks(0);
      assertTrue(here.isLinked());
      assertFalse(below.isLinked());
    } finally {
      Client.spotAnimations.clear();
    }
  }

  // --- the chat text ---

  @Test
  public void chatTextRoundTripsThroughTheHuffmanCode() {
    byte[] lengths = new byte[256];
    // One 2-bit, four 3-bit and four 4-bit codes: 1/4 + 4/8 + 4/16 = 1, a complete prefix code.
    lengths[' '] = 2;
    lengths['e'] = 3;
    lengths['h'] = 3;
    lengths['l'] = 3;
    // The euro sign is written as byte 0x80, so it takes this 3-bit code in the 40-bit sum below.
    lengths[0x80] = 3;
    lengths['o'] = 4;
    lengths['w'] = 4;
    lengths['r'] = 4;
    lengths['d'] = 4;
    HuffmanLoader.load(new HuffmanTable(lengths), 0);
    Buffer buffer = new Buffer(new byte[64]);
    String text = "hello \u20acworld";

    int written = RsaCrypto.writeStringToBuffer(buffer, text, 0);

    // 12 characters: one length byte, then 3+3+3+3+4+2+3+4+4+4+3+4 = 40 bits in 5 bytes.
    assertEquals(6, written);
    assertEquals(12, buffer.data[0]);
    buffer.position = 0;
    // Decoding gives back all 12 characters and stops at byte 6, the same bytes the write used.
    assertEquals(text, IsaacCipher.readString(buffer, 0));
    assertEquals(6, buffer.position * 417305937);
  }
}
