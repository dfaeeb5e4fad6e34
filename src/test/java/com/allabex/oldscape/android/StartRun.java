package com.allabex.oldscape.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import client.Client;
import client.GameEngine;
import client.LoadHelper;
import client.RenderState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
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
 * copy (RenderState.screenPixels), as target/frames/frame-NNN.png. At the end it pauses, stops and
 * destroys the activity and stops the stand-ins. It does the host's part only: no input, no game
 * logic. Its name matches none of surefire's default includes, so the default test run leaves it
 * out.
 *
 * <p>Properties (-D on the mvn command line; surefire hands them to the test JVM): start.seconds
 * (default 30), start.interval (seconds between frames, default 2), start.standin (false when the
 * stand-ins already run elsewhere, e.g. started by hand with java standin.StandIn; default true).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class StartRun {

  /** How long one turn of the main looper lasts. */
  private static final long STEP_MILLIS = 20L;

  /** How often a frame is read again when it changed while being copied. */
  private static final int COPY_TRIES = 10;

  @Test
  public void run() throws Exception {
    PrintStream out = System.out; // the launcher replaces System.out with its tagged stream
    System.setProperty("java.awt.headless", "true");
    double seconds = Double.parseDouble(System.getProperty("start.seconds", "30"));
    double interval = Double.parseDouble(System.getProperty("start.interval", "2"));
    boolean startStandIn = Boolean.parseBoolean(System.getProperty("start.standin", "true"));
    if (!(seconds > 0) || !(interval > 0)) {
      throw new IllegalArgumentException("start.seconds and start.interval must be more than 0");
    }

    File frames = new File(System.getProperty("basedir", "."), "target/frames");
    clearFrames(frames);

    StandIn standIn = null;
    if (startStandIn) {
      standIn = new StandIn(StandIn.settings(new String[0]));
      standIn.start();
    }

    int saved = 0;
    try {
      ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
      AndroidLauncher launcher = controller.get();
      Looper mainLooper = Looper.getMainLooper();
      shadowOf(mainLooper).idle(); // lets the window lay out the views
      giveSurface(launcher);

      long begin = System.nanoTime();
      long end = begin + (long) (seconds * 1e9);
      long intervalNanos = (long) (interval * 1e9);
      long nextFrame = begin + intervalNanos;
      long last = begin;
      while (true) {
        long now = System.nanoTime();
        if (now >= nextFrame) {
          File file = new File(frames, String.format(Locale.ROOT, "frame-%03d.png", saved));
          String size = saveFrame(launcher.client, file);
          if (size != null) {
            ++saved;
            out.printf(Locale.ROOT, "[start] %.1f s: %s (%s, game state %d)%n", (now - begin) / 1e9, file.getPath(), size,
                Client.gameState * -1452444205);
          } else {
            out.printf(Locale.ROOT, "[start] %.1f s: no frame drawn yet%n", (now - begin) / 1e9);
          }
          nextFrame += intervalNanos;
        }
        if (now >= end) {
          break;
        }
        Thread.sleep(Math.max(1L, Math.min(STEP_MILLIS, (end - now) / 1_000_000L)));
        long after = System.nanoTime();
        shadowOf(mainLooper).idleFor(Duration.ofNanos(after - last));
        last = after;
      }

      controller.pause().stop().destroy();
    } finally {
      if (standIn != null) {
        standIn.stop();
      }
    }

    out.println("[start] " + saved + " frames in " + frames.getPath());
    assertTrue("the game drew no frame in " + seconds + " s", saved > 0);
  }

  /** Removes the frames of an earlier run, so that the folder shows this run only. */
  private static void clearFrames(File frames) throws IOException {
    if (!frames.isDirectory() && !frames.mkdirs()) {
      throw new IOException("cannot make " + frames);
    }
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
    if (frame == null || shown == null || frame.width <= 0 || frame.height <= 0
        || shown.length < frame.width * frame.height) {
      return null;
    }

    int[] pixels = shown.clone();
    for (int i = 1; i < COPY_TRIES; ++i) {
      Thread.sleep(2L);
      int[] again = shown.clone();
      if (Arrays.equals(pixels, again)) {
        break;
      }
      pixels = again;
    }

    BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_RGB);
    image.setRGB(0, 0, frame.width, frame.height, pixels, 0, frame.width);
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
    Field field = GameEngine.class.getDeclaredField("surface");
    field.setAccessible(true);
    Object surface = field.get(client);
    return surface instanceof RenderState ? (RenderState) surface : null;
  }
}
