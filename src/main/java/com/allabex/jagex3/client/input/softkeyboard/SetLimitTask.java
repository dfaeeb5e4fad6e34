/*
 * Runnable carrying a limit and a list position. Under the listener list's lock, it passes the
 * limit to that listener's setLimit only when the limit is zero or more and the position lies
 * inside the list. The four setLimit methods repeat this check and call, differing only in the int
 * they pass; run alone wraps a RuntimeException through ExceptionWrapper with a location tag. The
 * lookup happens when a method runs, not at construction.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import client.ExceptionWrapper;

class SetLimitTask implements Runnable {
   final KeyboardFormController owner;
   /**
    * Zero counts as a valid limit; only negative values are dropped.
    */
   final int limit;
   final int formFieldIndex;

   SetLimitTask(KeyboardFormController owner, int limit, int formFieldIndex) {
      this.owner = owner;
      this.limit = limit;
      this.formFieldIndex = formFieldIndex;
   }

   public void setLimitFirst() {
      synchronized(this.owner.listeners) {
         if(this.limit >= 0 && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setLimit(this.limit, -1696312107);
         }

      }
   }

   public void setLimitSecond() {
      synchronized(this.owner.listeners) {
         if(this.limit >= 0 && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setLimit(this.limit, 234901482);
         }

      }
   }

   public void setLimitThird() {
      synchronized(this.owner.listeners) {
         if(this.limit >= 0 && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setLimit(this.limit, -1908070268);
         }

      }
   }

   public void setLimitFourth() {
      synchronized(this.owner.listeners) {
         if(this.limit >= 0 && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
            ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setLimit(this.limit, -692981992);
         }

      }
   }

   @Override
   public void run() {
      try {
         synchronized(this.owner.listeners) {
            // With 2 listeners, position 1 and limit 10 reach setLimit, while position 2 or limit
            // -5 do nothing.
            if(this.limit >= 0 && this.formFieldIndex >= 0 && this.formFieldIndex < this.owner.listeners.size()) {
               ((FormFieldListener)this.owner.listeners.get(this.formFieldIndex)).setLimit(this.limit, -121598282);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/au.run(" + ')');
      }
   }
}
