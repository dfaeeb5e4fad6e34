/*
 * Holds static player-colour and camera-focus values, and two small actions that only set shared
 * client state. dropClient raises a flag that the next tick acts on, and refresh appends a varp
 * index to a ring that widget drawing reads.
 */
package client;

/**
 * The player-appearance colour tables, the camera's focal height and the ::clientdrop command.
 */
public class CameraPitch {

    /**
     * For each of the five colour slots of a player (hair, torso, legs, feet, skin), the colours
     * it may take (hue, saturation and lightness in 6, 3 and 7 bits); the colour of a slot in the
     * kit models is AlphaBlitter2.styleKeys.
     */
    public static short[][] styleColors = {{5672, 8892, 20}, {110, 818, 31405}, {31405, 20, 6608}, {20, 5672}, {6608, 5672}};

    /** The height of the camera's focal point; read times 127618397, never above 0. */
    public static int focusZ = 0;

    CameraPitch() {
    }

    /**
     * Drops the game connection as if the network had failed: the next game tick
     * (Client.method1922) sees the flag and hands the session to ClientDropper.method2024.
     */
    public static void dropClient(int dummy) {
        // Nothing is closed here, so code after this call still runs against the open connection
        // until that tick.
        Client.field977 = true;
    }

    /**
     * Records that varp index changed, in the 32-slot ring of changed varps (Client.keyBuffer and
     * its count Client.keyCount) that drawWidgetTree reads to run the widgets' varp-transmit
     * scripts.
     */
    public static void refresh(int index, byte dummy) {
        // The ring is the first of the three that drawWidgetTree checks.
        // It is made at the first change: drawWidgetTree reads it only once keyCount has moved.
        if (Client.keyBuffer == null) {
            Client.keyBuffer = new int[32];
        }
        // The slot is the change count modulo 32, so the 33rd change (count 32) goes back to slot
        // 0 and overwrites the oldest index.
        Client.keyBuffer[Client.keyCount * 668571593 & 0x1f] = index;
        // Adds one to the stored count; only the slot wraps, never the count itself.
        Client.keyCount += -76402055;
    }
}
