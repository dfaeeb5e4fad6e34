/*
 * A fixed set of fifteen typed instances with ids 0 to 14, plus a lookup that loads InputFactory
 * definitions from an archive on first use and caches them by id.
 */
package client;

public class TextHitArea {

	public static final TextHitArea TYPE_13 = new TextHitArea(13);
	public static final TextHitArea TYPE_0 = new TextHitArea(0);
	public static final TextHitArea TYPE_8 = new TextHitArea(8);
	public static final TextHitArea TYPE_3 = new TextHitArea(3);
	public static final TextHitArea TYPE_11 = new TextHitArea(11);
	public static final TextHitArea TYPE_12 = new TextHitArea(12);
	public static final TextHitArea TYPE_6 = new TextHitArea(6);
	public static final TextHitArea TYPE_5 = new TextHitArea(5);
	public static final TextHitArea TYPE_14 = new TextHitArea(14);
	public static final TextHitArea TYPE_4 = new TextHitArea(4);
	public static final TextHitArea TYPE_9 = new TextHitArea(9);
	public static final TextHitArea TYPE_7 = new TextHitArea(7);
	public static final TextHitArea TYPE_10 = new TextHitArea(10);
	public static final TextHitArea TYPE_2 = new TextHitArea(2);
	public static final TextHitArea TYPE_1 = new TextHitArea(1);
	/** Where the login screen's help link (BannerAd.linkText) was drawn, for clicks on it. */
	public static Rectangle hitArea;
	public static boolean           enabled;
	public static Rectangle         holder;

	public int                      typeId;

	TextHitArea(final int type) {

		// The id is stored in multiplied form, so every read multiplies it back by a matching
		// constant.
		typeId = type * -1539464833;
	}

	public static InputFactory getCachedDefinition(final int id, final byte doNotPass) {

		InputFactory sprite = (InputFactory) InputFactory.definitionCache.find(id);
		// On a miss the file is read from group 8; if that file is absent, an undecoded
		// InputFactory is still cached, so later calls return it without reading the archive
		// again.
		if (sprite == null) {
			final byte[] buffer = InputFactory.definitionArchive.getFile(8, id, -1633230466);
			sprite = new InputFactory();
			if (buffer != null)
				sprite.decode(new Buffer(buffer), -786969554);
			InputFactory.definitionCache.insert(sprite, id);
		}
		return sprite;
	}
}
