/*
 * Measures, wraps and draws tagged text with a bitmap font into the pixel array of an
 * ActiveWidgetHolder. The constructors fill the advances and the vertical metrics. stringWidth and
 * wrapText walk text the way drawLine does, counting a tag as the character or icon it draws, so
 * measured and drawn widths agree. Each public draw call sets the style fields through resetStyle.
 * drawLine then changes those fields as tags arrive and writes glyph, icon and line pixels clipped
 * to the holder's clip box. The style fields belong to the font object, so the last tags of a draw
 * stay in effect until the next call resets them.
 */
package client;

/**
 * A bitmap font: one glyph image and one advance width per Windows-1252 byte, drawn onto an
 * ActiveWidgetHolder at a baseline y.
 *
 * The metrics file is 256 advance widths, one unsigned byte each, then optionally the ascent
 * (pixels from the top of the glyph images to the baseline), the descent (pixels below the
 * baseline) and the padding (extra pixels of leading), one unsigned byte each. The glyphs are the
 * 256 images of the font's sprite group, as the sprite decoder leaves them: offsets inside the
 * glyph canvas, size, palette and palette-index pixels, where index 0 is empty.
 *
 * Text may carry tags: col=RRGGBB and /col (colour), shad=RRGGBB, shad and /shad (shadow),
 * u=RRGGBB, u and /u (underline), str=RRGGBB, str and /str (strike-through), trans=N and /trans
 * (alpha 0..256), img=N (an icon of activeResources), br (a line break where text is wrapped),
 * lt and gt (the characters &lt; and &gt;). Other tags draw nothing.
 */
public class Font extends HashNode {

	/** The icons that img=N tags draw, indexed by N. */
	public static Sprite[] activeResources;

	/** Reused by countLines and computeWidth/computeHeight to hold the wrapped lines. */
	static String[] scratchLines = new String[100];

	/**
	 * Indexed by glyphIndex, not by char, so a character outside Windows-1252 takes the advance of
	 * '?'.
	 */
	public int[] advances = new int[256];
	/** Pixels from the top of the glyph canvas to the baseline. */
	public int ascent;
	/** Pixels from the baseline to the lowest glyph row. */
	public int descent;
	/** Extra pixels between lines, and the margin the menus leave around text. */
	public int topPadding;
	/** Distance from one baseline to the next. */
	public int lineHeight;
	/** The widest advance of any character. */
	public int maxWidth;
	/** How far right and down a shadow is drawn. */
	public int shadowOffset = 1;

	/**
	 * Null in a metrics-only font. Entry i holds glyphWidths[i] * glyphHeights[i] bytes row by
	 * row, where 0 means empty.
	 */
	byte[][] glyphs;
	int[] glyphX;
	int[] glyphY;
	int[] glyphWidths;
	int[] glyphHeights;

	/**
	 * The style of the draw in progress. The base fields hold the call's own values that closing
	 * tags return to; -1 turns a line off, and alpha 256 is opaque.
	 */
	int textColor;
	int shadowColor;
	int baseColor;
	int baseShadow;
	int underlineColor = -1;
	int strikeColor = -1;
	int textAlpha = 256;
	int baseAlpha = 256;

	/**
	 * A font that measures but has no glyph images: drawing with it draws nothing but icons.
	 */
	public Font(byte[] metrics) {
		this.readMetrics(metrics);
	}

