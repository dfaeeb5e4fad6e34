/*
 * Runnable queued by setFormText that, when run, passes its text to the listener at the stored
 * position. A null text or an out-of-range position is skipped, but an empty string is still
 * passed through.
 */
package com.allabex.jagex3.client.input.softkeyboard;

public class SetFormTextTask implements Runnable {
   final KeyboardFormController owner;
   final String text;
   final int formFieldIndex;

   SetFormTextTask(KeyboardFormController owner, String text, int formFieldIndex) {
      this.owner = owner;
      this.text = text;
      this.formFieldIndex = formFieldIndex;
   }

   @Override
   public void run() {
      synchronized(this.owner.listeners) {
         if(this.text != null && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setText(this.text, 963767093);
         }

      }
   }
}
