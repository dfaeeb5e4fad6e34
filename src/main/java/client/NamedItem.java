package client;

/**
 * The music track waiting to start: the archive its file is read from (set with the track by
 * LoginDrawer.applySettings, cleared once it plays or fails).
 */
public class NamedItem {

	public static Archive2 musicArchive;

	NamedItem() {
	}
}
