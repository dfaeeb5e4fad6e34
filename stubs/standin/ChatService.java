/*
 * Part of the stand-in for the game operator's servers (not part of this project): chat. The
 * cache gets a plain chatbox in the root interface (its widgets and client scripts); the game
 * session reads the client's chat packets, logs their text and answers: the public line echoed
 * over the local player, the friends and ignore lists, the chat channel, a game message at login
 * and a second player near the local one who says a line of its own.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server packets (client/ByteBuffer): 15 the friends list (records to the end: u8 flags, bit 0
 * renamed; name; previous name; u16 world, 0 offline; byte rank; u8 flags), 16 the ignore list
 * (records to the end: u8 flags, name, previous name, a string), 17 the chat channel (its name,
 * the owner's name as a base-37 long, the kick rank byte, u8 count, per member: name, u16 world,
 * byte rank, a string; no body: no channel), 18 one channel member (name, u16 world, byte rank,
 * -128 gone, else a string), 19 a game message (u8 type, sender's name, text). Strings are
 * CP1252 ended by 0.
 *
 * Client packets read (client/PacketType): 81 public chat (int chat type, int colour, int effect,
 * the text: its length as 7-bit groups, then its Huffman code, with the stand-in's table the
 * bytes themselves), 60 / 86 add / remove a friend, 87 / 88 add / remove an ignore, 89 join a
 * channel (an empty name leaves it): each a name ended by 0.
 */
public final class ChatService {
    /** Server packet opcodes (client/ByteBuffer). */
    static final int FRIENDS_LIST = 15;
    static final int IGNORE_LIST = 16;
    static final int CHANNEL_FULL = 17;
    static final int GAME_MESSAGE = 19;
    /** Client packet opcodes (client/PacketType). */
    static final int STYLED_MESSAGE = 81;
    static final int ADD_FRIEND = 60;
    static final int REMOVE_FRIEND = 86;
    static final int ADD_IGNORE = 87;
    static final int REMOVE_IGNORE = 88;
    static final int SEND_STRING = 89;

    /** The other player. */
    static final int OTHER_INDEX = 2;
    static final String OTHER_NAME = "Bob";
    /** The game tick at which the other player arrives and speaks. */
    static final int OTHER_TICK = 5;

    final GameSession session;
    final Set<String> friends = new LinkedHashSet<>();
    final Set<String> ignores = new LinkedHashSet<>();
    boolean otherHere;
    int ticks;

    ChatService(GameSession session) {
        this.session = session;
    }

    /** After the login's packets: the handlers, the empty lists; then by game tick the game message and the other player. */
    static void start(GameSession session) throws IOException {
        ChatService chat = new ChatService(session);
        session.handlers.put(STYLED_MESSAGE, (s, opcode, body) -> chat.publicChat(body));
        GameSession.Handler names = (s, opcode, body) -> chat.name(opcode, body);
        for (int opcode : new int[] {ADD_FRIEND, REMOVE_FRIEND, ADD_IGNORE, REMOVE_IGNORE, SEND_STRING}) {
            session.handlers.put(opcode, names);
        }
        session.tickHooks.add(s -> chat.tick());
        chat.sendFriends();
        chat.sendIgnores();
    }

    /** Public chat: logged, and echoed over the local player's head (update block mask 16). */
    void publicChat(byte[] body) throws IOException {
        // The line goes back only in the sender's own player update, and the chat type in bytes 0
        // to 3 is never read; a real game server also passes public chat on to the other players
        // who can see the speaker.
        int colour = body[7];
        int effect = body[11];
        int position = 12;
        int length = 0;
        int b;
        do {
            b = body[position++] & 255;
            length = length << 7 | b & 127;
        } while ((b & 128) != 0);
        String text = new String(body, position, length, StandardCharsets.ISO_8859_1);
        StandIn.log("public chat: \"" + text + "\" (colour " + colour + ", effect " + effect + ")");
        GameSession.Packet update = new GameSession.Packet();
        update.bits(1, 1).bits(1, 1).bits(2, 0);
        for (int i = 0; i < 2046; ++i) {
            update.bits(1, 0);
        }
        update.alignBits().u8(16);
        chatBlock(update, colour, effect, text);
        this.session.send(GameSession.PLAYER_UPDATE, -2, update.bytes());
    }

