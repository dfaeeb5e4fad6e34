/*
 * Runnable that activates one form field chosen by its position in the controller's listener list,
 * and does nothing when the position is negative or past the end. Every entry point holds the
 * list's lock across both the bound check and the activate call, so an add or clear on another
 * thread cannot shift the list in between. run wraps any RuntimeException through ExceptionWrapper
 * with a location tag, while the four activate methods do the same work without that wrapping.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import client.ExceptionWrapper;

class ActivateFieldTask implements Runnable {
   /**
    * Controller whose listener list is both the lock and the lookup table.
    */
   final KeyboardFormController owner;
   /**
    * The position is resolved only when a method runs, so it names whatever listener sits there at
    * that moment. For example, after a clear and two adds, position 2 is out of range and is
    * skipped.
    */
   final int formFieldIndex;

   ActivateFieldTask(KeyboardFormController owner, int formFieldIndex) {
      this.owner = owner;
      this.formFieldIndex = formFieldIndex;
   }

   public void activateFirst() {
      synchronized(this.owner.listeners) {
         // All five methods use the same range check: with 3 listeners, positions 0 to 2 activate
         // and 3 or -1 do nothing.
         if(this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).activate((byte)5);
         }

      }
   }

   public void activateSecond() {
      synchronized(this.owner.listeners) {
         if(this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).activate((byte)5);
         }

      }
   }

   public void activateThird() {
      synchronized(this.owner.listeners) {
         if(this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).activate((byte)5);
         }

      }
   }

   public void activateFourth() {
      synchronized(this.owner.listeners) {
         if(this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).activate((byte)5);
         }

      }
   }

   @Override
   public void run() {
      try {
         synchronized(this.owner.listeners) {
            if(this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
               ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).activate((byte)5);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/an.run(" + ')');
      }
   }
}
