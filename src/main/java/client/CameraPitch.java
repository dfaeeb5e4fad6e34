package client;

/**
 * The player-appearance colour tables, the camera's focal height and the ::clientdrop command.
 */
public class CameraPitch {

    /** For each of the five colour slots of a player, the colours it may take. */
    public static short[][] styleColors;

    /** The height of the camera's focal point; read times 127618397, never above 0. */
    public static int focusZ = 0;

    CameraPitch() {
    }

    /**
     * Drops the game connection as if the network had failed: the socket is closed and the next
     * read reports the connection lost.
     */
    public static void dropClient(int dummy) {
        if (Client.connection != null) {
            Client.connection.close(dummy);
        }
    }
}
