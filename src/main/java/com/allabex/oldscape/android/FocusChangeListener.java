/*
 * Forwards focus gains on a view to the AndroidLauncher and ignores focus losses. handleFocusGain
 * has the same body as onFocusChange, but only onFocusChange rethrows runtime failures through
 * ExceptionWrapper with a context label.
 */
package com.allabex.oldscape.android;

import android.view.View;

import client.ExceptionWrapper;

class FocusChangeListener implements View.OnFocusChangeListener {
    final AndroidLauncher launcher;

    FocusChangeListener(AndroidLauncher androidLauncher) {
        this.launcher = androidLauncher;
    }

    public void handleFocusGain(View view, boolean hasFocus) {
        if (hasFocus) {
            this.launcher.onFocusGained(-2090391128);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                this.launcher.onFocusGained(-2090391128);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "com/allabex/oldscape/android/ay.onFocusChange(" + ')');
        }
    }
}
