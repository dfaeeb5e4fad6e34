/*
 * Declares five constant requests, ids 0 to 4 in the order declared, each pairing an id with a
 * name. The class also holds the static array of region map files.
 */
package client;

/**
 * A resource that the platform supplies through Platform.getResource, each with the type the
 * caller casts the answer to: the licence key (String), the loading-screen font (Font), the
 * scene tile sprites (Sprite[]), the script environment sprite and the shared icon (Sprite).
 * Also holds the map files of the regions being loaded.
 */
public class ResourceRequest {

	public static final ResourceRequest LICENCE_KEY = new ResourceRequest(0, "licence_key");
	public static final ResourceRequest fontRequest = new ResourceRequest(1, "font");
	public static final ResourceRequest sceneTilesRequest = new ResourceRequest(2, "scene_tiles");
	public static final ResourceRequest scriptEnvironmentRequest = new ResourceRequest(3, "script_environment");
	public static final ResourceRequest sharedIconRequest = new ResourceRequest(4, "shared_icon");

	/** The map file of each region being loaded, null until it has arrived. */
	public static byte[][] regionData;

	/**
	 * Unique among the five constants, 0 to 4.
	 */
	public final int id;
	public final String name;

	ResourceRequest(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
