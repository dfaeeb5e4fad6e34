/*
 * Checks the size limit PreferenceFile is given. A write that would carry the file past it throws
 * EOFException and writes none of its bytes. Opening a file that is already longer than the limit
 * leaves it empty.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFileTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aWritePastTheLimitIsRefusedWhole() throws Exception {
    File path = folder.newFile("preferences.dat");
    PreferenceFile file = new PreferenceFile(path, "rw", 10L);
    file.write(new byte[8], 0, 8, (byte) 0);
    try {
      // 8 + 3 = 11 bytes exceed the limit of 10, so the whole write is refused, not just its last
      // byte.
      file.write(new byte[3], 0, 3, (byte) 0);
      fail();
    } catch (EOFException expected) {
    }
    file.close(true, 0);

    assertEquals(8L, path.length());
  }

  @Test
  public void aFileAlreadyPastTheLimitStartsEmpty() throws Exception {
    File path = folder.newFile("preferences.dat");
    PreferenceFile big = new PreferenceFile(path, "rw", 100L);
    big.write(new byte[50], 0, 50, (byte) 0);
    big.close(0);

    PreferenceFile small = new PreferenceFile(path, "rw", 20L);
    // The 50 bytes written earlier exceed the new limit of 20, so the length reads 0.
    assertEquals(0L, small.length(0));
    small.close(0);
  }
}
