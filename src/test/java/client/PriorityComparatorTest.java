/*
 * Sorts entries built from bytes and checks PriorityComparator. An entry whose world is not 0
 * comes before one whose world is 0. Entries on the same side compare equal, so a stable sort
 * keeps their order.
 */
package client;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityComparatorTest {

	/** An entry as the list's reader takes it: name, rank byte, world short. */
	static ItemEntry entry(String name, int world) {
		Buffer buffer = new Buffer(64);
		buffer.writeString(name, 0);
		// The rank byte is 0 for every entry, so only the world can decide the order.
		buffer.writeByte(0, 0);
		buffer.writeShort(world, 0);
		return new ItemEntry(new Buffer(buffer.data), (byte) 0, 1);
	}

	static List<String> names(List<ItemEntry> entries) {
		List<String> names = new ArrayList<>();
		for (ItemEntry entry : entries) {
			names.add(entry.name);
		}
		return names;
	}

	@Test
	public void entriesOnAWorldComeFirstAndEachSideKeepsItsOrder() {
		List<ItemEntry> entries = new ArrayList<>();
		entries.add(entry("off1", 0));
		entries.add(entry("on1", 301));
		entries.add(entry("off2", 0));
		entries.add(entry("on2", 5));

		// Collections.sort is stable, so on1 stays ahead of on2 and off1 ahead of off2.
		Collections.sort(entries, new PriorityComparator());

		assertEquals(List.of("on1", "on2", "off1", "off2"), names(entries));
	}

	@Test
	public void twoEntriesOnTheSameSideCompareEqual() {
		PriorityComparator comparator = new PriorityComparator();

		assertEquals(0, comparator.compare(entry("a", 1), entry("b", 400)));
		assertEquals(0, comparator.compare(entry("a", 0), entry("b", 0)));
		// An entry off a world compared with one on a world gives 1, which places it later.
		assertEquals(1, comparator.compare(entry("a", 0), entry("b", 2)));
	}
}
