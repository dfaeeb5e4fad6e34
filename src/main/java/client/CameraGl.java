/*
 * Draws the faces left to the software path onto the LoadHelper's pixel array. Screen-space calls
 * pass straight to the inherited rasterizer. Camera-space calls first drop any face with a corner
 * nearer than depth 50, then project each corner as centre plus coordinate times scale over depth,
 * and hand the screen triangle on. Flat faces end in drawShadedTriangle with one RGB value, while
 * blended and textured faces end in the inherited ten-argument drawFlatTriangle with a final 16.
 */
package client;

/**
 * The rasterizer of the hardware path, over the pixels of a LoadHelper. Scene models go to the
 * native renderer; what is still drawn here (faces of models the native side does not hold)
 * takes colours as the triangle rasterizer does: RGB for a flat face, palette (HSL) indices for a
 * shaded one. Textured faces arrive in camera space with texture coordinates; this rasterizer
 * projects them itself and shades them by their light levels.
 */
public class CameraGl extends TriangleRasterizer {

	public CameraGl(LoadHelper helper) {
		// The rasterizer is sized to the helper's width and height, and nothing else of the helper
		// is kept here.
		super(helper.pixels, helper.width, helper.height);
	}

	/** One flat RGB colour over the triangle. */
	public void drawFlatTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int rgb, int dummy) {
		// The last argument 0 goes to drawShadedTriangle, and dummy is not passed on.
		this.drawShadedTriangle(y1, y2, y3, x1, x2, x3, rgb, 0);
	}

	/** Colours (palette indices) blended from corner to corner. */
	public void drawGouraudTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color1, int color2, int color3, byte dummy) {
		this.drawFlatTriangle(y1, y2, y3, x1, x2, x3, color1, color2, color3, (byte) 16);
	}

	/**
	 * A textured face given in camera space (y, x and depth per corner) with its light levels
	 * (0 to 127) and texture coordinates. It is projected here; a corner nearer than depth 50
	 * leaves the face out. The face is drawn in grey at its light levels.
	 */
	public void drawTexturedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int z1, int z2, int z3, int shade1, int shade2, int shade3, float u1, float u2, float u3, float v1, float v2, float v3, int texture, byte dummy) {
		// Testing before projecting also keeps the divisions below from seeing a zero or negative
		// depth. A corner at depth 49 drops the whole face rather than being clipped.
		if (z1 < 50 || z2 < 50 || z3 < 50) {
			return;
		}
		// The centre and scale fields are held in stored form, and these multipliers turn them
		// into plain values on each read.
		int centerX = this.centerX * -1276306903;
		int centerY = this.centerY * 1604212079;
		int scale = this.baseValue * -1534891189;
		// Each corner maps to centre plus coordinate times scale over depth, with integer division
		// truncating: y 1000, scale 512 and depth 500 give centerY + 1024. The light levels are
		// masked to 7 bits, so 130 becomes 2, and they become the blended colours. The texture
		// coordinates and texture id are not passed on.
		this.drawFlatTriangle(centerY + y1 * scale / z1, centerY + y2 * scale / z2, centerY + y3 * scale / z3,
				centerX + x1 * scale / z1, centerX + x2 * scale / z2, centerX + x3 * scale / z3,
				shade1 & 127, shade2 & 127, shade3 & 127, (byte) 16);
	}

	/**
	 * A flat face given in camera space (y, x and depth per corner), projected with focalLength:
	 * filled in the palette colour color; colour2 and colour3 are not read (the model path passes
	 * alpha and priority there). A corner nearer than depth 50 leaves it out.
	 */
	public void fillFlatTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int z1, int z2, int z3, int color, int color2, int color3, int focalLength, int dummy) {
		if (z1 < 50 || z2 < 50 || z3 < 50) {
			return;
		}
		// These are the same multipliers that drawTexturedTriangle uses.
		int centerX = this.centerX * -1276306903;
		int centerY = this.centerY * 1604212079;
		// focalLength takes the place of the stored scale here. The palette colour is masked to 16
		// bits before the lookup, so a colour of -1 reads entry 65535 of colorLookup, and that RGB
		// fills the face.
		this.drawShadedTriangle(centerY + y1 * focalLength / z1, centerY + y2 * focalLength / z2, centerY + y3 * focalLength / z3,
				centerX + x1 * focalLength / z1, centerX + x2 * focalLength / z2, centerX + x3 * focalLength / z3,
				AbstractRasterizer.colorLookup[color & 0xffff], 0);
	}

	/**
	 * A textured face in camera space with texture coordinates: drawn as drawTexturedTriangle
	 * draws one.
	 */
	public void fillGouraudTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int z1, int z2, int z3, int color1, int color2, int color3, float u1, float u2, float u3, float v1, float v2, float v3, int texture, byte dummy) {
		// This only forwards, so depth culling, projection and the 7-bit masking of color1 to
		// color3 all happen in drawTexturedTriangle.
		this.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, color1, color2, color3, u1, u2, u3, v1, v2, v3, texture, dummy);
	}

	/** A face already on the screen, its palette colours blended from corner to corner. */
	public void fillTexturedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int color1, int color2, int color3, byte dummy) {
		// This is the same call drawGouraudTriangle makes: dummy is dropped and 16 passed in its
		// place.
		this.drawFlatTriangle(y1, y2, y3, x1, x2, x3, color1, color2, color3, (byte) 16);
	}
}
