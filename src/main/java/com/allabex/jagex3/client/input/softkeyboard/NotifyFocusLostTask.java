package com.allabex.jagex3.client.input.softkeyboard;

import java.util.Iterator;

/**
 * Runnable that tells every form field focus was lost, keeping all listeners.
 */
public class NotifyFocusLostTask implements Runnable {
   final KeyboardFormController owner;

   NotifyFocusLostTask(KeyboardFormController owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Locks the list so no listener is added mid-iteration.
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.notifyFocusLost(-2029258170);
         }

      }
   }
}
