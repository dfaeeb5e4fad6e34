package client;

public class ParamDefinition extends HashNode {

	public int value;

	public static FileLoader sharedEvent;

	public static Archive2 sharedLoader;

	public static int sharedIndexB;

	public static int sharedCount;

	public static int sharedIndexA;

	public static LruCache cache;

	ParamDefinition() {
		// Stays 0 when the stream never carries opcode 5.
		this.value = 0;
	}

	public void decodeOpcode(Buffer src, int opcode, short unused) {
		// Any other opcode consumes no bytes here.
		if (opcode == 5) {
			// stored in encoded (multiplied) form
			this.value = src.readInt((byte) 19) * -1635952689;
		}
	}

	public void decodeAll(Buffer src, int unused) {
		// reads opcodes until the terminating 0
		while (true) {
			int opcode = src.readUnsignedByte(-1635834363);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(src, opcode, (short) -18799);
		}
	}

	public static int lookupName(int key, byte unused) {
		// key must index ConfigTable.entries or the array access throws.
		return ScreenSize.extractSlot(ConfigTable.entries[key]);
	}

	static {
		cache = new LruCache(64, (String) null);
	}
}
