/*
 * Shows a simple alert on the platform's activity. The dialog has the title and message captured
 * at construction and one positive button labelled Labels.ok. run and the four show methods build
 * it the same way, so each use of a task shows an identical new dialog. The task keeps no
 * reference to the dialog it shows, so it cannot dismiss it later.
 */
package com.allabex.oldscape.android;

import android.app.AlertDialog;

import client.Labels;

public class MessageTask implements Runnable {
   final AndroidPlatform this$0;

   final String val$message;

   final String val$title;

   @Override
   public void run() {
      // Android requires dialogs to be created on a thread with a Looper, so this must run on the
      // UI thread, and the activity must still be alive for show to succeed.
      AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.activity);
      AlertDialog.Builder dialogBuilder = builder.setTitle(this.val$title);
      dialogBuilder = dialogBuilder.setMessage(this.val$message);
      String buttonLabel = Labels.ok;
      // A null click listener still lets the button close the dialog, since AlertDialog dismisses
      // itself when a button is pressed.
      dialogBuilder = dialogBuilder.setPositiveButton(buttonLabel, null);
      AlertDialog dialog = dialogBuilder.create();
      dialog.show();
   }

   MessageTask(AndroidPlatform platform, String title, String message) {
      this.this$0 = platform;
      this.val$title = title;
      this.val$message = message;
   }

   public void showInfoDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.activity);
      AlertDialog.Builder dialogBuilder = builder.setTitle(this.val$title);
      dialogBuilder = dialogBuilder.setMessage(this.val$message);
      String buttonLabel = Labels.ok;
      dialogBuilder = dialogBuilder.setPositiveButton(buttonLabel, null);
      AlertDialog dialog = dialogBuilder.create();
      dialog.show();
   }

   public void showNoticeDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.activity);
      AlertDialog.Builder dialogBuilder = builder.setTitle(this.val$title);
      dialogBuilder = dialogBuilder.setMessage(this.val$message);
      String buttonLabel = Labels.ok;
      dialogBuilder = dialogBuilder.setPositiveButton(buttonLabel, null);
      AlertDialog dialog = dialogBuilder.create();
      dialog.show();
   }

   public void showDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.activity);
      AlertDialog.Builder dialogBuilder = builder.setTitle(this.val$title);
      dialogBuilder = dialogBuilder.setMessage(this.val$message);
      String buttonLabel = Labels.ok;
      dialogBuilder = dialogBuilder.setPositiveButton(buttonLabel, null);
      AlertDialog dialog = dialogBuilder.create();
      dialog.show();
   }

   public void showMessageDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.activity);
      AlertDialog.Builder dialogBuilder = builder.setTitle(this.val$title);
      dialogBuilder = dialogBuilder.setMessage(this.val$message);
      String buttonLabel = Labels.ok;
      dialogBuilder = dialogBuilder.setPositiveButton(buttonLabel, null);
      AlertDialog dialog = dialogBuilder.create();
      dialog.show();
   }
}
