/*
 * Publishes the archives it is given through static fields of the classes that read them, then
 * sizes the interface tables; nothing is loaded from the archives here.
 */
package client;

/**
 * Hands the archives over to the definitions that read them, in the start-up's archive stage.
 */
public class ArchiveLoader {

	ArchiveLoader() {
	}

	/**
	 * The interfaces: their groups (one per interface), the models, sprites and fonts they show.
	 * The per-interface tables are sized to the number of interface groups.
	 */
	public static void loadTextures(Archive2 interfaces, Archive2 models, Archive2 sprites, Archive2 fonts, int dummy) {
		LinkSprite.cacheIndex = interfaces;
		BaseNode.cacheIndex = models;
		ConfigEntry.configRoot = sprites;
		Widget.spriteArchive = fonts;
		// One row per interface group, each left null, so a Widget table index is a group id: 700
		// groups give 700 rows.
		int count = interfaces.getGroupCount(0);
		Widget.instanceCache = new Widget[count][];
		Widget.hiddenFlags = new boolean[count];
	}

	/** The enum definitions (config group 8). */
	public static void loadSounds(Archive2 config, int dummy) {
		InputFactory.definitionArchive = config;
	}
}
