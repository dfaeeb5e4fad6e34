package client;

/**
 * A loaded client script, as Widget.decodeContainer builds it and ResourceUtil.runScript runs it:
 * one opcode per instruction with its int operand (or its string operand for opcode 3), the
 * switch tables of opcode 60, and the counts of locals and arguments. Scripts are cached by id in
 * cache (the node key is the id, which error reports print).
 */
public class ScriptContext extends HashNode {

	/** Loaded scripts by id (by id << 16 for those found by name). */
	public static LruCache cache = new LruCache(128, (String) null);

	/**
	 * Packed positions (x << 8) + y, in 64-tile regions, of the map regions loaded for the scene;
	 * the region files are read in the same order.
	 */
	public static int[] regionPositions;

	public int[] opcodes;

	/** The int operand of each instruction; for a jump, the offset added to the program counter. */
	public int[] operands;

	/** The string operand of each instruction (only opcode 3 has one). */
	public String[] stringConstants;

	/** Read as intLocalCount * -1737357581. */
	public int intLocalCount;

	/** Read as stringLocalCount * -1488033281. */
	public int stringLocalCount;

	/** Read as intArgCount * -886569279. */
	public int intArgCount;

	/** Read as stringArgCount * 1720878883. */
	public int stringArgCount;

	/** Case value to jump offset, one table per switch instruction. */
	public NodeHashTable[] switchTables;

	ScriptContext() {
	}

	public NodeHashTable[] allocSwitchTables(int count, int dummy) {
		return new NodeHashTable[count];
	}
}
