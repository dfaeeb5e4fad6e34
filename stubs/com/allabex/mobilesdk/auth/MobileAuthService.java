/*
 * Stand-in for the mobile SDK's sign-in service (com.allabex.mobilesdk.auth), an outside SDK that
 * is not part of this project. Nobody is signed in here: every request is answered at once with
 * NOT_SIGNED_IN and no value.
 */
package com.allabex.mobilesdk.auth;

import com.allabex.mobilesdk.common.comms.CommsResult;

public class MobileAuthService {

    /** The response code of a request made while no account is signed in. */
    public static final int NOT_SIGNED_IN = 4;

    public MobileAuthService(String gameId) {
    }

    /** Asks for a sign-in token for the given purpose; the answer goes to the listener. */
    public void requestToken(String purpose, MobileAuthServiceListener listener) {
        listener.onResult(new CommsResult(NOT_SIGNED_IN, null));
    }
}
