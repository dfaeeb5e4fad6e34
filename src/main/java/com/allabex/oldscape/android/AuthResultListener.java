package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

import unnamed.AuthRequest;
import unnamed.AuthState;
import unnamed.ExceptionWrapper;

/**
 * Turns each mobile auth service result into a request on the shared auth queue. The queue is
 * processed elsewhere, off this callback.
 */
class AuthResultListener implements MobileAuthServiceListener {
    final AuthHandler authHandler;

    AuthResultListener(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    public void onSuccessResult(CommsResult commsResult) {
        AuthRequest authRequest = null != commsResult ? this.authHandler.createAuthRequest((String) commsResult.getResultValue(), commsResult.responseCode, -154635265) : this.authHandler.createAuthRequest(null, commsResult.responseCode, 1011836206);
        AuthState.authQueue.enqueue(authRequest, -1250411544);
    }

    public void onCompletedResult(CommsResult commsResult) {
        AuthRequest authRequest = null != commsResult ? this.authHandler.createAuthRequest((String) commsResult.getResultValue(), commsResult.responseCode, 184356635) : this.authHandler.createAuthRequest(null, commsResult.responseCode, -131782135);
        AuthState.authQueue.enqueue(authRequest, -1250411544);
    }

    @Override
    public void onResult(CommsResult commsResult) {
        try {
            // The result value is cast to a string. Any other type of result value throws
            // ClassCastException, which is then wrapped below.
            AuthRequest authRequest = null != commsResult ? this.authHandler.createAuthRequest((String) commsResult.getResultValue(), commsResult.responseCode, 2139291144) : this.authHandler.createAuthRequest(null, commsResult.responseCode, 31447879);
            // Every result, whatever its response code, is queued. The consumer decides success or
            // failure from the code.
            AuthState.authQueue.enqueue(authRequest, -1250411544);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "com/allabex/oldscape/android/az.onResult(" + ')');
        }
    }
}
