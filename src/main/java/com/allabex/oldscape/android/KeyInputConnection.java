/*
 * Wraps an input connection for GameSurfaceView so that key events sent by the soft keyboard reach
 * the game. Backspace becomes the deletion of one character before the cursor, done on key
 * release. Other keys go on key down first to the owner's inputView and reach the wrapped
 * connection only if that view does not consume them. All remaining events are reported as handled
 * with no further action.
 */
package com.allabex.oldscape.android;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import client.ExceptionWrapper;

class KeyInputConnection extends InputConnectionWrapper {
    final GameSurfaceView surfaceView;

    KeyInputConnection(GameSurfaceView gameSurfaceView, InputConnection wrapped, boolean mutable) {
        super(wrapped, mutable);
        this.surfaceView = gameSurfaceView;
    }

    public boolean handleBackspaceKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Backspace down events are swallowed, so each press deletes exactly one character, on
            // its up event.
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }

            this.deleteSurroundingText(1, 0);
            return true;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Short-circuit: the wrapped connection sees the event only when inputView's
            // dispatchKeyEvent returns false.
            return false != this.surfaceView.owner.inputView.dispatchKeyEvent(keyEvent) || super.sendKeyEvent(keyEvent);
        } else {
            return true;
        }
    }

    public boolean handleKeyInput(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }

            this.deleteSurroundingText(1, 0);
            return true;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return false != this.surfaceView.owner.inputView.dispatchKeyEvent(keyEvent) || super.sendKeyEvent(keyEvent);
        } else {
            return true;
        }
    }

    @Override
    public boolean sendKeyEvent(KeyEvent keyEvent) {
        try {
            int keyCode = keyEvent.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Both backspace actions fall through to the shared return true below, matching
                // the helpers' results.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    this.deleteSurroundingText(1, 0);
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return (false != this.surfaceView.owner.inputView.dispatchKeyEvent(keyEvent) || super.sendKeyEvent(keyEvent));
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "com/allabex/oldscape/android/at.sendKeyEvent(" + ')');
        }
        // Reached for backspace and for non-down events of other keys, so those are always
        // reported as handled.
        return true;
    }
}
