/*
 * Pairs one long-lived raster with a changeable target, so one context can paint many sprites one
 * after another; setRenderTarget must be called before drawing into a sprite.
 */
package client;

/**
 * An offscreen drawing context: one 2D raster that draws into the pixels of whatever sprite is
 * the current target, as the world-map tile renderer uses it to paint a tile image.
 */
public class RenderContext {

	/** The raster; until a target is set it draws into a 1 by 1 buffer of its own. */
	final SpriteRasterizer raster;

	public RenderContext() {
		// The 1 by 1 buffer keeps the raster usable before any target is set; drawing then lands
		// in that throwaway pixel.
		this.raster = new SpriteRasterizer(1, 1);
	}

	/** The raster of this context, the same object on every call. */
	public ActiveWidgetHolder createRasterizer(int dummy) {
		return this.raster;
	}

	/** From now on the raster draws into the sprite's own pixels, clipped to the whole sprite. */
	public void setRenderTarget(SpriteFrame target, int dummy) {
		this.raster.setPixels(target.pixels, target.width, target.height, (byte) 0);
	}
}
