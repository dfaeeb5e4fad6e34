/*
 * Runnable that, under the listener list's lock, calls clearText on every registered listener in
 * list order while leaving the list itself intact, unlike the clearing tasks. An empty list makes
 * it a no-op. The four notifyAll methods perform the same loop, differing only in the int passed
 * to clearText, and run adds wrapping of any RuntimeException through ExceptionWrapper with a
 * location tag.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import java.util.Iterator;

import client.ExceptionWrapper;

class NotifyAllTask implements Runnable {
   final KeyboardFormController owner;

   NotifyAllTask(KeyboardFormController owner) {
      this.owner = owner;
   }

   public void notifyAllFirst() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.clearText(-972161773);
         }

      }
   }

   public void notifyAllSecond() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.clearText(-1517073228);
         }

      }
   }

   public void notifyAllThird() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.clearText(-1954305549);
         }

      }
   }

   public void notifyAllFourth() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.clearText(-2085578666);
         }

      }
   }

   @Override
   public void run() {
      try {
         synchronized(this.owner.listeners) {
            Iterator iterator = this.owner.listeners.iterator();

            while(iterator.hasNext()) {
               FormFieldListener listener = (FormFieldListener)iterator.next();
               // If one clearText call throws, the listeners after it are not cleared, and run
               // rethrows the wrapped exception.
               listener.clearText(-2029258170);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/ao.run(" + ')');
      }
   }
}
