/*
 * Orders entries so that those on a world sort first and the rest keep their place.
 */
package client;

import java.util.Comparator;

/**
 * Puts the entries that are on a world (world not 0) before the ones that are not; entries on the
 * same side compare equal, so the stable sort of LoginScreenState.sort keeps their order.
 */
public class PriorityComparator implements Comparator {

	PriorityComparator() {
	}

	@Override
	public int compare(Object first, Object second) {
		boolean firstOn = ((ItemEntry) first).world * -734832339 != 0;
		boolean secondOn = ((ItemEntry) second).world * -734832339 != 0;
		if (firstOn == secondOn) {
			return 0;
		}
		// A negative result puts first ahead, so an entry on a world never follows one that is
		// not.
		return firstOn ? -1 : 1;
	}
}
