/*
 * Walks every node of a NodeHashTable bucket by bucket. Each bucket is a sentinel node whose ring
 * ends back at itself. index is one past the bucket being walked, and next is the node to return
 * next. Reaching a sentinel moves the walk to the next bucket's first node. remove unlinks the
 * node returned last and allows this only once per next.
 */
package client;

import java.util.Iterator;

public class RingIterator implements Iterator {

	public NodeHashTable table;
	public int index;
	public LinkNode next;
	public LinkNode last = null;

	RingIterator(NodeHashTable nodeTable) {
		table = nodeTable;
		reset();
	}

	public void reset() {
		next = table.buckets[0].next;
		index = 1;
		last = null;
	}

	@Override
	public boolean hasNext() {
		if (table.buckets[index - 1] != next)
			return true;
		while (index < table.bucketCount) {
			if (table.buckets[index++].next != table.buckets[index - 1]) {
				next = table.buckets[index - 1].next;
				return true;
			}
			next = table.buckets[index - 1];
		}
		return false;
	}

	@Override
	public Object next() {
		LinkNode node;
		if (table.buckets[index - 1] == next) {
			while (true) {
				if (index >= table.bucketCount)
					return null;
				LinkNode sentinel = table.buckets[index++];
				node = sentinel.next;
				if (node != table.buckets[index - 1])
					break;
			}
		} else
			node = next;
		next = node.next;
		last = node;
		return node;
	}

	@Override
	public void remove() {
		if (last == null)
			throw new IllegalStateException();
		last.unlink();
		last = null;
	}

}
