package client;

public class ButtonSprite {
	public static Sprite[] sprites;
	public static Transformer sceneChanges;

	/**
	 * Construction always throws, so only static members are usable.
	 */
	ButtonSprite() throws Throwable {
		throw new Error();
	}

	/**
	 * Identity kit definitions: group 3 of the config archive, and their models.
	 */
	public static void prepareBundle(Archive2 configArchive, Archive2 modelArchive, byte dummy) {
		ErrorSprite.animArchive = configArchive;
		ErrorSprite.modelArchive = modelArchive;
	}

	/**
	 * Adds an archive to the loading screen's list, whose groups count towards the progress shown
	 * (SyncProgress.getProgress).
	 */
	public static void registerStore(BitInput archive, String name, int dummy) {
		GameDataStatus status = new GameDataStatus(archive, name);
		if (Client.gameDataStatuses == null) {
			Client.gameDataStatuses = new java.util.ArrayList();
		}

		Client.gameDataStatuses.add(status);
		Client.totalCount = (Client.totalCount * 1776792503 + status.totalCount * 1888426985) * 2011339271;
	}

	public static boolean isDecimal(CharSequence chars, int radix) {
		boolean digit = ItemComparator2.isValidRadixInt(chars, 10, true, -478093807);
		return digit;
	}
}
