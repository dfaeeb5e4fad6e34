/*
 * Calls the launcher's refreshImmersiveMode on every system UI visibility change without reading
 * the new flags; onVisibilityChange does the same.
 */
package com.allabex.oldscape.android;

import android.view.View;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
   final AndroidLauncher this$0;

   @Override
   public void onSystemUiVisibilityChange(int visibility) {
      this.this$0.refreshImmersiveMode(-2090391128);
   }

   UiVisibilityListener(AndroidLauncher launcher) {
      this.this$0 = launcher;
   }

   public void onVisibilityChange(int visibility) {
      this.this$0.refreshImmersiveMode(-2090391128);
   }
}
