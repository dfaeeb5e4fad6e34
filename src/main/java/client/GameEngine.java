/*
 * Drives the client's lifetime on one thread. run() loads the configuration and the platform's
 * sprites, then calls the subclass's loadGame and setupGame hooks, then steps a fixed-rate loop of
 * input ticks and interpolated frames until a shutdown deadline passes. If the platform is
 * unavailable, the config gives no usable codebase, or loadGame throws, it shows a countdown or
 * client-outdated screen through the shared ConnectionScreen instead. checkResize rebuilds the
 * viewport, screen size, padding and drawing surface when the canvas size changes or
 * markLayoutDirty was called. Much state is static and shared with other classes, such as the
 * screen size in ScreenSize and Viewport, the font in RenderBase and the platform in
 * AnimationFrameSet.frameCache.
 */
package client;

import com.battlescape.oldscape.android.R;
import com.allabex.oldscape.osrenderer.al;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class GameEngine implements Runnable {

   /**
    * Filled by loadConfig's polling, and replaced in runFallback by a new ShadowBlitter built from
    * the old one's URL.
    */
   public ShadowBlitter config;
   /**
    * Set by initialize; shutdownWithDelay acts only when called on this instance.
    */
   public static GameEngine activeInstance;
   /**
    * Static, so one shutdown per process across all instances. shutdown sets it under the instance
    * lock, and run clears it again just before setupGame.
    */
   public static boolean shutdownStarted;
   /**
    * Copied into LoginState.engineRunning on every input tick by syncRunningFlag.
    */
   static volatile boolean running = true;

   /**
    * Created on the first updateLayout or just before the main loop, and resized in place on later
    * layout changes; the drawing helpers pass it on even while it is null.
    */
   protected UserNameStorage surface;
   /**
    * Upper bound on the drawn screen size, set through setDisplaySize; updateLayout clamps the
    * screen to it.
    */
   public int maxWidth;
   public int maxHeight;
   /**
    * Canvas size as last read in updateCanvasMetrics; checkResize compares against it.
    */
   public int canvasWidth;
   public int canvasHeight;
   protected float aspectRatio;
   /**
    * Minimum viewport size taken from initialize; updateLayout never makes the viewport smaller
    * than this.
    */
   public int initialWidth;
   public int initialHeight;
   protected int viewportWidth;
   protected int viewportHeight;
   public URL codebaseUrl;
   /**
    * Horizontal offset that centres the screen inside a wider viewport; set by updateLayout.
    */
   public int paddingX = 0;
   public int paddingY = 0;
   protected InputQueue inputState = new InputQueue();
   public ActivationSet soundSystem = new ActivationSet();
   /**
    * Keys are decimal strings because putParameter converts its int key, so getParameter must be
    * given a string such as "7", not a name.
    */
   public HashMap parameters = new HashMap();
   public int sessionToken = 252826481;

   public static int idleTicks;
   /** True while the window has the input focus (setMouseFocus); the game tells the server of each change. */
   public static volatile boolean focused = true;
   /**
    * First error state wins: setGameState ignores later states while this one is non-null.
    */
   public static ErrorInfo gameState = null;
   public static final long frameDuration = TimeUnit.MILLISECONDS.toNanos(20) * -8920748420339719343L;
   protected static int cycleRate = 0;
   /**
    * Ring buffers of the last 32 frame and input-tick times, indexed modulo 32 through
    * ScreenSize.frameTimeIndex and InputTiming.index.
    */
   public static long[] frameTimes = new long[32];
   public static long[] inputTimes = new long[32];
   public ResettingCounter audioBuffer;
   public RenderWorker inputHandler;
   public static ConnectionScreen renderer = new ConnectionScreen();
   /**
    * Set by setDisplaySize or markLayoutDirty and cleared by checkResize after it rebuilds the
    * layout.
    */
   public boolean layoutDirty;
   /** True when the platform draws a pointer of its own; false on a touch screen, so the login screen hides its mouse pointer. */
   public boolean hasCustomCursor;
   /**
    * Zero means no shutdown is scheduled; once set by shutdownWithDelay, run's main loop stops as
    * soon as the monotonic time passes it.
    */
   public static long shutdownDeadline;
   /**
    * Tells renderFrame to repaint everything; true at start and after each layout change, and
    * cleared at the end of every updateFrame.
    */
   volatile boolean redrawRequested;
   /** The fpslimit command's frames a second (0 no limit), and the time of the last frame drawn (ms). */
   volatile int frameLimit;
   long lastFrameTime;
   public static int frameBudget = 1801001596;

   /**
    * Starts with a redraw requested so the first frame paints fully, and connects the sound
    * system's listener to the input queue.
    */
   protected GameEngine() {
      this.layoutDirty = false;
      this.redrawRequested = true;
      new SampleAverage(250);
      RsaCrypto.setActiveUiTarget(new DefaultStreamSource(), 1589745306);
      this.soundSystem.setListener(this.inputState, 732921696);
   }

   // Encodes as Windows-1252; characters without a mapping become '?'.
   public static byte[] toCp1252Bytes(CharSequence sequence, int dummy) {
      // Produces exactly one byte per char, so the output length always equals the input length.
      int length = sequence.length();
      byte[] bytes = new byte[length];

      for(int i = 0; i < length; ++i) {
         char c = sequence.charAt(i);
         // Code points 1 to 127 and 160 to 255 are stored as the same byte. For example, 'é' (233)
         // is stored as (byte) 233, which reads back as -23. A NUL char (0) also takes the table
         // branch and becomes '?'.
         if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            // The table fills the 0x80 to 0x9F block, written as negative Java bytes: -128 is 0x80
            // and -97 is 0x9F.
            if (c == 8364) {
               bytes[i] = -128;
            } else if (c == 8218) {
               bytes[i] = -126;
            } else if (c == 402) {
               bytes[i] = -125;
            } else if (c == 8222) {
               bytes[i] = -124;
            } else if (c == 8230) {
               bytes[i] = -123;
            } else if (c == 8224) {
               bytes[i] = -122;
            } else if (c == 8225) {
               bytes[i] = -121;
            } else if (c == 710) {
               bytes[i] = -120;
            } else if (c == 8240) {
               bytes[i] = -119;
            } else if (c == 352) {
               bytes[i] = -118;
            } else if (c == 8249) {
               bytes[i] = -117;
            } else if (c == 338) {
               bytes[i] = -116;
            } else if (c == 381) {
               bytes[i] = -114;
            } else if (c == 8216) {
               bytes[i] = -111;
            } else if (c == 8217) {
               bytes[i] = -110;
            } else if (c == 8220) {
               bytes[i] = -109;
            } else if (c == 8221) {
               bytes[i] = -108;
            } else if (c == 8226) {
               bytes[i] = -107;
            } else if (c == 8211) {
               bytes[i] = -106;
            } else if (c == 8212) {
               bytes[i] = -105;
            } else if (c == 732) {
               bytes[i] = -104;
            } else if (c == 8482) {
               bytes[i] = -103;
            } else if (c == 353) {
               bytes[i] = -102;
            } else if (c == 8250) {
               bytes[i] = -101;
            } else if (c == 339) {
               bytes[i] = -100;
            } else if (c == 382) {
               bytes[i] = -98;
            } else if (c == 376) {
               bytes[i] = -97;
            } else {
               bytes[i] = 63;
            }
         } else {
            bytes[i] = (byte)c;
         }
      }

      return bytes;
   }

   public static void updateCameraTarget(int dummy) {
      // Does nothing until ColorPalette.palette exists. The shifts by 7 divide the widget's move
      // coordinates by 128 before the base offsets are added.
      if (ColorPalette.palette != null) {
         ColorPalette.palette.selectAreaAt(ParamDefinition.sharedIndexA * 344092479, (Viewport.sharedWidget.exactMoveX * -1124178931 >> 7) + Settings.baseX * 1350367659, (Viewport.sharedWidget.exactMoveStartCycle * 1393210365 >> 7) + CollisionMasks.baseY * -650885325, false, -216145574);
         ColorPalette.palette.resetMapState((short)12679);
      }

   }

   protected URL add(int dummy) {
      return this.codebaseUrl;
   }

   public void refreshViewport(byte dummy) {
      int currentPaddingX = this.paddingX;
      int currentPaddingY = this.paddingY;
      int currentViewportWidth = this.viewportWidth;
      int screenWidth = ScreenSize.nextIdA;
      int currentViewportHeight = this.viewportHeight;
      int screenHeight = Viewport.sharedIndex;
   }

   public void onStartup(int dummy) {
   }

   public AudioChannel getAudioChannel(int dummy) {
      // Created lazily once and reused, so every caller gets the same ResettingCounter.
      if (this.audioBuffer == null) {
         this.audioBuffer = new ResettingCounter();
      }

      return this.audioBuffer;
   }

   public int getScaledProgress(int dummy) {
      float progress = AnimationFrameSet.frameCache.getScale((byte)18);
      // A negative platform scale reports -1; otherwise the scale times the screen height is
      // truncated to an int.
      return progress < 0.0F ? -1 : (int)(progress * (Viewport.sharedIndex * -2090970959));
   }

   public Platform getPlatform(byte dummy) {
      return AnimationFrameSet.frameCache;
   }

   public void updateLayout(byte dummy) {
      // The viewport is the larger of the canvas bounds and the initial size, with a fixed
      // fallback when that is not positive.
      Rectangle bounds = this.getCanvasBounds(-2002752494);
      this.viewportWidth = Math.max(bounds.width * -1146887721, 1924832919 * this.initialWidth) * -1405162241;
      this.viewportHeight = Math.max(1355625363 * bounds.height, this.initialHeight * 1645859175) * -1980306621;
      if (this.viewportWidth * 2002260735 <= 0) {
         this.viewportWidth = -1405162241;
      }

      if (this.viewportHeight * 1895004523 <= 0) {
         this.viewportHeight = -1980306621;
      }

      // The screen is the viewport capped at the max size. The leftover width is split evenly into
      // paddingX, with integer division: a 1200-wide viewport with a 765 cap gives (1200 - 765) /
      // 2 = 217.
      ScreenSize.nextIdA = Math.min(this.viewportWidth * 2002260735, this.maxWidth * -1495704871) * 890575497;
      Viewport.sharedIndex = Math.min(this.viewportHeight * 1895004523, this.maxHeight * -1703071783) * 2014181457;
      this.paddingX = (this.viewportWidth * 2002260735 - ScreenSize.nextIdA * -2147451975) / 2 * -633742229;
      this.paddingY = 0;
      // The surface must match the new screen size before onLayoutChanged runs, so the subclass
      // hook sees a resized surface.
      if (this.surface == null) {
         this.surface = new RenderBase(ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959);
      } else {
         this.surface.resize(ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959, -964019515);
      }

      this.redrawRequested = true;
      this.onLayoutChanged(-1992161192);
   }

   public void setPlatform(Platform platform, int dummy) {
      AnimationFrameSet.frameCache = platform;
   }

   public int getSessionId(byte dummy) {
      return -2140310929 * this.sessionToken;
   }

   public void startWithSize(int width, int height, int frameWidth, int frameHeight, int dummy) {
      // Passes 0 for the two unused coordinate arguments.
      this.initialize(width, height, 0, 0, frameWidth, frameHeight, 1355625363);
   }

   public void onPause(int dummy) {
   }

   public void onResume(int dummy) {
   }

   public void processFrames(int dummy) {
      // Canvas metrics are read once, before the loop, so later canvas size changes are not picked
      // up while presentFrame repeats.
      this.updateCanvasMetrics((byte) -124);

      // Presents frames for as long as al.ax returns true, then schedules shutdown;
      // scheduleShutdown sleeps five seconds first when this is the active instance.
      while(al.ax(245936488)) {
         this.presentFrame(-1255775303);
      }

      this.scheduleShutdown(-1671189371);
   }

   public void setDisplaySize(int width, int height, int dummy) {
      // Only a real change marks the layout dirty, so repeating the same size does not force a
      // rebuild on the next checkResize.
      if (this.maxWidth * -1495704871 != width || height != this.maxHeight * -1703071783) {
         this.markLayoutDirty(-1615989188);
      }

      this.maxWidth = width * 1266648425;
      this.maxHeight = -1163501463 * height;
   }

   public void setSurfaceRegion(int region, int dummy) {
      if (this.surface != null) {
         this.surface.setRegion(region, -2108892182);
      }

   }

   public void scheduleShutdown(int dummy) {
      this.shutdownWithDelay((byte) 88);
   }

   public SceneHelper getSurfaceBuffer(int dummy) {
      return this.surface.getScene((byte) 68);
   }

   public void initialize(int width, int height, int unusedX, int unusedY, int frameWidth, int frameHeight, int dummy) {
      try {
         // Names the calling thread and registers this as the active instance before anything
         // else, because shutdownWithDelay and other code check activeInstance.
         Thread.currentThread().setName("NXT");
         activeInstance = this;
         ScreenSize.nextIdA = width * 890575497;
         Viewport.sharedIndex = height * 2014181457;
         this.initialWidth = width * -833699545;
         this.initialHeight = -903628201 * height;
         ClientConfig2.clientVersion = frameWidth * 406671905;
         ClientConfig2.clientSubversion = frameHeight * 1374264701;
         this.inputHandler = InputFactory.createInputHandler((byte) 1);
         Rasterizer.protectedCache = new OpaqueBlitter();
         // The engine attaches itself to the shared OpaqueBlitter; runFallback attaches again
         // later and shutdown detaches it.
         Rasterizer.protectedCache.attach(this, 1, -535569148);
         String osName = "Unknown";

         try {
            // If reading the property throws, the name stays "Unknown", which becomes "unknown".
            // Any other failure in setup goes to ChannelNode.reportError instead of propagating.
            osName = System.getProperty("os.name");
         } catch (Exception ignored) {
         }

         SystemInfo.osName = osName.toLowerCase();
      } catch (Exception error) {
         ChannelNode.reportError((String)null, error, (byte) -88);
      }

   }

   public void onStatus(String status, int dummy) {
   }

   public void setSessionState(int state, int dummy) {
      // Stores the state and also forwards it to the shared ConnectionScreen as its error code.
      this.sessionToken = -252826481 * state;
      renderer.setErrorCode(state, -783264318);
   }

   public InputQueue getInputState(short dummy) {
      return this.inputState;
   }

   public void updateCanvasMetrics(byte dummy) {
      // Input is polled before the canvas size is read; the aspect ratio is float division, so a
      // zero height gives infinity or NaN instead of throwing.
      this.inputHandler.poll(-758167460);
      al.bv((byte) 14);
      this.canvasWidth = al.av((byte) -5) * 754104989;
      this.canvasHeight = al.aa((short) -30115) * 957797285;
      this.aspectRatio = (float)(this.canvasWidth * 1667865525) / (this.canvasHeight * -574628819);
   }

   public void presentFrame(int dummy) {
      // The input handler updates before processInput drains the events, and the sound system then
      // gets both the screen size and the canvas size.
      this.inputHandler.update(-2111160470);
      this.processInput(2140446581);
      this.soundSystem.applyTransform(AnimationFrameSet.frameCache, ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959, this.canvasWidth * 1667865525, this.canvasHeight * -574628819, 1378794880);
   }

   public void resetSoundSystem(int dummy) {
      this.soundSystem.deactivateAll(280841751);
   }

   public void tickInput(int dummy) {
      // Records this tick's time in the 32-slot ring and advances the index with & 0x1f, so index
      // 31 wraps to 0; it then syncs the running flag and calls the afterTick hook.
      long now = BlockTables.getMonotonicTime((byte) 31);
      long previous = inputTimes[InputTiming.index * 1521184125];
      inputTimes[InputTiming.index * 1521184125] = now;
      InputTiming.index = (InputTiming.index * 1521184125 + 1 & 0x1f) * 1210463189;
      this.syncRunningFlag(-1991812864);
      this.afterTick((byte) 90);
   }

   public void updateFrame(float interpolation, int dummy) {
      long now = BlockTables.getMonotonicTime((byte) 76);
      // With a frame limit (the fpslimit command), a frame that comes early waits out the rest of its interval.
      if (this.frameLimit > 0 && this.lastFrameTime != 0L && now - this.lastFrameTime < 1000L / this.frameLimit) {
         TextEditorBase.sleep(1000L / this.frameLimit - (now - this.lastFrameTime));
         now = BlockTables.getMonotonicTime((byte) 76);
      }
      this.lastFrameTime = now;
      // The slot being overwritten holds the time from 32 frames ago, so the rate below covers the
      // last 32 frames.
      long previous = frameTimes[ScreenSize.frameTimeIndex * -264749363];
      frameTimes[ScreenSize.frameTimeIndex * -264749363] = now;
      ScreenSize.frameTimeIndex = (ScreenSize.frameTimeIndex * -264749363 + 1 & 0x1f) * -1472864763;
      // Skipped until the ring has wrapped once (the slot is still 0) or if time has not advanced,
      // which also avoids a division by zero.
      if (0L != previous && now > previous) {
         int elapsed = (int)(now - previous);
         // 32000 / elapsed is frames per second over 32 frames in ms, and adding elapsed / 2
         // rounds to the nearest whole: 32 frames in 640 ms gives (320 + 32000) / 640 = 50.
         cycleRate = ((elapsed >> 1) + 32000) / elapsed * -1012361549;
      }

      // Force a full redraw periodically.
      if ((frameBudget -= 434484661) * 2040835939 - 1 > 50) {
         frameBudget += 249396570;
         this.redrawRequested = true;
      }

      // Layout is checked before rendering so that a resize's redraw request applies to this same
      // frame.
      this.checkResize(-1322018819);
      this.renderFrame(this.redrawRequested, interpolation, 118912941);
      if (this.redrawRequested) {
         this.refreshViewport((byte) 7);
      }

      this.redrawRequested = false;
   }

   public void syncRunningFlag(int dummy) {
      // Locks on this so the copy into LoginState.engineRunning is ordered with other code that
      // synchronizes on the engine.
      synchronized (this) {
         LoginState.engineRunning = running;
      }
   }

   public boolean loadConfig(byte dummy) {
      try {
         // Blocks the calling thread, polling every 10 ms, until load reports true; there is no
         // timeout.
         while (!this.config.load(0, -1985896510)) {
            ThreadUtils.sleep(10L);
         }

         for (Map.Entry entry : (Set<Map.Entry>) this.config.getRootSection(1878205293).params.entrySet()) {
            System.out.println(entry.getKey() + ": " + entry.getValue());

            try {
               // Keys that are not decimal integers are skipped. Numeric ones are stored back as
               // strings, so "007" is stored as "7".
               this.putParameter(Integer.parseInt((String) entry.getKey()), (String) entry.getValue(), 885082121);
            } catch (NumberFormatException ignored) {
            }
         }

         String codebase = (String) this.config.getRootSection(673174257).properties.get("codebase");
         System.out.println(codebase);
         // A missing codebase property returns false and a malformed URL also returns false
         // through setCodebase; run then shows the connection-failed countdown.
         return codebase == null ? false : this.setCodebase(codebase, (byte) 2);
      } catch (Exception error) {
         error.printStackTrace();
         // Any other failure is rethrown unchecked; run catches it, reports it and shuts down.
         throw new RuntimeException(error);
      }
   }

   public void addInputListener(TextEditEvent listener, int dummy) {
      this.inputState.setListener(listener, -59585966);
   }

   public void processInput(int dummy) {
      // Events arrive as (type, value) pairs.
      int[] events = al.aw((byte) 0);

      // Halving the length drops an unpaired last element.
      for (int i = 0; i < events.length / 2; ++i) {
         int index = i * 2;
         int type = events[index];
         int value = events[index + 1];
         // The time is read as each event is handled, not when it arrived, so events from one
         // batch get close but increasing times.
         long time = BlockTables.getMonotonicTime((byte) 32);
         switch (type) {
            case 0: {
               int keyCode = AnimationFrameSet.frameCache.adjustValue(value, 874003508);
               // adjustValue returns a negative key code for keys it does not map, and those are
               // dropped.
               if (keyCode >= 0) {
                  this.inputState.onKeyDown(keyCode, time);
               }
               break;
            }
            case 1: {
               int keyCode = AnimationFrameSet.frameCache.adjustValue(value, -141228433);
               if (keyCode >= 0) {
                  this.inputState.onKeyUp(keyCode, time);
               }
               break;
            }
            case 2:
               // Type 2 carries a typed character, and values of 0 or below are ignored.
               if (value > 0) {
                  this.inputState.onKeyTyped((char) value, time);
               }
               break;
            default:
               break;
         }
      }
   }

   public void shutdown(byte dummy) {
      synchronized (this) {
         // The static flag makes this run once for the whole process. Failures in onBeforeShutdown
         // and in detaching are swallowed so onShutdown still runs, but an exception from
         // onShutdown itself propagates.
         if (!shutdownStarted) {
            shutdownStarted = true;

            try {
               this.onBeforeShutdown((byte) -84);
            } catch (Exception ignored) {
            }

            if (Rasterizer.protectedCache != null) {
               try {
                  Rasterizer.protectedCache.detach((byte) 7);
               } catch (Exception ignored) {
               }
            }

            this.onShutdown((byte) 37);
         }
      }
   }

   public void onStop(byte dummy) {
   }

   public int getOrientation(int dummy) {
      return 0;
   }

   public String getParameter(String key, byte dummy) {
      return (String)this.parameters.get(key);
   }

   public void setGameState(ErrorInfo state, int dummy) {
      // Keeps the first state; later calls have no effect while one is set.
      if (!this.hasGameState((byte) 49)) {
         gameState = state;
      }

   }

   public void checkResize(int dummy) {
      Rectangle bounds = this.getCanvasBounds(528076584);
      // Rebuilds when the canvas read by updateCanvasMetrics no longer matches the stored bounds,
      // or when the layout was marked dirty, then clears the dirty flag.
      if (this.canvasWidth * 1667865525 != bounds.width * -1146887721 || -574628819 * this.canvasHeight != bounds.height * 1355625363 || this.layoutDirty) {
         this.updateLayout((byte) 64);
         this.layoutDirty = false;
      }

   }

   public boolean setCodebase(String url, byte dummy) {
      try {
         // The URL becomes the error URL that run hands to ClientConfig2.
         this.codebaseUrl = new URL(url);
         return true;
      } catch (MalformedURLException error) {
         error.printStackTrace();
         return false;
      }
   }

   public void setMouseFocus(boolean enabled, int dummy) {
      // Updates the static flag and turns the input handler on or off to match.
      focused = enabled;
      this.inputHandler.setEnabled(enabled, -1519843437);
   }

   public void drawLoadingText(int progress, String text, boolean unused, int dummy) {
      // The font is loaded lazily on first use. Unlike the other draw methods, this calls
      // drawProgress even if the font is still null.
      if (RenderBase.sharedCache == null) {
         RenderBase.sharedCache = (Font)AnimationFrameSet.frameCache.getResource(ResourceRequest.fontRequest, -887910143);
      }

      renderer.drawProgress(progress, text, RenderBase.sharedCache, this.aspectRatio, this.surface, -574338867);
   }

   public void shutdownWithDelay(byte dummy) {
      // Sets the deadline that ends run's main loop, then blocks the calling thread five seconds
      // before shutting down.
      if (this == activeInstance && !shutdownStarted) {
         shutdownDeadline = BlockTables.getMonotonicTime((byte) 74) * -5206780272383754853L;
         ThreadUtils.sleep(5000L);
         this.shutdown((byte) 14);
      }

   }

   /** At most limit frames a second (the fpslimit command); 0 or less for no limit. */
   public void setFrameLimit(int limit, int dummy) {
      this.frameLimit = limit;
   }

   public void setConfig(ShadowBlitter config, int dummy) {
      this.config = config;
   }

   public void markLayoutDirty(int dummy) {
      this.layoutDirty = true;
   }

   public boolean isReady(byte dummy) {
      return true;
   }

   public void putParameter(int key, String value, int dummy) {
      this.parameters.put(Integer.toString(key), value);
   }

   public boolean loadAssets(boolean unused, int dummy) {
      // Fetches the three sprites from the platform and hands them to the shared renderer; always
      // returns true.
      TileUtils.sceneTiles = (Sprite[])AnimationFrameSet.frameCache.getResource(ResourceRequest.sceneTilesRequest, -887910143);
      ScriptWidgetOps.scriptEnvironment = (Sprite)AnimationFrameSet.frameCache.getResource(ResourceRequest.scriptEnvironmentRequest, -887910143);
      LoginDrawer.sharedIcon = (Sprite)AnimationFrameSet.frameCache.getResource(ResourceRequest.sharedIconRequest, -887910143);
      renderer.setSprites(TileUtils.sceneTiles, ScriptWidgetOps.scriptEnvironment, LoginDrawer.sharedIcon, 268458127);
      return true;
   }

   public void runFallback(boolean connectionFailed, int dummy) {
      long previousTime = BlockTables.getMonotonicTime((byte) 42);

      // 500 steps of about 10 ms give a five-second countdown. The seconds shown are (499 - tick)
      // * 10 / 1000 + 1, so tick 0 shows 5 and tick 400 shows 1.
      for(int tick = 0; tick < 500; ++tick) {
         this.updateTick(0, 825302180);
         long currentTime = BlockTables.getMonotonicTime((byte) 110);
         ThreadUtils.sleep(10L - (currentTime - previousTime));
         this.checkResize(-1584561270);
         if (this.surface != null) {
            this.drawProgressFrame((500 - tick - 1) * 10 / 1000 + 1, connectionFailed, 534293619);
         }

         previousTime = currentTime;
      }

      // After the countdown, a new config is built from the old one's URL and the blitter is
      // attached again; run then returns.
      this.config = new ShadowBlitter(this.config.getUrl(2060962728));
      Rasterizer.protectedCache.attach(this, 1, 770347910);
   }

   public Rectangle getCanvasBounds(int dummy) {
      return new Rectangle(1667865525 * this.canvasWidth, this.canvasHeight * -574628819);
   }

   public boolean supportsResize(int dummy) {
      return false;
   }

   public boolean hasGameState(byte dummy) {
      return gameState != null;
   }

   public PlatformBase getCanvasPlatform(int dummy) {
      return AnimationFrameSet.frameCache;
   }

   public void drawFrame(byte dummy) {
      if (RenderBase.sharedCache == null) {
         RenderBase.sharedCache = (Font)AnimationFrameSet.frameCache.getResource(ResourceRequest.fontRequest, -887910143);
      }

      // The screen is drawn only once the font has loaded, so nothing appears until getResource
      // returns it.
      if (RenderBase.sharedCache != null) {
         renderer.drawClientOutdated(RenderBase.sharedCache, this.surface, this.aspectRatio, 1015122234);
      }

   }

   public void tickState(int dummy) {
      // Counts ticks on the error screen; a lost connection resets the platform when the counter
      // reaches one fixed value.
      idleTicks -= 1746282435;
      if (RenderBase.sharedCache == null) {
         RenderBase.sharedCache = (Font)AnimationFrameSet.frameCache.getResource(ResourceRequest.fontRequest, -887910143);
      }

      if (RenderBase.sharedCache != null) {
         renderer.drawError(gameState, RenderBase.sharedCache, this.surface, this.aspectRatio, -1235591566);
      }

      if (ErrorInfo.CONNECTION_LOST == gameState && idleTicks * 325549845 == 200) {
         AnimationFrameSet.frameCache.reset((byte) 22);
      }

   }

   public void drawProgressFrame(int secondsLeft, boolean connectionFailed, int dummy) {
      if (RenderBase.sharedCache == null) {
         RenderBase.sharedCache = (Font)AnimationFrameSet.frameCache.getResource(ResourceRequest.fontRequest, -887910143);
      }

      if (RenderBase.sharedCache != null) {
         // connectionFailed chooses between the connection-failed and no-internet screens; both
         // show secondsLeft.
         if (connectionFailed) {
            renderer.drawConnectionFailed(secondsLeft, RenderBase.sharedCache, this.surface, this.aspectRatio, (byte) -48);
         } else {
            renderer.drawNoInternet(secondsLeft, RenderBase.sharedCache, this.surface, this.aspectRatio, 2098896331);
         }
      }

   }

   @Override
   public void run() {
      Exception error = null;

      try {
         // Returning from either fallback branch skips the shutdown call at the end of run.
         if (!AnimationFrameSet.frameCache.isAvailable(409855721)) {
            this.loadAssets(false, 1880801072);
            this.runFallback(false, -1454190870);
            return;
         } else {
            boolean configLoaded = this.loadConfig((byte) -19);
            if (!configLoaded) {
               this.loadAssets(false, 1900050333);
               this.runFallback(true, -1454190870);
               return;
            } else {
               // The config is known to be loaded and the codebase set at this point.
               ClientConfig2.errorUrl = this.add(807246651);
               // The loading screen (drawLoadingText) draws with the platform's sprites too.
               this.loadAssets(false, 1900050333);

               try {
                  this.loadGame(2040866202);
               } catch (Exception loadError) {
                  loadError.printStackTrace();
                  this.loadAssets(false, 2083315504);
                  long previousTime = BlockTables.getMonotonicTime((byte) 102);

                  // A failed loadGame leaves the thread in this client-outdated loop for good: it
                  // ticks about every 10 ms and leaves only if something throws.
                  while(true) {
                     idleTicks -= 1746282435;
                     this.updateTick(0, 825302180);
                     long currentTime = BlockTables.getMonotonicTime((byte) 68);
                     ThreadUtils.sleep(10L - (currentTime - previousTime));
                     this.checkResize(-648769877);
                     if (this.surface != null) {
                        this.drawFrame((byte) -112);
                     }

                     if (idleTicks * 325549845 == 200) {
                        AnimationFrameSet.frameCache.reset((byte) 60);
                     }

                     previousTime = currentTime;
                  }
               }

               // The shutdown state is cleared before setupGame, so that an earlier shutdown does
               // not end the new main loop at once.
               shutdownDeadline = 0L;
               shutdownStarted = false;
               this.setupGame(R.attr.lineSpacing);
               this.surface = new RenderBase(ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959);
               ComponentTemplate.defaultTemplate = ModelRenderer.createRecord(-1716825429);
               long previousFrame = 0L;

               while(0L == -8495118945143218029L * shutdownDeadline || BlockTables.getMonotonicTime((byte) 82) < -8495118945143218029L * shutdownDeadline) {
                  long nanoTime = System.nanoTime();
                  // Frames are numbered as whole frame durations since the nanoTime origin.
                  long frame = nanoTime / (frameDuration * 2316856141314852273L);
                  // Catch up on at most 10 missed ticks.
                  CollisionMasks.plane = Math.min((int)(frame - previousFrame), 10) * -816173681;

                  // Runs one input tick for each frame boundary crossed. The first pass starts
                  // from frame 0, so it always hits the cap of 10.
                  for(int tick = 0; tick < CollisionMasks.plane * 1925468527; ++tick) {
                     this.tickInput(204428062);
                  }

                  OutputFlusher.lastTimestamp = BlockTables.getMonotonicTime((byte) 76) * -8511561546634931331L;
                  // The interpolation is the fraction of the current frame already gone, in [0,
                  // 1): at 51.75 frame durations the frame number is 51 and the value is 0.75.
                  this.updateFrame((float)(nanoTime - frameDuration * 2316856141314852273L * frame) / (float)(frameDuration * 2316856141314852273L), -487306232);
                  previousFrame = frame;
               }
            }
         }
      } catch (Exception caught) {
         error = caught;
         error.printStackTrace();
         ChannelNode.reportError((String)null, error, (byte) -29);
      }

      // Reached after a normal loop exit or a caught exception; the error is reported before
      // shutdown and printed again after it.
      this.shutdown((byte) 14);
      if (error != null) {
         error.printStackTrace();
      }
   }

   /**
    * Called in run once the config and assets are loaded; if it throws, the engine stays on the
    * client-outdated screen.
    */
   public abstract void loadGame(int dummy);

   /**
    * Called once, inside shutdown's lock, after onBeforeShutdown and the blitter detach.
    */
   public abstract void onShutdown(byte dummy);

   /**
    * Called at the end of every input tick.
    */
   public abstract void afterTick(byte dummy);

   /**
    * Called once after loadGame succeeds and before the surface is rebuilt and the main loop
    * starts; it receives the R.attr.lineSpacing value.
    */
   public abstract void setupGame(int resourceId);

   /**
    * Exceptions from this hook are swallowed by shutdown.
    */
   public abstract void onBeforeShutdown(byte dummy);

   /**
    * Called every frame by updateFrame, after checkResize, with the redraw flag and the
    * interpolation fraction.
    */
   public abstract void renderFrame(boolean redraw, float interpolation, int dummy);

   /**
    * Called at the end of updateLayout, after the surface matches the new size.
    */
   public abstract void onLayoutChanged(int dummy);

   /**
    * Called with mode 0 about every 10 ms by both the countdown loop and the client-outdated loop.
    */
   public abstract void updateTick(int mode, int dummy);
}
