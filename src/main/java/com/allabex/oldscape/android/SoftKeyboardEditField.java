/*
 * Backs one on-screen form field with a real Android EditText so the system soft keyboard can edit
 * it, and relays the edits to a KeyboardTextSync. The constructor creates the edit text, adds it
 * to the activity's content view and registers this object as its text watcher, editor-action
 * listener and focus listener. On each user edit, beforeTextChanged saves the old text in text and
 * afterTextChanged sends the old and new text to syncText. Changes made from code set the
 * ProgrammaticEdit tag so afterTextChanged skips them. activate shows the keyboard, and
 * removeFromParent detaches the view when the field is done.
 */
package com.allabex.oldscape.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allabex.jagex3.client.input.softkeyboard.FormFieldListener;
import com.allabex.jagex3.client.input.softkeyboard.KeyboardTextSync;

public class SoftKeyboardEditField extends FormFieldListener implements TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener {
   /**
    * Shared by every field; -2 is FrameLayout's WRAP_CONTENT for both width and height, so the
    * edit text takes only the size of its content.
    */
   public static final FrameLayout.LayoutParams WRAP_CONTENT_PARAMS;

   // Tag set on the edit text while text is changed from code, so the watcher ignores it.
   public static final String PROGRAMMATIC_TAG = "ProgrammaticEdit";

   /**
    * Activity that owns the content view and the input method service; assigned first in the
    * constructor.
    */
   public Activity activity;

   /**
    * Created in the constructor; every method here acts on it.
    */
   public EditText editText;

   /**
    * Receives the text, focus and editor-action events of this field.
    */
   public KeyboardTextSync textListener;

   @Override
   public void afterTextChanged(Editable editable) {
      // Only user edits pass this test, because setText and clearText hold the tag while they
      // change the text, so their changes are not echoed back to textListener.
      if (!"ProgrammaticEdit".equals(this.editText.getTag())) {
         // text holds the contents saved by beforeTextChanged, so syncText gets both sides of the
         // edit, such as "ab" before and "abc" after typing c.
         this.textListener.syncText(this.text, editable.toString(), -281996688);
         // Moves the cursor to the end after each edit, so typing continues at the end of the
         // text.
         this.editText.setSelection(this.editText.getText().length());
      }
   }

   public void showInput() {
      this.editText.bringToFront();
      this.editText.requestFocus();
      InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(this.editText, 0);
   }

   /**
    * Same steps as activate: bring the view forward, focus it, then show the keyboard.
    */
   public void showInputAlt() {
      this.editText.bringToFront();
      this.editText.requestFocus();
      InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(this.editText, 0);
   }

   public void setTextValue(String value) {
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setText(value);
      this.editText.setSelection(this.editText.getText().length());
      this.editText.setTag(null);
   }

   SoftKeyboardEditField(Activity activity, KeyboardTextSync textListener, int inputType, int imeAction) {
      this.activity = activity;
      this.textListener = textListener;
      // createInputView reads this.activity, so activity must be assigned before this call.
      this.editText = this.createInputView(1368817167);
      // Adding to the activity's content view layers the field over the existing layout;
      // removeFromParent undoes this.
      activity.addContentView(this.editText, WRAP_CONTENT_PARAMS);
      this.editText.addTextChangedListener(this);
      this.editText.setInputType(inputType);
      // 268435456 is 0x10000000, Android's IME_FLAG_NO_EXTRACT_UI, so the keyboard does not open
      // its full-screen extract editor over the game.
      this.editText.setImeOptions(imeAction | 268435456);
      this.editText.setOnEditorActionListener(this);
      this.editText.setOnFocusChangeListener(this);
   }

