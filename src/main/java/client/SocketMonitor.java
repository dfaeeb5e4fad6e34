/*
 * Clears the packet-reading fields of Client.connection: the current, last and previous packets,
 * the length, the position and the idle count. It also marks the packet as empty. When there is no
 * connection, nothing happens.
 */
package client;

/**
 * Forgets what the game connection had read of an incoming packet, so that reading starts afresh
 * at an opcode on a new stream.
 */
public class SocketMonitor {

    SocketMonitor() {
    }

    public static void reset(byte dummy) {
        PacketWriter writer = Client.connection;
        if (writer == null) {
            return;
        }
        writer.currentPacket = null;
        writer.emptyPacket = true;
        writer.length = 0;
        writer.position = 0;
        writer.lastPacket = null;
        writer.previousPacket = null;
        writer.idleCycles = 0;
    }
}
