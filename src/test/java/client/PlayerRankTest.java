/*
 * Checks that resetLoginState clears the title sprite and the loaded flag, and that a second call
 * leaves a new sprite alone.
 */
package client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerRankTest {

  /** The login screen that PacketBuffer.initLogin set up (it ends by setting LoginState.loaded). */
  @Test
  public void leavingTheLoginScreenDropsWhatInitLoginSetUpOnce() {
    LoginState.loaded = true;
    LoginLogoSprite.titleBox = new Sprite();

    PlayerRank.resetLoginState(0);

    assertNull(LoginLogoSprite.titleBox);
    assertFalse(LoginState.loaded);
    Sprite later = new Sprite();
    LoginLogoSprite.titleBox = later;
    // With LoginState.loaded already false the reset does nothing, so the teardown runs once for
    // each setup.
    PlayerRank.resetLoginState(0);
    assertSame(later, LoginLogoSprite.titleBox);
    // The music fade-out it started needs a sound system: not left to the engines of later tests.
    MusicController.muteFlag = 0;
  }
}
