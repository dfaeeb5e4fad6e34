/*
 * Stand-in for the mobile SDK's sign-in callback (com.allabex.mobilesdk.auth), an outside SDK that
 * is not part of this project: the listener the sign-in service answers through.
 */
package com.allabex.mobilesdk.auth;

import com.allabex.mobilesdk.common.comms.CommsResult;

public interface MobileAuthServiceListener {
    void onResult(CommsResult result);
}
