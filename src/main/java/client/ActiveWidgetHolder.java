/*
 * Abstract raster target: an int pixel buffer with its width, height and a clip rectangle, with
 * most drawing primitives left to subclasses. Construction goes through setPixels, which stores
 * the buffer and size and then opens the clip to the whole buffer. After that the clip can be
 * narrowed with expandClip, saved and restored as four ints, or set with clamping. Of the concrete
 * drawing methods, setPixel and drawBlendedRegion test the clip themselves, drawMaskedPixels
 * ignores it, and the outline and sprite helpers forward to abstract methods.
 */
package client;

public abstract class ActiveWidgetHolder {

	public static Widget activeWidget;
	public int width;
	public int height;
	/**
	 * Row-major colour buffer: pixel (x, y) sits at x plus y times the stored width read through
	 * 2123271805, the addressing that setPixel, drawBlendedRegion and drawMaskedPixels share.
	 */
	public int[] pixels;
	/**
	 * Clip rectangle, minimum inclusive and maximum exclusive as setPixel tests it. Each field is
	 * written through one multiplier and read through another (clipMinX is written times
	 * 1391574147 and read times 1112633899, and each other field has its own pair), so new code
	 * must reuse the same pairs.
	 */
	public int clipMinY = 0;
	public int clipMaxY = 0;
	public int clipMinX = 0;
	public int clipMaxX = 0;

	/**
	 * A zero product gives an empty buffer and a negative one throws NegativeArraySizeException.
	 */
	ActiveWidgetHolder(int width, int height) {
		this.setPixels(new int[height * width], width, height, (byte) -23);
	}

	/**
	 * Draws straight into the caller's array, which needs width times height entries.
	 */
	ActiveWidgetHolder(int[] pixels, int width, int height) {
		this.setPixels(pixels, width, height, (byte) -23);
	}

	public void resetClip(int dummy) {
		this.clipMinX = 0;
		this.clipMinY = 0;
		this.clipMaxX = this.width * -301994101;
		this.clipMaxY = this.height * -1482719463;
	}

	/**
	 * Intersects the clip with the given rectangle: a bound changes only when the argument is
	 * tighter, so the clip can shrink but never grow. Example: x 0 to 100 with minX 20 and maxX
	 * 150 becomes 20 to 100.
	 */
	public void expandClip(int minX, int minY, int maxX, int maxY, byte dummy) {
		if(this.clipMinX * 1112633899 < minX) {
			this.clipMinX = minX * 1391574147;
		}

		if(this.clipMinY * 400069591 < minY) {
			this.clipMinY = minY * -1086386201;
		}

		if(this.clipMaxX * -1401865449 > maxX) {
			this.clipMaxX = maxX * -1637241689;
		}

		if(this.clipMaxY * 462291635 > maxY) {
			this.clipMaxY = maxY * 62028923;
		}

	}

	/**
	 * Writes minX, minY, maxX, maxY into bounds[0] to bounds[3], so setClip can restore the clip
	 * after a temporary expandClip.
	 */
	public void getClip(int[] bounds, byte dummy) {
		bounds[0] = 1112633899 * this.clipMinX;
		bounds[1] = this.clipMinY * 400069591;
		bounds[2] = -1401865449 * this.clipMaxX;
		bounds[3] = this.clipMaxY * 462291635;
	}

	public void setClip(int[] bounds, short dummy) {
		this.clipMinX = bounds[0] * 1391574147;
		this.clipMinY = bounds[1] * -1086386201;
		this.clipMaxX = bounds[2] * -1637241689;
		this.clipMaxY = bounds[3] * 62028923;
	}

