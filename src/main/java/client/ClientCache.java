/*
 * Declares no state and no behaviour beyond a package-private constructor.
 */
package client;

/**
 * The type of PlayerRank.cache, a static nothing reads or writes yet.
 */
public class ClientCache {

	ClientCache() {
	}
}
