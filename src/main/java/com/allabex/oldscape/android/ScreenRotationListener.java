/*
 * Listens to orientation sensor updates and notifies the renderer when the display rotation
 * changes. Each tick reads the current rotation from the surface view's WindowManager and compares
 * it with the last recorded one. Only when they differ does it record the new rotation and call
 * RenderSettings.handleRotation, and only if the renderer reports ready and enabled. Ticks are
 * ignored until the surface view exists. onOrientationTick and onDisplayRotation follow the same
 * steps as onOrientationChanged, which alone rethrows runtime failures through ExceptionWrapper.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.allabex.oldscape.osrenderer.RenderSettings;
import client.ExceptionWrapper;

class ScreenRotationListener extends OrientationEventListener {
    final AndroidLauncher host;
    WindowManager windowManager;
    /**
     * Not the raw rotation: it is stored multiplied by one constant and compared after multiplying
     * by another, and it starts at 0.
     */
    int lastRotation;

    ScreenRotationListener(AndroidLauncher orientationHost, Context context, int rate) {
        super(context, rate);
        this.host = orientationHost;
    }

    public void onOrientationTick(int orientation) {
        if (null == this.host.surfaceView) {
            return;
        }

        // Fetched once and cached, since the surface view that supplies it may not exist when the
        // listener is built.
        if (null == this.windowManager) {
            this.windowManager = this.host.surfaceView.getWindowManager();
        }

        int rotation = this.windowManager.getDefaultDisplay().getRotation();
        if (rotation != this.lastRotation * 625292527) {
            this.lastRotation = rotation * 902330895;
            // The new rotation is recorded even when the renderer is not ready or enabled, so that
            // change is not passed on later.
            if (RenderSettings.isReady(-1499034184) && RenderSettings.isEnabled(292108411)) {
                RenderSettings.handleRotation((byte) 64);
            }
        }

    }

    public void onDisplayRotation(int orientation) {
        if (null == this.host.surfaceView) {
            return;
        }

        if (null == this.windowManager) {
            this.windowManager = this.host.surfaceView.getWindowManager();
        }

        int rotation = this.windowManager.getDefaultDisplay().getRotation();
        if (rotation != this.lastRotation * 625292527) {
            this.lastRotation = rotation * 1308954931;
            if (RenderSettings.isReady(391883666) && RenderSettings.isEnabled(-642058426)) {
                RenderSettings.handleRotation((byte) 64);
            }
        }

    }

    @Override
    public void onOrientationChanged(int orientation) {
        try {
            // Returning early leaves lastRotation untouched, so the first tick after the view
            // appears compares against the stored value.
            if (null == this.host.surfaceView) {
                return;
            }

            if (null == this.windowManager) {
                this.windowManager = this.host.surfaceView.getWindowManager();
            }

            int rotation = this.windowManager.getDefaultDisplay().getRotation();
            if (rotation != this.lastRotation * 625292527) {
                this.lastRotation = rotation * 902330895;
                if (RenderSettings.isReady(421341493) && RenderSettings.isEnabled(-1347725620)) {
                    RenderSettings.handleRotation((byte) 64);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "com/allabex/oldscape/android/ar.onOrientationChanged(" + ')');
        }
    }
}
