/*
 * Keeps the title and login screen's state in static fields that the screen's drawing, input and
 * network code read and write, plus the few routines that act on that state. The username field
 * moves to and from the preferences' remembered name through restoreRememberedUsername on start
 * and rememberUsername after a successful login, with Client.rememberUsernameFlag deciding whether
 * a name is kept at all. updateFlames advances the title flames once per client cycle. It writes
 * the shared heat and alpha buffers and the row sway in fadeOffsets, which the drawing code then
 * reads. pollInput lets the audio output catch up while long work runs between frames.
 */
package client;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The title and login screen's state: the screen shown, the two credential fields and the one in
 * focus, the status lines, the layout offsets, the fades and the world-select page. The ints and
 * longs that other code reads with a multiplier are stored times that multiplier's inverse.
 */
public class LoginState {

	/** Mirrors GameEngine's running flag (GameEngine copies it under its lock). */
	public static boolean engineRunning;
	/** Whether the pointer device reports a held button 4 (InputController reads it). */
	public static boolean holdSupported;

	/** The login screen shown (read times -1161121553): 0 the title, 2 the credentials, ... */
	public static int screen = 0;
	/** The credential field in focus (read times -2138681355): 0 the username, 1 the password. */
	public static int focusedField = 0;
	/** The left edge of the 765-pixel layout (read times 153197531). */
	public static int baseX = 0;
	/** The left edge of the login box (read times -954497795); its centre is 180 further right. */
	public static int centerX = 0;
	/** The login box's top, less 100 (read times -2087425077); it scrolls towards targetScroll. */
	public static int centerY = 0;
	/** Where centerY scrolls to (read times -1955722535). */
	public static int targetScroll = 0;
	/** centerY as a float while it scrolls. */
	public static float scrollFloat = 0.0F;
	/** The top of the field list the scroll follows (read times -545716285). */
	public static int listTop = 0;
	/** The last pointer progress seen (read times -996242875), -1 before the first. */
	public static int lastSelection = -352319629;
	/** The height of an options button (read times 21457831). */
	public static int buttonHeight = 0;
	/** The world-select page shown (read times -879790659). */
	public static int scrollOffset = 0;
	/** The world-select page count (read times 898386281). */
	public static int pageCount = 0;
	/** The world under the pointer on the world-select screen (read times -56029893), or -1. */
	public static int hoveredIndex = 1105837069;
	/** The loading bar's filled width (read times 1665455217). */
	public static int progressWidth = 0;
	/** The loading percent (read times 555151739). */
	public static int statusDelay = 0;
	/** The flame palette's fade in and fade out (read times -579412413 and 1876331011). */
	public static int fadeInValue = 0;
	public static int fadeOutValue = 0;
	/** The help screen's mode (read times 1036043515). */
	public static int helpMode = 0;
	/** The code of the last refused login (read times 930834367). */
	public static int errorCode = 0;
	/** Frames to wait before a pending status shows (read times 237094623). */
	public static int pendingDelay = 0;
	/** The screen to return to (read times -1082636777), -1 for none. */
	public static int returnScreen = -799756711;
	/** The fade-in of the title: start and end times (read times 3808612051050362297L and -2549895936104226745L), end -1 before the first frame. */
	public static long fadeStart = 0L;
	public static long fadeEnd = 141199800361416329L;
	/** The data-sync banner: start and end times (read times 5416953769132833067L and -3746906006620892021L), -1 while unset. */
	public static long syncStart = 4369758612945715837L;
	public static long syncEnd = -2837088167536833315L;
	/** When the reconnect screen was first shown (read times -7832940389022689159L), -1 while unset. */
	public static long timeoutStart = 3895452951591464503L;
	public static int retryCount = 0;
	public static int retryDelay = 0;

	/**
	 * rememberUsername trims this before storing it, and restoreRememberedUsername overwrites it
	 * with the stored name.
	 */
	public static String username = "";
	public static String password = "";
	/** The loading screen's text beside the loading percent. */
	public static String statusText = "";
	public static String statusMessage = "";
	public static String line1 = "";
	public static String line2 = "";
	public static String line3 = "";
	public static String titleText = "";
	public static String loadingText = "";

	public static boolean alternateInput = false;
	public static boolean connecting = false;
	public static boolean enabled = false;
	public static boolean loaded = false;
	public static boolean loginActive = false;
	public static boolean optionsOpen = false;
	public static boolean pinChecked = false;
	public static boolean primaryHover = false;
	public static boolean secondaryHover = false;
	public static boolean rememberInput = false;
	public static boolean hideInput = false;
	public static boolean showPanel = false;

	/** The title button and the wide sign-in box. */
	public static Sprite buttonSprite;
	public static Sprite boxSprite;
	/** The clip saved while the sync banner draws. */
	public static int[] clipId = new int[4];
	/** The flame's row offsets, one per row. */
	public static int[] fadeOffsets = new int[256];
	public static Easing fadeCurve = new AlphaBlitter();
	public static Easing syncCurve = new CubicInterpolator();
	/**
	 * Always two fraction digits and at least one integer digit: 3.14159 formats as "3.14" and
	 * 12.5 as "12.50".
	 */
	public static NumberFormat percentFormat = new DecimalFormat("0.00");
	/** The login screen's own pointer and key listener. */
	public static MathUtil mouse = new MathUtil();

	LoginState() {
	}

