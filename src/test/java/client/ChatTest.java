/*
 * Exercises chat end to end against a fresh session built before every test: a PacketWriter keyed
 * with a fixed ISAAC seed, an in-memory stream and a new Chat. Server packets go in through
 * arrive, which keys each opcode with a server-side cipher started from the same seed, so arrivals
 * must follow the order the client reads them. Chatbox and list behaviour is driven by hand-built
 * scripts run through runOps, whose pushed results are read back from WorldRenderer.sceneFlags and
 * sceneTexts. Sent packets are taken from the writer's packetList before they reach the stream.
 */
package client;

import static client.Multipliers.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat through the session: the chatbox's script ops over the lines the server's packets bring,
 * the public line sent and received, and the friends, ignore and channel lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

  /**
   * The one seed keys the client's cipher, its packet buffer and the test's server cipher, so both
   * sides draw the same sequence of opcode offsets.
   */
  private static final int[] SEED = {11, 22, 33, 44};


  /**
   * Each arrive call takes this cipher's next offset, in step with the client's cipher reading the
   * same packet.
   */
  private IsaacCipher server;
  /**
   * arrive replaces its input and rewinds its read position for every packet, so only one packet
   * is ever pending.
   */
  private MemoryStream stream;

  @Before
  public void newSession() {
    // Client.connection, Chat.instance, the channel and the caches are static, so each is rebuilt
    // here to keep one test's state out of the next.
    Client.connection = new PacketWriter();
    // Each cipher gets its own copy of SEED, so no two of them share an array.
    Client.connection.cipher = new IsaacCipher(SEED.clone());
    Client.connection.packetBuffer.setCipherKey(SEED.clone(), 0);
    stream = new MemoryStream();
    Client.connection.stream = stream;
    server = new IsaacCipher(SEED.clone());
    Chat.instance = new Chat(EnumType.TYPE_ZERO);
    // The channel test asserts this goes back to null when the channel is left, so every test
    // starts with no channel.
    MapTileData.scene = null;
    ResourceCache.map.clear();
    // the stand-in's code: every byte 8 bits, so the code of a text is its bytes
    byte[] lengths = new byte[256];
    Arrays.fill(lengths, (byte) 8);
    HuffmanLoader.load(new HuffmanTable(lengths), 0);
  }

  /** A server packet arrives whole and is read: keyed opcode, the length its type asks for, body. */
  private void arrive(ByteBuffer type, byte[] body) throws Exception {
    ByteArrayOutputStream packet = new ByteArrayOutputStream();
    packet.write(type.id + server.getOffset((byte) 0));
    // Only -2 types take a two-byte big-endian length; a 300-byte body goes out as 1 then 44, the
    // low byte being written below.
    if (type.length == -2) {
      packet.write(body.length >> 8);
    }
    packet.write(body.length);
    packet.write(body);
    // The read position returns to 0 so readPacket starts at the keyed opcode byte.
    stream.in = packet.toByteArray();
    stream.read = 0;
    // Fails the test at once if the client did not report the packet as read.
    assertTrue(Client.connection.readPacket(0));
  }

  /** Strings end with 0, as Buffer.readString reads them. */
  private static final class Body extends ByteArrayOutputStream {
    Body text(String s) {
      writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
      write(0);
      return this;
    }

    /**
     * write keeps only the low 8 bits of each int, so values such as 2 + 128 or a negated length
     * masked with 255 come out as single bytes.
     */
    Body bytes(int... values) {
      for (int v : values) {
        write(v);
      }
      return this;
    }
  }

  /** Runs a script of the given ops (operands beside them, strings for op 3) as a widget event. */
  private static int scriptId = 9100;

  private static void runOps(int[] opcodes, int[] operands, String... strings) {
    runOps(null, opcodes, operands, strings);
  }

  /** The same, as an event of the widget (null for none). */
  private static void runOps(Widget widget, int[] opcodes, int[] operands, String... strings) {
    // A fresh id for every call, counting up from 9101, so the cache never hands back an earlier
    // script.
    int id = ++scriptId;
    ScriptContext script = new ScriptContext();
    script.opcodes = opcodes;
    script.operands = operands;
    // Padding with nulls to the op count lines strings up by position: strings[i] is op i's
    // constant, so "Bob", null, "Dave", null, "Chat" serve ops 3 at positions 0, 2 and 4.
    script.stringConstants = Arrays.copyOf(strings, opcodes.length);
    // With no locals or arguments the ops work only on the two stacks.
    script.intLocalCount = 0;
    script.stringLocalCount = 0;
    script.intArgCount = 0;
    script.stringArgCount = 0;
    ScriptContext.cache.insert(script, id);
    ScriptEvent event = new ScriptEvent();
    event.widget = widget;
    // The event names its script by the id it was cached under.
    event.script = new Object[] {id};
    ResourceUtil.runScript(event, 500000, (byte) -1);
  }

  private static int[] ints(int count) {
    // Copies the bottom of the int stack, entry 0 being the first value the script pushed.
    return Arrays.copyOf(WorldRenderer.sceneFlags, count);
  }

  private static String[] texts(int count) {
    return Arrays.copyOf(WorldRenderer.sceneTexts, count);
  }

  // --- lines in the chatbox ---

  @Test
  public void gameMessageShowsAsAChatboxLineStampedWithItsCycleAndWakesTheChatListener() throws Exception {
    // The cycle is restored below so later tests are not left at 70.
    int cycle = Client.cycle;
    Client.cycle = store(70, 1582754953);
    // The final assertion expects this 9 to be what eventCountA holds once the messages have
    // arrived.
    Client.field1110 = store(9, -1933835003);
    // Each body is a type byte 0, an empty string, then the message.
    arrive(ByteBuffer.GAME_MESSAGE, new Body().bytes(0).text("").text("Welcome").toByteArray());
    arrive(ByteBuffer.GAME_MESSAGE, new Body().bytes(0).text("").text("Again").toByteArray());
    Client.cycle = cycle;

    // count of type 0, then line 0 (the newest) of type 0
    runOps(new int[] {0, 5017, 0, 0, 5003, 21}, new int[] {0, 0, 0, 0, 0, 0});
    assertEquals(2, WorldRenderer.sceneFlags[0]);
    // 5017 leaves the count at entry 0; 5003 pops its two zero operands and pushes from entry 1
    // the line's id, its cycle 70 and a 0.
    int[] pushed = ints(4);
    assertEquals(70, pushed[2]);
    assertEquals(0, pushed[3]);
    assertArrayEquals(new String[] {"", "Again", ""}, texts(3));
    // the older line by the newer one's id, and found again by its own (op 5004)
    int newest = pushed[1];
    // 5018 turns the newest id into the older line's id, and 5004 pushes that line's texts, the
    // second being Welcome.
    runOps(new int[] {0, 5018, 5004, 21}, new int[] {newest, 0, 0, 0});
    assertNotEquals(newest, WorldRenderer.sceneFlags[0]);
    assertEquals("Welcome", WorldRenderer.sceneTexts[1]);
    // the chat cycle the chat-transmit listeners compare with is the cycle the line came in
    assertEquals(9, Client.eventCountA * 1322701291);
  }

  @Test
  public void publicLineInThePlayerUpdateShowsOverTheHeadAndInTheChatbox() {
    CheckboxOnSprite.pendingSize = 0;
    // The local player sits at index 1, with the scene's base at 3150, 3150.
    Client.localPlayerIndex = store(1, -1534273927);
    Settings.baseX = store(3150, 1350367659);
    CollisionMasks.baseY = store(3150, -650885325);
    Arrays.fill(Client.players, null);
    // the login's fill puts the local player at (3200, 3210), everyone else out of view
    byte[] fill = new byte[(30 + 2046 * 18 + 7) / 8];
    // 3200 and 3210 packed into 30 bits, x above the low 14 bits.
    int xy = 3200 << 14 | 3210;
    // Writes bit 29 of xy first, most significant bit of each byte first; every other bit stays 0.
    for (int bit = 0; bit < 30; bit++) {
      if ((xy >>> 29 - bit & 1) != 0) {
        fill[bit >> 3] |= (byte) (0x80 >>> (bit & 7));
      }
    }
    PacketBuffer login = new PacketBuffer(fill.length);
    System.arraycopy(fill, 0, login.data, 0, fill.length);
    CollisionMasks.addPlayerFromStream(login, (byte) 0);
    // Index 1 is where the fill placed the local player.
    ScreenSize alice = Client.players[1];
    alice.name = new LoginDrawer("Alice", Client.field939);
    alice.animator = new AlphaBlitter2();
    Client.localName = "alice";

    // local player: changed, update block, no move; 2046 others unchanged (bits 1 1 00, 0...)
    byte[] bits = new byte[(4 + 2046 + 7) / 8];
    // 0xc0 sets the first two bits and clears the next two, giving the pattern 1 1 0 0; the other
    // 2046 bits stay 0.
    bits[0] = (byte) 0xc0;
    byte[] text = "hi there".getBytes(StandardCharsets.ISO_8859_1);
    // For the 8-byte "hi there" the masked negated length is -(8 + 1) & 255 = 247, followed by the
    // length 8 and the text.
    Body block = new Body().bytes(16, 1, 2 + 128, 0, 0, -(text.length + 1) & 255, text.length);
    block.writeBytes(text);
    byte[] body = Arrays.copyOf(bits, bits.length + block.size());
    System.arraycopy(block.toByteArray(), 0, body, bits.length, block.size());
    PacketBuffer update = new PacketBuffer(body.length);
    System.arraycopy(body, 0, update.data, 0, body.length);
    // updatePlayers reads the bit section first, then the update block behind it.
    CheckboxOnSprite.updatePlayers(update, body.length, 0);

    // The received lowercase text is shown with its first letter capitalised.
    assertEquals("Hi there", alice.overheadText);
    runOps(new int[] {0, 0, 5003, 21}, new int[] {2, 0, 0, 0});
    assertArrayEquals(new String[] {"Alice", "Hi there", ""}, texts(3));
  }

  @Test
  public void overheadTextGoesWhenItsCyclesRunOut() {
    ScreenSize player = new ScreenSize();
    player.overheadText = "Hi there";
    // Two cycles: the first update keeps the text, the second clears it, and the third finds the
    // raw count at 0 rather than below.
    player.overheadTextCycle = store(2, -1302726003);

    SequenceRenderable.updateMovement(player, 0, 0);
    assertEquals("Hi there", player.overheadText);
    SequenceRenderable.updateMovement(player, 0, 0);
    assertNull(player.overheadText);
    SequenceRenderable.updateMovement(player, 0, 0);
    assertEquals(0, player.overheadTextCycle);
  }

  @Test
  public void styledLineIsSentWithItsColourAndEffectPrefixesTakenOff() {
    // Op 3 pushes the string, op 0 pushes 2, and 5008 queues the message.
    runOps(new int[] {3, 0, 5008, 21}, new int[] {0, 2, 0, 0}, "Red:wave:hello");

    OutgoingPacket packet = (OutgoingPacket) Client.connection.packetList.peekFirst();
    // size, read back through its multiplier, is the count of bytes written into the buffer.
    byte[] sent = Arrays.copyOf(packet.buffer.data, packet.size * -1521223237);
    // This is the writer's first keyed packet, so its offset is a fresh cipher's first.
    assertEquals((byte) (81 + new IsaacCipher(SEED.clone()).getOffset((byte) 0)), sent[0]);
    // After the two-byte length 18 come eighteen bytes: the big-endian ints 2, 1 and 1, the text's
    // length 5, then hello, unchanged because every byte's code is eight bits.
    byte[] body = {0, 18, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 1, 5, 'h', 'e', 'l', 'l', 'o'};
    assertArrayEquals(body, Arrays.copyOfRange(sent, 1, sent.length));
  }

  @Test
  public void textOpSetsTheTextOfTheNamedWidgetOrOfTheEventsOwn() {
    Widget lines = new Widget();
    Widget input = new Widget();
    Widget[][] cache = Widget.instanceCache;
    // Widget group 4 is replaced only for this test; the finally block restores the real cache.
    Widget.instanceCache = new Widget[5][];
    Widget.instanceCache[4] = new Widget[] {lines, input};
    try {
      // 4 << 16 | 1 = 262145 names group 4, child 1, so only input gets the text.
      runOps(new int[] {3, 0, 2100, 21}, new int[] {0, 4 << 16 | 1, 0, 0}, "hello");
      assertEquals("hello", input.name);
      assertEquals("", lines.name);

      // Op 1100 takes no widget id and acts on the event's own widget.
      runOps(lines, new int[] {3, 1100, 21}, new int[] {0, 0, 0}, "own");
      assertEquals("own", lines.name);
    } finally {
      Widget.instanceCache = cache;
    }
  }

  // --- friends, ignores, the channel ---

  private static Body friend(int flags, String name, String previous, int world, int rank, int bits) {
    // The world is written as two big-endian bytes, so world 5 goes out as 0, 5.
    return new Body().bytes(flags).text(name).text(previous).bytes(world >> 8, world, rank, bits);
  }

  @Test
  public void friendsAndIgnoresFromTheServerAreWhatTheListOpsRead() throws Exception {
    // an empty list is a packet without a body
    arrive(ByteBuffer.IGNORE_LIST, new byte[0]);
    Body friends = friend(0, "Bob", "", 1, 2, 1);
    friends.writeBytes(friend(0, "Carl", "", 0, 0, 0).toByteArray());
    arrive(ByteBuffer.FRIENDS_LIST, friends.toByteArray());
    arrive(ByteBuffer.IGNORE_LIST, new Body().bytes(0).text("Dave").text("").text("").toByteArray());
    // loading until the next tick
    runOps(new int[] {3600, 21}, new int[] {0, 0});
    assertEquals(-1, WorldRenderer.sceneFlags[0]);
    Chat.instance.tick((short) 0);

    // The ints are the friend count 2, Bob's world 1, Bob's rank 2 and the ignore count 1; 3601
    // pushes two texts for friend 0, both Bob here, and 3622 pushes Dave.
    runOps(new int[] {3600, 0, 3601, 0, 3602, 0, 3603, 3621, 0, 3622, 21},
        new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    assertArrayEquals(new int[] {2, 1, 2, 1}, ints(4));
    assertArrayEquals(new String[] {"Bob", "Bob", "Dave", ""}, texts(4));
  }

  @Test
  public void listButtonsSendTheNameInTheirPackets() {
    // All operands are 0; only the string constants at ops 3 differ.
    runOps(new int[] {3, 3605, 3, 3607, 3, 3619, 21}, new int[7], "Bob", null, "Dave", null, "Chat");

    // Advanced once per packet in queue order, matching the order the writer keyed them.
    IsaacCipher twin = new IsaacCipher(SEED.clone());
    int[] opcodes = {60, 87, 89};
    String[] names = {"Bob", "Dave", "Chat"};
    LinkedList2 queue = Client.connection.packetList;
    OutgoingPacket packet = (OutgoingPacket) queue.getFirst();
    for (int i = 0; i < 3; i++) {
      byte[] sent = Arrays.copyOf(packet.buffer.data, packet.size * -1521223237);
      byte[] name = (names[i] + "\0").getBytes(StandardCharsets.ISO_8859_1);
      assertEquals((byte) (opcodes[i] + twin.getOffset((byte) 0)), sent[0]);
      // The length byte counts the name and its terminator: Bob gives 4.
      assertEquals(name.length, sent[1]);
      assertArrayEquals(name, Arrays.copyOfRange(sent, 2, sent.length));
      packet = (OutgoingPacket) queue.getNext();
    }
  }

  @Test
  public void aPlayerActionByNameGoesToThePlayersWholeIndex() {
    ScreenSize bob = new ScreenSize();
    bob.name = new LoginDrawer("Bob", Client.field939);
    Client.players[300] = bob;
    CheckboxOnSprite.indices[0] = 300;
    // With one index, 300, the lookup by name sees only Bob.
    CheckboxOnSprite.count = store(1, -923415063);
    try {
      // Op 0 pushes 1, and op 3 takes "Bob" from position 1 of the strings.
      runOps(new int[] {0, 3, 3107, 21}, new int[] {1, 0, 0, 0}, null, "Bob");
    } finally {
      Client.players[300] = null;
      CheckboxOnSprite.count = 0;
    }

    OutgoingPacket packet = (OutgoingPacket) Client.connection.packetList.peekFirst();
    byte[] sent = Arrays.copyOf(packet.buffer.data, packet.size * -1521223237);
    assertEquals((byte) (72 + new IsaacCipher(SEED.clone()).getOffset((byte) 0)), sent[0]);
    // Index 300 goes out as the big-endian short 1, 44 (1 * 256 + 44), followed by the byte 0.
    assertArrayEquals(new byte[] {1, 44, 0}, Arrays.copyOfRange(sent, 1, sent.length));
  }

  @Test
  public void renamedFriendTakesItsOldEntryAndAFullListTakesNoMore() throws Exception {
    arrive(ByteBuffer.FRIENDS_LIST, friend(0, "Bob", "", 1, 0, 0).toByteArray());
    // Flag 1 with previous name Bob makes Robert take over Bob's entry instead of adding a second
    // one.
    arrive(ByteBuffer.FRIENDS_LIST, friend(1, "Robert", "Bob", 5, 0, 2).toByteArray());

    assertEquals(1, Chat.instance.objectList.getCount(0));
    ConnectionManager renamed = (ConnectionManager) Chat.instance.objectList.getAt(0, 0);
    assertEquals("Robert", renamed.getName(0));
    assertEquals("Bob", renamed.getPreviousName(0));
    assertEquals(5, renamed.getValue((byte) 0));
    assertTrue(renamed.secondaryFlag && !renamed.primaryFlag);

    Body many = new Body();
    // 401 new names on top of Robert: the count stops at 400, and F398 is among those kept.
    for (int i = 0; i < 401; i++) {
      many.writeBytes(friend(0, "F" + i, "", 0, 0, 0).toByteArray());
    }
    arrive(ByteBuffer.FRIENDS_LIST, many.toByteArray());
    assertEquals(400, Chat.instance.objectList.getCount(0));
    assertTrue(Chat.instance.objectList.contains(new LoginDrawer("F398", EnumType.TYPE_ZERO), 0));
  }

  @Test
  public void channelListThenItsMemberChangesAndAnEmptyPacketLeavesIt() throws Exception {
    Client.aClient = new Client();
    // "Chat" owned by base-37 "ann" (a = 1, n = 14: (1 * 37 + 14) * 37 + 14 = 1901), kick rank 3
    Body full = new Body().text("Chat").bytes(0, 0, 0, 0, 0, 0, 1901 >> 8, 1901 & 255, 3, 1);
    full.text("Ann").bytes(0, 7, 4).text("");
    arrive(ByteBuffer.CHANNEL_FULL, full.toByteArray());
    arrive(ByteBuffer.CHANNEL_UPDATE, new Body().text("Bob").bytes(0, 9, 0).text("").toByteArray());
    // Ann leaving world 8 is not Ann of world 7: she stays
    arrive(ByteBuffer.CHANNEL_UPDATE, new Body().text("Ann").bytes(0, 8, 0x80).toByteArray());

    // The member count 2 shows Ann stayed; 3616 pushes the kick rank 3, and member 1, Bob, reads
    // back world 9.
    runOps(new int[] {3625, 3611, 3612, 3616, 0, 3613, 0, 3614, 21}, new int[] {0, 0, 0, 0, 1, 0, 1, 0, 0});
    assertArrayEquals(new String[] {"Chat", "Ann", "bob"}, texts(3));
    assertArrayEquals(new int[] {2, 3, 9}, ints(3));

    arrive(ByteBuffer.CHANNEL_UPDATE, new Body().text("Ann").bytes(0, 7, 0x80).toByteArray());
    // Ann of world 7 leaving does remove her, leaving Bob alone.
    assertEquals(1, MapTileData.scene.getCount(0));
    arrive(ByteBuffer.CHANNEL_FULL, new byte[0]);
    assertNull(MapTileData.scene);
  }
}
