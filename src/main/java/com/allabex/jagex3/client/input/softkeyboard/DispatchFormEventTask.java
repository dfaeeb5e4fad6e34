package com.allabex.jagex3.client.input.softkeyboard;

/**
 * Runnable mapping a type code to the fields the controller sets up: 0 the login fields, 1 a
 * number, 2 text, 3 an email address.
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

   }
}
