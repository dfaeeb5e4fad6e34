/*
 * Launches AndroidLauncher in Robolectric and checks what it hands the engine: a live thread
 * inside GameEngine.run, touch and key events written to al's queues as flat int arrays, Android
 * key codes turned into game codes, a login keyboard that adds and removes two text fields, and
 * loading-screen sprites and a font built from bundled resources. Each test builds its own
 * activity through setup, and the engine thread may still be starting when a test checks for it.
 */
package com.allabex.oldscape.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import client.Font;
import client.ResourceRequest;
import client.Sprite;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;
import com.allabex.oldscape.osrenderer.al;
import com.battlescape.oldscape.android.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

  /** The thread whose stack runs GameEngine.run, waited for up to five seconds. */
  private static Thread findEngineThread() throws InterruptedException {
    // The engine thread starts on its own, so the threads are polled every 20 ms until the
    // deadline.
    long deadline = System.currentTimeMillis() + 5000L;
    while (System.currentTimeMillis() < deadline) {
      for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
        for (StackTraceElement frame : entry.getValue()) {
          if (frame.getClassName().equals("client.GameEngine") && frame.getMethodName().equals("run")) {
            return entry.getKey();
          }
        }
      }
      Thread.sleep(20L);
    }
    return null;
  }

  @Test
  public void launchStartsTheEngineThread() throws InterruptedException {
    AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

    assertNotNull(launcher.client);
    Thread engine = findEngineThread();
    assertNotNull("no thread runs GameEngine.run", engine);
    assertTrue(engine.isAlive());
  }

  @Test
  public void touchesAndKeysReachTheInputQueuesInTheirFormats() {
    AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    // Reading both queues once first leaves only the events below in the reads that are asserted.
    al.aj(0);
    al.aw((byte) 0);
    long now = SystemClock.uptimeMillis();

    launcher.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 40f, 0));
    launcher.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 35f, 45f, 0));
    launcher.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 35f, 45f, 0));
    launcher.surfaceView.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    launcher.surfaceView.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

    // Four ints per touch: its kind (0 down, 2 move, 1 up), 0, and the x and y as given.
    assertArrayEquals(new int[] {0, 0, 30, 40, 2, 0, 35, 45, 1, 0, 35, 45}, al.aj(0));
    // Two ints per key event: 0 and the key code for a press, 2 and the character for the typed
    // key, 1 and the key code for the release.
    assertArrayEquals(new int[] {0, KeyEvent.KEYCODE_A, 2, 'a', 1, KeyEvent.KEYCODE_A}, al.aw((byte) 0));
  }

  @Test
  public void keyCodesMapToTheGameCodesAndUnknownKeysAreDropped() {
    AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

    assertEquals(84, launcher.platform.adjustValue(KeyEvent.KEYCODE_ENTER, 0));
    assertEquals(85, launcher.platform.adjustValue(KeyEvent.KEYCODE_DEL, 0));
    assertEquals(96, launcher.platform.adjustValue(KeyEvent.KEYCODE_DPAD_LEFT, 0));
    assertEquals(33, launcher.platform.adjustValue(KeyEvent.KEYCODE_W, 0));
    assertEquals(48, launcher.platform.adjustValue(KeyEvent.KEYCODE_A, 0));
    // Keys the game has no code for, and codes past any Android key, give -1.
    assertEquals(-1, launcher.platform.adjustValue(KeyEvent.KEYCODE_VOLUME_UP, 0));
    assertEquals(-1, launcher.platform.adjustValue(100000, 0));
  }

  @Test
  public void loginKeyboardAddsTwoFieldsAndHidingRemovesThem() {
    AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    // A missing content view counts as no children.
    int before = launcher.findViewById(android.R.id.content) == null ? 0
        : ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildCount();

    KeyboardFormController keyboard = launcher.platform.createKeyboard(0, 0);
    // The main looper is run so that work the keyboard posted to it is done before counting.
    shadowOf(Looper.getMainLooper()).idle();
    android.view.ViewGroup content = launcher.findViewById(android.R.id.content);
    assertEquals(before + 2, content.getChildCount());
    // The first added child is a text field.
    assertTrue(content.getChildAt(before) instanceof EditText);

    keyboard.hideKeyboard(0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(before, content.getChildCount());
  }

  @Test
  public void loadingScreenSpritesComeFromTheBundledResources() {
    AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

    Sprite[] animation = (Sprite[]) launcher.platform.getResource(ResourceRequest.sceneTilesRequest, 0);
    Sprite frame = (Sprite) launcher.platform.getResource(ResourceRequest.scriptEnvironmentRequest, 0);
    Sprite track = (Sprite) launcher.platform.getResource(ResourceRequest.sharedIconRequest, 0);

    assertEquals(11, animation.length); // ConnectionScreen.drawAnimation loops the last 11
    assertEquals(48, animation[0].width);
    assertEquals(200, frame.width);
    assertEquals(20, frame.height);
    assertEquals(200, track.width);
    assertEquals(20, track.height);
    Font font = (Font) launcher.platform.getResource(ResourceRequest.fontRequest, 0); // the bar's label
    byte[] metrics = launcher.platform.readRaw(R.raw.font_metrics);
    int width = 0;
    for (char c : "Loading - 42%".toCharArray()) {
      // One byte of width per character, masked to 0..255.
      width += metrics[c] & 255;
    }
    assertEquals(width, font.stringWidth("Loading - 42%")); // the label is centred by it
    // The byte after the 256 widths holds the ascent.
    assertEquals(metrics[256] & 255, font.ascent);
  }
}
