/*
 * The constructor is the only reader. It takes the three values straight from the buffer in the
 * order name, rank, world, keeps the name as read and stores rank and world in scaled form.
 */
package client;

/**
 * One entry of the named list LoginScreenState reads from a buffer: a name (NameComparator sorts
 * by it), a rank (RankComparator sorts by rank.value) and a world (SortComparator sorts by it and
 * can put the entries of the client's own world first).
 *
 * The code holds no writer of this list and no caller of LoginScreenState's buffer constructor,
 * so the layout below is the plainest one that carries those three values: the name as a string,
 * the rank as one unsigned byte and the world as an unsigned short. The list-wide flag and
 * version that LoginScreenState passes on are kept with the entry; no reader of the list shows a
 * field they would switch on.
 */
public class ItemEntry {

	/** The rank of an entry; read as value * 523532993. */
	public static class Rank {

		public int value;

		Rank(int value) {
			this.value = value * -480570047;
		}
	}

	public String name;

	public Rank rank;

	/** Read as world * -734832339. */
	public int world;

	public ItemEntry(Buffer buffer, byte flag, int version) {
		this.name = buffer.readString(-820755116);
		// These reads must stay in this order (a string, one byte, two bytes); any change shifts
		// the following entries of the same buffer.
		this.rank = new Rank(buffer.readUnsignedByte(-2070587608));
		this.world = buffer.readUnsignedShort((byte) 19) * 141385381;
	}

	public String getName(byte dummy) {
		return this.name;
	}
}
