/*
 * Holds a software rasterizer's buffer geometry, a viewport kept as per-row start offsets into the
 * pixel buffer, a clip rectangle, and a projection centre with its edge offsets. setViewport must
 * run before setCenter, because setCenter reads the first row offset that setViewport writes.
 * Static helpers return cached definitions and contexts, and read them from archives when they are
 * not cached.
 */
package client;

public abstract class AbstractRasterizer {

	public static ClientConfig cachedBuffer;
	public int width;
	public int bufferHeight;
	public int clipMaxY;
	public static final int[] colorLookup = new int[65536];
	/**
	 * Entry j holds 32768 / j, so j = 3 gives 10922, and entry 0 stays 0. reciprocalLarge works
	 * the same way with 65536.
	 */
	public static final int[] reciprocalSmall = new int[512];
	public static final int[] reciprocalLarge = new int[2048];
	public static final int[] sinTable = new int[2048];
	public static final int[] cosTable = new int[2048];
	public int centerX;
	public int rightOffset;
	public int leftOffset;
	public int topOffset;
	public int bottomOffset;
	public int centerY;
	public int clipWidth;
	public int clipTop;
	public int clipBottom;
	public int clipLeft;
	public int clipRight;
	public boolean outOfBounds;
	public boolean dirty;
	public boolean paused;
	public boolean visible;
	public int frameCounter;
	public int baseValue;
	/**
	 * Holds the start index in the pixel buffer of each viewport row, filled by setViewport.
	 */
	public int[] rowOffsets;

	AbstractRasterizer() {
		this.clipTop = 0;
		this.clipBottom = 0;
		this.clipLeft = 0;
		this.clipRight = 0;
		this.outOfBounds = false;
		this.dirty = false;
		this.paused = false;
		this.visible = true;
		this.frameCounter = 0;
		this.baseValue = 1250739712;
		this.rowOffsets = new int[1024];
		// fixed-point reciprocal and sine/cosine lookup tables
		int j;
		// The tables are static, so each new instance rewrites them with the same values.
		for (j = 1; j < 512; j++) {
			reciprocalSmall[j] = 32768 / j;
		}
		for (j = 1; j < 2048; j++) {
			reciprocalLarge[j] = 65536 / j;
		}
		for (j = 0; j < 2048; j++) {
			sinTable[j] = (int) (65536.0D * Math.sin((double) j * 0.0030679615D));
			cosTable[j] = (int) (65536.0D * Math.cos((double) j * 0.0030679615D));
		}
	}

	public abstract void process(int value);

	/**
	 * Ends a frame of 3D drawing. The software rasterizers write every triangle straight into the
	 * pixel buffer, so nothing is held back here.
	 */
	public void flush(int dummy) {
	}

	public void setViewport(int left, int top, int right, int bottom, int unused) {
		this.clipWidth = (right - left) * -2032307415;
		this.clipMaxY = (bottom - top) * 475645467;
		this.computeCenters(-494162704);
		int offset;
		// The row table only grows. A shorter viewport reuses the array and leaves the entries
		// past its height untouched.
		if (this.rowOffsets.length < this.clipMaxY * 571974675) {
			offset = ToggleState.roundUpPowerOfTwo(this.clipMaxY * 571974675, 2119825817);
			this.rowOffsets = new int[offset];
		}
		// With a stride of 765, top 4 and left 10, row 0 starts at 3070 and row 1 at 3835.
		offset = top * this.width * -773861719 + left;
		for (int row = 0; row < this.clipMaxY * 571974675; row++) {
			this.rowOffsets[row] = offset;
			offset += this.width * -773861719;
		}
	}

	public void setBaseValueWith(int value, int unused) {
		this.setBaseValue(value, 824659329);
	}

	public int getBaseValue(short unused) {
		return this.baseValue * -1534891189;
	}

	public void setVisible(boolean visible, byte unused) {
		this.visible = visible;
	}

	/**
	 * Checks all three x values against the inclusive range from 0 to the viewport width.
	 */
	public void checkBounds(int x1, int x2, int x3, int unused) {
		this.outOfBounds = x1 < 0 || x1 > this.clipWidth * 1509087513 || x2 < 0 || x2 > this.clipWidth * 1509087513 || x3 < 0 || x3 > this.clipWidth * 1509087513;
	}

