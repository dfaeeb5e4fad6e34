/*
 * Gives a soft-keyboard form field an EditText whose input connection, when one exists, is wrapped
 * before the keyboard receives it.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * The EditText of one soft-keyboard form field. Its IME connection is wrapped in a
 * DelegatingInputConnection, so key events from the keyboard reach the field's edit text and
 * backspace deletes one character.
 */
public class InputEditText extends EditText {
   final SoftKeyboardEditField this$0;

   InputEditText(SoftKeyboardEditField field, Context context) {
      super(context);
      this.this$0 = field;
   }

   @Override
   public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
      InputConnection target = super.onCreateInputConnection(outAttrs);
      // EditText can return no connection; null is passed on unwrapped, since there is nothing to
      // delegate to.
      return target == null ? null : new DelegatingInputConnection(this, target, true);
   }
}
