package com.allabex.jagex3.client.input.softkeyboard;

import java.util.Iterator;

/**
 * Removes every field from the screen, then drops all listeners; later indexed requests are ignored until
 * listeners are added again.
 */
public class ClearFormsTask implements Runnable {
   final KeyboardFormController owner;

   ClearFormsTask(KeyboardFormController owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.removeFromParent(-1999238417);
         }

         this.owner.listeners.clear();
      }
   }
}
