/*
 * Part of the stand-in for the game operator's servers (not part of this project): the game
 * session the stand-in login server keeps after it answers 2, so that the client can enter the
 * game. It sends a region, the root interface, the local player and one NPC, a song, a player update
 * every game tick (with a step toward the tile the client asked to walk to), opens and closes a
 * sub-interface at the root interface's op, answers each widget op with a sound effect and an
 * Examine on the NPC with a game message, gives the menu on other players two options, and logs
 * every packet the client sends (the NPC's and the players' options by name). Started by
 * standin.GameServer.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One game connection (client/LoginLogoSprite's protocol comment, client/ByteBuffer,
 * client/PacketType). After the answer 2 it sends the rights (byte) and the local player's index
 * (unsigned short). Every packet then starts with its opcode plus the next word of the ISAAC
 * stream seeded with the four seeds of the login block (one byte below 128), and, for a variable
 * size, its length (one byte for size -1, two for -2). The client's packets are keyed the same
 * way with a second stream from the same seeds.
 *
 * To add a packet: send(opcode, size, body) (Packet builds bodies); to answer a client packet:
 * handlers.put(opcode, handler); to act every game tick: tickHooks.add(hook).
 */
public final class GameSession {
    /** Server packet types (client/ByteBuffer): opcode and size. */
    public static final int PLAYER_UPDATE = 0;
    public static final int NPC_UPDATE_SMALL = 1;
    public static final int REBUILD_REGION = 3;
    public static final int IF_OPENTOP = 6;
    public static final int LOGOUT = 30;
    public static final int MIDI_SONG = 25;
    public static final int SOUND_EFFECT = 27;

    /** The root interface group of the stand-in cache (CacheBuilder.ROOT). */
    public static final int ROOT = 1;
    /** The local player: its index and tile. */
    public static final int PLAYER_INDEX = 1;
    public static final int PLAYER_X = 3232;
    public static final int PLAYER_Y = 1632;
    /** The one NPC: its type (config group 9) and its offset from the local player. */
    public static final int NPC_TYPE = 0;
    public static final int NPC_DX = 2;
    public static final int NPC_DY = 0;
    /** The song played at login (group of the music archive 6, CacheBuilder.sound). */
    public static final int SONG = 1;
    /** The kit of the local player's appearance (config group 3). */
    public static final int KIT = 0;

    /**
     * The body size of every client packet type (client/PacketType), by opcode: -1 a byte length
     * first, -2 a two-byte length first.
     */
    static final int[] CLIENT_SIZES = {4, 23, 3, 9, -1, 15, 12, 0, 8, 13, 14, 13, 3, 2, 8, 22, 5, 10, 8, 0, 2, -1, 12, 6, 4, 4, 2, 5, 5, 7,
            16, 3, 8, 1, 8, 5, 3, 22, 5, -2, 12, 6, 12, 4, 2, 7, 3, 13, 3, 11, 24, 9, 10, 7, 11, 4, 8, -1, 9,
            -1, -1, 13, 1, 3, 5, -1, -1, 0, 4, -1, -1, 4, 2, 3, 3, 3, 0, 4, 12, 8, -1, -2, -1, -1, 0, 6, -1, -1,
            -1, -1, -1, 9, -1};
    final Map<Integer, Integer> clientSizes = new HashMap<>();

    /** Handles one client packet: its opcode and its body. */
    public interface Handler {
        void handle(GameSession session, int opcode, byte[] body) throws IOException;
    }

    /** Runs every game tick (600 ms). */
    public interface TickHook {
        void tick(GameSession session) throws IOException;
    }

    public final Map<Integer, Handler> handlers = new HashMap<>();
    public final List<TickHook> tickHooks = new ArrayList<>();
    final StandIn settings;
    final DataInputStream in;
    final OutputStream out;
    final Isaac outCipher;
    final Isaac inCipher;
    /** The local player's name: the username of the login block. */
    final String name;
    volatile boolean closed;