   public void applyUsernameHintAlt() {
      // setAutofillHints exists only from API level 26, so older devices skip the hint and the
      // field works without autofill.
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
      }
   }

   public void applyUsernameHint() {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
      }
   }

   public void ignoreTextChangeAlt(CharSequence sequence, int start, int before, int count) {
   }

   @Override
   public void setLimit(int maxLength, int unused) {
      // setFilters replaces all filters, so this length limit is the only one; with a limit of 12,
      // pasting 20 characters into an empty field keeps the first 12.
      this.editText.setFilters(new InputFilter[] {
         new InputFilter.LengthFilter(maxLength)
      });
   }

   @Override
   public void removeFromParent(int unused) {
      this.editText.clearFocus();
      // The view must still be in a layout: if getParent returns null, the cast succeeds and
      // removeView throws NullPointerException.
      ViewGroup parent = (ViewGroup) this.editText.getParent();
      parent.removeView(this.editText);
   }

   @Override
   public void clearText(int unused) {
      this.editText.setTag("ProgrammaticEdit");
      // The empty filter array also drops any limit set by setLimit, so a caller that reuses the
      // field must set the limit again.
      this.editText.setFilters(new InputFilter[0]);
      this.editText.setText("");
      this.editText.setTag(null);
   }

   public void showInputB() {
      this.editText.bringToFront();
      this.editText.requestFocus();
      InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(this.editText, 0);
   }

   public void setMaxLengthC(int maxLength) {
      this.editText.setFilters(new InputFilter[] {
         new InputFilter.LengthFilter(maxLength)
      });
   }

   public void ignoreTextChange(CharSequence sequence, int start, int before, int count) {
   }

   @Override
   public void activate(byte unused) {
      this.editText.bringToFront();
      this.editText.requestFocus();
      // bringToFront and requestFocus come first because the input method manager shows the
      // keyboard for the focused view that asks for input.
      InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(this.editText, 0);
   }

   public void applyPasswordHint() {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
      }
   }

   /**
    * Marks the field for password autofill on API 26 and later; the byte argument is not read.
    */
   public void setPasswordHint(byte unused) {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
      }
   }

   /**
    * Marks the field for username autofill on API 26 and later; the int argument is not read.
    */
   public void setUsernameHintWithId(int unused) {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
      }
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = true;
      // Actions 5 and 6 are Android's IME_ACTION_NEXT and IME_ACTION_DONE; returning true for them
      // stops the edit text's default handling, while any other action returns false and keeps it.
      if (actionId == 5) {
         this.textListener.sendBackspaceKey((byte) -1);
      } else if (actionId == 6) {
         this.textListener.sendDeleteKey(-979349639);
      } else {
         handled = false;
      }
      return handled;
   }

   public void applyPasswordHintAlt() {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
      }
   }

   public void clearTextB() {
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setFilters(new InputFilter[0]);
      this.editText.setText("");
      this.editText.setTag(null);
   }

   public boolean hasFocusB() {
      return this.editText.hasFocus();
   }

   /**
    * Same as createInputView: each call builds a new view that is not added to any layout.
    */
   public EditText createEditText() {
      return new InputEditText(this, this.activity);
   }

   public void setUsernameHintDefault() {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
      }
   }

   @Override
   public boolean hasFocus(byte unused) {
      return this.editText.hasFocus();
   }

   public void clearTextAlt() {
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setFilters(new InputFilter[0]);
      this.editText.setText("");
      this.editText.setTag(null);
   }

   public void removeFromParentAlt() {
      this.editText.clearFocus();
      ViewGroup parent = (ViewGroup) this.editText.getParent();
      parent.removeView(this.editText);
   }

   /**
    * Left empty, because edits are reported from beforeTextChanged and afterTextChanged.
    */
   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }

   public void removeFromParentB() {
      this.editText.clearFocus();
      ViewGroup parent = (ViewGroup) this.editText.getParent();
      parent.removeView(this.editText);
   }

   public void setUsernameHint() {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
      }
   }

   /**
    * Same as setText, including the tag guard around the change.
    */
   public void setTextB(String value) {
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setText(value);
      this.editText.setSelection(this.editText.getText().length());
      this.editText.setTag(null);
   }

   public void clearTextC() {
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setFilters(new InputFilter[0]);
      this.editText.setText("");
      this.editText.setTag(null);
   }

   public void setMaxLengthAlt(int maxLength) {
      this.editText.setFilters(new InputFilter[] {
         new InputFilter.LengthFilter(maxLength)
      });
   }

   public void setLengthLimit(int maxLength) {
      this.editText.setFilters(new InputFilter[] {
         new InputFilter.LengthFilter(maxLength)
      });
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      // Runs on every change, including those made under the ProgrammaticEdit tag, so text holds
      // the contents from just before the latest change.
      this.text = sequence.toString();
      this.textListener.sendFocus(this.index * -2073391877, (byte) 0);
   }

   public void setTextAlt(String value) {
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setText(value);
      this.editText.setSelection(this.editText.getText().length());
      this.editText.setTag(null);
   }

   public boolean hasFocusCheck() {
      return this.editText.hasFocus();
   }

   public void applyUsernameHintDefault() {
      if (Build.VERSION.SDK_INT >= 26) {
         this.editText.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
      }
   }

   /**
    * The int argument is not read; each call builds a new InputEditText bound to this field and
    * the activity.
    */
   public EditText createInputView(int unused) {
      return new InputEditText(this, this.activity);
   }

   public void notifyTextEdited(Editable editable) {
      if (!"ProgrammaticEdit".equals(this.editText.getTag())) {
         this.textListener.syncText(this.text, editable.toString(), -158687868);
         this.editText.setSelection(this.editText.getText().length());
      }
   }

   public void notifyTextChange(Editable editable) {
      if (!"ProgrammaticEdit".equals(this.editText.getTag())) {
         this.textListener.syncText(this.text, editable.toString(), -604391715);
         this.editText.setSelection(this.editText.getText().length());
      }
   }

   public void notifyTextUpdate(Editable editable) {
      if (!"ProgrammaticEdit".equals(this.editText.getTag())) {
         this.textListener.syncText(this.text, editable.toString(), -2012132815);
         this.editText.setSelection(this.editText.getText().length());
      }
   }

   /**
    * Same action mapping as onEditorAction.
    */
   public boolean handleEditorActionB(TextView view, int actionId, KeyEvent event) {
      boolean handled = true;
      if (actionId == 5) {
         this.textListener.sendBackspaceKey((byte) -1);
      } else if (actionId == 6) {
         this.textListener.sendDeleteKey(-2108270263);
      } else {
         handled = false;
      }
      return handled;
   }

   public boolean handleEditorActionAlt(TextView view, int actionId, KeyEvent event) {
      boolean handled = true;
      if (actionId == 5) {
         this.textListener.sendBackspaceKey((byte) -1);
      } else if (actionId == 6) {
         this.textListener.sendDeleteKey(-1689486587);
      } else {
         handled = false;
      }
      return handled;
   }

   @Override
   public void setText(String value, int unused) {
      // The tag is cleared afterwards so later user edits are synced again; beforeTextChanged is
      // not guarded, so this still updates text and calls sendFocus.
      this.editText.setTag("ProgrammaticEdit");
      this.editText.setText(value);
      this.editText.setSelection(this.editText.getText().length());
      this.editText.setTag(null);
   }

   public EditText createEditField() {
      return new InputEditText(this, this.activity);
   }

   public void notifyBeforeText(CharSequence sequence, int start, int count, int after) {
      this.text = sequence.toString();
      this.textListener.sendFocus(this.index * -2073391877, (byte) 0);
   }

   public EditText createTextInput() {
      return new InputEditText(this, this.activity);
   }

   public EditText createInputField() {
      return new InputEditText(this, this.activity);
   }

   public boolean hasFocusAlt() {
      return this.editText.hasFocus();
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      // Only gaining focus is reported; losing focus sends nothing.
      if (hasFocus) {
         this.textListener.sendFocus(this.index * -2073391877, (byte) 0);
      }
   }

   public void handleFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         this.textListener.sendFocus(this.index * 388770867, (byte) 0);
      }
   }

   /**
    * Same body as beforeTextChanged.
    */
   public void notifyBeforeChange(CharSequence sequence, int start, int count, int after) {
      this.text = sequence.toString();
      this.textListener.sendFocus(this.index * -2073391877, (byte) 0);
   }

   public void notifyBeforeEdit(CharSequence sequence, int start, int count, int after) {
      this.text = sequence.toString();
      this.textListener.sendFocus(this.index * -2073391877, (byte) 0);
   }

   /**
    * Same body as afterTextChanged.
    */
   public void notifyFieldText(Editable editable) {
      if (!"ProgrammaticEdit".equals(this.editText.getTag())) {
         this.textListener.syncText(this.text, editable.toString(), -311405696);
         this.editText.setSelection(this.editText.getText().length());
      }
   }

   public void notifyInputText(Editable editable) {
      if (!"ProgrammaticEdit".equals(this.editText.getTag())) {
         this.textListener.syncText(this.text, editable.toString(), -1138248651);
         this.editText.setSelection(this.editText.getText().length());
      }
   }

   public boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = true;
      if (actionId == 5) {
         this.textListener.sendBackspaceKey((byte) -1);
      } else if (actionId == 6) {
         this.textListener.sendDeleteKey(-1228268257);
      } else {
         handled = false;
      }
      return handled;
   }

   static {
      WRAP_CONTENT_PARAMS = new FrameLayout.LayoutParams(-2, -2);
   }
}
