/*
 * Shows the world map: it holds the areas decoded from the cache archive, which one is active, the
 * camera position and zoom, a target the camera glides toward, and the sets that hide or
 * pulse-highlight icons. init decodes every area and activates the default one.
 * setActiveAreaInternal builds a fresh TileGrid2 and points mapState at the area's name. Each
 * frame drawIcons eases zoom, steps the camera and fires hover events, drawMap paints either a
 * loading bar or the tiles and icons, and updateMap turns the pointer into hover, click packets or
 * drags. The static rebuild fills the shared HSL-to-RGB colour table used by the rasterizer.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ColorPalette {
	/**
	 * Replaced by a new TileGrid2 every time setActiveAreaInternal runs, so its loaded region and
	 * object index belong to the current area only.
	 */
	public TileGrid2 mapRenderer;
	/**
	 * Keyed by each area's getName result; findAreaById does not use the key but scans the values
	 * comparing getPriority.
	 */
	public HashMap areasById;
	/**
	 * Last area chosen through selectAreaAt; init resets it to null so the first selectAreaAt call
	 * always counts as a change.
	 */
	public LoginFrameRenderer selectedArea;
	/**
	 * Area whose map is loaded and drawn; most methods return early, null or -1 while it is null.
	 */
	public LoginFrameRenderer activeArea;
	public Archive2 cacheArchive;
	// Integer fields are stored multiplied by a constant key; each read multiplies by the matching inverse.
	public int cameraX;
	/**
	 * Camera centre in tiles, relative to the active area's minimum chunk corner (getMinChunkX/Y
	 * times 64); getCameraXPixels and getCameraYPixels add that corner back.
	 */
	public int cameraY;
	/**
	 * Last decoded area whose isAnimated returned true; selectAreaAt falls back to it when forced
	 * and no area covers the point.
	 */
	public LoginFrameRenderer defaultArea;
	/**
	 * Keys init uses to pull the HIGH, MEDIUM and LOW layer icon sprites out of the map it is
	 * given.
	 */
	public static final ScrollSprite iconTypeKeyA = ScrollSprite.KEY_A;
	public static final ScrollSprite iconTypeKeyB = ScrollSprite.KEY_B;
	public static final ScrollSprite iconTypeKeyC = ScrollSprite.KEY_C;
	/** The world map, made when the loading stage reaches it. */
	public static ColorPalette palette;

	/**
	 * Fills AbstractRasterizer.colorLookup: for each 16-bit colour (6 bits of hue, 3 of saturation,
	 * 7 of lightness, as Tile.packHsl packs them) its RGB, each channel (0..1) raised to the power
	 * brightness, so values below 1 brighten. Hue and saturation are taken at the middle of their
	 * steps, the reverse of HslColor.setFromRgb's scaling.
	 */
	public static void rebuild(float brightness) {
		int[] lookup = AbstractRasterizer.colorLookup;
		// Entries are written hue-major, then saturation, then lightness, so index = hueStep*1024
		// + saturationStep*128 + lightnessStep; 64*8*128 gives 65536 entries. For example hueStep
		// 1, saturationStep 2, lightnessStep 3 lands at 1024+256+3 = 1283.
		int index = 0;

		for (int hueStep = 0; hueStep < 64; ++hueStep) {
			double hue = (double) hueStep / 64.0D + 0.0078125D;

			for (int saturationStep = 0; saturationStep < 8; ++saturationStep) {
				double saturation = (double) saturationStep / 8.0D + 0.0625D;

				for (int lightnessStep = 0; lightnessStep < 128; ++lightnessStep) {
					double lightness = (double) lightnessStep / 128.0D;
					// Standard HSL to RGB: high is the largest channel value and low the smallest.
					// For lightness 0.25 and saturation 0.5625, high = 0.25*1.5625 = 0.390625 and
					// low = 0.5-0.390625 = 0.109375.
					double high = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
					double low = 2.0D * lightness - high;
					// Red reads the hue a third ahead and blue a third behind, the usual channel
					// offsets.
					int red = channel(low, high, hue + 0.3333333333333333D, brightness);
					int green = channel(low, high, hue, brightness);
					int blue = channel(low, high, hue - 0.3333333333333333D, brightness);
					lookup[index++] = red << 16 | green << 8 | blue;
				}
			}
		}
	}

	/** One RGB channel (0..255) of an HSL colour, given the hue shifted for that channel. */
	static int channel(double low, double high, double hue, float brightness) {
		// Hue arrives within about -0.33..1.33 (a mid-step hue plus or minus a third), so one wrap
		// brings it into 0..1.
		if (hue < 0.0D) {
			++hue;
		} else if (hue >= 1.0D) {
			--hue;
		}

		double value;
		// Piecewise ramp: rises from low to high over the first sixth, stays high to one half,
		// falls back to low by two thirds and stays low after.
		if (hue < 0.16666666666666666D) {
			value = low + (high - low) * 6.0D * hue;
		} else if (hue < 0.5D) {
			value = high;
		} else if (hue < 0.6666666666666666D) {
			value = low + (high - low) * (0.6666666666666666D - hue) * 6.0D;
		} else {
			value = low;
		}

		// Multiplying by 256 lets value 1.0 reach 256, so the result is clamped to 255; value 0.5
		// with brightness 1 gives 128.
		int result = (int) (Math.pow(value, (double) brightness) * 256.0D);
		return result < 0 ? 0 : (result > 255 ? 255 : result);
	}
	/**
	 * CameraZ level to icon sprite, handed to every new TileGrid2 the class builds.
	 */
	public HashMap layerIcons;
	/**
	 * Off-screen frame 512 pixels wider and taller than the view, reused while its size matches
	 * and refilled by drawDestinationMarker.
	 */
	public SpriteFrame regionBuffer;
	/**
	 * Loader for the active area: getState gives the 0..100 progress drawMap shows, and isDone
	 * gates every drawing and lookup method.
	 */
	public FlowStateMachine mapState;
	public Sprite[] mapSprites;
	/**
	 * Pixels per tile as drawn; updateZoom moves it toward targetZoom, which setTargetZoom and
	 * resetCamera set.
	 */
	public float zoom;
	public float targetZoom;
	/**
	 * Camera target in area-relative tiles; stepCamera moves toward it and restores the
	 * constructor's values on arrival.
	 */
	public int destX;
	public int destY;
	public Font fontRenderer;
	public Archive2 objectArchive;
	public Archive2 iconArchive;
	
	/**
	 * Size of the last drawn view in tiles and its top-left screen position, written by drawMap
	 * and read by processHover to map the pointer to a tile.
	 */
	public int tileWidth;
	public int tileHeight;
	public int markerX;
	public int markerY;
	/**
	 * pulseTimer counts frames within one pulse, pulseCount finished pulses, pulseRate frames per
	 * pulse and pulseLimit pulses before the highlight ends.
	 */
	public int pulseTimer;
	public int pulseCount;
	public int pulseLimit;
	public int pulseRate;
	public boolean holdHighlight;
	/**
	 * Icon ids currently pulsing; null means nothing is highlighted.
	 */
	public HashSet highlightedIds;
	/**
	 * Position and time of the last click, recorded by updateMap; processHover compares a new
	 * click against them.
	 */
	public int clickX;
	public int clickY;
	public long clickTime;
	/**
	 * Camera position captured at the start of a drag, so each drag frame offsets from the same
	 * origin rather than accumulating.
	 */
	public int anchorX;
	public int anchorY;
	public boolean clickDetection;
	public HashSet hiddenIcons;
	public HashSet hiddenLayers;
	public HashSet hiddenIconKeys;
	/**
	 * Despite its name it holds the union of hiddenIcons and hiddenIconKeys (see
	 * rebuildVisibleSet) and is passed to drawTiles.
	 */
	public HashSet visibleIcons;
	public boolean interactionDisabled;
	public int lastIconTime;
	public Iterator iconIterator;
	public List iconList;
	/**
	 * Opcodes matched in showIconMessage; entry i pairs with sprite slot i in drawIconHighlights.
	 */
	public int[] pulseIds;
	/**
	 * Icons under the pointer on the previous drawIcons call, used to tell entered icons from ones
	 * the pointer has left.
	 */
	public HashSet visibleObjects;
	public WorldPoint hoveredCoord;
	public boolean showCoords;
	/**
	 * Area tile position of the regionBuffer's top-left corner, its zoom key and the cycle it was
	 * rendered in; shouldRebuildBuffer compares against them.
	 */
	public int bufferOffsetX;
	public int bufferOffsetY;
	public int bufferTime;
	public int bufferZoomKey;

	/**
	 * destX/destY start at the same values resetCamera, stepCamera and moveCameraTo use for "no
	 * target", and anchorX/anchorY at the values clearDestination restores.
	 */
	public ColorPalette() {
		this.destX = 941018375;
		this.destY = -1547653219;
		this.tileWidth = 717107707;
		this.tileHeight = 1672426995;
		this.markerX = 475036731;
		this.markerY = 1028622833;
		this.pulseLimit = 1828947577;
		this.pulseRate = -1785776674;
		this.holdHighlight = false;
		this.highlightedIds = null;
		this.pulseCount = -1959554173;
		this.pulseTimer = 1943533411;
		this.anchorX = -2141315255;
		this.anchorY = 593736175;
		this.clickDetection = true;
		this.hiddenIcons = new HashSet();
		this.hiddenLayers = new HashSet();
		this.hiddenIconKeys = new HashSet();
		this.visibleIcons = new HashSet();
		this.interactionDisabled = false;
		this.lastIconTime = 0;
		this.pulseIds = new int[]{1008, 1009, 1010, 1011, 1012};
		this.visibleObjects = new HashSet();
		this.hoveredCoord = null;
		this.showCoords = false;
		this.bufferOffsetX = -172077377;
		this.bufferOffsetY = 1604314705;
		this.bufferTime = 889739037;
	}

	/**
	 * The bar is centred horizontally with its top 38 pixels above the vertical centre; the fill
	 * is progress*3 wide, so 100 fills the 300 pixels inside the 2-pixel border of the 304-wide
	 * outline.
	 */
	public void drawLoading(int x, int y, int len1, int len2, int progress, ActiveWidgetHolder canvas, byte dummy) {
		int xpos = len1 / 2 + x;
		int y1 = len2 / 2 + y - 18 - 20;
		canvas.fillRect(x, y, len1, len2, 0, (byte) 100);
		canvas.drawRectOutline(xpos - 152, y1, 304, 34, -65536, 629083035);
		canvas.fillRect(xpos - 150, y1 + 2, progress * 3, 30, -65536, (byte) 101);
		this.fontRenderer.drawCentered("Loading...", xpos, y1 + 20, -1, -1, canvas);
	}

	/**
	 * getPriority is the value findAreaById matches, so this id can be passed back to
	 * selectAreaById.
	 */
	public int getActiveAreaId(byte dummy) {
		return this.activeArea == null ? -1 : this.activeArea.getPriority(493640525);
	}

	public void resetCamera(int plane, int x, int y, int dummy) {
		if (this.activeArea != null) {
			// Asks the area for a start position for the given point; setActiveArea passes -1 for
			// all three, which leads to the retry with the area's own
			// getSpriteWidth/OffsetX/OffsetY values.
			int[] mode = this.activeArea.getEffectColors(plane, x, y, -1939523133);
			if (mode == null) {
				mode = this.activeArea.getEffectColors(
						this.activeArea.getSpriteWidth(2003274205),
						this.activeArea.getSpriteOffsetX(-1476983291),
						this.activeArea.getSpriteOffsetY(99508769),
						-2129982902);
			}

			if (mode != null) {
				// The position is absolute, so the area's chunk corner is subtracted to make it
				// area-relative; true also clears any drag anchor.
				this.setCamera(
						mode[0] - this.activeArea.getMinChunkX((byte) -57) * 64,
						mode[1] - this.activeArea.getMinChunkY(-1949954694) * 64,
						true,
						(byte) -90);
				this.destX = 941018375;
				this.destY = -1547653219;
				// Zoom snaps to the area's getWeight scale with no easing, and the icon iteration
				// state and object index are dropped because they describe the previous view.
				this.zoom = this.zoomForScale(this.activeArea.getWeight((byte) 28), (byte) 0);
				this.targetZoom = this.zoom;
				this.iconList = null;
				this.iconIterator = null;
				this.mapRenderer.clearObjectIndex(863802341);
			}
		}
	}

	public void selectAreaById(int id, int dummy) {
		LoginFrameRenderer zone = this.findAreaById(id, 941228422);
		if (zone != null) {
			this.setActiveArea(zone, (byte) 61);
		}
	}

	public void selectAreaAt(int plane, int x, int y, boolean force, int dummy) {
		LoginFrameRenderer atPos = this.findAreaAt(plane, x, y, -1066726180);
		LoginFrameRenderer activeAtPos = atPos;
		// A point no area covers is ignored unless force is set, in which case the default area is
		// used.
		if (atPos == null) {
			if (!force) {
				return;
			}

			activeAtPos = this.defaultArea;
		}

		boolean changed = false;
		// setActiveArea already re-centres using the area's own start position; resetCamera then
		// re-centres on the requested point.
		if (activeAtPos != this.selectedArea || force) {
			this.selectedArea = activeAtPos;
			this.setActiveArea(activeAtPos, (byte) 102);
			changed = true;
		}

		if (changed || force) {
			this.resetCamera(plane, x, y, 1980904303);
		}
	}

	public boolean hasDestination(byte dummy) {
		// A target exists only while both axes hold a value other than the cleared one.
		return -138743991 * this.destX != -1 && 374714699 * this.destY != -1;
	}

	public void drawMap(int x, int y, int width, int height, int cycle, ActiveWidgetHolder canvas, int dummy) {
		// Saves the caller's clip here and restores it in the last step of the drawn branch.
		int[] cache = new int[4];
		canvas.getClip(cache, (byte) 1);
		int right = x + width;
		int bottom = y + height;
		canvas.setClipBounds(x, y, right, bottom, 406163165);
		canvas.fillRect(x, y, width, height, 0, (byte) 109);
		int progress = this.mapState.getState(-2067770613);
		if (progress < 100) {
			this.drawLoading(x, y, width, height, progress, canvas, (byte) -88);
		} else {
			// Loading the region may finish on this same call; if it has not, nothing but the
			// black fill is drawn.
			if (!this.mapRenderer.isLoaded(1135973925)) {
				this.mapRenderer.loadRegion(this.cacheArchive, this.activeArea.getName(1048511853), Client.isMembersWorld, (byte) -83);
				if (!this.mapRenderer.isLoaded(1618302269)) {
					return;
				}
			}

			canvas.fillRect(x, y, width, height, this.mapRenderer.getLoadingColor(), (byte) 101);
			if (this.highlightedIds != null) {
				// Steps the pulse timer each frame; when its decoded value is a multiple of
				// pulseRate it restarts and pulseCount rises by one. Once pulseCount reaches
				// pulseLimit the highlight is dropped unless holdHighlight is set.
				this.pulseTimer -= 1943533411;
				if (this.pulseTimer * -1479623243 % (this.pulseRate * 504673655) == 0) {
					this.pulseTimer = 0;
					this.pulseCount += 1959554173;
				}

				if (this.pulseCount * -557224747 >= this.pulseLimit * -2101867685 && !this.holdHighlight) {
					this.highlightedIds = null;
				}
			}

			// Visible size in tiles, rounded up: a 512-pixel-wide view at zoom 4 spans 128 tiles,
			// drawn from cameraX-64 to cameraX+64.
			int tilesWide = (int) Math.ceil((double) ((float) width / this.zoom));
			int tilesHigh = (int) Math.ceil((double) ((float) height / this.zoom));
			this.mapRenderer.drawTileBlock(this.cameraX * 45343159 - tilesWide / 2, this.cameraY * -127888173 - tilesHigh / 2, this.cameraX * 45343159 + tilesWide / 2, this.cameraY * -127888173 + tilesHigh / 2, x, y, right, bottom, canvas, (byte) 2);
			if (!this.interactionDisabled) {
				boolean refresh = false;
				// Icon data is refreshed at most once every 100 cycles; the refresh flag tells
				// drawTiles to rebuild it.
				if (cycle - this.lastIconTime * -1005488989 > 100) {
					this.lastIconTime = cycle * -1423778037;
					refresh = true;
				}

				this.mapRenderer.drawTiles(
						this.cameraX * 45343159 - tilesWide / 2,
						this.cameraY * -127888173 - tilesHigh / 2,
						tilesWide / 2 + this.cameraX * 45343159,
						tilesHigh / 2 + this.cameraY * -127888173,
						x,
						y,
						right,
						bottom,
						this.visibleIcons,
						this.highlightedIds,
						this.pulseTimer * -1479623243,
						this.pulseRate * 504673655,
						refresh,
						canvas,
						-294652209);
			}

			this.drawDestinationMarker(x, y, width, height, tilesWide, tilesHigh, canvas, (byte) 29);
			// The hovered coordinate is printed in the clip's top-left corner only when
			// CameraState2.isEnabled is true and showCoords is set.
			if (CameraState2.isEnabled((byte) 50) && this.showCoords && this.hoveredCoord != null) {
				Font f = this.fontRenderer;

			StringBuilder fb = new StringBuilder();
			fb.append("Coord: ");
			fb.append(this.hoveredCoord);
				f.drawLeft(
					fb.toString(),
					10 + canvas.clipMinX * 1112633899,
					20 + canvas.clipMinY * 400069591,
					255 << 16 | 255 << 8,
					-1,
					canvas);
			}

			// Records the view's tile size and screen origin so processHover can convert later
			// pointer positions.
			this.tileWidth = -717107707 * tilesWide;
			this.tileHeight = -1672426995 * tilesHigh;
			this.markerX = -475036731 * x;
			this.markerY = -1028622833 * y;
			canvas.setClip(cache, (short) 1416);
		}
	}

	public void clearCache(int dummy) {
		PinHolder.flushStream((byte) 75);
	}

	public void updateMap(int x, int y, boolean flag, boolean clicked, int dummy) {
		long now = BlockTables.getMonotonicTime((byte) 107);
		this.processHover(x, y, clicked, now);
		// clearDestination only resets the drag anchor, so dragging ends whenever a camera target
		// is set or the input state is not TYPE_4.
		if (this.hasDestination((byte) -1) || TextHitArea.TYPE_4 != InterfaceState.defaultFont.state) {
			this.clearDestination((byte) -88);
		} else {
			x = InterfaceState.defaultFont.currentX[0];
			y = InterfaceState.defaultFont.currentY[0];
			// On the first drag frame the camera position becomes the anchor.
			if (this.anchorX * 980614407 == -1) {
				this.anchorX = 288192977 * this.cameraX;
				this.anchorY = -262788093 * this.cameraY;
			}

			if (this.anchorX * 980614407 != -1) {
				int startX = InterfaceState.defaultFont.startX[0];
				int endX = InterfaceState.defaultFont.currentX[0];
				int startY = InterfaceState.defaultFont.startY[0];
				int endY = InterfaceState.defaultFont.currentY[0];
				// The drag distance is divided by the target zoom to convert pixels to tiles: the
				// map goes with the finger. X is subtracted and Y added because the map's y axis
				// runs opposite to the screen's. clearAnchor is false so the anchor survives the drag.
				this.setCamera(
						this.anchorX * 980614407 - (int) ((float) (endX - startX) / this.targetZoom),
						-1283955983 * this.anchorY + (int) ((float) (endY - startY) / this.targetZoom),
						false,
						(byte) 42);
			}
		}

		// In the drag branch x and y were replaced by the finger's current position, which is then
		// the recorded click position.
		if (clicked) {
			this.clickTime = -4550180330421625515L * now;
			this.clickX = 628983569 * x;
			this.clickY = 609822321 * y;
		}

	}

	public void drawDestinationMarker(int x, int y, int width, int height, int tilesWide, int tilesHigh, ActiveWidgetHolder canvas, byte dummy) {
		if (Toggle.connection != null) {
			// Margin in tiles added above the buffer so its extra pixels extend past the view.
			int padding = 512 / (this.mapRenderer.currentShapeSize * -1477798606);
			int bufferWidth = width + 512;
			int bufferHeight = height + 512;
			int left = this.getCameraXPixels(-2085407237) - tilesWide / 2;
			int top = this.getCameraYPixels(723842265) - tilesHigh / 2 - padding;
			// Screen position of the buffer's corner: the distance in tiles between the view's
			// left edge and the buffer's origin, scaled by the tile size.
			int drawX = x - this.mapRenderer.currentShapeSize * (left - this.bufferOffsetX * -117186879) * 1408584345;
			int drawY = y - this.mapRenderer.currentShapeSize * (padding - (top - this.bufferOffsetY * 1033166159)) * 1408584345;
			// The buffer is reused while its size, zoom and cycle match and it still covers the
			// whole view; otherwise it is re-rendered.
			if (this.shouldRebuildBuffer(bufferWidth, bufferHeight, drawX, drawY, width, height, -419999068)) {
				// Same size keeps the pixel array and just zeroes it; any other size allocates a
				// new frame.
				if (this.regionBuffer != null && this.regionBuffer.width == bufferWidth && this.regionBuffer.height == bufferHeight) {
					Arrays.fill(this.regionBuffer.pixels, 0);
				} else {
					this.regionBuffer = new SpriteFrame(bufferWidth, bufferHeight);
				}

				this.bufferOffsetX = (this.getCameraXPixels(-1178488902) - tilesWide / 2 - padding) * 172077377;
				this.bufferOffsetY = (this.getCameraYPixels(824286714) - tilesHigh / 2 - padding) * -1604314705;
				this.bufferZoomKey = this.mapRenderer.currentShapeSize * 318731593;
				Toggle.connection.renderShadow(-117186879 * this.bufferOffsetX, 1033166159 * this.bufferOffsetY, this.regionBuffer, this.bufferZoomKey * 775174865, 2022746435);
				this.bufferTime = Client.cycle * -712105059;
				// Recomputed because the offsets just changed, so the new buffer lands in the
				// right place.
				drawX = x - this.mapRenderer.currentShapeSize * (left - this.bufferOffsetX * -117186879) * 1408584345;
				drawY = y - this.mapRenderer.currentShapeSize * (padding - (top - this.bufferOffsetY * 1033166159)) * 1408584345;
			}

			// Darkens the view with a half-alpha black fill, then blends the rendered frame over
			// it at alpha 192.
			canvas.fillRectAlpha(x, y, width, height, 0, 128, -654601120);
			canvas.drawFrameAlpha(this.regionBuffer, drawX, drawY, 192, -1629253398);
		}
	}

	/**
	 * Clears only the drag anchor; destX and destY are left as they are.
	 */
	public void clearDestination(byte dummy) {
		this.anchorY = 593736175;
		this.anchorX = -2141315255;
	}

	/**
	 * Must run before any drawing: it sets the sprites and archives every new TileGrid2 needs and
	 * decodes one area per file in the sprite-table group.
	 */
	public void init(Archive2 archive, Archive2 objects, Archive2 icons, Font font, HashMap iconSprites, Sprite[] sprites, int dummy) {
		mapSprites = sprites;
		this.cacheArchive = archive;
		this.objectArchive = objects;
		this.iconArchive = icons;
		this.fontRenderer = font;
		this.layerIcons = new HashMap();
		this.layerIcons.put(CameraZ.HIGH, iconSprites.get(iconTypeKeyA));
		this.layerIcons.put(CameraZ.MEDIUM, iconSprites.get(iconTypeKeyB));
		this.layerIcons.put(CameraZ.LOW, iconSprites.get(iconTypeKeyC));
		this.mapState = new FlowStateMachine(archive);
		int groupId = this.cacheArchive.getGroupId(RotatedBlitter.SPRITE_TABLE.groupId, 1989558161);
		int[] fileIds = this.cacheArchive.getFileIds(groupId, (byte) 78);
		this.areasById = new HashMap(fileIds.length);

		for (int index = 0; index < fileIds.length; ++index) {
			Buffer decoder = new Buffer(this.cacheArchive.getFileData(groupId, fileIds[index], -1774625528));
			LoginFrameRenderer data = new LoginFrameRenderer();
			data.decode(decoder, fileIds[index], 1604176467);
			// Areas are keyed by name, so two files decoding to the same name leave only the later
			// one.
			this.areasById.put(data.getName(1048511853), data);
			if (data.isAnimated((byte) 1)) {
				this.defaultArea = data;
			}
		}

		// Activating the default area builds its renderer, starts mapState loading it and centres
		// the camera on its start position.
		this.setActiveArea(this.defaultArea, (byte) 44);
		this.selectedArea = null;
	}

	public void processHover(int x, int y, boolean actionOn, long updateNo) {
		if (this.activeArea != null) {
			// Pointer offset from the view centre divided by zoom gives tiles from the camera.
			// With cameraX 100, zoom 2, markerX 0 and a 200-tile view, pointer x 250 gives 100 +
			// (250-200)/2 = 125. Y is subtracted because the map's y axis runs opposite to the
			// screen's.
			int smallX = (int) (this.cameraX * 45343159 + ((float) (x - this.markerX * -1794178291) - (float) this.getTileWidth(1371439426) * this.zoom / 2.0F) / this.zoom);
			int smallY = (int) (this.cameraY * -127888173 - ((float) (y - this.markerY * -2144749329) - (float) this.getTileHeight(1800705295) * this.zoom / 2.0F) / this.zoom);
			this.hoveredCoord = this.activeArea.findSpriteAt(smallX + this.activeArea.getMinChunkX((byte) -110) * 64, smallY + this.activeArea.getMinChunkY(1880349847) * 64, (byte) 0);
			if (this.hoveredCoord != null && actionOn) {
				// With CameraState2.isEnabled and keys 82 and 81 both held, the hovered point is
				// sent through OutgoingPacket.sendPacket instead of as a MAP_CLICK.
				if (CameraState2.isEnabled((byte) 11) && InterfaceState.defaultFont.isKeyDown(82, (byte) 33) && InterfaceState.defaultFont.isKeyDown(81, (byte) 33)) {
					OutgoingPacket.sendPacket(this.hoveredCoord.x * -176141701, 2097751853 * this.hoveredCoord.y, this.hoveredCoord.plane * 340496925, false, (byte) 8);
				} else {
					boolean shouldSend = true;
					// updateMap records a click only after this runs, so with clickDetection on a
					// MAP_CLICK needs a second click within 500 ms and 25 pixels of the previous
					// one.
					if (this.clickDetection) {
						shouldSend = false;
						int dx = x - this.clickX * 1951418865;
						int dy = y - this.clickY * -1886004591;
						if (updateNo - this.clickTime * 5928301169909774333L <= 500L && dx >= -25 && dx <= 25 && dy >= -25 && dy <= 25) {
							shouldSend = true;
						}
					}

					if (shouldSend) {
						OutgoingPacket packet = Actor2.createSpriteNode(PacketType.MAP_CLICK, Client.connection.cipher, (short) 9204);
						packet.buffer.writeBytes(this.hoveredCoord.packed((byte) -17), (byte) 38);
						Client.connection.addPacket(packet, 2107141646);
						// Zeroing the time means a third quick click does not send again.
						this.clickTime = 0L;
					}
				}
			}
		} else {
			this.hoveredCoord = null;
		}

	}

	public void drawIcons(int mouseX, int mouseY, boolean handleHover, int x, int y, int width, int height, int dummy) {
		if (this.mapState.isDone(-1285394049)) {
			this.updateZoom((byte) -107);
			this.stepCamera(-1563630559);
			if (handleHover) {
				// The icon search range is one tile wider on each side than the drawn view, so
				// icons straddling the edge are still found.
				int tilesWide = (int) Math.ceil((double) ((float) width / this.zoom));
				int tilesHigh = (int) Math.ceil((double) ((float) height / this.zoom));
				List tiles = this.mapRenderer.getTilesInRange(
						this.cameraX * 45343159 - tilesWide / 2 - 1,
						this.cameraY * -127888173 - tilesHigh / 2 - 1,
						tilesWide / 2 + this.cameraX * 45343159 + 1,
						tilesHigh / 2 + this.cameraY * -127888173 + 1,
						x,
						y,
						width,
						height,
						mouseX,
						mouseY,
						563527600);
				HashSet hovered = new HashSet();
				Iterator iterator = tiles.iterator();

				while (iterator.hasNext()) {
					InterfaceState icon = (InterfaceState) iterator.next();
					hovered.add(icon);
					ScriptEvent event = new ScriptEvent();
					TextureCache type = new TextureCache(icon.getWidgetId((byte) 68), icon.startPoint, icon.endPoint);
					event.setObjectArgs(new Object[]{type, mouseX, mouseY}, R.style.Animation_AppCompat_Tooltip);
					// Op 17 marks an icon already hovered on the last call and op 15 a newly
					// entered one; icons no longer under the pointer get op 16 below.
					if (this.visibleObjects.contains(icon)) {
						event.setOpLimit(17, -1538667827);
					} else {
						event.setOpLimit(15, -1600120173);
					}

					Widget.flushCache(event, 1924003243);
				}

				iterator = this.visibleObjects.iterator();

				while (iterator.hasNext()) {
					InterfaceState previous = (InterfaceState) iterator.next();
					if (!hovered.contains(previous)) {
						ScriptEvent leaveEvent = new ScriptEvent();
						TextureCache leaveType = new TextureCache(previous.getWidgetId((byte) 52), previous.startPoint, previous.endPoint);
						leaveEvent.setObjectArgs(new Object[]{leaveType, mouseX, mouseY}, R.style.Animation_AppCompat_Tooltip);
						leaveEvent.setOpLimit(16, -1998497157);
						Widget.flushCache(leaveEvent, 471195524);
					}
				}

				// The new set becomes the baseline for the next call's enter and leave checks.
				this.visibleObjects = hovered;
			}
		}

	}

	public void setCamera(int x, int y, boolean clearAnchor, byte dummy) {
		// Stores area-relative tiles; the getMonotonicTime result is not used.
		this.cameraX = x * -394146809;
		this.cameraY = -419634341 * y;
		BlockTables.getMonotonicTime((byte) 75);
		if (clearAnchor) {
			this.clearDestination((byte) -47);
		}

	}

	public void drawHighlights(int x, int y, int width, int height, ActiveWidgetHolder canvas, byte dummy) {
		if (this.mapState.isDone(-1285394049)) {
			// loadRegion is called on every draw before checking isLoaded, so loading continues
			// across frames.
			this.mapRenderer.loadRegion(this.cacheArchive, this.activeArea.getName(1048511853), Client.isMembersWorld, (byte) 86);
			if (!this.mapRenderer.isLoaded(-1875584456)) {
				return;
			}

			this.mapRenderer.drawMarkers(x, y, width, height, this.highlightedIds, this.pulseTimer * -1479623243, this.pulseRate * 504673655, canvas, 1869748422);
		}
	}

	public void setActiveArea(LoginFrameRenderer area, byte dummy) {
		// Only a different area is activated; the camera is then reset to that area's own start
		// position.
		if (this.activeArea == null || area != this.activeArea) {
			this.setActiveAreaInternal(area, (byte) 26);
			this.resetCamera(-1, -1, -1, 1622866471);
		}
	}

	public LoginFrameRenderer getActiveArea(byte dummy) {
		LoginFrameRenderer area = this.activeArea;
		return area;
	}

	public void moveToArea(LoginFrameRenderer area, WorldPoint preferred, WorldPoint fallback, boolean forceFallback, byte dummy) {
		if (area != null) {
			if (this.activeArea == null || area != this.activeArea) {
				this.setActiveAreaInternal(area, (byte) 19);
			}

			// The preferred point is used only when forceFallback is false and the area covers it;
			// otherwise the fallback point is used.
			if (!forceFallback && this.activeArea.isCoveredBy(preferred.plane * 340496925, -176141701 * preferred.x, 2097751853 * preferred.y, -1847157498)) {
				this.resetCamera(preferred.plane * 340496925, -176141701 * preferred.x, 2097751853 * preferred.y, 1677430949);
			} else {
				this.resetCamera(fallback.plane * 340496925, -176141701 * fallback.x, 2097751853 * fallback.y, 1616843807);
			}

		}
	}

	public LoginFrameRenderer findAreaAt(int plane, int x, int y, int dummy) {
		// Returns the first covering area in HashMap iteration order, so with overlapping areas
		// which one wins is not defined.
		Iterator iterator = this.areasById.values().iterator();

		LoginFrameRenderer area;
		while (iterator.hasNext()) {
			area = (LoginFrameRenderer) iterator.next();
			boolean covered = area.isCoveredBy(plane, x, y, 639042528);
			if (covered) {
				return area;
			}
		}

		area = null;
		return area;
	}

	public void stepCamera(int dummy) {
		if (this.hasDestination((byte) -1)) {
			int deltaX = -138743991 * this.destX - this.cameraX * 45343159;
			int deltaY = 374714699 * this.destY - this.cameraY * -127888173;
			if (deltaX != 0) {
				// Far away the step is a quotient of eight of the remaining distance, near it is
				// one tile: delta 100 moves 12, delta 9 or 5 moves 1. The camera thus eases in and
				// ends exactly on the target.
				deltaX /= Math.min(8, Math.abs(deltaX));
			}

			if (deltaY != 0) {
				deltaY /= Math.min(8, Math.abs(deltaY));
			}

			this.setCamera(this.cameraX * 45343159 + deltaX, deltaY + this.cameraY * -127888173, true, (byte) -95);
			if (this.destX * -138743991 == this.cameraX * 45343159 && this.cameraY * -127888173 == this.destY * 374714699) {
				this.destX = 941018375;
				this.destY = -1547653219;
			}

		}
	}

	public void setTargetZoom(int scale, int dummy) {
		this.targetZoom = this.zoomForScale(scale, (byte) 0);
	}

	public boolean shouldRebuildBuffer(int bufferWidth, int bufferHeight, int drawX, int drawY, int width, int height, int dummy) {
		// Besides size and zoom changes, a buffer rendered in another cycle or not covering the
		// view on every side (corner past 0,0 or far edge short of the view) forces a rebuild.
		return this.regionBuffer == null || this.regionBuffer.width != bufferWidth || this.regionBuffer.height != bufferHeight || this.mapRenderer.currentShapeSize * 1408584345 != this.bufferZoomKey * 775174865 || 215427455 * Client.cycle != this.bufferTime * -1598104373 || drawX > 0 || drawY > 0 || drawX + bufferWidth < width || drawY + bufferHeight < height;
	}

	public float zoomForScale(int scale, byte dummy) {
		// Scales 25, 37, 50, 75 and 100 map to 1, 1.5, 2, 3 and 4 pixels per tile; any other scale
		// gives 8, which getZoomLevel reports back as 200.
		return scale == 25 ? 1.0F : (scale == 37 ? 1.5F : (scale == 50 ? 2.0F : (scale == 75 ? 3.0F : (scale == 100 ? 4.0F : 8.0F))));
	}

	public void updateZoom(byte dummy) {
		// When Toggle.connection is set zoom snaps; otherwise it moves a thirtieth of its current
		// value per call, clamped to the target, so 2 toward 4 goes to about 2.067 first.
		if (Toggle.connection != null) {
			this.zoom = this.targetZoom;
		} else {
			if (this.zoom < this.targetZoom) {
				this.zoom = Math.min(this.targetZoom, this.zoom + this.zoom / 30.0F);
			}

			if (this.zoom > this.targetZoom) {
				this.zoom = Math.max(this.targetZoom, this.zoom - this.zoom / 30.0F);
			}

		}
	}

	public void setActiveAreaInternal(LoginFrameRenderer area, byte dummy) {
		this.activeArea = area;
		// A new renderer discards the previous area's loaded region.
		this.mapRenderer = new TileGrid2(mapSprites, layerIcons, this.objectArchive, this.iconArchive);
		this.mapState.setTarget(this.activeArea.getName(1048511853), -543934558);
	}

	public void resetPulseRate(int dummy) {
		this.pulseRate = -1785776674;
	}

	public void moveCameraTo(int x, int y, int dummy) {
		if (this.activeArea != null) {
			// Takes absolute coordinates, converts them to area-relative and cancels any glide
			// target.
			this.setCamera(x - this.activeArea.getMinChunkX((byte) -58) * 64, y - this.activeArea.getMinChunkY(-1413687117) * 64, true, (byte) 1);
			this.destX = 941018375;
			this.destY = -1547653219;
		}

	}

	public void setHoldHighlight(boolean hold, int dummy) {
		this.holdHighlight = hold;
	}

	public WorldPoint getCenterCoord(int dummy) {
		// The camera centre in absolute coordinates, looked up in the active area.
		return this.activeArea == null ? null : this.activeArea.findSpriteAt(this.getCameraXPixels(-1935915009), this.getCameraYPixels(1488972824), (byte) 0);
	}

	public boolean isReady(int dummy) {
		boolean ready = this.mapState.isDone(-1285394049);
		return ready;
	}

	public LoginFrameRenderer findAreaById(int id, int dummy) {
		Iterator iterator = this.areasById.values().iterator();

		LoginFrameRenderer result;
		// Linear scan of all areas by getPriority, since the map is keyed by name.
		do {
			if (!iterator.hasNext()) {
				result = null;
				return result;
			}

			LoginFrameRenderer data = (LoginFrameRenderer) iterator.next();
			if (data.getPriority(-1367985046) == id) {
				result = data;
				return result;
			}
		} while (true);
	}

	public void toggleHiddenIcon(int iconId, boolean visible, int dummy) {
		if (!visible) {
			this.hiddenIcons.add(iconId);
		} else {
			this.hiddenIcons.remove(iconId);
		}

		// The merged set drawTiles reads is rebuilt after every change.
		this.rebuildVisibleSet(-1935516205);
	}

	public void highlightIcon(int iconId, int dummy) {
		this.highlightedIds = new HashSet();
		this.highlightedIds.add(iconId);
		// A new single-id set replaces any earlier highlight and the pulse sequence restarts.
		this.pulseCount = this.pulseTimer = 0;
	}

	public boolean isInteractionEnabled(int dummy) {
		boolean interaction = this.interactionDisabled;
		interaction = !interaction;
		return interaction;
	}

	public int getZoomLevel(int dummy) {
		// Inverse of zoomForScale for its five exact zooms; every other zoom reads as 200.
		return this.targetZoom == 1.0F ? 25 : (1.5F == this.targetZoom ? 37 : (2.0F == this.targetZoom ? 50 : (this.targetZoom == 3.0F ? 75 : (this.targetZoom == 4.0F ? 100 : 200))));
	}

	public boolean isIconVisible(int iconId, int dummy) {
		boolean flag = this.hiddenIcons.contains(iconId);
		flag = !flag;
		return flag;
	}

	public int getCameraYPixels(int dummy) {
		return this.activeArea == null? -1 : this.cameraY * -127888173 + this.activeArea.getMinChunkY(661680866) * 64;
	}

	public void toggleHiddenLayer(int layerId, boolean visible, int dummy) {
		if (!visible) {
			this.hiddenLayers.add(layerId);
		} else {
			this.hiddenLayers.remove(layerId);
		}

		// Every widget whose layerId matches has its iconId added to or removed from
		// hiddenIconKeys.
		for (int index = 0; index < InterfaceData.count * 144558481; ++index) {
			if (ScreenLayout.getWidget(index, R.attr.textAppearanceHeadline2) != null && ScreenLayout.getWidget(index, R.attr.textAppearanceHeadline2).layerId * -611058355 == layerId) {
				int key = -1575615661 * ScreenLayout.getWidget(index, R.attr.textAppearanceHeadline2).iconId;
				if (!visible) {
					this.hiddenIconKeys.add(key);
				} else {
					this.hiddenIconKeys.remove(key);
				}
			}
		}

		this.rebuildVisibleSet(89191774);
	}

	public int getTileWidth(int dummy) {
		return 1297010381 * this.tileWidth;
	}

	/**
	 * Highlights every icon id whose widget belongs to the layer and restarts the pulse sequence.
	 */
	public void highlightCategory(int layerId, int dummy) {
		this.highlightedIds = new HashSet();
		this.pulseCount = this.pulseTimer = 0;

		for (int index = 0; index < InterfaceData.count * 144558481; ++index) {
			if (ScreenLayout.getWidget(index, R.attr.textAppearanceHeadline2) != null && ScreenLayout.getWidget(index, R.attr.textAppearanceHeadline2).layerId * -611058355 == layerId) {
				this.highlightedIds.add(-1575615661 * ScreenLayout.getWidget(index, R.attr.textAppearanceHeadline2).iconId);
			}
		}

	}

	public void resetPulseLimit(int dummy) {
		this.pulseLimit = 1828947577;
	}

	public void setDestination(int x, int y, int dummy) {
		// Points outside the active area are ignored; the target is stored area-relative.
		if (this.activeArea != null && this.activeArea.isInArea(x, y, (byte) -26)) {
			this.destX = (x - this.activeArea.getMinChunkX((byte) -29) * 64) * -941018375;
			this.destY = (y - this.activeArea.getMinChunkY(87628280) * 64) * 1547653219;
		}

	}

	public int getCameraXPixels(int dummy) {
		return this.activeArea == null ? -1 : this.cameraX * 45343159 + this.activeArea.getMinChunkX((byte) -36) * 64;
	}

	public void clearHighlight(int dummy) {
		this.highlightedIds = null;
	}

	public int getTileHeight(int dummy) {
		return -1395026747 * this.tileHeight;
	}

	public void setPulseRate(int rate, int dummy) {
		// Values below 1 are ignored, which keeps drawMap's modulo by pulseRate from dividing by
		// zero.
		if (rate >= 1) {
			this.pulseRate = rate * 1596372039;
		}

	}

	public void setPulseLimit(int limit, int dummy) {
		if (limit >= 1) {
			this.pulseLimit = limit * -822006573;
		}

	}

	public void setDestinationFromArea(int plane, int x, int y, int dummy) {
		if (this.activeArea != null) {
			int[] location = this.activeArea.getEffectColors(plane, x, y, -1276388230);
			if (location != null) {
				this.setDestination(location[0], location[1], 1654739551);
			}
		}

	}

	/**
	 * Stores the inverse of the argument; drawMap skips drawing tiles when the stored flag is set.
	 */
	public void setInteractionDisabled(boolean enabled, byte dummy) {
		this.interactionDisabled = !enabled;
	}

	public void moveCameraFromArea(int plane, int x, int y, byte dummy) {
		if (this.activeArea != null) {
			int[] position = this.activeArea.getEffectColors(plane, x, y, -1593336333);
			if (position != null) {
				this.moveCameraTo(position[0], position[1], 197284937);
			}
		}

	}

	public void resetMapState(short dummy) {
		this.mapState.advance(762615628);
	}

	public InterfaceState findNextIcon(int dummy) {
		InterfaceState next = null;
		if (this.mapState.isDone(-1285394049) && this.mapRenderer.isLoaded(962037388)) {
			// Flattens every list in the object index into a new list and restarts iteration,
			// returning its first entry; nextIconEntry continues from there until resetCamera
			// drops the iterator.
			HashMap index = this.mapRenderer.getObjectIndex(-2018830813);
			this.iconList = new LinkedList();
			Iterator setIt = index.values().iterator();

			while (setIt.hasNext()) {
				List icons = (List) setIt.next();
				this.iconList.addAll(icons);
			}

			this.iconIterator = this.iconList.iterator();
			next = this.nextIconEntry(1436779183);
		}

		return next;
	}

	public void showIconMessage(int opcode, int type, WorldPoint pos1, WorldPoint pos2, byte dummy) {
		ScriptEvent event = new ScriptEvent();
		TextureCache display = new TextureCache(type, pos1, pos2);
		event.setObjectArgs(new Object[]{display}, R.style.Animation_AppCompat_Tooltip);
		// Opcodes 1008 to 1012 select ops 10 to 14; any other opcode leaves the op unset, yet the
		// event is still flushed.
		switch (opcode) {
			case 1008:
				event.setOpLimit(10, -1791661655);
				break;
			case 1009:
				event.setOpLimit(11, -1653746577);
				break;
			case 1010:
				event.setOpLimit(12, -1541894620);
				break;
			case 1011:
				event.setOpLimit(13, -1429161754);
				break;
			case 1012:
				event.setOpLimit(14, -1567689270);
		}

		Widget.flushCache(event, 1373501246);
	}

	public WorldPoint findNearestIconCoord(int iconID, WorldPoint pointA, int dummy) {
		if (!this.mapState.isDone(-1285394049)) {
			return null;
		} else if (!this.mapRenderer.isLoaded(1746542323)) {
			return null;
		} else if (!this.activeArea.isInArea(-176141701 * pointA.x, 2097751853 * pointA.y, (byte) -60)) {
			return null;
		} else {
			List icons = (List) this.mapRenderer.getObjectIndex(-266358369).get(iconID);
			if (icons != null && !icons.isEmpty()) {
				// Compares squared distances to each icon's endPoint; an exact hit returns at
				// once, and the -1 start is replaced by the first icon because bestIcon is still
				// null.
				int leastDistance = -1;
				InterfaceState bestIcon = null;
				Iterator iterator = icons.iterator();

				while (iterator.hasNext()) {
					InterfaceState icon = (InterfaceState) iterator.next();
					int dx = -176141701 * icon.endPoint.x - -176141701 * pointA.x;
					int dy = 2097751853 * icon.endPoint.y - pointA.y * 2097751853;
					int distance = dx * dx + dy * dy;
					if (distance == 0) {
						return icon.endPoint;
					}

					if (distance < leastDistance || bestIcon == null) {
						leastDistance = distance;
						bestIcon = icon;
					}
				}

				return bestIcon.endPoint;
			} else {
				return null;
			}
		}
	}

	public void rebuildVisibleSet(int dummy) {
		// Clearing first makes ids removed from either source set drop out.
		this.visibleIcons.clear();
		this.visibleIcons.addAll(this.hiddenIcons);
		this.visibleIcons.addAll(this.hiddenIconKeys);
	}

	public void drawIconHighlights(int x, int y, int width, int height, int mouseX, int mouseY, int dummy) {
		if (this.mapState.isDone(-1285394049)) {
			int tilesWide = (int) Math.ceil((double) ((float) width / this.zoom));
			int tilesHigh = (int) Math.ceil((double) ((float) height / this.zoom));
			List tiles = this.mapRenderer.getTilesInRange(
					this.cameraX * 45343159 - tilesWide / 2 - 1,
					this.cameraY * -127888173 - tilesHigh / 2 - 1,
					tilesWide / 2 + this.cameraX * 45343159 + 1,
					tilesHigh / 2 + this.cameraY * -127888173 + 1,
					x,
					y,
					width,
					height,
					mouseX,
					mouseY,
					563527600);
			if (!tiles.isEmpty()) {
				Iterator iter = tiles.iterator();

				boolean foundHighlight;
				int i;
				while (iter.hasNext()) {
					InterfaceState icon = (InterfaceState) iter.next();
					InterfaceData def = ScreenLayout.getWidget(icon.getWidgetId((byte) 11), R.attr.textAppearanceHeadline2);
					foundHighlight = false;

					// Adds an overlay entry for each non-null sprite slot, from the last slot
					// down, paired with the opcode at the same index; the scan stops after the
					// first icon that added any entry.
					for (i = this.pulseIds.length - 1; i >= 0; --i) {
						if (def.sprites[i] != null) {
							OverlayHolder.overlay.addEntry(
									def.sprites[i],
									def.drawMode,
									this.pulseIds[i],
									icon.getWidgetId((byte) -61),
									icon.startPoint.packed((byte) -63),
									icon.endPoint.packed((byte) 11),
									-1225148615);
							foundHighlight = true;
						}
					}

					if (foundHighlight) {
						break;
					}
				}

			}
		}
	}

	public InterfaceState nextIconEntry(int dummy) {
		if (this.iconIterator != null) {
			InterfaceState found;
			do {
				if (!this.iconIterator.hasNext()) {
					return null;
				}

				found = (InterfaceState) this.iconIterator.next();
			} while (found.getWidgetId((byte) -71) == -1);

			return found;
		} else {
			return null;
		}
	}

	public boolean isLayerHidden(int layerID, byte dummy) {
		// Returns true when the layer is not in hiddenLayers.
		boolean flag = this.hiddenLayers.contains(layerID);
		flag = !flag;
		return flag;
	}
}
