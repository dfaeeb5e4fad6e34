/*
 * Implements the engine's Platform on Android, turning each engine request into an activity,
 * preference or system call. Settings live in one private preferences file, and UI work goes
 * through runOnUi to the activity's UI thread. Links and the store go through startActivity, which
 * ignores a missing handler. setup registers the connectivity receiver and enables the rotation
 * listener, and stop undoes both. The receiver feeds networkAvailable, which isAvailable reports.
 */
package com.allabex.oldscape.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;

import client.BannerAd;
import client.ClientConfig;
import client.FontLoader;
import client.Platform;
import client.ResourceRequest;
import client.SpriteDecoder;
import client.SpriteFactory;
import client.SpriteFrame;
import client.Tile;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;
import com.battlescape.oldscape.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * The Android side of the game's platform: it wraps the launcher activity for the engine (settings
 * in the activity's preferences, files in its files directory, dialogs, links, the soft keyboard,
 * the account panel) and watches the network and the device's rotation.
 */
public class AndroidPlatform extends Platform {

   /** The preferences file that getSetting, getFlag and setOption use. */
   static final String PREFERENCES = "client";

   /**
    * Android key codes to the game's key codes; -1 where the game has none. The game's codes, as
    * the code base reads them: 13 escape, the letter rows from 32 (Q), 48 (A) and 64 (Z), 80 tab,
    * 81 shift, 82 control, 84 enter, 85 backspace, 86 alt, and 96 to 99 the arrows left, right, up
    * and down. Typed characters do not go through this table.
    */
   static final int[] KEY_CODES = new int[KeyEvent.getMaxKeyCode() + 1];

   /** The launcher; the tasks of this package run their UI work on it. */
   public final AndroidLauncher activity;

   final SharedPreferences preferences;

   final SystemEventReceiver eventReceiver;

   final OrientationListener orientationListener;

   /** Whether a network connection is up; read by the engine at start (isAvailable). */
   volatile boolean networkAvailable = true;

   boolean receiverRegistered;

   /** Whether the game's sound is muted by the platform. */
   volatile boolean muted;

   AndroidPlatform(AndroidLauncher activity) {
      this.activity = activity;
      // MODE_PRIVATE keeps the preferences file to this app.
      this.preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
      // The terms accepted at an earlier start (Platform.start saved it) stay accepted.
      this.started = this.preferences.getBoolean("mglwnafh", false);
      this.eventReceiver = new SystemEventReceiver(this);
      // 3 is SensorManager.SENSOR_DELAY_NORMAL.
      this.orientationListener = new OrientationListener(this, activity, 3);
      // Links the engine opens go to openUrl, with the boolean turned into type 1 or 0.
      this.listener = (url, external, dummy) -> this.openUrl(url, external ? 1 : 0, dummy);
   }

   /** Reads the network state again (SystemEventReceiver calls this on each connectivity change). */
   public void updateNetworkState(Context context, int dummy) {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Without a ConnectivityManager, the last known value stays, and it starts as true.
      if (manager != null) {
         NetworkInfo info = manager.getActiveNetworkInfo();
         // No active network counts as unavailable, and so does a network that is not yet
         // connected.
         this.networkAvailable = info != null && info.isConnected();
      }
   }

   /** The engine shows its no-internet screen at start when this is false. */
   @Override
   public boolean isAvailable(int dummy) {
      return this.networkAvailable;
   }

   @Override
   public int adjustValue(int keyCode, int dummy) {
      // Key codes outside the table, whether negative or past the highest Android code, map to -1
      // like unmapped keys.
      return keyCode >= 0 && keyCode < KEY_CODES.length ? KEY_CODES[keyCode] : -1;
   }

   /** Decodes an image file (PNG, JPEG, ...); null when the data is no image. */
   @Override
   public SpriteFrame createSprite(byte[] data, byte dummy) {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (bitmap == null) {
         return null;
      }

      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int[] pixels = new int[width * height];
      // Pixels are copied row by row with a stride of width, so pixels[y * width + x] is the ARGB
      // colour at x, y.
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      // The bitmap is freed once it has been copied, and the sprite keeps only the int array.
      bitmap.recycle();
      return new SpriteFrame(pixels, width, height);
   }

