/*
 * Drives the login screen one frame at a time: before each test the client's static state is set
 * to the credentials screen, each tap is pressed on LoginState.mouse and handled by
 * InputState.handleLoginClick, and results are read from the static fields it changes. The
 * world-list and recovery tests serve their answers from a loopback HttpServer that the client's
 * URL is pointed at. The preference test saves through a login response and reads the file back as
 * a restart does. Teardown shuts the world loader and clears the picked world.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;
import com.battlescape.oldscape.android.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

  /**
   * JUnit creates this folder before each test and deletes it after, and the setup points both
   * cache directories at it, so files one test writes are gone in the next.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** The device side the login screen calls: no soft keyboard shown, nothing sent anywhere. */
  static class QuietPlatform extends Platform {
    /**
     * Each method either does nothing or returns null or the default it was given, so every
     * setting the login code asks for comes back as its default.
     */
    public SpriteFrame createSprite(byte[] data, byte signHint) { return null; }
    public void stop(int signHint) {}
    public Object getResource(ResourceRequest request, int signHint) { return null; }
    /**
     * This is the only method that returns a real object: a KeyboardFormController tied to this
     * platform.
     */
    public KeyboardFormController createKeyboard(int type, int signHint) { return new KeyboardFormController(this); }
    public void openLink(String title, String url, int signHint) {}
    public void sendAnalytics(String category, String action, String label, int signHint) {}
    public void setup(byte signHint) {}
    public void setPermissions(String[] permissions, byte signHint) {}
    public void setMuted(boolean muted, int signHint) {}
    public void openUrl(String url, int type, int signHint) {}
    public void runOnUi(Runnable task, byte signHint) {}
    public String getDataPath(byte signHint) { return null; }
    public void setOption(String name, boolean value, int signHint) {}
    public int getSetting(String name, int defaultValue, short signHint) { return defaultValue; }
    public BannerAd createBannerAd(int signHint) { return null; }
    public void setString(String name, String value, int signHint) {}
    public void openStore(byte signHint) {}
    public boolean getFlag(String name, boolean defaultValue, int signHint) { return defaultValue; }
    public void showDialog(String title, String message, int signHint) {}
    public String resolvePath(String directory, String name, byte signHint) { return null; }
  }

  @Before
  public void showTheCredentialsScreen() throws Exception {
    // The client keeps this state in static fields shared by all tests, so each field is reset
    // here to the credentials screen with an empty username and password.
    Client.engine = new Client();
    AnimationFrameSet.frameCache = new QuietPlatform();
    Client.gameState = 10 * -568087973;
    ScreenLayout.layoutCenterX = 382 * -1814384133;
    LoginState.centerY = 0;
    LoginState.targetScroll = 0;
    LoginState.scrollFloat = 0.0F;
    LoginState.screen = 2 * 1368817167;
    LoginState.alternateInput = false;
    Sprite panel = new Sprite();
    panel.width = 360;
    panel.height = 300;
    LoginLogoSprite.titleBox = panel;
    LoginLogoSprite.loginSession = new OverlayState(null, null);
    LoginLogoSprite.sender = new LoginLogoSprite();
    CacheArchive.homeDir = folder.getRoot();
    DefaultHolder.cacheDir = folder.getRoot();
    Client.gameMode = GameMode.oldScape;
    DefaultHolder.loader = new ListenerOwner();
    Client.rememberUsernameFlag = false;
    LoginState.username = "";
    LoginState.password = "";
  }

  @After
  public void stopTheLoader() {
    // loadWorlds leaves a FileLoader here, and shutting it down and clearing it keeps a test from
    // inheriting the previous test's loader.
    if (ParamDefinition.sharedEvent != null) {
      ParamDefinition.sharedEvent.shutdown(0);
      ParamDefinition.sharedEvent = null;
    }
    PacketBuffer2.cacheEntry = null;
    // A world picked from a list here is not the next launch's world.
    class105.field1361 = null;
    Client.worldMode = 0;
    Client.currentWorld = 0;
  }

  /** One frame of the login screen with a tap at (x, y). */
  static void tap(int x, int y) {
    LoginState.mouse.press(0, x, y, 0);
    InputState.handleLoginClick(Client.engine, null, 0);
  }

  /** The Login button: 80 left of the layout centre, 150 below the box's top. */
  static void tapLogin() {
    tap(382 - 80, 150);
  }

  @Test
  public void loginAsksForTheUsernameThenThePasswordBeforeConnecting() {
    LoginState.password = "secret";
    LoginState.focusedField = 579642461;
    tapLogin();

    assertEquals("Please enter your username/email address.", LoginState.line2);
    // Focus read back as 0 is the username field, the first one the Login button asks for; the
    // password field reads as 1.
    assertEquals(0, LoginState.focusedField * -2138681355);

    // The spaces check that the username is trimmed in place before the password is asked for.
    LoginState.username = "  bob  ";
    LoginState.password = "";
    tapLogin();

    assertEquals("bob", LoginState.username);
    assertEquals("Please enter your password.", LoginState.line2);
    assertEquals(1, LoginState.focusedField * -2138681355);
    // With the password still missing, the sender has been given no password, so no connection was
    // begun.
    assertEquals(null, LoginLogoSprite.sender.password);
  }

  @Test
  public void aRefusedLoginShowsTheMessageOfItsCode() {
    // handleResponse returns false for a refusal such as 7, sets two message lines and stays in
    // game state 10.
    assertTrue(!LoginLogoSprite.sender.handleResponse(7));

    assertEquals("This world is full.", LoginState.line1);
    assertEquals("Please use a different world.", LoginState.line2);
    assertEquals(10, Client.gameState * -1452444205);

    LoginLogoSprite.sender.handleResponse(62);

    assertEquals("Login attempt timed out.", LoginState.line1);
    assertEquals(9, LoginState.screen * -1161121553);

    // A code with no message of its own, such as 99, falls back to one general line.
    LoginLogoSprite.sender.handleResponse(99);

    assertEquals("Unexpected server response", LoginState.line1);
  }

  static void writeString(DataOutputStream out, String text) throws Exception {
    // Each string is windows-1252 bytes ended by a zero byte, the form the world-list decoder is
    // shown here to accept.
    out.write(text.getBytes("windows-1252"));
    out.writeByte(0);
  }

  /** A world list body with the given ids and populations (flags 0, location 0). */
  static byte[] worldList(int[] ids, int[] players) throws Exception {
    ByteArrayOutputStream rest = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(rest);
    // Layout: a short world count, then for each world a short id, an int of flags, the host and a
    // second string, one byte, and a short player count.
    out.writeShort(ids.length);
    for (int i = 0; i < ids.length; ++i) {
      out.writeShort(ids[i]);
      out.writeInt(0);
      writeString(out, "w" + ids[i] + ".example");
      writeString(out, "");
      out.writeByte(0);
      // The count is written as a signed short, so -1 comes back as -1, the value an OFF world
      // carries.
      out.writeShort(players[i]);
    }
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    new DataOutputStream(all).writeInt(rest.size());
    rest.writeTo(all);
    return all.toByteArray();
  }

  /** Serves the body at /worlds and has the client fetch and decode it. */
  static void loadWorlds(byte[] body) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1);
    server.createContext("/worlds", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream response = exchange.getResponseBody()) {
        response.write(body);
      }
    });
    server.start();
    try {
      Account.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/worlds";
      ParamDefinition.sharedEvent = new FileLoader();
      // loadTable is polled every 10 ms, up to 500 tries or about five seconds, until it reports
      // the table fetched and decoded.
      boolean loaded = LoginScreenState.loadTable((byte) 0);
      for (int i = 0; i < 500 && !loaded; ++i) {
        Thread.sleep(10);
        loaded = LoginScreenState.loadTable((byte) 0);
      }
      assertTrue(loaded);
    } finally {
      server.stop(0);
    }
  }

  /** The open world list, laid out for the loaded worlds, with its page arrows. */
  static SceneUtils2 openWorldList() {
    // alternateInput set to true means the world list is open; picking a world or cancelling sets
    // it back to false.
    LoginState.alternateInput = true;
    LoginState.scrollOffset = 0;
    LoginState.baseX = 0;
    Viewport.sharedIndex = 503 * 2014181457;
    // The layout is kept in EntrySorter.cachedEntry and also returned, so taps are worked out from
    // the same object the list holds.
    EntrySorter.cachedEntry = TileRouting.createNoiseState(0);
    SceneUtils2 layout = EntrySorter.cachedEntry;
    // Rounds the world count up to whole columns and subtracts the columns on screen, giving how
    // many one-column steps the arrows allow; 3 worlds in 3 or more rows fill 1 column.
    LoginState.pageCount = ((layout.rows * -1281674383 + PacketBuffer2.children.length - 1) / (layout.rows * -1281674383) - layout.columns * 1112513343) * 1375262425;
    SpriteDecoder.defaultCardStyle = new Sprite();
    Clock.sprite = new Sprite();
    // Both page arrows get a width of 24, which the left-arrow tap subtracts to reach that arrow.
    for (Sprite arrow : new Sprite[] {SpriteDecoder.defaultCardStyle, Clock.sprite}) {
      arrow.width = 24;
      arrow.height = 32;
    }
    return layout;
  }

  /** The world in a cell of the open list: column (of the page) and row. */
  static void tapCell(SceneUtils2 layout, int column, int row) {
    // Steps one cell plus spacing per column and per row from the margins, adds 5 to land inside
    // the cell, and adds 23 more in y to sit below the header row tapped at y 10.
    tap(layout.marginX * -2079447945 + column * (layout.cellWidth * 1002249247 + layout.spacingX * 767263485) + 5,
        23 + layout.marginY * -1691286163 + row * (layout.cellHeight * -565083689 + layout.spacingY * 689734413) + 5);
  }

  @Test
  public void aTappedWorldBecomesCurrentAndIsReachedOnThePortsOfTheConfigPagesMode() throws Exception {
    Client.worldMode = 1 * -1742573693; // the config page's port mode: ports from the world id
    loadWorlds(worldList(new int[] {301, 302, 303}, new int[] {-1, 40, 2000}));
    SceneUtils2 layout = openWorldList();

    tapCell(layout, 0, 0); // 301 is OFF
    tapCell(layout, 0, 2); // 303 is FULL
    // Taps on an OFF world or a FULL world leave the list open.
    assertTrue(LoginState.alternateInput);

    tapCell(layout, 0, 1);
    assertTrue(!LoginState.alternateInput);
    assertEquals(302, Client.currentWorld * -1062374873);
    assertEquals("w302.example", class105.field1361);
    // In this mode the port is 40000 plus the world id, so 40000 + 302 = 40302, and both port
    // fields get that value.
    assertEquals(40302, class105.field1362 * 179607747);
    assertEquals(40302, CursorSprite.activePort * 1542650947);

    openWorldList();
    LoginState.mouse.enter = true; // escape: the list closes over the screen it was opened from
    InputState.handleLoginClick(Client.engine, null, 0);
    assertTrue(!LoginState.alternateInput);
    assertEquals(2, LoginState.screen * -1161121553);
  }

  @Test
  public void theWorldListSortsByTheTappedColumnArrowAndPagesByColumns() throws Exception {
    int[] ids = new int[200];
    int[] players = new int[200];
    for (int i = 0; i < 200; ++i) {
      ids[i] = 100 + i;
      // Ids 100 to 299 have populations 10 to 2000 that rise together, so id order and player
      // order agree until a header reverses one of them.
      players[i] = 10 * (i + 1);
    }
    loadWorlds(worldList(ids, players));
    SceneUtils2 layout = openWorldList();
    assertEquals(100, PacketBuffer2.children[0].offsetX * 1478449963);

    tap(390 + 20, 10); // Players, descending
    // World 299 has the most players at 2000, followed by world 298 with 1990.
    assertEquals(2000, PacketBuffer2.children[0].parentId * -2101040623);
    assertEquals(1990, PacketBuffer2.children[1].parentId * -2101040623);
    tap(280 + 5, 10); // World, ascending
    assertEquals(100, PacketBuffer2.children[0].offsetX * 1478449963);
    assertEquals(101, PacketBuffer2.children[1].offsetX * 1478449963);

    int arrowY = 503 / 2;
    tap(layout.rightEdge * 1149129397 + layout.spacingX * 1534526970 + 5, arrowY);
    assertEquals(1, LoginState.scrollOffset * -879790659);
    tapCell(layout, 0, 0); // the page's first column is the list's second
    // After one step the page's first cell shows the world one column in, which is id 100 plus the
    // number of rows.
    assertEquals(100 + layout.rows * -1281674383, Client.currentWorld * -1062374873);

    openWorldList();
    LoginState.scrollOffset = -632590955;
    // The left arrow sits its own width plus one spacing to the left of the first column's margin.
    tap(layout.marginX * -2079447945 - 24 - layout.spacingX * 1534526970 + 5, arrowY);
    assertEquals(0, LoginState.scrollOffset * -879790659);
    tap(708 + 5, 10); // Cancel
    assertTrue(!LoginState.alternateInput);
  }

  @Test
  public void theWorldListIsFetchedDecodedAndSortedById() throws Exception {
    ByteArrayOutputStream rest = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(rest);
    // World 302 is written first and 301 second, so the decoded order shows the sort is by id
    // rather than by arrival order.
    out.writeShort(2);
    out.writeShort(302);
    out.writeInt(1);
    writeString(out, "w302.example");
    writeString(out, "Trade");
    out.writeByte(3);
    out.writeShort(40);
    out.writeShort(301);
    out.writeInt(0);
    writeString(out, "w301.example");
    writeString(out, "");
    out.writeByte(0);
    out.writeShort(-1);
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    DataOutputStream whole = new DataOutputStream(all);
    whole.writeInt(rest.size());
    rest.writeTo(whole);
    loadWorlds(all.toByteArray());

    assertEquals(2, PacketBuffer2.children.length);
    PacketBuffer2 first = PacketBuffer2.children[0];
    PacketBuffer2 second = PacketBuffer2.children[1];
    assertEquals(301, first.offsetX * 1478449963);
    assertEquals("w301.example", first.label);
    assertEquals(-1, first.parentId * -2101040623);
    // offsetY keeps each world's place in the body: 301 was sent second and reads 1, and 302 was
    // sent first and reads 0.
    assertEquals(1, first.offsetY * -835509677);
    assertEquals(302, second.offsetX * 1478449963);
    assertTrue(second.hasFlag0(0));
    assertEquals("w302.example", second.label);
    assertEquals("Trade", second.name);
    assertEquals(3, second.ownerId * -228312645);
    assertEquals(40, second.parentId * -2101040623);
    assertEquals(0, second.offsetY * -835509677);
  }

  @Test
  public void oneTapOnExistingUserAndTheTwoAcceptsLeadToTheLoginForm() {
    LoginState.screen = 0;
    LoginState.centerX = 202 * 1804843093; // the title box's left edge: its centre is 382
    tap(382 + 80, 100 + 20); // Existing User
    assertEquals(12, LoginState.screen * -1161121553); // the terms
    tap(382 - 80, 140); // Accept
    assertEquals(21, LoginState.screen * -1161121553); // the data notice
    tap(382 - 80, 140); // Accept

    // Once the terms and the data notice are both accepted, credentials screen 2 opens with its
    // prompt.
    assertEquals(2, LoginState.screen * -1161121553);
    assertEquals("Enter your username/email & password.", LoginState.line2);
  }

  @Test
  public void theForgottenPasswordLinkOpensRecoveryWhoseSubmitShowsTheServicesAnswer() throws Exception {
    LoginState.helpMode = -1774541261; // after invalid credentials
    // Where PlayerRank drew the link: centred on the layout, 186 below the box's top.
    TextHitArea.hitArea = new Rectangle(382, 186, 120, 11);
    tap(382 + 50, 180);
    assertEquals(5, LoginState.screen * -1161121553);

    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1);
    server.createContext("/m=accountappeal/login.ws", exchange -> {
      String form = new String(exchange.getRequestBody().readAllBytes(), "windows-1252");
      byte[] body = form.startsWith("data1=") ? new byte[] {1, 2, 3, 4, 5, 6, 7, 8} : "OFFLINE".getBytes("windows-1252");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream response = exchange.getResponseBody()) {
        response.write(body);
      }
    });
    server.start();
    // The client's key is saved first and put back in finally, so later tests see the key they
    // started with.
    BigInteger[] key = {CryptoConstants.RSA_EXPONENT, CryptoConstants.RSA_MODULUS};
    try {
      // The client's key, as AndroidLauncher sets it.
      CryptoConstants.RSA_EXPONENT = new BigInteger(RuntimeEnvironment.getApplication().getString(R.string.rsa_exponent));
      CryptoConstants.RSA_MODULUS = new BigInteger(RuntimeEnvironment.getApplication().getString(R.string.rsa_modulus));
      GameUrls.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      LoginState.username = "bob";
      // The server is stopped before line2 is checked, so the answer must already be shown when
      // checkUsername returns.
      LoginComparator.checkUsername((byte) 0);
    } finally {
      server.stop(0);
      GameUrls.websiteUrl = null;
      CryptoConstants.RSA_EXPONENT = key[0];
      CryptoConstants.RSA_MODULUS = key[1];
    }
    assertEquals("to connect to is offline at the moment.", LoginState.line2);
  }

  /** The next start: the preferences file read again, the title screen's credentials reset. */
  static void restart() {
    Client.rememberUsernameFlag = false;
    LoginState.username = "";
    DefaultHolder.loader = GameLogo.loadListenerOwner(0);
    LoginState.restoreRememberedUsername(DefaultHolder.loader);
  }

  @Test
  public void theTickedBoxesAndTheRememberedUsernameAreReadBackAtTheNextStart() {
    GameLogo.templateCount = 15 * 2094950313;
    LoginState.buttonHeight = 15 * -1923445737;
    // "Remember username" 117 left of the centre, "Hide username" 24 right of it, 106 down.
    tap(382 - 117 + 5, 106 + 5);
    tap(382 + 24 + 5, 106 + 5);
    assertTrue(Client.rememberUsernameFlag);
    assertTrue(DefaultHolder.loader.maskInput);

    LoginState.username = " bob ";
    // The successful login response is what saves the ticks and the trimmed username that the next
    // start reads.
    assertTrue(LoginLogoSprite.sender.handleResponse(LoginLogoSprite.RESPONSE_OK));
    restart();

    assertEquals("bob", LoginState.username);
    assertTrue(Client.rememberUsernameFlag);
    assertTrue(DefaultHolder.loader.maskInput);

    // Unticking alone, without another login, is enough for the next start to come up with no
    // username.
    tap(382 - 117 + 5, 106 + 5);
    assertTrue(!Client.rememberUsernameFlag);
    restart();

    assertEquals("", LoginState.username);
    assertTrue(!Client.rememberUsernameFlag);
  }
}
