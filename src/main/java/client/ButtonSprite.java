package client;

public class ButtonSprite {
	public static Sprite[] sprites;
	public static SceneChanges sceneChanges;

	/**
	 * Construction always throws, so only static members are usable.
	 */
	ButtonSprite() throws Throwable {
		throw new Error();
	}

	public static boolean isDecimal(CharSequence chars, int radix) {
		boolean digit = ItemComparator2.isValidRadixInt(chars, 10, true, -478093807);
		return digit;
	}
}