	/**
	 * xRight becomes the minimum x, xLeft the minimum y, yUpper the maximum x and yBelow the
	 * maximum y. Minima below 0 rise to 0 and maxima past the buffer size are lowered to it; a
	 * minimum at or above its maximum leaves an empty clip in which setPixel draws nothing.
	 */
	public void setClipBounds(int xRight, int xLeft, int yUpper, int yBelow, int dummy) {
		xRight = xRight < 0?0:xRight;
		xLeft = xLeft < 0?0:xLeft;
		yUpper = yUpper > 2123271805 * this.width?2123271805 * this.width:yUpper;
		yBelow = yBelow > -1771958149 * this.height?-1771958149 * this.height:yBelow;
		this.clipMinX = xRight * 1391574147;
		this.clipMinY = xLeft * -1086386201;
		this.clipMaxX = yUpper * -1637241689;
		this.clipMaxY = yBelow * 62028923;
	}

	/**
	 * The clip is reset last because one kept from a larger earlier buffer could let setPixel
	 * index past the new array.
	 */
	public void setPixels(int[] pixels, int width, int height, byte dummy) {
		this.pixels = pixels;
		this.width = width * 47307477;
		this.height = height * -1351921997;
		this.resetClip(-475943015);
	}

	public abstract void clear(byte dummy);

	/** Clears the whole buffer, as clear does. */
	public abstract void reset(int dummy);

	public abstract void flush(byte dummy);

	/** Ends a frame of drawing into this buffer: whatever flush holds back is handed on. */
	public void render(int dummy) {
		this.flush((byte) 0);
	}

	public abstract void fillCircle(int x, int y, int radius, int color, byte dummy);

	public abstract void drawVerticalLineAlpha(int x, int y, int length, int color, int alpha, int dummy);

	public abstract void fillRectAlpha(int x, int y, int width, int height, int color, int alpha, int dummy);

	public abstract void fillGradientAlpha(int x, int y, int width, int height, int topColor, int bottomColor, int topAlpha, int bottomAlpha, int dummy);

	public abstract void fillRect(int x, int y, int width, int height, int color, byte dummy);

	public abstract void fillPattern(int x, int y, int width, int height, int colorOff, int colorOn, byte[] pattern, int patternWidth, boolean blend, int dummy);

	public abstract void drawHorizontalLineAlpha(int x, int y, int length, int color, int alpha, byte dummy);

	public abstract void drawHorizontalLine(int x, int y, int length, int color, int dummy);

	public abstract void drawVerticalLine(int x, int y, int length, int color, int dummy);

	public abstract void drawLine(int x1, int y1, int x2, int y2, int color, byte dummy);

	public abstract void fillCircleAlpha(int x, int y, int radius, int color, int alpha, int dummy);

	// Vertical gradient from topColor to bottomColor, clipped to the current clip bounds.
	public void drawBlendedRegion(int startX, int endX, int startY, int endY, int topColor, int bottomColor, int dummy) {
		// The arguments act as x = startX, y = endX, width = startY and height = endY; a zero or
		// negative width or height draws nothing.
		if(startY > 0 && endY > 0) {
			int gradientPos = 0;
			// Blend position is 16.16 fixed point over the unclipped height: height 256 gives a
			// step of 256, so 128 rows down both weights are 128.
			int gradientStep = 65536 / endY;
			int drawX = startX;
			if(startX < 1112633899 * this.clipMinX) {
				startY -= 1112633899 * this.clipMinX - startX;
				drawX = 1112633899 * this.clipMinX;
			}

			int drawY = endX;
			// Skipped top rows still advance the blend, so visible rows keep their unclipped
			// colours.
			if(endX < this.clipMinY * 400069591) {
				gradientPos += (this.clipMinY * 400069591 - endX) * gradientStep;
				endY -= this.clipMinY * 400069591 - endX;
				drawY = this.clipMinY * 400069591;
			}

			// If the region lies wholly outside the clip, width or height ends up zero or negative
			// and the loops below write nothing.
			if(drawX + startY > this.clipMaxX * -1401865449) {
				startY = -1401865449 * this.clipMaxX - drawX;
			}

			if(drawY + endY > this.clipMaxY * 462291635) {
				endY = this.clipMaxY * 462291635 - drawY;
			}

			int drawWidth = startY;
			int pixelIndex = drawX + drawY * this.width * 2123271805;

			int row;
			int topWeight;
			int bottomWeight;
			for(row = -endY; row < 0; ++row) {
				topWeight = 65536 - gradientPos >> 8;
				bottomWeight = gradientPos >> 8;
				for(int col = -drawWidth; col < 0; ++col) {
					// Red and blue blend together in the 0xFF00FF lanes and green alone in 0xFF00,
					// each masked and then shifted down 8, leaving the top byte zero. Example: top
					// 0xFF0000, bottom 0x0000FF, weights 128 each give 0x7F007F.
					this.pixels[pixelIndex] = (((topColor & 16711935) * topWeight + bottomWeight * (bottomColor & 16711935)) & -16711936) + (((topColor & '\uff00') * topWeight + bottomWeight * (bottomColor & '\uff00')) & 16711680) >>> 8;
					++pixelIndex;
				}

				pixelIndex += 2123271805 * this.width - drawWidth;
				gradientPos += gradientStep;
			}
		}

	}

