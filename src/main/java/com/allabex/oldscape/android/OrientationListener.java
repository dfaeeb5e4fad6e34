/*
 * Watches device orientation and tells the renderer to apply a rotation only when the display's
 * rotation actually changes. The sensor angle passed to each callback is ignored. Instead,
 * Display.getRotation is compared with the last value seen, and nothing happens when the two
 * match. handleRotation and handleRotationAlt repeat these steps.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.allabex.oldscape.osrenderer.RenderSettings;

public class OrientationListener extends OrientationEventListener {
   final AndroidPlatform this$0;

   // Stored multiplied by an encoding constant; read back with the matching inverse.
   public int lastRotation;

   public WindowManager windowManager;

   @Override
   public void onOrientationChanged(int orientation) {
      if (this.this$0.activity != null) {
         // The window manager is fetched on the first callback that finds a live activity and
         // reused after that.
         if (this.windowManager == null) {
            this.windowManager = this.this$0.activity.getWindowManager();
         }
         int rotation = this.windowManager.getDefaultDisplay().getRotation();
         // lastRotation starts at 0, which reads back as 0, so a first reading of rotation 0
         // counts as no change and nothing is applied.
         if (this.lastRotation * 625292527 != rotation) {
            // The new rotation is recorded before the settings check, so a turn seen while
            // rotation is disallowed or the sensor is off is not applied later unless the rotation
            // changes again.
            this.lastRotation = rotation * 902330895;
            if (RenderSettings.isRotationAllowed(421341493) && RenderSettings.isSensorActive(-1347725620)) {
               RenderSettings.applyRotation((byte) 64);
            }
         }
      }
   }

   OrientationListener(AndroidPlatform platform, Context context, int rate) {
      super(context, rate);
      this.this$0 = platform;
   }

   public void handleRotationAlt(int orientation) {
      if (this.this$0.activity != null) {
         if (this.windowManager == null) {
            this.windowManager = this.this$0.activity.getWindowManager();
         }
         int rotation = this.windowManager.getDefaultDisplay().getRotation();
         if (rotation != this.lastRotation * 625292527) {
            this.lastRotation = rotation * 902330895;
            if (RenderSettings.isRotationAllowed(391883666) && RenderSettings.isSensorActive(-642058426)) {
               RenderSettings.applyRotation((byte) 64);
            }
         }
      }
   }

   public void handleRotation(int orientation) {
      if (this.this$0.activity != null) {
         if (this.windowManager == null) {
            this.windowManager = this.this$0.activity.getWindowManager();
         }
         int rotation = this.windowManager.getDefaultDisplay().getRotation();
         if (rotation != this.lastRotation * 625292527) {
            this.lastRotation = rotation * 902330895;
            if (RenderSettings.isRotationAllowed(-1499034184) && RenderSettings.isSensorActive(292108411)) {
               RenderSettings.applyRotation((byte) 64);
            }
         }
      }
   }
}
