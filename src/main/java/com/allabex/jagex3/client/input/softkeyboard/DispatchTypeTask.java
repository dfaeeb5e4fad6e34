/*
 * Runnable holding a controller and a type code that, when run, makes one setup call on that
 * controller chosen by the code, or none for a code outside 0 to 3. The four dispatch methods
 * repeat the switch of run and differ from it only in the byte passed to setNumberInput; run alone
 * wraps a RuntimeException through ExceptionWrapper with a location tag. In the controller shown,
 * all four target methods have empty bodies, so a dispatch changes no state.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import client.ExceptionWrapper;

/**
 * Runnable that maps a type code to the fields the controller sets up: 0 login, 1 number, 2 text,
 * 3 email.
 */
class DispatchTypeTask implements Runnable {
   final KeyboardFormController owner;
   /**
    * The code is final, so repeated runs of the same task always take the same branch.
    */
   final int type;

   DispatchTypeTask(KeyboardFormController owner, int type) {
      this.owner = owner;
      this.type = type;
   }

   public void dispatchFirst() {
      switch(this.type) {
      case 0:
         this.owner.showLoginFields(-414439477);
         break;
      case 1:
         this.owner.setNumberInput((byte)33);
         break;
      case 2:
         this.owner.setTextInput(-988047535);
         break;
      case 3:
         // Case 3 is the last branch, so it needs no break.
         this.owner.setEmailInput((byte)0);
      }

   }

   public void dispatchSecond() {
      switch(this.type) {
      case 0:
         this.owner.showLoginFields(-414439477);
         break;
      case 1:
         this.owner.setNumberInput((byte)-31);
         break;
      case 2:
         this.owner.setTextInput(-988047535);
         break;
      case 3:
         this.owner.setEmailInput((byte)0);
      }

   }

   public void dispatchThird() {
      switch(this.type) {
      case 0:
         this.owner.showLoginFields(-414439477);
         break;
      case 1:
         this.owner.setNumberInput((byte)80);
         break;
      case 2:
         this.owner.setTextInput(-988047535);
         break;
      case 3:
         this.owner.setEmailInput((byte)0);
      }

   }

   public void dispatchFourth() {
      switch(this.type) {
      case 0:
         this.owner.showLoginFields(-414439477);
         break;
      case 1:
         this.owner.setNumberInput((byte)-56);
         break;
      case 2:
         this.owner.setTextInput(-988047535);
         break;
      case 3:
         this.owner.setEmailInput((byte)0);
      }

   }

   @Override
   public void run() {
      try {
         // There is no default branch: a code such as 4 or -1 makes no call and returns normally.
         switch(this.type) {
         case 0:
            this.owner.showLoginFields(-414439477);
            break;
         case 1:
            this.owner.setNumberInput((byte)-2);
            break;
         case 2:
            this.owner.setTextInput(-988047535);
            break;
         case 3:
            this.owner.setEmailInput((byte)0);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/ay.run(" + ')');
      }
   }
}
