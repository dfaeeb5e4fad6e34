/*
 * Keeps one frame per size: resize replaces the frame and points both the raster and the 3D
 * rasterizer at its pixels, so resize must run before anything is drawn or cleared. The renderers
 * draw into that frame, and drawRegion copies finished rectangles into screenPixels at the same
 * offsets. getScene chooses between the native scene drawer and a software one built lazily over
 * the same camera. setScale forwards to the render worker when there is one.
 */
package client;

import java.util.Arrays;

/**
 * The software drawing surface (RenderBase is the one the engine makes): one frame of pixels
 * (loadHelper) that the 2D raster (raster), the 3D rasterizer (camera) and the scene drawer
 * (bindings) all draw into, and the input handler made with it; drawRegion and fill copy the
 * finished parts of the frame into the front copy the screen shows (screenPixels). The class
 * also holds the store of archive 9.
 */
public abstract class RenderState extends UserNameStorage {

	public static BitInput renderCache;

	public RenderWorker input;
	public LoadHelper loadHelper;
	public SpriteRasterizer raster;
	public CameraGl camera;
	public KeyBindings bindings;
	public SoftwareRenderer software;
	/**
	 * What the screen shows: the frame is drawn into loadHelper.pixels, and drawRegion copies the
	 * parts that are ready from there into this front copy (same size, row by row).
	 */
	public int[] screenPixels;

	RenderState() {
	}

	/** The config archive of the definitions of config group 19 (RequestDefinition). */
	public static void applyState(Archive2 config, int dummy) {
		RequestDefinition.indexStore = config;
	}

	@Override
	public AbstractRasterizer getRasterizer(int dummy) {
		return this.camera;
	}

	@Override
	public ActiveWidgetHolder getWidgetHolder(int dummy) {
		return this.raster;
	}

	/** The scene drawer through the native renderer, or the software one when there is none. */
	@Override
	public SceneHelper getScene(byte dummy) {
		// The software renderer is made only once, on the first request without native rendering,
		// and then kept; it wraps the same camera, so it draws into the current frame.
		if (!CacheUtils.nativeRendering && this.software == null) {
			this.software = new SoftwareRenderer(this.camera);
		}
		return CacheUtils.nativeRendering ? this.bindings : this.software;
	}

	/** A new frame of this size; the raster and the rasterizer draw into it from now on. */
	@Override
	public void resize(int width, int height, int dummy) {
		// Without retargeting below, the raster and camera would keep drawing into the discarded
		// frame; screenPixels is replaced too, so it shows zeros until the next drawRegion.
		this.loadHelper = new LoadHelper(width, height);
		this.screenPixels = new int[width * height];
		this.raster.setPixels(this.loadHelper.pixels, width, height, (byte) 0);
		this.camera.setTarget(this.loadHelper.pixels, width, height, (byte) 81);
	}

	/**
	 * Shows the width by height part of the frame whose top left corner is x, y: it is copied
	 * into screenPixels at the same place. The part outside the frame is left out.
	 */
	@Override
	public void drawRegion(int x, int y, int width, int height, int dummy) {
		LoadHelper frame = this.loadHelper;
		if (frame == null) {
			return;
		}
		// screenPixels is remade whenever it is missing or not the size of the frame, so the
		// copies below always stay inside it.
		if (this.screenPixels == null || this.screenPixels.length != frame.pixels.length) {
			this.screenPixels = new int[frame.pixels.length];
		}
		// Clamps the part to the frame. For example, with a frame 100 wide, x = -10 and width = 30
		// give left 0 and right 20, so columns 0 to 19 of each row are copied.
		int left = Math.max(0, x);
		int top = Math.max(0, y);
		int right = Math.min(frame.width, x + width);
		int bottom = Math.min(frame.height, y + height);
		// Nothing is copied when the part lies wholly left or right of the frame; rows outside the
		// frame just leave the loop empty.
		if (right <= left) {
			return;
		}
		for (int row = top; row < bottom; ++row) {
			// Both arrays share the frame's width, so a row's start index is the same in each.
			System.arraycopy(frame.pixels, row * frame.width + left, this.screenPixels, row * frame.width + left, right - left);
		}
	}

	/** Shows the whole frame with its top left corner at x, y (as drawAt). */
	@Override
	public void fill(int x, int y, int dummy) {
		this.drawAt(x, y, (byte) dummy);
	}

	/** The scale of the 3D view: the render worker takes it on. */
	@Override
	public void setScale(float scale, int dummy) {
		// Before the render worker exists, the scale is dropped.
		if (this.input != null) {
			this.input.setScale(scale, dummy);
		}
	}

	/** Clears the frame to black. */
	@Override
	public void reset(short dummy) {
		// Needs a frame: with no loadHelper this throws.
		Arrays.fill(this.loadHelper.pixels, 0);
	}
}
