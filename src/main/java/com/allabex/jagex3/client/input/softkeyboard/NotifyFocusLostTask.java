/*
 * Queued by the controller's notifyFocusLost. It holds the list lock for the whole loop, so no
 * listener can be added or cleared mid-pass, and an empty list does nothing.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import java.util.Iterator;

/**
 * Runnable that clears every form field's text, keeping all listeners.
 */
public class NotifyFocusLostTask implements Runnable {
   final KeyboardFormController owner;

   NotifyFocusLostTask(KeyboardFormController owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.clearText(-2029258170);
         }

      }
   }
}
