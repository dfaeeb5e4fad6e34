package client;

public class PacketBuffer2 {

    public static int idCounter;
	public static PacketBuffer2[] children;
	public static ResourceRequest2 cacheEntry;
    public static int nextId;
    public int offsetX;
	public int ownerId;
    public static int tickCounter;
    /** Set when the interface pass meets the widget that has the keyboard focus (Bzip2Decompressor2.drawWidgetTree). */
    public static boolean focusActive;
    /** Set when a widget is taken up to be dragged (ScrollHandler). */
    public static boolean selectionActive;
    public int offsetY;
	public String name;
    public int parentId;
	public String label;
    public int flags;
    /**
     * The port mode a world is reached with (Client.worldMode once PlayerRank.applyServerSettings
     * makes it current: 0 the fixed ports, else ports from the world id). Read times 1502739271;
     * the world list carries no such value, so LoginScreenState.loadTable gives each world the
     * mode of the config page's world.
     */
    public int worldFlags;
    
    public static int[] weightsA = { 1, 1, 1, 1 };
    public static int[] weightsB = { 0, 1, 2, 3 };

	
	PacketBuffer2() {
	}

	/**
	 * Each hasFlagN method tests bit N of flags after the multiply, e.g. 0x20000000 is bit 29. The
	 * argument is never read.
	 */
	public boolean hasFlag29(int nope) {
		return (flags * -484363461 & 0x20000000) != 0;
	}

	public boolean hasFlag3(byte nope) {
		return (-484363461 * flags & 0x8) != 0;
	}

	public boolean hasFlag2(byte nope) {
		return (-484363461 * flags & 0x4) != 0;
	}

	public boolean hasFlag0(int nope) {
		return (-484363461 * flags & 0x1) != 0;
	}

	public boolean hasFlag25(byte nope) {
		return (flags * -484363461 & 0x2000000) != 0;
	}

	public boolean hasFlag1(byte nope) {
		return (-484363461 * flags & 0x2) != 0;
	}
}
