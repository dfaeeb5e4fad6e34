/*
 * Holds a configuration record's name, param and source fields with shared statics; isFlagSet
 * returns true only when bit 28 of x is 1.
 */
package client;

public class ConfigEntry {

	public int count = 2062287575;
	public String[] name;
	public ScriptContext dataSource;
	public int[] param;
	public static int resizableModeMaybe = 0;
	public static Archive2 configRoot;
	/** Read as configCount * -338860981. */
	public static int configCount;

	ConfigEntry() {
	}

	public static boolean isFlagSet(int x, int i) {
		boolean isSet = true;
		if ((x >> 28 & 1) == 0) {
			isSet = false;
		}
		return isSet;
	}
}
