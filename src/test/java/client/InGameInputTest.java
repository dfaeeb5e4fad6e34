/*
 * Drives in-game touch input through the same static calls a tick makes. Widgets are encoded in
 * the decoder's byte format, decoded into group caches and laid out. Finger events are then fed to
 * the input controller, followed by the widget pass, the menu and the packet reader. The helpers
 * build widgets, groups and int-only scripts, while tick and frame repeat the steps of a tick and
 * of a scene draw. All tests share the static caches, font, menu and connection, which inGame
 * resets before each one.
 */
package client;

import static client.Multipliers.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In game: the state change that hands the input over, a finger on a widget or on the game view,
 * the long-press menu, a widget op and the sub-interface packets, through the code the tick runs.
 */
@RunWith(RobolectricTestRunner.class)
public class InGameInputTest {

  /**
   * Group keys in the widget caches; a widget's id is its group << 16 plus its child index, as in
   * (ROOT << 16) + 1 below.
   */
  private static final int ROOT = 1;
  private static final int SUB = 2;

  /**
   * A widget in the format decodeMain reads: type 0 (a layer the size of its parent) or 3 (a
   * filled rectangle at x, y of w by h; a layer of size 0 is the size of its parent), a parent
   * child (-1 none), its ops and three listeners.
   */
  static byte[] widget(int type, int contentType, int x, int y, int w, int h, int parent, String[] ops,
      Object[] onLoad, Object[] onOp, Object[] onPress) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(0xFF);
    out.write(type);
    short16(out, contentType);
    short16(out, x);
    short16(out, y);
    short16(out, w);
    short16(out, h);
    // Only a type 0 layer of zero width gets mode 1, and only in the first two of the four mode
    // fields.
    int sizeMode = type == 0 && w == 0 ? 1 : 0;
    for (int mode : new int[] {sizeMode, sizeMode, 0, 0}) {
      out.write(0);
      short16(out, mode);
    }
    // 65535 is the two-byte value written for no parent.
    short16(out, parent < 0 ? 65535 : parent);
    out.write(0); // shown
    if (type == 0) {
      short16(out, 0);
      short16(out, 0);
      out.write(0);
    } else {
      // A rectangle gets a 32-bit colour and then the bytes 1 and 0.
      int32(out, 0x30A030);
      out.write(1);
      out.write(0);
    }
    // One bit per op, starting at bit 1: one op gives (1 << 2) - 2 = 2, and two ops give 6.
    out.write(ops == null ? 0 : (1 << ops.length + 1) - 2);
    string(out, "");
    out.write(ops == null ? 0 : ops.length);
    for (int i = 0; ops != null && i < ops.length; i++) {
      string(out, ops[i]);
    }
    out.write(0);
    out.write(0);
    out.write(0);
    string(out, "");
    // All 18 listener slots are written. Only 1, 10 and 12 carry onLoad, onOp and onPress; each is
    // a count and then, for each argument, a zero type byte and a 32-bit int.
    for (int listener = 1; listener <= 18; listener++) {
      Object[] args = listener == 1 ? onLoad : listener == 10 ? onOp : listener == 12 ? onPress : null;
      out.write(args == null ? 0 : args.length);
      for (int i = 0; args != null && i < args.length; i++) {
        out.write(0);
        // Every argument must be an Integer, or the cast throws.
        int32(out, (Integer) args[i]);
      }
    }
    out.write(0);
    out.write(0);
    out.write(0);
    return out.toByteArray();
  }

  /**
   * Big-endian order; ByteArrayOutputStream.write keeps only the low 8 bits, so no masking is
   * needed.
   */
  private static void short16(ByteArrayOutputStream out, int v) {
    out.write(v >> 8);
    out.write(v);
  }

  private static void int32(ByteArrayOutputStream out, int v) {
    short16(out, v >> 16);
    short16(out, v);
  }

  private static void string(ByteArrayOutputStream out, String s) {
    // ISO-8859-1 turns each char below 256 into one byte, and the 0 after it ends the string.
    out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    out.write(0);
  }

  /** Decodes a group's widgets as InputQueue.loadCacheEntries does and marks it loaded. */
  static Widget[] group(int group, byte[]... files) {
    Widget[] widgets = new Widget[files.length];
    for (int child = 0; child < files.length; child++) {
      widgets[child] = new Widget();
      // The widget's id is set before decoding, as the cache loader does.
      widgets[child].hashSeedA = ((group << 16) + child) * -1450949897;
      widgets[child].decodeMain(new Buffer(files[child]), 0);
    }
    Widget.instanceCache[group] = widgets;
    Widget.hiddenFlags[group] = true;
    return widgets;
  }

  /** A script of int ops only, cached under id. */
  private static void script(int id, int intLocals, int intArgs, int[] opcodes, int[] operands) {
    ScriptContext script = new ScriptContext();
    script.opcodes = opcodes;
    script.operands = operands;
    // One null string constant per opcode keeps the arrays the same length.
    script.stringConstants = new String[opcodes.length];
    // stored with the decoder's multipliers
    script.intLocalCount = intLocals * -1622441413;
    script.stringLocalCount = 0;
    script.intArgCount = intArgs * 1316587841;
    script.stringArgCount = 0;
    // Script events that name this id find the script here.
    ScriptContext.cache.insert(script, id);
  }

  @Before
  public void inGame() {
    // Fresh caches of 8 groups, so no test sees a group left by another.
    Widget.instanceCache = new Widget[8][];
    Widget.hiddenFlags = new boolean[8];
    // The InputController every helper feeds is held in this static.
    InterfaceState.defaultFont = new InputController();
    byte[] metrics = new byte[259];
    // Every character advances 6, with ascent 9 and descent 2, which fixes the menu's row
    // geometry.
    java.util.Arrays.fill(metrics, 0, 256, (byte) 6);
    metrics[256] = 9;
    metrics[257] = 2;
    OverlayHolder.overlay = new ViewportRenderer(new Font(metrics), new SpriteFrame[0], true, null);
    // The widget trees are laid out and drawn at this 765 by 503 size; store writes a value in the
    // stored form that the reads below multiply back.
    ScreenSize.nextIdA = store(765, -2147451975);
    Viewport.sharedIndex = store(503, -2090970959);
    Client.hookCache = new NodeHashTable(8);
    Client.scriptEvents = new LinkedList2();
    Client.connection = new PacketWriter();
    // A cipher is set so that packets queued by the code under test can be built.
    Client.connection.cipher = new IsaacCipher(new int[4]);
  }

  /** The press listener of a widget under a finger-down runs on that widget. */
  @Test
  public void aFingerOnAButtonRunsItsPressListenerOnTheButton() {
    // push 1; hide the event's widget (op 1003, no widget id); return
    script(9601, 0, 0, new int[] {0, 1003, 21}, new int[] {1, 0, 0});
    Widget[] root = group(ROOT,
        widget(0, 0, 0, 0, 0, 0, -1, null, null, null, null),
        widget(3, 0, 20, 20, 100, 30, 0, null, null, null, new Object[] {9601}));
    // Lays out the root group in 765 by 503, putting child 1 at (20, 20) with a size of 100 by 30.
    SceneRenderer.updateScrollableWidgets(root, -1, 765, 503, false, 0);

    // Finger down at (30, 25), inside the button.
    InterfaceState.defaultFont.onDrag(0, 1, 30, 25, 0L);
    // The widget pass finds the press under the finger and queues one script event for the button.
    Bzip2Decompressor2.drawWidgetTree(root, -1, 0, 0, 765, 503, 0, 0, 0);
    ScriptEvent event = (ScriptEvent) Client.scriptEvents.pollFirst();
    assertNotNull(event);
    assertSame(root[1], event.widget);
    // Runs the event's script; its effect shows on the button and not on the root layer.
    Widget.flushCache(event, 0);

    assertTrue(root[1].interactable);
    assertFalse(root[0].interactable);
  }

  /**
   * One tick of the input as afterTick and method1922 run it: the touch timer step, the tick's
   * touch event, the menu reset, the widget pass, the menu input, the tick's input used up.
   */
  static void tick(Widget[] root, Runnable event) {
    InterfaceState.defaultFont.updateState(0);
    event.run();
    // The last point is replayed only while the menu's outsideArea flag is set and the controller
    // is in state TYPE_6.
    if (OverlayHolder.overlay.outsideArea && TextHitArea.TYPE_6 == InterfaceState.defaultFont.state) {
      InterfaceState.defaultFont.repeatLastPoint(0);
    }
    // The menu is reset only when isNotBusy allows it.
    if (ModifierState.isNotBusy(0)) {
      OverlayHolder.overlay.reset(0);
    }
    Bzip2Decompressor2.drawWidgetTree(root, -1, 0, 0, 765, 503, 0, 0, 0);
    OverlayHolder.overlay.handleInput((byte) 0);
    // Uses up the tick's input, so the next tick does not see the same event again.
    InterfaceState.defaultFont.resetState(0);
  }

  /**
   * What a frame's scene draw leaves for the next tick's menu: the point it picked at and, as the
   * model draw does, the tags under it that have options.
   */
  static void frame(int x, int y, long... tags) {
    // Records (x, y) as the point the scene picked at; longPress passes (-1, -1) for a frame that
    // picks nothing.
    SoftwareRenderer.setScrollState(x, y, true, (byte) 0);
    for (long tag : tags) {
      // Tags with bit 16 set are dropped, as CursorTest checks.
      if (Cursor.isHighlighted(tag)) {
        SideIconsSprite.pushLong(tag);
      }
    }
  }

  private static Widget[] gameView() {
    // One full-size layer of content type 1337 is the game view the tests tap.
    Widget[] root = group(ROOT, widget(0, 1337, 0, 0, 0, 0, -1, null, null, null, null));
    SceneRenderer.updateScrollableWidgets(root, -1, 765, 503, false, 0);
    // A 4-level 104 by 104 scene with 105 by 105 height grids for the walk code to read.
    PathFinder.dataSource = new Camera(4, 104, 104, new int[4][105][105]);
    // Clears any walk request left by an earlier test.
    class39.pending = false;
    return root;
  }

  @Test
  public void aTapOnTheGameViewWalksToTheTileTheNextFramePicks() {
    Widget[] root = gameView();
    // Finger down and then up at (300, 200) over two ticks make a tap.
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, 300, 200, 0L));
    tick(root, () -> InterfaceState.defaultFont.onRelease(0, 1, 300, 200, 0L));
    // There is no walk yet, because the tile is only known after the next frame's ground pick.
    assertFalse(class39.method702());

    // the frame's ground pick under (300, 200) found tile (40, 41)
    Camera.hoveredTileX = 40;
    Camera.hoveredTileY = 41;
    // finishDraw turns the pending tap and the hovered tile into the walk request.
    PathFinder.dataSource.finishDraw();
    assertTrue(class39.method702());
    // field613 and field605 hold the tile; field626 and field619 hold the screen point of the tap.
    assertEquals(40, class39.field613);
    assertEquals(41, class39.field605);
    assertEquals(300, class39.field626);
    assertEquals(200, class39.field619);
    assertEquals(TextHitArea.TYPE_11, InterfaceState.defaultFont.state);
  }

  @Test
  public void walkHereFromTheLongPressMenuWalksToWhereTheMenuOpened() {
    Widget[] root = gameView();
    Camera scene = PathFinder.dataSource;
    Tile ground = new Tile();
    scene.setTile(0, 40, 41, ground, null);
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, 300, 200, 0L));
    // A start time of 0 makes the hold count as long at the next tick's timer step.
    InterfaceState.defaultFont.holdStartTime = 0L; // held for long enough
    tick(root, () -> { });
    ViewportRenderer menu = OverlayHolder.overlay;
    assertTrue(menu.isOpen(0));
    assertEquals(2, menu.entryCount * 300868625);
    tick(root, () -> InterfaceState.defaultFont.onRelease(0, 1, 300, 200, 0L));
    // Lifting the finger that opened the menu leaves it open.
    assertTrue(menu.isOpen(0));

    // a tap on the top row, Walk here
    int rowTop = menu.menuTop * 902734643 + menu.rowHeight * 121182851 + 3;
    int x = menu.menuLeft * 351275549 + 2;
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, x, rowTop + 1, 0L));
    tick(root, () -> InterfaceState.defaultFont.onRelease(0, 1, x, rowTop + 1, 0L));
    assertFalse(menu.isOpen(0));

    // The walk target is the point where the menu opened, (300, 200), not where its row was
    // tapped.
    Camera.hoveredTileX = 40;
    Camera.hoveredTileY = 41;
    scene.finishDraw();
    assertTrue(class39.method702());
    assertEquals(300, class39.field626);
    assertEquals(200, class39.field619);
    // The tile placed before the press is still in place after the walk.
    assertSame(ground, scene.tiles[0][40][41]);
  }

  /**
   * A long press on an NPC: the finger-down tick waits for a frame to pick the scene at the finger,
   * the next tick lists the NPC's option and Examine, the held finger opens the menu, and its top
   * row sends the option's packet.
   */
  @Test
  public void aLongPressOnAnNpcOffersItsOptionAndTheOptionSendsItsPacket() {
    Widget[] root = gameView();
    ActorDefinition type = new ActorDefinition();
    // A definition whose bytes carry the name "Box" and the option "Talk", ended by a 0.
    type.decode(new Buffer(new byte[] {2, 'B', 'o', 'x', 0, 30, 'T', 'a', 'l', 'k', 0, 0}), 0);
    Client.npcs[1] = new Actor2();
    Client.npcs[1].animatedModel = type;
    // the tag the scene gives an NPC (KeyBindings.drawPlayers)
    long tag = FontLoader.calculateTag(0, 0, 1, !type.interactable, 1, 0);
    ViewportRenderer menu = OverlayHolder.overlay;

    longPress(root, tag);
    // Four entries; the top row is the last one, entries[3], so tapping it sends Talk's packet.
    assertEquals(4, menu.entryCount * 300868625);
    assertEquals("Talk", menu.entries[3].name);
    assertEquals("Examine", menu.entries[1].name);
    assertSame(PacketType.PACKET_4199, chooseTopRow(root).pendingSlot);
  }

  /**
   * A long press at (300, 200) on what has the scene tag: the finger-down tick waits for a frame
   * to pick the scene at the finger, the next tick lists its options, the held finger opens the
   * menu.
   */
  private static void longPress(Widget[] root, long tag) {
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, 300, 200, 0L));
    // The finger-down tick alone gives two entries, because the tag only counts from the frame
    // after it.
    assertEquals(2, OverlayHolder.overlay.entryCount * 300868625);
    // The frame after the finger-down picks at (300, 200) and keeps the tag if isHighlighted
    // accepts it.
    frame(300, 200, tag);
    tick(root, () -> { });
    // The following frame picks nothing.
    frame(-1, -1);
    InterfaceState.defaultFont.holdStartTime = 0L; // held for long enough
    tick(root, () -> { });
    assertTrue(OverlayHolder.overlay.isOpen(0));
  }

  /** The long press's finger lifts and taps the menu's top row: the packet that row sent. */
  private static OutgoingPacket chooseTopRow(Widget[] root) {
    ViewportRenderer menu = OverlayHolder.overlay;
    // Empties the queue, so the packet taken at the end is the one the row sent.
    Client.connection.clearPackets(0);
    tick(root, () -> InterfaceState.defaultFont.onRelease(0, 1, 300, 200, 0L));
    int rowTop = menu.menuTop * 902734643 + menu.rowHeight * 121182851 + 3;
    int x = menu.menuLeft * 351275549 + 2;
    // The same top-row point as in the Walk here test, tapped with a new finger down and up.
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, x, rowTop + 1, 0L));
    tick(root, () -> InterfaceState.defaultFont.onRelease(0, 1, x, rowTop + 1, 0L));
    return (OutgoingPacket) Client.connection.packetList.removeFirst();
  }

  /**
   * The server's player option reaches the menu: after its packet a long press on another player
   * lists the option above Walk here, and its row sends option 1's packet.
   */
  @Test
  public void aPlayerOptionFromTheServerIsOfferedOnAnotherPlayer() throws Exception {
    Widget[] root = gameView();
    int[] seed = {1, 2, 3, 4};
    IsaacCipher server = new IsaacCipher(seed.clone());
    PacketWriter connection = new PacketWriter();
    // Both sides share the seed, so the opcode byte made from 20 plus the server offset reads back
    // as 20.
    connection.packetBuffer.setCipherKey(seed.clone(), 0);
    // The packet ends with the option text "Follow" and its 0 terminator.
    connection.stream = new MemoryStream(new byte[] {(byte) (20 + server.getOffset((byte) 0)), 9, 1, 1, 'F', 'o', 'l', 'l', 'o', 'w', 0});
    assertTrue(connection.readPacket(0));
    // A local player object distinct from player 2, so player 2 counts as another player.
    Viewport.sharedWidget = new ScreenSize();
    Client.players[2] = new ScreenSize();
    Client.players[2].name = new LoginDrawer("Bob", Client.field939);
    ViewportRenderer menu = OverlayHolder.overlay;

    // A player tag for index 2.
    longPress(root, VarLoader.calculateTag(0, 0, 0, false, 2, 0));
    assertEquals(3, menu.entryCount * 300868625);
    // With three entries, Follow at index 2 is the top row, above Walk here.
    assertEquals("Follow", menu.entries[2].name);
    OutgoingPacket sent = chooseTopRow(root);
    assertSame(PacketType.PACKET_4184, sent.pendingSlot);
    assertEquals(2, sent.buffer.data[1]); // after the opcode, the player's index
  }

  /**
   * A finger on a no-click-through layer, or on a layer that shows a modal sub-interface, over the
   * game view: the menu keeps no Walk here, and the sub-interface's press listener still runs.
   */
  @Test
  public void aTapOnANoClickThroughLayerOrAModalInterfaceDoesNotWalk() {
    // Child 1 is the game view over the whole screen; child 2 at (0, 400) and child 3 at (300, 0)
    // are 200 by 100 layers over it.
    Widget[] root = group(ROOT,
        widget(0, 0, 0, 0, 0, 0, -1, null, null, null, null),
        widget(0, 1337, 0, 0, 0, 0, 0, null, null, null, null),
        widget(0, 0, 0, 400, 200, 100, 0, null, null, null, null),
        widget(0, 0, 300, 0, 200, 100, 0, null, null, null, null));
    SceneRenderer.updateScrollableWidgets(root, -1, 765, 503, false, 0);
    // The flag set on child 2 is what makes it the no-click-through layer here.
    root[2].hasShadow = true;
    Widget[] sub = group(SUB, widget(3, 0, 0, 0, 50, 50, -1, null, null, null, new Object[] {9605}));
    // The sub group is laid out in child 3's 200 by 100 area.
    SceneRenderer.updateScrollableWidgets(sub, -1, 200, 100, false, 0);
    Hook modal = new Hook();
    modal.id = store(SUB, -1461337445);
    // The hook, keyed by child 3's id, shows SUB inside child 3.
    Client.hookCache.insertNode(modal, (ROOT << 16) + 3);
    ViewportRenderer menu = OverlayHolder.overlay;

    // (100, 450) falls inside child 2, so no Walk here is added and one entry remains.
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, 100, 450, 0L));
    assertEquals(1, menu.entryCount * 300868625);
    tick(root, () -> InterfaceState.defaultFont.onRelease(0, 1, 100, 450, 0L));

    // (320, 20) is inside child 3 and inside sub[0]'s 50 by 50 area, offset to (300, 0).
    tick(root, () -> InterfaceState.defaultFont.onDrag(0, 1, 320, 20, 0L));
    assertEquals(1, menu.entryCount * 300868625);
    // The press still reaches the sub-interface's widget.
    assertSame(sub[0], ((ScriptEvent) Client.scriptEvents.pollFirst()).widget);
  }

  @Test
  public void enteringTheGameHandsTheInputToTheGameAndTearsTheLoginScreenDown() {
    Client engine = new Client();
    GameEngine.activeInstance = engine;
    // Game state 20 before the change; RasterHelper.setState moves it to 30.
    Client.gameState = store(20, -1452444205);
    LoginState.loaded = true;
    LoginLogoSprite.titleBox = new Sprite();
    RasterHelper.setState(30, 0);

    // A key pressed through the engine's own input state must reach the in-game controller after
    // the switch.
    engine.inputState.onKeyDown(96, 0L);
    engine.inputState.flush((byte) 0);
    assertTrue(InterfaceState.defaultFont.isKeyDown(96, (byte) 0));
    // The login screen's loaded flag and title box are released.
    assertFalse(LoginState.loaded);
    assertNull(LoginLogoSprite.titleBox);
    assertEquals(30, Client.gameState * -1452444205);
  }

  @Test
  public void aWidgetOpRunsTheOpListenerWithTheOpAndSendsTheOp() {
    // hide the event's widget when the op index (local 0) is 1
    script(9602, 1, 1, new int[] {33, 1003, 21}, new int[] {0, 0, 0});
    Widget[] root = group(ROOT,
        widget(0, 0, 0, 0, 0, 0, -1, null, null, null, null),
        widget(3, 0, 20, 20, 100, 30, 0, new String[] {"Press"}, null, new Object[] {9602, -2147483644}, null));
    Client.connection.clearPackets(0);

    // Op 1, named "Press", of widget (ROOT << 16) + 1.
    DragHandler.performUse(1, (ROOT << 16) + 1, -1, -1, "Press", 0);
    // The listener ran with op index 1.
    assertTrue(root[1].interactable);
    // The op also queued a packet.
    assertNotNull(Client.connection.packetList.removeFirst());
  }


  @Test
  public void subInterfacePacketsOpenAGroupInAWidgetRunItsOnLoadAndCloseIt() throws Exception {
    // onLoad: push 1, hide the event's widget
    script(9603, 0, 0, new int[] {0, 1003, 21}, new int[] {1, 0, 0});
    group(ROOT,
        widget(0, 0, 0, 0, 0, 0, -1, null, null, null, null),
        widget(0, 0, 0, 0, 40, 50, 0, null, null, null, null));
    Widget[] root = Widget.instanceCache[ROOT];
    SceneRenderer.updateScrollableWidgets(root, -1, 765, 503, false, 0);
    Widget[] sub = group(SUB, widget(0, 0, 0, 0, 0, 0, -1, null, new Object[] {9603}, null, null));
    LinkSprite.cacheIndex = new Archive2Test.RecordingArchive();
    LinkSprite.cacheIndex.files = new Object[8][];
    int parent = (ROOT << 16) + 1;
    int[] seed = {1, 2, 3, 4};
    IsaacCipher server = new IsaacCipher(seed.clone());
    // Ciphered opcode 10, then parent (ROOT << 16) + 1 as four bytes, group SUB as two bytes, and
    // a final 1 that the hook keeps as its state.
    byte[] open = {(byte) (10 + server.getOffset((byte) 0)), 0, 1, 0, 1, 0, SUB, 1};
    // Ciphered opcode 11 with the same parent id.
    byte[] close = {(byte) (11 + server.getOffset((byte) 0)), 0, 1, 0, 1};
    PacketWriter connection = Client.connection;
    connection.packetBuffer.setCipherKey(seed.clone(), 0);
    // Both packets go in one stream and are read in order by two readPacket calls.
    byte[] both = java.util.Arrays.copyOf(open, open.length + close.length);
    System.arraycopy(close, 0, both, open.length, close.length);
    connection.stream = new MemoryStream(both);

    assertTrue(connection.readPacket(0));
    Hook hook = (Hook) Client.hookCache.get(parent);
    assertEquals(SUB, hook.id * -1461337445);
    assertEquals(1, hook.state * 1261554991);
    // The sub group's root layer takes the parent's 40 by 50 size.
    assertEquals(40, sub[0].offsetZ * 2097201213);
    assertEquals(50, sub[0].height * -387732429);
    // The onLoad script ran on the sub group's root.
    assertTrue(sub[0].interactable);

    assertTrue(connection.readPacket(0));
    // Closing drops the hook and the SUB group's cached widgets.
    assertNull(Client.hookCache.get(parent));
    assertNull(Widget.instanceCache[SUB]);
  }

  @Test
  public void scriptOp1201SetsTheModelOfTheWidgetNotItsContentType() {
    // Pushes 77, runs op 1201, then returns.
    script(9604, 0, 0, new int[] {0, 1201, 21}, new int[] {77, 0, 0});
    Widget[] root = group(ROOT, widget(3, 0, 0, 0, 10, 10, -1, null, null, null, null));
    ScriptEvent event = new ScriptEvent();
    event.widget = root[0];
    event.script = new Object[] {9604};
    Widget.flushCache(event, 0);

    // tintA becomes 2 and tintB becomes the pushed 77, while scaleX stays 0.
    assertEquals(2, root[0].tintA * -2111916503);
    assertEquals(77, root[0].tintB * -414722041);
    assertEquals(0, root[0].scaleX * -1418036825);
  }
}
