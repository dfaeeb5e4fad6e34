/*
 * Four section kinds whose id and type both run 0 to 3; getRank answers the id, so a lookup by a
 * section's type byte finds the matching kind.
 */
package client;

/**
 * The kinds of world map section (LoginFrameRenderer.readEffect): the type byte of a section is
 * looked up among these by id, and type picks the section class (0 to 3).
 */
public class EffectType implements Ranked {

	public static final EffectType TYPE_0 = new EffectType(0, 0);
	public static final EffectType TYPE_1 = new EffectType(1, 1);
	public static final EffectType TYPE_2 = new EffectType(2, 2);
	public static final EffectType TYPE_3 = new EffectType(3, 3);

	public int type;
	public int id;

	EffectType(int type, int id) {
		this.type = type * 1715960251;
		this.id = id;
	}

	@Override
	public int getRank(int dummy) {
		return this.id;
	}

	/** A new array each call, in id order. */
	public static EffectType[] getTypes(byte dummy) {
		return new EffectType[] { TYPE_0, TYPE_1, TYPE_2, TYPE_3 };
	}
}
