/*
 * Stores entries through RequestHandler in a data file and an index file, each opened as a
 * BufferedFile over a PreferenceFile. Entries must read back after reopening, and rewriting an
 * entry must replace its bytes. An entry must read as null under another archive id, or with a
 * size limit below its length.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static BufferedFile open(File file) throws Exception {
    // Each file is capped at 10000000 bytes by its PreferenceFile.
    return new BufferedFile(new PreferenceFile(file, "rw", 10000000L), 5200, 0);
  }

  private static byte[] bytes(int length, int seed) {
    byte[] data = new byte[length];
    for (int i = 0; i < length; ++i) {
      // The seed makes each entry's bytes differ, so an entry read back in place of another fails
      // to match.
      data[i] = (byte) (i * 31 + seed);
    }
    return data;
  }

  @Test
  public void entriesSpanningSeveralSectorsReadBackAfterReopening() throws Exception {
    File dataFile = folder.newFile("data.dat");
    File indexFile = folder.newFile("idx0");
    byte[] large = bytes(1300, 1);
    byte[] small = bytes(10, 2);

    RequestHandler store = new RequestHandler(0, open(dataFile), open(indexFile), 100000);
    assertTrue(store.write(3, large, large.length, 0));
    assertTrue(store.write(1, small, small.length, 0));
    // Both files are closed before reopening so that the second handler reads only what the first
    // wrote out.
    store.dataFile.close(0);
    store.indexFile.close(0);

    RequestHandler reopened = new RequestHandler(0, open(dataFile), open(indexFile), 100000);
    assertArrayEquals(large, reopened.read(3, (byte) 0));
    assertArrayEquals(small, reopened.read(1, (byte) 0));
    // Entry 2 was never written, and no entry was written at 40, so both read as null.
    assertNull(reopened.read(2, (byte) 0));
    assertNull(reopened.read(40, (byte) 0));
  }

  @Test
  public void rewritingAnEntryReplacesItsBytes() throws Exception {
    RequestHandler store = new RequestHandler(5, open(folder.newFile("data.dat")), open(folder.newFile("idx5")), 100000);
    byte[] first = bytes(600, 3);
    byte[] second = bytes(1100, 4);

    store.write(7, first, first.length, 0);
    // The second write is longer than the first, so the read must return all 1100 bytes, not stop
    // at 600.
    store.write(7, second, second.length, 0);

    assertArrayEquals(second, store.read(7, (byte) 0));
  }

  @Test
  public void sectorsOfAnotherArchiveOrTooLongEntriesAreNotReturned() throws Exception {
    BufferedFile data = open(folder.newFile("data.dat"));
    BufferedFile index = open(folder.newFile("idx"));
    byte[] entry = bytes(700, 5);
    new RequestHandler(1, data, index, 100000).write(0, entry, entry.length, 0);

    assertNull(new RequestHandler(2, data, index, 100000).read(0, (byte) 0));
    assertNull(new RequestHandler(1, data, index, 500).read(0, (byte) 0));
  }
}
