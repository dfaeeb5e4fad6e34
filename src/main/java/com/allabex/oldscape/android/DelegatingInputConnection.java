/*
 * Wraps an input connection so that key events from the soft keyboard reach the game's edit field.
 * Backspace never reaches the edit text as a key event: its key-down is swallowed and its key-up
 * deletes one character before the cursor. Any other key-down is offered to the edit text first
 * and then to the wrapped connection.
 */
package com.allabex.oldscape.android;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class DelegatingInputConnection extends InputConnectionWrapper {
   final InputEditText this$1;

   // Backspace is turned into a text deletion on key-up; other key-downs go to the edit field first.
   @Override
   public boolean sendKeyEvent(KeyEvent event) {
      // Returning true tells the caller the event was consumed, so the result stays true for
      // backspace and for every action other than key-down, such as a letter's key-up, which is
      // dropped.
      boolean handled = true;
      if (event.getKeyCode() == 67) {
         if (event.getAction() == 1) {
            this.deleteSurroundingText(1, 0);
         }
      } else if (event.getAction() == 0) {
         boolean dispatched = this.this$1.this$0.editText.dispatchKeyEvent(event);
         if (!dispatched) {
            dispatched = super.sendKeyEvent(event);
         }
         if (!dispatched) {
            handled = false;
         }
      }
      return handled;
   }

   /**
    * InputConnectionWrapper allows setTarget to replace the wrapped connection later only when
    * mutable is true.
    */
   DelegatingInputConnection(InputEditText editText, InputConnection target, boolean mutable) {
      super(target, mutable);
      this.this$1 = editText;
   }

   public boolean handleKeyEvent(KeyEvent event) {
      boolean handled = true;
      if (event.getKeyCode() == 67) {
         if (event.getAction() == 1) {
            this.deleteSurroundingText(1, 0);
         }
      } else if (event.getAction() == 0) {
         boolean dispatched = this.this$1.this$0.editText.dispatchKeyEvent(event);
         if (!dispatched) {
            dispatched = super.sendKeyEvent(event);
         }
         if (!dispatched) {
            handled = false;
         }
      }
      return handled;
   }

   public boolean handleKeyEventAlt(KeyEvent event) {
      boolean handled = true;
      if (event.getKeyCode() == 67) {
         if (event.getAction() == 1) {
            this.deleteSurroundingText(1, 0);
         }
      } else if (event.getAction() == 0) {
         boolean dispatched = this.this$1.this$0.editText.dispatchKeyEvent(event);
         if (!dispatched) {
            dispatched = super.sendKeyEvent(event);
         }
         if (!dispatched) {
            handled = false;
         }
      }
      return handled;
   }
}
