/*
 * Names each server packet type the session handles as a constant that pairs its opcode with its
 * body size, and maps an incoming opcode back to its type. Lookup runs only through the fixed ALL
 * table, so a constant is found only if it is listed there. The ids are all distinct, so the order
 * of the table does not change what a lookup returns.
 */
package client;

/**
 * The types of the packets the server sends that the session handles: each has an opcode (keyed
 * with the ISAAC stream, one byte below 128, else two) and a body size, -1 for a body led by a
 * one-byte length and -2 for one led by a two-byte length.
 */
public class ByteBuffer {

    /** The players in view: movement bits, then the update blocks. */
    public static final ByteBuffer PLAYER_UPDATE = new ByteBuffer(0, -2);
    /** The NPCs in view, positions relative in 5 bits. */
    public static final ByteBuffer NPC_UPDATE_SMALL = new ByteBuffer(1, -2);
    /** The NPCs in view, positions relative in 8 bits. */
    public static final ByteBuffer NPC_UPDATE_LARGE = new ByteBuffer(2, -2);
    /** A new map area: centre, region keys. */
    public static final ByteBuffer REBUILD_REGION = new ByteBuffer(3, -2);
    /** A new map area built from copied chunks. */
    public static final ByteBuffer REBUILD_REGION_DYNAMIC = new ByteBuffer(4, -2);
    /** A reflection check to run and answer. */
    public static final ByteBuffer REFLECTION_CHECK = new ByteBuffer(5, -2);
    /** The session ends: back to the title screen. No body. */
    public static final ByteBuffer LOGOUT = new ByteBuffer(30, 0);

    /** The root interface: its id (unsigned short). */
    public static final ByteBuffer IF_OPENTOP = new ByteBuffer(6, 2);

    /** A sub-interface opened in a widget: i32 parent widget uid, u16 interface group, u8 type. */
    public static final ByteBuffer IF_OPENSUB = new ByteBuffer(10, 7);
    /** The sub-interface of a widget closed: i32 parent widget uid. */
    public static final ByteBuffer IF_CLOSESUB = new ByteBuffer(11, 4);

    /** The friends list, records to the packet end (Chat.readFriends). */
    public static final ByteBuffer FRIENDS_LIST = new ByteBuffer(15, -2);
    /** The ignore list, records to the packet end (WidgetVisibility.readLinks). */
    public static final ByteBuffer IGNORE_LIST = new ByteBuffer(16, -2);
    /** The chat channel joined (PlayerList.readFullList), or with no body, none. */
    public static final ByteBuffer CHANNEL_FULL = new ByteBuffer(17, -2);
    /** One member of the chat channel joined, changed or left (PlayerList.readPlayerUpdate). */
    public static final ByteBuffer CHANNEL_UPDATE = new ByteBuffer(18, -1);
    /** A message for the chatbox: its type byte, the sender's name ("" for none), the text. */
    public static final ByteBuffer GAME_MESSAGE = new ByteBuffer(19, -1);
    /**
     * An option of the menu on other players (ViewportRenderer.setOption): its slot (1 to 8), a
     * byte (0 sinks the option below the others), its text ("null" clears the slot).
     */
    public static final ByteBuffer PLAYER_OPTION = new ByteBuffer(20, -1);

    /** The song to play: u16 song id (65535: none). */
    public static final ByteBuffer MIDI_SONG = new ByteBuffer(25, 2);
    /** A jingle to play over the song: u16 jingle id. */
    public static final ByteBuffer MIDI_JINGLE = new ByteBuffer(26, 2);
    /** A sound effect: u16 id, u8 times played, u16 delay in game cycles. */
    public static final ByteBuffer SOUND_EFFECT = new ByteBuffer(27, 5);

    /**
     * Every constant forOpcode can return. A type declared above but left out of this array would
     * read as unknown. LOGOUT sits out of id order, which is harmless because forOpcode compares
     * ids, not positions.
     */
    private static final ByteBuffer[] ALL = {PLAYER_UPDATE, NPC_UPDATE_SMALL, NPC_UPDATE_LARGE, REBUILD_REGION, REBUILD_REGION_DYNAMIC, REFLECTION_CHECK,
            IF_OPENTOP,
            IF_OPENSUB, IF_CLOSESUB,
            FRIENDS_LIST, IGNORE_LIST, CHANNEL_FULL, CHANNEL_UPDATE, GAME_MESSAGE, PLAYER_OPTION,
            LOGOUT,
            MIDI_SONG, MIDI_JINGLE, SOUND_EFFECT};

    /**
     * The opcode that forOpcode compares against.
     */
    public final int id;
    /**
     * Fixed sizes match the field lists in the constants' docs: IF_OPENSUB is 4 + 2 + 1 = 7 bytes
     * and SOUND_EFFECT is 2 + 1 + 2 = 5.
     */
    public final int length;

    /**
     * Package-private, so the set of types stays the constants declared here.
     */
    ByteBuffer(int id, int length) {
        this.id = id;
        this.length = length;
    }

    /**
     * The packet type with this opcode, or null for an opcode the session does not know.
     */
    public static ByteBuffer forOpcode(int opcode) {
        // Linear scan over the 19 entries, where the first type with a matching id wins. For
        // example, opcode 11 returns IF_CLOSESUB. Opcode 7, which no constant uses, falls through
        // to null, so callers must test for null before reading length.
        for (ByteBuffer type : ALL) {
            if (type.id == opcode) {
                return type;
            }
        }
        return null;
    }
}
