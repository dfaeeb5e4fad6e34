/*
 * Abstract base for one on-screen form field; the controller assigns its list position through
 * setIndex and reaches it through the abstract text, limit, focus, removal, clear and activate
 * operations.
 */
package com.allabex.jagex3.client.input.softkeyboard;

public abstract class FormFieldListener {
   // kept scrambled by a multiplier; setIndex applies the matching one
   public int index = -567909939;
   /**
    * Starts as an empty string rather than null.
    */
   public String text = "";

   public void setIndex(int index, int dummy) {
      this.index = 567909939 * index;
   }

   public abstract void setText(String text, int dummy);

   public abstract void setLimit(int limit, int dummy);

   public abstract boolean hasFocus(byte dummy);

   public abstract void removeFromParent(int dummy);

   public abstract void clearText(int dummy);

   public abstract void activate(byte dummy);
}
