package client;

/**
 * The types of the packets the client sends: each has an opcode (the first byte, keyed with the
 * ISAAC stream) and a size, the byte count of its body, or -1 for a body led by a one-byte length
 * and -2 for one led by a two-byte length. Actor2.createSpriteNode picks the buffer capacity from
 * the size.
 */
public class PacketType {

    public static final PacketType PACKET_4135 = new PacketType(0, 4);
    public static final PacketType PACKET_4137 = new PacketType(1, 23);
    public static final PacketType PACKET_4142 = new PacketType(2, 3);
    public static final PacketType PACKET_4143 = new PacketType(3, 9);
    public static final PacketType PACKET_4147 = new PacketType(4, -1);  // a byte length, then the body
    public static final PacketType PACKET_4148 = new PacketType(5, 15);
    public static final PacketType PACKET_4149 = new PacketType(6, 12);
    public static final PacketType PACKET_4150 = new PacketType(7, 0);  // no body
    public static final PacketType PACKET_4154 = new PacketType(8, 8);
    public static final PacketType PACKET_4155 = new PacketType(9, 13);
    public static final PacketType PACKET_4156 = new PacketType(10, 14);
    public static final PacketType PACKET_4159 = new PacketType(11, 13);
    public static final PacketType PACKET_4162 = new PacketType(12, 3);
    public static final PacketType PACKET_4164 = new PacketType(13, 2);
    public static final PacketType PACKET_4166 = new PacketType(14, 8);
    public static final PacketType PACKET_4168 = new PacketType(15, 22);
    public static final PacketType PACKET_4169 = new PacketType(16, 5);
    public static final PacketType PACKET_4170 = new PacketType(17, 10);
    public static final PacketType PACKET_4171 = new PacketType(18, 8);
    public static final PacketType PACKET_4173 = new PacketType(19, 0);  // no body
    public static final PacketType PACKET_4177 = new PacketType(20, 2);
    public static final PacketType PACKET_4178 = new PacketType(21, -1);  // recorded pointer moves, byte length
    public static final PacketType PACKET_4179 = new PacketType(22, 12);
    public static final PacketType PACKET_4181 = new PacketType(23, 6);  // a click: (time << 1) + button, x, y as shorts
    public static final PacketType PACKET_4182 = new PacketType(24, 4);  // camera pitch and yaw
    public static final PacketType PACKET_4183 = new PacketType(25, 4);
    public static final PacketType PACKET_4184 = new PacketType(26, 2);
    public static final PacketType PACKET_4185 = new PacketType(27, 5);
    public static final PacketType PACKET_4186 = new PacketType(28, 5);
    public static final PacketType PACKET_4188 = new PacketType(29, 7);
    public static final PacketType PACKET_4189 = new PacketType(30, 16);  // an item dragged onto another slot
    public static final PacketType PACKET_4191 = new PacketType(31, 3);
    public static final PacketType PACKET_4193 = new PacketType(32, 8);
    public static final PacketType PACKET_4194 = new PacketType(33, 1);  // one flag byte
    public static final PacketType PACKET_4195 = new PacketType(34, 8);
    public static final PacketType PACKET_4196 = new PacketType(35, 5);
    public static final PacketType PACKET_4197 = new PacketType(36, 3);
    public static final PacketType PACKET_4198 = new PacketType(37, 22);
    public static final PacketType PACKET_4199 = new PacketType(38, 5);
    public static final PacketType PACKET_4201 = new PacketType(39, -2);  // key events, short length
    public static final PacketType PACKET_4203 = new PacketType(40, 12);
    public static final PacketType PACKET_4205 = new PacketType(41, 6);
    public static final PacketType PACKET_4206 = new PacketType(42, 12);
    public static final PacketType PACKET_4207 = new PacketType(43, 4);
    public static final PacketType PACKET_4208 = new PacketType(44, 2);
    public static final PacketType PACKET_4211 = new PacketType(45, 7);
    public static final PacketType PACKET_4213 = new PacketType(46, 3);
    public static final PacketType PACKET_4216 = new PacketType(47, 13);
    public static final PacketType PACKET_4217 = new PacketType(48, 3);
    public static final PacketType PACKET_4218 = new PacketType(49, 11);
    public static final PacketType PACKET_4219 = new PacketType(50, 24);
    public static final PacketType PACKET_4222 = new PacketType(51, 9);  // a resume with a widget and its child
    public static final PacketType PACKET_4223 = new PacketType(52, 10);
    public static final PacketType PACKET_4225 = new PacketType(53, 7);
    public static final PacketType PACKET_4227 = new PacketType(54, 11);
    public static final PacketType PACKET_4228 = new PacketType(55, 4);
    public static final PacketType PACKET_4229 = new PacketType(56, 8);
    public static final PacketType PACKET_4230 = new PacketType(57, -1);  // a byte length, then the body
    public static final PacketType PACKET_4232 = new PacketType(58, 9);
    public static final PacketType PACKET_4233 = new PacketType(59, -1);  // a walk: byte length, then the tile

