/*
 * Declares four named modes, each with a numeric value; forValue finds one by scanning
 * RasterSprite's ordered list. Declaration order differs from value order, since BUILDLIVE is 3.
 * It also reads a variable-width bit field and resets PacketBuffer2.nextId before taking a pooled
 * entry.
 */
package client;

public class RenderMode {

    public static int count;
    /** Clip type of the widget whose selection started last (ScrollHandler.setCurrentTarget); stored times -607947479. */
    public static int sequence;
    public static final RenderMode LIVE = new RenderMode("LIVE", 0);
    public static final RenderMode BUILDLIVE = new RenderMode("BUILDLIVE", 3);
    public static final RenderMode RC = new RenderMode("RC", 1);
    public static final RenderMode WIP = new RenderMode("WIP", 2);
    public String label;
    public int value;

    RenderMode(String label, int value) {
        this.label = label;
        this.value = value * -1672906603;
    }

    /**
     * The release mode whose value is value (config parameter 7), or null for an unknown value.
     */
    public static RenderMode forValue(int value, int dummy) {
        RenderMode[] modes = RasterSprite.getOrderedModes((byte) 0);

        for (int i = 0; i < modes.length; ++i) {
            if (modes[i].value * 1657377469 == value) {
                return modes[i];
            }
        }

        return null;
    }

    /**
     * A 2-bit selector picks the width of the next field: 0 returns 0 without reading further,
     * while 1, 2 and 3 read 5, 8 and 11 bits. For example, selector 2 followed by bits 10000001
     * returns 129.
     */
    public static int readVersion(PacketBuffer buffer, byte threshold) {
        int b = buffer.readBits(2, 1297165699);
        int nbits;
        if (b == 0)
            nbits = 0;
        else if (b == 1)
            nbits = buffer.readBits(5, 1914401619);
        else if (b == 2)
            nbits = buffer.readBits(8, 1211636891);
        else
            nbits = buffer.readBits(11, 992878987);
        return nbits;
    }

    /**
     * Resets PacketBuffer2.nextId to 0 before taking an entry from the pool.
     */
    public static PacketBuffer2 loadConfig(int archive_id) {
        PacketBuffer2.nextId = 0;
        return (ServerEntry.takeFromPool(2142308821));
    }
}
