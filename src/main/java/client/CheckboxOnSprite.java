/*
 * Holds the session's player lists and decodes the bit-packed player update. updatePlayers first
 * walks the in-view list and then the out-of-view list, passing each flagged player to
 * KeyBindings.decodePlayerMovement or updateExternalPlayer. It then rebuilds both lists from
 * Client.players and reads the queued update blocks. updateExternalPlayer keeps an out-of-view
 * player's region packed in regions. When the player comes into view it calls addPlayer, which
 * restores the kept facing and target and replays the cached appearance block. The small helpers
 * beside these turn a camera pitch into a distance, test an option bit and load instrument
 * patches.
 */
package client;

/**
 * The player list of the session: which of the 2048 player slots are in view (count, indices),
 * which wait for an update block this tick (pendingSize, pendingStack), which are outside the view
 * (externalPlayerCount, externalPlayerIndices), and the per-slot state kept while a player is out
 * of view (packed region, orientation, target, movement type and last appearance block).
 */
public class CheckboxOnSprite {

    /** Players in view; stored times 683399769, read times -923415063. */
    public static int count = 0;
    /**
     * Slot numbers of the players in view, in ascending order after each update. Only the first
     * count entries are meaningful.
     */
    public static int[] indices = new int[2048];

    /** Players with an update block this tick; stored times 1208227003, read times -1076695155. */
    public static int pendingSize = 0;
    /**
     * Indices whose update blocks follow the bit section of the packet. updatePlayers empties it
     * at the start of every call.
     */
    public static int[] pendingStack = new int[2048];

    /** Players out of view; stored times -1043524623, read times 2046131473. */
    public static int externalPlayerCount = 0;
    /**
     * After an update this lists every free slot from 1 to 2047 in ascending order. Slot 0 is
     * never listed.
     */
    public static int[] externalPlayerIndices = new int[2048];

    /** Bit 0: skipped this tick; bit 1: skipped the tick before. */
    public static byte[] activityFlags = new byte[2048];

    /** Region of an out-of-view player: x >> 13 from bit 14, y >> 13 in the low bits, plane from bit 28. */
    public static int[] regions = new int[2048];
    /**
     * Facing of each player, kept while the player is out of view and copied back by addPlayer.
     */
    public static int[] orientations = new int[2048];
    /**
     * Interaction target of each player, kept while the player is out of view and copied back by
     * addPlayer.
     */
    public static int[] targetIndices = new int[2048];

    /** The movement type of each player (1 walk, 2 run, 127 teleport). */
    public static byte[] moveSpeeds = new byte[2048];

    /** The last appearance block of each player, applied again when the player comes into view. */
    public static Buffer[] cachedUpdates = new Buffer[2048];

    /** Scratch buffer for the text of an overhead chat message. */
    public static Buffer chatBuffer = new Buffer(new byte[5000]);

    public static Sprite sprite;
    public static Sprite radioButtons0;

    /**
     * The arrow drawn at the minimap's edge toward a hint target out of its range
     * (Client.method1938); no loader of it has been found, so it stays null until one sets it.
     */
    public static SpriteFrame field2961;

    CheckboxOnSprite() {
    }

    /**
     * Whether the local player's own name and chat are shown: option bit 8 of Client.optionFlags
     * (set and cleared by script opcode 3123).
     */
    public static boolean isReady(byte dummy) {
        // For example, a read value of 9 has bit 3 (value 8) set, so this returns true; a read
        // value of 7 returns false.
        return (Client.optionFlags * 1491621305 & 0x8) != 0;
    }

    /**
     * The camera distance for a pitch angle: 600 at angle 0, growing by 3 for each unit of angle.
     */
    public static int distanceForAngle(int angle, byte dummy) {
        return angle * 3 + 600;
    }

    /**
     * The camera distance for a pitch, with the pitch held to the range the camera allows
     * (128 to 383).
     */
    public static int clampPitch(int pitch, byte dummy) {
        // For example, pitch 100 is raised to 128 and gives 984, and pitch 400 is lowered to 383
        // and gives 1749.
        if (pitch < 128) {
            pitch = 128;
        } else if (pitch > 383) {
            pitch = 383;
        }
        return distanceForAngle(pitch, (byte) 40);
    }

    /**
     * The instrument patch with this id, or null while its file is not available.
     */
    public static Patch loadPatch(Archive2 archive, int id, int dummy) {
        // The patch is file 0 of group id. Missing data yields null rather than an empty Patch.
        byte[] data = archive.getFile(id, 0);
        return data == null ? null : new Patch(data);
    }

