/*
 * Runnable that tears down every form field: under the listener list's lock it calls
 * removeFromParent on each listener in list order, then empties the list. The clear comes after
 * the loop and inside the same lock, so the iterator is never invalidated and no listener can be
 * added halfway through. The four notify methods all perform this same removal and clear,
 * differing only in the int passed to removeFromParent; run adds the ExceptionWrapper wrapping.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import java.util.Iterator;

import client.ExceptionWrapper;

class FlushListenersTask implements Runnable {
   final KeyboardFormController owner;

   FlushListenersTask(KeyboardFormController owner) {
      this.owner = owner;
   }

   public void notifyHidden() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.removeFromParent(-216026828);
         }

         // After the clear, indexed tasks see size 0 and skip every position until addListener
         // fills the list again, starting once more at index 0.
         this.owner.listeners.clear();
      }
   }

   public void notifyShown() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.removeFromParent(537007204);
         }

         this.owner.listeners.clear();
      }
   }

   public void notifyFocused() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.removeFromParent(-542459441);
         }

         this.owner.listeners.clear();
      }
   }

   public void notifyBlurred() {
      synchronized(this.owner.listeners) {
         Iterator iterator = this.owner.listeners.iterator();

         while(iterator.hasNext()) {
            FormFieldListener listener = (FormFieldListener)iterator.next();
            listener.removeFromParent(888224118);
         }

         this.owner.listeners.clear();
      }
   }

   @Override
   public void run() {
      try {
         synchronized(this.owner.listeners) {
            Iterator iterator = this.owner.listeners.iterator();

            while(iterator.hasNext()) {
               FormFieldListener listener = (FormFieldListener)iterator.next();
               listener.removeFromParent(-1999238417);
            }

            // If a removeFromParent call throws, the clear is never reached and the list keeps
            // every listener, including those already removed from their parent.
            this.owner.listeners.clear();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/ak.run(" + ')');
      }
   }
}
