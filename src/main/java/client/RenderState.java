package client;

import java.util.Arrays;

/**
 * The software drawing surface (RenderBase is the one the engine makes): one frame of pixels
 * (loadHelper) that the 2D raster (raster), the 3D rasterizer (camera) and the scene drawer
 * (bindings) all draw into, and the input handler made with it. Handing the pixels to the
 * screen (drawRegion, fill, setScale) is left to the concrete surface. The class also holds the
 * store of archive 9.
 */
public abstract class RenderState extends UserNameStorage {

	public static BitInput renderCache;

	public RenderWorker input;
	public LoadHelper loadHelper;
	public SpriteRasterizer raster;
	public CameraGl camera;
	public KeyBindings bindings;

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

	@Override
	public SceneHelper getScene(byte dummy) {
		return this.bindings;
	}

	/** A new frame of this size; the raster and the rasterizer draw into it from now on. */
	@Override
	public void resize(int width, int height, byte dummy) {
		this.loadHelper = new LoadHelper(width, height);
		this.raster.setPixels(this.loadHelper.pixels, width, height, (byte) 0);
		this.camera.setTarget(this.loadHelper.pixels, width, height, (byte) 81);
	}

	/** Clears the frame to black. */
	@Override
	public void reset(short dummy) {
		Arrays.fill(this.loadHelper.pixels, 0);
	}
}
