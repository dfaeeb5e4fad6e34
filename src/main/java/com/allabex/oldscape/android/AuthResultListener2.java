/*
 * Turns the outcome of an authentication request into a sprite and puts it on screen. onResult,
 * handleAuthResult and handleAuthResultAlt all follow the same steps. The owning WebViewAd builds
 * a TitleSprite from the result's value and response code through toStatusWithIndex. The shared
 * Account.accountInstance then shows it with showSprite. A null result still produces a sprite,
 * built from a null value and code -1, so a sprite is shown in every case.
 */
package com.allabex.oldscape.android;

import client.Account;
import client.TitleSprite;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

public class AuthResultListener2 implements MobileAuthServiceListener {
   final WebViewAd this$0;

   @Override
   public void onResult(CommsResult result) {
      TitleSprite sprite;
      if (result != null) {
         // The cast throws ClassCastException if the result value is not a String; a null value
         // passes the cast unchanged.
         sprite = this.this$0.toStatusWithIndex((String) result.getResultValue(), result.responseCode, 2139291144);
      } else {
         sprite = this.this$0.toStatusWithIndex(null, -1, 31447879);
      }
      Account.accountInstance.showSprite(sprite, -1250411544);
   }

   AuthResultListener2(WebViewAd owner) {
      this.this$0 = owner;
   }

   public void handleAuthResultAlt(CommsResult result) {
      TitleSprite sprite;
      if (result != null) {
         sprite = this.this$0.toStatusWithIndex((String) result.getResultValue(), result.responseCode, 184356635);
      } else {
         sprite = this.this$0.toStatusWithIndex(null, -1, -131782135);
      }
      Account.accountInstance.showSprite(sprite, -1250411544);
   }

   public void handleAuthResult(CommsResult result) {
      TitleSprite sprite;
      if (result != null) {
         sprite = this.this$0.toStatusWithIndex((String) result.getResultValue(), result.responseCode, -154635265);
      } else {
         sprite = this.this$0.toStatusWithIndex(null, -1, 1011836206);
      }
      Account.accountInstance.showSprite(sprite, -1250411544);
   }
}
