/*
 * Runnable carrying a string and a list position. Under the listener list's lock, it hands the
 * string to that listener's setText when the string is non-null and the position lies within the
 * list. The four setText methods share this logic, differing only in the int they pass; run alone
 * wraps a RuntimeException through ExceptionWrapper with a location tag.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import client.ExceptionWrapper;

class SetTextTask implements Runnable {
   final KeyboardFormController owner;
   /**
    * When this is null, every method returns without touching any listener; an empty string is
    * still delivered.
    */
   final String text;
   final int formFieldIndex;

   SetTextTask(KeyboardFormController owner, String text, int formFieldIndex) {
      this.owner = owner;
      this.text = text;
      this.formFieldIndex = formFieldIndex;
   }

   public void setTextFirst() {
      synchronized(this.owner.listeners) {
         if(this.text != null && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setText(this.text, -481003444);
         }

      }
   }

   public void setTextSecond() {
      synchronized(this.owner.listeners) {
         if(this.text != null && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setText(this.text, -1165342278);
         }

      }
   }

   public void setTextThird() {
      synchronized(this.owner.listeners) {
         if(this.text != null && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setText(this.text, 556263156);
         }

      }
   }

   public void setTextFourth() {
      synchronized(this.owner.listeners) {
         if(this.text != null && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setText(this.text, 654948429);
         }

      }
   }

   @Override
   public void run() {
      try {
         synchronized(this.owner.listeners) {
            // The lock spans both the check and the call, so a clear on another thread cannot
            // empty the list between size() and get().
            if(this.text != null && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
               ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setText(this.text, 963767093);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/am.run(" + ')');
      }
   }
}