   /** Starts watching the network and the rotation; stop ends it. */
   @Override
   public void setup(byte dummy) {
      // The flag stops a second setup from registering the receiver twice.
      if (!this.receiverRegistered) {
         IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
         // System broadcasts reach a receiver that is not exported, which newer systems require.
         if (Build.VERSION.SDK_INT >= 33) {
            this.activity.registerReceiver(this.eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
         } else {
            this.activity.registerReceiver(this.eventReceiver, filter);
         }
         this.receiverRegistered = true;
      }

      // The state is read at once, so isAvailable is correct before any broadcast arrives.
      this.updateNetworkState(this.activity, 0);
      // Devices without a usable sensor are left without rotation tracking.
      if (this.orientationListener.canDetectOrientation()) {
         this.orientationListener.enable();
      }
   }

   @Override
   public void stop(int dummy) {
      // Only a registered receiver is unregistered, because unregistering one that is not
      // registered throws IllegalArgumentException.
      if (this.receiverRegistered) {
         this.activity.unregisterReceiver(this.eventReceiver);
         this.receiverRegistered = false;
      }

      this.orientationListener.disable();
   }

   /**
    * The platform's own resources for the screens drawn before the cache is loaded, bundled in
    * res/raw: the loading screen's animation and bar sprites in the game's sprite format, its font
    * (the glyphs as a sprite group, read as the cache's fonts are, and the metrics) and the
    * licence text.
    */
   @Override
   public Object getResource(ResourceRequest request, int dummy) {
      if (request == ResourceRequest.fontRequest) {
         // The glyph sprites are decoded first; the value returned is the font built from the
         // metrics.
         Tile.decodeSprites(this.readRaw(R.raw.font), (byte) 0);
         return FontLoader.loadFont(this.readRaw(R.raw.font_metrics), 0);
      }
      if (request == ResourceRequest.LICENCE_KEY) {
         return new String(this.readRaw(R.raw.licence), StandardCharsets.UTF_8);
      }
      if (request == ResourceRequest.sceneTilesRequest) {
         return SpriteDecoder.decodeStyles(this.readRaw(R.raw.scene_tiles), (byte) 0);
      }
      if (request == ResourceRequest.scriptEnvironmentRequest) {
         return SpriteFactory.loadFromBytes(this.readRaw(R.raw.script_environment), 0);
      }
      if (request == ResourceRequest.sharedIconRequest) {
         return SpriteFactory.loadFromBytes(this.readRaw(R.raw.shared_icon), 0);
      }
      // Any other request has no bundled resource.
      return null;
   }

   byte[] readRaw(int id) {
      // Try-with-resources closes the stream, also when reading fails.
      try (InputStream in = this.activity.getResources().openRawResource(id)) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the resource.
         for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
         }
         return out.toByteArray();
      } catch (IOException e) {
         // Rethrown as an unchecked exception, because the callers declare no IOException.
         throw new UncheckedIOException(e);
      }
   }

   /**
    * A soft keyboard of the given type (0 the login fields, 1 a number, 2 text, 3 an email
    * address); it replaces the one before. What is typed into its fields goes, as key events, into
    * the engine's input queue, like the keys of the game view.
    */
   @Override
   public KeyboardFormController createKeyboard(int type, int dummy) {
      if (this.softKeyboard != null) {
         // The old keyboard is hidden first, so only one is shown at a time.
         this.softKeyboard.hideKeyboard(0);
      }

      this.softKeyboard = new SoftKeyboardImpl(this.activity, type, this);
      if (this.activity.client != null) {
         // The new form starts from the engine's current text, but only once a client exists.
         this.softKeyboard.applyTextEdit(this.activity.client.getInputState((short) 0), 0);
      }

      return this.softKeyboard;
   }

   /** Opens a link; the title is what the system shows when it asks which app to use. */
   @Override
   public void openLink(String title, String url, int dummy) {
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // The chooser lets the user pick the app even when a default app is set.
      this.startActivity(Intent.createChooser(view, title));
   }

   /** This build has no analytics service: nothing is sent. */
   @Override
   public void sendAnalytics(String category, String action, String label, int dummy) {
   }

   @Override
   public void setPermissions(String[] permissions, byte dummy) {
      // Requested on the UI thread, with request code 0.
      this.runOnUi(() -> this.activity.requestPermissions(permissions, 0), (byte) 0);
   }

   @Override
   public void setMuted(boolean muted, int dummy) {
      this.muted = muted;
   }

   /** Whether the game's sound may play: not while muted (the output writes silence then). */
   @Override
   public boolean isEnabled(byte dummy) {
      return !this.muted;
   }

   /** The sound plays through an AudioTrack. */
   @Override
   public ClientConfig createOutput(int dummy) {
      // A new player is made on each call.
      return new AndroidPcmPlayer();
   }

   /** Opens the address in the browser (the type is not used here). */
   @Override
   public void openUrl(String url, int type, int dummy) {
      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
   }

   void startActivity(Intent intent) {
      // The new-task flag opens the target app in a task of its own.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.runOnUi(() -> {
         try {
            this.activity.startActivity(intent);
         } catch (ActivityNotFoundException e) {
            // No app can open it: nothing happens.
         }
      }, (byte) 0);
   }

   @Override
   public void runOnUi(Runnable task, byte dummy) {
      this.activity.runOnUiThread(task);
   }

   @Override
   public String getDataPath(byte dummy) {
      return this.activity.getFilesDir().getAbsolutePath();
   }

   @Override
   public void setOption(String name, boolean value, int dummy) {
      // apply updates the in-memory preferences at once and writes them to disk in the background.
      this.preferences.edit().putBoolean(name, value).apply();
   }

   @Override
   public void setString(String name, String value, int dummy) {
      // A later read of the same name sees the new value at once, before the disk write ends.
      this.preferences.edit().putString(name, value).apply();
   }

   /** The store's page of this app, by its package name. */
   @Override
   public void openStore(byte dummy) {
      // The market scheme opens the store app; when no app handles it, the catch in startActivity
      // makes this do nothing.
      this.openUrl("market://details?id=" + this.activity.getPackageName(), 1, dummy);
   }

   @Override
   public int getSetting(String name, int defaultValue, short dummy) {
      // The default comes back when nothing was saved under the name; a value saved under it as
      // another type makes getInt throw ClassCastException.
      return this.preferences.getInt(name, defaultValue);
   }

   @Override
   public BannerAd createBannerAd(int dummy) {
      // The ad is kept in sink, replacing any earlier one.
      this.sink = new WebViewAd(this);
      return this.sink;
   }

   @Override
   public boolean getFlag(String name, boolean defaultValue, int dummy) {
      return this.preferences.getBoolean(name, defaultValue);
   }

   @Override
   public void showDialog(String title, String message, int dummy) {
      // Shown from the UI thread, whatever thread asks for it.
      this.runOnUi(new MessageTask(this, title, message), (byte) 0);
   }

   @Override
   public String resolvePath(String directory, String name, byte dummy) {
      return new File(directory, name).getPath();
   }

   /** Keeps the screen on while the game wants it (a game in progress), on the UI thread. */
   public void setKeepScreenOn(boolean keepOn, int dummy) {
      this.runOnUi(new KeepScreenOnTask(this, keepOn), (byte) 0);
   }

   static {
      // Every key starts unmapped (-1), and then the known keys are set.
      java.util.Arrays.fill(KEY_CODES, -1);
      KEY_CODES[KeyEvent.KEYCODE_ESCAPE] = 13;
      String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
      for (int row = 0; row < rows.length; ++row) {
         for (int i = 0; i < rows[row].length(); ++i) {
            // KEYCODE_A to KEYCODE_Z are consecutive, so a letter's offset from 'A' finds its key.
            // Example: W, row 0 place 1, is 33; A, row 1 place 0, is 48; M, row 2 place 6, is 70.
            KEY_CODES[KeyEvent.KEYCODE_A + rows[row].charAt(i) - 'A'] = 32 + row * 16 + i;
         }
      }

      KEY_CODES[KeyEvent.KEYCODE_TAB] = 80;
      // Left and right modifier keys share one game code.
      KEY_CODES[KeyEvent.KEYCODE_SHIFT_LEFT] = 81;
      KEY_CODES[KeyEvent.KEYCODE_SHIFT_RIGHT] = 81;
      KEY_CODES[KeyEvent.KEYCODE_CTRL_LEFT] = 82;
      KEY_CODES[KeyEvent.KEYCODE_CTRL_RIGHT] = 82;
      KEY_CODES[KeyEvent.KEYCODE_ENTER] = 84;
      // KEYCODE_DEL is Android's backspace key.
      KEY_CODES[KeyEvent.KEYCODE_DEL] = 85;
      KEY_CODES[KeyEvent.KEYCODE_ALT_LEFT] = 86;
      KEY_CODES[KeyEvent.KEYCODE_ALT_RIGHT] = 86;
      KEY_CODES[KeyEvent.KEYCODE_DPAD_LEFT] = 96;
      KEY_CODES[KeyEvent.KEYCODE_DPAD_RIGHT] = 97;
      KEY_CODES[KeyEvent.KEYCODE_DPAD_UP] = 98;
      KEY_CODES[KeyEvent.KEYCODE_DPAD_DOWN] = 99;
   }
}