	public void setPixel(int xr, int yr, int color, byte dummy) {
		if(xr >= this.clipMinX * 1112633899 && yr >= 400069591 * this.clipMinY && xr < -1401865449 * this.clipMaxX && yr < 462291635 * this.clipMaxY) {
			this.pixels[xr + 2123271805 * (yr * this.width)] = color;
		}

	}

	/**
	 * The one-pixel ring of a circle centred on x, y (midpoint steps), clipped as setPixel clips.
	 */
	public void drawCircleOutline(int x, int y, int radius, int color, byte dummy) {
		int dx = radius;
		int dy = 0;
		int error = 1 - radius;
		// Each pass plots one octant point and its seven mirrors; radius 0 plots the centre eight
		// times, a negative radius nothing.
		while (dx >= dy) {
			this.setPixel(x + dx, y + dy, color, dummy);
			this.setPixel(x - dx, y + dy, color, dummy);
			this.setPixel(x + dx, y - dy, color, dummy);
			this.setPixel(x - dx, y - dy, color, dummy);
			this.setPixel(x + dy, y + dx, color, dummy);
			this.setPixel(x - dy, y + dx, color, dummy);
			this.setPixel(x + dy, y - dx, color, dummy);
			this.setPixel(x - dy, y - dx, color, dummy);
			++dy;
			// Radius 3 plots (3,0), (3,1), (2,2) and their mirrors.
			if (error < 0) {
				error += 2 * dy + 1;
			} else {
				--dx;
				error += 2 * (dy - dx) + 1;
			}
		}
	}

	public void drawRectOutline(int x, int y, int width, int height, int color, int dummy) {
		this.drawHorizontalLine(x, y, width, color, 892858968);
		this.drawHorizontalLine(x, y + height - 1, width, color, 1194553403);
		this.drawVerticalLine(x, y, height, color, 1489453986);
		this.drawVerticalLine(x + width - 1, y, height, color, -1050867924);
	}

	public void drawFrame(int x, int y, int width, int height, int color, int alpha, byte dummy) {
		this.drawHorizontalLineAlpha(x, y, width, color, alpha, (byte)9);
		this.drawHorizontalLineAlpha(x, y + height - 1, width, color, alpha, (byte)-47);
		// The sides cover only rows between top and bottom, so no corner is blended twice; below
		// height 3 there are none.
		if(height >= 3) {
			this.drawVerticalLineAlpha(x, y + 1, height - 2, color, alpha, -390387124);
			this.drawVerticalLineAlpha(x + width - 1, y + 1, height - 2, color, alpha, -1198438946);
		}

	}

	// Fills one run per row, starting at offsets[row] and spanning lengths[row] pixels.
	public void drawMaskedPixels(int x, int y, int color, int[] offsets, int[] lengths, int dummy) {
		// No clipping: a run leaving the array throws ArrayIndexOutOfBoundsException. lengths
		// needs as many entries as offsets.
		int rowStart = x + 2123271805 * (this.width * y);

		for(int line = 0; line < offsets.length; ++line) {
			int index = rowStart + offsets[line];
			for(int remaining = -lengths[line]; remaining < 0; ++remaining) {
				this.pixels[index] = color;
				++index;
			}

			rowStart += 2123271805 * this.width;
		}

	}