	/**
	 * Formats a player name for display: underscores and non-breaking spaces become spaces, runs
	 * of spaces shrink to one and the ends are trimmed; null stays null.
	 */
	public static String formatName(String name, short dummy) {
		if (name == null) {
			return null;
		}
		// The result is never longer than the input, so its length is enough capacity.
		StringBuilder builder = new StringBuilder(name.length());
		boolean space = false;
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if (c == '_' || c == '\u00a0' || c == ' ') {
				// A separator only counts once text has begun, so leading ones are dropped. The
				// pending space is written just before the next kept character, so runs shrink to
				// one and trailing ones never appear. For example, "_a__b_" gives "a b".
				space = builder.length() > 0;
			} else {
				if (space) {
					builder.append(' ');
					space = false;
				}
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Puts the remembered username (kept in the preferences while "Remember username" is on) in
	 * the username field and ticks "Remember username" (Client.rememberUsernameFlag, which is not
	 * saved itself); both are left as they are when none is remembered.
	 */
	public static void restoreRememberedUsername(ListenerOwner preferences) {
		// pendingListener holds the remembered username.
		if (preferences != null && preferences.pendingListener != null) {
			username = preferences.pendingListener;
			Client.rememberUsernameFlag = true;
		}
	}

	/**
	 * After a successful login: with "Remember username" on, the username becomes the remembered
	 * one; with it off, none is remembered. The preferences file is written only on a change.
	 * Returns true when the preferences changed.
	 */
	public static boolean rememberUsername(ListenerOwner preferences) {
		if (preferences == null) {
			return false;
		}
		// With the flag off the wanted value is null, meaning no remembered name. With it on, "
		// bob " becomes "bob".
		String remembered = Client.rememberUsernameFlag ? username.trim() : null;
		// Covers null on either side: off with nothing stored, or on with the same name stored,
		// both count as no change and return false.
		if (remembered == null ? preferences.pendingListener == null : remembered.equals(preferences.pendingListener)) {
			return false;
		}
		// The true return tells the caller that the preferences object now differs and needs
		// saving.
		preferences.pendingListener = remembered;
		return true;
	}

	/** The frame of the title flames last made (updateFlames), -1 before the first. */
	public static int flameCycle = -1;

	/**
	 * Makes the title flames of this frame, once per client cycle: new heat enters along the
	 * bottom row of the 128 by 256 heat buffer (CursorSprite.cursorPixels), every row takes the
	 * average heat of the three cells below it less the cooling noise (HeaderSprite.pixels, made
	 * by ItemDefinition.initNoise) scrolled with the cycle, and the heat becomes the alpha that
	 * RenderWorker.applyFadeBlend draws the palette with (TitleSprite.indices). The row offsets
	 * (fadeOffsets) move one row up per frame, with a new sway entering at the bottom, so the
	 * flames waver as they rise.
	 */
	public static void updateFlames(int cycle) {
		int[] heat = CursorSprite.cursorPixels;
		int[] cooling = HeaderSprite.pixels;
		int[] alpha = TitleSprite.indices;
		// Nothing happens until all three shared buffers exist. Repeated calls within one cycle
		// are skipped, so the flames advance exactly one step per cycle however often they are
		// drawn.
		if (heat == null || cooling == null || alpha == null || cycle == flameCycle) {
			return;
		}
		flameCycle = cycle;
		for (int x = 0; x < 128; ++x) {
			// The bottom row is indices 32640 to 32767. About half its cells get full heat 255 and
			// the rest a random 0 to 127, which gives the ragged base.
			heat[x + 255 * 128] = Math.random() < 0.5 ? 255 : (int) (Math.random() * 128.0);
		}
		// Shifting the noise lookup by whole rows each cycle makes the cooling pattern scroll.
		// With the & 32767 below it wraps inside the 32768-cell buffer and repeats every 256
		// cycles.
		int scroll = (cycle & 255) * 128;
		// Rows run top to bottom, so row y reads row y + 1 before that row is rewritten. Heat
		// therefore climbs exactly one row per frame; reversing the loop would let it rush to the
		// top in one frame.
		for (int y = 0; y < 255; ++y) {
			for (int x = 0; x < 128; ++x) {
				int below = x + (y + 1) * 128;
				// The edge columns reuse the centre cell in place of the missing neighbour.
				int left = x > 0 ? heat[below - 1] : heat[below];
				int right = x < 127 ? heat[below + 1] : heat[below];
				// For example, with 90, 120 and 150 below and cooling noise 64, the average 120
				// loses 64 / 16 = 4, giving 116.
				int value = (left + heat[below] + right) / 3 - cooling[(x + y * 128 + scroll) & 32767] / 16;
				// Clamped at 0, so strong cooling leaves the cell cold instead of negative.
				heat[x + y * 128] = value < 0 ? 0 : value;
			}
		}
		for (int i = 0; i < 32768; ++i) {
			alpha[i] = Math.min(255, heat[i]);
		}
		// Running upward means each row copies a value that has not yet been shifted. Every sway
		// thus rises one row per frame together with the heat.
		for (int row = 0; row < 255; ++row) {
			fadeOffsets[row] = fadeOffsets[row + 1];
		}
		// The sum of three sines with slightly different periods swings at most 16 + 14 + 12 = 42
		// pixels and rarely repeats.
		fadeOffsets[255] = (int) (Math.sin(cycle / 14.0) * 16.0 + Math.sin(cycle / 15.0) * 14.0 + Math.sin(cycle / 16.0) * 12.0);
	}

	/**
	 * Lets the audio output render what is due. Long work (loading a map, drawing the world map)
	 * calls it between steps so that the sound does not stall.
	 */
	public static void pollInput(byte dummy) {
		// Does nothing before the audio output exists.
		ClientConfig output = AbstractRasterizer.cachedBuffer;
		if (output != null) {
			output.runSafely((byte) 0);
		}
	}

	/** Keeps the audio going between the steps of a map load; see pollInput. */
	public static void updateLoginState(byte dummy) {
		pollInput(dummy);
	}
}
