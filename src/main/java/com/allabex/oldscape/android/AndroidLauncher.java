/*
 * Hosts the game in one Android activity. onCreate builds the view, the platform and the client,
 * then starts the engine. The surface callbacks hand the drawing surface to the render thread and
 * start the frame pump once. The lifecycle callbacks pass pause, resume, stop and destroy on to
 * the client and the platform. The render worker, client.inputHandler, is the object shared with
 * the render thread, and every surface hand-over happens under its lock.
 */
package com.allabex.oldscape.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import client.Client;
import client.CryptoConstants;
import client.GameUrls;
import client.RenderWorker;
import client.ShadowBlitter;

import com.allabex.oldscape.osrenderer.al;
import com.battlescape.oldscape.android.R;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The activity the game runs in. It shows a GameSurfaceView, builds the platform and the client,
 * and starts the client the way the game does (Client.method1917: the engine thread and the
 * render thread). Once the first surface exists, a pump thread runs the engine's frame pump,
 * processFrames: for each frame the renderer bridge reports (al.ax) it presents the drawn frame and
 * delivers the queued input, and once the bridge reports no more frames it shuts the engine down.
 * The surface's life is handed to the render thread (RenderWorker.pendingObject).
 */
public class AndroidLauncher extends Activity implements SurfaceHolder.Callback {

   /** The system UI flags of immersive mode: full screen, no navigation bar, sticky. */
   static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
         | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
         | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

   /** How long surfaceDestroyed waits for the render thread to let go of the surface. */
   static final long SURFACE_RELEASE_TIMEOUT_MS = 1000L;

   public GameSurfaceView surfaceView;

   /** The view the keyboard's key events go to, and whose focus the listeners watch. */
   public View inputView;

   public AndroidPlatform platform;

   public Client client;

   /** Runs the engine's processFrames. */
   Thread pumpThread;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Installed first, so everything printed while the rest starts up goes through
      // TaggedPrintStream.
      System.setOut(new TaggedPrintStream(this, System.out));

      this.surfaceView = new GameSurfaceView(this);
      this.inputView = this.surfaceView;
      // The callback is added before the view is shown, so the first surfaceCreated reaches this
      // activity.
      this.surfaceView.getHolder().addCallback(this);
      this.setContentView(this.surfaceView);
      this.inputView.setOnFocusChangeListener(new FocusChangeListener(this));
      View decorView = this.getWindow().getDecorView();
      decorView.setOnFocusChangeListener(new FocusImmersiveListener(this));
      decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
      this.refreshImmersiveMode(-2090391128);
      this.inputView.requestFocus();

      // The platform is built and set up before the client exists, because setPlatform hands it
      // over and the engine reads its network state at start.
      this.platform = new AndroidPlatform(this);
      this.platform.setup((byte) 0);
      this.platform.setKeepScreenOn(true, 0);

      URL configUrl;
      try {
         // A bad config_url stops the activity's creation with an exception instead of starting a
         // client without configuration.
         configUrl = new URL(this.getString(R.string.config_url));
      } catch (MalformedURLException e) {
         throw new IllegalStateException("config_url is not a URL", e);
      }

