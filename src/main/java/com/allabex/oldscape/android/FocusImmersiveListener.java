/*
 * Reapplies the launcher's immersive mode through refreshImmersiveMode whenever the watched view
 * gains focus; losing focus does nothing.
 */
package com.allabex.oldscape.android;

import android.view.View;

public class FocusImmersiveListener implements View.OnFocusChangeListener {
   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         this.this$0.refreshImmersiveMode(-2090391128);
      }
   }

   FocusImmersiveListener(AndroidLauncher launcher) {
      this.this$0 = launcher;
   }

   public void handleFocusGained(View view, boolean hasFocus) {
      if (hasFocus) {
         this.this$0.refreshImmersiveMode(-2090391128);
      }
   }

   /**
    * Launcher whose immersive mode is refreshed; set in the constructor.
    */
   final AndroidLauncher this$0;
}
