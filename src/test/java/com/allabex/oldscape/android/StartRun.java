/*
 * Runs the app under Robolectric for a wall-clock time with the main looper paused, moving that
 * looper on by the real time slept after each turn so SystemClock keeps pace with the real clock.
 * run reads the properties, starts the StandIn servers, hooks audio writes and a frame-watcher
 * thread, launches the activity and hands it a surface, then loops: save a frame when due, perform
 * due input steps, log new dialogs, run due Pending tasks. Both the watcher and the loop save
 * frames through record; only the loop touches the pending list. The finally block stops the
 * watcher before writing the audio.
 */
package com.allabex.oldscape.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.app.AlertDialog;
import android.app.QueuedWork;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import client.Client;
import client.GameEngine;
import client.LoadHelper;
import client.RenderState;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.StandIn;

/**
 * The start command (README): runs the game in Robolectric, its host, and saves what it shows.
 *
 * <pre>
 *   mvn -B test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false -Dstart.seconds=60
 * </pre>
 *
 * It starts the stand-in servers (standin.StandIn, settings from stubs/standin/standin.properties)
 * on loopback, launches AndroidLauncher, gives it its surface the way the system does once the
 * window shows (surfaceCreated, then surfaceChanged with the view's size), and for start.seconds
 * seconds keeps the main looper running, with its clock following the real one. Every
 * start.interval seconds it saves the frame the game last showed, the software surface's front
 * copy (RenderState.screenPixels), as target/frames/frame-NNN.png. What the game writes to its
 * AudioTrack (ShadowAudioTrack reports each write) is saved as target/audio.wav, from the first
 * write on (its time after launch is logged). At the end it pauses, stops and destroys the activity
 * and stops the stand-ins. It does the host's part only and takes no game
 * decisions: the only input is what a person writes in start.input, delivered the way a device
 * would (MotionEvents and KeyEvents dispatched to the game's GameSurfaceView, which fills the
 * renderer bridge's queues that the engine empties). Its name matches none of surefire's default
 * includes, so the default test run leaves it out.
 *
 * <p>Properties (-D on the mvn command line; surefire hands them to the test JVM): start.seconds
 * (default 30), start.interval (seconds between frames, default 2), start.standin (false when the
 * stand-ins already run elsewhere, e.g. started by hand with java standin.StandIn; default true),
 * start.standin.settings (the stand-in's key=value overrides, separated by spaces, e.g.
 * login.response=8),
 * start.input (timed input steps, default none), start.input.delay (seconds from a step to the
 * frame saved for it, default 0.5), start.google (true: the device has Google Play services, so
 * the title screen offers Google sign-in; default false), start.data (a folder that keeps the
 * app's data, its preferences and files, from one start run to the next, as a device's storage
 * does: restored at launch, saved at the end; default none, a fresh device). A dialog the app
 * shows over the game's view (the licence) is logged with its text.
 *
 * <p>start.input is a list of steps separated by ';', each {@code SECONDS:ACTION}, SECONDS after
 * launch, ACTION one of {@code tap X,Y} (a touch down and, 100 ms later, up, at X,Y in the pixels
 * of the game's frame as saved, 765x503, scaled to the view's size), {@code hold X,Y SECONDS} (a
 * long press: down, up SECONDS later), {@code drag X1,Y1 X2,Y2 SECONDS} (down at the first point,
 * moving in a straight line to the second over SECONDS, up there), {@code type TEXT} (each
 * character as its key presses; a character no key makes is sent as a typed string) and
 * {@code key NAME} (a key press of KeyEvent.KEYCODE_NAME, e.g. ENTER, DEL, TAB; {@code key NAME
 * SECONDS} holds it down that long). After each step a
 * frame is saved (start.input.delay seconds later), its log line naming the step. Example:
 *
 * <pre>
 *   -Dstart.seconds=17 -Dstart.input="4:tap 68,462;6:key ESCAPE;7:tap 461,290;8:tap 302,311;9:tap 302,311;10:type alice;11:key TAB;12:type secret;13:key ENTER"
 * </pre>
 *
 * (open the world list, close it, Existing User, accept the two notices, which lead to the login
 * form, name, password, log in).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class StartRun {

  /** How long one turn of the main looper lasts. */
  private static final long STEP_MILLIS = 20L;

  /** How often a frame is read again when it changed while being copied. */
  private static final int COPY_TRIES = 10;

  /** How long a tap's finger stays down. */
  private static final long TAP_MILLIS = 100L;

  /** The game's frame size, used for tap coordinates until a frame was drawn. */
  private static final int FRAME_WIDTH = 765;
  private static final int FRAME_HEIGHT = 503;

  /** One input step of start.input: at nanos after launch, do action (tap, hold, drag, type or key) with arg. */
  private static final class Step {
    /**
     * Counted from the run's clock start, begin in run, not from the launch.
     */
    final long nanos;
    final String action;
    /**
     * The rest of the step after the action word, parsed again by perform.
     */
    final String arg;
    /**
     * The step as written, used only in log lines.
     */
    final String text;

    Step(long nanos, String action, String arg, String text) {
      this.nanos = nanos;
      this.action = action;
      this.arg = arg;
      this.text = text;
    }
  }

  /** An input event waiting for its time (a tap's release), or a frame to save after a step. */
  private static final class Pending {
    /**
     * An absolute System.nanoTime deadline, compared with the loop's now.
     */
    final long nanos;
    final Runnable task;

    Pending(long nanos, Runnable task) {
      this.nanos = nanos;
      this.task = task;
    }
  }

  @Test
  public void run() throws Exception {
    PrintStream out = System.out; // the launcher replaces System.out with its tagged stream
    // Lets BufferedImage and ImageIO work with no display.
    System.setProperty("java.awt.headless", "true");
    double seconds = Double.parseDouble(System.getProperty("start.seconds", "30"));
    double interval = Double.parseDouble(System.getProperty("start.interval", "2"));
    boolean startStandIn = Boolean.parseBoolean(System.getProperty("start.standin", "true"));
    boolean google = Boolean.parseBoolean(System.getProperty("start.google", "false"));
    String dataPath = System.getProperty("start.data", "");
    // null: no app data is restored or saved.
    File appStore = dataPath.isEmpty() ? null : new File(dataPath).getAbsoluteFile();
    List<Step> steps = parseInput(System.getProperty("start.input", ""));
    long stepFrameDelay = (long) (Double.parseDouble(System.getProperty("start.input.delay", "0.5")) * 1e9);
    // Written with ! so that NaN, which fails every comparison, is rejected too.
    if (!(seconds > 0) || !(interval > 0)) {
      throw new IllegalArgumentException("start.seconds and start.interval must be more than 0");
    }

    File frames = new File(System.getProperty("basedir", "."), "target/frames");
    clearFrames(frames);

    StandIn standIn = null;
    if (startStandIn) {
      String overrides = System.getProperty("start.standin.settings", "").trim();
      // Overrides are split on runs of spaces; an empty setting gives an empty argument list.
      standIn = new StandIn(StandIn.settings(overrides.isEmpty() ? new String[0] : overrides.split(" +")));
      standIn.start();
    }

    // A one-element array so the lambdas can count in it; record also locks on it.
    int[] saved = {0};
    long launched = System.nanoTime();
    ByteArrayOutputStream audio = new ByteArrayOutputStream();
    AudioFormat[] audioFormat = {null};
    ShadowAudioTrack.OnAudioDataWrittenListener audioListener = (track, data, format) -> {
      // Locked because the finally block reads the same buffer and format when it writes the WAV.
      synchronized (audio) {
        if (audioFormat[0] == null) {
          out.printf(Locale.ROOT, "[start] %.1f s: audio starts (%d Hz, %d channels)%n", (System.nanoTime() - launched) / 1e9,
              format.getSampleRate(), format.getChannelCount());
        }
        // The latest format wins; the WAV header is built from the last one seen.
        audioFormat[0] = format;
        audio.write(data, 0, data.length);
      }
    };
    ShadowAudioTrack.addAudioDataListener(audioListener);
    // The start-up screens (game states below 10: loading) pass quickly with the stand-in's small
    // cache, partly while the activity is still being launched: a watcher saves a frame on each
    // change of game state and every 100 ms until the title screen.
    Thread watcher = new Thread(() -> {
      int seen = Integer.MIN_VALUE;
      long lastSave = 0L;
      try {
        while (true) {
          int state = Client.gameState * -1452444205;
          long now = System.nanoTime();
          // A frame is saved on every change of state, and while the state is below 10 at most
          // every 100 ms; seen and lastSave move only when a frame was saved, so a state whose
          // frame could not be saved yet is tried again on the next poll.
          if (Client.aClient != null && (state != seen || state < 10 && now - lastSave >= 100_000_000L)
              && record(out, Client.aClient, frames, saved, (now - launched) / 1e9, ", start-up")) {
            seen = state;
            lastSave = now;
          }
          Thread.sleep(2L);
        }
      } catch (InterruptedException e) {
        // the run is over
      } catch (Exception e) {
        // Any other failure ends the watcher thread with this exception.
        throw new IllegalStateException(e);
      }
    }, "FrameWatcher");
    // Daemon, so it never keeps the JVM alive.
    watcher.setDaemon(true);
    watcher.start();
    try {
      File appData = RuntimeEnvironment.getApplication().getDataDir();
      if (appStore != null && appStore.isDirectory()) { // the device's storage from the last start
        // Restored before the activity is built, so the app finds it from its first start.
        copyTree(appStore, appData);
      }
      if (google) { // the device has Google Play services
        PackageInfo services = new PackageInfo();
        services.packageName = WebViewAd.GOOGLE_SERVICES;
        // Installed before launch, since the banner checks for the package when it is made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
      }
      // setup runs create, start and resume and makes the activity visible.
      ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
      AndroidLauncher launcher = controller.get();
      Looper mainLooper = Looper.getMainLooper();
      shadowOf(mainLooper).idle(); // lets the window lay out the views
      // Given after the first idle, so the view's laid-out size is known.
      giveSurface(launcher);

      // Step times, frame intervals and log times from here on count from begin; launched still
      // times the watcher's frames and the first audio.
      long begin = System.nanoTime();
      out.printf(Locale.ROOT, "[start] %.1f s: the run's clock starts (the times below count from here)%n", (begin - launched) / 1e9);
      long end = begin + (long) (seconds * 1e9);
      long intervalNanos = (long) (interval * 1e9);
      // The first timed frame is saved one interval after begin, not at once.
      long nextFrame = begin + intervalNanos;
      // The main looper's clock has been moved up to last.
      long last = begin;
      int nextStep = 0;
      AlertDialog shownDialog = null;
      List<Pending> pending = new ArrayList<>();
      while (true) {
        long now = System.nanoTime();
        // At most one timed frame per turn; adding the interval keeps the schedule, so a late
        // frame does not shift the later ones.
        if (now >= nextFrame) {
          record(out, launcher.client, frames, saved, (now - begin) / 1e9, "");
          nextFrame += intervalNanos;
        }
        // Steps are sorted, so every step that is due runs in this turn, in order.
        while (nextStep < steps.size() && now - begin >= steps.get(nextStep).nanos) {
          Step step = steps.get(nextStep++);
          out.printf(Locale.ROOT, "[start] %.1f s: input %s%n", (now - begin) / 1e9, step.text);
          perform(launcher, step, now, pending);
          // Each step also queues its own frame, saved stepFrameDelay after it.
          pending.add(new Pending(now + stepFrameDelay, () -> {
            try {
              record(out, launcher.client, frames, saved, (System.nanoTime() - begin) / 1e9, ", after " + step.text);
            } catch (Exception e) {
              throw new IllegalStateException(e);
            }
          }));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog keeps returning the same dialog, so comparing with shownDialog logs
        // each one once.
        if (dialog != shownDialog && dialog != null && dialog.isShowing()) { // shown over the game's view, not in its frames
          String text = String.valueOf(shadowOf(dialog).getMessage()).replace('\n', ' ');
          out.printf(Locale.ROOT, "[start] %.1f s: dialog \"%s\": %s%n", (now - begin) / 1e9, shadowOf(dialog).getTitle(),
              text.length() > 160 ? text.substring(0, 160) + "..." : text);
          shownDialog = dialog;
        }
        // i moves on only when nothing was removed; due tasks run in the order they were added, so
        // a drag's last move still comes before its release with the same deadline.
        for (int i = 0; i < pending.size(); ) {
          if (now >= pending.get(i).nanos) {
            pending.remove(i).task.run();
          } else {
            ++i;
          }
        }
        // Checked after the due work, so the last turn still saves and dispatches what is due.
        if (now >= end) {
          break;
        }
        // Sleeps at most STEP_MILLIS, at least 1 ms, and not past end: with 7.5 ms left it sleeps
        // 7 ms.
        Thread.sleep(Math.max(1L, Math.min(STEP_MILLIS, (end - now) / 1_000_000L)));
        long after = System.nanoTime();
        // In PAUSED mode the main looper runs only when told; idleFor moves its clock by the real
        // time slept and runs the messages due by then.
        shadowOf(mainLooper).idleFor(Duration.ofNanos(after - last));
        last = after;
      }

      // The activity goes down before its data is copied out.
      controller.pause().stop().destroy();
      if (appStore != null) {
        QueuedWork.waitToFinish(); // preferences written with apply()
        copyTree(appData, appStore);
      }
    } finally {
      watcher.interrupt();
      // Waits for the watcher, so no frame is written while the run ends.
      watcher.join();
      // Removed before the audio is read, so no write comes in after it.
      ShadowAudioTrack.removeAudioDataListener(audioListener);
      synchronized (audio) {
        if (audioFormat[0] != null) {
          File wav = new File(System.getProperty("basedir", "."), "target/audio.wav");
          // A WAV is written only when some audio arrived.
          saveWav(wav, audioFormat[0], audio.toByteArray());
          out.println("[start] " + audio.size() + " bytes of audio in " + wav.getPath());
        }
      }
      if (standIn != null) {
        standIn.stop();
      }
    }

    out.println("[start] " + saved[0] + " frames in " + frames.getPath());
    // The run fails when no frame at all was saved, by either the watcher or the loop.
    assertTrue("the game drew no frame in " + seconds + " s", saved[0] > 0);
  }

  /** Saves the next frame (saved[0] counts them) and logs it, with note after the game state. */
  private static boolean record(PrintStream out, Client client, File frames, int[] saved, double at, String note)
      throws ReflectiveOperationException, IOException, InterruptedException {
    // The watcher and the main loop both call this; holding saved keeps the file numbers unique.
    synchronized (saved) {
      // The name uses the count before saving, so a failed save leaves the number for the next
      // try.
      File file = new File(frames, String.format(Locale.ROOT, "frame-%03d.png", saved[0]));
      String size = saveFrame(client, file);
      if (size != null) {
        ++saved[0];
        out.printf(Locale.ROOT, "[start] %.1f s: %s (%s, game state %d%s)%n", at, file.getPath(), size,
            Client.gameState * -1452444205, note);
        return true;
      }
      // The watcher polls every 2 ms, so its misses are not logged.
      if (!note.equals(", start-up")) {
        out.printf(Locale.ROOT, "[start] %.1f s: no frame drawn yet%s%n", at, note);
      }
      return false;
    }
  }

  /** Saves 16-bit PCM (little-endian, as the AudioTrack got it) as a WAV file. */
  private static void saveWav(File file, AudioFormat format, byte[] pcm) throws IOException {
    int channels = format.getChannelCount();
    int rate = format.getSampleRate();
    try (DataOutputStream wav = new DataOutputStream(new FileOutputStream(file))) {
      wav.writeBytes("RIFF");
      // The RIFF size is the rest of the file: 4 bytes of "WAVE", 24 of fmt chunk, 8 of data
      // header, then the samples, so 36 plus the data.
      wav.writeInt(Integer.reverseBytes(36 + pcm.length));
      wav.writeBytes("WAVEfmt ");
      // DataOutputStream writes big-endian, so every number is byte-reversed for WAV's
      // little-endian fields; 16 is the size of the fmt fields that follow.
      wav.writeInt(Integer.reverseBytes(16));
      wav.writeShort(Short.reverseBytes((short) 1)); // PCM
      wav.writeShort(Short.reverseBytes((short) channels));
      wav.writeInt(Integer.reverseBytes(rate));
      // Bytes per second at 2 bytes a sample: 22050 Hz in stereo gives 88200.
      wav.writeInt(Integer.reverseBytes(rate * channels * 2));
      // Bytes per sample frame, all channels together.
      wav.writeShort(Short.reverseBytes((short) (channels * 2)));
      wav.writeShort(Short.reverseBytes((short) 16));
      wav.writeBytes("data");
      wav.writeInt(Integer.reverseBytes(pcm.length));
      wav.write(pcm);
    }
  }

  /** Reads start.input: steps "SECONDS:ACTION ARG" separated by ';', sorted by time. */
  static List<Step> parseInput(String input) {
    List<Step> steps = new ArrayList<>();
    // Empty parts are skipped, so a trailing ';' does no harm.
    for (String part : input.split(";")) {
      String text = part.trim();
      if (text.isEmpty()) {
        continue;
      }
      int colon = text.indexOf(':');
      if (colon < 0) {
        throw new IllegalArgumentException("start.input step without 'SECONDS:': " + text);
      }
      // A time that is not a number throws NumberFormatException here.
      double at = Double.parseDouble(text.substring(0, colon).trim());
      String command = text.substring(colon + 1).trim();
      int space = command.indexOf(' ');
      // The action is lower-cased, so TAP and tap both work.
      String action = (space < 0 ? command : command.substring(0, space)).toLowerCase(Locale.ROOT);
      // The text of a type step keeps its spaces, but for the one that separates it from "type".
      String arg = space < 0 ? "" : command.substring(space + 1);
      if (!action.equals("type")) {
        arg = arg.trim();
      }
      switch (action) {
        case "tap":
          // Only tap allows spaces around its comma: "tap 68, 462" passes, while "hold 68, 462 2"
          // fails.
          if (!arg.matches("\\d+\\s*,\\s*\\d+")) {
            throw new IllegalArgumentException("start.input: tap wants X,Y: " + text);
          }
          break;
        case "hold":
          if (!arg.matches("\\d+,\\d+\\s+[0-9.]+")) {
            throw new IllegalArgumentException("start.input: hold wants X,Y SECONDS: " + text);
          }
          break;
        case "drag":
          if (!arg.matches("\\d+,\\d+\\s+\\d+,\\d+\\s+[0-9.]+")) {
            throw new IllegalArgumentException("start.input: drag wants X1,Y1 X2,Y2 SECONDS: " + text);
          }
          break;
        case "key":
          // The key name is checked here, so a misspelt key fails before anything starts.
          if (keyCode(arg.split("\\s+")[0]) == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("start.input: no key named " + arg + ": " + text);
          }
          break;
        case "type":
          break;
        default:
          throw new IllegalArgumentException("start.input: unknown action " + action + " (tap, hold, drag, type, key): " + text);
      }
      steps.add(new Step((long) (at * 1e9), action, arg, text));
    }
    // List.sort is stable, so steps with the same time keep the order they were written in.
    steps.sort((a, b) -> Long.compare(a.nanos, b.nanos));
    return steps;
  }

  /** The key code of a key name: ENTER or KEYCODE_ENTER, any case. */
  private static int keyCode(String name) {
    String upper = name.toUpperCase(Locale.ROOT);
    // keyCodeFromString gives KEYCODE_UNKNOWN for a name it does not know.
    return KeyEvent.keyCodeFromString(upper.startsWith("KEYCODE_") ? upper : "KEYCODE_" + upper);
  }

  /**
   * Does one input step the way a device would: touches and keys dispatched to the game's view. A
   * tap's release and a hold's or drag's moves and release are queued in pending.
   */
  private static void perform(AndroidLauncher launcher, Step step, long now, List<Pending> pending) throws ReflectiveOperationException {
    View view = launcher.surfaceView;
    switch (step.action) {
      case "tap":
      case "hold":
      case "drag": {
        // tap X,Y; hold X,Y SECONDS; drag X1,Y1 X2,Y2 SECONDS: down at the first point, moves to
        // the second every STEP_MILLIS, up at the end
        String[] parts = step.arg.trim().split("\\s+");
        float[] from = viewPoint(launcher, parts[0]);
        float[] to = step.action.equals("drag") ? viewPoint(launcher, parts[1]) : from;
        // "hold 68,462 2" gives 2000 ms; a tap always lasts TAP_MILLIS.
        long millis = step.action.equals("tap") ? TAP_MILLIS : (long) (Double.parseDouble(parts[parts.length - 1]) * 1000);
        // Every event of the gesture shares this down time.
        long downTime = SystemClock.uptimeMillis();
        touch(view, downTime, MotionEvent.ACTION_DOWN, from[0], from[1]);
        if (step.action.equals("drag")) {
          // Moves are queued every STEP_MILLIS strictly before the end: a 0.1 s drag moves at 20,
          // 40, 60 and 80 ms, a fifth of the way further each time.
          for (long at = STEP_MILLIS; at < millis; at += STEP_MILLIS) {
            float part = (float) at / millis;
            float x = from[0] + (to[0] - from[0]) * part;
            float y = from[1] + (to[1] - from[1]) * part;
            pending.add(new Pending(now + at * 1_000_000L, () -> touch(view, downTime, MotionEvent.ACTION_MOVE, x, y)));
          }
          // The loop stops short of millis, so this last move lands exactly on the end point.
          pending.add(new Pending(now + millis * 1_000_000L, () -> touch(view, downTime, MotionEvent.ACTION_MOVE, to[0], to[1])));
        }
        // For tap and hold, to is from, so the finger lifts where it went down.
        pending.add(new Pending(now + millis * 1_000_000L, () -> touch(view, downTime, MotionEvent.ACTION_UP, to[0], to[1])));
        break;
      }
      case "key": {
        // key NAME, or key NAME SECONDS: held down that long
        String[] parts = step.arg.split("\\s+");
        int code = keyCode(parts[0]);
        long time = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, 0));
        // Without a duration the release follows at once, in the same turn.
        long millis = parts.length > 1 ? (long) (Double.parseDouble(parts[1]) * 1000) : 0L;
        // The release keeps the press's time as its down time.
        Runnable up = () -> view.dispatchKeyEvent(new KeyEvent(time, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        if (millis > 0) {
          pending.add(new Pending(now + millis * 1_000_000L, up));
        } else {
          up.run();
        }
        break;
      }
      case "type": {
        KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (int i = 0; i < step.arg.length(); ++i) {
          char[] character = {step.arg.charAt(i)};
          // getEvents gives the key events that make the character, or null when no key does.
          KeyEvent[] events = map.getEvents(character);
          if (events == null) { // no key makes it: sent as a typed string, as a soft keyboard does
            long time = SystemClock.uptimeMillis();
            // This constructor makes an ACTION_MULTIPLE event carrying the characters.
            view.dispatchKeyEvent(new KeyEvent(time, new String(character), KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
          } else {
            for (KeyEvent event : events) {
              view.dispatchKeyEvent(event);
            }
          }
        }
        break;
      }
      default:
        throw new IllegalStateException(step.action);
    }
  }

  /** One touch event of the gesture that began at downTime, at (x, y) in the view's pixels. */
  private static void touch(View view, long downTime, int action, float x, float y) {
    MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    view.dispatchTouchEvent(event);
    // The event goes back to the pool once dispatched.
    event.recycle();
  }

  /** "X,Y" in the pixels of the game's frame as the view's pixels. */
  private static float[] viewPoint(AndroidLauncher launcher, String point) throws ReflectiveOperationException {
    String[] xy = point.split(",");
    int[] frameSize = frameSize(launcher.client);
    int width = launcher.surfaceView.getWidth();
    int height = launcher.surfaceView.getHeight();
    // Same fallback as giveSurface, so taps scale to the size the surface was given.
    if (width <= 0 || height <= 0) { // not laid out: the whole display, as giveSurface says
      width = launcher.getResources().getDisplayMetrics().widthPixels;
      height = launcher.getResources().getDisplayMetrics().heightPixels;
    }
    // Scales by view size over frame size: with a 765x503 frame and an 854x480 view, 68,462
    // becomes about 75.9,440.9.
    return new float[] {Integer.parseInt(xy[0].trim()) * (float) width / frameSize[0], Integer.parseInt(xy[1].trim()) * (float) height / frameSize[1]};
  }

  /** The size of the game's frame, 765x503 until one is drawn. */
  private static int[] frameSize(Client client) throws ReflectiveOperationException {
    RenderState surface = currentSurface(client);
    LoadHelper frame = surface == null ? null : surface.loadHelper;
    // No surface or no drawn frame yet gives the default size.
    if (frame == null || frame.width <= 0 || frame.height <= 0) {
      return new int[] {FRAME_WIDTH, FRAME_HEIGHT};
    }
    return new int[] {frame.width, frame.height};
  }

  /** Copies the files under from into to, keeping their paths below it. */
  private static void copyTree(File from, File to) throws IOException {
    Path source = from.toPath();
    try (Stream<Path> paths = Files.walk(source)) {
      // Files.walk visits a directory before what it holds, so folders exist before their files
      // are copied; the root relativizes to an empty path, which resolves to to itself.
      for (Path path : (Iterable<Path>) paths::iterator) {
        Path target = to.toPath().resolve(source.relativize(path).toString());
        if (Files.isDirectory(path)) {
          Files.createDirectories(target);
        } else {
          // Existing files are replaced; files found only in to are left as they are.
          Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** Removes the frames of an earlier run, so that the folder shows this run only. */
  private static void clearFrames(File frames) throws IOException {
    // The folder is made when missing; failing to make it stops the run.
    if (!frames.isDirectory() && !frames.mkdirs()) {
      throw new IOException("cannot make " + frames);
    }
    // Only frame-*.png files go; anything else in the folder stays.
    File[] old = frames.listFiles((dir, name) -> name.startsWith("frame-") && name.endsWith(".png"));
    if (old != null) {
      for (File file : old) {
        if (!file.delete()) {
          throw new IOException("cannot delete " + file);
        }
      }
    }
  }

  /**
   * What the system does once the window shows: the surface exists (surfaceCreated), then it has
   * its size (surfaceChanged, the view's laid-out size, else the display's).
   */
  private static void giveSurface(AndroidLauncher launcher) {
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(launcher.surfaceView).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      // Every registered callback is told the surface exists before any size is sent.
      callback.surfaceCreated(holder);
    }
    int width = launcher.surfaceView.getWidth();
    int height = launcher.surfaceView.getHeight();
    if (width <= 0 || height <= 0) { // not laid out: the whole display
      width = launcher.getResources().getDisplayMetrics().widthPixels;
      height = launcher.getResources().getDisplayMetrics().heightPixels;
    }
    holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
  }

  /**
   * Saves the frame the game last showed as a PNG and returns its size as text; null when there is
   * no frame yet. The engine thread draws the next frame into loadHelper and copies it into the
   * front copy (screenPixels) when done; that copy may run while this reads, so the pixels are
   * copied until two copies in a row agree (at most COPY_TRIES times).
   */
  private static String saveFrame(Client client, File file) throws ReflectiveOperationException, IOException, InterruptedException {
    RenderState surface = currentSurface(client);
    LoadHelper frame = surface == null ? null : surface.loadHelper;
    int[] shown = surface == null ? null : surface.screenPixels;
    // The length check keeps setRGB from reading past the end of the pixel array.
    if (frame == null || shown == null || frame.width <= 0 || frame.height <= 0
        || shown.length < frame.width * frame.height) {
      return null;
    }

    int[] pixels = shown.clone();
    // Up to COPY_TRIES copies 2 ms apart; it stops at two equal copies in a row, else keeps the
    // last one.
    for (int i = 1; i < COPY_TRIES; ++i) {
      Thread.sleep(2L);
      int[] again = shown.clone();
      if (Arrays.equals(pixels, again)) {
        break;
      }
      pixels = again;
    }

    // TYPE_INT_RGB ignores each pixel's top byte.
    BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_RGB);
    image.setRGB(0, 0, frame.width, frame.height, pixels, 0, frame.width);
    // ImageIO.write returns false when no writer handles PNG.
    if (!ImageIO.write(image, "png", file)) {
      throw new IOException("no PNG writer");
    }
    return frame.width + "x" + frame.height;
  }

  /** The game's software surface (GameEngine.surface, a RenderState). */
  private static RenderState currentSurface(Client client) throws ReflectiveOperationException {
    if (client == null) {
      return null;
    }
    // Read by reflection with access forced; the field is looked up on GameEngine, where it is
    // declared.
    Field field = GameEngine.class.getDeclaredField("surface");
    field.setAccessible(true);
    Object surface = field.get(client);
    // Null or a value of any other type gives null.
    return surface instanceof RenderState ? (RenderState) surface : null;
  }
}
