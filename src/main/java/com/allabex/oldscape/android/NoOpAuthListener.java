/*
 * Implements the authentication listener with empty callbacks, so any result delivered to it is
 * dropped. It also exposes a public GAME_ID string constant.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

public class NoOpAuthListener implements MobileAuthServiceListener {
    final WebViewAd webViewAd;
    public static final String GAME_ID = "oldschool";

    NoOpAuthListener(WebViewAd webViewAd) {
        this.webViewAd = webViewAd;
    }

    public void onAuthCancelled(CommsResult commsResult) {
    }

    public void onAuthError(CommsResult commsResult) {
    }

    @Override
    public void onResult(CommsResult commsResult) {
    }
}
