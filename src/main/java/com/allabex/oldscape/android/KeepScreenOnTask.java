/*
 * Runnable that sets or clears the keep-screen-on flag on the window of the platform's activity,
 * choosing which from a boolean fixed at construction. The four named methods repeat run's body
 * exactly, so any of them gives the same result as running the task.
 */
package com.allabex.oldscape.android;

import android.view.WindowManager;

public class KeepScreenOnTask implements Runnable {
    final AndroidPlatform platform;
    /**
     * True keeps the display awake while this window is visible; false lets the system's normal
     * screen timeout apply again.
     */
    final boolean keepScreenOn;

    /**
     * The flag is final, so switching to the other behaviour needs a new task rather than a change
     * to this one.
     */
    KeepScreenOnTask(AndroidPlatform androidPlatform, boolean flag) {
        this.platform = androidPlatform;
        this.keepScreenOn = flag;
    }

    /**
     * The window is looked up through the platform's activity each time, so the flag lands on
     * whatever window that activity has when the method runs.
     */
    public void updateScreenFlags() {
        if (this.keepScreenOn) {
            this.platform.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.platform.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void refreshScreenFlags() {
        if (this.keepScreenOn) {
            this.platform.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.platform.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setScreenFlags() {
        if (this.keepScreenOn) {
            this.platform.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.platform.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void resetScreenFlags() {
        if (this.keepScreenOn) {
            this.platform.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.platform.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void run() {
        // Adding an already-set flag or clearing an absent one has no further effect.
        if (this.keepScreenOn) {
            this.platform.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.platform.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