    public static final PacketType ADD_FRIEND = new PacketType(60, -1);  // a name with its length byte
    public static final PacketType APPEARANCE = new PacketType(61, 13);  // gender, seven kits, five colours
    public static final PacketType BYTE_VALUE = new PacketType(62, 1);  // one byte
    public static final PacketType CAMERA_POSITION = new PacketType(63, 3);  // a byte and a short
    public static final PacketType CLIENT_FLAGS = new PacketType(64, 5);  // a byte and two shorts
    public static final PacketType COMMAND = new PacketType(65, -1);  // a command line with its length byte
    public static final PacketType DIRECT_MESSAGE = new PacketType(66, -1);  // a message with its length byte
    public static final PacketType KEEP_ALIVE = new PacketType(67, 0);  // no body
    public static final PacketType MAP_CLICK = new PacketType(68, 4);  // a packed tile
    public static final PacketType NAMED_REQUEST = new PacketType(69, -1);  // a length byte (the string's size plus 2), the string, two bytes
    public static final PacketType NAME_INPUT = new PacketType(70, -1);  // a name with its length byte
    public static final PacketType NUMBER_INPUT = new PacketType(71, 4);  // an int
    public static final PacketType PLAYER_ACTION_1 = new PacketType(72, 3);  // a short and a byte
    public static final PacketType PLAYER_ACTION_4 = new PacketType(73, 3);  // a short and a byte
    public static final PacketType PLAYER_ACTION_6 = new PacketType(74, 3);  // a short and a byte
    public static final PacketType PLAYER_ACTION_7 = new PacketType(75, 3);  // a byte and a short
    public static final PacketType REGION_DONE = new PacketType(76, 0);  // no body
    public static final PacketType REGION_LOAD = new PacketType(77, 4);  // an int
    public static final PacketType SETTINGS_UPDATE = new PacketType(78, 12);  // three ints
    public static final PacketType STANDARD = new PacketType(79, 8);  // tick or 0, short, byte, int
    public static final PacketType STRING_PAIR = new PacketType(80, -1);  // two strings and a byte with a length byte
    public static final PacketType STYLED_MESSAGE = new PacketType(81, -2);  // a short length (a two-byte placeholder filled by writeShortLength), then the message
    public static final PacketType TEXT_INPUT = new PacketType(82, -1);  // a text with its length byte
    public static final PacketType TYPE_POSITION = new PacketType(83, -1);  // a minimap walk: length byte 18, then the tile and the view
    public static final PacketType REMOVE_FRIEND = new PacketType(86, -1);  // a name with its length byte
    public static final PacketType ADD_IGNORE = new PacketType(87, -1);  // a name with its length byte
    public static final PacketType REMOVE_IGNORE = new PacketType(88, -1);  // a name with its length byte
    public static final PacketType SEND_STRING = new PacketType(89, -1);  // a text with its length byte
    public static final PacketType FOCUS_TILE = new PacketType(85, 6);  // the free camera's tile: x, y, plane, flag
    public static final PacketType loadSpritePacket = new PacketType(84, 0);  // closes the open interfaces; no body
    public static final PacketType FRIEND_RANK = new PacketType(90, -1);  // a name and a rank byte with a length byte
    public static final PacketType WIDGET_OP = new PacketType(91, 9);  // a widget option: option byte 1-10, widget int, child short, item short (one packet for all ten options)
    public static final PacketType CHANNEL_MEMBER = new PacketType(92, -1);  // a name of the chat channel's member list with its length byte (script op 3617)

    /** The opcode, stored times -334862149 (read times 1123261555). */
    public final int opcode;

    /** The body size, stored times 1703445495 (read times 269036999). */
    public final int size;

    PacketType(int opcode, int size) {
        this.opcode = opcode * -334862149;
        this.size = size * 1703445495;
    }
}
