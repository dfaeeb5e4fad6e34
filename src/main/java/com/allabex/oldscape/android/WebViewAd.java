/*
 * Connects the game's platform-account hooks to the mobile SDK: each hook either starts an SDK
 * request and raises a pending flag, or reads back an answer that the SDK listeners store here.
 * Sign-in goes through authService.requestToken, and tick drains its answers from
 * Account.accountInstance once per cycle. Payment has two request and answer pairs: setSlot then
 * getFont for the pending check, and clearSlot then getTask for applying; hasSlot reports whether
 * either is still open. A result read before its answer has come is null. The same object also
 * opens terms links and shows dialogs through the platform.
 */
package com.allabex.oldscape.android;

import android.content.pm.PackageManager;

import client.Account;
import client.BannerAd;
import client.ErrorDialog;
import client.FontLoader;
import client.GameUrls;
import client.LoginLogoSprite;
import client.LoginState;
import client.PathFinder;
import client.TermsLink;
import client.TitleSprite;
import client.Toggle;
import client.VarLoader;

import com.allabex.mobilesdk.auth.MobileAuthService;
import com.allabex.mobilesdk.payments.MobilePaymentService;

import java.util.Map;

/**
 * The platform's account panel (the BannerAd of AndroidPlatform): it talks to the mobile SDK's
 * sign-in and payment services for the game. Sign-in answers are turned into TitleSprites and
 * queued on Account.accountInstance; payment answers are kept here (loginResult, paymentStatus)
 * until the game asks for them. Every SDK answer may come on another thread, so the pending flags
 * are volatile.
 */
public class WebViewAd extends BannerAd {
   final AndroidPlatform platform;

   /** The sign-in service; every answer goes through an AuthResultListener2. */
   final MobileAuthService authService;

   /** The payment service; its answers go through a PaymentUpdateListener. */
   final MobilePaymentService transactionManager;

   /** The game account the payment service applies transactions to. */
   String transactionKey;

   /** Passed on with every apply: 0, no options. */
   int transactionFlags;

   /** Whether the device has Google Play services, the sign-in that isBusy offers. */
   final boolean googleServices;

   /** The last answer of the pending-transactions check; null until one has come. */
   volatile VarLoader loginResult;

   /** True from a pending-transactions check until its answer. */
   volatile boolean resultPending;

   /** The outcome of the last apply (its Toggle is on when it succeeded); null while none came. */
   volatile Toggle paymentStatus;

   /** True from an apply until its outcome. */
   volatile boolean transactionPending;

   /** Milliseconds an SDK request may take; kept for the requests that take one. */
   long timeout;

   /** Whether the panel is shown over the game. */
   boolean shown;

   WebViewAd(AndroidPlatform platform) {
      // The superclass receives the game id, the app's package name and the secure site address;
      // registerKey, used by openLink and tick, is inherited and never set in this class.
      super(NoOpAuthListener.GAME_ID, platform.activity.getPackageName(), GameUrls.getWebsiteUrl("secure", true, 1907063041));
      this.platform = platform;
      this.authService = new MobileAuthService(NoOpAuthListener.GAME_ID);
      this.transactionManager = new MobilePaymentService(new PaymentUpdateListener(this));
      this.transactionKey = NoOpAuthListener.GAME_ID;
      // getPackageInfo throws NameNotFoundException when the package is absent or hidden by
      // package visibility, so found stays true only if the lookup succeeds. The check runs once
      // per panel.
      boolean found = true;
      try {
         platform.activity.getPackageManager().getPackageInfo(GOOGLE_SERVICES, 0);
      } catch (PackageManager.NameNotFoundException e) {
         found = false;
      }
      this.googleServices = found;
   }

   /** The package of Google Play services (the manifest names it among its queries). */
   static final String GOOGLE_SERVICES = "com.google.android.gms";

   /** Google sign-in is offered where the device has Google Play services. */
   @Override
   public boolean isBusy(int dummy) {
      return this.googleServices;
   }

   /** Game Center is not on this platform. */
   @Override
   public boolean isReady(int dummy) {
      return false;
   }

   /**
    * Wraps one sign-in answer (its token, if any, and its response code) for the account queue.
    */
   public TitleSprite toStatusWithIndex(String token, int responseCode, int dummy) {
      return new TitleSprite(token, responseCode);
   }

   /** Asks the sign-in service for a token for the given purpose; the answer is queued. */
   @Override
   public void setStatus(String purpose, byte dummy) {
      // Sign-in raises no pending flag, so hasSlot covers only the payment requests.
      this.authService.requestToken(purpose, new AuthResultListener2(this));
   }

   @Override
   public void setTimeout(long millis) {
      this.timeout = millis;
   }

   /** Signs the account out of the panel. */
   @Override
   public void setMode(int dummy) {
      // Only the local flag is cleared; nothing is sent to the SDK.
      this.loggedIn = false;
   }

   /** Forgets the answers of the payment service, so the next question is asked afresh. */
   @Override
   public void setLevel(int dummy) {
      this.loginResult = null;
      this.paymentStatus = null;
   }

