/*
 * Forwards the view's size, hardware keys, soft-keyboard text and multi-touch gestures to al as
 * plain integer events, and keeps the view focusable so that key events and the soft keyboard
 * reach it. Key input comes by two routes that end in the same queue: onKeyDown and onKeyUp
 * directly, and IME text through KeyInputConnection, which turns it into key events. Every handler
 * consumes its event, except on the system-key and unhandled-touch paths, so the activity does not
 * see game input.
 */
package com.allabex.oldscape.android;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.allabex.oldscape.osrenderer.al;

/**
 * The game's screen: the render thread draws on its surface, and its touch and key events go into
 * the input queues of the renderer bridge (al), which the game thread empties each frame:
 * touches as (type, pointer, x, y) with type 0 down, 1 up, 2 move and 3 cancel (read by
 * ActivationSet.applyTransform), keys as (type, value) with type 0 pressed, 1 released (the
 * Android key code, which AndroidPlatform.adjustValue maps) and 2 typed (the character, read by
 * GameEngine.processInput). Its size is the canvas size of the bridge.
 */
public class GameSurfaceView extends SurfaceView {
   /**
    * The activity that created the view; it is used only to reach its window manager.
    */
   final AndroidLauncher owner;

   GameSurfaceView(AndroidLauncher owner) {
      super(owner);
      this.owner = owner;
      // Both flags are needed: without focusable-in-touch-mode a tap would not give the view
      // focus, and a view without focus gets no key events and no soft keyboard.
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
   }

   /** The window manager of the activity this view is shown in. */
   public WindowManager getWindowManager() {
      return this.owner.getWindowManager();
   }

   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // Android calls this after each layout that changes the size, including the first one (old
      // size 0 x 0), so the canvas size always matches the view in pixels.
      al.setCanvasSize(width, height);
   }

   /**
    * The soft keyboard types into the game itself: there is no editor behind this view, so text is
    * sent as key events, and those pass through a KeyInputConnection.
    */
   @Override
   public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
      // TYPE_NULL makes the keyboard send plain key events instead of editing text; the two IME
      // flags stop it from taking the whole screen with its own text field in landscape.
      outAttrs.inputType = InputType.TYPE_NULL;
      outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
      // With fullEditor false, BaseInputConnection keeps no text of its own, so committed text
      // comes back to this view as key events.
      return new KeyInputConnection(this, new BaseInputConnection(this, false), true);
   }

   @Override
   public boolean onCheckIsTextEditor() {
      // Returning true lets the input method manager show the soft keyboard for this view.
      return true;
   }

   /** System keys (back, volume, home...) are left to the system. */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (event.isSystem()) {
         return super.onKeyDown(keyCode, event);
      }

      // The press is queued before the typed character, so a reader that empties the queue in
      // order sees the key go down first.
      al.addKeyEvent(0, keyCode);
      int character = event.getUnicodeChar();
      // A key with a character also types it; 0 means none, and the high bit marks a dead key.
      if (character > 0) {
         al.addKeyEvent(2, character);
      }

      return true;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (event.isSystem()) {
         return super.onKeyUp(keyCode, event);
      }

      al.addKeyEvent(1, keyCode);
      return true;
   }

   /** A string from the keyboard arrives as one event: each character is typed. */
   @Override
   public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
      String characters = event.getCharacters();
      // ACTION_MULTIPLE with KEYCODE_UNKNOWN carries a whole string: "ab" queues typed 'a' then
      // typed 'b', with no press or release.
      if (keyCode == KeyEvent.KEYCODE_UNKNOWN && characters != null) {
         for (int i = 0; i < characters.length(); ++i) {
            al.addKeyEvent(2, characters.charAt(i));
         }

         return true;
      }

      if (event.isSystem()) {
         return super.onKeyMultiple(keyCode, count, event);
      }

      // Otherwise the key was repeated count times, and each repeat is replayed as a full press
      // and release, so a count of 3 gives three down, typed and up sequences.
      for (int i = 0; i < count; ++i) {
         this.onKeyDown(keyCode, event);
         this.onKeyUp(keyCode, event);
      }

      return true;
   }

   /**
    * Each pointer is reported by its id, so a finger keeps its index while others come and go;
    * a move reports every pointer, a cancel releases them all.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getActionMasked();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_POINTER_DOWN:
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_POINTER_UP: {
            // For down and up, only the pointer at the action index changed, so only that pointer
            // is reported; its coordinates are cut to whole pixels.
            int index = event.getActionIndex();
            boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
            al.addTouchEvent(down ? 0 : 1, event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
            if (down && !this.hasFocus()) {
               this.requestFocus();
            }
            break;
         }
         case MotionEvent.ACTION_MOVE:
         case MotionEvent.ACTION_CANCEL:
            // A move can batch several pointers, so each one is reported under its id; a cancel
            // ends every gesture, so each active pointer gets type 3.
            for (int index = 0; index < event.getPointerCount(); ++index) {
               al.addTouchEvent(action == MotionEvent.ACTION_MOVE ? 2 : 3, event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
            }
            break;
         default:
            // Other actions, such as hover or outside touches, go to the default handling and are
            // not queued.
            return super.onTouchEvent(event);
      }

      return true;
   }
}
