/*
 * Five constants with ids 0 to 4. getRank returns the id, and a lookup by id matches on that
 * value.
 */
package client;

/**
 * The five world-list sort keys (TitleSprite.getSortModes lists them), found by id.
 */
public class SortMode implements Ranked {

	public static final SortMode FIRST = new SortMode(0);
	public static final SortMode SECOND = new SortMode(1);
	public static final SortMode THIRD = new SortMode(2);
	public static final SortMode FOURTH = new SortMode(3);
	public static final SortMode FIFTH = new SortMode(4);

	public final int id;

	SortMode(int id) {
		this.id = id;
	}

	@Override
	public int getRank(int dummy) {
		return this.id;
	}
}
