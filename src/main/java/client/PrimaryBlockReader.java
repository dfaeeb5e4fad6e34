/*
 * Decodes the per-player change flags of a player update from a bit stream, then rebuilds both
 * player lists from the players array.
 */
package client;

/**
 * The bit part of a player update: for each player in view, in list order, one bit telling whether
 * anything changed, and if so KeyBindings.decodePlayerMovement reads the change (queuing the player
 * on the pending stack when an update block follows); then one bit for each player out of view, and
 * if set CheckboxOnSprite.updateExternalPlayer reads it. The buffer is then byte aligned and the
 * in-view and out-of-view lists are rebuilt in index order.
 */
public class PrimaryBlockReader {

    PrimaryBlockReader() {
    }

    public static void read(Buffer data, byte dummy) {
        PacketBuffer buffer = (PacketBuffer) data;
        // Bit reading must begin before the first flag is read, and alignToByte below ends it.
        buffer.markBitPosition(0);
        // Both loops walk the lists as they stood before this update, and the lists are rebuilt
        // only after every flag is read, so the order of the bits follows the old lists.
        int inView = CheckboxOnSprite.count * -923415063;
        for (int i = 0; i < inView; i++) {
            if (buffer.readBits(1, 0) != 0) {
                KeyBindings.decodePlayerMovement(buffer, CheckboxOnSprite.indices[i], (byte) 0);
            }
        }
        int outOfView = CheckboxOnSprite.externalPlayerCount * 2046131473;
        for (int i = 0; i < outOfView; i++) {
            if (buffer.readBits(1, 0) != 0) {
                CheckboxOnSprite.updateExternalPlayer(buffer, CheckboxOnSprite.externalPlayerIndices[i], 0);
            }
        }
        buffer.alignToByte(0);
        int inside = 0;
        int outside = 0;
        // Index 0 is skipped, so each of the indices 1 to 2047 lands in exactly one list and the
        // two counts always add up to 2047.
        for (int index = 1; index < 2048; index++) {
            if (Client.players[index] != null) {
                CheckboxOnSprite.indices[inside++] = index;
            } else {
                CheckboxOnSprite.externalPlayerIndices[outside++] = index;
            }
        }
        CheckboxOnSprite.count = inside * 683399769;
        CheckboxOnSprite.externalPlayerCount = outside * -1043524623;
    }
}
