/*
 * A shared array only; the constructor throws, so no instance can exist.
 */
package client;

/**
 * The landscape file id of each region being loaded, -1 where the region has none.
 */
public class LocationSpawner {

	public static int[] landscapeFileIds;

	LocationSpawner() throws Throwable {
		throw new Error();
	}
}
