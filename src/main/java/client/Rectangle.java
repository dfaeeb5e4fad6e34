/*
 * An integer rectangle whose fields are stored scaled and read back through multipliers. clip
 * narrows this rectangle against bounds and writes the visible part into out, doing the horizontal
 * axis first and then the vertical one.
 */
package client;

public class Rectangle {
	public int y;
	public int height;
	public int x;
	public int width;

	public Rectangle(int x, int y, int width, int height) {
		this.setPosition(x, y, (byte)19);
		this.setSize(width, height, 1840306630);
	}

	public Rectangle(int width, int height) {
		this(0, 0, width, height);
	}

	public void setSize(int width, int height, int junk) {
		this.width = width * 499229159;
		this.height = height * 991879835;
	}

	/**
	 * Example: x 5 and width 20 against bounds x 10 and width 10. The left cut gives x 10 and
	 * width 15; the right edge is then 25, which exceeds 20, so the width becomes 10.
	 */
	public void clipHorizontal(Rectangle bounds, Rectangle out, int junk) {
		out.x = this.x * 1;
		out.width = this.width * 1;
		if(this.x * 992130721 < bounds.x * 992130721) {
			out.width -= bounds.x * 495914055 - this.x * 495914055;
			out.x = bounds.x * 1;
		}

		if(out.getRight((byte)0) > bounds.getRight((byte)0)) {
			out.width -= (out.getRight((byte)0) - bounds.getRight((byte)0)) * 499229159;
		}

		// A rectangle lying wholly outside bounds ends with a width of zero rather than a negative
		// width.
		if(out.width * -1146887721 < 0) {
			out.width = 0;
		}

	}

	public void setPosition(int x, int y, byte junk) {
		this.x = 1638837601 * x;
		this.y = y * -118098355;
	}

	public void clipVertical(Rectangle bounds, Rectangle out, byte junk) {
		out.y = this.y * 1;
		out.height = this.height * 1;
		if(this.y * -1668533627 < bounds.y * -1668533627) {
			out.height -= bounds.y * 538050695 - this.y * 538050695;
			out.y = bounds.y * 1;
		}

		// This follows the same steps as the horizontal case. out's own fields are compared, so
		// the top cut is already applied when the bottom is checked.
		if(out.getBottom(1893783198) > bounds.getBottom(1710522753)) {
			out.height -= (out.getBottom(1691259111) - bounds.getBottom(2040854424)) * 991879835;
		}

		if(out.height * 1355625363 < 0) {
			out.height = 0;
		}

	}

	public void clip(Rectangle bounds, Rectangle out, int junk) {
		this.clipHorizontal(bounds, out, -323172399);
		this.clipVertical(bounds, out, (byte)60);
	}

	public int getBottom(int junk) {
		int rawY = this.y;
		return this.height * 1355625363 + rawY * -1668533627;
	}

	public int getRight(byte junk) {
		int rawWidth = this.width;
		int rawX = this.x;
		return rawWidth * -1146887721 + rawX * 992130721;
	}

	@Override
	public String toString() {
		return null;
	}
}
