/*
 * Checks that KeyboardTextSync turns text edits and IME actions into key events for the
 * TextEditEvent listener given to setListener: a press of key 85 for each character after the
 * shared prefix of the old and new text, then the new characters typed one by one.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import static org.junit.Assert.assertEquals;

import client.TextEditEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTextSyncTest {

  /** Writes each key event as "down 85", "up 85" or "typed s". */
  private static TextEditEvent recorder(List<String> events) {
    // Only hover start, typed keys and key down and up are recorded; the other callbacks return
    // true and log nothing.
    return new TextEditEvent() {
      public boolean onHoverStart(int x, long time) { events.add("field " + x); return true; }
      public boolean onHoverEnd(int x, long time) { return true; }
      public boolean onPress(int x, int y, long time) { return true; }
      public boolean onDrag(int x, int y, int fromX, int fromY, long time) { return true; }
      public boolean onRelease(int x, int y, int fromX, int fromY, long time) { return true; }
      public boolean onKeyTyped(char key, long time) { events.add("typed " + key); return true; }
      public boolean onMove(int x, int y, int amount, long time) { return true; }
      public boolean onKeyDown(int key, long time) { events.add("down " + key); return true; }
      public boolean onKeyUp(int key, long time) { events.add("up " + key); return true; }
    };
  }

  @Test
  public void editErasesWhatFollowsTheSharedPrefixThenTypesTheRest() {
    List<String> events = new ArrayList<>();
    KeyboardTextSync sync = new KeyboardTextSync();
    sync.setListener(recorder(events), 0);

    sync.syncText("cart", "cast", 0);

    // "cart" and "cast" share "ca", so the two characters "rt" are erased with two presses of 85
    // and then "st" is typed.
    assertEquals(List.of("down 85", "up 85", "down 85", "up 85", "typed s", "typed t"), events);
  }

  @Test
  public void unchangedOrLongerTextOnlyTypesTheNewTail() {
    List<String> events = new ArrayList<>();
    KeyboardTextSync sync = new KeyboardTextSync();
    sync.setListener(recorder(events), 0);

    sync.syncText("ab", "ab", 0);
    sync.syncText("ab", "abc", 0);
    sync.syncText("", "x", 0);

    // Equal text sends nothing, and text that only grows types just its new end.
    assertEquals(List.of("typed c", "typed x"), events);
  }

  @Test
  public void imeActionsAreSentAsEnterAndTabAndFocusAsTheFieldIndex() {
    List<String> events = new ArrayList<>();
    KeyboardTextSync sync = new KeyboardTextSync();
    sync.setListener(recorder(events), 0);

    sync.sendDeleteKey(0);
    sync.sendBackspaceKey((byte) 0);
    sync.sendFocus(1, (byte) 0);

    // 84 is the game code AndroidLauncherTest maps Enter to; focus on field 1 arrives as
    // onHoverStart(1).
    assertEquals(List.of("down 84", "up 84", "down 80", "up 80", "field 1"), events);
  }
}
