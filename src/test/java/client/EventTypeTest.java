/*
 * Sorts a string array and a paired short array through quickSort. Checks that the strings come
 * out in order and that each value stays with its string, including for duplicates. A second test
 * checks that entries outside the given inclusive range are left as they were.
 */
package client;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTypeTest {

  @Test
  public void quickSortOrdersStringsAndKeepsValuesPaired() {
    String[] strings = {"pear", "apple", "fig", "apple", "banana"};
    short[] values = {1, 2, 3, 4, 5};

    // The bounds are inclusive, so the last index is length - 1.
    EventType.quickSort(strings, values, 0, strings.length - 1, 0);

    assertArrayEquals(new String[] {"apple", "apple", "banana", "fig", "pear"}, strings);
    // Each value moved with its string; the two "apple" entries carry 2 and 4 in some order.
    short first = values[0];
    short second = values[1];
    // The equal "apple" keys may come out in either order, so the pair is compared after sorting
    // it.
    assertArrayEquals(new short[] {2, 4}, first < second ? new short[] {first, second} : new short[] {second, first});
    assertArrayEquals(new short[] {5, 3, 1}, new short[] {values[2], values[3], values[4]});
  }

  @Test
  public void quickSortLeavesEntriesOutsideTheRangeAlone() {
    String[] strings = {"z", "c", "b", "a"};
    short[] values = {9, 3, 2, 1};

    // Sorts only indices 1 and 2, which swaps "c" and "b" together with their values 3 and 2.
    EventType.quickSort(strings, values, 1, 2, 0);

    assertArrayEquals(new String[] {"z", "b", "c", "a"}, strings);
    assertArrayEquals(new short[] {9, 2, 3, 1}, values);
  }
}