	public abstract void drawFrameMasked(SpriteFrame sprite, int x, int y, int offsetX, int offsetY, int clipWidth, int clipHeight, int[] lineStarts, int[] lineWidths, int dummy);

	public abstract void drawFrameRotated(SpriteFrame sprite, int pivotX, int pivotY, int x, int y, int angle, int scale, int dummy);

	public abstract void drawFrameScaledAlpha(SpriteFrame sprite, int x, int y, int width, int height, int alpha, int dummy);

	public abstract void drawFrameCopy(SpriteFrame sprite, int x, int y, short dummy);

	public void drawSprite(SpriteFrame sprite, int x, int y, int angle, int scale, byte dummy) {
		// Coordinates are passed in sixteenths of a pixel. The pivot is half the sprite size in
		// the same units: a fullWidth of 32 gives 32 << 3 = 256, which is 16 pixels.
		this.drawFrameRotated(sprite, sprite.fullWidth << 3, sprite.fullHeight << 3, x << 4, y << 4, angle, scale, -1524061024);
	}

	public abstract void drawSprite(Sprite image, int x, int y, int dummy);

	public abstract void drawFrameAlpha(SpriteFrame sprite, int x, int y, int alpha, int dummy);

	public abstract void drawFrameScaled(SpriteFrame sprite, int x, int y, int width, int height, int dummy);

	public abstract void drawFrameDownscaled(SpriteFrame sprite, int x, int y, int width, int height, int dummy);

	public abstract void drawFrameTranslucent(SpriteFrame sprite, int x, int y, int alpha, byte dummy);

	public abstract void drawFrameRotatedZoom(SpriteFrame sprite, int x, int y, int width, int height, int pivotX, int pivotY, double angle, int zoom, int dummy);

	public abstract void drawSpriteScaled(Sprite image, int x, int y, int width, int height, int dummy);

	/** Draws the image stretched to width by height, as drawSpriteScaled. */
	public void drawSprite(Sprite image, int x, int y, int width, int height, int dummy) {
		this.drawSpriteScaled(image, x, y, width, height, dummy);
	}

	public abstract void drawFrameBlended(SpriteFrame sprite, int x, int y, int alpha, int color, int dummy);

	public abstract void drawFrame(SpriteFrame sprite, int x, int y, byte dummy);

	public void drawFrame(SpriteFrame sprite, int x, int y, short dummy) {
		this.drawFrame(sprite, x, y, (byte) 0);
	}

	public abstract void drawFrameRotatedMasked(SpriteFrame sprite, int x, int y, int width, int height, int pivotX, int pivotY, int angle, int zoom, int[] xOffsets, int[] xWidths, short dummy);

	/**
	 * On a cache miss the bytes are decoded only if present, and the definition is cached either
	 * way, so a missing file yields a default definition that later calls reuse.
	 */
	public static RequestDefinition loadCachedSprite(int index, int dummy) {
		RequestDefinition definition = (RequestDefinition)RequestDefinition.cache.find((long)index);
		if(definition == null) {
			byte[] data = RequestDefinition.indexStore.getFile(19, index, -1495458180);
			definition = new RequestDefinition();
			if(data != null) {
				Buffer buffer = new Buffer(data);
				definition.decodeAll(buffer, 680034445);
			}

			RequestDefinition.cache.insert(definition, (long)index);
		}

		return definition;
	}

	public static Actor2 getEntryAt(int index, int dummy) {
		// Out-of-range indices give null, as does an empty slot.
		return index >= 0 && index < Client.npcs.length?Client.npcs[index]:null;
	}

	public static void drawTextOverlay(String text, int x, int y, int ignoredColor, int dummy) {
		// ignoredColor is not read; the text is always drawn in 16776960.
		InterfaceData.secondaryFont.drawLeft(text, x, y, 16776960, -1, Client.engine.surface.getWidgetHolder(-1549716926));
	}
}
