package com.allabex.jagex3.client.input.softkeyboard;

import java.util.Iterator;

import unnamed.ExceptionWrapper;

/**
 * Runnable that notifies every listener without removing any.
 */
class NotifyAllTask implements Runnable {
   final SoftKeyboardController owner;

   NotifyAllTask(SoftKeyboardController owner) {
      this.owner = owner;
   }

   public void notifyAllFirst() {
      // The list is locked for the whole loop; a listener that adds to this list from another
      // thread will wait until the loop ends.
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            SoftKeyboardListener listener = (SoftKeyboardListener)iterator.next();
            listener.notifyAllListeners(-972161773);
         }

      }
   }

   public void notifyAllSecond() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            SoftKeyboardListener listener = (SoftKeyboardListener)iterator.next();
            listener.notifyAllListeners(-1517073228);
         }

      }
   }

   public void notifyAllThird() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            SoftKeyboardListener listener = (SoftKeyboardListener)iterator.next();
            listener.notifyAllListeners(-1954305549);
         }

      }
   }

   public void notifyAllFourth() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            SoftKeyboardListener listener = (SoftKeyboardListener)iterator.next();
            listener.notifyAllListeners(-2085578666);
         }

      }
   }

   @Override
   public void run() {
      // Unlike the flush task, the list is kept after notifying.
      try {
         synchronized(this.owner.listeners) {
            Iterator iterator = this.owner.listeners.iterator();

            while(iterator.hasNext()) {
               SoftKeyboardListener listener = (SoftKeyboardListener)iterator.next();
               listener.notifyAllListeners(-2029258170);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/ao.run(" + ')');
      }
   }
}
