/*
 * Drives the Android platform behind the title screens under Robolectric, without the engine
 * running. Setup builds the launcher activity, an AndroidPlatform on it, that platform's WebViewAd
 * banner and a Client wired to the platform. It also makes the login session through
 * OverlayState's non-public constructor. Static entry points queue their answers, and banner.tick
 * delivers them to LoginState and the session, so assertions follow a tick. The payment service's
 * pending flags are cleared after each test so none carries over.
 */
package com.allabex.oldscape.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import client.BannerAd;
import client.Client;
import client.ListenerOwner;
import client.LoginLogoSprite;
import client.LoginState;
import client.OverlayState;
import client.PathFinder;
import client.ScriptInstruction;
import client.SpinnerSprite;
import client.UserNameStorage;

import com.allabex.mobilesdk.auth.MobileAuthService;
import com.allabex.mobilesdk.payments.MobilePaymentService;

import com.battlescape.oldscape.android.R;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The platform's side of the title screens: settings read back, sign-in, payments, licence (no engine running). */
@RunWith(RobolectricTestRunner.class)
public class PlatformSignInTest {

  AndroidLauncher activity;
  AndroidPlatform platform;
  WebViewAd banner;

  @Before
  public void platformWithItsBanner() throws ReflectiveOperationException {
    this.activity = Robolectric.buildActivity(AndroidLauncher.class).get();
    this.platform = new AndroidPlatform(this.activity);
    this.banner = (WebViewAd) this.platform.createBannerAd(0);
    Client.engine = new Client();
    Client.engine.setPlatform(this.platform, 0);
    Constructor<OverlayState> session = OverlayState.class.getDeclaredConstructor(BannerAd.class, ListenerOwner.class);
    session.setAccessible(true); // as Client.setupGame makes it
    // The session owns the banner, whose tick later delivers answers into it.
    LoginLogoSprite.loginSession = session.newInstance(this.banner, null);
    LoginState.screen = 0;
  }

  @After
  public void nothingPending() {
    MobilePaymentService.setPendingForTest(false, false);
  }

  @Test
  public void termsAcceptedAtAnEarlierStartAreNotAskedAgain() {
    assertTrue(!this.platform.isStarted(0));
    this.platform.start(0);

    // A second platform on the same activity reports started, so start's result outlives the
    // instance that called it.
    assertTrue(new AndroidPlatform(this.activity).isStarted(0));
  }

  @Test
  public void newUserAndTheGoogleButtonEndInTheSignInServicesAnswer() {
    SpinnerSprite.openRegisterPage((byte) 0);
    // The register page's answer only reaches LoginState on this tick.
    this.banner.tick(0);
    assertEquals(9, LoginState.screen * -1161121553);
    assertEquals("You are not signed in.", LoginState.line1);

    ScriptInstruction.connectToGoogle(0);
    assertEquals(23, LoginState.screen * -1161121553);
    // This tick carries the sign-in service's answer into the session.
    this.banner.tick(0);
    PathFinder answer = LoginLogoSprite.loginSession.getIconModel((short) 0);
    assertTrue(!answer.isEnabled((byte) 0));
    assertEquals(MobileAuthService.NOT_SIGNED_IN, answer.getValue(0));
  }

  @Test
  public void anAnswerWithoutAResultSaysThatNobodyIsSignedIn() {
    // A null result still makes this listener send the title screen to screen 9.
    new AuthResultListener2(this.banner).onResult(null);
    this.banner.tick(0);
    assertEquals(9, LoginState.screen * -1161121553);

    // Screens are written times 1368817167 and read times -1161121553, so this puts the screen at
    // 23.
    LoginState.screen = 23 * 1368817167;
    new AuthResultListener(this.banner).onResult(null);
    this.banner.tick(0);
    assertTrue(LoginLogoSprite.loginSession.getIconModel((short) 0).getValue(0) != 1);
  }

  @Test
  public void googleSignInIsOfferedWhereGooglePlayServicesAre() {
    assertTrue(!this.banner.isBusy(0));
    PackageInfo services = new PackageInfo();
    services.packageName = WebViewAd.GOOGLE_SERVICES;
    shadowOf(this.activity.getPackageManager()).installPackage(services);

    // A banner made after the package is installed reports busy, while the one made before it did
    // not.
    WebViewAd banner = (WebViewAd) this.platform.createBannerAd(0);
    assertTrue(banner.isBusy(0));
  }

  @Test
  public void pendingTransactionsAtLoginOpenThePendingTransactionsScreen() {
    LoginState.screen = 2 * 1368817167;
    UserNameStorage.sendMessage("secret", 0, 0);
    // With nothing pending, screen 2 stays and the message goes out with secure unset.
    assertEquals(2, LoginState.screen * -1161121553); // none pending: the login goes on
    assertTrue(!LoginLogoSprite.sender.secure);

    // With a pending transaction the same call moves to screen 16 and sets secure.
    MobilePaymentService.setPendingForTest(true, false);
    LoginState.screen = 2 * 1368817167;
    UserNameStorage.sendMessage("secret", 0, 0);
    assertEquals(16, LoginState.screen * -1161121553);
    assertTrue(LoginLogoSprite.sender.secure);
  }

  @Test
  public void theLicenceLinkShowsTheLicence() {
    this.platform.showLicence(0);
    // Running the main looper shows the dialog showLicence posted there.
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Software Licence", shadowOf(dialog).getTitle().toString());
    // The message is the raw licence resource decoded as UTF-8.
    assertEquals(new String(this.platform.readRaw(R.raw.licence), StandardCharsets.UTF_8), shadowOf(dialog).getMessage().toString());
  }
}
