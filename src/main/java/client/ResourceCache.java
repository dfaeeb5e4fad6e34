/*
 * Holds shared static caches: a byte-array table, a HashMap, a NodeHashTable built with 1024 and a
 * NodeRing. isDigit accepts only the ASCII characters '0' to '9'.
 */
package client;

import java.util.HashMap;
import java.util.Map;

public class ResourceCache {

	public static byte[][] cachedBytes;
	public static final Map map = new HashMap<>();
	public static final NodeHashTable table = new NodeHashTable(1024);
	public static final NodeRing ring = new NodeRing();
	
	public static int nonsense = 0;

	ResourceCache() throws Throwable {
		throw new Error();
	}
	
	public static boolean isDigit(char ch, byte i) {
		if (ch >= '0' && ch <= '9')
			return true;
		return false;
	}


}
