/*
 * Runnable queued by setLimitAt that, when run, applies a limit to the listener at the stored
 * position. A negative limit or an out-of-range position is ignored, so -1 never reaches setLimit.
 */
package com.allabex.jagex3.client.input.softkeyboard;

public class SetFormLimitTask implements Runnable {
   final KeyboardFormController owner;
   final int limit;
   final int formFieldIndex;

   SetFormLimitTask(KeyboardFormController owner, int limit, int formFieldIndex) {
      this.owner = owner;
      this.limit = limit;
      this.formFieldIndex = formFieldIndex;
   }

   @Override
   public void run() {
      synchronized(this.owner.listeners) {
         if(this.limit >= 0 && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setLimit(this.limit, -121598282);
         }

      }
   }
}
