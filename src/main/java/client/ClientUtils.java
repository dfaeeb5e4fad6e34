/*
 * Static helpers: a lookup that tries two packed keys in turn, integer power by repeated squaring,
 * and a sign function. The class cannot be instantiated.
 */
package client;

public class ClientUtils {

	/**
	 * The constructor always throws.
	 */
	ClientUtils() throws Throwable {
		Error clientError = new Error();
		throw clientError;
	}

	public static ScriptContext findCachedFile(int category, int archive, int file, int signHint) {
		ScriptContext result = DistanceComparator.loadDefinition(SystemInfo.packBytePair(archive, category, (byte) 69), category, (byte) -81);
		if (result == null) {
			result = DistanceComparator.loadDefinition(PlayerList.packKey(file, category, (short) -6072), category, (byte) -71);
			if (result != null) {
			} else {
				result = null;
			}
		}
		return result;
	}

	public static int pow(int base, int exponent, int signHint) {
		int result = 1;
		int current = exponent;
		int currentExponent = base;

		// For pow(3, 5): result becomes 3, the base becomes 9 and then 81, and 3 * 81 = 243 is
		// returned. An exponent of 0 or less returns 1. Overflow wraps.
		while (current > 1) {
			if ((current & 1) != 0) {
				result *= currentExponent;
			}
			currentExponent *= currentExponent;
			current >>= 1;
		}
		if (current == 1) {
			return result * currentExponent;
		} else {
			return result;
		}
	}

	/**
	 * -1, 0 or 1 as value is negative, zero or positive.
	 */
	public static int signum(int value, int signHint) {
		return value < 0 ? -1 : (value > 0 ? 1 : 0);
	}
}
