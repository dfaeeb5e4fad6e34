/*
 * Draws one frame of the 3D game view and holds shared scene statics, including the script
 * interpreter's int and string stacks. drawGameScene first runs pending world updates and clips
 * the widget holder and rasterizer to the viewport. It places the camera when it is not locked,
 * then adds up to five shake offsets to the camera globals. It draws the scene and overlays, then
 * restores the saved camera values so shake never builds up across frames. The frame's duration in
 * nanoseconds goes to Client.frameTimer.
 */
package client;

import java.util.Calendar;

public class WorldRenderer {

	public static Widget widgetProvider;
	public static String[] sceneStrings;
	public static int[] sceneValues;
	public static int sceneInt;
	public static int[] sceneCounters = new int[5];
	public static int[][] tileData = new int[5][5000];
	public static int[] sceneIds = new int[1000];
	public static String[] sceneNames = new String[1000];
	public static int sceneNameCount = 0;
	public static ConfigEntry[] objectData = new ConfigEntry[50];
	public static Calendar calendar = Calendar.getInstance();
	public static final String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	public static boolean didShake = false;
	public static boolean areCachedTexturesOpaque = false;
	public static int frameCount = 0;
	public static final double js = Math.log(2.0);

	/** The client-script interpreter's int stack; sceneCount is its depth (read as sceneCount * 280841751). */
	public static int[] sceneFlags = new int[1000];
	public static int sceneCount = 0;
	/** The interpreter's string stack; its depth is ColorFormatter.stringStackSize. */
	public static String[] sceneTexts = new String[1000];

	WorldRenderer() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns null while the archive does not hold sprite group id (file 0); otherwise the sprite
	 * Toggle.buildSnapshot builds from it.
	 */
	public static Sprite loadSprite(Archive2 archive, int id, int i) {
		return InterfaceData.exists(archive, id, 0, (byte) 0) ? Toggle.buildSnapshot(868285791) : null;
	}

