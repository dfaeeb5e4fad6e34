package client;

public class OutgoingPacket extends NamedEntity2 {

    /**
     * Holds up to 300 released packets for reuse.
     */
    public static OutgoingPacket[] pool = new OutgoingPacket[300];
    public static int poolSize = 0;
    public int slotX;
    public int slotY;
    public PacketType pendingSlot;
    public PacketBuffer buffer;

    /** The byte count of the finished packet; stored times 1352197731, read times -1521223237. */
    public int size;

    OutgoingPacket() {
    }

    public void recycle(int dummy) {
        // When the pool is full the packet is not kept.
        if (poolSize * -604240691 < pool.length) {
            pool[(poolSize -= 811366395) * -604240691 - 1] = this;
        }

    }

    /**
     * Fields are written in a fixed order: tick or 0, short, byte, int. withTick false writes 0 in
     * place of the tick count.
     */
    public static void sendPacket(int intValue, int shortValue, int byteValue, boolean withTick, byte dummy) {
        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.STANDARD, Client.connection.cipher, (short) 10237);
        packet.buffer.writeFlag(withTick ? Client.cycle * 2077787247 : 0, (byte) 120);
        packet.buffer.writeShort(shortValue, -1482131399);
        packet.buffer.writeByte(byteValue, (byte) -117);
        packet.buffer.writeInt(intValue, (byte) -65);
        Client.connection.addPacket(packet, 1593311357);
    }

    /**
     * Sends the tile the free camera looks at (privileged users only): x and y as shorts, then
     * the plane and the flag as bytes.
     */
    public static void sendFocusTile(int x, int y, int plane, boolean flag, byte dummy) {
        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.FOCUS_TILE, Client.connection.cipher, (short) 0);
        packet.buffer.writeShort(x, 0);
        packet.buffer.writeShort(y, 0);
        packet.buffer.writeByte(plane, 0);
        packet.buffer.writeByte(flag ? 1 : 0, 0);
        Client.connection.addPacket(packet, 0);
    }
}
