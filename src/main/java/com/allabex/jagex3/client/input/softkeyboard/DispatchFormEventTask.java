package com.allabex.jagex3.client.input.softkeyboard;

/**
 * Runnable mapping a type code to a controller notification: 0 hidden, 1 shown, 2 focused, 3
 * blurred.
 */
public class DispatchFormEventTask implements Runnable {
   final KeyboardFormController owner;
   final int type;

   DispatchFormEventTask(KeyboardFormController owner, int type) {
      this.owner = owner;
      this.type = type;
   }

   @Override
   public void run() {
      // Any other type code does nothing.
      switch(this.type) {
      case 0:
         this.owner.notifyHidden(-414439477);
         break;
      case 1:
         this.owner.notifyShown((byte)-2);
         break;
      case 2:
         this.owner.notifyFocused(-988047535);
         break;
      case 3:
         this.owner.notifyBlurred((byte)0);
      }

   }
}
