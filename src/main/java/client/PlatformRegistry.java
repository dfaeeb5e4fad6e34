package client;

/**
 * Holds the platform that GameEngine.setPlatform stores, for the engine and the client.
 */
public class PlatformRegistry {

	public static Platform frameCache;
}