	/**
	 * A font with glyphs; the arrays hold one entry per character code and are kept, not copied.
	 */
	public Font(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] pixels) {
		this.glyphs = pixels;
		this.glyphX = offsetsX;
		this.glyphY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.readMetrics(metrics);
		// readMetrics took the widest advance as the ascent; here the glyph images give a measured
		// one instead. Example: digits and capitals reaching row 10 and a 'g' reaching row 13 give
		// ascent 10 and descent 3.
		if (metrics == null || metrics.length < 258) {
			// No ascent in the metrics: the baseline is the lowest glyph row of the letters and
			// digits, and anything below it is descent.
			int base = 0;
			int bottom = 0;
			for (int c = 0; c < 256 && c < heights.length; ++c) {
				if (heights[c] > 0) {
					int end = offsetsY[c] + heights[c];
					bottom = Math.max(bottom, end);
					if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
						base = Math.max(base, end);
					}
				}
			}
			// With no digit or capital glyph, the whole height counts as ascent and descent is 0.
			this.ascent = base == 0 ? bottom : base;
			this.descent = bottom - this.ascent;
			// Recomputed, since the value from readMetrics used the earlier ascent.
			this.lineHeight = this.ascent + this.descent + this.topPadding;
		}
	}

	void readMetrics(byte[] metrics) {
		int max = 0;
		for (int c = 0; c < 256; ++c) {
			// Read as unsigned; codes past the end of metrics, or a null array, get advance 0.
			this.advances[c] = metrics != null && c < metrics.length ? metrics[c] & 255 : 0;
			max = Math.max(max, this.advances[c]);
		}
		this.maxWidth = max;
		// Both vertical bytes must be present to be used; the padding byte is optional.
		if (metrics != null && metrics.length >= 258) {
			this.ascent = metrics[256] & 255;
			this.descent = metrics[257] & 255;
			this.topPadding = metrics.length > 258 ? metrics[258] & 255 : 0;
		} else {
			// Without them, the widest advance is taken as the ascent.
			this.ascent = max;
			this.descent = 0;
			this.topPadding = metrics != null && metrics.length > 258 ? metrics[258] & 255 : 0;
		}
		this.lineHeight = this.ascent + this.descent + this.topPadding;
	}

	/**
	 * The glyph index of a character: its Windows-1252 byte, or '?' when it has none.
	 */
	static int glyphIndex(char c) {
		// ASCII and 160..255 are their own Windows-1252 byte. 128..159 and anything above 255 are
		// searched in the table, and a match at index i becomes byte 128 + i.
		if (c < 128 || c >= 160 && c <= 255) {
			return c;
		}
		for (int i = 0; i < CharacterTable.windows1252Chars.length; ++i) {
			if (CharacterTable.windows1252Chars[i] == c && c != 0) {
				return 128 + i;
			}
		}
		return '?';
	}

	public int charWidth(char c) {
		return this.advances[glyphIndex(c)];
	}

	/**
	 * Replaces &lt; and &gt; with the lt and gt tags, so that the text draws them instead of
	 * reading tags from it.
	 */
	public static String escape(String text) {
		int length = text.length();
		int extra = 0;
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<' || c == '>') {
				// Each < or > grows from 1 character to 4: "a<b" (3) becomes "a<lt>b" (6).
				extra += 3;
			}
		}
		if (extra == 0) {
			// No copy is made when nothing needs escaping.
			return text;
		}
		StringBuilder out = new StringBuilder(length + extra);
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				out.append("<lt>");
			} else if (c == '>') {
				out.append("<gt>");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The text as it reads on screen: tags are dropped, lt and gt become &lt; and &gt;. A &lt;
	 * with no closing &gt; is kept with the rest of the text.
	 */
	public static String stripTags(String text) {
		int length = text.length();
		StringBuilder out = new StringBuilder(length);
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i + 1);
				if (end == -1) {
					// An unclosed < is kept with the rest of the text as it is, the < included.
					out.append(text, i, length);
					break;
				}
				String tag = text.substring(i + 1, end);
				if (tag.equals("lt")) {
					out.append('<');
				} else if (tag.equals("gt")) {
					out.append('>');
				}
				// Any other tag is dropped, and the loop resumes after its >.
				i = end;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The width of a tag: lt and gt take their character's advance, img=N its icon's width.
	 */
	int tagWidth(String tag) {
		if (tag.equals("lt")) {
			return this.advances['<'];
		}
		if (tag.equals("gt")) {
			return this.advances['>'];
		}
		if (tag.startsWith("img=")) {
			Sprite icon = icon(tag);
			// canvasWidth, not width, is the space an icon takes, since drawLine advances by it.
			return icon == null ? 0 : icon.canvasWidth;
		}
		return 0;
	}

	static Sprite icon(String tag) {
		try {
			// The number after "img=" is decimal. A non-number, or an index outside
			// activeResources, gives null, so the tag is 0 wide and draws nothing.
			int index = Integer.parseInt(tag.substring(4));
			return activeResources != null && index >= 0 && index < activeResources.length ? activeResources[index] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The width of one line of text in pixels: the sum of the advances, tags counting as the
	 * characters or icons they draw. Null text is 0 wide.
	 */
	public int stringWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		int length = text.length();
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				// An unclosed < is measured as a plain character, just as drawLine draws it.
				int end = text.indexOf('>', i + 1);
				if (end != -1) {
					width += this.tagWidth(text.substring(i + 1, end));
					i = end;
					continue;
				}
			}
			width += this.charWidth(c);
		}
		return width;
	}

	/**
	 * Splits text into lines: at each br tag, and, where widths is not null, at the last space
	 * before a line grows wider than its width (widths[i] for line i, the last width for the
	 * lines after). A word wider than the line stays whole. The lines are stored into lines
	 * while it has room; the count of all lines is returned.
	 */
	public int wrapText(String text, int[] widths, String[] lines) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		int lineStart = 0;
		int width = 0;
		// space is the index of the last space on the current line, or -1 for none.
		// widthAfterSpace is the width after that space, which becomes the next line's width if
		// the line breaks there.
		int space = -1;
		int widthAfterSpace = 0;
		int length = text.length();
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			int advance;
			if (c == '<' && text.indexOf('>', i + 1) != -1) {
				int end = text.indexOf('>', i + 1);
				String tag = text.substring(i + 1, end);
				if (tag.equals("br")) {
					// A br closes the line without its tag: "a<br>b" gives "a" and "b".
					count = storeLine(lines, count, text.substring(lineStart, i));
					lineStart = end + 1;
					width = 0;
					space = -1;
					i = end;
					continue;
				}
				advance = this.tagWidth(tag);
				i = end;
			} else {
				advance = this.charWidth(c);
			}
			width += advance;
			// A space adds to width but not to widthAfterSpace, so it is dropped with the break.
			if (c == ' ') {
				space = i;
				widthAfterSpace = 0;
			} else {
				widthAfterSpace += advance;
			}
			// Example with every advance 6 and width 30: "aaa bbb" reaches 36 at the second b, so
			// "aaa" is stored and the new line starts at 12. The last line is "bbb". Without a
			// space the line just keeps growing.
			if (widths != null && space != -1 && width > widths[Math.min(count, widths.length - 1)]) {
				count = storeLine(lines, count, text.substring(lineStart, space));
				lineStart = space + 1;
				width = widthAfterSpace;
				space = -1;
			}
		}
		// The tail is stored when text remains, when no line was stored (empty text gives one
		// empty line), or after a trailing br ("a<br>" gives "a" and "").
		if (lineStart < length || count == 0 || text.endsWith("<br>")) {
			count = storeLine(lines, count, text.substring(Math.min(lineStart, length)));
		}
		return count;
	}

	static int storeLine(String[] lines, int count, String line) {
		// Lines past the end of the array are counted but not kept, so a first pass with null can
		// size the array for a second pass.
		if (lines != null && count < lines.length) {
			lines[count] = line;
		}
		return count + 1;
	}

	/**
	 * How many lines the text takes when wrapped to maxWidth.
	 */
	public int countLines(String text, int maxWidth) {
		return this.wrapText(text, new int[] {maxWidth}, null);
	}

	/**
	 * The width of the widest line of the text wrapped to maxWidth.
	 */
	public int computeWidth(String text, int maxWidth) {
		int count = this.wrapText(text, new int[] {maxWidth}, null);
		// The first pass counts and the second fills; scratchLines only ever grows and is shared
		// by all fonts.
		if (count > scratchLines.length) {
			scratchLines = new String[count];
		}
		this.wrapText(text, new int[] {maxWidth}, scratchLines);
		int widest = 0;
		for (int i = 0; i < count; ++i) {
			widest = Math.max(widest, this.stringWidth(scratchLines[i]));
		}
		return widest;
	}

	/**
	 * The height of the text wrapped to maxWidth: one line height per line.
	 */
	public int computeHeight(String text, int maxWidth) {
		// Example: three lines at lineHeight 15 give 45.
		return this.countLines(text, maxWidth) * this.lineHeight;
	}

	void resetStyle(int color, int shadow, int alpha) {
		// Base and current values are set together, so closing tags return to this call's style;
		// underline and strike are off at the start of every call.
		this.baseColor = this.textColor = color;
		this.baseShadow = this.shadowColor = shadow;
		this.baseAlpha = this.textAlpha = alpha;
		this.underlineColor = -1;
		this.strikeColor = -1;
	}

	/**
	 * Draws the text with its left end at x and its baseline at y, with a shadow of the given
	 * colour one pixel down and right unless shadow is -1.
	 */
	public void drawLeft(String text, int x, int y, int color, int shadow, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, 256);
			this.drawLine(text, x, y, null, null, graphics);
		}
	}

	/**
	 * Draws the text centred on x, baseline at y.
	 */
	public void drawCentered(String text, int x, int y, int color, int shadow, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, 256);
			// Half the width is rounded toward zero: a width of 15 starts at x - 7 and ends at x +
			// 8.
			this.drawLine(text, x - this.stringWidth(text) / 2, y, null, null, graphics);
		}
	}

	/**
	 * Draws the text with its right end at x, baseline at y.
	 */
	public void drawRight(String text, int x, int y, int color, int shadow, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, 256);
			this.drawLine(text, x - this.stringWidth(text), y, null, null, graphics);
		}
	}

	/**
	 * drawLeft blended over the background: alpha 0 leaves it, 256 covers it.
	 */
	public void drawStringAlpha(String text, int x, int y, int color, int shadow, int alpha, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, alpha);
			this.drawLine(text, x, y, null, null, graphics);
		}
	}

	/**
	 * drawCentered blended over the background: alpha 0 leaves it, 256 covers it.
	 */
	public void drawCenteredAlpha(String text, int x, int y, int color, int shadow, int alpha, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, alpha);
			this.drawLine(text, x - this.stringWidth(text) / 2, y, null, null, graphics);
		}
	}

	/**
	 * Centred text whose characters ride a sine wave up and down that moves with cycle.
	 */
	public void drawWaving(String text, int x, int y, int color, int shadow, int cycle, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, 256);
			int[] dy = new int[text.length()];
			for (int i = 0; i < dy.length; ++i) {
				// The phase steps by 1/2 radian per character and 1/5 per cycle, so the wave
				// travels along the text; offsets stay within ±5.
				dy[i] = (int) (Math.sin((double) i / 2.0D + (double) cycle / 5.0D) * 5.0D);
			}
			this.drawLine(text, x - this.stringWidth(text) / 2, y, null, dy, graphics);
		}
	}

	/**
	 * Centred text whose characters move on small circles, each a step behind the one before.
	 */
	public void drawSwaying(String text, int x, int y, int color, int shadow, int cycle, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, 256);
			int[] dx = new int[text.length()];
			int[] dy = new int[text.length()];
			for (int i = 0; i < dy.length; ++i) {
				dx[i] = (int) (Math.sin((double) i / 5.0D + (double) cycle / 5.0D) * 5.0D);
				// x and y use different steps per character (1/5 and 1/3), so each character
				// traces a loop rather than a line.
				dy[i] = (int) (Math.sin((double) i / 3.0D + (double) cycle / 5.0D) * 5.0D);
			}
			this.drawLine(text, x - this.stringWidth(text) / 2, y, dx, dy, graphics);
		}
	}

	/**
	 * Centred text that shakes up and down, hard at first and calming as elapsed grows; from
	 * elapsed 64 on it stands still.
	 */
	public void drawShaking(String text, int x, int y, int color, int shadow, int cycle, int elapsed, ActiveWidgetHolder graphics) {
		if (text != null) {
			this.resetStyle(color, shadow, 256);
			// Strength falls by 1 for every 8 of elapsed: 7 at 0, 3 at 32, and 0 from 56 on.
			double strength = 7.0D - (double) elapsed / 8.0D;
			if (strength < 0.0D) {
				strength = 0.0D;
			}
			int[] dy = new int[text.length()];
			for (int i = 0; i < dy.length; ++i) {
				// The phase moves a whole radian per cycle, so this shakes faster than drawWaving
				// moves.
				dy[i] = (int) (Math.sin((double) i / 1.5D + (double) cycle) * strength);
			}
			this.drawLine(text, x - this.stringWidth(text) / 2, y, null, dy, graphics);
		}
	}

	/**
	 * Draws text wrapped into the box x, y, width, height: xAlign 0 left, 1 centre, 2 right;
	 * yAlign 0 top, 1 middle, 2 bottom. Lines are spacing apart, or lineHeight apart when
	 * spacing is 0. Tags carry from one line to the next. Returns the number of lines.
	 */
	public int drawString(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int spacing, ActiveWidgetHolder graphics) {
		if (text == null) {
			return 0;
		}
		this.resetStyle(color, shadow, 256);
		if (spacing == 0) {
			spacing = this.lineHeight;
		}
		// A width of 0 or less turns wrapping off; only br tags break lines then.
		int[] widths = width > 0 ? new int[] {width} : null;
		// Two passes, so the count sizes lines exactly.
		int count = this.wrapText(text, widths, null);
		String[] lines = new String[count];
		this.wrapText(text, widths, lines);
		int baseline;
		if (yAlign == 0) {
			baseline = y + this.ascent;
		} else if (yAlign == 1) {
			baseline = y + this.ascent + (height - this.ascent - this.descent - (count - 1) * spacing) / 2;
		} else {
			// The last line's descent ends at the bottom of the box.
			baseline = y + height - this.descent - (count - 1) * spacing;
		}
		for (int i = 0; i < count; ++i) {
			int lineX;
			if (xAlign == 0) {
				lineX = x;
			} else if (xAlign == 1) {
				lineX = x + (width - this.stringWidth(lines[i])) / 2;
			} else {
				lineX = x + width - this.stringWidth(lines[i]);
			}
			// resetStyle ran once before the loop, so a tag opened on one line keeps its effect on
			// the next.
			this.drawLine(lines[i], lineX, baseline, null, null, graphics);
			baseline += spacing;
		}
		return count;
	}

	/**
	 * Draws one line from the current style; dx and dy, where given, move character i.
	 */
	void drawLine(String text, int x, int y, int[] dx, int[] dy, ActiveWidgetHolder graphics) {
		int length = text.length();
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			// dx and dy are indexed by position in text, so the characters of a tag use up
			// entries.
			int offsetX = dx == null ? 0 : dx[i];
			int offsetY = dy == null ? 0 : dy[i];
			if (c == '<') {
				int end = text.indexOf('>', i + 1);
				if (end != -1) {
					String tag = text.substring(i + 1, end);
					// i moves to the > first, so the loop resumes after the tag whichever branch
					// is taken.
					i = end;
					if (tag.equals("lt")) {
						c = '<';
					} else if (tag.equals("gt")) {
						c = '>';
					} else {
						if (tag.startsWith("img=")) {
							Sprite icon = icon(tag);
							if (icon != null) {
								// The icon's canvas is placed so that its bottom lies descent
								// pixels below the baseline.
								drawIcon(icon, x + offsetX, y + offsetY + this.descent - icon.canvasHeight, this.textAlpha, graphics);
								x += icon.canvasWidth;
							}
						} else {
							this.applyTag(tag);
						}
						// A tag gets no glyph advance; only a found icon moves x.
						continue;
					}
				}
			}
			int glyph = glyphIndex(c);
			int advance = this.advances[glyph];
			// A metrics-only font, or a missing glyph, draws no pixels but still advances and
			// still gets its underline and strike.
			if (this.glyphs != null && glyph < this.glyphs.length && this.glyphs[glyph] != null) {
				int gx = x + offsetX + this.glyphX[glyph];
				// The top of the glyph canvas lies ascent pixels above the baseline.
				int gy = y + offsetY - this.ascent + this.glyphY[glyph];
				if (this.shadowColor != -1) {
					// The shadow is drawn first, so the glyph covers it.
					drawGlyph(this.glyphs[glyph], gx + this.shadowOffset, gy + this.shadowOffset, this.glyphWidths[glyph], this.glyphHeights[glyph], this.shadowColor, this.textAlpha, graphics);
				}
				drawGlyph(this.glyphs[glyph], gx, gy, this.glyphWidths[glyph], this.glyphHeights[glyph], this.textColor, this.textAlpha, graphics);
			}
			if (this.strikeColor != -1) {
				// The strike sits 7/20 of the ascent above the baseline: ascent 10 puts it 3 rows
				// up.
				drawRow(x + offsetX, y + offsetY - this.ascent * 7 / 20, advance, this.strikeColor, this.textAlpha, graphics);
			}
			if (this.underlineColor != -1) {
				// The underline is the row just below the baseline.
				drawRow(x + offsetX, y + offsetY + 1, advance, this.underlineColor, this.textAlpha, graphics);
			}
			x += advance;
		}
	}

	void applyTag(String tag) {
		try {
			if (tag.startsWith("col=")) {
				// The values of col, shad, u and str are hex: col=ff0000 gives 16711680.
				this.textColor = Integer.parseInt(tag.substring(4), 16);
			} else if (tag.equals("/col")) {
				this.textColor = this.baseColor;
			} else if (tag.startsWith("shad=")) {
				this.shadowColor = Integer.parseInt(tag.substring(5), 16);
			} else if (tag.equals("shad")) {
				// A bare shad, like a bare u, draws black.
				this.shadowColor = 0;
			} else if (tag.equals("/shad")) {
				this.shadowColor = this.baseShadow;
			} else if (tag.startsWith("u=")) {
				this.underlineColor = Integer.parseInt(tag.substring(2), 16);
			} else if (tag.equals("u")) {
				this.underlineColor = 0;
			} else if (tag.equals("/u")) {
				this.underlineColor = -1;
			} else if (tag.startsWith("str=")) {
				this.strikeColor = Integer.parseInt(tag.substring(4), 16);
			} else if (tag.equals("str")) {
				this.strikeColor = 8388608;
			} else if (tag.equals("/str")) {
				this.strikeColor = -1;
			} else if (tag.startsWith("trans=")) {
				// trans takes a decimal alpha, unlike the hex colours.
				this.textAlpha = Integer.parseInt(tag.substring(6));
			} else if (tag.equals("/trans")) {
				this.textAlpha = this.baseAlpha;
			}
		} catch (NumberFormatException e) {
			// A malformed value leaves the style as it was.
		}
	}

	/**
	 * Red and blue are blended in one multiply and green in another, so no channel's product runs
	 * into the next; shifting the sum right by 8 divides by 256. Example: white over black at
	 * alpha 128 gives 0x7F7F7F.
	 */
	static int blend(int color, int background, int alpha) {
		int inverse = 256 - alpha;
		return ((color & 16711935) * alpha + (background & 16711935) * inverse & -16711936)
				+ ((color & 65280) * alpha + (background & 65280) * inverse & 16711680) >>> 8;
	}

	/**
	 * Sets every pixel whose glyph byte is not 0 to color, clipped to the graphics clip.
	 */
	static void drawGlyph(byte[] glyph, int x, int y, int width, int height, int color, int alpha, ActiveWidgetHolder graphics) {
		// Clip minimums are inclusive and maximums exclusive; the box is intersected once, so the
		// inner loop needs no checks.
		int stride = graphics.width * 2123271805;
		int minX = Math.max(x, graphics.clipMinX * 1112633899);
		int minY = Math.max(y, graphics.clipMinY * 400069591);
		int maxX = Math.min(x + width, graphics.clipMaxX * -1401865449);
		int maxY = Math.min(y + height, graphics.clipMaxY * 462291635);
		for (int row = minY; row < maxY; ++row) {
			// source starts past the columns clipped off on the left.
			int source = (row - y) * width + (minX - x);
			int target = row * stride + minX;
			for (int column = minX; column < maxX; ++column, ++source, ++target) {
				// Any non-zero byte is ink; its value does not matter.
				if (glyph[source] != 0) {
					graphics.pixels[target] = alpha >= 256 ? color : blend(color, graphics.pixels[target], alpha);
				}
			}
		}
	}

	static void drawRow(int x, int y, int length, int color, int alpha, ActiveWidgetHolder graphics) {
		// A row outside the clip's rows draws nothing; x is clipped the same way as for a glyph.
		if (y >= graphics.clipMinY * 400069591 && y < graphics.clipMaxY * 462291635) {
			int start = Math.max(x, graphics.clipMinX * 1112633899);
			int end = Math.min(x + length, graphics.clipMaxX * -1401865449);
			int row = y * (graphics.width * 2123271805);
			for (int column = start; column < end; ++column) {
				graphics.pixels[row + column] = alpha >= 256 ? color : blend(color, graphics.pixels[row + column], alpha);
			}
		}
	}

	/**
	 * Draws a paletted icon with its canvas at x, y; palette index 0 is empty.
	 */
	static void drawIcon(Sprite icon, int x, int y, int alpha, ActiveWidgetHolder graphics) {
		// The icon's offsets place its image inside the canvas that callers position.
		int left = x + icon.offsetX;
		int top = y + icon.offsetY;
		int stride = graphics.width * 2123271805;
		int minX = Math.max(left, graphics.clipMinX * 1112633899);
		int minY = Math.max(top, graphics.clipMinY * 400069591);
		int maxX = Math.min(left + icon.width, graphics.clipMaxX * -1401865449);
		int maxY = Math.min(top + icon.height, graphics.clipMaxY * 462291635);
		for (int row = minY; row < maxY; ++row) {
			int source = (row - top) * icon.width + (minX - left);
			int target = row * stride + minX;
			for (int column = minX; column < maxX; ++column, ++source, ++target) {
				// icon.alpha holds the palette indices, read unsigned, and icon.pixels holds the
				// palette.
				int index = icon.alpha[source] & 255;
				if (index != 0) {
					int color = icon.pixels[index];
					graphics.pixels[target] = alpha >= 256 ? color : blend(color, graphics.pixels[target], alpha);
				}
			}
		}
	}
}
