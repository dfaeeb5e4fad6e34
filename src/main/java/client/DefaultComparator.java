/*
 * A comparator whose compare always returns 0, whatever the two objects are, null ones included.
 */
package client;

import java.util.Comparator;

/**
 * The list's own order: every pair compares equal, and the stable sort of LoginScreenState.sort
 * then leaves the entries as they were read.
 */
public class DefaultComparator implements Comparator {

	DefaultComparator() {
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
