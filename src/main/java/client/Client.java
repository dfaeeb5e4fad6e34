/*
 * Runs the client: start-up from host parameters, the per-tick loop, the update-server and game
 * connections, and the drawing of interfaces, the minimap and overlays. afterTick dispatches each
 * tick by gameState. It calls method1918 for the update-server connection, method1921 for login
 * and reconnect, and method1922 for the in-game tick, which reads packets, sends input reports and
 * drains script events. renderFrame draws by the same state. In game, method1924 lays out the root
 * interface through method1930 and method1931, which hand out redraw rectangles in spriteX,
 * spriteY, spriteWidth and spriteHeight and draw only dirty slots unless field1119 is set. Almost
 * all shared state lives in static fields read as Client.<name>.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;
import com.battlescape.oldscape.android.R;

import java.io.IOException;
import java.net.Socket;

public class Client extends GameEngine implements LookupSource {
    public static Client aClient;
    public static Client clientDeob;
    // Static state that the rest of the client reads as Client.<name>.
    /** The login and game state (0 start, 5-20 title and login, 25 loading the region, 30 in game, 40/45 reconnecting, 1000 fatal error); hides GameEngine.gameState, the error shown. */
    public static int gameState;
    /** The world's flags (config parameter 5; bit 29 a deadman world), read as flags * -1038238897. */
    public static int flags;
    /** Resizable display: when false and the scale factor is not 1, updateTick asks for the fixed maximum size. */
    public boolean field1196;
    /** The rasterizer and renderer of the 3D widgets (model views), created on first use. */
    public TriangleRasterizer field1197;
    public SoftwareRenderer field1198;
    public static int activeSlot;
    public static boolean activeSlotLocked;
    public static int actorCount;
    public static int[] actorIndices = new int[250];
    public static boolean animating;
    public static int animationCycle;
    public static AlphaBlitter2 appearanceEditor;
    public static boolean autoRun;
    public static int[] baseLevels;
    public static int baseX;
    public static int baseY;
    public static int[] boostedLevels;
    public static int[] buttonBuffer;
    public static int buttonCount;
    public static int cachedAlternateSpriteId;
    public static int cachedSpriteId;
    /**
     * Five counters, each raised by one per in-game tick in method1922.
     */
    public static int[] camShakeY = new int[5];
    public static int cameraFocusX;
    public static int cameraFocusY;
    public static int cameraHeightOffset;
    public static boolean cameraLocked;
    public static int cameraMode;
    public static int cameraMoveAngle;
    public static int cameraMoveSpeed;
    public static int cameraMoveVertical;
    public static int cameraOffset;
    public static int cameraOffsetX;
    public static int cameraOffsetY;
    public static int cameraPitch;
    public static int cameraPitchTarget;
    public static int cameraSpeed;
    /** The music volume (0-255); the title's 255 until a setting changes it. */
    public static int cameraState = 255 * -899522297;
    public static int cameraYaw;
    public static CollisionMap[] collisionMaps = new CollisionMap[4];
    /** The overhead text colours 0 to 5, as public chat names them (op 5008): yellow, red, green, cyan, purple, white. */
    public static int[] colorPalette = {0xFFFF00, 0xFF0000, 0x00FF00, 0x00FFFF, 0xFF00FF, 0xFFFFFF};
    public static int committedValue;
    /** The game connection: its stream comes from the login (method1921); the packets of each tick go through it. */
    public static PacketWriter connection = new PacketWriter();
    public static boolean connectionLost;
    public static int currentWorld;
    public static Rotation cursorMode;
    /**
     * Stepped once per afterTick. The minimap hint blink, each drawn widget's drawKey and
     * field1116 are all taken from it.
     */
    public static int cycle;
    public static int destX;
    public static int destY;
    public static boolean dialogOpen;
    public static boolean[] didShakeX = new boolean[5];
    public static int dragDeltaY;
    /**
     * Set once the pointer has moved past the dragged widget's threshold after its minimum hold
     * time. Until then no drag script runs and a release sends nothing.
     */
    public static boolean dragMoved;
    /**
     * Offset of the pointer from the dragged widget's origin. It is subtracted from the pointer
     * position to place the widget.
     */
    public static int dragStartX;
    public static int dragStartY;
    /**
     * Container whose box bounds the dragged widget. targetX and targetY hold its screen origin.
     */
    public static Widget dragTarget;
    /**
     * Widget the pointer is dragging. method1931 draws it after its siblings, and method1935
     * updates or drops it each tick. Null when no drag is in progress.
     */
    public static Widget dragWidget;
    public static boolean dragging;
    public static Widget draggingWidget;
    public static PathBlocker drawBounds = new PathBlocker();
    /**
     * The same instance as aClient once method1917 has run. Static code such as setDisplayMode and
     * updateTick reaches the instance through it, so they need method1917 to have run first.
     */
    public static Client engine;
    /** The game login's step (method1921), its socket while it opens, its stream and the time the request went out. */
    public static int loginStep;
    public static class366.Request loginSocket;
    public static AbstractScriptSink loginStream;
    public static long loginSentTime;
    public static int eventCountA;
    public static int eventCountB;
    public static int eventCountC;
    public static int eventCountD;
    public static int eventCountE;
    public static int eventCountF;
    /** The sound-effect volume (0-255). */
    public static int eventsEnabled = 127 * -420341799;
    public static int[] experience;
    public static int fastCameraSpeed;
    /**
     * Shadow colour of the scrollbar thumb's right and bottom edges (method1934).
     */
    public static int field1001;
    /**
     * Slot of class46.field732 that is drawn at half alpha.
     */
    public static int field1026;
    /**
     * Countdown between camera reports. method1922 sends a report only once this has run out.
     */
    public static int field1027;
    /**
     * A camera key was pressed since the last camera report was sent.
     */
    public static boolean field1028;
    /**
     * Target slot of an item drag inside SequenceLoader.cache. selectedWidgetId holds the source
     * slot.
     */
    public static int field1044;
    /**
     * Set once an item drag has been held for 5 ticks. Only then does the release move the item
     * and tell the server.
     */
    public static boolean field1045;
    /**
     * Screen y of the game-view widget (kind 1337). method1924 resets it every frame, so it is
     * valid only for a frame that drew the game view.
     */
    public static int field1057;
    /**
     * Upper half of the game-view widget's id, that is, the id shifted right by 16 bits.
     */
    public static int field1058;
    /**
     * Tooltip delay target that field1072 counts toward.
     */
    public static int field1059;
    /**
     * Screen x of the game-view widget. When no menu is open and this was set this frame, the
     * overlay header is drawn there.
     */
    public static int field1064;
    /**
     * Tooltip timer. A type 8 tooltip is drawn only when this equals field1059.
     */
    public static int field1072;

    /**
     * Item-drag mode. A value of 1 makes drops on kind 206 widgets insert rather than swap.
     */
    public static int field1075;
    /**
     * Widget under the pointer when a drag ends. It is passed to the drop script and sent in
     * PACKET_4189, and is cleared at the start of each tick's input handling.
     */
    public static Widget field1076;
    /**
     * Cleared before each tick's input handling. Together with field1093 it lets a drag follow the
     * pointer; without both, a drag held for more than one tick is dropped.
     */
    public static boolean field1080;
    /**
     * Screen origin of dragTarget, used to clamp the dragged widget.
     */
    public static int targetY;
    public static int targetX;
    /**
     * Widget whose text is replaced by "Please wait..." in its normal colour.
     */
    public static Widget field1088;
    /**
     * Position the drag threshold is measured from, in the same coordinates as the clamped drag
     * position.
     */
    public static int dragY;
    public static int dragX;
    /**
     * Cleared before each tick's input handling. Together with field1080 it enables the clamped
     * drag position in method1931 and method1935.
     */
    public static boolean field1093;
    /**
     * While this is non-null, class192.method5042 runs every tick.
     */
    public static Widget field1098;
    public static int field1110;
    /**
     * Cycle at which the last in-game frame was laid out.
     */
    public static int field1116;
    /**
     * Debug draw mode. 0 lets renderFrame copy out only the changed rectangles, values above 1
     * draw every slot, and 3 also tints each slot.
     */
    public static int field1117;
    /**
     * Every widget is redrawn every frame. updateTick sets this for modes 2 and up.
     */
    public static boolean field1119;
    public static int field1122;
    /**
     * Time at which a deferred resize fires, or 0 for none. onLayoutChanged sets it 500 ms ahead,
     * and updateTick clears it.
     */
    public static long field1123;
    /**
     * Slots to redraw in the next frame, one flag per rectangle slot.
     */
    public static boolean[] field1127 = new boolean[100];
    /**
     * Slots being redrawn in the current frame, copied from field1127 by method1924.
     */
    public static boolean[] field1130 = new boolean[100];
    /**
     * Scene-local tile of the destination flag drawn on the minimap. An x of 0 means no flag is
     * drawn.
     */
    public static int clickY;
    public static int clickX;
    /**
     * Aspect ratio that updateTick uses while in game (state 30).
     */
    public static float field1141;
    /**
     * Time of the last key sent. Each key's gap in PACKET_4201 is measured from it.
     */
    public static long field1145;
    public static int field1151;
    public static boolean field1158;
    /**
     * Enables ScriptInstruction.updateEntities on each in-game tick.
     */
    public static boolean field1159;
    public static int field1175;
    public static int field1177;
    public static int field1181;
    /**
     * Emptied on shutdown, when field1175, field1177, field1181 and field1187 are also set to 0.
     */
    public static java.util.HashMap field1182 = new java.util.HashMap();
    public static int field1187;
    /**
     * Definition drawn by model widgets whose tintA is 5 and tintB is 0.
     */
    public static ActorDefinition field1188;
    /**
     * Gates drawing of the kind 1338 widget through method1939.
     */
    public static boolean field1189;
    /**
     * Value of host parameter 9, kept as given.
     */
    public static String field930;
    /**
     * Host parameter 3, true when it equals CursorChar.TRUE_TEXT ignoring case.
     */
    public static boolean field935;
    /**
     * Render mode from host parameter 7. Its label is the version string that loadGame passes on.
     */
    public static RenderMode field937;
    /** The name type of the friend system (Chat), by the game mode (config parameter 10). */
    public static EnumType field939;
    /**
     * Host parameter 6.
     */
    public static int field941;
        /**
         * Last pointer x sent in a motion packet; field948 holds the y. A sample equal to both is
         * not sent.
         */
        public static int field946;
    public static int field948;
    /**
     * Release time of the last reported click. The time unit of the next click report is measured
     * from it.
     */
    public static long field950;
    /**
     * Retry delay of the update-server connection. method1918 counts it down and does no socket
     * work until it has run out.
     */
    public static int field951;
    public static int field954;
    public static boolean field955;
    /**
     * Pending socket of the update-server connection, set in step 0 and polled in step 1.
     */
    public static class366.Request field958;
    /**
     * Hint tile y for specialMode 2; field964 holds the x.
     */
    public static int field959;
    /**
     * Turns on the kind 1336 debug overlay (fps and memory). setupGame sets it when worldMode is
     * non-zero.
     */
    public static boolean field960;
    /**
     * Counts down each in-game tick while above 1, so it comes to rest at 1.
     */
    public static int field961;
    /**
     * Step of the update-server connection, from 0 to 4. method1911 and the hand-off in step 4 set
     * it back to 0.
     */
    public static int field963;
    public static int field964;
    public static boolean field965;
    /**
     * Failed update-server attempts. method1911 raises it, and a completed handshake clears it.
     */
    public static int field969;
    /**
     * Set when the idle notice is sent, then stepped each tick while it is positive.
     */
    public static int field975;
    /**
     * When set, the next in-game tick clears it and drops the session instead of running.
     */
    public static boolean field977;
    /**
     * Host parameter 1. It picks PathStep.openStream in method1918, and lets step 3 there wait
     * instead of blocking on the read.
     */
    public static boolean field979;
    /**
     * Largest missingCount seen during the first loading phase, the denominator of the percentage
     * shown.
     */
    public static int field985;
    /**
     * Largest modelLoadCounter seen during the second loading phase.
     */
    public static int field987;
    /**
     * Change record sent as PACKET_4147 on any tick where its field4392 is set.
     */
    public static class323 field988 = class219.field2854;
    /**
     * field993, field994 and field998 are the thumb fill, the thumb highlight and the track colour
     * of method1934's scrollbar.
     */
    public static int field993;
    public static int field994;
    public static int field998;
    public static boolean fixedLoad;
    public static int flagTimestamp;
    /**
     * Player index of the specialMode 10 hint arrow.
     */
    public static int flagValue;
    public static Widget focusWidget;
    /**
     * Ticks since the last in-game frame. Drag scrolling scales with it, and method1924 passes it
     * to the area sounds and then resets it.
     */
    public static int frameDelta;
    public static int frameTime;
    /** Nanoseconds the scene took to draw, averaged over the last 250 frames. */
    public static SampleAverage frameTimer = new SampleAverage(250);
    public static java.util.ArrayList gameDataStatuses;
    public static GameMode gameMode;
    public static boolean gameReady;
    /**
     * Ground piles per plane and scene tile. A non-null entry on the current plane puts a dot on
     * the minimap.
     */
    public static LinkedDeque[][][] groundObjects = new LinkedDeque[4][104][104];
    public static boolean hasPlane;
    /** Whether the local player's overlays (overhead text, bars) are drawn, after the others' (on top); nothing turns it off. */
    public static boolean highlightEnabled = true;
    /**
     * Sub-interfaces keyed by parent widget id. method1931 draws the group found here inside its
     * parent's clip.
     */
    public static NodeHashTable hookCache = new NodeHashTable(8);
    public static Widget hoverTarget;
    public static int idleCounter;
    public static boolean inputActive;
    public static int instanceFlag;
    public static boolean isLoggedIn;
    public static boolean isMembersWorld;
    public static boolean isMuted;
    /**
     * 1 while an item is selected for use. The selected slot is then drawn with a different
     * outline.
     */
    public static int itemSelectState;
    public static int[] keyBuffer;
    public static int keyCount;
    public static byte[] keyData;
    public static String lastCommand;
    public static int lastCycle;
    public static int lastPointerX;
    public static int lastPointerY;
    public static int lastWorldSelected;
    /**
     * Second of the three event queues that method1922 drains each tick.
     */
    public static LinkedList2 leaveEvents = new LinkedList2();
    public static int loadIndex;
    public static int loadStatus;
    public static java.util.ArrayList loadingEntries;
    public static int loadingState;
    public static String localName;
    public static int localNpcCount;
    public static int localPlayerIndex;
    /** The initial orientation of a new NPC by its 3 bits: eighths of a turn of 2048. */
    public static int[] lookupTable = {0, 256, 512, 768, 1024, 1280, 1536, 1792};
    public static boolean lowDetail;
    public static boolean lowMemory;
    /**
     * Number of minimap icons. minimapX, minimapY and minimapSprites hold each icon's scene tile
     * and sprite.
     */
    public static int minimapCount;
    public static SpriteFrame[] minimapSprites = new SpriteFrame[104 * 104];
    public static int[] minimapX = new int[104 * 104];
    public static int[] minimapY = new int[104 * 104];
    public static int missingCount;
    public static int modelLoadCounter;
    public static int musicVolume;
    public static boolean needsRedraw;
    /** Per-widget-child click mask overrides, keyed by (widget uid << 32) + child slot. */
    public static NodeHashTable nodeCache = new NodeHashTable(512);
    /**
     * npcs indices of the localNpcCount NPCs in the scene, used by the minimap to find them.
     */
    public static int[] npcIndices = new int[32768];
    public static Actor2[] npcs = new Actor2[32768];
    public static int optionFlags;
    public static LinkedList2 otherEvents = new LinkedList2();
    public static int[] overlayColors = new int[50];
    public static int overlayCount;
    public static int[] overlayEffects = new int[50];
    public static boolean overlayEnabled = true;
    public static int[] overlayHalfWidths = new int[50];
    public static int[] overlayHeights = new int[50];
    /** The most overhead texts queued in one frame, the size of the overlay arrays; read times -743810313. */
    public static int overlayMax = -848407842;
    public static int overlayTextMode;
    public static String[] overlayTexts = new String[50];
    public static int[] overlayTimers = new int[50];
    public static int[] overlayX = new int[50];
    public static int[] overlayY = new int[50];
    public static java.util.ArrayList overlays;
    /** Describes the machine; the start-up keeps its record (TileGrid.tileOwner) for the login request. */
    public static SystemInfoProvider ownerSource = new SystemInfo();
    public static int[] pathBufferX = new int[50];
    public static int[] pathBufferY = new int[50];
    public static Widget pendingDialog;
    public static LinkedDeque pendingEntries = new LinkedDeque();
    public static Object pendingRouting;
    public static int pendingSelect;
    public static int pendingState;
    public static int pendingValue;
    public static int pitchSpeed;
    public static int pitchVelocity;
    /**
     * Players by slot, null for free slots. updatePlayers never places anyone in slot 0.
     */
    public static ScreenSize[] players = new ScreenSize[2048];
    public static int privilegeLevel;
    public static LinkedDeque projectileList = new LinkedDeque();
    public static LinkedDeque projectiles = new LinkedDeque();
    public static LinkedDeque queue;
    /**
     * NPC index of the specialMode 1 hint arrow. It is range-checked against npcs.length before
     * use.
     */
    public static int queueKey;
    public static int[] queuedOffsets;
    public static int readyCount;
    /** The local player is added to the scene each frame; ::renderself toggles it. */
    public static boolean refreshPending = true;
    public static boolean rememberUsernameFlag;
    public static int removedNpcCount;
    public static int[] removedNpcIndices = new int[1000];
    public static java.util.HashMap resources;
    public static int richTextEnabled;
    public static boolean rightClickEnabled;
    public static int runEnergy;
    public static int sceneState;
    /**
     * First of the three event queues drained each in-game tick, before leaveEvents and
     * otherEvents.
     */
    public static LinkedList2 scriptEvents = new LinkedList2();
    public static int scriptIndex;
    public static int[] scrollBuffer;
    public static int scrollCount;
    public static boolean scrollDragging;
    /**
     * Wheel turn for this tick. afterTick clears it and refills it from the session's pending
     * count, and the plane shortcut in method1922 uses it up.
     */
    public static int scrollWheel;
    public static int scrollbarOffset;
    public static byte[] seedBytes;
    /**
     * Ticks since an item drag began. At 5 the item starts to follow the pointer and the drop
     * becomes possible.
     */
    public static int selectStage;
    public static int selectedIndex;
    public static String selectedItemName;
    public static int selectedRotation;
    public static int selectedRow;
    public static int selectedSlot;
    public static int selectedUid;
    public static Widget selectedWidget;
    public static int selectedWidgetId;
    /**
     * Pointer position where the item drag began. Edge scrolling moves selectedY by the same
     * amount as the content, so the item stays under the pointer.
     */
    public static int selectedX;
    public static int selectedY;
    public static int selectionState;
    public static String settingsString;
    public static int[] shakeAmount = new int[5];
    public static int[] shakeData = new int[5];
    public static int[] shakeJitter = new int[5];
    public static int shutdownDelay;
    public static int[] skillBoosts;
    public static int[] skillLevels;
    public static int[] skillXp;
    public static int soundCount;
    public static int[] soundDelays = new int[50];
    public static int[] soundIds = new int[50];
    public static int[] soundLoops = new int[50];
    public static boolean soundMuted;
    public static int[] soundParams = new int[50];
    public static SoundEffect[] soundSources = new SoundEffect[50];
    /** The area-sound volume (0-255). */
    public static int soundVolume = 127 * 638198309;
    public static int specialEnergy;
    /**
     * Hint arrow kind: 1 an NPC, 2 a tile, 10 a player, 0 none.
     */
    public static int specialMode;
    public static LinkedDeque spotAnimations = new LinkedDeque();
    /**
     * Rectangle slots used by this frame's layout; each top-level widget takes one. The slot
     * arrays hold 100 entries.
     */
    public static int spriteCount;
    /**
     * Slots whose screen area renderFrame copies out in its partial path, cleared once copied.
     */
    public static boolean[] spriteFlag = new boolean[100];
    public static int[] spriteWidth = new int[100];
    public static int[] spriteHeight = new int[100];
    /**
     * Screen box of each rectangle slot, filled in method1931 when a top-level widget is placed.
     */
    public static int[] spriteX = new int[100];
    public static int[] spriteY = new int[100];
    public static String statusText;
    public static boolean targetActive;
    public static Widget targetWidget;
    /** The root interface's id, -1 before the server opens one; stored times 372548653. */
    public static int tickCounter = -372548653;
    public static int[][][] tileIds = new int[4][13][13];
    public static int[][] tileMarks = new int[104][104];
    public static int totalCount;
    public static int[] typeIds;
    public static int viewHeight;
    public static int viewWidth;
    /**
     * Screen origin of the game view. The scene-click menu is placed relative to it.
     */
    public static int viewportX;
    public static int viewportY;
    public static int visibility;
    public static int visibilityMode;
    public static int visibilityValue;
    public static int worldMode;
    public static int yawSpeed;
    public static int yawVelocity;
    public static int zoom = 512 * -838967907;
    public static int zoomFactor;
    public static int zoomMax = 256;
    public static int zoomMin = 256;

    /** The client is made once; aClient (and clientDeob) is this instance from then on. */
    public Client() {
        aClient = this;
        clientDeob = this;
    }

    /** Sets the display mode of the running client (LoadingSound's first stage): true for the resizable layout. */
    public static void setDisplayMode(boolean resizable, int dummy) {
        // Needs engine to be set, which method1917 does.
        engine.field1196 = resizable;
    }

    public void method1907(String value, int dummy) {
        // Does the same as host parameter 17 in loadGame.
        Account.baseUrl = value;
    }

    public void loadGame(int dummy) {
        // Each LicenceLink supplies one key. Its value is read from the host's parameters, and
        // absent values are skipped.
        LicenceLink[] licences = LicenceLink.values(158598871);

        for (int i = 0; i < licences.length; i++) {
            LicenceLink link = licences[i];
            String value = aClient.getParameter(link.key, (byte) 5);

            if (value != null) {
                // Each recognised key writes one setting, and unknown keys are ignored. Parsing
                // errors from Integer.parseInt are not caught here.
                switch (Integer.parseInt(link.key)) {
                    case 2:
                        class57.field878 = value;
                        break;
                    case 19:
                        class132.field1752 = value;
                        break;
                    case 12:
                        // currentWorld chooses the ports in setupGame when worldMode is non-zero.
                        Client.currentWorld = Integer.parseInt(value) * 376102295;
                        break;
                    case 15:
                        // worldMode chooses between the default and the world-based ports in
                        // setupGame, and turns on the debug overlay when non-zero.
                        Client.worldMode = Integer.parseInt(value) * -1742573693;
                        break;
                    case 1:
                        Client.field979 = Integer.parseInt(value) != 0;
                        break;
                    case 5:
                        Client.flags = Integer.parseInt(value) * -856523857;
                        break;
                    case 17:
                        Account.baseUrl = value;
                        break;
                    default:
                        break;
                    case 9:
                        Client.field930 = value;
                        break;
                    case 3:
                        Client.field935 = value.equalsIgnoreCase(CursorChar.TRUE_TEXT);
                        break;
                    case 6:
                        Client.field941 = Integer.parseInt(value) * 1742040825;
                        break;
                    case 7:
                        Client.field937 = RenderMode.forValue(Integer.parseInt(value), -2009688863);
                        break;
                    case 8:
                        value.equalsIgnoreCase(CursorChar.TRUE_TEXT);
                        break;
                    case 10:
                        // The game mode is looked up by the parsed id among the values of
                        // PacketBuffer.getAllDirections.
                        Client.gameMode = (GameMode) Buffer.lookup(PacketBuffer.getAllDirections((byte) 43), Integer.parseInt(value), 1550916337);
                        // The name types differ only in id.
                        if (GameMode.oldScape == Client.gameMode) {
                            Client.field939 = EnumType.TYPE_ONE;
                        } else {
                            Client.field939 = EnumType.TYPE_ZERO;
                        }
                        break;
                    case 14:
                        LoadingSound.field46 = Integer.parseInt(value) * 1697263329;
                        break;
                    case 4:
                        // The value applies only if no value is already set, that is, when the
                        // current one reads -1.
                        if (aClient.getSessionId((byte) -82) == -1) {
                            aClient.setSessionState(Integer.parseInt(value), 1157965181);
                        }
                        break;
                    case 11:
                        class20.field354 = value;
                }
            }
        }
        // field937 must be set by key 7 or earlier initialisation, or this read fails.
        String version = Client.field937.label;

        try {
            // The render mode's label is passed on. Any exception from this call is reported and
            // loadGame returns normally.
            class197.method5083(aClient.getCanvasPlatform(1934373488), "oldschool", version, 0, 21, -1367287293);
            return;
        } catch (Exception e) {
            ChannelNode.reportError((String) null, e, (byte) -112);
        }

    }

    public void method1910(int dummy) {
        // The update-server queue runs every cycle (but in state 1000); while it has no working
        // connection, the connection step runs.
        if (Client.gameState * -1452444205 != 1000 && !ConnectionQueue.process(1982567194)) {
            // Runs when process returns false, which is also the only time the connection steps
            // advance.
            method1918(R.attr.layout_constraintBaseline_creator);
        }

    }

    /**
     * Failure handler for method1918. It drops the socket and stream, restarts at step 0, and
     * swaps between the primary and fallback port for the next attempt.
     */
    public void method1911(int code, int dummy) {
        // Dropping the socket and stream and returning to step 0 makes the next method1918 call
        // open a new socket.
        Client.field958 = null;
        class26.field400 = null;
        Client.field963 = 0;
        // If the primary port is active, the next attempt uses the fallback; otherwise it goes
        // back to the primary. Attempts therefore alternate between the two ports.
        if (class105.field1362 * 179607747 == CursorSprite.activePort * 1542650947) {
            CursorSprite.activePort = class122.field1653 * -57654543;
        } else {
            CursorSprite.activePort = class105.field1362 * 776235393;
        }

        // This counts failed attempts. Codes 7 and 9 or code 6 give up after 2 attempts, and
        // anything else after 4.
        Client.field969 += 1817128739;
        if (Client.field969 * 2088990859 >= 2 && (code == 7 || code == 9)) {
            // The login aborts only while the state is 5 or less. Later states get a retry delay
            // instead.
            if (Client.gameState * -1452444205 <= 5) {
                // The error is shown first, and then gameState is written directly.
                aClient.setGameState(ErrorInfo.field3992, -1500706199);
                Client.gameState = -1152289928;
            } else {
                Client.field951 = 1960384536;
            }
        } else if (Client.field969 * 2088990859 >= 2 && code == 6) {
            aClient.setGameState(ErrorInfo.field3996, -2030360589);
            Client.gameState = -1152289928;
        } else if (Client.field969 * 2088990859 >= 4) {
            if (Client.gameState * -1452444205 <= 5) {
                aClient.setGameState(ErrorInfo.field3989, 631156755);
                Client.gameState = -1152289928;
            } else {
                Client.field951 = 1960384536;
            }
        }

    }

    public void onBeforeShutdown(byte dummy) {
    }

    public LoginDrawer lookupEntry(int dummy) {
        // Name of Viewport.sharedWidget, the actor the minimap centres on, or null before that
        // actor exists.
        return Viewport.sharedWidget != null ? Viewport.sharedWidget.name : null;
    }

    public void afterTick(byte dummy) {
        // Stepped once per tick, before any state's work.
        Client.cycle -= 1529067079;
        // Update-server work runs in every state, ahead of the state-specific steps below.
        method1910(-1482640040);
        SortComparator2.drainPendingPages(1949669484);
        class242.method6086(2113498040);
        LoginState.pollInput((byte) 127);
        // A banner ad is ticked only when the platform supplies one.
        BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(0);
        if (banner != null) {
            banner.tick(0);
        }
        // Both values are cleared every tick, so only this tick's wheel turn can apply.
        Client.scrollWheel = 0;
        Client.field1122 = 0;
        if (PinHolder.currentSession != null) {
            // A non-zero pending count from PinHolder.currentSession becomes this tick's
            // scrollWheel value.
            int rotation = PinHolder.currentSession.takePendingCount((byte) 25);
            if (rotation != 0) {
                Client.scrollWheel = 307023335 * rotation;
            }
        }

        InterfaceState.defaultFont.updateState(312394910);
        // When flush returns true, the current time becomes the last-input time. method1922
        // measures motion deltas and the 300000 ms idle notice from it.
        if (aClient.inputState.flush((byte) 98)) {
            class53.field821 = BlockTables.getMonotonicTime((byte) 84) * 8887127348640958457L;
        }

        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        // Screens in state 0 and 5 drive LoadingSound/DefaultHolder processing. States 5, 10, 11 and 20 also
        // feed input from graphics, and state 20 additionally runs the connection step.
        if (Client.gameState * -1452444205 == 0) {
            LoadingSound.updateLoadingState(-1078667768);
            DefaultHolder.clearTables((byte) 1);
        } else if (Client.gameState * -1452444205 == 5) {
            InputState.handleLoginClick(aClient, graphics, -1004038879);
            LoadingSound.updateLoadingState(-1128021802);
            DefaultHolder.clearTables((byte) 1);
        } else if (Client.gameState * -1452444205 != 10 && Client.gameState * -1452444205 != 11) {
            if (Client.gameState * -1452444205 == 20) {
                InputState.handleLoginClick(aClient, graphics, -1004038879);
                method1921(-2068591121);
            } else if (Client.gameState * -1452444205 == 25) {
                // In state 25 each tick continues loading the map region.
                ModifierState.loadMapRegion(816254200);
            }
        } else {
            InputState.handleLoginClick(aClient, graphics, -1004038879);
        }

        // State 30 runs the in-game tick, and states 40 and 45 keep servicing the connection.
        if (Client.gameState * -1452444205 == 30) {
            // method1922 returns early on a lost connection, but the input state below is still
            // reset.
            method1922(-804590988);
            // The tick's taps, click report and keys are used up; a finished hold or drag goes idle.
            InterfaceState.defaultFont.resetState(0);
        } else if (Client.gameState * -1452444205 == 40 || Client.gameState * -1452444205 == 45) {
            method1921(-1882583054);
        }

    }

    public void setupGame(int dummy) {
        // Starting in state 0 makes afterTick run the loading steps.
        Client.gameState = 0;
        Client.field954 = 0;
        if (class105.field1361 == null) {
            // The host is looked up only once; a host already set is kept.
            class105.field1361 = aClient.add(-395073088).getHost();
        }

        // Parallel arrays, each at index i pairing with the other.
        class46.method913(new int[]{20, 260, 10000}, new int[]{1000, 100, 500}, 1581105734);
        int primaryPort;
        // With field945 at 0 the default ports are used. Otherwise the ports are derived from
        // field938: for example, 5 gives 40005 primary and 50005 fallback.
        if (Client.worldMode * 1878759211 == 0) {
            primaryPort = 43594;
        } else {
            primaryPort = Client.currentWorld * -1062374873 + 40000;
        }
        // Both ports are stored here. method1911 reads them back to alternate the socket port.
        class105.field1362 = -1583032341 * primaryPort;
        int fallbackPort;
        if (Client.worldMode * 1878759211 == 0) {
            fallbackPort = 443;
        } else {
            fallbackPort = Client.currentWorld * -1062374873 + 50000;
        }
        class122.field1653 = -615173861 * fallbackPort;
        // Connections start on the primary port, and method1911 switches to the other one on
        // failure.
        CursorSprite.activePort = class105.field1362 * 776235393;
        class20.field353 = class10.field241;
        ClientDropper.field1203 = class10.field239;
        class12.field286 = class10.field243;
        class212.field2800 = class10.field240;
        // ParamDefinition.sharedEvent is shut down and cleared in onShutdown.
        ParamDefinition.sharedEvent = new FileLoader();
        aClient.onStartup(433153075);
        aClient.onResume(-347629128);
        InterfaceState.defaultFont = new InputController();
        // The session's pending count feeds scrollWheel in every afterTick.
        PinHolder.currentSession = aClient.getAudioChannel(1839828815);
        InterfaceState.defaultTextStyle = new RequestHandler(255, CacheArchive.sharedStore, CacheArchive.secondary, 500000);
        DefaultHolder.loader = GameLogo.loadListenerOwner(R.dimen.design_appbar_elevation);
        AnimationFrameSet.frameCache.sendAnalytics(class20.field354, class57.field878, GameUrls.getWebsiteUrl("secure", true, 134587751), -2067159373);
        BannerAd storage = AnimationFrameSet.frameCache.createBannerAd(-1758420738);
        LoginLogoSprite.loginSession = new OverlayState(storage, DefaultHolder.loader);
        // Storage is acted on only when it exists and the platform check passes.
        if (storage != null && AnimationFrameSet.frameCache.isStarted(-1678123787)) {
            storage.show(610725952);
        }

        aClient.onPause(2089180614);
        // A non-zero field945 turns on the debug overlay drawn by widget kind 1336.
        if (Client.worldMode * 1878759211 != 0) {
            Client.field960 = true;
        }

        // Sizes the display for the loader's initial mode. updateTick also clears any deferred
        // resize.
        updateTick(DefaultHolder.loader.field2973 * -233173893, 825302180);
        // Chat starts with the name type chosen by host parameter 10. method1921 replaces it after
        // each login.
        Chat.instance = new Chat(Client.field939);
    }

    public void onShutdown(byte dummy) {
        // The persistent store is saved first, before anything it might depend on is torn down.
        method1936((short) -22828);
        // The game connection closes before the audio session and the other holders are released.
        Client.connection.close(-826884264);
        PinHolder.currentSession = null;
        if (class46.field733 != null) {
            class46.field733.shutdown((byte) 39);
        }

        if (AbstractRasterizer.cachedBuffer != null) {
            AbstractRasterizer.cachedBuffer.shutdown((byte) -15);
        }

        class323.method7764(-2110238950);
        AudioMixer.resetGlobals(-1275126937);
        Client.field1182.clear();
        Client.field1187 = 0;
        Client.field1177 = 0;
        Client.field1181 = 0;
        Client.field1175 = 0;
        if (ParamDefinition.sharedEvent != null) {
            // The holder is shut down once and cleared, so a second shutdown skips it.
            ParamDefinition.sharedEvent.shutdown(-782441412);
            ParamDefinition.sharedEvent = null;
        }

        SpriteFactory.clearCaches(-1342608077);
        PlayerRank.resetLoginState(-660130307);
    }

    public void method1917(int dummy) {
        // Nothing starts unless the host reports ready, and engine stays unset until then.
        if (aClient.isReady((byte) 95)) {
            ScreenLayout.initBuffer(-317825565);
            Client.engine = aClient;
            ClientConfig2.clientType = aClient.getSessionId((byte) -67) * 1733350549;
            // The initial canvas is 765 by 503.
            aClient.startWithSize(765, 503, 178, 1, -2101040623);
        }

    }

    // Advances the login connection by one step per call.
    public void method1918(int dummy) {
        // Four or more failures of the first kind abort the login outright with that message.
        if (ConnectionQueue.errorCount * -2018074689 >= 4) {
            aClient.setGameState(ErrorInfo.field3988, -1522907914);
            Client.gameState = -1152289928;
        } else {
            // Four or more failures of the second kind abort only while the state is 5 or less.
            // Past that point a retry delay is armed and the counter is reset.
            if (ConnectionQueue.openAttempts * -2139856453 >= 4) {
                if (Client.gameState * -1452444205 <= 5) {
                    aClient.setGameState(ErrorInfo.field3993, -1528346882);
                    Client.gameState = -1152289928;
                    return;
                }

                Client.field951 = 1960384536;
                ConnectionQueue.openAttempts = -429739431;
            }

            Client.field951 -= 1516776917;
            // Work happens only once the retry delay has counted down. Until then each call just
            // decrements it.
            if (547857277 * Client.field951 + 1 <= 0) {
                try {
                    // field963 is a step counter: 0 opens the socket, 1 waits for it, 2 sends the
                    // handshake, 3 reads the response, and 4 hands the stream on. Each step falls
                    // through to the next in the same call once it has finished.
                    if (Client.field963 * 1796362041 == 0) {
                        // The socket opens in the background. Step 1 polls its field4035 until it
                        // reads 1 or 2.
                        Client.field958 = class187.field2131.method8710(class105.field1361, CursorSprite.activePort * 1542650947, 633383990);
                        Client.field963 -= 1836191991;
                    }

                    if (Client.field963 * 1796362041 == 1) {
                        // Socket status 2 is a failed open and 1 is an open socket. Any other
                        // value waits for the next call.
                        if (Client.field958.field4035 == 2) {
                            method1911(-1, 1564407928);
                            return;
                        }

                        if (Client.field958.field4035 == 1) {
                            Client.field963 -= 1836191991;
                        }
                    }
                } catch (Exception e) {
                    method1911(-3, 1338896662);
                    return;
                }

                boolean awaitingResponse = false;
                int response = 0;
                try {
                    if (Client.field963 * 1796362041 == 2) {
                        // field979 selects the alternate stream wrapper. Both wrap the same opened
                        // socket with a 5000 timeout.
                        if (Client.field979) {
                            class26.field400 = PathStep.openStream((Socket) Client.field958.field4033, 40000, 5000, 2128910410);
                        } else {
                            Socket socket = (Socket) Client.field958.field4033;
                            class366 socketOpener = class187.field2131;
                            class343 clientStream = new class343(socket, socketOpener, 5000);
                            class26.field400 = clientStream;
                        }

                        // The 5-byte handshake is one byte of 15 followed by a 4-byte value of
                        // 178.
                        Buffer handshake = new Buffer(5);
                        handshake.writeByte(15, 148361799);
                        handshake.writeInt(178, -1837674283);
                        class26.field400.write(handshake.data, 0, 5);
                        Client.field963 -= 1836191991;
                        // The send time is recorded so that the wait for a reply can time out.
                        ResourceProvider.lastUpdateTime = BlockTables.getMonotonicTime((byte) 103) * -9075608102824066323L;
                    }

                    if (Client.field963 * 1796362041 == 3) {
                        // With nothing readable the call waits instead of blocking, but only in
                        // field979 mode or once the state is past 5. Otherwise it blocks on the
                        // read.
                        if (!class26.field400.hasData(1) && (Client.field979 || Client.gameState * -1452444205 > 5)) {
                            awaitingResponse = true;
                        } else {
                            // Blocks here when field979 is off and the state is 5 or less.
                            response = class26.field400.readUnsignedByte();
                        }
                    }
                } catch (IOException e) {
                    method1911(-3, 1338896662);
                    return;
                }

                try {
                    if (Client.field963 * 1796362041 == 3) {
                        if (awaitingResponse) {
                            // No reply within 30000 ms since the handshake counts as failure code
                            // -2.
                            if (BlockTables.getMonotonicTime((byte) 60) - ResourceProvider.lastUpdateTime * -7668352387290043675L > 30000L) {
                                method1911(-2, 1704968679);
                                return;
                            }
                        } else if (response != 0) {
                            // The server's non-zero byte becomes the failure code, so codes 6, 7
                            // and 9 get the shorter give-up counts in method1911.
                            method1911(response, 1236440774);
                            return;
                        } else {
                            Client.field963 -= 1836191991;
                        }
                    }

                    if (Client.field963 * 1796362041 == 4) {
                        AbstractScriptSink stream = class26.field400;
                        boolean flag = true;
                        // The flag passed on is true only when the state is above 20.
                        if (Client.gameState * -1452444205 <= 20) {
                            flag = false;
                        }

                        // Toggle.resetNetwork now owns the stream; this class keeps no reference
                        // to it.
                        Toggle.resetNetwork(stream, flag, (byte) 4);
                        // After the stream is handed on, the connection fields and retry counter
                        // are cleared so the next login starts from step 0.
                        Client.field958 = null;
                        class26.field400 = null;
                        Client.field963 = 0;
                        Client.field969 = 0;
                    }
                } catch (Exception e) {
                    method1911(-3, 1338896662);
                }
            }
        }
    }

    public void renderFrame(boolean fullRedraw, float value, int dummy) {
        // Keeps value in class242.field3087 for the rest of the frame.
        class242.field3087 = value;
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        if (class46.field733 != null) {
            // Each surface is activated only while the frame cache reports itself enabled.
            class46.field733.setActive(AnimationFrameSet.frameCache.isEnabled((byte) 19), (byte) 8);
        }

        if (AbstractRasterizer.cachedBuffer != null) {
            class323 target = class219.field2854;
            target.method7805(AnimationFrameSet.frameCache.isEnabled((byte) 114) && !Client.field1158, -1847186703);
            AbstractRasterizer.cachedBuffer.setActive(AnimationFrameSet.frameCache.isEnabled((byte) 21), (byte) 8);
        }

        if (class317.method7728(1149346882) && Client.field1158 && class46.field733 != null) {
            class46.field733.runSafely((byte) -120);
        }

        // A scheduled resize fires once its time passes, but only in states up to 10, or in 20 or
        // 30.
        if ((Client.gameState * -1452444205 <= 10 || Client.gameState * -1452444205 == 20 || Client.gameState * -1452444205 == 30) && 0L != Client.field1123 * 3661865832965175531L && BlockTables.getMonotonicTime((byte) 127) > Client.field1123 * 3661865832965175531L) {
            // updateTick clears field1123, so each scheduled resize fires once.
            updateTick(OverlayState.getScaleFactor(-1057622572), 825302180);
        }

        // A full redraw marks all 100 widget rectangles dirty.
        if (fullRedraw) {
            for (int i = 0; i < 100; ++i) {
                Client.field1127[i] = true;
            }
        }

        if (Client.gameState * -1452444205 == 0) {
            // State 0 draws the start-up progress from LoginState.
            aClient.drawLoadingText(LoginState.statusDelay * 555151739, LoginState.statusText, fullRedraw, -530810282);
        } else if (Client.gameState * -1452444205 == 5 || Client.gameState * -1452444205 == 10 || Client.gameState * -1452444205 == 11 || Client.gameState * -1452444205 == 20) {
            // The title and login states share one drawing path.
            PlayerRank.drawLoginScreen(ComparatorChain.sharedBuffer, MapRegion.sharedTemplate, InterfaceData.secondaryFont, fullRedraw, graphics, -1751273759);
        } else {
            if (Client.gameState * -1452444205 == 25) {
                // The surface is cleared before the loading text so no stale frame shows behind
                // it.
                Client.engine.surface.reset((short) -9819);
                if (Client.loadStatus * -763025787 == 1) {
                    // The total is raised to the remaining count if needed, so the percentage
                    // never goes negative. The first phase then reports 0–50%, and the second adds
                    // 50 for 50–100%.
                    if (Client.missingCount * -125573677 > Client.field985 * 277861065) {
                        Client.field985 = Client.missingCount * 975111611;
                    }

                    int percent = (Client.field985 * 1008151362 - Client.missingCount * -1983716554) / (Client.field985 * 277861065);
                    CacheArchives.drawText(Labels.loadingPleaseWait + CursorChar.BR_TAG + CursorChar.OPEN_PAREN_SPACE + percent + "%" + CursorChar.CLOSE_PAREN, false, 1787529163);
                } else if (Client.loadStatus * -763025787 == 2) {
                    if (Client.modelLoadCounter * -1726786261 > Client.field987 * -776035649) {
                        Client.field987 = Client.modelLoadCounter * 1903453333;
                    }

                    int percent = (Client.field987 * -147076786 - Client.modelLoadCounter * -439967130) / (Client.field987 * -776035649);
                    CacheArchives.drawText(Labels.loadingPleaseWait + CursorChar.BR_TAG + CursorChar.OPEN_PAREN_SPACE + (percent + 50) + "%" + CursorChar.CLOSE_PAREN, false, 1511807940);
                } else {
                    CacheArchives.drawText(Labels.loadingPleaseWait, false, 1811931701);
                }
            } else if (Client.gameState * -1452444205 == 30) {
                // The in-game frame, which also fills spriteFlag for the copy-out below.
                method1924(-518862831);
            } else if (Client.gameState * -1452444205 == 40) {
                Client.engine.surface.reset((short) 3179);
                CacheArchives.drawText(Labels.connectionLost + CursorChar.BR_TAG + Labels.reconnectingMessage, false, 2045463856);
            } else if (Client.gameState * -1452444205 == 45) {
                Client.engine.surface.reset((short) 9364);
                CacheArchives.drawText("Please wait...", false, 1560229187);
            }
        }

        // Outside a full redraw, in game with field1117 at 0, only rectangles flagged in spriteFlag
        // are copied out, and then cleared.
        if (Client.gameState * -1452444205 == 30 && Client.field1117 * 1546729593 == 0 && !fullRedraw && !Client.field1119) {
            for (int i = 0; i < Client.spriteCount * 597723565; ++i) {
                if (Client.spriteFlag[i]) {
                    // Only changed rectangles of the finished frame go to the screen, which saves
                    // copying unchanged areas.
                    aClient.surface.drawRegion(Client.spriteX[i], Client.spriteY[i], Client.spriteWidth[i], Client.spriteHeight[i], -1257960262);
                    Client.spriteFlag[i] = false;
                }
            }
            return;
        }

        // Other states either present the whole frame or skip it, so every partial-redraw flag is
        // cleared.
        if (Client.gameState * -1452444205 == 1000) {
            // State 1000 runs tickState instead of drawing a frame.
            aClient.tickState(1722495294);

            for (int i = 0; i < Client.spriteCount * 597723565; ++i) {
                Client.spriteFlag[i] = false;
            }

        } else if (Client.gameState * -1452444205 > 0) {
            // Other states present the whole surface.
            aClient.surface.fill(0, 0, (byte) 10);

            for (int i = 0; i < Client.spriteCount * 597723565; ++i) {
                Client.spriteFlag[i] = false;
            }

        }
    }

    /**
     * The game login, one step a call (state 20 a new login, 40 a reconnect after a lost
     * connection): step 0 opens a socket to the server once a request waits in
     * LoginLogoSprite.sender (UserNameStorage.sendMessage puts it there; a reconnect asks again
     * with the kept password), 1 waits for the socket, 2 sends the request, 3 reads the one-byte
     * answer; any answer but 2 is shown by handleResponse. After 2, step 4 reads the rights and
     * the local player's index (LoginLogoSprite), the game connection takes the stream, both its
     * ciphers start from the request's seeds and the chat lists start afresh; step 5 reads packets
     * until the first region packet starts the game (state 25, then 30). A socket that fails to open (-2), no answer within 30 s
     * (-1) or an I/O error (-3) ends the attempt with that message.
     */
    public void method1921(int dummy) {
        LoginLogoSprite sender = LoginLogoSprite.sender;
        try {
            if (Client.loginStep == 0) {
                // A reconnect queues the request again with the kept password, but only when none
                // is waiting, so a pending request is never queued twice.
                if (!sender.hasPending() && Client.gameState * -1452444205 == 40) {
                    sender.sendPlain(LoginState.password, 0, dummy);
                }
                if (!sender.hasPending()) {
                    return;
                }
                // Same host and active port as the update-server connection.
                Client.loginSocket = class187.field2131.method8710(class105.field1361, CursorSprite.activePort * 1542650947, dummy);
                Client.loginStep = 1;
            }

            if (Client.loginStep == 1) {
                if (Client.loginSocket.field4035 == 2) {
                    loginFailed(-2);
                    return;
                }
                if (Client.loginSocket.field4035 != 1) {
                    return;
                }
                // Wraps the opened socket with a 5000 timeout, the same wrapper method1918 uses
                // when field979 is off.
                Client.loginStream = new class343((Socket) Client.loginSocket.field4033, class187.field2131, 5000);
                Client.loginSocket = null;
                Client.loginStep = 2;
            }

            if (Client.loginStep == 2) {
                // true asks buildRequest for a reconnect request.
                Buffer request = sender.buildRequest(Client.gameState * -1452444205 == 40);
                Client.loginStream.write(request.data, 0, request.position * 417305937);
                Client.loginSentTime = BlockTables.getMonotonicTime((byte) 0);
                Client.loginStep = 3;
            }

            if (Client.loginStep == 3) {
                if (!Client.loginStream.hasData(1)) {
                    if (BlockTables.getMonotonicTime((byte) 0) - Client.loginSentTime > 30000L) {
                        loginFailed(-1);
                    }
                    return;
                }
                int response = Client.loginStream.readUnsignedByte();
                // Any answer other than OK ends a reconnect before handleResponse shows it.
                if (response != LoginLogoSprite.RESPONSE_OK) {
                    endReconnect(dummy);
                }
                // A false result ends this attempt. The stream is closed and step 0 waits for a
                // new request.
                if (!sender.handleResponse(response)) {
                    Client.loginStream.close();
                    Client.loginStream = null;
                    Client.loginStep = 0;
                    return;
                }
                Client.loginStep = 4;
            }

            if (Client.loginStep == 4) {
                // Three bytes are needed: one rights byte, then the two-byte local player index.
                if (!Client.loginStream.hasData(3)) {
                    return;
                }
                Client.privilegeLevel = Client.loginStream.readUnsignedByte() * -906997953;
                Client.localPlayerIndex = Client.loginStream.readUnsignedShort() * 1440592841;
                AbstractScriptSink stream = Client.loginStream;
                Client.loginStream = null;
                // The old connection is closed and its queued packets cleared before the new
                // stream goes in, so nothing from the last session is sent on it.
                Client.connection.close(dummy);
                Client.connection.clearPackets(dummy);
                Client.connection.setStream(stream, dummy);
                // Each cipher gets its own copy of the seeds, so neither changes the other's array
                // or the sender's.
                Client.connection.cipher = new IsaacCipher(sender.seeds.clone());
                Client.connection.packetBuffer.setCipherKey(sender.seeds.clone(), dummy);
                Client.connection.idleCycles = 0;
                Chat.instance = new Chat(Client.field939);
                // The name is kept in lower case.
                Client.localName = LoginState.username.toLowerCase();
                Client.loginStep = 5;
            }

            if (Client.loginStep == 5) {
                // The game starts with the first region packet, which sets state 25 (then 30),
                // after a new login (20) and a reconnect (40) alike.
                while ((Client.gameState * -1452444205 == 20 || Client.gameState * -1452444205 == 40) && method1928(Client.connection, dummy)) {
                }
                if (Client.gameState * -1452444205 != 20 && Client.gameState * -1452444205 != 40) {
                    Client.loginStep = 0;
                }
            }
        } catch (IOException e) {
            loginFailed(-3);
        }
    }

    /** Ends a login attempt: the socket is dropped and the code's message shown. */
    void loginFailed(int code) {
        if (Client.loginStream != null) {
            Client.loginStream.close();
        }
        Client.loginStream = null;
        Client.loginSocket = null;
        Client.loginStep = 0;
        // The request's password is dropped along with the failed attempt.
        LoginLogoSprite.sender.password = null;
        endReconnect(0);
        // Code -1, -2 or -3 picks the message shown.
        ToggleState.showLoginError(code, 0);
    }

    /**
     * A reconnect (state 40) that fails ends the dropped session before its message shows:
     * outside state 30 ClientDropper.method2024 logs out (NameComparator.logoutAndReset).
     */
    static void endReconnect(int dummy) {
        if (Client.gameState * -1452444205 == 40) {
            ClientDropper.method2024(dummy);
        }
    }

    public void method1922(int dummy) {
        // A pending field955 flag throws once here and is cleared first, so the next tick proceeds
        // normally.
        if (Client.field955) {
            Client.field955 = false;
            RuntimeException exception = new RuntimeException();
            throw exception;
        } else {
            if (Client.field961 * 1897680327 > 1) {
                Client.field961 -= 192635895;
            }

            if (Client.field975 * -1414451065 > 0) {
                Client.field975 += 2100259529;
            }

            if (!Client.field977) {
                // The finger's point is shown again while a drag goes on, and while the finger
                // rests and the menu waits for a frame to pick the scene at it
                // (ViewportRenderer.outsideArea).
                if (SequenceLoader.cache == null) {
                    if (Client.dragWidget != null || OverlayHolder.overlay.outsideArea && TextHitArea.TYPE_6 == InterfaceState.defaultFont.state) {
                        InterfaceState.defaultFont.repeatLastPoint(1259841867);
                    }
                } else {
                    InterfaceState.defaultFont.repeatLastPoint(1259841867);
                }

                if (ModifierState.isNotBusy(82165395)) {
                    // Resets the overlay when ModifierState reports that nothing is busy.
                    OverlayHolder.overlay.reset(-244895343);
                }

                // At most 100 incoming packets are processed per tick.
                for (int i = 0; i < 100; ++i) {
                    if (!method1928(Client.connection, 556462006)) {
                        break;
                    }
                }

                if (Client.gameState * -1452444205 == 30) {
                    // One PACKET_4230 per queued entry, until BaseNode has none left.
                    while (BaseNode.hasDefaultEntry((byte) 0)) {
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4230, Client.connection.cipher, (short) 13519);
                        // A placeholder length byte of 0 is written first. writeByteLength patches
                        // it once class147 has written the body.
                        packet.buffer.writeByte(0, -165406387);
                        int start = packet.buffer.position;
                        class147.method3860(packet.buffer, -2138620529);
                        packet.buffer.writeByteLength(packet.buffer.position * 417305937 - 417305937 * start, 2061365043);
                        Client.connection.addPacket(packet, 1707329762);
                    }

                    if (Client.field988.field4392) {
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4147, Client.connection.cipher, (short) -9321);
                        packet.buffer.writeByte(0, 274383542);
                        int start = packet.buffer.position;
                        Client.field988.method8984(packet.buffer, -299219601);
                        packet.buffer.writeByteLength(packet.buffer.position * 417305937 - 417305937 * start, 1371260939);
                        Client.connection.addPacket(packet, 2070643728);
                        // method8977 runs only after field988 has been written into the queued
                        // packet.
                        Client.field988.method8977(602323986);
                    }

                    // recorded mouse movement, sent as delta-encoded moves
                    if (InterfaceState.defaultFont.mouseX * -179096319 != -1 || InterfaceState.defaultFont.historyCount * 1353140115 >= 40) {
                        int processed = 0;
                        OutgoingPacket packet = null;
                        int packetStart = 0;
                        int remainder = 0;
                        int moveCount = 0;

                        // The loop stops once the packet body reaches 246 bytes from packetStart.
                        // Any samples left over stay queued for the next tick.
                        for (int index = 0; index < InterfaceState.defaultFont.historyCount * 1353140115 && (packet == null || packet.buffer.position * 417305937 - packetStart < 246); ++index) {
                            int rawY = InterfaceState.defaultFont.historyY[index];
                            int mouseY;
                            // Y is clamped to -1..65534. -1 marks a position outside the canvas,
                            // and 65534 keeps a real coordinate below the 0xFFFF range.
                            if (rawY < -1) {
                                mouseY = -1;
                            } else {
                                mouseY = rawY;
                                if (rawY > 65534) {
                                    mouseY = 65534;
                                }
                            }

                            int rawX = InterfaceState.defaultFont.historyX[index];
                            // X starts at 65534 so that values above the range fall through
                            // already clamped. Values below -1 become -1.
                            int mouseX = 65534;
                            if (rawX < -1) {
                                mouseX = -1;
                            } else if (rawX <= 65534) {
                                mouseX = rawX;
                            }

                            // Only samples that differ from the last sent position produce a move,
                            // so an idle mouse adds nothing to the packet.
                            if (mouseX != Client.field946 * -1899321391 || Client.field948 * 2123126503 != mouseY) {
                                // The packet is created lazily on the first real move. It is
                                // therefore non-null only when moveCount is at least 1, which
                                // keeps the divisions after the loop safe.
                                if (packet == null) {
                                    packet = Actor2.createSpriteNode(PacketType.PACKET_4178, Client.connection.cipher, (short) -24538);
                                    packet.buffer.writeByte(0, -1423048042);
                                    packetStart = packet.buffer.position * 417305937;
                                    // Advances past space reserved at packetStart. The two timing
                                    // bytes are written there after the loop, once remainder and
                                    // moveCount are known.
                                    packet.buffer.position += 1941022562;
                                    remainder = 0;
                                    moveCount = 0;
                                }

                                int deltaX;
                                int deltaY;
                                int ticks;
                                // A previous sample time of -1 means no reference exists. In that
                                // case the move is sent as an absolute position with a ticks value
                                // too large for any short form.
                                if (class53.field821 * -7062821625614120375L != -1L) {
                                    deltaX = mouseX - Client.field946 * -1899321391;
                                    deltaY = mouseY - 2123126503 * Client.field948;
                                    // Elapsed time is counted in 20 ms ticks. The leftover
                                    // milliseconds build up in remainder, so that time is reported
                                    // in bulk instead of being lost. For example, 47 ms gives 2
                                    // ticks plus 7 into remainder.
                                    ticks = (int) ((InterfaceState.defaultFont.historyTimes[index] - class53.field821 * -7062821625614120375L) / 20L);
                                    remainder = (int) (remainder + (InterfaceState.defaultFont.historyTimes[index] - class53.field821 * -7062821625614120375L) % 20L);
                                } else {
                                    ticks = Integer.MAX_VALUE;
                                    deltaX = mouseX;
                                    deltaY = mouseY;
                                }

                                Client.field946 = 2051084593 * mouseX;
                                Client.field948 = -1697096489 * mouseY;
                                // This is the smallest form, packed into 16 bits as ticks<<12,
                                // (dx+32)<<6 and dy+32. For example, ticks 3, dx -1 and dy 2 give
                                // 12288 + 1984 + 34 = 14306. The largest value is 32767, so the
                                // top bit stays clear.
                                if (ticks < 8 && deltaX >= -32 && deltaX <= 31 && deltaY >= -32 && deltaY <= 31) {
                                    packet.buffer.writeShort((ticks << 12) + (deltaX + 32 << 6) + deltaY + 32, (byte) -61);
                                } else if (ticks < 32 && deltaX >= -128 && deltaX <= 127 && deltaY >= -128 && deltaY <= 127) {
                                    // The medium form starts with a byte of ticks+128 (128..159),
                                    // followed by both deltas offset by 128 in one 16-bit value.
                                    packet.buffer.writeByte(ticks + 128, -826859243);
                                    // For example, ticks 10, dx -5 and dy 20 write the byte 138
                                    // and then the short 31636.
                                    packet.buffer.writeShort((deltaX + 128 << 8) + deltaY + 128, (byte) -91);
                                } else if (ticks < 32) {
                                    // A byte of ticks+192 (192..223) introduces an absolute
                                    // position. It is written as Y in the high half and X in the
                                    // low half, or as Integer.MIN_VALUE when either axis is
                                    // off-canvas.
                                    packet.buffer.writeByte(ticks + 192, 738129682);
                                    if (mouseX != -1 && mouseY != -1) {
                                        // For example, pointer (300, 200) packs to 13107500.
                                        packet.buffer.writeInt(mouseY << 16 | mouseX, -1837674283);
                                    } else {
                                        packet.buffer.writeInt(Integer.MIN_VALUE, -1837674283);
                                    }
                                } else {
                                    // A long gap keeps only the low 13 bits of ticks, under the
                                    // 0xE000 marker. The largest value is 57344 + 8191 = 65535.
                                    packet.buffer.writeShort((ticks & 0x1fff) + 57344, (byte) -11);
                                    if (mouseX != -1 && mouseY != -1) {
                                        packet.buffer.writeInt(mouseY << 16 | mouseX, -1837674283);
                                    } else {
                                        packet.buffer.writeInt(Integer.MIN_VALUE, -1837674283);
                                    }
                                }

                                ++moveCount;
                                // The reference time advances only on a move that was actually
                                // sent, so skipped identical samples still count toward the next
                                // delta.
                                class53.field821 = InterfaceState.defaultFont.historyTimes[index] * 8887127348640958457L;
                            }

                            // processed keeps the index of the last sample looked at, and that
                            // index decides how much of the history is removed below.
                            processed = index;
                        }

                        if (packet != null) {
                            // The size field covers the bytes written after packetStart.
                            packet.buffer.writeByteLength(packet.buffer.position * 417305937 - packetStart, 488835683);
                            int end = packet.buffer.position;
                            // Rewinds to the reserved slot to store the average leftover per move
                            // and its remainder, then restores the write position. For example,
                            // remainder 23 over 5 moves writes 4 and 3.
                            packet.buffer.position = -1176972367 * packetStart;
                            packet.buffer.writeByte(remainder / moveCount, 1367732570);
                            packet.buffer.writeByte(remainder % moveCount, -1528992209);
                            packet.buffer.position = 417305937 * end * -1176972367;
                            Client.connection.addPacket(packet, 1947710447);
                        }

                        // Queued samples that were consumed are dropped, and any unsent tail is
                        // shifted to the front of all three parallel arrays so they stay aligned.
                        if (processed >= InterfaceState.defaultFont.historyCount * 1353140115) {
                            InterfaceState.defaultFont.historyCount = 0;
                        } else {
                            InterfaceState.defaultFont.historyCount -= 1933569691 * processed;
                            System.arraycopy(InterfaceState.defaultFont.historyX, processed, InterfaceState.defaultFont.historyX, 0, InterfaceState.defaultFont.historyCount * 1353140115);
                            System.arraycopy(InterfaceState.defaultFont.historyY, processed, InterfaceState.defaultFont.historyY, 0, InterfaceState.defaultFont.historyCount * 1353140115);
                            System.arraycopy(InterfaceState.defaultFont.historyTimes, processed, InterfaceState.defaultFont.historyTimes, 0, InterfaceState.defaultFont.historyCount * 1353140115);
                        }
                    }

                    if (InterfaceState.defaultFont.mouseX * -179096319 != -1) {
                        // Time since the previous click is counted in 50 ms units and capped at
                        // 4095, so that shifted left by one it fits beside the button flag. The
                        // maximum is 8191.
                        long elapsed = (InterfaceState.defaultFont.releaseTime * 4528909848239799081L - Client.field950 * -7218513833764927061L) / 50L;
                        long clampedElapsed = elapsed;
                        if (elapsed > 4095L) {
                            clampedElapsed = 4095L;
                        }

                        Client.field950 = InterfaceState.defaultFont.releaseTime * 668984123676639867L;
                        int rawY = InterfaceState.defaultFont.mouseY * -2121244029;
                        int clickY;
                        // Click coordinates are clamped into the canvas bounds, 0..width and
                        // 0..height, before sending.
                        if (rawY < 0) {
                            clickY = 0;
                        } else {
                            clickY = rawY;
                            if (rawY > Viewport.sharedIndex * -2090970959) {
                                clickY = Viewport.sharedIndex * -2090970959;
                            }
                        }

                        int rawX = InterfaceState.defaultFont.mouseX * -179096319;
                        int clickX;
                        if (rawX < 0) {
                            clickX = 0;
                        } else {
                            clickX = rawX;
                            if (rawX > ScreenSize.nextIdA * -2147451975) {
                                clickX = ScreenSize.nextIdA * -2147451975;
                            }
                        }

                        int time = (int) clampedElapsed;
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4181, Client.connection.cipher, (short) -2735);
                        // Bit 0 carries the button flag and the upper bits carry the clamped time.
                        packet.buffer.writeShort((InterfaceState.defaultFont.flagged ? 1 : 0) + (time << 1), (byte) -3);
                        packet.buffer.writeShort(clickX, (byte) -84);
                        packet.buffer.writeShort(clickY, (byte) -51);
                        Client.connection.addPacket(packet, 2050612983);
                    }

                    if (InterfaceState.defaultFont.keyCount * -872158159 > 0) {
                        // Each sent key takes 4 bytes: its code, then a 3-byte gap. The 2-byte
                        // length is patched after the loop.
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4201, Client.connection.cipher, (short) 10134);
                        packet.buffer.writeShort(0, (byte) -37);
                        int start = packet.buffer.position;
                        long now = BlockTables.getMonotonicTime((byte) 92);

                        for (int i = 0; i < InterfaceState.defaultFont.keyCount * -872158159; ++i) {
                            int key = InterfaceState.defaultFont.keyCodes[i];
                            // Slots holding -1 are skipped. Each key that is sent carries the time
                            // since the previous sent key.
                            if (key != -1) {
                                long delta = now - Client.field1145 * 4342665084262376291L;
                                long clampedDelta = delta;
                                // The gap is capped at 16777215, the largest 24-bit value.
                                if (delta > 16777215L) {
                                    clampedDelta = 16777215L;
                                }

                                Client.field1145 = -8685543509303151029L * now;
                                packet.buffer.writeByte(key, (byte) -25);
                                packet.buffer.writeMedium((int) clampedDelta, 781331212);
                            }
                        }

                        // The length is patched after the loop because the number of non-empty key
                        // slots is not known in advance.
                        packet.buffer.writeShortLength(packet.buffer.position * 417305937 - 417305937 * start, 1805704804);
                        Client.connection.addPacket(packet, 1860358964);
                    }

                    if (Client.field1027 * -959960535 > 0) {
                        Client.field1027 += 1590357479;
                    }

                    // Any of key codes 96–99 marks the camera as moved. The report below is
                    // throttled by field1027 so that it is sent at most once per countdown.
                    if (InterfaceState.defaultFont.isKeyDown(96, (byte) 33) || InterfaceState.defaultFont.isKeyDown(97, (byte) 33) || InterfaceState.defaultFont.isKeyDown(98, (byte) 33) || InterfaceState.defaultFont.isKeyDown(99, (byte) 33)) {
                        Client.field1028 = true;
                    }

                    if (Client.field1028 && Client.field1027 * -959960535 <= 0) {
                        // Re-arming the countdown and clearing the pending flag together send one
                        // report per countdown, however many keys were pressed.
                        Client.field1027 = -1742378508;
                        Client.field1028 = false;
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4182, Client.connection.cipher, (short) 454);
                        // Pitch and then yaw, each as a short.
                        packet.buffer.writeShort(Client.cameraPitch * -822681339, -1828161192);
                        packet.buffer.writeShort(Client.cameraYaw * 1088060973, 1701106270);
                        Client.connection.addPacket(packet, 1909704319);
                    }

                    // field965 mirrors the last state sent, so the toggle packet goes out only on
                    // a change, once with 1 and once with 0.
                    if (GameEngine.focused && !Client.field965) {
                        Client.field965 = true;
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4194, Client.connection.cipher, (short) 14963);
                        packet.buffer.writeByte(1, -848924860);
                        Client.connection.addPacket(packet, 1798152091);
                    }

                    if (!GameEngine.focused && Client.field965) {
                        Client.field965 = false;
                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4194, Client.connection.cipher, (short) 4127);
                        packet.buffer.writeByte(0, 942438227);
                        Client.connection.addPacket(packet, 1632791477);
                    }

                    if (ColorPalette.palette != null) {
                        // The palette's camera steps only while one exists.
                        ColorPalette.palette.stepCamera(986107334);
                    }

                    ColorUtils.flushPending(-1214110571);
                    Actor2.releaseAll(-1450913573);
                    if (Client.gameState * -1452444205 == 30) {
                        ConversionUtils.negateFieldValue((byte) 1);
                        SoundSequence.playSoundEffects(0);
                        ComponentTemplate.resumeAfterJingle(0);
                        ScrollHandler.refreshLinkedObjects(-849104555);
                        Client.connection.idleCycles += 228853907;
                        // Once the connection's idle counter passes 750 the session is dropped and
                        // the rest of the tick is skipped.
                        if (Client.connection.idleCycles * -242068069 > 750) {
                            ClientDropper.method2024(2003399196);
                            return;
                        }

                        // Changed widgets are flushed before the hover and tooltip bookkeeping
                        // below.
                        WorldButtonSprite.flushDirtyWidgets(143949439);
                        ToggleState.syncWorldSelection(1926340574);
                        LoginState.updateLoginState((byte) -82);
                        Client.frameDelta -= 1725868819;
                        if (class46.field732 != null) {
                            // selectionState counts ticks while class46.field732 is set. At 15 the
                            // widget is redrawn and released, which ends its half-alpha slot.
                            Client.selectionState += 172422997;
                            if (Client.selectionState * 1603620349 >= 15) {
                                TileRouting.flagWidget(class46.field732, -772972263);
                                class46.field732 = null;
                            }
                        }

                        // Last tick's hover and tooltip widgets are saved and cleared. Input
                        // handling below sets them again, and any difference is redrawn at the
                        // end.
                        Widget previousHovered = DialogSprite.mouseOverWidget;
                        Widget previousTooltip = ActiveWidgetHolder.activeWidget;
                        DialogSprite.mouseOverWidget = null;
                        ActiveWidgetHolder.activeWidget = null;
                        // Drag permissions and the drop target are cleared before input handling.
                        Client.field1076 = null;
                        Client.field1080 = false;
                        Client.field1093 = false;
                        class339.field3911 = false;
                        // The plane is shifted by the pending rotation delta and clamped to 0..3.
                        // A request is sent only if the plane actually changes.
                        if (CameraState2.isEnabled((byte) -56) && InterfaceState.defaultFont.isKeyDown(82, (byte) 33) && InterfaceState.defaultFont.isKeyDown(81, (byte) 33) && Client.scrollWheel * 1676146135 != 0) {
                            // For example, plane 1 with a wheel of +1 gives plane 0, and a wheel
                            // of -3 gives 4, which is held to 3.
                            int plane = Viewport.sharedWidget.spotFlag * -550560053 - Client.scrollWheel * 1676146135;
                            if (plane < 0) {
                                plane = 0;
                            } else if (plane > 3) {
                                plane = 3;
                            }

                            if (Viewport.sharedWidget.spotFlag * -550560053 != plane) {
                                // Sends the local player's absolute tile with the new plane.
                                OutgoingPacket.sendPacket(Viewport.sharedWidget.pathX[0] + Settings.baseX * 1350367659, Viewport.sharedWidget.pathY[0] + CollisionMasks.baseY * -650885325, plane, false, (byte) 79);
                            }

                            Client.scrollWheel = 0;
                        }

                        if (Client.tickCounter * -1031976027 != -1) {
                            // The root interface is processed across the whole canvas.
                            ClipRenderer.renderClipped(Client.tickCounter * -1031976027, 0, 0, ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959, 0, 0, (byte) 1);
                        }

                        Client.field1110 += 498139085;

                        while (true) {
                            ScriptEvent event = (ScriptEvent) Client.scriptEvents.pollFirst();
                            if (event == null) {
                                break;
                            }

                            Widget source = event.widget;
                            // Events from a child (hashSeedB >= 0) run only if that child is still
                            // in its parent's child array. This discards events whose widget was
                            // replaced or removed since they were queued.
                            if (source.hashSeedB * -687847695 >= 0) {
                                Widget parent = ScaledBlitter2.getDefinition(source.posOffset * -287755505, 959131307);
                                if (parent == null || parent.children == null || source.hashSeedB * -687847695 >= parent.children.length || source != parent.children[source.hashSeedB * -687847695]) {
                                    continue;
                                }
                            }

                            // Surviving events go to Widget.flushCache one at a time, in queue
                            // order.
                            Widget.flushCache(event, 1460905678);
                        }

                        while (true) {
                            ScriptEvent event = (ScriptEvent) Client.leaveEvents.pollFirst();
                            if (event == null) {
                                break;
                            }

                            Widget source = event.widget;
                            if (source.hashSeedB * -687847695 >= 0) {
                                Widget parent = ScaledBlitter2.getDefinition(source.posOffset * -287755505, 1909231770);
                                if (parent == null || parent.children == null || source.hashSeedB * -687847695 >= parent.children.length || source != parent.children[source.hashSeedB * -687847695]) {
                                    continue;
                                }
                            }

                            Widget.flushCache(event, 3934623);
                        }

                        while (true) {
                            ScriptEvent event = (ScriptEvent) Client.otherEvents.pollFirst();
                            if (event == null) {
                                break;
                            }

                            Widget source = event.widget;
                            if (source.hashSeedB * -687847695 >= 0) {
                                Widget parent = ScaledBlitter2.getDefinition(source.posOffset * -287755505, 476027913);
                                if (parent == null || parent.children == null || source.hashSeedB * -687847695 >= parent.children.length || source != parent.children[source.hashSeedB * -687847695]) {
                                    continue;
                                }
                            }

                            Widget.flushCache(event, 1332283612);
                        }

                        // Overlay input runs after all event queues, so the scripts' changes are
                        // visible to it.
                        OverlayHolder.overlay.handleInput((byte) 3);
                        GameEngine.updateCameraTarget(-568363763);
                        if (Client.dragWidget != null) {
                            // Each tick advances the widget drag, or ends it.
                            method1935(-1362867610);
                        }

                        if (Client.field1098 != null) {
                            class192.method5042((byte) 3);
                        }

                        if (SequenceLoader.cache != null && !OverlayHolder.overlay.isOpen(1896592722)) {
                            TileRouting.flagWidget(SequenceLoader.cache, 213497900);
                            // selectStage counts the ticks of an item drag.
                            Client.selectStage -= 2025831399;
                            if (TextHitArea.TYPE_12 == InterfaceState.defaultFont.state) {
                                if (Client.field1045) {
                                    InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 1541790617);
                                    // A drop counts only on the source widget itself and on a
                                    // different slot. method1924 resets class201.field2619 every
                                    // frame.
                                    if (SequenceLoader.cache == class201.field2619 && Client.selectedWidgetId * 534134539 != Client.field1044 * 1609594985) {
                                        Widget dragged = SequenceLoader.cache;
                                        byte insertMode;
                                        // insertMode is 1 only for this swap mode on widgets of
                                        // kind 206. It is forced back to 0 when the target slot is
                                        // empty.
                                        if (Client.field1075 * -183428037 == 1 && dragged.scaleX * -1418036825 == 206) {
                                            insertMode = 1;
                                        } else {
                                            insertMode = 0;
                                        }

                                        if (dragged.vertexX[Client.field1044 * 1609594985] <= 0) {
                                            insertMode = 0;
                                        }

                                        // In one mode the item moves outright and the source slot
                                        // is cleared. In insert mode the item is walked one slot
                                        // at a time toward the target, which shifts everything
                                        // between them.
                                        if (InputState.isBit29Set(Actor2.getCachedValue(dragged, 16711680), (byte) -1)) {
                                            int from = Client.selectedWidgetId * 534134539;
                                            int to = Client.field1044 * 1609594985;
                                            dragged.vertexX[to] = dragged.vertexX[from];
                                            dragged.vertexY[to] = dragged.vertexY[from];
                                            dragged.vertexX[from] = -1;
                                            dragged.vertexY[from] = 0;
                                        } else if (insertMode == 1) {
                                            int from = Client.selectedWidgetId * 534134539;
                                            int to = Client.field1044 * 1609594985;
                                            // Each step swaps adjacent slots, so from ends equal
                                            // to to. For example, moving 5 to 2 swaps 5/4, 4/3 and
                                            // 3/2.
                                            while (to != from) {
                                                if (from > to) {
                                                    dragged.swapVertices(from - 1, from, 1754844090);
                                                    from--;
                                                    continue;
                                                }

                                                if (from < to) {
                                                    int next = from + 1;
                                                    dragged.swapVertices(next, from, 2069839157);
                                                    from = next;
                                                }
                                            }
                                        } else {
                                            dragged.swapVertices(Client.field1044 * 1609594985, Client.selectedWidgetId * 534134539, -456890858);
                                        }

                                        // Sends the target slot, the source slot, the widget's id
                                        // and the mode, after the local change is made.
                                        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4222, Client.connection.cipher, (short) -30825);
                                        packet.buffer.writeShort(Client.field1044 * 1609594985, (byte) -34);
                                        packet.buffer.writeShort(Client.selectedWidgetId * 534134539, -1781237281);
                                        packet.buffer.writeInt(SequenceLoader.cache.hashSeedA * 195108551, -1837674283);
                                        packet.buffer.writeByte(insertMode, (byte) -58);
                                        Client.connection.addPacket(packet, 1870611868);
                                    }
                                }

                                // Drag state is reset on release whether or not the drop produced
                                // a change.
                                Client.selectionState = 1724229970;
                                SequenceLoader.cache = null;
                                InterfaceState.defaultFont.setState(TextHitArea.TYPE_3, 2080965563);
                            } else if (TextHitArea.TYPE_4 == InterfaceState.defaultFont.state && Client.selectStage * -1354704855 >= 5) {
                                // After 5 or more ticks held, the release will move the item.
                                Client.field1045 = true;
                            }
                        }

                        if (class39.method702()) {
                            int clickX = class39.field613;
                            int clickY = class39.field605;
                            OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4233, Client.connection.cipher, (short) -3234);
                            // Writes a fixed 5, then the absolute y and x of the clicked tile,
                            // then the modifier byte.
                            packet.buffer.writeByte(5, 1770131290);
                            packet.buffer.writeShort(CollisionMasks.baseY * -650885325 + clickY, (short) 180);
                            packet.buffer.writeShort(Settings.baseX * 1350367659 + clickX, (short) 180);
                            byte modifier;
                            // The modifier is 2 when both keys 82 and 81 are held, 1 for 82 alone,
                            // and 0 otherwise.
                            if (InterfaceState.defaultFont.isKeyDown(82, (byte) 33)) {
                                if (InterfaceState.defaultFont.isKeyDown(81, (byte) 33)) {
                                    modifier = 2;
                                } else {
                                    modifier = 1;
                                }
                            } else {
                                modifier = 0;
                            }

                            packet.buffer.writeByte(modifier, 2125910833);
                            Client.connection.addPacket(packet, 1899563414);
                            class39.method701();
                            // The menu opens at the click's position offset by the game view's
                            // origin.
                            OverlayHolder.overlay.setMenuPosition(Client.viewportX * 804411265 + class39.field626, Client.viewportY * 852949823 + class39.field619, false, -659758163);
                            // The flag is kept in scene coordinates for method1939 to draw.
                            Client.clickX = -16650515 * clickX;
                            Client.clickY = -11497909 * clickY;
                        }

                        if (previousHovered != DialogSprite.mouseOverWidget) {
                            if (previousHovered != null) {
                                TileRouting.flagWidget(previousHovered, 399340206);
                            }

                            if (DialogSprite.mouseOverWidget != null) {
                                TileRouting.flagWidget(DialogSprite.mouseOverWidget, -524933610);
                            }
                        }

                        // The old and new tooltip widgets are redrawn only when the tooltip delay
                        // has fully elapsed.
                        if (previousTooltip != ActiveWidgetHolder.activeWidget && Client.field1059 * 106860619 == Client.field1072 * -2123832815) {
                            if (previousTooltip != null) {
                                TileRouting.flagWidget(previousTooltip, -1070301826);
                            }

                            if (ActiveWidgetHolder.activeWidget != null) {
                                TileRouting.flagWidget(ActiveWidgetHolder.activeWidget, 855340885);
                            }
                        }

                        if (ActiveWidgetHolder.activeWidget != null) {
                            // field1072 counts toward field1059 while a tooltip target exists, and
                            // the tooltip is drawn only when they are equal. With no target it
                            // counts back down to 0.
                            if (Client.field1072 * -2123832815 < Client.field1059 * 106860619) {
                                Client.field1072 -= 12431631;
                                if (Client.field1059 * 106860619 == Client.field1072 * -2123832815) {
                                    TileRouting.flagWidget(ActiveWidgetHolder.activeWidget, -335969551);
                                }
                            }
                        } else if (Client.field1072 * -2123832815 > 0) {
                            Client.field1072 += 12431631;
                        }

                        // The camera is updated after all input of this tick has been handled.
                        ResourceProvider.updateCamera((byte) 80);
                        if (Client.field1159) {
                            ScriptInstruction.updateEntities((byte) 11);
                        }

                        for (int i = 0; i < 5; ++i) {
                            Client.camShakeY[i]++;
                        }

                        // The persistent store decides for itself whether to write.
                        ThreadManager.persistentStore.autoSave((byte) 0);
                        // When there has been no mouse movement for 300000 ms since the last
                        // recorded sample, an idle notice is queued.
                        if (BlockTables.getMonotonicTime((byte) 78) >= class53.field821 * -7062821625614120375L + 300000L) {
                            // field975 is set here and then counts back each tick through the
                            // check at the top of this method.
                            Client.field975 = -1078872138;
                            OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4173, Client.connection.cipher, (short) 1427);
                            Client.connection.addPacket(packet, 1977684725);
                        }

                        Chat.instance.tick((short) 21035);
                        // Each tick steps flushCounter. Past 50, an empty PACKET_4150 is queued.
                        Client.connection.flushCounter -= 1252815821;
                        if (Client.connection.flushCounter * 908742395 > 50) {
                            OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4150, Client.connection.cipher, (short) 29843);
                            Client.connection.addPacket(packet, 2055460391);
                        }

                        // A write failure ends the session immediately, and the tick stops here.
                        try {
                            // Every packet queued this tick goes out in this one flush.
                            Client.connection.flush((byte) 1);
                        } catch (IOException e) {
                            ClientDropper.method2024(185211336);
                            return;
                        }

                        return;
                    }
                }
            } else {
                // The flag is cleared before the session is dropped, so the drop happens once.
                Client.field977 = false;
                ClientDropper.method2024(1875054935);
            }
        }
    }

    public void method1923(int dummy) {
        int width = ScreenSize.nextIdA;
        int height = Viewport.sharedIndex;
        // The window size is capped by the client's own viewportWidth/viewportHeight when those are
        // smaller, so the resize hook never reports more than the canvas can hold.
        if (aClient.viewportWidth * 2002260735 < -2147451975 * width) {
            width = aClient.viewportWidth;
        }

        if (aClient.viewportHeight * 1895004523 < -2090970959 * height) {
            height = aClient.viewportHeight;
        }

        ListenerOwner settings = DefaultHolder.loader;
        if (settings != null) {
            try {
                // The engine's own resize method is found by reflection and given the current
                // scale factor. If the method is missing or throws, nothing changes.
                ReflectionHelper.invokeMethod(Client.engine, "resize", new Object[]{OverlayState.getScaleFactor(-1057622572)}, 1835633764);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    public void method1924(int dummy) {
        // The surface is prepared before the widget holder is fetched and cleared.
        aClient.surface.method3840(-2053023215);
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        graphics.clear((byte) -106);
        // The 3D rasterizer is pointed at this frame's pixels before any model widget draws.
        method1925((byte) 24);
        if (Client.tickCounter * -1031976027 != -1) {
            // The root interface's model hook runs before layout.
            ScaledAlphaBlitter.showInterfaceModel(Client.tickCounter * -1031976027, 1230749742);
        }

        // Dirty flags move from field1127 into field1130 for this frame and are reset. Flagged
        // slots are also marked in spriteFlag for output.
        for (int i = 0; i < Client.spriteCount * 597723565; ++i) {
            if (Client.field1127[i]) {
                Client.spriteFlag[i] = true;
            }

            Client.field1130[i] = Client.field1127[i];
            Client.field1127[i] = false;
        }

        // field1116 records the frame's cycle. field1064 and field1057 are reset so that only a
        // game view drawn this frame sets them.
        Client.field1116 = Client.cycle * 313747629;
        Client.field1064 = 1475458909;
        Client.field1057 = -336327975;
        // Cleared so that only this frame's layout can set it.
        class201.field2619 = null;
        if (Client.tickCounter * -1031976027 != -1) {
            // Rectangle slots are rebuilt from 0 on every full layout pass.
            Client.spriteCount = 0;
            long start = System.nanoTime();
            // The root group is drawn with slot -1, so each top-level widget gets a fresh
            // rectangle slot.
            method1930(-1031976027 * Client.tickCounter, 0, 0, -2147451975 * ScreenSize.nextIdA, -2090970959 * Viewport.sharedIndex, 0, 0, -1, (byte) 119);
            Client.frameTimer.addSample(System.nanoTime() - start);
        }

        // The clip is reset so the overlay and menu can draw anywhere.
        graphics.resetClip(-1902798091);
        OverlayHolder.overlay.drawTransition(Client.engine.surface.getWidgetHolder(-1549716926), 1657692672);
        if (OverlayHolder.overlay.isOpen(1896592722)) {
            OverlayHolder.overlay.draw(graphics, -1611821966);
        } else if (Client.field1064 * -410342645 != -1) {
            OverlayHolder.overlay.drawHeader(Client.field1064 * -410342645, Client.field1057 * -877253993, graphics, 1831149204);
        }

        // Debug mode 3 outlines each rectangle, magenta for redrawn and red for pending.
        if (Client.field1117 * 1546729593 == 3) {
            for (int i = 0; i < Client.spriteCount * 597723565; ++i) {
                if (Client.field1130[i]) {
                    graphics.fillRectAlpha(Client.spriteX[i], Client.spriteY[i], Client.spriteWidth[i], Client.spriteHeight[i], 16711935, 128, -1449522139);
                } else if (Client.spriteFlag[i]) {
                    graphics.fillRectAlpha(Client.spriteX[i], Client.spriteY[i], Client.spriteWidth[i], Client.spriteHeight[i], 16711680, 128, -1163384635);
                }
            }
        }

        // Area sounds are updated around the local player using the ticks gathered since the last
        // frame, and then the count restarts.
        LandscapeData.updateLocSounds(ParamDefinition.sharedIndexA * 344092479, Viewport.sharedWidget.exactMoveX * -1124178931, Viewport.sharedWidget.exactMoveStartCycle * 1393210365, Client.frameDelta * -1940772635, -723923291);
        Client.frameDelta = 0;
    }

    public void method1925(byte dummy) {
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        // The rasterizer is created once, on the first frame. Later frames only retarget it,
        // because the pixel buffer and its size can change between frames.
        if (aClient.field1198 == null) {
            aClient.field1197 = new TriangleRasterizer(graphics.pixels, graphics.width * 2123271805, graphics.height * -1771958149);
            aClient.field1198 = new SoftwareRenderer(aClient.field1197);
        } else {
            aClient.field1197.setTarget(graphics.pixels, graphics.width * 2123271805, graphics.height * -1771958149, (byte) 81);
        }

    }

    public void onLayoutChanged(int dummy) {
        // The resize is deferred by 500 ms from now and applied later by vmethod7538.
        Client.field1123 = (BlockTables.getMonotonicTime((byte) 83) + 500L) * 6001038386677379011L;
        // Window caps and the engine's resize hook run at once; only the display size waits.
        method1923(-61388016);
        if (Client.tickCounter * -1031976027 != -1) {
            // With a root interface open it is redrawn right away.
            method1933(true, 1522857212);
        }

    }

    public void updateTick(int mode, int dummy) {
        // The deadline is cleared first, so a resize scheduled before this call does not fire
        // again.
        Client.field1123 = 0L;
        // A mode of 2 or more forces every widget to redraw each frame.
        if (mode >= 2) {
            Client.field1119 = true;
        } else {
            Client.field1119 = false;
        }

        // Outside the two resizable conditions a fixed 7680 by 2160 size is requested.
        if (!Client.engine.field1196 && OverlayState.getScaleFactor(-1057622572) != 1) {
            Client.engine.setDisplaySize(7680, 2160, -942544111);
        } else {
            float ratio;
            if (Client.gameState * -1452444205 == 30) {
                ratio = Client.field1141;
            } else {
                ratio = 1.77778F;
            }

            // Height stays at 503 and width follows the aspect ratio. For example, 1.77778 gives
            // 894. A wider window widens the canvas, and a narrower one grows the height instead.
            int width = (int) (ratio * 503.0F);
            int height = 503;
            // For example, aspectRatio 2.0 widens the canvas to 1006, aspectRatio 1.5 raises the
            // height to 596, and 0 leaves 894 by 503.
            if (Client.engine.aspectRatio > ratio) {
                width = (int) (Client.engine.aspectRatio * 503.0F);
            } else if (Client.engine.aspectRatio > 0.0F) {
                height = (int) (width / Client.engine.aspectRatio);
            }

            Client.engine.setDisplaySize(width, height, -1302962739);
        }

        if (Client.gameState * -1452444205 >= 25) {
            // From the loading state onward, the server is sent the new flags.
            UsernameHistory.sendFlagsPacket(1892579933);
        }
    }

    /**
     * Reads and handles one packet of the game connection (PacketWriter.readPacket); false when
     * none is complete yet. A read error is a lost connection; a fault of a packet's handler is
     * reported with the types of that packet and the one before and its size, and the session
     * ends.
     */
    public boolean method1928(PacketWriter connection, int dummy) {
        try {
            return connection.readPacket(dummy);
        } catch (IOException e) {
            ClientDropper.method2024(dummy);
        } catch (RuntimeException e) {
            ChannelNode.reportError((connection.lastPacket == null ? -1 : connection.lastPacket.id) + ","
                    + (connection.previousPacket == null ? -1 : connection.previousPacket.id) + "," + connection.length * 76340159, e, (byte) 0);
            NameComparator.logoutAndReset(dummy);
        }
        return false;
    }

    public void method1929(Widget widget, int dummy) {
        Widget parent;
        if (widget.posOffset * -287755505 == -1) {
            parent = null;
        } else {
            parent = ScaledBlitter2.getDefinition(widget.posOffset * -287755505, 1882520204);
        }

        int width;
        int height;
        // A top-level widget is laid out against the whole canvas.
        if (parent == null) {
            width = ScreenSize.nextIdA * -2147451975;
            height = Viewport.sharedIndex * -2090970959;
        } else {
            width = parent.offsetZ * 2097201213;
            height = parent.height * -387732429;
        }

        // updateWidget sizes the widget first, then applyWidgetLayout places it, both against the
        // same parent size.
        Fonts.updateWidget(widget, width, height, false, 438781683);
        TileGrid.applyWidgetLayout(widget, width, height, (short) 18676);
    }

    /**
     * When the group is not loaded, only the given slot is marked dirty, or all 100 slots when
     * slot is -1.
     */
    public void method1930(int groupId, int left, int top, int right, int bottom, int offsetX, int offsetY, int slot, byte dummy) {
        // False while the group's data is not yet available. Its area is then marked dirty so a
        // later frame tries again.
        if (InputQueue.loadCacheEntries(groupId, -1389646519)) {
            class125.field1693 = null;
            // The first pass draws the group's top-level widgets, those with parent -1, within the
            // given clip.
            method1931(Widget.instanceCache[groupId], -1, left, top, right, bottom, offsetX, offsetY, slot, 1028035252);
            // A dragged widget skipped during the first pass is drawn afterwards with its saved
            // offsets, so it appears on top.
            if (class125.field1693 != null) {
                method1931(class125.field1693, -1412584499, left, top, right, bottom, class24.field386 * -713131541, class250.field3212 * -1661408087, slot, 487701087);
                class125.field1693 = null;
            }
        } else if (slot != -1) {
            Client.field1127[slot] = true;
        } else {
            for (int i = 0; i < 100; i++) {
                Client.field1127[i] = true;
            }
        }
    }

    public void method1931(Widget[] widgets, int parentId, int left, int top, int right, int bottom, int offsetX, int offsetY,
                           int slot, int dummy) {
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        // The 2D and 3D clips start equal to the caller's box, and each child pass below restores
        // them.
        graphics.setClipBounds(left, top, right, bottom, -1378572219);
        aClient.field1197.setClip(left, top, right, bottom, -801678995);
        aClient.field1197.resetViewport(-1943716751);

        for (int index = 0; index < widgets.length; index++) {
            Widget widget = widgets[index];
            if (widget == null) {
                continue;
            }

            // Only direct children of parentId are drawn. The special -1412584499 id admits the
            // dragged widget itself.
            if (widget.posOffset * -287755505 != parentId && (parentId != -1412584499 || widget != Client.dragWidget)) {
                continue;
            }

            int widgetSlot;
            // Top-level calls allocate a new rectangle slot per widget. Nested calls reuse the
            // caller's slot.
            if (slot == -1) {
                // The new slot records the widget's screen box. The slot index handed out is the
                // count before the increment.
                Client.spriteX[Client.spriteCount * 597723565] = widget.offsetX * 1050455231 + offsetX;
                Client.spriteY[Client.spriteCount * 597723565] = widget.offsetY * 1321421451 + offsetY;
                Client.spriteWidth[Client.spriteCount * 597723565] = widget.offsetZ * 2097201213;
                Client.spriteHeight[Client.spriteCount * 597723565] = widget.height * -387732429;
                Client.spriteCount += 1412678181;
                widgetSlot = 597723565 * Client.spriteCount - 1;
            } else {
                widgetSlot = slot;
            }

            // The widget remembers its slot and the cycle it was visited, even when it is then
            // skipped as hidden.
            widget.visibilityIndex = -384795317 * widgetSlot;
            widget.drawKey = Client.cycle * -642697053;
            if (widget.decoded && WidgetVisibility.hasFlag(widget, 206355476)) {
                continue;
            }

            // A positive scaleX runs the camera script before placement. The same field selects
            // the special kinds 1336 to 1401 below.
            if (widget.scaleX * -1418036825 > 0) {
                CameraController.handleCameraScript(widget, -414959279);
            }

            int drawX = offsetX + widget.offsetX * 1050455231;
            int drawY = offsetY + widget.offsetY * 1321421451;
            // alpha starts as the widget's stored transparency, and the branches below turn it
            // into the read value or force 128.
            int alpha = widget.frameCount;

            if (widget == Client.dragWidget) {
                // In a normal pass the dragged widget is deferred to the second pass unless
                // stackable (the drag render flag, op 1302) is set.
                if (parentId != -1412584499 && !widget.stackable) {
                    class125.field1693 = widgets;
                    class24.field386 = 1432413891 * offsetX;
                    class250.field3212 = 2054715289 * offsetY;
                    continue;
                }

                if (Client.dragMoved && Client.field1093) {
                    int dragX = InterfaceState.defaultFont.currentX[0] - Client.dragStartX * 1584057259;
                    int dragY = InterfaceState.defaultFont.currentY[0] - Client.dragStartY * 1590742653;
                    // A dragged widget is clamped to stay inside field1082's bounds.
                    if (dragX < Client.targetX * -1575809211) {
                        dragX = Client.targetX * -1575809211;
                    }

                    if (widget.offsetZ * 2097201213 + dragX > Client.targetX * -1575809211 + Client.dragTarget.offsetZ * 2097201213) {
                        dragX = Client.targetX * -1575809211 + Client.dragTarget.offsetZ * 2097201213 - widget.offsetZ * 2097201213;
                    }

                    if (dragY < Client.targetY * -1486031113) {
                        dragY = Client.targetY * -1486031113;
                    }

                    if (widget.height * -387732429 + dragY > Client.targetY * -1486031113 + Client.dragTarget.height * -387732429) {
                        dragY = Client.targetY * -1486031113 + Client.dragTarget.height * -387732429 - widget.height * -387732429;
                    }

                    drawX = dragX;
                    drawY = dragY;
                }

                if (!widget.stackable) {
                    // A dragged widget without stackable (the drag render flag, op 1302) is drawn at half alpha, 128.
                    alpha = 128;
                } else {
                    alpha *= -310106581;
                }
            } else {
                alpha *= -310106581;
            }

            int clipLeft;
            int clipTop;
            int clipRight;
            int clipBottom;
            // Kind 2 keeps the caller's clip. Kind 9 clips to the line's box with ends swapped so
            // left is at most right, and others clip to their own rectangle. All are intersected
            // with the caller's clip.
            if (widget.type * 326800337 == 2) {
                clipLeft = left;
                clipTop = top;
                clipRight = right;
                clipBottom = bottom;
            } else if (widget.type * 326800337 == 9) {
                int endX = drawX + widget.offsetZ * 2097201213;
                int endY = widget.height * -387732429 + drawY;
                if (endX < drawX) {
                    clipLeft = endX;
                    clipRight = drawX;
                } else {
                    clipLeft = drawX;
                    clipRight = endX;
                }

                if (endY < drawY) {
                    clipTop = endY;
                    clipBottom = drawY;
                } else {
                    clipTop = drawY;
                    clipBottom = endY;
                }

                clipRight++;
                clipBottom++;
                if (clipLeft <= left) {
                    clipLeft = left;
                }

                if (clipTop <= top) {
                    clipTop = top;
                }

                if (clipRight >= right) {
                    clipRight = right;
                }

                if (clipBottom >= bottom) {
                    clipBottom = bottom;
                }
            } else {
                clipRight = drawX + widget.offsetZ * 2097201213;
                clipBottom = widget.height * -387732429 + drawY;
                if (drawX > left) {
                    clipLeft = drawX;
                } else {
                    clipLeft = left;
                }

                if (drawY > top) {
                    clipTop = drawY;
                } else {
                    clipTop = top;
                }

                if (clipRight >= right) {
                    clipRight = right;
                }

                if (clipBottom >= bottom) {
                    clipBottom = bottom;
                }
            }

            // Widgets whose clip area is empty are skipped.
            if (widget.decoded && !(clipLeft < clipRight && clipTop < clipBottom)) {
                continue;
            }

            if (widget.scaleX * -1418036825 != 0) {
                if (widget.scaleX * -1418036825 == 1336) {
                    if (Client.field960) {
                        Runtime runtime = Runtime.getRuntime();
                        // Memory in use, in KB, is total minus free heap.
                        int memory = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                        int colour = 16776960;
                        // Memory in use above 327680 KB is drawn in red instead of yellow.
                        if (memory > 327680) {
                            colour = 16711680;
                        }

                        int textY = drawY + 15;
                        // The text is right-aligned at the widget's right edge. The memory line
                        // sits 15 px below the fps line.
                        ComparatorChain.drawYellowText("Fps:" + GameEngine.cycleRate * 1452148859, widget.offsetZ * 2097201213 + drawX, textY, R.layout.notification_action);
                        ActiveWidgetHolder.drawTextOverlay("Mem:" + memory + "k (" + class115.method3016((byte) 1).field460 * -5079012500086109921L / 1024L + "k)", widget.offsetZ * 2097201213 + drawX, textY + 15, colour, -1306850641);
                    }
                    continue;
                }

                if (widget.scaleX * -1418036825 == 1337) {
                    Client.field1064 = -1475458909 * drawX;
                    Client.field1057 = 336327975 * drawY;
                    // The upper 16 bits of the id, the part above the child index that
                    // widgets[parentId & 0xffff] uses.
                    Client.field1058 = (widget.hashSeedA * 195108551 >>> 16) * 1597971295;
                    // The game scene is drawn into this widget's box.
                    WorldRenderer.drawGameScene(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, -1542402879);
                    // This region is drawn elsewhere, so its slot is forced dirty every frame.
                    Client.field1127[widget.visibilityIndex * -1419565981] = true;
                    graphics.setClipBounds(left, top, right, bottom, -1607630103);
                    continue;
                }

                if (widget.scaleX * -1418036825 == 1338) {
                    if (Client.field1189) {
                        // Skipped entirely while field1189 is off.
                        method1939(widget, drawX, drawY, widgetSlot, -1738309394);
                        graphics.setClipBounds(left, top, right, bottom, 1317041842);
                    }
                    continue;
                }

                if (widget.scaleX * -1418036825 == 1339) {
                    // The mask widget drawn by method1937.
                    method1937(widget, drawX, drawY, widgetSlot, 1926017878);
                    graphics.setClipBounds(left, top, right, bottom, -1367916168);
                    continue;
                }

                if (widget.scaleX * -1418036825 == 1400) {
                    // Kinds 1400 and 1401 fall through to normal drawing after the map layer.
                    ColorPalette.palette.drawMap(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, Client.cycle * 1582754953, graphics, 905307497);
                }

                if (widget.scaleX * -1418036825 == 1401) {
                    ColorPalette.palette.drawHighlights(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, graphics, (byte) 0);
                }
            }

            if (widget.type * 326800337 == 0) {
                // A hidden layer is still drawn while it is the hovered widget.
                if (!widget.decoded && WidgetVisibility.hasFlag(widget, 206355476) && widget != DialogSprite.mouseOverWidget) {
                    continue;
                }

                if (!widget.decoded) {
                    // The scroll position is clamped to 0 through content height minus view
                    // height.
                    if (widget.clipType * -1569888945 > widget.rotateY * 1311416173 - widget.height * -387732429) {
                        widget.clipType = widget.rotateY * -789464957 - widget.height * -957769251;
                    }

                    if (widget.clipType * -1569888945 < 0) {
                        widget.clipType = 0;
                    }
                }

                // Children are found twice: static children in the same group filtered by parent
                // id, then the layer's dynamic children. Both passes are offset by the layer's
                // scroll and share its slot.
                method1931(widgets, widget.hashSeedA * 195108551, clipLeft, clipTop, clipRight, clipBottom, drawX - widget.rotation * 1257224063, drawY - widget.clipType * -1569888945, widgetSlot, -928017406);
                if (widget.children != null) {
                    method1931(widget.children, widget.hashSeedA * 195108551, clipLeft, clipTop, clipRight, clipBottom, drawX - widget.rotation * 1257224063, drawY - widget.clipType * -1569888945, widgetSlot, 145640624);
                }

                // A sub-interface opened on this layer draws inside the layer's clip, at its
                // unscrolled position.
                Hook subInterface = (Hook) Client.hookCache.get(widget.hashSeedA * 195108551);
                if (subInterface != null) {
                    method1930(subInterface.id * -1461337445, clipLeft, clipTop, clipRight, clipBottom, drawX, drawY, widgetSlot, (byte) 71);
                }

                // Child passes changed both clips, so they are restored for this widget's
                // siblings.
                graphics.setClipBounds(left, top, right, bottom, 544416908);
                aClient.field1197.setClip(left, top, right, bottom, -421753415);
                aClient.field1197.resetViewport(-1943716751);
            }

            // Unless every widget redraws, widgets in slots that are not dirty are skipped, except
            // in debug modes above 1.
            if (!Client.field1119 && !Client.field1130[widgetSlot] && Client.field1117 * 1546729593 <= 1) {
                // In a partial frame this is the point where unchanged slots stop, after their
                // children have had their own checks.
                continue;
            }

            if (widget.type * 326800337 == 0 && !widget.decoded && widget.rotateY * 1311416173 > widget.height * -387732429) {
                // The scrollbar sits at the layer's right edge, and only when the content is
                // taller than the view.
                method1934(drawX + widget.offsetZ * 2097201213, drawY, widget.clipType * -1569888945, widget.height * -387732429, widget.rotateY * 1311416173, (byte) 123);
            }

            if (widget.type * 326800337 == 2) {
                int itemIndex = 0;
                for (int row = 0; row < widget.sizeYTiles * 355437639; row++) {
                    for (int col = 0; col < widget.sizeXTiles * -101406153; col++) {
                        // Slots are 32 px plus the widget's spacing. Only the first 20 slots have
                        // per-slot offsets.
                        int slotX = drawX + (widget.weightA * 1562602927 + 32) * col;
                        // For example, weightA 10 puts column 3 at drawX + 126.
                        int slotY = (widget.weightB * -1619586087 + 32) * row + drawY;
                        if (itemIndex < 20) {
                            slotX += widget.spriteOffsetsX[itemIndex];
                            slotY += widget.spriteOffsetsY[itemIndex];
                        }

                        // vertexX holds the item id plus 1, so 0 or below is an empty slot that
                        // can show a placeholder sprite.
                        if (widget.vertexX[itemIndex] <= 0) {
                            if (widget.spriteIds != null && itemIndex < 20) {
                                SpriteFrame sprite = widget.getSprite(itemIndex, (byte) -99);
                                if (sprite != null) {
                                    graphics.drawFrame(sprite, slotX, slotY, (byte) 1);
                                } else if (Widget.loadFailed) {
                                    TileRouting.flagWidget(widget, 995808724);
                                }
                            }
                        } else {
                            // vertexY holds the quantity passed to the sprite builder.
                            int itemId = widget.vertexX[itemIndex] - 1;
                            // Items fully outside the clip are skipped, except the one being
                            // dragged, which can leave its slot.
                            boolean outside = slotX + 32 <= left || slotX >= right || slotY + 32 <= top || slotY >= bottom;
                            if (!outside || widget == SequenceLoader.cache && Client.selectedWidgetId * 534134539 == itemIndex) {
                                SpriteFrame sprite;
                                // The selected slot of an item chosen for use gets different
                                // outline and shadow arguments.
                                if (Client.itemSelectState * 293521281 == 1 && itemIndex == BufferedFile.sharedCounter * -1708675105 && InputState.loginRetryCount * -1819583549 == widget.hashSeedA * 195108551) {
                                    sprite = class101.method2539(itemId, widget.vertexY[itemIndex], 2, 0, 2, false, (short) 23223);
                                } else {
                                    sprite = class101.method2539(itemId, widget.vertexY[itemIndex], 1, 3153952, 2, false, (short) 20626);
                                }

                                // A missing sprite flags the widget so a later frame draws it once
                                // the sprite loads.
                                if (sprite == null) {
                                    TileRouting.flagWidget(widget, 1811405812);
                                } else if (!OverlayHolder.overlay.isOpen(1896592722)) {
                                    if (widget == SequenceLoader.cache && Client.selectedWidgetId * 534134539 == itemIndex) {
                                        int dragOffsetX = InterfaceState.defaultFont.currentX[0] - -1986558159 * Client.selectedX;
                                        int dragOffsetY;
                                        // Before 5 drag ticks the item stays put, matching the
                                        // drag threshold.
                                        if (-1354704855 * Client.selectStage < 5) {
                                            dragOffsetY = 0;
                                            dragOffsetX = 0;
                                        } else {
                                            dragOffsetY = InterfaceState.defaultFont.currentY[0] - -1219950921 * Client.selectedY;
                                        }

                                        int draggedY = slotY + dragOffsetY;
                                        graphics.drawFrameTranslucent(sprite, dragOffsetX + slotX, draggedY, 128, (byte) 17);
                                        if (parentId != -1) {
                                            Widget container = widgets[0xffff & parentId];
                                            // Dragging above or below the container's edge scrolls
                                            // it by distance times field996 over 3. The amount is
                                            // capped per tick and by the remaining scroll room,
                                            // and the drag origin moves by the same amount so the
                                            // item follows the cursor.
                                            if (draggedY < graphics.clipMinY * 400069591 && container.clipType * -1569888945 > 0) {
                                                // distance is how far the dragged item sits above
                                                // the clip's top edge.
                                                int distance = graphics.clipMinY * 400069591 - slotY - dragOffsetY;
                                                // For example, 30 px above the edge with frameDelta
                                                // 2 scrolls 20 before the caps.
                                                int scroll = distance * Client.frameDelta * -1940772635 / 3;
                                                if (scroll > Client.frameDelta * 2067110130) {
                                                    scroll = Client.frameDelta * 2067110130;
                                                }

                                                if (scroll > container.clipType * -1569888945) {
                                                    scroll = container.clipType * -1569888945;
                                                }

                                                container.clipType -= -934637137 * scroll;
                                                Client.selectedY += -1402161401 * scroll;
                                                TileRouting.flagWidget(container, -1611502918);
                                            }

                                            int draggedBottom = draggedY + 32;
                                            if (draggedBottom > graphics.clipMaxY * 462291635 && container.clipType * -1569888945 < container.rotateY * 1311416173 - container.height * -387732429) {
                                                // distance is how far the dragged item's bottom
                                                // passes the clip's bottom edge.
                                                int distance = draggedBottom - graphics.clipMaxY * 462291635;
                                                int scroll = distance * Client.frameDelta * -1940772635 / 3;
                                                if (scroll > Client.frameDelta * 2067110130) {
                                                    scroll = Client.frameDelta * 2067110130;
                                                }

                                                if (scroll > container.rotateY * 1311416173 - container.height * -387732429 - container.clipType * -1569888945) {
                                                    scroll = container.rotateY * 1311416173 - container.height * -387732429 - container.clipType * -1569888945;
                                                }

                                                container.clipType += -934637137 * scroll;
                                                Client.selectedY -= -1402161401 * scroll;
                                                TileRouting.flagWidget(container, -997783520);
                                            }
                                        }
                                    } else if (widget == class46.field732) {
                                        if (Client.field1026 * 883503833 == itemIndex) {
                                            graphics.drawFrameTranslucent(sprite, slotX, slotY, 128, (byte) 96);
                                        } else {
                                            graphics.drawFrame(sprite, slotX, slotY, (byte) 1);
                                        }
                                    } else {
                                        graphics.drawFrame(sprite, slotX, slotY, (byte) 1);
                                    }
                                } else {
                                    graphics.drawFrame(sprite, slotX, slotY, (byte) 1);
                                }
                            }
                        }

                        itemIndex++;
                    }
                }
            } else if (widget.type * 326800337 == 3) {
                int colour;
                // method459 picks the active colours; a hover colour of 0 means none, and the
                // normal colour is kept.
                if (class25.method459(widget, -1683734238)) {
                    colour = widget.activeColor * 319898351;
                    if (widget == DialogSprite.mouseOverWidget && widget.radius * 1905789339 != 0) {
                        colour = widget.radius * 1905789339;
                    }
                } else {
                    colour = widget.color * 734719851;
                    if (widget == DialogSprite.mouseOverWidget && widget.thickness * 1825970299 != 0) {
                        colour = widget.thickness * 1825970299;
                    }
                }

                // castsShadow selects a filled rectangle; otherwise only the outline is drawn.
                if (widget.castsShadow) {
                    switch (widget.renderMode.type * -1674583635) {
                        case 1:
                            graphics.drawBlendedRegion(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, widget.color * 734719851, widget.activeColor * 319898351, -1668740193);
                            break;
                        case 2:
                            graphics.fillGradientAlpha(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, widget.color * 734719851, widget.activeColor * 319898351, 255 - widget.frameCount * -310106581 & 0xff, 255 - widget.moveSpeed * 1836548613 & 0xff, 2139162489);
                            break;
                        default:
                            // An alpha of 0 draws opaque, and any other value draws with 255 -
                            // alpha as its opacity.
                            if (alpha == 0) {
                                graphics.fillRect(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, colour, (byte) 83);
                            } else {
                                graphics.fillRectAlpha(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, colour, 255 - (alpha & 0xff), -412930146);
                            }
                            break;
                    }
                } else if (alpha == 0) {
                    graphics.drawRectOutline(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, colour, 148535565);
                } else {
                    graphics.drawFrame(drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, colour, 255 - (alpha & 0xff), (byte) 30);
                }
            } else if (widget.type * 326800337 == 4) {
                Font font = widget.getAnimation(14247530);
                if (font == null) {
                    if (Widget.loadFailed) {
                        TileRouting.flagWidget(widget, 1540439585);
                    }
                } else {
                    String text = widget.name;
                    int colour;
                    if (class25.method459(widget, -1683734238)) {
                        colour = widget.activeColor * 319898351;
                        if (widget == DialogSprite.mouseOverWidget && widget.radius * 1905789339 != 0) {
                            colour = widget.radius * 1905789339;
                        }

                        // Active text replaces the normal text only when it is not empty.
                        if (widget.description.length() > 0) {
                            text = widget.description;
                        }
                    } else {
                        colour = widget.color * 734719851;
                        if (widget == DialogSprite.mouseOverWidget && widget.thickness * 1825970299 != 0) {
                            colour = widget.thickness * 1825970299;
                        }
                    }

                    // Item text replaces the widget's text when decoded is set and an item id is
                    // given.
                    if (widget.decoded && widget.hashKeyE * 859772699 != -1) {
                        ItemDefinition item = ItemLoader.getItemDefinition(widget.hashKeyE * 859772699, 2112551954);
                        text = item.name;
                        if (text == null) {
                            text = Labels.nullText;
                        }

                        // A quantity suffix is added unless the item is not stackable and the
                        // count is 1. A count of -1 never gets one.
                        if ((item.stackable * -1703781735 == 1 || widget.anchorX * 1527719475 != 1) && widget.anchorX * 1527719475 != -1) {
                            // For example, 3 of a non-stackable item gets " x3" after the coloured
                            // name, while 1 of it gets no suffix.
                            text = ColorFormatter.colorTag(16748608, 663106498) + text + CursorChar.COL_CLOSE_TAG + " " + 'x' + ViewportRenderer.formatColoredCount(widget.anchorX * 1527719475, 1266905119);
                        }
                    }

                    // This takes precedence over the active text and colour chosen above.
                    if (widget == Client.field1088) {
                        text = "Please wait...";
                        colour = widget.color * 734719851;
                    }

                    if (!widget.decoded) {
                        // Placeholders are expanded only for widgets without decoded set.
                        text = ResourceProvider.expandPlaceholders(text, widget, (byte) 94);
                    }

                    byte shadow;
                    // members picks shadow 0, otherwise -1 is passed.
                    if (widget.members) {
                        shadow = 0;
                    } else {
                        shadow = -1;
                    }

                    font.drawString(text, drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, colour, shadow, widget.maxLevel * 1001818805, widget.respawnTime * -922498935, widget.minLevel * -1937503675, graphics);
                }
            } else if (widget.type * 326800337 == 5) {
                if (!widget.decoded) {
                    // Non-decoded sprites pick their frame by the active state.
                    SpriteFrame sprite = widget.getSpriteFrame(class25.method459(widget, -1683734238), -1777834472);
                    if (sprite != null) {
                        graphics.drawFrame(sprite, drawX, drawY, (byte) 1);
                    } else if (Widget.loadFailed) {
                        TileRouting.flagWidget(widget, -227453886);
                    }
                } else {
                    SpriteFrame sprite;
                    if (widget.hashKeyE * 859772699 != -1) {
                        // An item id draws the item's icon with the widget's quantity and style
                        // fields; otherwise the widget's own sprite is used.
                        sprite = class101.method2539(widget.hashKeyE * 859772699, widget.anchorX * 1527719475, widget.lightLevel * -224163457, widget.brightness * 1701798003, widget.quantityMode * 670196621, false, (short) 16311);
                    } else {
                        sprite = widget.getSpriteFrame(false, 1041578816);
                    }

                    if (sprite != null) {
                        int spriteWidth = sprite.fullWidth;
                        int spriteHeight = sprite.fullHeight;
                        if (widget.loopAnim) {
                            // The tiling clip is narrowed to the widget's box so partial tiles at
                            // the edges are cut.
                            graphics.expandClip(drawX, drawY, drawX + widget.offsetZ * 2097201213, widget.height * -387732429 + drawY, (byte) 25);
                            // Tile counts round up. For example, width 100 with 32 px sprites
                            // gives 4 columns.
                            int columns = (widget.offsetZ * 2097201213 + (spriteWidth - 1)) / spriteWidth;
                            int rows = (widget.height * -387732429 + (spriteHeight - 1)) / spriteHeight;
                            for (int col = 0; col < columns; col++) {
                                for (int row = 0; row < rows; row++) {
                                    // A non-zero animSpeed draws each tile rotated about its
                                    // centre.
                                    if (widget.animSpeed * 1545073459 != 0) {
                                        graphics.drawSprite(sprite, spriteWidth / 2 + drawX + col * spriteWidth, spriteHeight / 2 + drawY + spriteHeight * row, widget.animSpeed * 1545073459, 4096, (byte) -28);
                                    } else if (alpha == 0) {
                                        graphics.drawFrame(sprite, col * spriteWidth + drawX, spriteHeight * row + drawY, (byte) 1);
                                    } else {
                                        graphics.drawFrameTranslucent(sprite, drawX + col * spriteWidth, drawY + row * spriteHeight, 255 - (alpha & 0xff), (byte) 92);
                                    }
                                }
                            }

                            graphics.setClipBounds(left, top, right, bottom, 1979992957);
                        } else {
                            // Scale is the widget width relative to the sprite width.
                            int scale = widget.offsetZ * 201576448 / spriteWidth;
                            if (widget.animSpeed * 1545073459 != 0) {
                                // Rotated sprites are drawn about the widget's centre at the
                                // computed scale.
                                graphics.drawSprite(sprite, drawX + widget.offsetZ * 2097201213 / 2, drawY + widget.height * -387732429 / 2, widget.animSpeed * 1545073459, scale, (byte) -32);
                            } else if (alpha != 0) {
                                graphics.drawFrameScaledAlpha(sprite, drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, 255 - (alpha & 0xff), 1372690093);
                            } else if (spriteWidth == widget.offsetZ * 2097201213 && widget.height * -387732429 == spriteHeight) {
                                graphics.drawFrame(sprite, drawX, drawY, (byte) 1);
                            } else {
                                graphics.drawFrameScaled(sprite, drawX, drawY, widget.offsetZ * 2097201213, widget.height * -387732429, -304837648);
                            }
                        }
                    } else if (Widget.loadFailed) {
                        TileRouting.flagWidget(widget, -1976119066);
                    }
                }
            } else if (widget.type * 326800337 == 6) {
                // The active state picks tintF as the animation, the normal state tintE, and -1
                // means none.
                boolean active = class25.method459(widget, -1683734238);
                int animation;
                if (active) {
                    animation = widget.tintF * -1960132345;
                } else {
                    animation = widget.tintE * 452385419;
                }

                Model model = null;
                int heightOffset;
                if (widget.hashKeyE * 859772699 != -1) {
                    ItemDefinition item = ItemLoader.getItemDefinition(widget.hashKeyE * 859772699, 2123438000);
                    if (item != null) {
                        // The item's model is taken for the quantity in anchorX, then half its
                        // height lifts it to centre vertically.
                        model = item.getCountVariant(widget.anchorX * 1527719475, 1931331343).getInventoryModel(1, -1161002186);
                        if (model != null) {
                            model.calculateBoundsCylinder();
                            heightOffset = model.height * 82885213 / 2;
                        } else {
                            TileRouting.flagWidget(widget, 1496258036);
                            heightOffset = 0;
                        }
                    } else {
                        heightOffset = 0;
                    }
                } else {
                    if (widget.tintA * -2111916503 == 5) {
                        if (widget.tintB * -414722041 == 0) {
                            // tintA 5 draws the local player's model, or field1188 when tintB is
                            // 0.
                            model = Client.field1188.getModel((Blitter) null, -1, (Blitter) null, -1, 46875);
                        } else {
                            model = Viewport.sharedWidget.getModel();
                        }
                    } else if (animation == -1) {
                        model = widget.getModel((Blitter) null, -1, active, Viewport.sharedWidget.animator, (byte) -14);
                        if (model == null && Widget.loadFailed) {
                            TileRouting.flagWidget(widget, 862453427);
                        }
                    } else {
                        model = widget.getModel(RenderWorker.getSequence(animation, 2024681390), widget.animationFrame * -124269603, active, Viewport.sharedWidget.animator, (byte) -84);
                        if (model == null && Widget.loadFailed) {
                            TileRouting.flagWidget(widget, 1182077923);
                        }
                    }

                    heightOffset = 0;
                }

                // The zoom is split along the pitch angle using the sine and cosine tables, which
                // appear to be fixed-point with 16 fractional bits.
                int zoomSine = AbstractRasterizer.sinTable[widget.tintI * -1779511747] * widget.tintL * 2011911869 >> 16;
                int zoomCosine = AbstractRasterizer.cosTable[widget.tintI * -1779511747] * widget.tintL * 2011911869 >> 16;
                if (model != null) {
                    // surfaceModel draws through the surface's own scene; otherwise the client's
                    // rasterizer is used.
                    if (widget.surfaceModel) {
                        AbstractRasterizer projection = aClient.surface.getRasterizer(859703978);
                        // The projection centre is the widget's centre, restored afterwards by
                        // computeCenters.
                        projection.setCenter(widget.offsetZ * 2097201213 / 2 + drawX, widget.height * -387732429 / 2 + drawY, -1968456881);
                        CacheUtils renderer = aClient.surface.getScene((byte) 72).getSceneSlot(-619481564);
                        if (!widget.decoded) {
                            renderer.drawCachedModel(model, 0, AbstractRasterizer.sinTable[widget.tintI * -1779511747], AbstractRasterizer.cosTable[widget.tintI * -1779511747], AbstractRasterizer.sinTable[widget.tintJ * 432580343], AbstractRasterizer.cosTable[widget.tintJ * 432580343], 0, zoomSine, zoomCosine, 0L);
                        } else {
                            model.calculateBoundsCylinder();
                            renderer.drawCachedModel(model, 0, AbstractRasterizer.sinTable[widget.tintI * -1779511747], AbstractRasterizer.cosTable[widget.tintI * -1779511747], AbstractRasterizer.sinTable[widget.tintJ * 432580343], AbstractRasterizer.cosTable[widget.tintJ * 432580343], widget.tintG * 401899621, widget.tintH * 438952797 + zoomSine + heightOffset, widget.tintH * 438952797 + zoomCosine, 0L);
                        }

                        projection.computeCenters(119781017);
                    } else {
                        // The projection centre is the widget's centre, restored afterwards by
                        // computeCenters.
                        aClient.field1197.setCenter(widget.offsetZ * 2097201213 / 2 + drawX, widget.height * -387732429 / 2 + drawY, -1816658785);
                        CacheUtils renderer = aClient.field1198.getSceneSlot(-619481564);
                        if (!widget.decoded) {
                            renderer.projectAndDrawPerspective(model, 0, widget.tintJ * 432580343, 0, widget.tintI * -1779511747, 0, zoomSine, zoomCosine, -1764737119);
                        } else {
                            model.calculateBoundsCylinder();
                            if (widget.hasWobble) {
                                renderer.projectAndDraw(model, 0, widget.tintJ * 432580343, widget.tintK * 1435804383, widget.tintI * -1779511747, widget.tintG * 401899621, widget.tintH * 438952797 + zoomSine + heightOffset, widget.tintH * 438952797 + zoomCosine, widget.tintL * 2011911869, 1457732249);
                            } else {
                                renderer.projectAndDrawPerspective(model, 0, widget.tintJ * 432580343, widget.tintK * 1435804383, widget.tintI * -1779511747, widget.tintG * 401899621, widget.tintH * 438952797 + heightOffset + zoomSine, widget.tintH * 438952797 + zoomCosine, -1764737119);
                            }
                        }

                        aClient.field1197.computeCenters(219488840);
                    }
                }
            } else if (widget.type * 326800337 == 7) {
                Font font = widget.getAnimation(-39826281);
                if (font == null) {
                    if (Widget.loadFailed) {
                        TileRouting.flagWidget(widget, -1073045426);
                    }
                    continue;
                }

                int itemIndex = 0;
                for (int row = 0; row < widget.sizeYTiles * 355437639; row++) {
                    for (int col = 0; col < widget.sizeXTiles * -101406153; col++) {
                        if (widget.vertexX[itemIndex] > 0) {
                            ItemDefinition item = ItemLoader.getItemDefinition(widget.vertexX[itemIndex] - 1, 2086243115);
                            String text;
                            // For example, 1 of a non-stackable item shows only its name, and 4 of
                            // it shows the name and " x4".
                            if (item.stackable * -1703781735 != 1 && widget.vertexY[itemIndex] == 1) {
                                text = ColorFormatter.colorTag(16748608, 663106498) + item.name + CursorChar.COL_CLOSE_TAG;
                            } else {
                                text = ColorFormatter.colorTag(16748608, 663106498) + item.name + CursorChar.COL_CLOSE_TAG + " " + 'x' + ViewportRenderer.formatColoredCount(widget.vertexY[itemIndex], 502076944);
                            }

                            // Cells are 115 px wide and 12 px tall, plus the widget's spacing.
                            int textX = (widget.weightA * 1562602927 + 115) * col + drawX;
                            int textY = drawY + (widget.weightB * -1619586087 + 12) * row;
                            byte shadow;
                            if (widget.members) {
                                shadow = 0;
                            } else {
                                shadow = -1;
                            }

                            // maxLevel chooses the alignment: 0 left, 1 centred, anything else
                            // right.
                            if (widget.maxLevel * 1001818805 == 0) {
                                font.drawLeft(text, textX, textY, widget.color * 734719851, shadow, graphics);
                            } else if (widget.maxLevel * 1001818805 == 1) {
                                font.drawCentered(text, textX + widget.offsetZ * 2097201213 / 2, textY, widget.color * 734719851, shadow, graphics);
                            } else {
                                font.drawRight(text, widget.offsetZ * 2097201213 + textX - 1, textY, widget.color * 734719851, shadow, graphics);
                            }
                        }

                        itemIndex++;
                    }
                }
            }

            // A tooltip draws only for the current tooltip widget, and only once its delay has run
            // out.
            if (widget.type * 326800337 == 8 && widget == ActiveWidgetHolder.activeWidget && Client.field1059 * 106860619 == Client.field1072 * -2123832815) {
                Font font = InterfaceData.secondaryFont;
                String text = ResourceProvider.expandPlaceholders(widget.name, widget, (byte) 31);
                int maxWidth = 0;
                int totalHeight = 0;
                // The first pass measures the widest line and the total height. It assumes the
                // line separator is 4 characters long.
                while (text.length() > 0) {
                    int lineBreak = text.indexOf(CursorChar.BR_TAG);
                    String line;
                    if (lineBreak != -1) {
                        line = text.substring(0, lineBreak);
                        text = text.substring(lineBreak + 4);
                    } else {
                        line = text;
                        text = "";
                    }

                    int lineWidth = font.stringWidth(line);
                    if (lineWidth > maxWidth) {
                        maxWidth = lineWidth;
                    }

                    // Each line adds its ascent plus 1. For example, two lines of ascent 12 total
                    // 26, and the box is 33 tall.
                    totalHeight = font.ascent + totalHeight + 1;
                }

                int boxWidth = maxWidth + 6;
                int boxHeight = totalHeight + 7;
                // The box's right edge sits 5 px left of the widget's right edge, and its top 5 px
                // below the widget.
                int boxX = widget.offsetZ * 2097201213 + drawX - 5 - boxWidth;
                int boxY = widget.height * -387732429 + drawY + 5;
                // The box is anchored below the widget's right edge, then kept within the clip's
                // right and bottom edges.
                if (boxX < drawX + 5) {
                    boxX = drawX + 5;
                }

                if (boxX + boxWidth > right) {
                    boxX = right - boxWidth;
                }

                if (boxY + boxHeight > bottom) {
                    boxY = bottom - boxHeight;
                }

                // A pale fill with a black outline, then the text in black starting 3 px in.
                graphics.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120, (byte) 101);
                graphics.drawRectOutline(boxX, boxY, boxWidth, boxHeight, 0, 1271537654);
                int lineHeight = font.ascent;
                // The text is expanded again because the first pass used up the string.
                text = ResourceProvider.expandPlaceholders(widget.name, widget, (byte) 41);
                int lineY = lineHeight + boxY + 2;
                while (text.length() > 0) {
                    int lineBreak = text.indexOf(CursorChar.BR_TAG);
                    String line;
                    if (lineBreak != -1) {
                        line = text.substring(0, lineBreak);
                        text = text.substring(lineBreak + 4);
                    } else {
                        line = text;
                        text = "";
                    }

                    font.drawLeft(line, boxX + 3, lineY, 0, -1, graphics);
                    lineY = font.ascent + lineY + 1;
                }
            }

            if (widget.type * 326800337 == 9) {
                int startY;
                int endX;
                int endY;
                // The line runs from bottom-left to top-right instead of top-left to bottom-right
                // when field94 is set.
                if (widget.visibleOnMap) {
                    startY = drawY + -387732429 * widget.height;
                    endX = 2097201213 * widget.offsetZ + drawX;
                    endY = drawY;
                } else {
                    startY = drawY;
                    endX = 2097201213 * widget.offsetZ + drawX;
                    endY = drawY + -387732429 * widget.height;
                }

                // Any thickness other than 1 goes through the thick-line fill.
                if (widget.ticks * 1017831023 != 1) {
                    method1932(drawX, startY, endX, endY, widget.color * 734719851, widget.ticks * 1017831023, 449640032);
                } else {
                    graphics.drawLine(drawX, startY, endX, endY, widget.color * 734719851, (byte) -42);
                }
            }
        }
    }

    public void method1932(int x1, int y1, int x2, int y2, int colour, int thickness, int dummy) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int absDx = dx >= 0 ? dx : -dx;
        int absDy = dy >= 0 ? dy : -dy;
        int length = absDx;
        if (length < absDy) {
            length = absDy;
        }

        if (length != 0) {
            // Steps in 16.16 fixed point along the longer axis. The perpendicular is taken by
            // negating one component.
            int normalX = (dx << 16) / length;
            int normalY = (dy << 16) / length;
            // The sign of the larger component sets which one is negated, keeping the
            // perpendicular turned the same way relative to the line.
            if (normalY <= normalX) {
                normalX = -normalX;
            } else {
                normalY = -normalY;
            }

            // Half the thickness offset is applied on each side, once rounded down and once
            // rounded up, so odd widths still cover the full thickness.
            int offsetX = normalY * thickness;
            int halfX = offsetX >> 17;
            int halfXRounded = offsetX + 1 >> 17;
            int offsetY = thickness * normalX;
            int halfY = offsetY >> 17;
            int halfYRounded = offsetY + 1 >> 17;

            ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
            // Corners are made relative to the clip's top-left corner before rasterizing.
            int startX = x1 - graphics.clipMinX * 1112633899;
            int startY = y1 - graphics.clipMinY * 400069591;
            int endX = startX + dx;
            int endY = dy + startY;

            // For example, a 2-wide horizontal line has its corners at y - 1 and y + 1 at both
            // ends.
            int ax = startX + halfX;
            int bx = startX - halfXRounded;
            int cx = endX - halfXRounded;
            int dxCorner = halfX + endX;
            int ay = halfY + startY;
            int by = startY - halfYRounded;
            int cy = endY - halfYRounded;
            int dyCorner = halfY + endY;

            // The thick line is filled as two triangles forming a quadrilateral.
            aClient.field1197.checkBounds(ax, bx, cx, -1515910176);
            aClient.field1197.drawShadedTriangle(ay, by, cy, ax, bx, cx, colour, -719512998);
            aClient.field1197.checkBounds(ax, cx, dxCorner, -1568425481);
            aClient.field1197.drawShadedTriangle(ay, cy, dyCorner, ax, cx, dxCorner, colour, 1846270984);
        }
    }

    public void method1933(boolean paint, int dummy) {
        // The current root interface is drawn with the canvas size.
        HslColor.drawItemSprite(Client.tickCounter * -1031976027, ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959, paint, -2075167990);
    }

    public void method1934(int x, int y, int scroll, int height, int total, byte dummy) {
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        // Sprites 0 and 1 of PlayerManager.players are the up and down arrows, each 16 px tall.
        graphics.drawSprite(PlayerManager.players[0], x, y, -1088190092);
        graphics.drawSprite(PlayerManager.players[1], x, y + height - 16, -237720355);
        int trackY = y + 16;
        // The track is the height between the two arrows.
        int trackHeight = height - 32;
        graphics.fillRect(x, trackY, 16, trackHeight, -482835553 * Client.field998, (byte) 72);

        // Precondition: total is greater than height. The thumb is proportional to the visible
        // share, at least 8 px. For example, a track of 100 with 132 of 400 visible gives 33.
        int thumbHeight = trackHeight * height / total;
        if (thumbHeight < 8) {
            thumbHeight = 8;
        }

        // The thumb offset is proportional to scroll within the scrollable range of total minus
        // height.
        int thumbOffset = (trackHeight - thumbHeight) * scroll / (total - height);
        int thumbY = thumbOffset + trackY;
        graphics.fillRect(x, thumbY, 16, thumbHeight, Client.field993 * -5894677, (byte) 86);
        // Highlight lines run down the left edge and across the top, and shadow lines down the
        // right edge and across the bottom.
        graphics.drawVerticalLine(x, thumbY, thumbHeight, Client.field994 * 969251383, 1035707030);
        graphics.drawVerticalLine(x + 1, thumbY, thumbHeight, Client.field994 * 969251383, 1747457413);
        graphics.drawHorizontalLine(x, thumbY, 16, Client.field994 * 969251383, 944978038);
        int innerY = thumbOffset + y + 17;
        graphics.drawHorizontalLine(x, innerY, 16, Client.field994 * 969251383, 287663841);
        graphics.drawVerticalLine(x + 15, thumbY, thumbHeight, Client.field1001 * 116983579, -2073996168);
        graphics.drawVerticalLine(x + 14, innerY, thumbHeight - 1, Client.field1001 * 116983579, 928382542);
        graphics.drawHorizontalLine(x, thumbOffset + y + thumbHeight + 15, 16, Client.field1001 * 116983579, 2130767856);
        graphics.drawHorizontalLine(x + 1, thumbOffset + y + thumbHeight + 14, 15, Client.field1001 * 116983579, 929226911);
    }

    public void method1935(int dummy) {
        if (!OverlayHolder.overlay.isOpen(1896592722)) {
            TileRouting.flagWidget(Client.dragWidget, -1825780241);
            // The pointer position minus the grab offset; the scroll values add the target's
            // scroll so scripts get content coordinates.
            int dragX = InterfaceState.defaultFont.currentX[0] - Client.dragStartX * 1584057259;
            int dragY = InterfaceState.defaultFont.currentY[0] - Client.dragStartY * 1590742653;
            int scrollX = Client.dragTarget.rotation * 1257224063 + (dragX - Client.targetX * -1575809211);
            int scrollY = Client.dragTarget.clipType * -1569888945 + (dragY - Client.targetY * -1486031113);

            // clickMode counts this drag's ticks, which the hold time below is compared against.
            Settings.clickMode -= 1662790913;
            // While the button is held the drag updates. On release the drop event and packet fire
            // if a drag began, and any other state cancels it.
            if (TextHitArea.TYPE_6 != InterfaceState.defaultFont.state) {
                if (TextHitArea.TYPE_4 == InterfaceState.defaultFont.state) {
                    if (Client.field1080 && Client.field1093) {
                        if (dragX < Client.targetX * -1575809211) {
                            dragX = Client.targetX * -1575809211;
                        }

                        if (Client.dragWidget.offsetZ * 2097201213 + dragX > Client.targetX * -1575809211 + Client.dragTarget.offsetZ * 2097201213) {
                            dragX = Client.targetX * -1575809211 + Client.dragTarget.offsetZ * 2097201213 - Client.dragWidget.offsetZ * 2097201213;
                        }

                        if (dragY < Client.targetY * -1486031113) {
                            dragY = Client.targetY * -1486031113;
                        }

                        if (Client.dragWidget.height * -387732429 + dragY > Client.targetY * -1486031113 + Client.dragTarget.height * -387732429) {
                            dragY = Client.targetY * -1486031113 + Client.dragTarget.height * -387732429 - Client.dragWidget.height * -387732429;
                        }

                        int deltaX = dragX - Client.dragX * -545057933;
                        int deltaY = dragY - Client.dragY * 500394735;
                        // For example, a threshold of 5 starts the drag after a move of 6 px in
                        // any direction, once the hold time has passed.
                        int threshold = Client.dragWidget.cost * -780095325;

                        // A drag starts only after a minimum time and once movement passes the
                        // widget's threshold in either direction.
                        if (Settings.clickMode * 2016619775 > Client.dragWidget.stock * 2092047677) {
                            if (deltaX > threshold || deltaX < -threshold || deltaY > threshold || deltaY < -threshold) {
                                Client.dragMoved = true;
                            }
                        }

                        // The drag script runs on every tick after the drag starts.
                        if (Client.dragWidget.linkParams != null && Client.dragMoved) {
                            ScriptEvent event = new ScriptEvent();
                            event.widget = Client.dragWidget;
                            event.dragX = scrollX * -781602129;
                            event.arg = scrollY * 1399980823;
                            event.script = Client.dragWidget.linkParams;
                            Widget.flushCache(event, 617632320);
                        }
                        return;
                    }

                    // Without drag permission the drag survives one tick and is then dropped.
                    if (Settings.clickMode * 2016619775 > 1) {
                        Client.dragWidget = null;
                    }
                } else if (TextHitArea.TYPE_12 == InterfaceState.defaultFont.state) {
                    if (Client.dragMoved) {
                        if (Client.dragWidget.tagParams != null) {
                            ScriptEvent event = new ScriptEvent();
                            event.widget = Client.dragWidget;
                            event.dragX = scrollX * -781602129;
                            event.arg = scrollY * 1399980823;
                            event.dragTarget = Client.field1076;
                            event.script = Client.dragWidget.tagParams;
                            Widget.flushCache(event, 970529643);
                        }

                        // The packet goes only when there is a drop target and resolveComponent
                        // finds the dragged widget. It carries both widgets' slots, ids and item
                        // ids.
                        if (Client.field1076 != null && CameraZ.resolveComponent(Client.dragWidget, 1085275424) != null) {
                            OutgoingPacket packet = Actor2.createSpriteNode(PacketType.PACKET_4189, Client.connection.cipher, (short) -1696);
                            packet.buffer.writeShort(Client.dragWidget.hashSeedB * -687847695, (short) 180);
                            packet.buffer.writeShort(Client.field1076.hashKeyE * 859772699, (short) 180);
                            packet.buffer.writeShort(Client.field1076.hashSeedB * -687847695, (byte) -32);
                            packet.buffer.writeInt(Client.dragWidget.hashSeedA * 195108551, -475971598);
                            packet.buffer.writeInt(Client.field1076.hashSeedA * 195108551, (byte) 54);
                            packet.buffer.writeShort(Client.dragWidget.hashKeyE * 859772699, (byte) -13);
                            Client.connection.addPacket(packet, 1647052522);
                        }
                    }

                    // Every release ends the drag, whether or not anything was sent.
                    Client.dragWidget = null;
                } else {
                    Client.dragWidget = null;
                }
            }
        }
    }

    public void method1936(short dummy) {
        // The store is written only when it has unsaved changes.
        if (ThreadManager.persistentStore != null && ThreadManager.persistentStore.isDirty(1114405881)) {
            ThreadManager.persistentStore.save(899385218);
        }
    }

    public void method1937(Widget widget, int x, int y, int slot, int dummy) {
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        LoadingSound mask = widget.getModelFrame(false, -1063335513);
        if (mask != null) {
            // Map modes below 3 draw the sprite turned by the camera yaw inside the mask; other
            // modes fill the masked area with -16777216.
            if (Client.field1151 * 577916877 < 3) {
                graphics.drawFrameRotatedMasked(ClientDropper.field1207, x, y, mask.startTime * 1725211195, mask.duration * 2021136243, 25, 25, Client.cameraYaw * 1088060973, 256, mask.offsets, mask.lengths, (short) 383);
            } else {
                graphics.drawMaskedPixels(x, y, -16777216, mask.offsets, mask.lengths, 802481768);
            }
        }
    }

    public void method1938(int x, int y, int offsetX, int offsetY, SpriteFrame sprite, LoadingSound mask, byte dummy) {
        int distance = offsetX * offsetX + offsetY * offsetY;
        // Targets between 65 and 300 units away get an edge arrow. Closer or farther ones fall
        // back to a plain marker.
        if (distance > 4225 && distance < 90000) {
            // The yaw is masked to 0-2047, the size of the sine and cosine tables.
            int angle = Client.cameraYaw * 1088060973 & 0x7ff;
            int sine = AbstractRasterizer.sinTable[angle];
            int cosine = AbstractRasterizer.cosTable[angle];
            // theta is the target's direction after undoing the camera yaw, so the arrow points
            // where the target appears on the turned map.
            double theta = Math.atan2(offsetX * cosine + offsetY * sine >> 16, cosine * offsetY - offsetX * sine >> 16);
            int halfWidth = mask.startTime * 1725211195 / 2;
            double sinTheta = Math.sin(theta);
            // The arrow runs on a circle 25 px inside the map's half width.
            double radius = halfWidth - 25;
            int arrowOffsetY = (int) (Math.cos(theta) * radius);
            if (CheckboxOnSprite.field2961 != null) {
                aClient.surface.getWidgetHolder(-1549716926).drawFrameRotatedZoom(CheckboxOnSprite.field2961, mask.startTime * 1725211195 / 2 + x - 10 + (int) (sinTheta * radius), mask.duration * 2021136243 / 2 + y - 10 - arrowOffsetY - 10, 20, 20, 15, 15, theta, 256, -1753689949);
            }
        } else {
            method1940(x, y, offsetX, offsetY, sprite, mask, 1746563735);
        }
    }

    public void method1939(Widget widget, int x, int y, int slot, int dummy) {
        LoginState.pollInput((byte) 84);
        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        LoadingSound mask = widget.getModelFrame(false, -1063335513);
        if (mask != null) {
            // Everything below is clipped to the mask's box at (x, y).
            graphics.setClipBounds(x, y, mask.startTime * 1725211195 + x, y + mask.duration * 2021136243, 1861065631);
            if (Client.field1151 * 577916877 != 2 && Client.field1151 * 577916877 != 5) {
                // In map modes 2 and 5 the map is blanked instead of drawn.
                int cameraAngle = Client.cameraYaw;
                // Fine coordinates divided by 32 give map pixels, 4 per tile, so tile 10 of size 1
                // (fine 1344) sits at pixel 42.
                int localX = Viewport.sharedWidget.exactMoveX * -1124178931 / 32;
                int localY = Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32;
                // The map image turns with the camera. Its y term is subtracted from 464 because
                // image rows run opposite to tile y.
                graphics.drawFrameRotatedMasked(SystemInfo.infoHolder, x, y, mask.startTime * 1725211195, mask.duration * 2021136243, localX + 48, 464 - localY, 1088060973 * cameraAngle & 0x7ff, 256, mask.offsets, mask.lengths, (short) 383);

                for (int i = 0; i < Client.minimapCount * -520801125; i++) {
                    // Each icon is drawn at its tile centre, tile * 4 + 2, relative to the local
                    // player.
                    int dotX = Client.minimapX[i] * 4 + 2 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32;
                    int dotY = Client.minimapY[i] * 4 + 2 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32;
                    method1940(x, y, dotX, dotY, Client.minimapSprites[i], mask, 651260459);
                }

                // Scans the 104 by 104 tile grid of the current plane.
                for (int tileX = 0; tileX < 104; tileX++) {
                    for (int tileY = 0; tileY < 104; tileY++) {
                        // Ground piles use caches[0], NPCs caches[1], players caches[2] to [5] and
                        // the flag frames[0], so later layers draw over earlier ones.
                        if (Client.groundObjects[ParamDefinition.sharedIndexA * 344092479][tileX][tileY] != null) {
                            method1940(x, y, tileX * 4 + 2 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32, tileY * 4 + 2 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32, TitleSprite.caches[0], mask, 1682330195);
                        }
                    }
                }

                for (int i = 0; i < Client.localNpcCount * -352951887; i++) {
                    Actor2 npc = Client.npcs[Client.npcIndices[i]];
                    if (npc != null && npc.isVisible((byte) -52)) {
                        ActorDefinition definition = npc.animatedModel;
                        // An NPC with impostors is shown as its current impostor and is skipped if
                        // that is not visible and interactable.
                        if (definition != null && definition.impostorIds != null) {
                            definition = definition.getImpostor((byte) 63);
                        }

                        if (definition != null && definition.visible && definition.interactable) {
                            method1940(x, y, npc.exactMoveX * -1124178931 / 32 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32, npc.exactMoveStartCycle * 1393210365 / 32 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32, TitleSprite.caches[1], mask, 1751171012);
                        }
                    }
                }

                int playerCount = CheckboxOnSprite.count;
                int[] playerIndices = CheckboxOnSprite.indices;
                for (int i = 0; i < -923415063 * playerCount; i++) {
                    ScreenSize player = Client.players[playerIndices[i]];
                    // Hidden players and the local player get no dot; the local player is the
                    // white square at the end.
                    if (player != null && player.isVisible((byte) -15) && !player.hidden && player != Viewport.sharedWidget) {
                        int dotX = player.exactMoveX * -1124178931 / 32 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32;
                        int dotY = player.exactMoveStartCycle * 1393210365 / 32 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32;
                        // Players count as the same team only when both team values are equal and
                        // non-zero.
                        boolean sameTeam = Viewport.sharedWidget.combatLevel * -2032462313 != 0 && player.combatLevel * -2032462313 != 0 && player.combatLevel * -2032462313 == Viewport.sharedWidget.combatLevel * -2032462313;
                        // A player who is both a friend and a teammate shows as a friend, because
                        // the checks run in this order.
                        if (player.isOnlineFriend(-348036620)) {
                            method1940(x, y, dotX, dotY, TitleSprite.caches[3], mask, 2075910718);
                        } else if (sameTeam) {
                            method1940(x, y, dotX, dotY, TitleSprite.caches[4], mask, 615985501);
                        } else if (player.isIgnored(-1342823070)) {
                            method1940(x, y, dotX, dotY, TitleSprite.caches[5], mask, 1237419914);
                        } else {
                            method1940(x, y, dotX, dotY, TitleSprite.caches[2], mask, 871643475);
                        }
                    }
                }

                // The hint marker blinks, shown for 10 of every 20 cycles.
                if (Client.specialMode * -1189057991 != 0 && Client.cycle * 1582754953 % 20 < 10) {
                    // The index is range-checked before npcs is read.
                    if (Client.specialMode * -1189057991 == 1 && Client.queueKey * -77587787 >= 0 && Client.queueKey * -77587787 < Client.npcs.length) {
                        Actor2 target = Client.npcs[Client.queueKey * -77587787];
                        if (target != null) {
                            method1938(x, y, target.exactMoveX * -1124178931 / 32 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32, target.exactMoveStartCycle * 1393210365 / 32 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32, InteractionCheck.frames[1], mask, (byte) -40);
                        }
                    }

                    if (Client.specialMode * -1189057991 == 2) {
                        int targetX = Client.field964 * 190742628 - Settings.baseX * 1106503340 + 2 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32;
                        int targetY = Client.field959 * -224207772 - CollisionMasks.baseY * 1691425996 + 2 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32;
                        method1938(x, y, targetX, targetY, InteractionCheck.frames[1], mask, (byte) -102);
                    }

                    if (Client.specialMode * -1189057991 == 10 && Client.flagValue * 332851569 >= 0 && Client.flagValue * 332851569 < Client.players.length) {
                        ScreenSize target = Client.players[Client.flagValue * 332851569];
                        if (target != null) {
                            method1938(x, y, target.exactMoveX * -1124178931 / 32 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32, target.exactMoveStartCycle * 1393210365 / 32 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32, InteractionCheck.frames[1], mask, (byte) -85);
                        }
                    }
                }

                // The destination flag is drawn only while clickX is non-zero.
                if (Client.clickX * -802447643 != 0) {
                    int flagX = Client.clickX * 1085176724 + 2 - Viewport.sharedWidget.exactMoveX * -1124178931 / 32;
                    int flagY = Client.clickY * 1131228556 + 2 - Viewport.sharedWidget.exactMoveStartCycle * 1393210365 / 32;
                    method1940(x, y, flagX, flagY, InteractionCheck.frames[0], mask, 1062499728);
                }

                if (!Viewport.sharedWidget.hidden) {
                    // The local player is a 3 by 3 white square at the map's centre.
                    graphics.fillRect(mask.startTime * 1725211195 / 2 + x - 1, mask.duration * 2021136243 / 2 + y - 1, 3, 3, 16777215, (byte) 105);
                }
            } else {
                graphics.drawMaskedPixels(x, y, -16777216, mask.offsets, mask.lengths, -1024103651);
            }

            // The minimap is redrawn every frame, so its slot is always flagged.
            Client.spriteFlag[slot] = true;
        }
    }

    public void method1940(int x, int y, int offsetX, int offsetY, SpriteFrame sprite, LoadingSound mask, int dummy) {
        if (sprite == null) {
            return;
        }

        ActiveWidgetHolder graphics = aClient.surface.getWidgetHolder(-1549716926);
        int angle = Client.cameraYaw * 1088060973 & 0x7ff;
        // The squared distance is compared with 6400 (80 squared) and 2500 (50 squared), so no
        // square root is needed.
        int distance = offsetX * offsetX + offsetY * offsetY;
        // Markers beyond 80 units are not drawn. Between 50 and 80 they go through the masked draw
        // so they are cut to the map shape.
        if (distance <= 6400) {
            int sine = AbstractRasterizer.sinTable[angle];
            int cosine = AbstractRasterizer.cosTable[angle];
            // The offset is turned by the camera yaw. rotatedY is subtracted from the centre
            // because screen y grows downward.
            int rotatedX = sine * offsetY + offsetX * cosine >> 16;
            int rotatedY = cosine * offsetY - offsetX * sine >> 16;

            if (distance > 2500) {
                // The masked draw takes the map origin and size separately and cuts the sprite to
                // the map's outline.
                graphics.drawFrameMasked(sprite, mask.startTime * 1725211195 / 2 + rotatedX - sprite.fullWidth / 2, mask.duration * 2021136243 / 2 - rotatedY - sprite.fullHeight / 2, x, y, mask.startTime * 1725211195, mask.duration * 2021136243, mask.offsets, mask.lengths, 2011995747);
            } else {
                graphics.drawFrame(sprite, mask.startTime * 1725211195 / 2 + rotatedX + x - sprite.fullWidth / 2, mask.duration * 2021136243 / 2 + y - rotatedY - sprite.fullHeight / 2, (byte) 1);
            }
        }
    }
}