   /** Asks the payment service whether transactions are pending; getFont then carries the answer. */
   @Override
   public void setSlot(int dummy) {
      // The old answer is cleared and the flag raised before the request goes out, so an answer
      // that arrives at once, even on this thread, is not wiped afterwards.
      this.loginResult = null;
      this.resultPending = true;
      this.transactionManager.checkPendingTransactions(this.transactionKey);
   }

   /** Whether an account is signed in through the SDK. */
   @Override
   public boolean isOpen(int dummy) {
      return this.loggedIn;
   }

   /** Applies the pending transactions on the UI thread; getTask then carries the outcome. */
   @Override
   public void clearSlot(int dummy) {
      this.paymentStatus = null;
      // Same order as setSlot. The apply is posted to the UI thread, so it runs later, and
      // paymentStatus stays null at least until then.
      this.transactionPending = true;
      this.platform.runOnUi(new PendingTransactionsTask(this), (byte) 0);
   }

   /** Whether a question to the payment service is still unanswered. */
   @Override
   public boolean hasSlot(int dummy) {
      return this.resultPending || this.transactionPending;
   }

   /** Shows a message with its title; the two remaining lines are appended to the message. */
   @Override
   public void showDialog(String title, String line1, String line2, String line3, int dummy) {
      StringBuilder message = new StringBuilder();
      // Null or empty lines are skipped, so the message has no blank lines and no leading newline:
      // ("a", null, "b") gives "a\nb", and three empty lines give "".
      for (String line : new String[] {line1, line2, line3}) {
         if (line != null && !line.isEmpty()) {
            if (message.length() > 0) {
               message.append('\n');
            }
            message.append(line);
         }
      }
      this.platform.showDialog(title, message.toString(), 0);
   }

   /** The outcome of the last apply, null until it has come. */
   @Override
   public Toggle getTask(int dummy) {
      return this.paymentStatus;
   }

   @Override
   public FontLoader getFont(int dummy) {
      return this.loginResult;
   }

   /** Reports an event to the SDK; this build has no analytics service, so nothing is sent. */
   @Override
   public void sendRequest(String name, Map params, int dummy) {
      this.track(name, params, dummy);
   }

   /** Drops every answer and flag, as after a fresh start. */
   @Override
   public void resetState(int dummy) {
      // setLevel clears both answers; clearing the flags too makes hasSlot false at once.
      this.setLevel(dummy);
      this.resultPending = false;
      this.transactionPending = false;
      this.loggedIn = false;
   }

   /** Opens the page of a terms link (0 terms, 1 privacy, 2 the secure site) in the browser. */
   @Override
   public void openLink(TermsLink link, boolean external, byte dummy) {
      String url;
      // Any id other than 0 and 1 falls through to registerKey, not only id 2.
      switch (link.id) {
         case 0:
            url = "https://www.studio.example/terms";
            break;
         case 1:
            url = "https://www.studio.example/terms/privacy";
            break;
         default:
            url = this.registerKey;
            break;
      }
      this.platform.openUrl(url, external ? 1 : 0, 0);
   }

   /** The login asks this when it starts (UserNameStorage.sendMessage): the answer that getFont carries. */
   @Override
   public void setRate(int dummy) {
      // This is the same call as setSlot, so it also clears loginResult and raises resultPending.
      this.setSlot(dummy);
   }

   /**
    * Each cycle: the sign-in service's answers, queued on Account.accountInstance, go to what waits
    * for them. The Google sign-in (screen 23) waits for its icon model: a token signs in, else the
    * answer's code says why not (1 cancelled). Otherwise the answer is New User's: with a token the
    * registration page opens, without one the screen says that nobody is signed in.
    */
   @Override
   public void tick(int dummy) {
      TitleSprite answer;
      // Every queued answer is drained in one call, and each one rewrites loggedIn, so when
      // several are queued the last one decides.
      while ((answer = Account.accountInstance.takeSprite(dummy)) != null) {
         this.loggedIn = answer.getName(dummy) != null;
         if (LoginState.screen * -1161121553 == 23) {
            // The PathFinder carries whether a token came and the answer's code to the sign-in
            // screen's icon model.
            LoginLogoSprite.loginSession.setIconModel(new PathFinder(this.loggedIn, answer.getValue(dummy)), dummy);
         } else if (this.loggedIn) {
            // Passing 1 opens the page outside the game, which is what openLink passes for an
            // external link.
            this.platform.openUrl(this.registerKey, 1, dummy);
         } else {
            ErrorDialog.show("You are not signed in.", "Please sign in on this device first.", "", (short) 0);
            LoginState.screen = 9 * 1368817167;
         }
      }
   }

   /** Closes the panel. */
   @Override
   public void close(byte dummy) {
      this.shown = false;
   }

   /** Shows the panel once the platform has started. */
   @Override
   public void show(int dummy) {
      this.shown = true;
   }

   /** No analytics service is present in this build: the event goes nowhere. */
   @Override
   public void track(String name, Map params, int dummy) {
   }
}
