/*
 * Checks that a full two-entry cache evicts the entry least recently used, counting a get as a
 * use.
 */
package client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LruCacheTest {

  @Test
  public void fullCacheEvictsTheLeastRecentlyUsedEntry() {
    LruCache cache = new LruCache(2, null);
    HashNode first = new HashNode();
    HashNode second = new HashNode();
    cache.put(first, 1L);
    cache.put(second, 2L);

    // Reading key 1 makes it the most recent, so the third put must evict key 2 instead.
    assertSame(first, cache.get(1L));
    cache.put(new HashNode(), 3L);

    assertNull(cache.get(2L));
    assertSame(first, cache.get(1L));
    assertNotNull(cache.get(3L));
  }
}
