/*
 * Decodes a definition that carries only params, then answers string and int param lookups by key
 * with a caller-given default. Decoding must finish before the getters are used, because params
 * stays null until an opcode 249 has been read. The statics beside it are shared state that other
 * code reads and writes.
 */
package client;

/**
 * A definition of config group 34 that holds only params (opcode 249), read by the script ops
 * that fetch a param of such a definition; InputUtils.getCachedDefinition loads and caches them.
 * Beside it the class holds statics the client's files read under this name (the login screen's
 * own state is LoginState): the queue of positional sound effects that plays beside the music,
 * the camera's constant rotation step, the flag script opcode 3110 sets and the pointer test of
 * model picking.
 */
public class ClientState extends HashNode {

	/**
	 * Holds up to 64 decoded definitions.
	 */
	public static LruCache definitionCache = new LruCache(64, (String) null);
	/** The config archive the definitions are read from. */
	public static Archive2 definitionStore;
	/** The sound effects of the scene (area sounds), mixed beside the music. */
	public static StreamQueue streamQueue;
	/** Added to each camera turn step; read times 121789511. */
	public static int baseStep;
	public static boolean optionEnabled;

	/**
	 * Null until an opcode 249 is decoded; each 249 passes the current table to readParams and
	 * keeps the table it returns.
	 */
	public NodeHashTable params;

	ClientState() {
	}

	/** Opcodes until 0: 249 reads the params; the definition has no other opcode. */
	public void decode(Buffer buffer, int dummy) {
		// Each pass reads one opcode byte; a 0 ends the definition and leaves the buffer just
		// after it.
		while (true) {
			int opcode = buffer.readUnsignedByte(-1733914086);
			if (opcode == 0) {
				return;
			}
			if (opcode == 249) {
				this.params = MapRegion.readParams(buffer, this.params, (byte) 39);
			} else {
				// Any other opcode stops decoding with an exception, so the stream is never read
				// on past a payload it cannot parse.
				throw new IllegalStateException("Unknown opcode " + opcode);
			}
		}
	}

	/**
	 * Whether the pointer (ConfigTable.targetX, targetY) lies within margin pixels of a screen
	 * triangle's bounding box: the cheap test model picking uses before it pushes a tag.
	 */
	public static boolean isNearTriangle(int yA, int yB, int yC, int xA, int xB, int xC, int margin, byte dummy) {
		// The pointer position is stored scaled and is multiplied back before the comparison.
		int x = ConfigTable.targetX * -1634595165;
		int y = ConfigTable.targetY * -1688918025;
		// The vertical test runs first and returns early; e.g. yA, yB, yC of 10, 40, 25 with
		// margin 2 accept y from 8 to 42.
		if (y < Math.min(yA, Math.min(yB, yC)) - margin || y > Math.max(yA, Math.max(yB, yC)) + margin) {
			return false;
		}
		// The horizontal bounds are widened by the same margin; a point inside the box is not
		// always inside the triangle itself.
		return x >= Math.min(xA, Math.min(xB, xC)) - margin && x <= Math.max(xA, Math.max(xB, xC)) + margin;
	}

	/** Nothing is derived from the params after decoding. */
	public void postDecode(int dummy) {
	}

	public String getStringField(int key, String defaultValue, int dummy) {
		return AbstractRasterizer.getStringParam(this.params, key, defaultValue, (byte) 127);
	}

	public int getIntField(int key, int defaultValue, int dummy) {
		return DefaultHolder.getParamOrDefault(this.params, key, defaultValue, -1104964627);
	}
}