      GameUrls.websiteUrl = this.getString(R.string.website_url);
      // These key values are static fields, set here before the client is created and started.
      CryptoConstants.RSA_EXPONENT = new BigInteger(this.getString(R.string.rsa_exponent));
      CryptoConstants.RSA_MODULUS = new BigInteger(this.getString(R.string.rsa_modulus));
      this.client = new Client();
      Client.aClient = this.client;
      this.client.setPlatform(this.platform, 1505431079);
      this.client.setConfig(new ShadowBlitter(configUrl), 1962806768);
      // Starts the engine: 765 x 503, version 178.1, on its own thread, with the render thread.
      this.client.method1917(-1076564079);
   }

   /**
    * Starts the frame pump once, when the first surface exists: before that there is no frame to
    * present. It needs the render worker that the start created; a client that did not start
    * (isReady false) gets none.
    */
   void startFramePump() {
      // The null pumpThread test is what makes this run only once, since every new surface calls
      // here again; inputHandler stays null until the client has started.
      if (this.pumpThread == null && this.client != null && this.client.inputHandler != null) {
         this.pumpThread = new Thread(() -> this.client.processFrames(-1424345316), "FramePump");
         // As a daemon thread, the pump does not keep the process's JVM alive on its own.
         this.pumpThread.setDaemon(true);
         this.pumpThread.start();
      }
   }

   /** The input view has the focus again: no form field is edited, so the keyboard goes away. */
   public void onFocusGained(int dummy) {
      InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      // When the manager or platform is missing, hiding is skipped, but immersive mode is still
      // refreshed.
      if (manager != null && this.platform != null && this.platform.getSoftKeyboard((byte) 0) == null) {
         manager.hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
      }

      this.refreshImmersiveMode(dummy);
   }

   /** Hides the status and navigation bars again; the system shows them after some gestures. */
   public void refreshImmersiveMode(int dummy) {
      this.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         this.refreshImmersiveMode(-2090391128);
      }

      // Before the client has started, there is no render worker, and focus changes are not passed
      // on.
      if (this.client != null && this.client.inputHandler != null) {
         this.client.setMouseFocus(hasFocus, 1519843437);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      if (this.client != null) {
         this.client.onPause(2089180614);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.refreshImmersiveMode(-2090391128);
      if (this.client != null) {
         this.client.onResume(-347629128);
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      // The client is stopped before the platform.
      if (this.client != null) {
         this.client.onStop((byte) 0);
      }

      if (this.platform != null) {
         this.platform.onStop(0);
      }
   }

   @Override
   protected void onDestroy() {
      // Stopping the platform unregisters its connectivity receiver and turns off the rotation
      // listener before the activity is torn down.
      if (this.platform != null) {
         this.platform.stop(0);
      }

      super.onDestroy();
   }

   /** Gives the new surface to the render thread, which starts drawing on it. */
   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      this.handOverSurface(holder.getSurface());
      this.startFramePump();
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      // Every size change, including the first one after creation, goes to the renderer bridge.
      al.setCanvasSize(width, height);
   }

   /**
    * Tells the render thread to let go of the surface, and waits until it has taken the message
    * (at most SURFACE_RELEASE_TIMEOUT_MS): the surface must not be drawn on after this returns.
    */
   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      // Handing over the same surface again is what tells the render thread to stop drawing on it.
      RenderWorker worker = this.handOverSurface(holder.getSurface());
      if (worker == null) {
         return;
      }

      // Example: if the render thread takes the message after 12 ms, the fourth check, at about 15
      // ms, finds pendingObject null and returns.
      long deadline = System.currentTimeMillis() + SURFACE_RELEASE_TIMEOUT_MS;
      while (System.currentTimeMillis() < deadline) {
         // This is read under the worker's lock, the same lock handOverSurface writes under, so
         // the cleared value is seen.
         synchronized (worker) {
            if (worker.pendingObject == null) {
               return;
            }
         }

         try {
            Thread.sleep(5L);
         } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up can still see it, and the wait is
            // given up.
            Thread.currentThread().interrupt();
            return;
         }
      }
   }

   /**
    * The render thread takes each pending surface in turn: the first one it is given it draws on,
    * the next one ends that (see RenderWorker.handlePendingObject).
    */
   RenderWorker handOverSurface(Object surface) {
      // With no client, or a client that has not started, there is no worker: the surface is
      // dropped, and null tells surfaceDestroyed not to wait.
      RenderWorker worker = this.client == null ? null : this.client.inputHandler;
      if (worker != null) {
         synchronized (worker) {
            // This overwrites any surface the render thread has not taken yet.
            worker.pendingObject = surface;
         }
      }

      return worker;
   }
}