    /**
     * Decodes a player update. Bits first: for each player in view, in index order, one bit tells
     * whether anything changed, and if so KeyBindings.decodePlayerMovement reads the change; then
     * for each player out of view one bit, and if set ColorFormatter.loadActorType reads it. The
     * lists are then rebuilt in index order, and after the bits the update blocks of the players
     * queued on the pending stack follow, byte aligned. The packet must be used up exactly.
     */
    public static void updatePlayers(PacketBuffer buffer, int size, int dummy) {
        // Cleared first so the stack holds only the players that this packet flags.
        pendingSize = 0;
        buffer.markBitPosition(0);
        // Both counts are read before any bits are consumed. Players added or removed while
        // decoding therefore do not change how many flag bits each loop reads.
        int inView = count * -923415063;
        for (int i = 0; i < inView; i++) {
            if (buffer.readBits(1, 0) != 0) {
                KeyBindings.decodePlayerMovement(buffer, indices[i], (byte) 0);
            }
        }
        int outOfView = externalPlayerCount * 2046131473;
        for (int i = 0; i < outOfView; i++) {
            if (buffer.readBits(1, 0) != 0) {
                updateExternalPlayer(buffer, externalPlayerIndices[i], 0);
            }
        }
        // The update blocks begin on a byte boundary, so the bits left in the current byte are
        // skipped.
        buffer.alignToByte(0);
        int inside = 0;
        int outside = 0;
        // Index 0 is skipped, so it appears in neither list. Every slot from 1 to 2047 lands in
        // exactly one list, depending on whether Client.players holds an object there.
        for (int index = 1; index < 2048; index++) {
            if (Client.players[index] != null) {
                indices[inside++] = index;
            } else {
                externalPlayerIndices[outside++] = index;
            }
        }
        count = inside * 683399769;
        externalPlayerCount = outside * -1043524623;
        // One update block is read per index on pendingStack, and only after both lists are
        // rebuilt.
        CameraZ.readEntityUpdates(buffer, 0);
        // A position that differs from size in either direction means the decoding is out of step.
        // The message carries both numbers.
        if (buffer.position * 417305937 != size) {
            throw new RuntimeException(buffer.position * 417305937 + "," + size);
        }
    }

    /**
     * Reads the change of a player out of view: 2 bits of type, then type 0 brings the player into
     * view (13 bits x and 13 bits y inside its region, 1 bit telling that an update block
     * follows); type 1 changes the plane (2 bits added); type 2 moves the region one step (2 bits
     * added to the plane, 3 bits of direction, the neighbours row by row from y - 1 as in a walk);
     * type 3 gives the region anew (the 18 bits of the list's first fill: 8 bits y, 8 bits x,
     * 2 bits plane).
     */
    public static void updateExternalPlayer(PacketBuffer buffer, int index, int dummy) {
        int type = buffer.readBits(2, 0);
        // Unpacks the stored region: plane in bits 28-29, x in bits 14-27 and y in bits 0-13.
        int region = regions[index];
        int plane = region >> 28 & 3;
        int regionX = region >> 14 & 16383;
        int regionY = region & 16383;
        if (type == 0) {
            int x = buffer.readBits(13, 0);
            int y = buffer.readBits(13, 0);
            boolean update = buffer.readBits(1, 0) == 1;
            // For example, regionX 3 with x 200 gives absolute tile 3 * 8192 + 200 = 24776. The
            // entry in regions is left as it was.
            addPlayer(index, (regionX << 13) + x, (regionY << 13) + y, plane, update);
            return;
        }
        if (type == 1) {
            // The sum wraps through & 3, so plane 3 plus 2 gives plane 1.
            plane = plane + buffer.readBits(2, 0) & 3;
        } else if (type == 2) {
            int bits = buffer.readBits(5, 0);
            plane = plane + (bits >> 3) & 3;
            int direction = bits & 7;
            // The directions map to (dx, dy) as 0 (-1,-1), 1 (0,-1), 2 (1,-1), 3 (-1,0), 4 (1,0),
            // 5 (-1,1), 6 (0,1) and 7 (1,1). For example, bits 0b01110 add 1 to the plane and
            // choose direction 6, one step up in y.
            int dx = direction == 0 || direction == 3 || direction == 5 ? -1 : direction == 1 || direction == 6 ? 0 : 1;
            int dy = direction < 3 ? -1 : direction < 5 ? 0 : 1;
            regionX += dx;
            regionY += dy;
        } else {
            int bits = buffer.readBits(18, 0);
            // The 18 bits hold the plane in bits 16-17, x in bits 8-15 and y in bits 0-7. They
            // replace the region outright instead of adjusting it.
            plane = bits >> 16;
            regionX = bits >> 8 & 255;
            regionY = bits & 255;
        }
        // Written back in the layout unpacked above, so the next update for this slot starts from
        // the changed region.
        regions[index] = (regionX << 14) + regionY + (plane << 28);
    }

    /**
     * Puts a player that came into view at an absolute tile, with the appearance, facing and
     * target kept from before; with update set, its update block follows in this packet.
     */
    public static void addPlayer(int index, int tileX, int tileY, int plane, boolean update) {
        ScreenSize player = Client.players[index];
        // A slot that still holds a player keeps its object and appearance. Only a newly created
        // player replays its cached appearance block.
        if (player == null) {
            player = new ScreenSize();
            Client.players[index] = player;
            player.pathX2 = index * 1858073701;
            if (cachedUpdates[index] != null) {
                player.readUpdate(cachedUpdates[index], (byte) 7);
            }
        }
        player.spotFlag = plane * -416360733;
        // Subtracting the scene base turns the absolute tile into the scene-local tile that
        // pathX[0] and pathY[0] hold.
        player.pathX[0] = tileX - Settings.baseX * 1350367659;
        player.pathY[0] = tileY - CollisionMasks.baseY * -650885325;
        // The fine position is tile * 128 plus size * 64, the centre of the footprint. For
        // example, tile 10 with size 1 gives 1344.
        player.exactMoveX = ((player.pathX[0] << 7) + (player.getSize(0) << 6)) * -301561147;
        player.exactMoveStartCycle = ((player.pathY[0] << 7) + (player.getSize(0) << 6)) * -680836779;
        player.exactMoveDeltaX = orientations[index] * 814259543;
        player.spotAnimationDelay = targetIndices[index] * 2052137401;
        if (update) {
            // Pushing the index makes updatePlayers read this player's update block after the bit
            // section.
            pendingStack[pendingSize * -1076695155] = index;
            pendingSize -= 1208227003;
        }
    }
}