    /** A packet that carries a name: the lists change, and the changed list is sent back. */
    void name(int opcode, byte[] body) throws IOException {
        String name = new String(body, 0, Math.max(0, body.length - 1), StandardCharsets.ISO_8859_1);
        StandIn.log("chat packet " + opcode + ": \"" + name + "\"");
        if (opcode == ADD_FRIEND || opcode == REMOVE_FRIEND) {
            if (opcode == ADD_FRIEND) {
                this.friends.add(name);
            } else {
                this.friends.remove(name);
            }
            this.sendFriends();
        } else if (opcode == ADD_IGNORE || opcode == REMOVE_IGNORE) {
            if (opcode == ADD_IGNORE) {
                this.ignores.add(name);
            } else {
                this.ignores.remove(name);
            }
            this.sendIgnores();
        } else if (name.isEmpty()) {
            this.session.send(CHANNEL_FULL, -2, new byte[0]);
        } else {
            GameSession.Packet channel = new GameSession.Packet().string(name);
            long owner = 0;
            for (char c : this.session.name.toLowerCase().toCharArray()) {
                owner = owner * 37 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : c >= '0' && c <= '9' ? c - '0' + 27 : 0);
            }
            channel.i32((int) (owner >> 32)).i32((int) owner).u8(0);
            List<String> members = new ArrayList<>();
            members.add(this.session.name);
            if (this.otherHere) {
                members.add(OTHER_NAME);
            }
            channel.u8(members.size());
            for (String member : members) {
                channel.string(member).u16(1).u8(0).string("");
            }
            this.session.send(CHANNEL_FULL, -2, channel.bytes());
        }
    }

    void sendFriends() throws IOException {
        GameSession.Packet list = new GameSession.Packet();
        for (String friend : this.friends) {
            // A friend counts as online, on world 1, only when its name is the local player's or,
            // once it has arrived, the other player's; every other name is sent as offline, where
            // a real server reports each friend's actual world.
            int world = this.online(friend) ? 1 : 0;
            list.u8(0).string(friend).string("").u16(world).u8(0).u8(0);
        }
        this.session.send(FRIENDS_LIST, -2, list.bytes());
    }

    void sendIgnores() throws IOException {
        GameSession.Packet list = new GameSession.Packet();
        for (String ignored : this.ignores) {
            list.u8(0).string(ignored).string("").string("");
        }
        this.session.send(IGNORE_LIST, -2, list.bytes());
    }

    boolean online(String name) {
        return name.equalsIgnoreCase(this.session.name) || this.otherHere && name.equalsIgnoreCase(OTHER_NAME);
    }

    /**
     * At the first game tick the game message (the client is in game by then); at tick OTHER_TICK
     * the other player comes into view one tile north-east of the local player (the first of the
     * players out of view: type 0, 13 bits x and y, an update block) with its appearance (mask 1)
     * and a line (mask 16); unchanged later, it keeps the session's player updates valid (one bit
     * for each player in or out of view).
     */
    void tick() throws IOException {
        if (++this.ticks == 1) {
            this.session.send(GAME_MESSAGE, -1, new GameSession.Packet().u8(0).string("").string("Welcome to the stand-in world.").bytes());
        }
        if (this.ticks != OTHER_TICK) {
            return;
        }
        this.otherHere = true;
        GameSession.Packet update = new GameSession.Packet();
        update.bits(1, 0);
        update.bits(1, 1).bits(2, 0).bits(13, GameSession.PLAYER_X + 1).bits(13, GameSession.PLAYER_Y + 1).bits(1, 1);
        for (int i = 0; i < 2045; ++i) {
            update.bits(1, 0);
        }
        update.alignBits().u8(1 | 16);
        byte[] block = GameSession.appearance(OTHER_NAME);
        update.u8(128 - block.length);
        for (int i = block.length - 1; i >= 0; --i) {
            update.u8(block[i]);
        }
        chatBlock(update, 0, 0, "Hello from " + OTHER_NAME + "!");
        this.session.send(GameSession.PLAYER_UPDATE, -2, update.bytes());
        if (this.friends.contains(OTHER_NAME)) {
            this.sendFriends();
        }
    }

    /**
     * The update block of mask 16 (client/UsernameHistory): colour << 8 | effect with the low
     * byte plus 128, the rank (0, negated), not automatic (0), the length of what follows
     * (negated), the text's length in 7-bit groups and its bytes.
     */
    static void chatBlock(GameSession.Packet update, int colour, int effect, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        GameSession.Packet coded = new GameSession.Packet();
        if (bytes.length >= 128) {
            coded.u8(bytes.length >> 7 | 128);
        }
        coded.u8(bytes.length & 127).bytes(bytes);
        byte[] data = coded.bytes();
        update.u8(colour).u8(effect + 128).u8(0).u8(0).u8(-data.length).bytes(data);
    }

    // --- the cache: the chatbox in the root interface, its scripts in archive 12 ---

    /** Root children (group CacheBuilder.ROOT) and script ids of the chatbox. */
    static final int BOX = 20;
    static final int BACKGROUND = 21;
    static final int LINES = 22;
    static final int INPUT = 23;
    static final int FRIEND_BUTTON = 24;
    static final int LISTS_BACKGROUND = 30;
    static final int LISTS = 31;
    static final int SCRIPT_LOAD = 20;
    static final int SCRIPT_KEY = 21;
    static final int SCRIPT_LINES = 22;
    static final int SCRIPT_FRIEND = 23;
    static final int SCRIPT_IGNORE = 24;
    static final int SCRIPT_CHANNEL = 25;
    static final int SCRIPT_LISTS = 26;
    /** The client's persistent string (script ops 49, 50) that holds the line being typed. */
    static final int TYPED = 20;
    /** The fonts (CacheBuilder.FONT_GROUPS): small and plain. */
    static final int SMALL_FONT = 11;
    static final int PLAIN_FONT = 12;
    /** Listener arguments the client replaces with the event's key code and character. */
    static final int KEY_CODE = -2147483640;
    static final int KEY_CHAR = -2147483639;

    static int uid(int child) {
        return CacheBuilder.ROOT << 16 | child;
    }

    /**
     * Root children 20 to 31 (4 to 19 hidden empty layers where nothing else is, since the client
     * loads a group's files 0 to count - 1): the chatbox layer at the bottom left with its
     * background, the lines and the input line (the layer lets no tap through to the game view);
     * three buttons with their labels at its right, each with op 1 whose op listener runs its
     * script (the timer CacheBuilder.SCRIPT_SHOW_OPS lets the op into the menu); the
     * lists at the top left. The chatbox's load listener gives the input line its key listener
     * and the lines their chat listener.
     */
    static void cache(CacheBuilder.Archive interfaces, CacheBuilder.Archive scripts) {
        CacheBuilder.Group root = interfaces.groups.get(CacheBuilder.ROOT);
        for (int child = 4; child < BOX; ++child) {
            root.files.putIfAbsent(child, widget(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, true, null, null));
        }
        byte[] noClickThrough = new Art.Out().u16(0).u16(0).u8(1).bytes();
        root.files.put(BOX, widget(0, 5, 5, 500, 125, 0, 0, 0, 2, 0, false, noClickThrough, listeners(listener(SCRIPT_LOAD))));
        root.files.put(BACKGROUND, widget(3, 0, 0, 0, 0, 1, 1, 0, 0, BOX, false, box(0x2A2118), null));
        root.files.put(LINES, widget(4, 6, 4, 488, 96, 0, 0, 0, 0, BOX, false, text(PLAIN_FONT, "", 15, 2, 0xFFFFFF), null));
        root.files.put(INPUT, widget(4, 6, 4, 488, 18, 0, 0, 0, 2, BOX, false, text(PLAIN_FONT, "You: *", 0, 0, 0x80C0FF), null));
        String[] labels = {"Add friend Bob", "Ignore Dave", "Join channel Chat"};
        String[] names = {"Bob", "Dave", "Chat"};
        int[] colours = {0x2E7D32, 0xA03030, 0x3050A0};
        int[] buttonScripts = {SCRIPT_FRIEND, SCRIPT_IGNORE, SCRIPT_CHANNEL};
        for (int i = 0; i < 3; ++i) {
            int y = 90 - 42 * i;
            Object[][] op = new Object[18][];
            op[9] = listener(buttonScripts[i], names[i]);
            op[12] = listener(CacheBuilder.SCRIPT_SHOW_OPS);
            root.files.put(FRIEND_BUTTON + 2 * i, widget(3, 515, y, 160, 36, 0, 0, 0, 2, 0, false, box(colours[i]), labels[i], op));
            root.files.put(FRIEND_BUTTON + 2 * i + 1, widget(4, 515, y, 160, 36, 0, 0, 0, 2, 0, false,
                    text(PLAIN_FONT, labels[i], 0, 1, 0xFFFFFF), null));
        }
        root.files.put(LISTS_BACKGROUND, widget(3, 190, 5, 330, 66, 0, 0, 0, 0, 0, false, box(0x1A2A4A), null));
        Object[][] timer = new Object[18][];
        timer[12] = new Object[] {SCRIPT_LISTS};
        root.files.put(LISTS, widget(4, 195, 8, 320, 60, 0, 0, 0, 0, 0, false, text(SMALL_FONT, "", 14, 0, 0xC0FFC0), timer));

        script(scripts, SCRIPT_LOAD, loadScript(), 0, 0, 0, 0);
        script(scripts, SCRIPT_KEY, keyScript(), 2, 0, 2, 0);
        script(scripts, SCRIPT_LINES, linesScript(), 3, 3, 0, 0);
        script(scripts, SCRIPT_FRIEND, new Script().op(35, 0).op(3605).op(21), 0, 1, 0, 1);
        script(scripts, SCRIPT_IGNORE, new Script().op(35, 0).op(3607).op(21), 0, 1, 0, 1);
        script(scripts, SCRIPT_CHANNEL, new Script().op(35, 0).op(3619).op(21), 0, 1, 0, 1);
        script(scripts, SCRIPT_LISTS, listsScript(), 2, 2, 0, 0);
    }

    /** The load listener: key listener on the input line, chat listener on the lines, which it runs once. */
    static Script loadScript() {
        return new Script()
                .op(0, SCRIPT_KEY).op(0, KEY_CODE).op(0, KEY_CHAR).op(0, uid(INPUT)).str("ii").op(2426)
                .op(0, SCRIPT_LINES).op(0, uid(LINES)).str("").op(2418)
                .op(40, SCRIPT_LINES)
                .op(21);
    }

    /**
     * The key listener (key code, key character): a printable character is added to the typed
     * line, backspace (85) takes the last one off, enter (84) sends a line that is not empty as
     * public chat (op 5008, chat type 0), or one beginning with "::" as a command (op 5020, the
     * text after it), and empties it; the input line shows it.
     */
    static Script keyScript() {
        return new Script()
                .op(33, 0).op(0, 84).jump(8, "enter")
                .op(33, 0).op(0, 85).jump(8, "back")
                .op(33, 0).op(0, -1).jump(7, "end")
                .op(33, 1).op(4113).op(0, 1).jump(7, "end")
                .op(49, TYPED).op(33, 1).op(4112).op(50, TYPED).jump(6, "show")
                .label("back")
                .op(49, TYPED).op(4117).op(0, 0).jump(8, "end")
                .op(49, TYPED).op(0, 0).op(49, TYPED).op(4117).op(0, 1).op(4001).op(4118).op(50, TYPED).jump(6, "show")
                .label("enter")
                .op(49, TYPED).op(4117).op(0, 0).jump(8, "end")
                .op(49, TYPED).op(4117).op(0, 2).jump(9, "chat")
                .op(49, TYPED).op(0, 0).op(0, 2).op(4118).str("::").op(4107).op(0, 0).jump(7, "chat")
                .op(49, TYPED).op(0, 2).op(49, TYPED).op(4117).op(4118).op(5020).jump(6, "clear")
                .label("chat")
                .op(0, 0).op(49, TYPED).op(5008)
                .label("clear")
                .str("").op(50, TYPED)
                .label("show")
                .str("You: ").op(49, TYPED).str("*").op(37, 3).op(0, uid(INPUT)).op(2100)
                .label("end")
                .op(21);
    }

    /** The line types the chatbox starts from: game messages, public chat, the lists' messages. */
    static final int[] TYPES = {0, 1, 2, 4, 27, 30, 90, 91};

    /**
     * The chat listener: the newest line of the TYPES (op 5003), then up to six lines walking
     * older (ops 5004, 5018), each "name: text" or the text, oldest on top.
     * Int locals: uid, count, the other uid; string locals: the lines, a text, a name.
     */
    static Script linesScript() {
        Script s = new Script().op(0, -1).op(34, 0);
        for (int type : TYPES) {
            s.op(0, type).op(0, 0).op(5003).op(38).op(38).op(34, 2).op(39).op(39).op(39)
                    .op(33, 2).op(33, 0).jump(31, "type" + type).op(33, 2).op(34, 0)
                    .label("type" + type);
        }
        return s.str("").op(36, 0).op(0, 0).op(34, 1)
                .label("loop")
                .op(33, 0).op(0, -1).jump(8, "done")
                .op(33, 1).op(0, 6).jump(32, "done")
                .op(33, 0).op(5004).op(38).op(38).op(38).op(39).op(36, 1).op(36, 2)
                .op(35, 2).op(4117).op(0, 0).jump(8, "named")
                .op(35, 2).str(": ").op(35, 1).op(37, 3).op(36, 1)
                .label("named")
                .op(33, 1).op(0, 0).jump(8, "first")
                .op(35, 1).str("<br>").op(35, 0).op(37, 3).op(36, 0).jump(6, "next")
                .label("first")
                .op(35, 1).op(36, 0)
                .label("next")
                .op(33, 0).op(5018).op(34, 0)
                .op(33, 1).op(0, 1).op(4000).op(34, 1)
                .jump(6, "loop")
                .label("done")
                .op(35, 0).op(0, uid(LINES)).op(2100)
                .op(21);
    }

    /**
     * The timer listener of the lists: the friends with their worlds (ops 3600-3602), the ignored
     * names (3621, 3622), the channel, its owner and members (3625, 3611-3613).
     */
    static Script listsScript() {
        Script s = new Script().str("Friends: ").op(36, 0);
        s.op(3600).op(34, 0).op(0, 0).op(34, 1).label("friends")
                .op(33, 1).op(33, 0).jump(32, "friendsDone")
                .op(33, 1).op(3601).op(39).op(36, 1)
                .op(35, 0).op(35, 1).str(" (world ").op(33, 1).op(3602).op(4106).str(")  ").op(37, 5).op(36, 0)
                .op(33, 1).op(0, 1).op(4000).op(34, 1).jump(6, "friends")
                .label("friendsDone");
        s.op(35, 0).str("<br>Ignore: ").op(37, 2).op(36, 0)
                .op(3621).op(34, 0).op(0, 0).op(34, 1).label("ignores")
                .op(33, 1).op(33, 0).jump(32, "ignoresDone")
                .op(33, 1).op(3622).op(39).op(36, 1)
                .op(35, 0).op(35, 1).str("  ").op(37, 3).op(36, 0)
                .op(33, 1).op(0, 1).op(4000).op(34, 1).jump(6, "ignores")
                .label("ignoresDone");
        s.op(35, 0).str("<br>Channel: ").op(3625).str(" (owner ").op(3611).str("):  ").op(37, 6).op(36, 0)
                .op(3612).op(34, 0).op(0, 0).op(34, 1).label("members")
                .op(33, 1).op(33, 0).jump(32, "membersDone")
                .op(33, 1).op(3613).op(36, 1)
                .op(35, 0).op(35, 1).str("  ").op(37, 3).op(36, 0)
                .op(33, 1).op(0, 1).op(4000).op(34, 1).jump(6, "members")
                .label("membersDone");
        return s.op(35, 0).op(0, uid(LISTS)).op(2100).op(21);
    }

    static Object[] listener(int script, Object... args) {
        Object[] listener = new Object[args.length + 1];
        listener[0] = script;
        System.arraycopy(args, 0, listener, 1, args.length);
        return listener;
    }

    static byte[] layer() {
        return new Art.Out().u16(0).u16(0).u8(0).bytes();
    }

    /** A type-3 box: its colour, filled, opaque. */
    static byte[] box(int colour) {
        return new Art.Out().i32(colour).u8(1).u8(0).bytes();
    }

    /**
     * A type-4 text: font, text, line height (0 the font's), alignment down (0 top, 2 bottom; 1
     * centred, and then centred across too, else left), shadowed, colour.
     */
    static byte[] text(int font, String text, int lineHeight, int yAlign, int colour) {
        int xAlign = yAlign == 1 ? 1 : 0;
        return new Art.Out().u16(font).string(text).u8(lineHeight).u8(xAlign).u8(yAlign).u8(1).i32(colour).bytes();
    }

    /** The listener arrays of a widget with only an onLoad (listener array 0). */
    static Object[][] listeners(Object[] onLoad) {
        Object[][] listeners = new Object[18][];
        listeners[0] = onLoad;
        return listeners;
    }

    /**
     * A widget of the main format (CacheBuilder.mainWidget) with content type 0 and no title: the
     * type's own fields (own, or for a layer an empty one), op 1 named op or none, the 18
     * listener arrays.
     */
    static byte[] widget(int type, int x, int y, int width, int height, int widthMode, int heightMode, int xMode, int yMode,
            int parent, boolean hidden, byte[] own, Object[][] listeners) {
        return widget(type, x, y, width, height, widthMode, heightMode, xMode, yMode, parent, hidden, own, null, listeners);
    }

    static byte[] widget(int type, int x, int y, int width, int height, int widthMode, int heightMode, int xMode, int yMode,
            int parent, boolean hidden, byte[] own, String op, Object[][] listeners) {
        return CacheBuilder.mainWidget(type, 0, x, y, width, height, widthMode, heightMode, xMode, yMode, parent, hidden,
                own != null ? own : type == 0 ? layer() : new byte[0], "", op, listeners);
    }

    static void script(CacheBuilder.Archive scripts, int id, Script script, int intLocals, int stringLocals, int intArgs, int stringArgs) {
        scripts.group(id, null).files.put(0, script.bytes(intLocals, stringLocals, intArgs, stringArgs));
    }

    /**
     * A client script (client/Widget.decodeContainer): per instruction the opcode (unsigned short)
     * and its operand (op 3 a string; other ops below 100 but 21, 38, 39 an int; the rest a byte);
     * then the instruction count (int), the int and string locals and arguments (unsigned
     * shorts), no switch tables (byte 0) and that section's length (unsigned short 1). A jump
     * lands one past pc + operand.
     */
    static final class Script {
        final List<Integer> opcodes = new ArrayList<>();
        final List<Object> operands = new ArrayList<>();
        final Map<String, Integer> labels = new HashMap<>();

        Script op(int opcode) {
            return this.op(opcode, 0);
        }

        Script op(int opcode, int operand) {
            this.opcodes.add(opcode);
            this.operands.add(operand);
            return this;
        }

        Script str(String text) {
            this.opcodes.add(3);
            this.operands.add(text);
            return this;
        }

        Script jump(int opcode, String label) {
            this.opcodes.add(opcode);
            this.operands.add(new String[] {label});
            return this;
        }

        Script label(String name) {
            this.labels.put(name, this.opcodes.size());
            return this;
        }

        byte[] bytes(int intLocals, int stringLocals, int intArgs, int stringArgs) {
            Art.Out out = new Art.Out();
            for (int pc = 0; pc < this.opcodes.size(); ++pc) {
                int opcode = this.opcodes.get(pc);
                Object operand = this.operands.get(pc);
                out.u16(opcode);
                if (operand instanceof String) {
                    out.string((String) operand);
                } else {
                    int value = operand instanceof String[] ? this.labels.get(((String[]) operand)[0]) - pc - 1 : (Integer) operand;
                    if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
                        out.i32(value);
                    } else {
                        out.u8(value);
                    }
                }
            }
            out.i32(this.opcodes.size()).u16(intLocals).u16(stringLocals).u16(intArgs).u16(stringArgs).u8(0).u16(1);
            return out.bytes();
        }
    }
}