	public static void drawGameScene(int x, int y, int width, int height, int i) {
		long time = System.nanoTime();
		Client.animationCycle -= 670007887;
		Camera.load(-1408035638);
		ConversionUtils.flushPendingRequests(-301697106);
		GameMode.runSelectedScript(1322115498);
		KeyBindings.drawPlayers(true, -1531464836);
		Bzip2Decompressor2.removeStalePlayers((byte) -80);
		KeyBindings.drawPlayers(false, -1755469719);
		RsaCrypto.processPendingSpawns((byte) -22);
		SpriteDecoder.processPendingTasks(-922570605);
		Canvas.apply(x, y, width, height, true, 2108658557);
		int canvasX = Client.viewportX * 804411265;
		int canvasY = Client.viewportY * 852949823;
		int canvasWidth = Client.viewWidth * -989626475;
		int canvasHeight = Client.viewHeight * 907754701;
		ActiveWidgetHolder ui = Client.engine.surface.getWidgetHolder(-1549716926);
		// The right and bottom edges are exclusive: x2 = x + width, and the hover test below uses
		// x23 < x2.
		int x2 = canvasX + canvasWidth;
		int y2 = canvasY + canvasHeight;
		ui.setClipBounds(canvasX, canvasY, x2, y2, 934887478);
		SceneHelper view = Client.engine.getSurfaceBuffer(-2081245685);
		AbstractRasterizer rasterizer = view.getRasterizer(658902918);
		rasterizer.process(-1370175754);
		rasterizer.setClip(canvasX, canvasY, x2, y2, 1379044744);
		rasterizer.resetViewport(-1943716751);
		if (!Client.cameraLocked) {
			// Zoom is the largest of the clamped zoom, the pitch target divided by 256, and, while
			// shake 4 is active, its amplitude plus 128. For example, a pitch target of 76800
			// gives 300.
			int zoom = TextureCache.getClampedZoom(SceneUtils2.scaleFactor, -421662278);
			if (Client.cameraPitchTarget * -1062571899 / 256 > zoom) {
				zoom = Client.cameraPitchTarget * -1062571899 / 256;
			}
			if (Client.didShakeX[4] && Client.shakeData[4] + 128 > zoom) {
				zoom = Client.shakeData[4] + 128;
			}
			int rotation = InputQueue.convertToAngle(SceneUtils2.scaleFactor, 1389818026);
			// rotation & 0x7ff keeps the angle within 0 to 2047.
			CameraController.updateCamera(-451816571 * OverlayState.instanceCount,

					127618397 * CameraPitch.focusZ, -1341867977 * CameraZ.counter, zoom, rotation & 0x7ff, CheckboxOnSprite.clampPitch(zoom, (byte) -19), canvasHeight, -511030174);
		}
		int scale;
		if (!Client.cameraLocked) {
			scale = ClientInit.getDefaultPlane((short) -7172);
		} else
			scale = ClientConfig.getPlane(-838694616);
		// These five values are saved before shaking and written back after drawing, so each
		// frame's shake starts from the camera without shake.
		int camX = CameraPosition.cameraX;
		int camZ = CameraYaw.yaw;
		int camY = ScaledBlitter2.counter;
		int pitch = DialogSprite.varpCount;
		int yaw = Checksums.retryCount;
		for (int shakeType = 0; shakeType < 5; shakeType++) {
			if (Client.didShakeX[shakeType]) {
				// Each offset is random jitter plus a sine of the shake's phase times its
				// amplitude. With jitter 2 and phase 0, the truncated result lies from -2 to 2.
				int shakeIntensity = (int) (Math.random() * (Client.shakeJitter[shakeType] * 2 + 1) - Client.shakeJitter[shakeType] + Math.sin(Client.camShakeY[shakeType] / 100.0 * Client.shakeAmount[shakeType]) * Client.shakeData[shakeType]);
				if (shakeType == 0) {
					CameraPosition.cameraX += shakeIntensity;
				}
				if (shakeType == 1) {
					CameraYaw.yaw += 1807511347 * shakeIntensity;
				}
				if (shakeType == 2) {
					ScaledBlitter2.counter += shakeIntensity;
				}
				if (shakeType == 3) {
					// Masking with 2047 wraps the stored angle into 0 to 2047.
					Checksums.retryCount = (Checksums.retryCount * -1092460251 + shakeIntensity & 2047) * 700764845;
				}
				if (shakeType == 4) {
					DialogSprite.varpCount += -1762040099 * shakeIntensity;
					// When the pitch reads below 128 or above 383, it is replaced with a fixed
					// stored value.
					if (DialogSprite.varpCount * -1225809547 < 128) {
						DialogSprite.varpCount = 2092134016;
					}
					if (DialogSprite.varpCount * -1225809547 > 383) {
						DialogSprite.varpCount = -551492445;
					}
				}
			}
		}
		// The hover point counts only when ModifierState.isNotBusy is true and the cursor lies
		// inside the viewport. Otherwise false is passed along with coordinates made from -1.
		boolean mouseX = ModifierState.isNotBusy(82165395);
		int x23 = -1;
		int y23;
		if (mouseX) {
			x23 = InterfaceState.defaultFont.cursorX * -1899004523;
			y23 = InterfaceState.defaultFont.cursorY * -689811733;
		} else
			y23 = -1;
		if (x23 >= canvasX && x23 < x2 && y23 >= canvasY && y23 < y2) {
			mouseX = true;
		} else
			mouseX = false;
		SoftwareRenderer.setScrollState(x23 - canvasX, y23 - canvasY, mouseX, (byte) -71);
		view.updateCycle(Client.cycle * 1582754953, 2123271805);
		LoginState.pollInput((byte) 35);
		LoginState.pollInput((byte) 46);
		int drawOffsetY = rasterizer.getBaseValue((short) 6667);
		// The rasterizer's base value holds the client zoom only around drawScene, and the old
		// value is put back right after.
		rasterizer.setBaseValue(Client.zoom * -802811723, 1792617664);
		if (Client.overlayEnabled) {
			PathFinder.dataSource.drawScene(view, CameraPosition.cameraX, CameraYaw.yaw * -2067192837, ScaledBlitter2.counter, DialogSprite.varpCount * -1225809547, Checksums.retryCount * -1092460251, scale);
		}
		rasterizer.setBaseValue(drawOffsetY, 1581768088);
		LoginState.pollInput((byte) 120);
		PathFinder.dataSource.finishDraw();
		CameraZ.drawEntityOverlays(canvasX, canvasY, canvasWidth, canvasHeight, -1796875395);
		OverlayIcon.drawOverlays(canvasX, canvasY, -1752867813);
		((CameraState) SceneHelper.sceneFrame).updateEntries(Client.frameDelta * -1940772635, 1904661007);
		SpotAnimation.flushCache(2135940106);
		CameraPosition.cameraX = camX;
		CameraYaw.yaw = -2067192837 * camZ * 1807511347;
		ScaledBlitter2.counter = camY;
		DialogSprite.varpCount = -1225809547 * pitch * -1762040099;
		Checksums.retryCount = -1092460251 * yaw * 700764845;
		// needsRedraw clears once SortComparator.getTotalCount reports 0. Until then the viewport
		// is filled with colour 0 and the loading text is drawn over the scene.
		if (Client.needsRedraw && SortComparator.getTotalCount(true, false, (byte) 40) == 0) {
			Client.needsRedraw = false;
		}
		if (Client.needsRedraw) {
			Client.engine.surface.getWidgetHolder(-1549716926).fillRect(canvasX, canvasY, canvasWidth, canvasHeight, 0, (byte) 122);
			CacheArchives.drawText(Labels.loadingPleaseWait, false, 2101036684);
		}
		// The sample is the elapsed System.nanoTime span, so it covers the whole method.
		Client.frameTimer.addSample(System.nanoTime() - time);
	}

}
