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
        OutgoingPacket packet = Actor2.createSpriteNode(PacketType.STANDARD, Client.network.spriteSheet, (short) 10237);
        packet.buffer.writeFlag(withTick ? Client.tickCount * 2077787247 : 0, (byte) 120);
        packet.buffer.writeShort(shortValue, -1482131399);
        packet.buffer.writeByte(byteValue, (byte) -117);
        packet.buffer.writeInt(intValue, (byte) -65);
        Client.network.enqueue(packet, 1593311357);
    }
}
