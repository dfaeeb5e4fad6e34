/*
 * Builds the rendering parts in dependency order: an input handler, a LoadHelper of the given
 * size, then a rasterizer over its pixels, a camera over the LoadHelper, and key bindings tied to
 * that camera.
 */
package client;

public class RenderBase extends RenderState {

    public static int instanceCount;

    public static Font sharedCache;

    RenderBase(int width, int height) {
        this.input = InputFactory.createInputHandler((byte) 1);
        this.loadHelper = new LoadHelper(width, height);
        this.raster = new SpriteRasterizer(this.loadHelper.pixels, width, height);
        this.camera = new CameraGl(this.loadHelper);
        this.bindings = new KeyBindings(this.camera);
    }
}
