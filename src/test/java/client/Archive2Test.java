/*
 * Checks that Archive2 decodes a named reference table into group ids, file ids, CRCs, versions
 * and name lookups, and that asking for a named file whose group has not arrived requests that
 * group. Each test builds a RecordingArchive, feeds namedTable to it through applyPageData, and
 * inspects the result.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Archive2Test {

  /** An archive whose requested groups never arrive: it only records the requests. */
  static class RecordingArchive extends Archive2 {
    /**
     * Group ids passed to requestPage, in call order; removePage does nothing, so a test sees
     * exactly which groups were asked for.
     */
    final List<Integer> requested = new ArrayList<>();

    RecordingArchive() {
      super(false, false);
    }

    @Override
    public void requestPage(int page, short dummy) {
      requested.add(page);
    }

    @Override
    public void removePage(int page, int dummy) {
    }
  }

  /**
   * A named reference table (format 5, flag 1) in an uncompressed container: group 0 "alpha" with
   * file 0 "readme", group 3 "title" with files 0 "logo" and 2 "bg".
   */
  private static byte[] namedTable() {
    ByteBuffer table = ByteBuffer.allocate(200);
    table.put((byte) 5).put((byte) 1).putShort((short) 2);
    // Ids are deltas: 0, then 0 + 3, giving group ids 0 and 3, so the arrays indexed by group id
    // reach index 3 while only two groups exist.
    table.putShort((short) 0).putShort((short) 3);               // group ids as deltas
    table.putInt("alpha".hashCode()).putInt("title".hashCode()); // group names
    table.putInt(11).putInt(22);                                 // crcs
    table.putInt(1).putInt(2);                                   // versions
    table.putShort((short) 1).putShort((short) 2);               // file counts
    table.putShort((short) 0);                                   // group 0: file 0
    // File ids are deltas too: 0, then 0 + 2, so group 3 holds files 0 and 2, and id 1 stays
    // empty.
    table.putShort((short) 0).putShort((short) 2);               // group 3: files 0 and 2
    table.putInt("readme".hashCode());
    table.putInt("logo".hashCode()).putInt("bg".hashCode());
    // position counts the table bytes written; the unused tail of the 200-byte buffer is left out.
    int length = table.position();
    ByteBuffer container = ByteBuffer.allocate(length + 5);
    // Container: compression type 0 (none), the table length as an int, then the table, hence
    // length + 5 bytes.
    container.put((byte) 0).putInt(length).put(table.array(), 0, length);
    return container.array();
  }

  @Test
  public void groupsAndFilesAreFoundByNameWhateverTheCase() {
    RecordingArchive archive = new RecordingArchive();
    archive.applyPageData(namedTable(), (byte) 0);

    // The table stores hashes of the lowercase names, so matching "Title" and "BG" shows that
    // lookup folds case before hashing.
    assertEquals(3, archive.getGroupId("Title", 0));
    assertEquals(0, archive.getGroupId("alpha", 0));
    assertEquals(2, archive.getFileId(3, "BG", 0));
    assertEquals(0, archive.getFileId(3, "logo", 0));
    assertEquals(-1, archive.getGroupId("missing", 0));
    // "readme" belongs to group 0, so looking it up in group 3 gives -1.
    assertEquals(-1, archive.getFileId(3, "readme", 0));
    assertTrue(archive.fileExists("title", "bg", 0));
    assertFalse(archive.fileExists("title", "readme", 0));
  }

  @Test
  public void referenceTableGivesEachGroupItsFileIdsAndSlots() {
    RecordingArchive archive = new RecordingArchive();
    archive.applyPageData(namedTable(), (byte) 0);

    assertArrayEquals(new int[] {0, 3}, archive.groupIds);
    assertArrayEquals(new int[] {0, 2}, archive.getFileIds(3, (byte) 0));
    // The count is the highest file id plus one (2 + 1 = 3), not the two files listed.
    assertEquals(3, archive.getFileCount(3, 0));
    // CRCs and versions are indexed by group id, so group 3's 22 and 2 sit at index 3.
    assertEquals(22, archive.pageCrcs[3]);
    assertEquals(2, archive.pageVersions[3]);
  }

  @Test
  public void aNamedFileNotHereYetRequestsItsGroup() {
    RecordingArchive archive = new RecordingArchive();
    archive.applyPageData(namedTable(), (byte) 0);

    // The group's data never arrives, so hasFile is false; the single request for group 3 shows
    // that the name was resolved to its group first.
    assertFalse(archive.hasFile("title", "logo", 0));
    assertEquals(List.of(3), archive.requested);
    assertEquals(null, archive.getFile("title", "nothing", 0));
  }
}