    GameSession(StandIn settings, DataInputStream in, OutputStream out, int[] seeds, String name) {
        this.settings = settings;
        this.name = name;
        this.in = in;
        this.out = out;
        this.outCipher = new Isaac(seeds);
        this.inCipher = new Isaac(seeds);
        for (int i = 0; i < CLIENT_SIZES.length; ++i) {
            this.clientSizes.put(i, CLIENT_SIZES[i]);
        }
        this.tickHooks.add(session -> session.send(PLAYER_UPDATE, -2, session.nextPlayerUpdate()));
        this.interactions();
        this.logoutButton();
        this.opSound();
        this.worldMap();
        this.npcOps();
        this.playerOps();
    }

    /** Client packet types (client/PacketType): the NPC's first option, and Examine on an NPC. */
    public static final int NPC_OP1 = 38;
    public static final int NPC_EXAMINE = 20;

    /**
     * NPC_OP1 (a byte, then the NPC's index as a little-endian int) is logged; NPC_EXAMINE (the
     * NPC's type as a short whose low byte is stored 128 higher) is answered with a game message.
     */
    void npcOps() {
        this.handlers.put(NPC_OP1, (session, opcode, body) ->
                StandIn.log("npc op 1 on npc " + (body[1] & 255 | (body[2] & 255) << 8 | (body[3] & 255) << 16 | body[4] << 24)));
        this.handlers.put(NPC_EXAMINE, (session, opcode, body) -> {
            int type = (body[0] & 255) << 8 | body[1] - 128 & 255;
            StandIn.log("examine npc type " + type);
            String text = type == NPC_TYPE ? "A box that stands in for someone." : "Nothing interesting happens.";
            session.send(ChatService.GAME_MESSAGE, -1, new Packet().u8(0).string("").string(text).bytes());
        });
    }

    /** Server packet type (client/ByteBuffer): an option of the menu on other players. */
    public static final int PLAYER_OPTION = 20;
    /** The options sent at login, slot 1 first: slot 1 is the top row and what a tap runs. */
    static final String[] PLAYER_OPTIONS = {"Trade with", "Follow"};
    /** Client packet types (client/PacketType) of the player options 1 to 8. */
    static final int[] PLAYER_OPS = {26, 31, 36, 28, 48, 46, 35, 16};

