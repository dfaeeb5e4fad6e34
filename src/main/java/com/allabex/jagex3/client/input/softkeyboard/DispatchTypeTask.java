package com.allabex.jagex3.client.input.softkeyboard;

import unnamed.ExceptionWrapper;

/**
 * Runnable that maps a type code to a keyboard action: 0 hide, 1 show, 2 focus, 3 blur.
 */
class DispatchTypeTask implements Runnable {
   final SoftKeyboardController owner;
   final int type;

   DispatchTypeTask(SoftKeyboardController owner, int type) {
      this.owner = owner;
      this.type = type;
   }

   public void dispatchFirst() {
      // Any other type code does nothing.
      switch(this.type) {
      case 0:
         this.owner.hideKeyboard(-414439477);
         break;
      case 1:
         this.owner.showKeyboard((byte)33);
         break;
      case 2:
         this.owner.focusKeyboard(-988047535);
         break;
      case 3:
         this.owner.blurKeyboard((byte)0);
      }

   }

   public void dispatchSecond() {
      switch(this.type) {
      case 0:
         this.owner.hideKeyboard(-414439477);
         break;
      case 1:
         this.owner.showKeyboard((byte)-31);
         break;
      case 2:
         this.owner.focusKeyboard(-988047535);
         break;
      case 3:
         this.owner.blurKeyboard((byte)0);
      }

   }

   public void dispatchThird() {
      switch(this.type) {
      case 0:
         this.owner.hideKeyboard(-414439477);
         break;
      case 1:
         this.owner.showKeyboard((byte)80);
         break;
      case 2:
         this.owner.focusKeyboard(-988047535);
         break;
      case 3:
         this.owner.blurKeyboard((byte)0);
      }

   }

   public void dispatchFourth() {
      switch(this.type) {
      case 0:
         this.owner.hideKeyboard(-414439477);
         break;
      case 1:
         this.owner.showKeyboard((byte)-56);
         break;
      case 2:
         this.owner.focusKeyboard(-988047535);
         break;
      case 3:
         this.owner.blurKeyboard((byte)0);
      }

   }

   @Override
   public void run() {
      try {
         // Type codes outside 0 to 3 fall through the switch with no action.
         switch(this.type) {
         case 0:
            this.owner.hideKeyboard(-414439477);
            break;
         case 1:
            this.owner.showKeyboard((byte)-2);
            break;
         case 2:
            this.owner.focusKeyboard(-988047535);
            break;
         case 3:
            this.owner.blurKeyboard((byte)0);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "com/allabex/jagex3/client/input/softkeyboard/ay.run(" + ')');
      }
   }
}
