/*
 * Opens system soft-keyboard form fields for the launcher activity and closes them again. Each
 * show or set method builds one or two SoftKeyboardEditField objects over the shared textSync and
 * registers each with addListener. The input type and IME action passed in pick the keyboard
 * layout and its action key. hideKeyboard runs the base class's hide step and then asks the input
 * method manager to hide the keyboard for the launcher's window.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import client.Platform;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

public class SoftKeyboardImpl extends KeyboardFormController {
   public AndroidLauncher launcher;

   public void showNumberField() {
      // Input type 2 is Android's number class and IME action 6 is Done, so this opens a number
      // pad whose action key finishes input.
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 2, 6), 1125842735);
   }

   SoftKeyboardImpl(AndroidLauncher launcher, int index, Platform platform) {
      super(platform);
      this.launcher = launcher;
      // launcher is assigned before setActiveIndex and must be set before any show method runs,
      // since each new field uses it as its activity.
      this.setActiveIndex(index, 915476988);
   }

   @Override
   public void setNumberInput(byte unused) {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 2, 6), 1540141216);
   }

   @Override
   public void setEmailInput(byte unused) {
      // Type 33 combines the text class (1) with the email address variation (32).
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 33, 6), -1376858917);
   }

   public void showEmailField() {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 33, 6), 1343035305);
   }

   public void showTextFieldAlt() {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 1, 6), -2138466835);
   }

   public void showNumberFieldAlt() {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 2, 6), 638879592);
   }

   public void showTextInputAlt() {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 1, 6), 305649269);
   }

   @Override
   public void setTextInput(int unused) {
      // Type 1 is plain text with a Done action key.
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 1, 6), -763870538);
   }

   @Override
   public void showLoginFields(int unused) {
      // The username field uses the email text type with action 5, Next; the password field uses
      // type 129, text (1) plus the password variation (128), with Done.
      SoftKeyboardEditField usernameField = new SoftKeyboardEditField(this.launcher, this.textSync, 33, 5);
      SoftKeyboardEditField passwordField = new SoftKeyboardEditField(this.launcher, this.textSync, 129, 6);
      // Autofill hints are set before registration; on devices below API 26 both calls do nothing.
      usernameField.setUsernameHintWithId(284280822);
      passwordField.setPasswordHint((byte) 68);
      this.addListener(usernameField, -1159431128);
      this.addListener(passwordField, -1506070953);
   }

   public void showPhoneField() {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 2, 6), -1556456461);
   }

   public void showTextField() {
      this.addListener(new SoftKeyboardEditField(this.launcher, this.textSync, 1, 6), 1012564569);
   }

   public void hideKeyboardB() {
      // Same steps as hideKeyboard.
      super.hideKeyboard(com.battlescape.oldscape.android.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
      InputMethodManager inputManager = (InputMethodManager) this.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(this.launcher.getWindow().getDecorView().getWindowToken(), 0);
   }

   @Override
   public void hideKeyboard(int unused) {
      super.hideKeyboard(com.battlescape.oldscape.android.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
      // The decor view's token identifies the launcher's whole window, so the request does not
      // depend on which field currently has focus.
      InputMethodManager inputManager = (InputMethodManager) this.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(this.launcher.getWindow().getDecorView().getWindowToken(), 0);
   }

   public void showPasswordFieldsAlt() {
      SoftKeyboardEditField usernameField = new SoftKeyboardEditField(this.launcher, this.textSync, 33, 5);
      SoftKeyboardEditField passwordField = new SoftKeyboardEditField(this.launcher, this.textSync, 129, 6);
      usernameField.setUsernameHintWithId(-825819969);
      passwordField.setPasswordHint((byte) 96);
      this.addListener(usernameField, -367859502);
      this.addListener(passwordField, 1508241789);
   }

   public void hideKeyboardAlt() {
      super.hideKeyboard(com.battlescape.oldscape.android.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
      InputMethodManager inputManager = (InputMethodManager) this.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(this.launcher.getWindow().getDecorView().getWindowToken(), 0);
   }

   public void showPasswordFields() {
      SoftKeyboardEditField usernameField = new SoftKeyboardEditField(this.launcher, this.textSync, 33, 5);
      SoftKeyboardEditField passwordField = new SoftKeyboardEditField(this.launcher, this.textSync, 129, 6);
      usernameField.setUsernameHintWithId(-477182774);
      passwordField.setPasswordHint((byte) 16);
      this.addListener(usernameField, -2129667492);
      this.addListener(passwordField, -1573829381);
   }
}