    /**
     * The player's index in the body of option op's packet, beside a byte of the modifier keys:
     * a byte (1), a short whose low byte is stored 128 higher (2, 5 after the key byte; 3, 6
     * before it), an int (4 before, 8 after), a little-endian int after it (7).
     */
    static int playerOpIndex(int op, byte[] body) {
        switch (op) {
            case 1:
                return body[0] & 255;
            case 2:
            case 5:
                return (body[1] & 255) << 8 | body[2] - 128 & 255;
            case 3:
            case 6:
                return (body[0] & 255) << 8 | body[1] - 128 & 255;
            case 4:
                return java.nio.ByteBuffer.wrap(body, 0, 4).getInt();
            case 7:
                return java.nio.ByteBuffer.wrap(body, 1, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
            default:
                return java.nio.ByteBuffer.wrap(body, 1, 4).getInt();
        }
    }

    /** Each player option's packet is logged with the option and the player's index. */
    void playerOps() {
        for (int i = 0; i < PLAYER_OPS.length; ++i) {
            int op = i + 1;
            this.handlers.put(PLAYER_OPS[i], (session, opcode, body) -> StandIn.log("player op " + op + " on player " + playerOpIndex(op, body)));
        }
    }

    /** Client packet type (client/PacketType): a packed tile. */
    public static final int MAP_CLICK = 68;

    /**
     * The world map: op 1 of the map button (WIDGET_OP: op byte, widget int, child and item
     * shorts) opens interface 5 in root child 42 as a modal interface (IF_OPENSUB: parent int,
     * group short, type byte 0), which the client closes itself; MAP_CLICK (a packed tile: plane
     * << 28 | x << 14 | y) is logged. Other WIDGET_OPs go on to the handler there was before.
     */
    void worldMap() {
        Handler previous = this.handlers.get(WIDGET_OP);
        this.handlers.put(WIDGET_OP, (session, opcode, body) -> {
            int widget = opWidget(body);
            if (body[0] == 1 && widget == (ROOT << 16 | CacheBuilder.MAP_BUTTON)) {
                StandIn.log("world map button: opens interface " + CacheBuilder.MAP_INTERFACE);
                session.send(IF_OPENSUB, 7, new Packet().i32(ROOT << 16 | CacheBuilder.MAP_HOOK).u16(CacheBuilder.MAP_INTERFACE).u8(0).bytes());
            } else if (previous != null) {
                previous.handle(session, opcode, body);
            }
        });
        this.handlers.put(MAP_CLICK, (session, opcode, body) -> {
            int tile = (body[0] & 255) << 24 | (body[1] & 255) << 16 | (body[2] & 255) << 8 | body[3] & 255;
            StandIn.log("map click: plane " + (tile >>> 28) + ", tile " + (tile >> 14 & 16383) + ", " + (tile & 16383));
        });
    }

    /** Sends the login's packets, then ticks until the client goes; reads the client meanwhile. */
    void run() throws IOException {
        this.out.write(this.settings.rights);
        this.out.write(PLAYER_INDEX >> 8);
        this.out.write(PLAYER_INDEX);
        this.send(REBUILD_REGION, -2, rebuildRegion(true));
        this.send(IF_OPENTOP, 2, new Packet().u16(ROOT).bytes());
        this.send(PLAYER_UPDATE, -2, playerUpdate(true));
        this.send(NPC_UPDATE_SMALL, -2, npcArrival());
        this.send(MIDI_SONG, 2, new Packet().u16(SONG).bytes());
        for (int slot = 1; slot <= PLAYER_OPTIONS.length; ++slot) {
            // PLAYER_OPTION: slot, 1 (kept in its place among the rows), text
            this.send(PLAYER_OPTION, -1, new Packet().u8(slot).u8(1).string(PLAYER_OPTIONS[slot - 1]).bytes());
        }
        ChatService.start(this);
        Thread reader = new Thread(this::read, "standin-session-reader");
        reader.setDaemon(true);
        reader.start();
        try {
            while (!this.closed) {
                Thread.sleep(600);
                for (TickHook hook : this.tickHooks) {
                    hook.tick(this);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            this.closed = true;
        }
    }

    /**
     * The Logout button (CacheBuilder.logoutButton, root child 45): its op (WIDGET_OP: option
     * byte, widget int, child and item shorts) is answered with LOGOUT (no body); the ops of other
     * widgets go to the handler that was there before.
     */
    void logoutButton() {
        Handler previous = this.handlers.get(WIDGET_OP);
        this.handlers.put(WIDGET_OP, (session, opcode, body) -> {
            int widget = opWidget(body);
            if (widget == (ROOT << 16 | CacheBuilder.LOGOUT_BUTTON)) {
                StandIn.log("logout");
                session.send(LOGOUT, 0, new byte[0]);
            } else if (previous != null) {
                previous.handle(session, opcode, body);
            }
        });
    }

    /**
     * Sound effect 1 (CacheBuilder.sound), played once at once (SOUND_EFFECT: id, times, delay),
     * answers every widget op, such as the op of the root interface's op button; the op then goes
     * to the handler that was there before.
     */
    void opSound() {
        Handler previous = this.handlers.get(WIDGET_OP);
        this.handlers.put(WIDGET_OP, (session, opcode, body) -> {
            session.send(SOUND_EFFECT, 5, new Packet().u16(1).u8(1).u16(0).bytes());
            if (previous != null) {
                previous.handle(session, opcode, body);
            }
        });
    }

    /** Sends one packet: its keyed opcode, its length for size -1 or -2, its body. */
    public synchronized void send(int opcode, int size, byte[] body) throws IOException {
        Packet packet = new Packet();
        if (opcode < 128) {
            packet.u8(opcode + this.outCipher.next());
        } else {
            packet.u8((opcode >> 8) + 128 + this.outCipher.next());
            packet.u8(opcode + this.outCipher.next());
        }
        if (size == -1) {
            packet.u8(body.length);
        } else if (size == -2) {
            packet.u16(body.length);
        }
        packet.bytes(body);
        this.out.write(packet.bytes());
        this.out.flush();
    }

    /** Reads the client's packets until it closes: logs each and hands it to its handler. */
    void read() {
        try {
            while (!this.closed) {
                int opcode = this.in.readUnsignedByte() - this.inCipher.next() & 255;
                Integer size = this.clientSizes.get(opcode);
                if (size == null) {
                    StandIn.log("client packet " + opcode + ": unknown size, session closed");
                    break;
                }
                int length = size == -1 ? this.in.readUnsignedByte() : size == -2 ? this.in.readUnsignedShort() : size;
                byte[] body = new byte[length];
                this.in.readFully(body);
                StandIn.log("client packet " + opcode + ", " + length + " bytes");
                Handler handler = this.handlers.get(opcode);
                if (handler != null) {
                    handler.handle(this, opcode, body);
                }
            }
        } catch (IOException e) {
            StandIn.log("game session ended: " + e);
        } finally {
            this.closed = true;
        }
    }

    /**
     * REBUILD_REGION: on login the player list fill (bits: 30 for the local player's plane, x and
     * y, 18 for every other index's plane and region), then chunk y and chunk x (unsigned shorts,
     * x little-endian), the count of map squares and their four XTEA keys each (all 0).
     */
    static byte[] rebuildRegion(boolean login) {
        Packet packet = new Packet();
        if (login) {
            packet.bits(30, PLAYER_X << 14 | PLAYER_Y);
            for (int index = 1; index < 2048; ++index) {
                if (index != PLAYER_INDEX) {
                    packet.bits(18, 0);
                }
            }
            packet.alignBits();
        }
        int chunkX = PLAYER_X >> 3;
        int chunkY = PLAYER_Y >> 3;
        packet.u16(chunkY);
        packet.u8(chunkX);
        packet.u8(chunkX >> 8);
        int squares = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
        packet.u16(squares);
        for (int i = 0; i < squares * 4; ++i) {
            packet.i32(0);
        }
        return packet.bytes();
    }

    /**
     * PLAYER_UPDATE: the local player (changed, an update block, no move), the 2046 others out of
     * view unchanged, then with appearance the block mask 1, the block's length (128 - n) and its
     * n bytes reversed; without, an update block with mask 0.
     */
    byte[] playerUpdate(boolean appearance) {
        Packet packet = new Packet();
        packet.bits(1, 1).bits(1, 1).bits(2, 0);
        for (int i = 0; i < 2046; ++i) {
            packet.bits(1, 0);
        }
        packet.alignBits();
        if (!appearance) {
            return packet.u8(0).bytes();
        }
        byte[] block = appearance(this.name);
        packet.u8(1);
        packet.u8(128 - block.length);
        for (int i = block.length - 1; i >= 0; --i) {
            packet.u8(block[i]);
        }
        return packet.bytes();
    }

    /**
     * The appearance block (client/ScreenSize.readUpdate): body type, two ints, 12 slots (0 empty,
     * else 256 + kit or 512 + item as two bytes), 5 colour indices, 7 sequences (65535 none), the
     * name, a byte, the combat level (unsigned short), the member flag.
     */
    static byte[] appearance(String name) {
        Packet block = new Packet();
        block.u8(0).i32(0).i32(0);
        for (int slot = 0; slot < 12; ++slot) {
            if (slot == 4) {
                block.u16(256 + KIT);
            } else {
                block.u8(0);
            }
        }
        for (int i = 0; i < 5; ++i) {
            block.u8(0);
        }
        for (int i = 0; i < 7; ++i) {
            block.u16(65535);
        }
        return block.string(name).u8(0).u16(3).u8(0).bytes();
    }

    /**
     * NPC_UPDATE_SMALL adding one NPC: 8 bits for the NPCs kept (0), then the new one: 15 bits
     * index, 5 bits dx, 1 bit teleport, 3 bits direction, 1 bit block flag, 5 bits dy, 14 bits type.
     */
    static byte[] npcArrival() {
        Packet packet = new Packet();
        packet.bits(8, 0).bits(15, 1).bits(5, NPC_DX & 31).bits(1, 1).bits(3, 0).bits(1, 0).bits(5, NPC_DY & 31).bits(14, NPC_TYPE);
        return packet.alignBits().bytes();
    }

    // --- walking to a clicked tile and the root interface's op ---

    /** Server packet types of the sub-interface (client/ByteBuffer). */
    public static final int IF_OPENSUB = 10;
    public static final int IF_CLOSESUB = 11;
    /** Client packet types (client/PacketType): the walk to a tile, the minimap walk, a widget op. */
    public static final int WALK = 59;
    public static final int MINIMAP_WALK = 83;
    public static final int WIDGET_OP = 91;

    /** The local player's tile, and the tile it walks to, one step a game tick (-1: none). */
    int playerX = PLAYER_X;
    int playerY = PLAYER_Y;
    int walkX = -1;
    int walkY = -1;
    /** Whether the sub-interface is open in the root interface's container. */
    boolean subOpen;

    /**
     * The answers to the walk packets (WALK: after its length byte the tile's y and x as unsigned
     * shorts, then the modifier keys; MINIMAP_WALK: y and x as little-endian unsigned shorts, then
     * the rest of what the minimap saw) and to the op of the root interface's op widget, which
     * opens the sub-interface in the container and closes it at the next op.
     */
    void interactions() {
        this.handlers.put(WALK, (session, opcode, body) -> session.walkTo((body[2] & 255) << 8 | body[3] & 255, (body[0] & 255) << 8 | body[1] & 255));
        this.handlers.put(MINIMAP_WALK, (session, opcode, body) -> session.walkTo((body[3] & 255) << 8 | body[2] & 255, (body[1] & 255) << 8 | body[0] & 255));
        this.handlers.put(WIDGET_OP, (session, opcode, body) -> {
            int uid = opWidget(body);
            StandIn.log("widget op " + body[0] + " on " + (uid >>> 16) + ":" + (uid & 65535));
            if (uid != (CacheBuilder.ROOT << 16 | CacheBuilder.OPS)) {
                return;
            }
            int container = CacheBuilder.ROOT << 16 | CacheBuilder.CONTAINER;
            session.subOpen = !session.subOpen;
            if (session.subOpen) {
                session.send(IF_OPENSUB, 7, new Packet().i32(container).u16(CacheBuilder.SUB).u8(1).bytes());
            } else {
                session.send(IF_CLOSESUB, 4, new Packet().i32(container).bytes());
            }
        });
    }

    /** The widget uid of a WIDGET_OP body: op byte, widget int, child and item shorts. */
    static int opWidget(byte[] body) {
        return java.nio.ByteBuffer.wrap(body, 1, 4).getInt();
    }

    synchronized void walkTo(int x, int y) {
        StandIn.log("walk to tile " + x + "," + y);
        this.walkX = x;
        this.walkY = y;
    }

    /**
     * This tick's PLAYER_UPDATE: a walk step (1 bit changed, no update block, move type 1, 3 bits
     * direction: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0), 5 (-1,+1), 6 (0,+1), 7
     * (+1,+1)) toward the walk's tile while it is not reached, else no move.
     */
    synchronized byte[] nextPlayerUpdate() {
        if (this.walkX < 0 || this.walkX == this.playerX && this.walkY == this.playerY) {
            this.walkX = -1;
            return playerUpdate(false);
        }
        int dx = Integer.signum(this.walkX - this.playerX);
        int dy = Integer.signum(this.walkY - this.playerY);
        this.playerX += dx;
        this.playerY += dy;
        int direction = dy == -1 ? dx + 1 : dy == 0 ? (dx < 0 ? 3 : 4) : dx + 6;
        Packet packet = new Packet();
        packet.bits(1, 1).bits(1, 0).bits(2, 1).bits(3, direction);
        for (int i = 0; i < 2046; ++i) {
            packet.bits(1, 0);
        }
        return packet.alignBits().bytes();
    }

    /** A packet body: bytes and bits, most significant first. */
    public static final class Packet {
        byte[] data = new byte[64];
        int position;
        int bitPosition = -1;

        void ensure(int more) {
            if (this.position + more > this.data.length) {
                this.data = java.util.Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.position + more));
            }
        }

        public Packet u8(int value) {
            this.ensure(1);
            this.data[this.position++] = (byte) value;
            return this;
        }

        public Packet u16(int value) {
            return this.u8(value >> 8).u8(value);
        }

        public Packet i32(int value) {
            return this.u16(value >> 16).u16(value);
        }

        public Packet string(String text) {
            for (char c : text.toCharArray()) {
                this.u8(c);
            }
            return this.u8(0);
        }

        public Packet bytes(byte[] bytes) {
            for (byte b : bytes) {
                this.u8(b);
            }
            return this;
        }

        public Packet bits(int count, int value) {
            if (this.bitPosition < 0) {
                this.bitPosition = this.position * 8;
            }
            for (int i = count - 1; i >= 0; --i, ++this.bitPosition) {
                this.ensure(this.bitPosition / 8 + 1 - this.position);
                this.position = Math.max(this.position, this.bitPosition / 8 + 1);
                if ((value >>> i & 1) != 0) {
                    this.data[this.bitPosition >> 3] |= (byte) (0x80 >>> (this.bitPosition & 7));
                }
            }
            return this;
        }

        public Packet alignBits() {
            this.position = (this.bitPosition + 7) / 8;
            this.bitPosition = -1;
            return this;
        }

        public byte[] bytes() {
            return java.util.Arrays.copyOf(this.data, this.position);
        }
    }

    /** The ISAAC stream the opcodes are keyed with, words taken from the top of each block down. */
    static final class Isaac {
        final int[] results = new int[256];
        final int[] memory = new int[256];
        int a;
        int b;
        int c;
        int count;

        Isaac(int[] seeds) {
            System.arraycopy(seeds, 0, this.results, 0, seeds.length);
            int[] w = new int[8];
            java.util.Arrays.fill(w, 0x9e3779b9);
            for (int i = 0; i < 4; ++i) {
                mix(w);
            }
            for (int pass = 0; pass < 2; ++pass) {
                int[] from = pass == 0 ? this.results : this.memory;
                for (int i = 0; i < 256; i += 8) {
                    for (int j = 0; j < 8; ++j) {
                        w[j] += from[i + j];
                    }
                    mix(w);
                    System.arraycopy(w, 0, this.memory, i, 8);
                }
            }
            this.generate();
            this.count = 256;
        }

        int next() {
            if (this.count == 0) {
                this.generate();
                this.count = 256;
            }
            return this.results[--this.count];
        }

        void generate() {
            this.b += ++this.c;
            for (int i = 0; i < 256; ++i) {
                int x = this.memory[i];
                int shift = i & 3;
                this.a ^= shift == 0 ? this.a << 13 : shift == 1 ? this.a >>> 6 : shift == 2 ? this.a << 2 : this.a >>> 16;
                this.a += this.memory[i + 128 & 255];
                int y = this.memory[i] = this.memory[x >> 2 & 255] + this.a + this.b;
                this.results[i] = this.b = this.memory[y >> 10 & 255] + x;
            }
        }

        static void mix(int[] w) {
            w[0] ^= w[1] << 11; w[3] += w[0]; w[1] += w[2];
            w[1] ^= w[2] >>> 2; w[4] += w[1]; w[2] += w[3];
            w[2] ^= w[3] << 8; w[5] += w[2]; w[3] += w[4];
            w[3] ^= w[4] >>> 16; w[6] += w[3]; w[4] += w[5];
            w[4] ^= w[5] << 10; w[7] += w[4]; w[5] += w[6];
            w[5] ^= w[6] >>> 4; w[0] += w[5]; w[6] += w[7];
            w[6] ^= w[7] << 8; w[1] += w[6]; w[7] += w[0];
            w[7] ^= w[0] >>> 9; w[2] += w[7]; w[0] += w[1];
        }
    }
}