	/**
	 * Clamps the rectangle to the pixel buffer: with a 765 by 503 buffer, (-5, 2, 900, 600)
	 * becomes (0, 2, 765, 503).
	 */
	public void setClip(int left, int top, int right, int bottom, int unused) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > this.width * -773861719) {
			right = this.width * -773861719;
		}
		if (bottom > this.bufferHeight * 45833087) {
			bottom = this.bufferHeight * 45833087;
		}
		this.clipLeft = -1300094627 * left;
		this.clipTop = -326854399 * top;
		this.clipRight = -349686071 * right;
		this.clipBottom = -1733549069 * bottom;
	}

	public void resetViewport(int unused) {
		this.setViewport(this.clipLeft * -1005372683, -1377016063 * this.clipTop, -1599356039 * this.clipRight, 343289147 * this.clipBottom, 293290361);
	}

	/**
	 * The centre is the viewport size halved by integer division. A 513-wide viewport gives centre
	 * 256, left offset -256 and right offset 257.
	 */
	public void computeCenters(int unused) {
		this.centerX = this.clipWidth * 1509087513 / 2 * 390537753;
		this.centerY = this.clipMaxY * 571974675 / 2 * 1851304335;
		this.leftOffset = -(this.centerX * 1483709611);
		this.rightOffset = this.clipWidth * 294580353 - this.centerX * -1951247343;
		this.topOffset = -(this.centerY * 398955105);
		this.bottomOffset = this.clipMaxY * -1181585429 - this.centerY * -1776937689;
	}

	public void setBaseValue(int value, int unused) {
		this.baseValue = value * -802863517;
	}

	/**
	 * Recovers the viewport's top row and left column from rowOffsets[0]. With 3070 and stride 765
	 * that is row 4, column 10, so setCenter(266, 260) gives centre (256, 256).
	 */
	public void setCenter(int x, int y, int unused) {
		int firstOffset = this.rowOffsets[0];
		int row = firstOffset / (this.width * -773861719);
		this.centerX = (x - (firstOffset - row * this.width * -773861719)) * 390537753;
		this.centerY = (y - row) * 1851304335;
		this.leftOffset = -(this.centerX * 1483709611);
		this.rightOffset = this.clipWidth * 294580353 - this.centerX * -1951247343;
		this.topOffset = -(this.centerY * 398955105);
		this.bottomOffset = this.clipMaxY * -1181585429 - this.centerY * -1776937689;
	}

	/**
	 * A missing file still caches an undecoded definition, so later calls skip the read.
	 */
	public static DefaultHolder loadObjectDefinition(final int id, final int unused) {
		DefaultHolder definition = (DefaultHolder) DefaultHolder.cache.find((long) id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = DefaultHolder.defaultSprite.getFile(14, id, -998833595);
			definition = new DefaultHolder();
			if (data != null) {
				Buffer buffer = new Buffer(data);
				definition.readAttributes(buffer, -1079474880);
			}
			DefaultHolder.cache.insert(definition, (long) id);
			return definition;
		}
	}

	/**
	 * A missing file returns null and caches nothing, so the read repeats on each call.
	 */
	public static ScriptContext loadSprite(int id, int unused) {
		ScriptContext context = (ScriptContext) ScriptContext.cache.find((long) id);
		if (context == null) {
			byte[] data = AsyncLoader.errorHandler.getFile(id, 0, 1559633532);
			if (data == null) {
				return null;
			}
			context = Widget.decodeContainer(data, 1362696328);
			ScriptContext.cache.insert(context, (long) id);
		}
		return context;
	}

	public static PriorityLevel[] getModes(int unused) {
		return new PriorityLevel[] { PriorityLevel.HIGH, PriorityLevel.LOW, PriorityLevel.MEDIUM };
	}

	/**
	 * Writes 24 bytes, starting at offset, to the start of the shared file. It does nothing when
	 * there is no file, and it drops any exception.
	 */
	public static void writeBuffer(Buffer buffer, int offset, int unused) {
		if (CacheArchive.sharedFile != null) {
			try {
				CacheArchive.sharedFile.seek(0L);
				CacheArchive.sharedFile.write(buffer.data, offset, 24, (byte) 77);
			} catch (Exception e) {
				/* empty */
			}
		}
	}

	/**
	 * A null table or a missing key yields defaultValue.
	 */
	public static String getStringParam(NodeHashTable table, int key, String defaultValue, byte unused) {
		if (table != null) {
			BoxedNode node = (BoxedNode) table.findNode((long) key);
			if (node != null) {
				defaultValue = (String) node.value;
			}
		}
		return defaultValue;
	}

	/**
	 * Runs the nameParams script of each widget in the group. An id of -1 or a failed
	 * loadCacheEntries returns early, and exceptions are only printed.
	 */
	public static void fireCallbacks(int id, byte unused) {
		try {
			if (id == -1) {
				return;
			}
			if (!InputQueue.loadCacheEntries(id, 705485581)) {
				return;
			}
			Widget[] widgets = Widget.instanceCache[id];
			int count = widgets.length;
			for (int i = 0; i < count; i++) {
				Widget widget = widgets[i];
				if (widget.nameParams != null) {
					ScriptEvent event = new ScriptEvent();
					event.widget = widget;
					event.script = widget.nameParams;
					ResourceUtil.runScript(event, 5000000, (byte) -76);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
