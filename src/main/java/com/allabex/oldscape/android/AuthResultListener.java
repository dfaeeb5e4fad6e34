/*
 * Turns an authentication service result into a TitleSprite by passing the result's string value
 * and response code to the WebViewAd handler, then hands that sprite to the shared Account
 * instance to show. All three callbacks take this same path, and a null result is mapped with a
 * null value and a response code of -1. Only onResult catches runtime failures, rethrowing them
 * through ExceptionWrapper with a label naming the callback.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

import client.Account;
import client.ExceptionWrapper;
import client.TitleSprite;

class AuthResultListener implements MobileAuthServiceListener {
    final WebViewAd authHandler;

    AuthResultListener(WebViewAd authHandler) {
        this.authHandler = authHandler;
    }

    public void onSuccessResult(CommsResult commsResult) {
        // The result value is cast to String, so a result carrying any other type fails here with
        // a ClassCastException instead of reaching the handler.
        TitleSprite authRequest = null != commsResult ? this.authHandler.toStatusWithIndex((String) commsResult.getResultValue(), commsResult.responseCode, -154635265) : this.authHandler.toStatusWithIndex(null, -1, 1011836206);
        Account.accountInstance.showSprite(authRequest, -1250411544);
    }

    public void onCompletedResult(CommsResult commsResult) {
        TitleSprite authRequest = null != commsResult ? this.authHandler.toStatusWithIndex((String) commsResult.getResultValue(), commsResult.responseCode, 184356635) : this.authHandler.toStatusWithIndex(null, -1, -131782135);
        Account.accountInstance.showSprite(authRequest, -1250411544);
    }

    @Override
    public void onResult(CommsResult commsResult) {
        try {
            TitleSprite authRequest = null != commsResult ? this.authHandler.toStatusWithIndex((String) commsResult.getResultValue(), commsResult.responseCode, 2139291144) : this.authHandler.toStatusWithIndex(null, -1, 31447879);
            Account.accountInstance.showSprite(authRequest, -1250411544);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "com/allabex/oldscape/android/az.onResult(" + ')');
        }
    }
}
