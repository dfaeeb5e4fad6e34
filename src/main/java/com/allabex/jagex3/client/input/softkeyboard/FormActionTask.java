/*
 * Runnable that the controller's activateField queues: when run, it locks the listener list and
 * activates the listener at the stored position, skipping a negative or out-of-range position
 * without error.
 */
package com.allabex.jagex3.client.input.softkeyboard;

public class FormActionTask implements Runnable {
   final KeyboardFormController owner;
   final int formFieldIndex;

   FormActionTask(KeyboardFormController owner, int formFieldIndex) {
      this.owner = owner;
      this.formFieldIndex = formFieldIndex;
   }

   @Override
   public void run() {
      synchronized(this.owner.listeners) {
         if(this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).activate((byte)5);
         }

      }
   }
}
