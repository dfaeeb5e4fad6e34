/*
 * Sorts BaseNode items by sortValue in either direction. It also has two static helpers: one sends
 * a volume level to the mixer or holds it while muted, and one checks whether text is a valid int
 * in a given radix.
 */
package client;

public class ItemComparator2 extends ComparatorChain {
	public boolean ascending;

	public ItemComparator2(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * Orders by sortValue, smaller first when ascending, and equal values fall back to
	 * compareNodes.
	 */
	public int compareItems(BaseNode first, BaseNode second, short dummy) {
		int result;
		// Equal sort values defer to compareNodes; otherwise the sign of the difference gives the
		// order, reversed when descending.
		if(second.sortValue * 209482561 != first.sortValue * 209482561) {
			if(ascending) {
				result = 209482561 * first.sortValue - second.sortValue * 209482561;
			} else {
				result = 209482561 * second.sortValue - first.sortValue * 209482561;
			}
		} else {
			result = compareNodes(first, second, 852164226);
		}

		return result;
	}

	@Override
	public int compare(Object first, Object second) {
		int val = compareItems((BaseNode) first, (BaseNode) second, (short) -10435);
		return val;
	}

	/**
	 * While MusicController.muteFlag is nonzero the level is only kept in pendingVolume; otherwise
	 * it goes straight to the mixer's master volume.
	 */
	public static void setVolume(int level, byte dummy) {
		if(MusicController.muteFlag * 1757613481 != 0) {
			MusicController.pendingVolume = -488418209 * level;
		} else {
			MusicController.soundSystem.setMasterVolume(level, -537212010);
		}

	}

	/**
	 * Accepts a leading '-' (or '+' when allowPlus), then digits and letters of either case worth
	 * 10-35, each below radix; empty or sign-only input returns false. Negative input accumulates
	 * negated digits, so "-2147483648" passes in radix 10 while "2147483648" fails.
	 */
	public static boolean isValidRadixInt(CharSequence cs, int radix, boolean allowPlus, int dummy) {
		if(radix >= 2 && radix <= 36) {
			int len = cs.length();
			boolean valid = false;
			boolean neg = false;
			int val = 0;

			for(int i = 0; i < len; ++i) {
				char c = cs.charAt(i);
				if(i == 0) {
					if(c == 45) {
						neg = true;
						continue;
					}

					if(allowPlus && c == 43) {
						continue;
					}
				}

				int digit;
				if(c >= 48 && c <= 57) {
					digit = c - 48;
				} else if(c >= 65 && c <= 90) {
					digit = c - 55;
				} else {
					if(c < 97 || c > 122) {
						return false;
					}

					digit = c - 87;
				}

				if(digit >= radix) {
					return false;
				}

				if(neg) {
					digit = -digit;
				}

				// E.g. radix 10, val 214748364 and digit 8 wrap to -2147483648, whose quotient by
				// 10 is -214748364, not val, so the text is rejected.
				int newVal = val * radix + digit;
				// overflow check
				if(val != newVal / radix) {
					return false;
				}

				val = newVal;
				valid = true;
			}

			return valid;
		} else {
			throw new IllegalArgumentException("");
		}
	}
}
