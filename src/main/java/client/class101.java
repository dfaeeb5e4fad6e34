/*
 * Looks up the item definition and swaps in the stack's count variant. It builds a one-off
 * rasterizer and renderer over a new sprite, projects the model with the definition's angles and
 * zoom, then works on the sprite's edges. Nothing is cached, so each call renders again.
 */
package client;

/**
 * Item icons: an item's inventory model drawn into a 36 by 32 sprite the way the item's
 * definition poses it (zoom2d, xan2d, yan2d, zan2d, offsetX2d, offsetY2d), then outlined.
 */
public class class101 {

	class101() {
	}

	/**
	 * The icon of item itemId for a stack of quantity: the count variant of that stack, drawn with
	 * the same projection the model widgets use (Client, widget type 6). outline 1 draws a black
	 * outline, 2 also a white one around it; a non-zero shadowColour fills the lower-right edge
	 * with that colour. Null while the model is not loaded. The stack number (quantityMode) and
	 * the noted look are not drawn into the icon.
	 */
	public static SpriteFrame method2539(int itemId, int quantity, int outline, int shadowColour, int quantityMode, boolean noted, short dummy) {
		ItemDefinition item = ItemLoader.getItemDefinition(itemId, dummy);
		// Only stacks larger than one switch to a count variant.
		if (quantity > 1) {
			item = item.getCountVariant(quantity, dummy);
		}
		Model model = item.getInventoryModel(1, dummy);
		if (model == null) {
			return null;
		}
		// Each icon gets its own pixel buffer, which the rasterizer draws into directly.
		SpriteFrame sprite = new SpriteFrame(36, 32);
		TriangleRasterizer rasterizer = new TriangleRasterizer(sprite.pixels, 36, 32);
		SoftwareRenderer renderer = new SoftwareRenderer(rasterizer);
		// Centres the projection on pixel (16, 16) of the 36 by 32 sprite.
		rasterizer.setCenter(16, 16, dummy);
		int xan = item.xan2d * -764011343;
		int yan = item.yan2d * -844645509;
		int zan = item.zan2d * -1318485025;
		int zoom = item.zoom2d * -1214724925;
		// Angles index the 2048-entry tables through & 0x7ff. The zoom is split by the pitch angle
		// into a sine part and a cosine part, each a 16.16 product.
		int zoomSine = AbstractRasterizer.sinTable[xan & 0x7ff] * zoom >> 16;
		int zoomCosine = AbstractRasterizer.cosTable[xan & 0x7ff] * zoom >> 16;
		model.calculateBoundsCylinder();
		CacheUtils slot = renderer.getSceneSlot(dummy);
		// Height argument: half the model height, plus the sine part, plus offsetY2d. Depth
		// argument: the cosine part plus offsetY2d.
		slot.projectAndDrawPerspective(model, 0, yan & 0x7ff, zan & 0x7ff, xan & 0x7ff, item.offsetX2d * 113896351, model.height * 82885213 / 2 + zoomSine + item.offsetY2d * 1655014679, zoomCosine + item.offsetY2d * 1655014679, dummy);
		if (outline >= 1) {
			// Black is applied first, then white when outline is 2, in the order the method
			// comment gives.
			sprite.outline(1);
		}
		if (outline >= 2) {
			sprite.outline(16777215);
		}
		if (shadowColour != 0) {
			sprite.fillEdge(shadowColour);
		}
		return sprite;
	}
}
