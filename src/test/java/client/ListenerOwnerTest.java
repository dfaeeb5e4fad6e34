/*
 * Round-trips ListenerOwner's preferences: the settings are encoded into a Buffer, the bytes up to
 * its position are cut off as a file would hold them, and a new ListenerOwner is built from them.
 * The tests also cover a rejected version byte, an empty file and the cap on saved entries.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerOwnerTest {

  /** What the preferences file would hold: the bytes up to the encoder's position. */
  static byte[] fileBytes(ListenerOwner preferences) {
    Buffer buffer = preferences.nextEntry(0);
    // Copying only up to the write position drops the spare capacity left at the end of the
    // backing array.
    return Arrays.copyOf(buffer.data, buffer.position * 417305937);
  }

  @Test
  public void savedPreferencesReadBackTheSame() {
    ListenerOwner saved = new ListenerOwner();
    saved.roofsHidden = true;
    saved.toggled = true;
    saved.musicDisabled = true;
    saved.text = "name";
    saved.pendingListener = "remembered";
    saved.field2973 = 2 * -270011725;
    saved.entries.put(77, 1);
    saved.entries.put(-5, 3);

    ListenerOwner loaded = new ListenerOwner(new Buffer(fileBytes(saved)));

    assertTrue(loaded.roofsHidden);
    // Unset flags sit between set ones, so a flag read back into its neighbour's field shows up
    // here.
    assertFalse(loaded.flagA);
    assertTrue(loaded.toggled);
    assertFalse(loaded.maskInput);
    assertFalse(loaded.enabled);
    assertTrue(loaded.musicDisabled);
    assertFalse(loaded.rememberLogin);
    assertEquals("name", loaded.text);
    assertEquals("remembered", loaded.pendingListener);
    assertEquals(2, loaded.field2973 * -233173893);
    assertEquals(saved.entries, loaded.entries);
  }

  @Test
  public void anUnknownVersionOrAnEmptyFileGivesTheDefaults() {
    ListenerOwner saved = new ListenerOwner();
    saved.roofsHidden = true;
    byte[] bytes = fileBytes(saved);
    // The first byte is the version, and 2 is one the reader refuses, which must drop the whole
    // file rather than read the rest.
    bytes[0] = 2;

    ListenerOwner other = new ListenerOwner(new Buffer(bytes));
    ListenerOwner empty = new ListenerOwner(new Buffer(new byte[0]));

    assertFalse(other.roofsHidden);
    assertFalse(empty.roofsHidden);
    assertEquals("", empty.text);
    // The defaults differ: text falls back to an empty string but pendingListener falls back to
    // null.
    assertEquals(null, empty.pendingListener);
    assertTrue(empty.entries.isEmpty());
  }

  @Test
  public void atMost255EntriesAreSaved() {
    ListenerOwner saved = new ListenerOwner();
    for (int i = 0; i < 300; ++i) {
      saved.entries.put(i, i);
    }

    ListenerOwner loaded = new ListenerOwner(new Buffer(fileBytes(saved)));

    assertEquals(255, loaded.entries.size());
    // Key 254 mapping to 254 shows that the kept entries are whole pairs, not just a count.
    assertEquals(Integer.valueOf(254), loaded.entries.get(254));
  }
}
