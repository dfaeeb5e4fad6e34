package com.allabex.jagex3.client.input.softkeyboard;

import client.TextEditorBase;

/**
 * Replays text changes as key events through the inherited event sink.
 */
public class KeyboardTextSync extends TextEditorBase {
   KeyboardTextSync() {
   }

   /** Sends the index of the field that took the focus or whose text is about to change. */
   public void sendFocus(int field, byte dummy) {
      this.listener.onHoverStart(field, this.getTimestamp((byte)-119));
   }

   public void sendDeleteKey(int dummy) {
      long time = this.getTimestamp((byte)-34);
      // Down and up share one timestamp so the pair reads as a single press.
      this.listener.onKeyDown(84, time);
      this.listener.onKeyUp(84, time);
   }

   public void sendBackspaceKey(byte dummy) {
      long time = this.getTimestamp((byte)38);
      this.listener.onKeyDown(80, time);
      this.listener.onKeyUp(80, time);
   }

   /**
    * Example: old "cart", new "cast" share prefix "ca"; two erase presses, then "st" is typed.
    */
   public void syncText(String oldText, String newText, int dummy) {
      int matched = 0;
      int common = Math.min(oldText.length(), newText.length());

      int prefix;
      // Counts the shared leading characters; matched and prefix advance together.
      for(prefix = 0; matched < common && oldText.charAt(prefix) == newText.charAt(prefix); ++prefix) {
         ++matched;
      }

      long time = this.getTimestamp((byte)23);

      // erase what follows the shared prefix, then type the rest of the new text
      int i;
      // One erase key press per old character after the prefix.
      for(i = prefix; i < oldText.length(); ++i) {
         this.listener.onKeyDown(85, time);
         this.listener.onKeyUp(85, time);
      }

      for(; prefix < newText.length(); ++prefix) {
         this.listener.onKeyTyped(newText.charAt(prefix), time);
      }

   }
}
