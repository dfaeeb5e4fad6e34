/*
 * Runs an interactive world map view. It decodes region definitions from the config archive and
 * keeps one active MapRegion, together with a WorldMapRenderer and a WorldMapLoader for that
 * region. It converts between screen pixels and region tiles through a camera center and a zoom
 * factor. Each marker call steps the zoom and scroll animation and turns pointer hits into script
 * events. drawMap then paints tiles, elements, the overview layer or a loading box, and saves the
 * view geometry that the pointer methods read on later calls. Input reaches the map through
 * handleClick, which pans while a drag is active and sends a map-click packet on a quick repeated
 * press. Filter sets, a flashing selection and an element walk are shared fields that recenter,
 * drawMap and the setters all touch.
 */
package unnamed;

import com.battlescape.oldscape.android.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps camera, zoom, region, selection and filter state in plain fields with no synchronization.
 * The drawing, input and marker methods all read and write the same fields, so they need to run on
 * one thread.
 */
public class WorldMapView {
    /**
     * Passed as both color arguments of drawCenteredString when the loading text is drawn.
     */
    static final int NO_COLOR_VALUE = -1;
    /**
     * Used for the outline and the progress bar of the loading box in drawMessageBox.
     */
    static final int RED_COLOR = -65536;
    static final int CELL_SIZE = 8;
    static final int DEFAULT_ZOOM_PERCENT = 50;
    /**
     * These three palette keys choose which entries of the caller's layers map load and reload
     * copy into layerOptions, one for each label size.
     */
    static final NightPalette ZOOM_LOW = NightPalette.LOW;
    static final NightPalette ZOOM_MID = NightPalette.MID;
    static final NightPalette ZOOM_HIGH = NightPalette.HIGH;
    /**
     * Rebuilt by load and reload from the caller's layers map, and passed to every new
     * WorldMapRenderer that applyRegion creates.
     */
    HashMap layerOptions;
    /**
     * Region last chosen by selectRegionAt. load and reload set it to null, so the first
     * selectRegionAt call always applies its region and recenters.
     */
    MapRegion lastRegion;
    FontRenderer textRenderer;
    /**
     * applyRegion replaces this with a fresh renderer on every region switch. The new renderer
     * starts unloaded, and drawMap and drawRegion load it on demand from configArchive on a later
     * frame.
     */
    WorldMapRenderer mapScene;
    /**
     * Camera center X in tiles, relative to the active region's low corner: absolute X minus
     * getRegionLowX times 64. Reads in drawMap, updateHover and getAnchorX multiply by 45343159,
     * and setCamera writes through -394146809. Any new access has to use the same constants that
     * existing code uses for this field and direction.
     */
    int cameraX;
    Archive fileArchive;
    Archive mapArchive;
    /**
     * Camera center Y in the same region-relative units. drawMap and updateHover read it through
     * -127888173, and setCamera writes it through -419634341. Map Y grows in the opposite
     * direction to screen Y.
     */
    int cameraY;
    /**
     * Keyed by each region's internal name. If two definitions share a name, the one decoded later
     * replaces the earlier one during load.
     */
    HashMap regions;
    /**
     * Passed unchanged into every WorldMapRenderer that applyRegion builds.
     */
    TintedBitmap[] tileSprites;
    /**
     * Region currently shown. getPlane, getAnchorX, getTileAtAnchor, recenter, centerOnTileId and
     * updateHover all check it for null first and return -1, return null or do nothing.
     */
    MapRegion activeRegion;
    Archive configArchive;
    /**
     * Loader for the active region's data. Its isLoaded check gates the marker, hit-test and
     * search methods, and getPercentLoaded decides in drawMap whether only the loading box is
     * drawn.
     */
    WorldMapLoader panel;
    /**
     * Screen pixels per map tile. smoothZoom moves it toward targetZoom, and every pixel-to-tile
     * conversion in this class divides by it.
     */
    float zoom;
    /**
     * The last region during load whose isMain check passed. selectRegionAt falls back to it when
     * recenter is set and no region contains the requested coordinate.
     */
    MapRegion defaultRegion;
    /**
     * Zoom that smoothZoom approaches. setZoom sets it from a step value, and recenter sets it
     * equal to zoom so that no animation follows. The drag pan divides pointer travel by it.
     */
    float targetZoom;
    /**
     * Pointer position and time of the last press, recorded by handleClick. updateHover compares
     * the next press against them to decide whether the map-click packet is sent.
     */
    int markerX;
    int markerY;
    long markerTime;
    /**
     * Flattened snapshot of the scene's elements, built by getFirstItem and walked through
     * itemIterator in nextItem. recenter drops both fields, which ends any walk in progress.
     */
    List pendingItems;
    Iterator itemIterator;
    /**
     * Cached overview image, 512 pixels wider and taller than the view. drawMinimap reuses it
     * until isOutsideView reports that the size, scale, revision or camera has moved past it.
     */
    Sprite minimapBuffer;
    /**
     * The scene's pixelsPerTile at the time minimapBuffer was last rendered. A different current
     * value makes isOutsideView force a rebuild.
     */
    int minimapScale;
    /**
     * Scroll target in region-relative tiles that scrollTowardOffset moves the camera toward.
     * isZoomAllowed compares its read value with -1. recenter, centerOnTileId and
     * scrollTowardOffset restore the initializer value written here.
     */
    int offsetX = 941018375;
    int offsetY = -1547653219;
    /**
     * View size in tiles from the last drawMap, the ceiling of width divided by zoom. It is stored
     * so that updateHover can map pointer pixels without being given the canvas size.
     */
    int viewWidth = 717107707;
    int viewHeight = 1672426995;
    /**
     * Holds the left and top pixel of the view from the last drawMap, not a pointer position.
     * updateHover subtracts them as the canvas origin.
     */
    int lastMouseX = 475036731;
    int lastMouseY = 1028622833;
    /**
     * Number of flash cycles after which drawMap drops the selection, unless keepSelection is set.
     * setMaxLoops accepts only values of 1 or more.
     */
    int maxLoops = 1828947577;
    /**
     * drawMap uses this as the divisor for tickCounter: each time tickCounter's read value is a
     * multiple of it, one flash cycle completes. It is also passed to drawElements and
     * drawOverview.
     */
    int filterLimit = -1785776674;
    /**
     * When true, drawMap keeps selectedIds after loopCounter reaches maxLoops.
     */
    boolean keepSelection = false;
    /**
     * Ids to flash, or null for none. setSelectedId and selectIdsByType replace the whole set and
     * zero both counters.
     */
    HashSet selectedIds = null;
    /**
     * Changed each time drawMap restarts tickCounter, and compared against maxLoops to end the
     * flashing.
     */
    int loopCounter = -1959554173;
    int tickCounter = 1943533411;
    /**
     * Camera position captured on the first frame of a drag. handleClick pans relative to it, and
     * resetAnchor restores these initializer values when a drag ends or when the camera is set
     * with updateAnchor true.
     */
    int anchorX = -2141315255;
    int anchorY = 593736175;
    /**
     * When true, updateHover sends the map-click packet only for a press within 500 ms and 25
     * pixels of the previous one. When false, every press over a tile sends it.
     */
    boolean clickEnabled = true;
    /**
     * Receives ids from setIdHidden(id, false). isIdVisible returns false for its members.
     */
    HashSet hiddenIds = new HashSet();
    /**
     * Receives category ids from setIdEnabled(category, false). isIdEnabled returns false for its
     * members.
     */
    HashSet enabledIds = new HashSet();
    /**
     * Object ids that belong to the categories in enabledIds. setIdEnabled adds and removes them
     * in step with their category.
     */
    HashSet toggledIds = new HashSet();
    /**
     * Union of hiddenIds and toggledIds. rebuildVisibleIds recomputes it, and drawMap passes it to
     * drawElements on every frame.
     */
    HashSet visibleIds = new HashSet();
    /**
     * When true, drawMap skips drawElements. setPaused stores the negation of its argument.
     */
    boolean paused = false;
    /**
     * frameTime of the last batch refresh. drawMap raises batchRefresh once more than 100 units
     * have passed since it.
     */
    int lastDrawTime = 0;
    /**
     * Menu action codes, one per action slot of an ObjectEntry: slot i is tagged with iconIds[i].
     * sendItemAction maps the same codes, 1008 to 1012, onto script opcodes 10 to 14.
     */
    final int[] iconIds = new int[]{1008, 1009, 1010, 1011, 1012};
    /**
     * Elements that were under the pointer on the previous hit-testing marker call. Comparing the
     * current hits against this set produces the 15, 16 and 17 opcode events.
     */
    HashSet visibleItems = new HashSet();
    /**
     * Tile under the pointer from the last updateHover. It is null when getCoord finds no tile or
     * when there is no active region. drawMap prints it when debugCoords is on.
     */
    Position hoverTile = null;
    /**
     * Together with dev tools being enabled, this shows the "Coord:" readout in the view corner.
     */
    public boolean debugCoords = false;
    /**
     * Tile origin that minimapBuffer was rendered from: the camera anchor minus half the view
     * minus tileMargin. drawMinimap offsets the buffer by the camera's distance from this origin.
     */
    int pixelOffsetX = -172077377;
    int pixelOffsetY = 1604314705;
    int clientRevision = 889739037;

    /**
     * Installs the archives, font and sprites and builds layerOptions. It then decodes every file
     * in the definitions group into a MapRegion and activates the default region. The last
     * argument is not read.
     */
    public void load(Archive configArchive, Archive mapArchive, Archive fileArchive, FontRenderer textRenderer, HashMap layers, TintedBitmap[] tileSprites, int unused) {
        try {
            this.tileSprites = tileSprites;
            this.configArchive = configArchive;
            this.mapArchive = mapArchive;
            this.fileArchive = fileArchive;
            this.textRenderer = textRenderer;
            this.layerOptions = new HashMap();
            this.layerOptions.put(LabelSize.SMALL, layers.get(ZOOM_LOW));
            this.layerOptions.put(LabelSize.MEDIUM, layers.get(ZOOM_MID));
            this.layerOptions.put(LabelSize.LARGE, layers.get(ZOOM_HIGH));
            this.panel = new WorldMapLoader(configArchive);
            // Each file in this one group is a region definition, and the group's file ids drive
            // the loop below.
            int groupId = this.configArchive.getGroupId(WorldMapCacheName.DEFINITIONS.cacheName, 1989558161);
            int[] fileIds = this.configArchive.getFileIds(groupId, (byte)78);
            this.regions = new HashMap(fileIds.length);
            // Each file is decoded into its own MapRegion. When several regions pass isMain, the
            // one decoded last in file-id order becomes defaultRegion.
            for (int i = 0; i < fileIds.length; ++i) {
                ByteReader data = new ByteReader(this.configArchive.getFile(groupId, fileIds[i], -1774625528));
                MapRegion region = new MapRegion();
                region.decode(data, fileIds[i], 1604176467);
                this.regions.put(region.getInternalName(1048511853), region);
                if (!region.isMain((byte)1)) continue;
                this.defaultRegion = region;
            }
            // Applies the default region and centers on its origin. lastRegion is cleared
            // afterwards so that selectRegionAt treats its first target as a change.
            this.setActiveRegion(this.defaultRegion, (byte)44);
            this.lastRegion = null;
        }
        catch (RuntimeException runtimeException) {
            // Runtime failures are rethrown through ExceptionWrapper.wrap with a short method tag,
            // a pattern that every wrapped method in this class repeats.
            throw ExceptionWrapper.wrap(runtimeException, "oy.al(" + ')');
        }
    }

    /**
     * Repeats load step by step without the exception wrapper. The regions are freshly decoded
     * objects, so the identity check in setActiveRegion cannot match the previous active region,
     * and the view moves to the new default region.
     */
    public void reload(Archive configArchive, Archive mapArchive, Archive fileArchive, FontRenderer textRenderer, HashMap layers, TintedBitmap[] tileSprites) {
        this.tileSprites = tileSprites;
        this.configArchive = configArchive;
        this.mapArchive = mapArchive;
        this.fileArchive = fileArchive;
        this.textRenderer = textRenderer;
        this.layerOptions = new HashMap();
        this.layerOptions.put(LabelSize.SMALL, layers.get(ZOOM_LOW));
        this.layerOptions.put(LabelSize.MEDIUM, layers.get(ZOOM_MID));
        this.layerOptions.put(LabelSize.LARGE, layers.get(ZOOM_HIGH));
        this.panel = new WorldMapLoader(configArchive);
        int groupId = this.configArchive.getGroupId(WorldMapCacheName.DEFINITIONS.cacheName, 1989558161);
        int[] fileIds = this.configArchive.getFileIds(groupId, (byte)81);
        this.regions = new HashMap(fileIds.length);
        for (int i = 0; i < fileIds.length; ++i) {
            ByteReader data = new ByteReader(this.configArchive.getFile(groupId, fileIds[i], -1179779028));
            MapRegion region = new MapRegion();
            region.decode(data, fileIds[i], 2013002659);
            this.regions.put(region.getInternalName(1048511853), region);
            if (!region.isMain((byte)1)) continue;
            this.defaultRegion = region;
        }
        this.setActiveRegion(this.defaultRegion, (byte)98);
        this.lastRegion = null;
    }

    /**
     * Clears the shared WorldMapCaches. The argument is not read.
     */
    public void flushCaches(int ignored) {
        try {
            WorldMapCaches.clear((byte)75);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ah(" + ')');
        }
    }

    /**
     * Per-frame pointer step. It first advances the zoom and scroll animation, then, only when
     * doClick is true, hit-tests elements near the pointer and fires script events for what
     * changed. It does nothing until the loader reports that it has loaded.
     */
    public void drawItemMarkers(int panTileX, int panTileY, boolean doClick, int clickX, int clickY, int canvasWidth, int canvasHeight, int ignored) {
        try {
            if (!this.panel.isLoaded(-1285394049)) {
                return;
            }
            // These two calls run before the doClick test, so zoom and scroll keep moving on
            // frames that skip the hit test.
            this.smoothZoom((byte)-107);
            this.scrollTowardOffset(-1563630559);
            if (!doClick) {
                return;
            }
            // halfW and halfH hold the whole view size in tiles, not half of it. For a 512-pixel
            // canvas at zoom 2.0, halfW is 256, and the query box spans cameraX - 129 to cameraX +
            // 129, which adds one tile of padding on each side.
            int halfW = (int) Math.ceil(canvasWidth / this.zoom);
            int halfH = (int)Math.ceil(canvasHeight / this.zoom);
            List hits = this.mapScene.getElementsInView(this.cameraX * 45343159 - halfW / 2 - 1, this.cameraY * -127888173 - halfH / 2 - 1, this.cameraX * 45343159 + halfW / 2 + 1, this.cameraY * -127888173 + halfH / 2 + 1, clickX, clickY, canvasWidth, canvasHeight, panTileX, panTileY, 563527600);
            // A new set is built each call so that the previous visibleItems can be compared
            // against it afterwards.
            HashSet current = new HashSet();
            // An element under the pointer raises opcode 17 if it was already in visibleItems and
            // opcode 15 if it is new. Each event carries the element id, both of its coordinates
            // and the pointer position.
            for (MapElement item : (List<MapElement>) hits) {
                current.add(item);
                ConfigNode instance = new ConfigNode();
                instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)68), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
                if (this.visibleItems.contains(item)) {
                    instance.setOpcode(17, -1538667827);
                } else {
                    instance.setOpcode(15, -1600120173);
                }
                GameSurfaceView.runScriptEvent(instance, 1924003243);
            }
            // Elements in the previous set that are no longer hit raise opcode 16. This happens
            // once per element, because visibleItems is replaced right after.
            for (MapElement item : (HashSet<MapElement>) this.visibleItems) {
                if (current.contains(item)) continue;
                ConfigNode instance = new ConfigNode();
                instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)52), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
                instance.setOpcode(16, -1998497157);
                GameSurfaceView.runScriptEvent(instance, 471195524);
            }
            // When doClick is false the method returns before this line, so the previous set
            // persists. The next hit-testing call then compares against the last set that was
            // actually hit-tested.
            this.visibleItems = current;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.an(" + ')');
        }
    }

    /**
     * Repeats drawItemMarkers step for step without the exception wrapper. A change to one marker
     * method needs to be made to its copies as well.
     */
    public void drawTileMarkers(int panTileX, int panTileY, boolean doClick, int clickX, int clickY, int canvasWidth, int canvasHeight) {
        if (!this.panel.isLoaded(-1285394049)) {
            return;
        }
        this.smoothZoom((byte)-92);
        this.scrollTowardOffset(-1563630559);
        if (!doClick) {
            return;
        }
        int halfW = (int) Math.ceil(canvasWidth / this.zoom);
        int halfH = (int)Math.ceil(canvasHeight / this.zoom);
        List hits = this.mapScene.getElementsInView(this.cameraX * 45343159 - halfW / 2 - 1, this.cameraY * -127888173 - halfH / 2 - 1, this.cameraX * 45343159 + halfW / 2 + 1, this.cameraY * -127888173 + halfH / 2 + 1, clickX, clickY, canvasWidth, canvasHeight, panTileX, panTileY, 563527600);
        HashSet current = new HashSet();
        for (MapElement item : (List<MapElement>) hits) {
            current.add(item);
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)-108), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
            if (this.visibleItems.contains(item)) {
                instance.setOpcode(17, -1937226513);
            } else {
                instance.setOpcode(15, -1466035597);
            }
            GameSurfaceView.runScriptEvent(instance, 443499440);
        }
        for (MapElement item : (HashSet<MapElement>) this.visibleItems) {
            if (current.contains(item)) continue;
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)-40), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
            instance.setOpcode(16, -1579549197);
            GameSurfaceView.runScriptEvent(instance, 322808230);
        }
        this.visibleItems = current;
    }

    /**
     * Steps zoom and scroll, then, on a click, hit-tests the view and fires the 15, 17 and 16
     * events against visibleItems, as drawItemMarkers does.
     */
    public void drawTileMarkersScaled(int panTileX, int panTileY, boolean doClick, int clickX, int clickY, int canvasWidth, int canvasHeight) {
        if (!this.panel.isLoaded(-1285394049)) {
            return;
        }
        this.smoothZoom((byte)-3);
        this.scrollTowardOffset(-1563630559);
        if (!doClick) {
            return;
        }
        int halfW = (int) Math.ceil(canvasWidth / this.zoom);
        int halfH = (int)Math.ceil(canvasHeight / this.zoom);
        List hits = this.mapScene.getElementsInView(this.cameraX * 45343159 - halfW / 2 - 1, this.cameraY * -127888173 - halfH / 2 - 1, this.cameraX * -289440984 + halfW / 2 + 1, this.cameraY * -291769416 + halfH / 2 + 1, clickX, clickY, canvasWidth, canvasHeight, panTileX, panTileY, 563527600);
        HashSet current = new HashSet();
        for (MapElement item : (List<MapElement>) hits) {
            current.add(item);
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)15), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
            if (this.visibleItems.contains(item)) {
                instance.setOpcode(17, -1859129469);
            } else {
                instance.setOpcode(15, -1473037116);
            }
            GameSurfaceView.runScriptEvent(instance, 1262224283);
        }
        for (MapElement item : (HashSet<MapElement>) this.visibleItems) {
            if (current.contains(item)) continue;
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)-19), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
            instance.setOpcode(16, -2106855826);
            GameSurfaceView.runScriptEvent(instance, 1919880220);
        }
        this.visibleItems = current;
    }

    /**
     * Another step-for-step copy of drawItemMarkers without the exception wrapper.
     */
    public void drawTileMarkersAlt(int panTileX, int panTileY, boolean doClick, int clickX, int clickY, int canvasWidth, int canvasHeight) {
        if (!this.panel.isLoaded(-1285394049)) {
            return;
        }
        this.smoothZoom((byte)-21);
        this.scrollTowardOffset(-1563630559);
        if (!doClick) {
            return;
        }
        int halfW = (int) Math.ceil(canvasWidth / this.zoom);
        int halfH = (int)Math.ceil(canvasHeight / this.zoom);
        List hits = this.mapScene.getElementsInView(this.cameraX * 45343159 - halfW / 2 - 1, this.cameraY * -127888173 - halfH / 2 - 1, this.cameraX * 45343159 + halfW / 2 + 1, this.cameraY * -127888173 + halfH / 2 + 1, clickX, clickY, canvasWidth, canvasHeight, panTileX, panTileY, 563527600);
        HashSet current = new HashSet();
        for (MapElement item : (List<MapElement>) hits) {
            current.add(item);
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)64), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
            if (this.visibleItems.contains(item)) {
                instance.setOpcode(17, -1525416804);
            } else {
                instance.setOpcode(15, -1619915055);
            }
            GameSurfaceView.runScriptEvent(instance, 1757422723);
        }
        for (MapElement item : (HashSet<MapElement>) this.visibleItems) {
            if (current.contains(item)) continue;
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(item.getElementId((byte)-26), item.mapCoord, item.worldCoord), panTileX, panTileY}, R.style.Animation_AppCompat_Tooltip);
            instance.setOpcode(16, -2126695556);
            GameSurfaceView.runScriptEvent(instance, 95179537);
        }
        this.visibleItems = current;
    }

    /**
     * Handles one input frame. It updates the hovered tile and possibly sends a map click, pans
     * the camera while a drag is active, and records the press for the next repeated-press test.
     * The last argument is not read.
     */
    public void handleClick(int panTileX, int panTileY, boolean ignored, boolean leftDown, int unused) {
        try {
            long now = Clock.currentTimeMillis((byte)107);
            // updateHover runs before markerTime and markerX are overwritten below, so it compares
            // this press with the previous one.
            this.updateHover(panTileX, panTileY, leftDown, now);
            // A pending scroll target takes precedence over dragging. While isZoomAllowed is true,
            // or the input is not in drag mode, the drag anchor is dropped so the next drag starts
            // fresh.
            if (this.isZoomAllowed((byte)-1) || InputMode.DRAG != MapElement.input.mode) {
                this.resetAnchor((byte)-88);
            } else {
                // dragging pans the map relative to where the drag started
                panTileX = MapElement.input.currentX[0];
                panTileY = MapElement.input.currentY[0];
                // On the first drag frame the anchor copies the camera. The check that follows
                // also passes on that same frame, so the pan starts at once.
                if (this.anchorX * 980614407 == -1) {
                    this.anchorX = this.cameraX * 288192977;
                    this.anchorY = this.cameraY * -262788093;
                }
                if (this.anchorX * 980614407 != -1) {
                    // Camera X is the anchor minus the pointer's travel divided by targetZoom; Y
                    // adds the travel instead, because map Y runs opposite to screen Y. Example:
                    // at targetZoom 2.0, a 40-pixel drag to the right puts the camera 20 tiles
                    // left of the anchor. updateAnchor is false so the anchor holds for the whole
                    // drag.
                    int deltaX = MapElement.input.currentX[0] - MapElement.input.startX[0];
                    int deltaY = MapElement.input.currentY[0] - MapElement.input.startY[0];
                    this.setCamera(this.anchorX * 980614407 - (int)(deltaX / this.targetZoom), this.anchorY * -1283955983 + (int)(deltaY / this.targetZoom), false, (byte)42);
                }
            }
            // Each press stores its time and position for updateHover's next test. During a drag
            // the stored position is the current touch point, because panTileX and panTileY were
            // replaced above.
            if (leftDown) {
                this.markerTime = now * -4550180330421625515L;
                this.markerX = panTileX * 628983569;
                this.markerY = panTileY * 609822321;
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ai(" + ')');
        }
    }

    /**
     * Performs handleClick's hover, drag-pan and press-recording steps without the exception
     * wrapper.
     */
    public void handleClickQuick(int panTileX, int panTileY, boolean ignored, boolean leftDown) {
        long now = Clock.currentTimeMillis((byte)39);
        this.updateHover(panTileX, panTileY, leftDown, now);
        if (this.isZoomAllowed((byte)-1) || InputMode.DRAG != MapElement.input.mode) {
            this.resetAnchor((byte)-110);
        } else {
            panTileX = MapElement.input.currentX[0];
            panTileY = MapElement.input.currentY[0];
            if (this.anchorX * 980614407 == -1) {
                this.anchorX = this.cameraX * 288192977;
                this.anchorY = this.cameraY * -1551590471;
            }
            if (this.anchorX * 1755962293 != -1) {
                int deltaX = MapElement.input.currentX[0] - MapElement.input.startX[0];
                int deltaY = MapElement.input.currentY[0] - MapElement.input.startY[0];
                this.setCamera(this.anchorX * 980614407 - (int)(deltaX / this.targetZoom), this.anchorY * -1169223270 + (int)(deltaY / this.targetZoom), false, (byte)-26);
            }
        }
        if (leftDown) {
            this.markerTime = now * -4550180330421625515L;
            this.markerX = panTileX * -1090009180;
            this.markerY = panTileY * 609822321;
        }
    }

    /**
     * Converts a pointer pixel into a tile of the active region and stores it in hoverTile. On a
     * press it either calls sendTeleport, when dev tools are enabled and keys 82 and 81 are both
     * held, or sends a WORLD_MAP_CLICK packet carrying the packed tile.
     */
    void updateHover(int panTileX, int panTileY, boolean doClick, long nowMs) {
        try {
            if (this.activeRegion != null) {
                // mapX = cameraX + (pixelX - viewLeft - viewWidth * zoom / 2) / zoom, using the
                // origin and size saved by the last drawMap. Example: camera 100, view left 0, 200
                // tiles at zoom 2.0 (400 pixels) and the pointer at 300 give (300 - 0 - 200) / 2 =
                // 50, so mapX is 150.
                int mapX = (int)(this.cameraX * 45343159 + (panTileX - this.lastMouseX * -1794178291 - this.getViewWidth(1371439426) * this.zoom / 2.0f) / this.zoom);
                // Y subtracts the same kind of offset, so moving down the screen lowers map Y.
                int mapY = (int)(this.cameraY * -127888173 - (panTileY - this.lastMouseY * -2144749329 - this.getViewHeight(1800705295) * this.zoom / 2.0f) / this.zoom);
                // getCoord takes absolute tiles, so the region's low corner times 64 is added
                // back. A null result leaves hoverTile null and skips all click handling below.
                this.hoverTile = this.activeRegion.getCoord(mapX + this.activeRegion.getRegionLowX((byte)-110) * 64, mapY + this.activeRegion.getRegionLowY(1880349847) * 64, (byte)0);
                if (this.hoverTile != null && doClick) {
                    if (DevTools.isEnabled((byte)11) && MapElement.input.isKeyDown(82, (byte)33) && MapElement.input.isKeyDown(81, (byte)33)) {
                        OutgoingPacket.sendTeleport(this.hoverTile.x * -176141701, this.hoverTile.y * 2097751853, this.hoverTile.plane * 340496925, false, (byte)8);
                    } else {
                        // allowRequest starts true, so with clickEnabled off every press over a
                        // tile sends the packet.
                        boolean allowRequest = true;
                        if (this.clickEnabled) {
                            // only a second click close in time and place sends the request
                            int rawMarkerClickX = panTileX - this.markerX * 1951418865;
                            int rawMarkerClickY = panTileY - this.markerY * -1886004591;
                            // The 500 ms window and a box of 25 pixels either way on each axis
                            // must both hold. Example: after a press at (100, 100), a press 300 ms
                            // later at (120, 90) gives offsets 20 and -10 and sends; a press at
                            // (130, 100) gives 30 and does not.
                            allowRequest = nowMs - this.markerTime * 5928301169909774333L <= 500L && rawMarkerClickX >= -25 && rawMarkerClickX <= 25 && rawMarkerClickY >= -25 && rawMarkerClickY <= 25;
                        }
                        if (allowRequest) {
                            OutgoingPacket obj = PacketFactory.create(ClientOpcodes.WORLD_MAP_CLICK, Client.connection.cipher, (short)9204);
                            obj.buffer.writeInt(this.hoverTile.pack((byte)-17), (byte)38);
                            Client.connection.addPacket(obj, 2107141646);
                            // markerTime is cleared after sending. When this runs from
                            // handleClick, that method then records the current press, so the next
                            // quick press is compared with this one.
                            this.markerTime = 0L;
                        }
                    }
                }
            } else {
                this.hoverTile = null;
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.am(" + ')');
        }
    }

    /**
     * Step-for-step copy of updateHover without the exception wrapper.
     */
    void updateHoverTile(int panTileX, int panTileY, boolean doClick, long nowMs) {
        if (this.activeRegion != null) {
            int mapX = (int)(this.cameraX * 45343159 + (panTileX - this.lastMouseX * -1794178291 - this.getViewWidth(-2067174179) * this.zoom / 2.0f) / this.zoom);
            int mapY = (int)(this.cameraY * -127888173 - (panTileY - this.lastMouseY * -2144749329 - this.getViewHeight(1352759787) * this.zoom / 2.0f) / this.zoom);
            this.hoverTile = this.activeRegion.getCoord(mapX + this.activeRegion.getRegionLowX((byte)-92) * 64, mapY + this.activeRegion.getRegionLowY(-548686877) * 64, (byte)0);
            if (this.hoverTile != null && doClick) {
                if (DevTools.isEnabled((byte)5) && MapElement.input.isKeyDown(82, (byte)33) && MapElement.input.isKeyDown(81, (byte)33)) {
                    OutgoingPacket.sendTeleport(this.hoverTile.x * -176141701, this.hoverTile.y * 2097751853, this.hoverTile.plane * 340496925, false, (byte)109);
                } else {
                    boolean allowRequest = true;
                    if (this.clickEnabled) {
                        int rawMarkerClickX = panTileX - this.markerX * 1951418865;
                        int rawMarkerClickY = panTileY - this.markerY * -1886004591;
                        allowRequest = nowMs - this.markerTime * 5928301169909774333L <= 500L && rawMarkerClickX >= -25 && rawMarkerClickX <= 25 && rawMarkerClickY >= -25 && rawMarkerClickY <= 25;
                    }
                    if (allowRequest) {
                        OutgoingPacket obj = PacketFactory.create(ClientOpcodes.WORLD_MAP_CLICK, Client.connection.cipher, (short)-9350);
                        obj.buffer.writeInt(this.hoverTile.pack((byte)-20), (byte)58);
                        Client.connection.addPacket(obj, 1975356507);
                        this.markerTime = 0L;
                    }
                }
            }
        } else {
            this.hoverTile = null;
        }
    }

    /**
     * Has the shape of updateHover: it maps the pointer to hoverTile, then either takes the
     * dev-tools branch or sends a gated WORLD_MAP_CLICK packet.
     */
    void updateHoverTileB(int panTileX, int panTileY, boolean doClick, long nowMs) {
        if (this.activeRegion != null) {
            int mapX = (int)(this.cameraX * 45343159 + (panTileX - this.lastMouseX * -1794178291 - this.getViewWidth(-1250213030) * this.zoom / 2.0f) / this.zoom);
            int mapY = (int)(this.cameraY * -1935933977 - (panTileY - this.lastMouseY * -2144749329 - this.getViewHeight(198602497) * this.zoom / 2.0f) / this.zoom);
            this.hoverTile = this.activeRegion.getCoord(mapX + this.activeRegion.getRegionLowX((byte)-96) * 64, mapY + this.activeRegion.getRegionLowY(716830006) * -683718952, (byte)0);
            if (this.hoverTile != null && doClick) {
                if (DevTools.isEnabled((byte)0) && MapElement.input.isKeyDown(82, (byte)33) && MapElement.input.isKeyDown(1020245747, (byte)33)) {
                    OutgoingPacket.sendTeleport(this.hoverTile.x * -1454269638, this.hoverTile.y * 2097751853, this.hoverTile.plane * 340496925, false, (byte)67);
                } else {
                    boolean allowRequest = true;
                    if (this.clickEnabled) {
                        int rawMarkerClickX = panTileX - this.markerX * 1951418865;
                        int rawMarkerClickY = panTileY - this.markerY * -1712541339;
                        allowRequest = nowMs - this.markerTime * 5928301169909774333L <= 500L && rawMarkerClickX >= 1724060368 && rawMarkerClickX <= 25 && rawMarkerClickY >= -25 && rawMarkerClickY <= 25;
                    }
                    if (allowRequest) {
                        OutgoingPacket obj = PacketFactory.create(ClientOpcodes.WORLD_MAP_CLICK, Client.connection.cipher, (short)-1961);
                        obj.buffer.writeInt(this.hoverTile.pack((byte)-28), (byte)2);
                        Client.connection.addPacket(obj, 1888604598);
                        this.markerTime = 0L;
                    }
                }
            }
        } else {
            this.hoverTile = null;
        }
    }

    /**
     * Step-for-step copy of updateHover without the exception wrapper.
     */
    void updateHoverTileC(int panTileX, int panTileY, boolean doClick, long nowMs) {
        if (this.activeRegion != null) {
            int mapX = (int)(this.cameraX * 45343159 + (panTileX - this.lastMouseX * -1794178291 - this.getViewWidth(677296834) * this.zoom / 2.0f) / this.zoom);
            int mapY = (int)(this.cameraY * -127888173 - (panTileY - this.lastMouseY * -2144749329 - this.getViewHeight(-140711130) * this.zoom / 2.0f) / this.zoom);
            this.hoverTile = this.activeRegion.getCoord(mapX + this.activeRegion.getRegionLowX((byte)-83) * 64, mapY + this.activeRegion.getRegionLowY(-1753027298) * 64, (byte)0);
            if (this.hoverTile != null && doClick) {
                if (DevTools.isEnabled((byte)65) && MapElement.input.isKeyDown(82, (byte)33) && MapElement.input.isKeyDown(81, (byte)33)) {
                    OutgoingPacket.sendTeleport(this.hoverTile.x * -176141701, this.hoverTile.y * 2097751853, this.hoverTile.plane * 340496925, false, (byte)9);
                } else {
                    boolean allowRequest = true;
                    if (this.clickEnabled) {
                        int rawMarkerClickX = panTileX - this.markerX * 1951418865;
                        int rawMarkerClickY = panTileY - this.markerY * -1886004591;
                        allowRequest = nowMs - this.markerTime * 5928301169909774333L <= 500L && rawMarkerClickX >= -25 && rawMarkerClickX <= 25 && rawMarkerClickY >= -25 && rawMarkerClickY <= 25;
                    }
                    if (allowRequest) {
                        OutgoingPacket obj = PacketFactory.create(ClientOpcodes.WORLD_MAP_CLICK, Client.connection.cipher, (short)14552);
                        obj.buffer.writeInt(this.hoverTile.pack((byte)-8), (byte)59);
                        Client.connection.addPacket(obj, 1713265302);
                        this.markerTime = 0L;
                    }
                }
            }
        } else {
            this.hoverTile = null;
        }
    }

    /**
     * Another step-for-step copy of updateHover without the exception wrapper.
     */
    void updateHoverTileD(int panTileX, int panTileY, boolean doClick, long nowMs) {
        if (this.activeRegion != null) {
            int mapX = (int)(this.cameraX * 45343159 + (panTileX - this.lastMouseX * -1794178291 - this.getViewWidth(364225920) * this.zoom / 2.0f) / this.zoom);
            int mapY = (int)(this.cameraY * -127888173 - (panTileY - this.lastMouseY * -2144749329 - this.getViewHeight(1741793915) * this.zoom / 2.0f) / this.zoom);
            this.hoverTile = this.activeRegion.getCoord(mapX + this.activeRegion.getRegionLowX((byte)-42) * 64, mapY + this.activeRegion.getRegionLowY(-1996724913) * 64, (byte)0);
            if (this.hoverTile != null && doClick) {
                if (DevTools.isEnabled((byte)-11) && MapElement.input.isKeyDown(82, (byte)33) && MapElement.input.isKeyDown(81, (byte)33)) {
                    OutgoingPacket.sendTeleport(this.hoverTile.x * -176141701, this.hoverTile.y * 2097751853, this.hoverTile.plane * 340496925, false, (byte)118);
                } else {
                    boolean allowRequest = true;
                    if (this.clickEnabled) {
                        int rawMarkerClickX = panTileX - this.markerX * 1951418865;
                        int rawMarkerClickY = panTileY - this.markerY * -1886004591;
                        allowRequest = nowMs - this.markerTime * 5928301169909774333L <= 500L && rawMarkerClickX >= -25 && rawMarkerClickX <= 25 && rawMarkerClickY >= -25 && rawMarkerClickY <= 25;
                    }
                    if (allowRequest) {
                        OutgoingPacket obj = PacketFactory.create(ClientOpcodes.WORLD_MAP_CLICK, Client.connection.cipher, (short)12491);
                        obj.buffer.writeInt(this.hoverTile.pack((byte)34), (byte)63);
                        Client.connection.addPacket(obj, 1873820812);
                        this.markerTime = 0L;
                    }
                }
            }
        } else {
            this.hoverTile = null;
        }
    }

    /**
     * With MapOverviewHolder.overview set, zoom jumps straight to targetZoom. Otherwise each call
     * moves it by at most one step, so a far target takes many frames. Example: going from 2.0
     * toward 4.0, the first call gives about 2.0667, and 22 calls reach 4.0, the last one clamped
     * by Math.min.
     */
    void smoothZoom(byte ignored) {
        try {
            if (MapOverviewHolder.overview != null) {
                this.zoom = this.targetZoom;
            } else {
                // approach the target zoom by a thirtieth of the current zoom per step
                if (this.zoom < this.targetZoom) {
                    this.zoom = Math.min(this.targetZoom, this.zoom / 30.0f + this.zoom);
                }
                // Both checks run on every call, but after the first one zoom is at or below
                // targetZoom, so the second one cannot fire in the same call.
                if (this.zoom > this.targetZoom) {
                    this.zoom = Math.max(this.targetZoom, this.zoom - this.zoom / 30.0f);
                }
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ay(" + ')');
        }
    }

    /**
     * Despite the name, it steps like smoothZoom rather than snapping, unless an overview is
     * present. It is a copy of smoothZoom without the wrapper.
     */
    void snapZoomToTarget() {
        if (MapOverviewHolder.overview != null) {
            this.zoom = this.targetZoom;
        } else {
            if (this.zoom < this.targetZoom) {
                this.zoom = Math.min(this.targetZoom, this.zoom / 30.0f + this.zoom);
            }
            if (this.zoom > this.targetZoom) {
                this.zoom = Math.max(this.targetZoom, this.zoom - this.zoom / 30.0f);
            }
        }
    }

    /**
     * Copy of smoothZoom's stepping without the exception wrapper.
     */
    void snapZoomToTargetB() {
        if (MapOverviewHolder.overview != null) {
            this.zoom = this.targetZoom;
        } else {
            if (this.zoom < this.targetZoom) {
                this.zoom = Math.min(this.targetZoom, this.zoom / 30.0f + this.zoom);
            }
            if (this.zoom > this.targetZoom) {
                this.zoom = Math.max(this.targetZoom, this.zoom - this.zoom / 30.0f);
            }
        }
    }

    /**
     * Copy of smoothZoom's stepping without the exception wrapper.
     */
    void snapZoomToTargetC() {
        if (MapOverviewHolder.overview != null) {
            this.zoom = this.targetZoom;
        } else {
            if (this.zoom < this.targetZoom) {
                this.zoom = Math.min(this.targetZoom, this.zoom / 30.0f + this.zoom);
            }
            if (this.zoom > this.targetZoom) {
                this.zoom = Math.max(this.targetZoom, this.zoom - this.zoom / 30.0f);
            }
        }
    }

    /**
     * Copy of smoothZoom's stepping without the exception wrapper.
     */
    void snapZoomToTargetD() {
        if (MapOverviewHolder.overview != null) {
            this.zoom = this.targetZoom;
        } else {
            if (this.zoom < this.targetZoom) {
                this.zoom = Math.min(this.targetZoom, this.zoom / 30.0f + this.zoom);
            }
            if (this.zoom > this.targetZoom) {
                this.zoom = Math.max(this.targetZoom, this.zoom - this.zoom / 30.0f);
            }
        }
    }

    /**
     * Moves the camera part of the way to the offset target on each call and restores the offset
     * fields once the camera arrives. It does nothing while isZoomAllowed returns false.
     */
    void scrollTowardOffset(int unused) {
        try {
            if (!this.isZoomAllowed((byte)-1)) {
                return;
            }
            int deltaX = this.offsetX * -138743991 - this.cameraX * 45343159;
            int deltaY = this.offsetY * 374714699 - this.cameraY * -127888173;
            // stepY starts as deltaY, which is 0 whenever the branch below is skipped, so an axis
            // that has already arrived does not move.
            int stepX = 0;
            int stepY = deltaY;
            // Dividing by min(8, |delta|) moves an eighth of the distance while the camera is far
            // away, and one tile at a time once it is within 8. Example: deltaX 100 gives 12, then
            // 88 gives 11; deltaX 5 gives 1; deltaX -3 gives -1. The step never drops below 1 in
            // size, so the camera always arrives.
            if (deltaX != 0) {
                stepX = deltaX / Math.min(8, Math.abs(deltaX));
            }
            if (deltaY != 0) {
                stepY = deltaY / Math.min(8, Math.abs(deltaY));
            }
            // updateAnchor is true, so any drag anchor is dropped on every scroll step.
            this.setCamera(this.cameraX * 45343159 + stepX, this.cameraY * -127888173 + stepY, true, (byte)-95);
            // Restoring the initializer values on arrival makes isZoomAllowed false, which stops
            // further scroll steps.
            if (this.cameraX * 45343159 == this.offsetX * -138743991 && this.cameraY * -127888173 == this.offsetY * 374714699) {
                this.offsetX = 941018375;
                this.offsetY = -1547653219;
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.au(" + ')');
        }
    }

    /**
     * Step-for-step copy of scrollTowardOffset without the exception wrapper.
     */
    void scrollTowardOffsetB() {
        if (!this.isZoomAllowed((byte)-1)) {
            return;
        }
        int deltaX = this.offsetX * -138743991 - this.cameraX * 45343159;
        int deltaY = this.offsetY * 374714699 - this.cameraY * -127888173;
        int stepX = 0;
        int stepY = deltaY;
        if (deltaX != 0) {
            stepX = deltaX / Math.min(8, Math.abs(deltaX));
        }
        if (deltaY != 0) {
            stepY = deltaY / Math.min(8, Math.abs(deltaY));
        }
        this.setCamera(this.cameraX * 45343159 + stepX, this.cameraY * -127888173 + stepY, true, (byte)-59);
        if (this.cameraX * 45343159 == this.offsetX * -138743991 && this.cameraY * -127888173 == this.offsetY * 374714699) {
            this.offsetX = 941018375;
            this.offsetY = -1547653219;
        }
    }

    /**
     * Moves the camera toward the offset target using the same step rule as scrollTowardOffset.
     */
    void scrollTowardOffsetC() {
        if (!this.isZoomAllowed((byte)-1)) {
            return;
        }
        int deltaX = this.offsetX * -138743991 - this.cameraX * 45343159;
        int deltaY = this.offsetY * 374714699 - this.cameraY * -127888173;
        int stepX = 0;
        int stepY = deltaY;
        if (deltaX != 0) {
            stepX = deltaX / Math.min(8, Math.abs(deltaX));
        }
        if (deltaY != 0) {
            stepY = deltaY / Math.min(8, Math.abs(deltaY));
        }
        this.setCamera(this.cameraX * 45343159 + stepX, this.cameraY * -127888173 + stepY, true, (byte)40);
        if (this.cameraX * 45343159 == this.offsetX * -138743991 && this.cameraY * -1863101281 == this.offsetY * 374714699) {
            this.offsetX = 941018375;
            this.offsetY = -1547653219;
        }
    }

    /**
     * Stores a new camera center in region-relative tiles. The result of Clock.currentTimeMillis
     * is discarded. With updateAnchor true the drag anchor is reset, which recenter,
     * centerOnTileId and scrollTowardOffset all request. handleClick passes false so that its drag
     * anchor survives.
     */
    final void setCamera(int centerTileX, int centerTileY, boolean updateAnchor, byte unused) {
        int encodedX = centerTileX * -394146809;
        try {
            this.cameraX = encodedX;
            this.cameraY = centerTileY * -419634341;
            Clock.currentTimeMillis((byte)75);
            if (updateAnchor) {
                this.resetAnchor((byte)-47);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ao(" + ')');
        }
    }

    /**
     * Copy of setCamera without the exception wrapper.
     */
    final void setCameraB(int centerTileX, int centerTileY, boolean updateAnchor) {
        this.cameraX = centerTileX * -394146809;
        this.cameraY = centerTileY * -419634341;
        Clock.currentTimeMillis((byte)108);
        if (updateAnchor) {
            this.resetAnchor((byte)-89);
        }
    }

    /**
     * Copy of setCamera without the exception wrapper.
     */
    final void setCameraC(int centerTileX, int centerTileY, boolean updateAnchor) {
        this.cameraX = centerTileX * -394146809;
        this.cameraY = centerTileY * -419634341;
        Clock.currentTimeMillis((byte)32);
        if (updateAnchor) {
            this.resetAnchor((byte)-116);
        }
    }

    /**
     * Stores a camera center and optionally resets the drag anchor, following setCamera's steps.
     */
    final void setCameraD(int centerTileX, int centerTileY, boolean updateAnchor) {
        this.cameraX = centerTileX * -394146809;
        this.cameraY = centerTileY * 1308087005;
        Clock.currentTimeMillis((byte)56);
        if (updateAnchor) {
            this.resetAnchor((byte)-81);
        }
    }

    /**
     * Restores anchorX and anchorY to their initializer values. handleClick checks for this state
     * before capturing a fresh anchor on the next drag frame.
     */
    final void resetAnchor(byte unused) {
        try {
            this.anchorY = 593736175;
            this.anchorX = -2141315255;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ak(" + ')');
        }
    }

    /**
     * Copy of resetAnchor without the exception wrapper.
     */
    final void resetAnchorB() {
        this.anchorY = 593736175;
        this.anchorX = -2141315255;
    }

    /**
     * Copy of resetAnchor without the exception wrapper.
     */
    final void resetAnchorC() {
        this.anchorY = 593736175;
        this.anchorX = -2141315255;
    }

    /**
     * Despite the name, it reports whether a scroll target is set: true when neither offset reads
     * as -1. scrollTowardOffset runs only while it is true, and handleClick will not drag-pan
     * while it is true.
     */
    boolean isZoomAllowed(byte ignored) {
        try {
            return -1 != this.offsetX * -138743991 && this.offsetY * 374714699 != -1;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.af(" + ')');
        }
    }

    boolean hasOffsetB() {
        return -1 != this.offsetX * -138743991 && this.offsetY * -1444202161 != -1;
    }

    boolean hasOffsetC() {
        return -1 != this.offsetX * 1764805029 && this.offsetY * 374714699 != -1;
    }

    /**
     * Copy of isZoomAllowed without the exception wrapper.
     */
    boolean hasOffsetD() {
        return -1 != this.offsetX * -138743991 && this.offsetY * 374714699 != -1;
    }

    /**
     * Returns the first region whose containsCoord accepts the coordinate, or null. Iteration
     * follows HashMap order, which is unspecified, so when two regions contain the same coordinate
     * either one may be returned.
     */
    public MapRegion findRegionAt(int plane, int tileX, int tileY, int unused) {
        try {
            for (MapRegion region : (Collection<MapRegion>) this.regions.values()) {
                if (!region.containsCoord(plane, tileX, tileY, 639042528)) continue;
                return region;
            }
            return null;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.at(" + ')');
        }
    }

    /**
     * Copy of findRegionAt without the exception wrapper.
     */
    public MapRegion findRegionAtB(int plane, int tileX, int tileY) {
        for (MapRegion region : (Collection<MapRegion>) this.regions.values()) {
            if (!region.containsCoord(plane, tileX, tileY, 518770245)) continue;
            return region;
        }
        return null;
    }

    /**
     * Copy of findRegionAt without the exception wrapper.
     */
    public MapRegion findRegionAtC(int plane, int tileX, int tileY) {
        for (MapRegion region : (Collection<MapRegion>) this.regions.values()) {
            if (!region.containsCoord(plane, tileX, tileY, 378185292)) continue;
            return region;
        }
        return null;
    }

    /**
     * Switches to the region that contains the coordinate and centers the camera there. With
     * recenter false, a coordinate outside every region, or inside the current lastRegion, changes
     * nothing. With recenter true, the default region serves as the fallback and the camera is
     * always recentered.
     */
    public void selectRegionAt(int plane, int tileX, int tileY, boolean recenter, int ignored) {
        try {
            MapRegion region = this.findRegionAt(plane, tileX, tileY, -1066726180);
            if (region == null) {
                if (!recenter) {
                    return;
                }
                region = this.defaultRegion;
            }
            // changed is set only in the branch whose condition matches the test below, so
            // recentering happens exactly when lastRegion is assigned.
            boolean changed = false;
            if (region != this.lastRegion || recenter) {
                this.lastRegion = region;
                // setActiveRegion returns early when the region is already active. When it does
                // switch, it first centers on the region's origin, and the recenter call below
                // then moves to the requested tile.
                this.setActiveRegion(this.lastRegion, (byte)102);
                changed = true;
            }
            if (changed || recenter) {
                // recenter falls back to the region's origin whenever getPixelPosition yields null
                // for this coordinate.
                this.recenter(plane, tileX, tileY, 1980904303);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ae(" + ')');
        }
    }

    /**
     * Copy of selectRegionAt without the exception wrapper.
     */
    public void selectRegionAtB(int plane, int tileX, int tileY, boolean recenter) {
        MapRegion region = this.findRegionAt(plane, tileX, tileY, -397732283);
        if (region == null) {
            if (!recenter) {
                return;
            }
            region = this.defaultRegion;
        }
        boolean changed = false;
        if (region != this.lastRegion || recenter) {
            this.lastRegion = region;
            this.setActiveRegion(this.lastRegion, (byte)48);
            changed = true;
        }
        if (changed || recenter) {
            this.recenter(plane, tileX, tileY, 2085863734);
        }
    }

    /**
     * Copy of selectRegionAt without the exception wrapper.
     */
    public void selectRegionAtC(int plane, int tileX, int tileY, boolean recenter) {
        MapRegion region = this.findRegionAt(plane, tileX, tileY, -2079983727);
        if (region == null) {
            if (!recenter) {
                return;
            }
            region = this.defaultRegion;
        }
        boolean changed = false;
        if (region != this.lastRegion || recenter) {
            this.lastRegion = region;
            this.setActiveRegion(this.lastRegion, (byte)51);
            changed = true;
        }
        if (changed || recenter) {
            this.recenter(plane, tileX, tileY, 2077930646);
        }
    }

    /**
     * Copy of selectRegionAt without the exception wrapper.
     */
    public void selectRegionAtD(int plane, int tileX, int tileY, boolean recenter) {
        MapRegion region = this.findRegionAt(plane, tileX, tileY, 1552266752);
        if (region == null) {
            if (!recenter) {
                return;
            }
            region = this.defaultRegion;
        }
        boolean changed = false;
        if (region != this.lastRegion || recenter) {
            this.lastRegion = region;
            this.setActiveRegion(this.lastRegion, (byte)116);
            changed = true;
        }
        if (changed || recenter) {
            this.recenter(plane, tileX, tileY, 1611102691);
        }
    }

    /**
     * Activates the region with this id if one exists; an unknown id is ignored. lastRegion is
     * left unchanged, so if it still names the earlier region, a later selectRegionAt with
     * recenter false for that region finds no change and keeps the view here.
     */
    public void selectRegionById(int regionId, int ignored) {
        try {
            MapRegion found = this.findRegionById(regionId, 941228422);
            if (found != null) {
                this.setActiveRegion(found, (byte)61);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ad(" + ')');
        }
    }

    /**
     * Copy of selectRegionById without the exception wrapper.
     */
    public void selectRegionByIdB(int regionId) {
        MapRegion found = this.findRegionById(regionId, 941228422);
        if (found != null) {
            this.setActiveRegion(found, (byte)72);
        }
    }

    /**
     * Copy of selectRegionById without the exception wrapper.
     */
    public void selectRegionByIdC(int regionId) {
        MapRegion found = this.findRegionById(regionId, 941228422);
        if (found != null) {
            this.setActiveRegion(found, (byte)56);
        }
    }

    /**
     * Copy of selectRegionById without the exception wrapper.
     */
    public void selectRegionByIdD(int regionId) {
        MapRegion found = this.findRegionById(regionId, 941228422);
        if (found != null) {
            this.setActiveRegion(found, (byte)71);
        }
    }

    /**
     * Returns the active region's getId value, or -1 when no region is active. This is the same
     * value that findRegionById matches against.
     */
    public int getPlane(byte ignored) {
        try {
            if (this.activeRegion == null) {
                return -1;
            }
            return this.activeRegion.getId(493640525);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ab(" + ')');
        }
    }

    /**
     * Copy of getPlane without the exception wrapper.
     */
    public int getPlaneB() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.activeRegion.getId(519078629);
    }

    public int getPlaneC() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.activeRegion.getId(-1405333463);
    }

    public int getPlaneD() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.activeRegion.getId(1108750069);
    }

    /**
     * Returns the region currently shown, which is null before load has run.
     */
    public MapRegion getActiveRegion(byte ignored) {
        try {
            return this.activeRegion;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ar(" + ')');
        }
    }

    /**
     * Unwrapped copy of getActiveRegion.
     */
    public MapRegion getActiveRegionB() {
        return this.activeRegion;
    }

    public MapRegion getActiveRegionC() {
        return this.activeRegion;
    }

    public MapRegion getActiveRegionD() {
        return this.activeRegion;
    }

    public MapRegion getActiveRegionE() {
        return this.activeRegion;
    }

    /**
     * Does nothing when region is already active. Otherwise it applies the region and passes -1
     * for plane and both tiles to recenter, which uses the region's origin whenever
     * getPixelPosition yields null.
     */
    void setActiveRegion(MapRegion region, byte ignored) {
        try {
            if (this.activeRegion != null && this.activeRegion == region) {
                return;
            }
            this.applyRegion(region, (byte)26);
            this.recenter(-1, -1, -1, 1622866471);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.aq(" + ')');
        }
    }

    /**
     * Copy of setActiveRegion without the exception wrapper.
     */
    void setActiveRegionB(MapRegion region) {
        if (this.activeRegion != null && this.activeRegion == region) {
            return;
        }
        this.applyRegion(region, (byte)28);
        this.recenter(-1, -1, -1, 1767759696);
    }

    /**
     * Copy of setActiveRegion without the exception wrapper.
     */
    void setActiveRegionC(MapRegion region) {
        if (this.activeRegion != null && this.activeRegion == region) {
            return;
        }
        this.applyRegion(region, (byte)62);
        this.recenter(-1, -1, -1, 1996035534);
    }

    /**
     * Makes region active, replaces mapScene with a new unloaded renderer, and starts the loader
     * on the region's internal name. The camera is left alone, and both callers shown call
     * recenter afterwards. region must not be null, because its internal name is read at once.
     */
    void applyRegion(MapRegion region, byte ignored) {
        try {
            this.activeRegion = region;
            this.mapScene = new WorldMapRenderer(this.tileSprites, this.layerOptions, this.mapArchive, this.fileArchive);
            this.panel.load(this.activeRegion.getInternalName(1048511853), -543934558);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.az(" + ')');
        }
    }

    /**
     * Copy of applyRegion without the exception wrapper.
     */
    void applyRegionB(MapRegion region) {
        this.activeRegion = region;
        this.mapScene = new WorldMapRenderer(this.tileSprites, this.layerOptions, this.mapArchive, this.fileArchive);
        this.panel.load(this.activeRegion.getInternalName(1048511853), 516926429);
    }

    void applyRegionC(MapRegion region) {
        this.activeRegion = region;
        this.mapScene = new WorldMapRenderer(this.tileSprites, this.layerOptions, this.mapArchive, this.fileArchive);
        this.panel.load(this.activeRegion.getInternalName(1048511853), -1466668098);
    }

    void applyRegionD(MapRegion region) {
        this.activeRegion = region;
        this.mapScene = new WorldMapRenderer(this.tileSprites, this.layerOptions, this.mapArchive, this.fileArchive);
        this.panel.load(this.activeRegion.getInternalName(1048511853), -830499115);
    }

    void applyRegionE(MapRegion region) {
        this.activeRegion = region;
        this.mapScene = new WorldMapRenderer(this.tileSprites, this.layerOptions, this.mapArchive, this.fileArchive);
        this.panel.load(this.activeRegion.getInternalName(1048511853), -32445241);
    }

    /**
     * Shows region and centers on clickedTile when quickWarp is false and the region contains that
     * tile; otherwise it centers on fallbackTile. applyRegion is called directly, so there is no
     * intermediate recenter to the origin and lastRegion is not updated. A null region does
     * nothing, and clickedTile is only read when quickWarp is false.
     */
    public void handleRegionTap(MapRegion region, Position clickedTile, Position fallbackTile, boolean quickWarp, byte unused) {
        if (region == null) {
            return;
        }
        try {
            if (this.activeRegion == null || this.activeRegion != region) {
                this.applyRegion(region, (byte)19);
            }
            if (!quickWarp && this.activeRegion.containsCoord(clickedTile.plane * 340496925, clickedTile.x * -176141701, clickedTile.y * 2097751853, -1847157498)) {
                this.recenter(clickedTile.plane * 340496925, clickedTile.x * -176141701, clickedTile.y * 2097751853, 1677430949);
            } else {
                this.recenter(fallbackTile.plane * 340496925, fallbackTile.x * -176141701, fallbackTile.y * 2097751853, 1616843807);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.as(" + ')');
        }
    }

    /**
     * Centers the camera on the tile's pixel position in the active region, or on the region's
     * origin when getPixelPosition yields null. It then resets the scroll target, the zoom, the
     * element walk and the scene state.
     */
    void recenter(int wantedPlane, int wantedTileX, int wantedTileY, int ignored) {
        try {
            if (this.activeRegion == null) {
                return;
            }
            int[] resolved = this.activeRegion.getPixelPosition(wantedPlane, wantedTileX, wantedTileY, -1939523133);
            if (resolved == null) {
                resolved = this.activeRegion.getPixelPosition(this.activeRegion.getOriginPlane(2003274205), this.activeRegion.getOriginX(-1476983291), this.activeRegion.getOriginY(99508769), -2129982902);
            }
            // Subtracting the region's low corner times 64 turns the absolute position into the
            // region-relative units that cameraX uses. updateAnchor true drops any drag anchor.
            this.setCamera(resolved[0] - this.activeRegion.getRegionLowX((byte)-57) * 64, resolved[1] - this.activeRegion.getRegionLowY(-1949954694) * 64, true, (byte)-90);
            this.offsetX = 941018375;
            this.offsetY = -1547653219;
            // zoom and targetZoom both take the region's default step, so the view appears at that
            // zoom at once instead of animating. Example: a region step of 37 gives 1.5, and an
            // unlisted step gives 8.0.
            this.zoom = this.zoomFromStep(this.activeRegion.getZoom((byte)28), (byte)0);
            this.targetZoom = this.zoom;
            // Dropping the list and iterator ends any walk that getFirstItem started, because
            // nextItem then returns null.
            this.pendingItems = null;
            this.itemIterator = null;
            this.mapScene.reset(863802341);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ac(" + ')');
        }
    }

    /**
     * Centers on a resolved tile of the active region and resets zoom, the element walk and the
     * scene, following recenter's order of steps.
     */
    void recenterB(int wantedPlane, int wantedTileX, int wantedTileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] resolved = this.activeRegion.getPixelPosition(wantedPlane, wantedTileX, wantedTileY, -1208153514);
        if (resolved == null) {
            resolved = this.activeRegion.getPixelPosition(this.activeRegion.getOriginPlane(1429212766), this.activeRegion.getOriginX(-793346601), this.activeRegion.getOriginY(99508769), -1773609988);
        }
        this.setCamera(resolved[0] - this.activeRegion.getRegionLowX((byte)-86) * -496945478, resolved[1] - this.activeRegion.getRegionLowY(1550365029) * 64, true, (byte)-8);
        this.offsetX = 1301726441;
        this.offsetY = -1547653219;
        this.zoom = this.zoomFromStep(this.activeRegion.getZoom((byte)42), (byte)0);
        this.targetZoom = this.zoom;
        this.pendingItems = null;
        this.itemIterator = null;
        this.mapScene.reset(-930187312);
    }

    /**
     * Copy of recenter without the exception wrapper.
     */
    void recenterC(int wantedPlane, int wantedTileX, int wantedTileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] resolved = this.activeRegion.getPixelPosition(wantedPlane, wantedTileX, wantedTileY, -1387488304);
        if (resolved == null) {
            resolved = this.activeRegion.getPixelPosition(this.activeRegion.getOriginPlane(1158676809), this.activeRegion.getOriginX(275309862), this.activeRegion.getOriginY(99508769), -1620420374);
        }
        this.setCamera(resolved[0] - this.activeRegion.getRegionLowX((byte)-85) * 64, resolved[1] - this.activeRegion.getRegionLowY(1678930893) * 64, true, (byte)50);
        this.offsetX = 941018375;
        this.offsetY = -1547653219;
        this.zoom = this.zoomFromStep(this.activeRegion.getZoom((byte)59), (byte)0);
        this.targetZoom = this.zoom;
        this.pendingItems = null;
        this.itemIterator = null;
        this.mapScene.reset(-1753398586);
    }

    /**
     * Copy of recenter without the exception wrapper.
     */
    void recenterD(int wantedPlane, int wantedTileX, int wantedTileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] resolved = this.activeRegion.getPixelPosition(wantedPlane, wantedTileX, wantedTileY, -1664283607);
        if (resolved == null) {
            resolved = this.activeRegion.getPixelPosition(this.activeRegion.getOriginPlane(-1270120817), this.activeRegion.getOriginX(51050634), this.activeRegion.getOriginY(99508769), -2083798314);
        }
        this.setCamera(resolved[0] - this.activeRegion.getRegionLowX((byte)-115) * 64, resolved[1] - this.activeRegion.getRegionLowY(-1873875887) * 64, true, (byte)-61);
        this.offsetX = 941018375;
        this.offsetY = -1547653219;
        this.zoom = this.zoomFromStep(this.activeRegion.getZoom((byte)38), (byte)0);
        this.targetZoom = this.zoom;
        this.pendingItems = null;
        this.itemIterator = null;
        this.mapScene.reset(-1860744866);
    }

    /**
     * Copy of recenter without the exception wrapper.
     */
    void recenterE(int wantedPlane, int wantedTileX, int wantedTileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] resolved = this.activeRegion.getPixelPosition(wantedPlane, wantedTileX, wantedTileY, -980047814);
        if (resolved == null) {
            resolved = this.activeRegion.getPixelPosition(this.activeRegion.getOriginPlane(586775701), this.activeRegion.getOriginX(2120665918), this.activeRegion.getOriginY(99508769), -1829950592);
        }
        this.setCamera(resolved[0] - this.activeRegion.getRegionLowX((byte)-14) * 64, resolved[1] - this.activeRegion.getRegionLowY(285923752) * 64, true, (byte)-83);
        this.offsetX = 941018375;
        this.offsetY = -1547653219;
        this.zoom = this.zoomFromStep(this.activeRegion.getZoom((byte)18), (byte)0);
        this.targetZoom = this.zoom;
        this.pendingItems = null;
        this.itemIterator = null;
        this.mapScene.reset(-1355273960);
    }

    /**
     * Paints one frame of the map into the rectangle: a black fill, then either the loading box,
     * or the tiles, elements, overview layer and optional coordinate readout. It also stores the
     * view origin and size that updateHover and getViewWidth read on later calls. The last
     * argument is not read.
     */
    public void drawMap(int left, int top, int width, int height, int frameTime, Graphics g, int ignored) {
        try {
            int[] clip = new int[4];
            // The caller's clip is saved here and restored at the end of the full drawing path.
            g.saveClip(clip, (byte)1);
            int right = left + width;
            int bottom = top + height;
            g.setClip(left, top, right, bottom, 406163165);
            g.fillRect(left, top, width, height, 0, (byte)109);
            // Below 100 percent, only the progress box is drawn for this frame.
            int status = this.panel.getPercentLoaded(-2067770613);
            if (status < 100) {
                this.drawMessageBox(left, top, width, height, status, g, (byte)-88);
                return;
            }
            // mapScene is loaded on demand, and the frame ends here until that load completes.
            if (!this.mapScene.isLoaded(1135973925)) {
                this.mapScene.load(this.configArchive, this.activeRegion.getInternalName(1048511853), Client.mapResources, (byte)-83);
                if (!this.mapScene.isLoaded(1618302269)) {
                    return;
                }
            }
            if (this.selectedIds != null) {
                // flash the selection for a limited number of cycles
                this.tickCounter = this.tickCounter - 1943533411;
                // A cycle completes when tickCounter's read value is a multiple of filterLimit's.
                // tickCounter then restarts at 0 and loopCounter changes. Example: with
                // filterLimit reading 10, a tick reading of 10 completes a cycle and starts the
                // count again from 0.
                if (this.tickCounter * -1479623243 % (this.filterLimit * 504673655) == 0) {
                    this.tickCounter = 0;
                    this.loopCounter = this.loopCounter + 1959554173;
                }
                // Once loopCounter reaches maxLoops, the selection is dropped unless keepSelection
                // is set. With keepSelection set, the flashing carries on indefinitely.
                if (this.loopCounter * -557224747 >= this.maxLoops * -2101867685 && !this.keepSelection) {
                    this.selectedIds = null;
                }
            }
            // halfW and halfH hold the whole view size in tiles, and the visible box extends half
            // of that on each side of the camera. Example: width 640 at zoom 4.0 gives 160, so
            // tiles from cameraX - 80 to cameraX + 80 are drawn.
            int halfW = (int) Math.ceil(width / this.zoom);
            int halfH = (int)Math.ceil(height / this.zoom);
            this.mapScene.drawTiles(this.cameraX * 45343159 - halfW / 2, this.cameraY * -127888173 - halfH / 2, this.cameraX * 45343159 + halfW / 2, this.cameraY * -127888173 + halfH / 2, left, top, right, bottom, g, (byte)2);
            if (!this.paused) {
                boolean batchRefresh = false;
                // batchRefresh is raised at most once per 100 units of frameTime, and lastDrawTime
                // is then moved up to this frame.
                if (frameTime - -1005488989 * this.lastDrawTime > 100) {
                    batchRefresh = true;
                    this.lastDrawTime = -1423778037 * frameTime;
                }
                this.mapScene.drawElements(this.cameraX * 45343159 - halfW / 2, this.cameraY * -127888173 - halfH / 2, this.cameraX * 45343159 + halfW / 2, this.cameraY * -127888173 + halfH / 2, left, top, right, bottom, this.visibleIds, this.selectedIds, this.tickCounter * -1479623243, this.filterLimit * 504673655, batchRefresh, g, -294652209);
            }
            // drawMinimap does nothing unless MapOverviewHolder.overview is set.
            this.drawMinimap(left, top, width, height, halfW, halfH, g, (byte)29);
            // The coordinate readout needs dev tools, debugCoords and a hover tile all at once.
            if (DevTools.isEnabled((byte)50) && this.debugCoords && this.hoverTile != null) {
                this.textRenderer.drawString("Coord: " + this.hoverTile, 10 + g.clipLeft * 1112633899, g.clipTop * 400069591 + 20, 16776960, -1, g);
            }
            // Saved for updateHover and getViewWidth, which map later pointer input using this
            // frame's geometry.
            this.viewWidth = halfW * -717107707;
            this.viewHeight = halfH * -1672426995;
            this.lastMouseX = -475036731 * left;
            this.lastMouseY = -1028622833 * top;
            g.restoreClip(clip, (short)1416);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ag(" + ')');
        }
    }

    /**
     * Paints a map frame with drawMap's sequence: clip, fill, then the loading box or an on-demand
     * scene load, selection flashing, tiles, elements, the overview layer and the readout.
     */
    public void drawMapB(int left, int top, int width, int height, int frameTime, Graphics g) {
        int[] clip = new int[4];
        g.saveClip(clip, (byte)1);
        int right = left + width;
        int bottom = top + height;
        g.setClip(left, top, right, bottom, 506636652);
        g.fillRect(left, top, width, height, 0, (byte)90);
        int status = this.panel.getPercentLoaded(-2067770613);
        if (status < 100) {
            this.drawMessageBox(left, top, width, height, status, g, (byte)-76);
            return;
        }
        if (!this.mapScene.isLoaded(125544209)) {
            this.mapScene.load(this.configArchive, this.activeRegion.getInternalName(1048511853), Client.mapResources, (byte)-55);
            if (!this.mapScene.isLoaded(558181711)) {
                return;
            }
        }
        if (this.selectedIds != null) {
            this.tickCounter = this.tickCounter - 1943533411;
            if (this.tickCounter * -1479623243 % (this.filterLimit * -1049164764) == 0) {
                this.tickCounter = 0;
                this.loopCounter = this.loopCounter + 1959554173;
            }
            if (this.loopCounter * -557224747 >= this.maxLoops * -1955668154 && !this.keepSelection) {
                this.selectedIds = null;
            }
        }
        int halfW = (int)Math.ceil(width / this.zoom);
        int halfH = (int)Math.ceil(height / this.zoom);
        this.mapScene.drawTiles(this.cameraX * 253772713 - halfW / 2, this.cameraY * -1378577398 - halfH / 2, this.cameraX * 45343159 + halfW / 2, this.cameraY * -127888173 + halfH / 2, left, top, right, bottom, g, (byte)2);
        if (!this.paused) {
            boolean batchRefresh = false;
            if (frameTime - -1005488989 * this.lastDrawTime > 8756526) {
                batchRefresh = true;
                this.lastDrawTime = -1817989554 * frameTime;
            }
            this.mapScene.drawElements(this.cameraX * 45343159 - halfW / 2, this.cameraY * -127888173 - halfH / 2, this.cameraX * 45343159 + halfW / 2, this.cameraY * -127888173 + halfH / 2, left, top, right, bottom, this.visibleIds, this.selectedIds, this.tickCounter * -158314130, this.filterLimit * 504673655, batchRefresh, g, 171518794);
        }
        this.drawMinimap(left, top, width, height, halfW, halfH, g, (byte)-38);
        if (DevTools.isEnabled((byte)-82) && this.debugCoords && this.hoverTile != null) {
            this.textRenderer.drawString("Coord: " + this.hoverTile, 10 + g.clipLeft * 1697997303, g.clipTop * 400069591 + 20, 827946461, -1, g);
        }
        this.viewWidth = halfW * -717107707;
        this.viewHeight = halfH * -1672426995;
        this.lastMouseX = 1720936023 * left;
        this.lastMouseY = -1028622833 * top;
        g.restoreClip(clip, (short)1416);
    }

    /**
     * Returns true when minimapBuffer must be rebuilt: there is no buffer yet, its size or scale
     * has changed, Client.revision has changed, or placing it at (left, top) leaves part of the
     * maxWidth by maxHeight view uncovered. Example: a 300-pixel view with an 812-pixel buffer
     * placed at left -600 ends at 212, short of 300, so it returns true.
     */
    boolean isOutsideView(int rawWidth, int rawHeight, int left, int top, int maxWidth, int maxHeight, int unused) {
        try {
            if (this.minimapBuffer == null) {
                return true;
            }
            if (rawWidth != this.minimapBuffer.width || this.minimapBuffer.height != rawHeight) {
                return true;
            }
            if (this.minimapScale * 775174865 != this.mapScene.pixelsPerTile * 1408584345) {
                return true;
            }
            if (this.clientRevision * -1598104373 != Client.revision * 215427455) {
                return true;
            }
            return left > 0 || top > 0 || rawWidth + left < maxWidth || rawHeight + top < maxHeight;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.aw(" + ')');
        }
    }

    /**
     * Runs the same tests as isOutsideView, with the coverage test split into two returns.
     */
    boolean isOutsideViewB(int rawWidth, int rawHeight, int left, int top, int maxWidth, int maxHeight) {
        if (this.minimapBuffer == null) {
            return true;
        }
        if (rawWidth != this.minimapBuffer.width || this.minimapBuffer.height != rawHeight) {
            return true;
        }
        if (this.minimapScale * 775174865 != this.mapScene.pixelsPerTile * 1408584345) {
            return true;
        }
        if (this.clientRevision * -1598104373 != Client.revision * 215427455) {
            return true;
        }
        if (left > 0 || top > 0) {
            return true;
        }
        return rawWidth + left < maxWidth || rawHeight + top < maxHeight;
    }

    /**
     * When MapOverviewHolder.overview is present, lays a half-transparent black wash over the view
     * and draws the overview image on top. The image is rendered into minimapBuffer, which reaches
     * past the view, and is reused while isOutsideView finds that it still covers the view, so
     * those frames only blit it. The last argument is not read.
     */
    void drawMinimap(int left, int top, int width, int height, int playerTileX, int playerTileY, Graphics g, byte unused) {
        try {
            if (MapOverviewHolder.overview != null) {
                int tileMargin = 512 / (this.mapScene.pixelsPerTile * -1477798606);
                // The buffer is 512 pixels larger than the view on each axis, which gives small
                // camera moves room to reuse it.
                int missingPixels = width + 512;
                int missingTiles = height + 512;
                int unscaledOffsetX = this.getAnchorX(-2085407237) - playerTileX / 2 - tileMargin;
                int unscaledOffsetY = this.getAnchorY(723842265) - playerTileY / 2 - tileMargin;
                int startTileX = unscaledOffsetX + tileMargin;
                // drawX places the buffer so that the tile at the view's left edge lands on left:
                // the tile distance from the buffer's origin times pixelsPerTile. Example: origin
                // tile 1000, view-left tile 1010 and 4 pixels per tile give drawX = left - 40.
                int drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 1408584345);
                int drawY = top - this.mapScene.pixelsPerTile * 1408584345 * (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159));
                boolean needsRebuild = false;
                if (this.isOutsideView(missingPixels, missingTiles, drawX, drawY, width, height, -419999068)) {
                    needsRebuild = true;
                }
                if (needsRebuild) {
                    // the cached overview no longer covers the view: redraw it around the camera
                    if (this.minimapBuffer != null && missingPixels == this.minimapBuffer.width && this.minimapBuffer.height == missingTiles) {
                        Arrays.fill(this.minimapBuffer.pixels, 0);
                    } else {
                        this.minimapBuffer = new Sprite(missingPixels, missingTiles);
                    }
                    // The new origin sits tileMargin tiles beyond the view's low X and low Y
                    // edges, so the camera has room to drift before the next rebuild.
                    this.pixelOffsetX = (this.getAnchorX(-1178488902) - playerTileX / 2 - tileMargin) * 172077377;
                    this.pixelOffsetY = (this.getAnchorY(824286714) - playerTileY / 2 - tileMargin) * -1604314705;
                    this.minimapScale = this.mapScene.pixelsPerTile * 318731593;
                    MapOverviewHolder.overview.render(this.pixelOffsetX * -117186879, this.pixelOffsetY * 1033166159, this.minimapBuffer, this.minimapScale * 775174865, 2022746435);
                    // Recording the revision and the scale lets isOutsideView notice later changes
                    // to either.
                    this.clientRevision = Client.revision * -712105059;
                    // drawX and drawY are recomputed against the new origin before drawing.
                    drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 1408584345);
                    drawY = top - (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159)) * (this.mapScene.pixelsPerTile * 1408584345);
                }
                // The alpha-128 wash is drawn first, and the buffer is blended over it at alpha
                // 192.
                g.fillRectAlpha(left, top, width, height, 0, 128, -654601120);
                g.drawSpriteAlpha(this.minimapBuffer, drawX, drawY, 192, -1629253398);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.aj(" + ')');
        }
    }

    /**
     * Copy of drawMinimap without the exception wrapper.
     */
    void drawMinimapB(int left, int top, int width, int height, int playerTileX, int playerTileY, Graphics g) {
        if (MapOverviewHolder.overview != null) {
            int tileMargin = 512 / (this.mapScene.pixelsPerTile * -1477798606);
            int missingPixels = width + 512;
            int missingTiles = height + 512;
            int unscaledOffsetX = this.getAnchorX(-1421046362) - playerTileX / 2 - tileMargin;
            int unscaledOffsetY = this.getAnchorY(1946194450) - playerTileY / 2 - tileMargin;
            int startTileX = unscaledOffsetX + tileMargin;
            int drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 1408584345);
            int drawY = top - this.mapScene.pixelsPerTile * 1408584345 * (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159));
            boolean needsRebuild = false;
            if (this.isOutsideView(missingPixels, missingTiles, drawX, drawY, width, height, -1583685868)) {
                needsRebuild = true;
            }
            if (needsRebuild) {
                if (this.minimapBuffer != null && missingPixels == this.minimapBuffer.width && this.minimapBuffer.height == missingTiles) {
                    Arrays.fill(this.minimapBuffer.pixels, 0);
                } else {
                    this.minimapBuffer = new Sprite(missingPixels, missingTiles);
                }
                this.pixelOffsetX = (this.getAnchorX(-657335466) - playerTileX / 2 - tileMargin) * 172077377;
                this.pixelOffsetY = (this.getAnchorY(649747781) - playerTileY / 2 - tileMargin) * -1604314705;
                this.minimapScale = this.mapScene.pixelsPerTile * 318731593;
                MapOverviewHolder.overview.render(this.pixelOffsetX * -117186879, this.pixelOffsetY * 1033166159, this.minimapBuffer, this.minimapScale * 775174865, 2129837375);
                this.clientRevision = Client.revision * -712105059;
                drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 1408584345);
                drawY = top - (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159)) * (this.mapScene.pixelsPerTile * 1408584345);
            }
            g.fillRectAlpha(left, top, width, height, 0, 128, 1620595072);
            g.drawSpriteAlpha(this.minimapBuffer, drawX, drawY, 192, 1826768193);
        }
    }

    /**
     * Overlays the overview buffer, following drawMinimap's rebuild-or-reuse steps.
     */
    void drawMinimapC(int left, int top, int width, int height, int playerTileX, int playerTileY, Graphics g) {
        if (MapOverviewHolder.overview != null) {
            int tileMargin = 512 / (this.mapScene.pixelsPerTile * -1477798606);
            int missingPixels = width + 512;
            int missingTiles = height + 512;
            int unscaledOffsetX = this.getAnchorX(-1681341213) - playerTileX / 2 - tileMargin;
            int unscaledOffsetY = this.getAnchorY(1636512397) - playerTileY / 2 - tileMargin;
            int startTileX = unscaledOffsetX + tileMargin;
            int drawX = left - (startTileX - this.pixelOffsetX * 196191610) * (this.mapScene.pixelsPerTile * 1408584345);
            int drawY = top - this.mapScene.pixelsPerTile * 1408584345 * (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159));
            boolean needsRebuild = false;
            if (this.isOutsideView(missingPixels, missingTiles, drawX, drawY, width, height, -952670130)) {
                needsRebuild = true;
            }
            if (needsRebuild) {
                if (this.minimapBuffer != null && missingPixels == this.minimapBuffer.width && this.minimapBuffer.height == missingTiles) {
                    Arrays.fill(this.minimapBuffer.pixels, 0);
                } else {
                    this.minimapBuffer = new Sprite(missingPixels, missingTiles);
                }
                this.pixelOffsetX = (this.getAnchorX(-1258219613) - playerTileX / 2 - tileMargin) * 172077377;
                this.pixelOffsetY = (this.getAnchorY(1757260215) - playerTileY / 2 - tileMargin) * 932219108;
                this.minimapScale = this.mapScene.pixelsPerTile * -854343999;
                MapOverviewHolder.overview.render(1110300888 * this.pixelOffsetX, this.pixelOffsetY * 1033166159, this.minimapBuffer, this.minimapScale * 775174865, 2111672513);
                this.clientRevision = Client.revision * 1853494040;
                drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 11941395);
                drawY = top - (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159)) * (this.mapScene.pixelsPerTile * 1281241819);
            }
            g.fillRectAlpha(left, top, width, height, 0, 1247911695, 1503087775);
            g.drawSpriteAlpha(this.minimapBuffer, drawX, drawY, 192, 405923670);
        }
    }

    /**
     * Overlays the overview buffer, following drawMinimap's rebuild-or-reuse steps.
     */
    void drawMinimapD(int left, int top, int width, int height, int playerTileX, int playerTileY, Graphics g) {
        if (MapOverviewHolder.overview != null) {
            int tileMargin = -1453691409 / (this.mapScene.pixelsPerTile * -1477798606);
            int missingPixels = width + 512;
            int missingTiles = height + 512;
            int unscaledOffsetX = this.getAnchorX(-771565159) - playerTileX / 2 - tileMargin;
            int unscaledOffsetY = this.getAnchorY(1788674456) - playerTileY / 2 - tileMargin;
            int startTileX = unscaledOffsetX + tileMargin;
            int drawX = left - (startTileX - this.pixelOffsetX * 1638195079) * (this.mapScene.pixelsPerTile * 2022292353);
            int drawY = top - this.mapScene.pixelsPerTile * -1384250715 * (tileMargin - (unscaledOffsetY - this.pixelOffsetY * -452311169));
            boolean needsRebuild = false;
            if (this.isOutsideView(missingPixels, missingTiles, drawX, drawY, width, height, -896542579)) {
                needsRebuild = true;
            }
            if (needsRebuild) {
                if (this.minimapBuffer != null && missingPixels == this.minimapBuffer.width && this.minimapBuffer.height == missingTiles) {
                    Arrays.fill(this.minimapBuffer.pixels, 0);
                } else {
                    this.minimapBuffer = new Sprite(missingPixels, missingTiles);
                }
                this.pixelOffsetX = (this.getAnchorX(-478944108) - playerTileX / 2 - tileMargin) * 884717735;
                this.pixelOffsetY = (this.getAnchorY(541821303) - playerTileY / 2 - tileMargin) * -1604314705;
                this.minimapScale = this.mapScene.pixelsPerTile * -660969393;
                MapOverviewHolder.overview.render(-654647068 * this.pixelOffsetX, 2026562190 * this.pixelOffsetY, this.minimapBuffer, this.minimapScale * -1920398800, 2078376018);
                this.clientRevision = Client.revision * -712105059;
                drawX = left - (startTileX - this.pixelOffsetX * 785867014) * (this.mapScene.pixelsPerTile * 586124268);
                drawY = top - (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159)) * (this.mapScene.pixelsPerTile * 1408584345);
            }
            g.fillRectAlpha(left, top, width, height, 0, 128, 765972149);
            g.drawSpriteAlpha(this.minimapBuffer, drawX, drawY, -2025999168, 207983771);
        }
    }

    /**
     * Overlays the overview buffer, following drawMinimap's rebuild-or-reuse steps.
     */
    void drawMinimapE(int left, int top, int width, int height, int playerTileX, int playerTileY, Graphics g) {
        if (MapOverviewHolder.overview != null) {
            int tileMargin = -236436080 / (this.mapScene.pixelsPerTile * -1477798606);
            int missingPixels = width - 2096346685;
            int missingTiles = height - 1819065791;
            int unscaledOffsetX = this.getAnchorX(-1543129490) - playerTileX / 2 - tileMargin;
            int unscaledOffsetY = this.getAnchorY(1003098361) - playerTileY / 2 - tileMargin;
            int startTileX = unscaledOffsetX + tileMargin;
            int drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 333448533);
            int drawY = top - this.mapScene.pixelsPerTile * 1597728363 * (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 512373306));
            boolean needsRebuild = false;
            if (this.isOutsideView(missingPixels, missingTiles, drawX, drawY, width, height, -309606177)) {
                needsRebuild = true;
            }
            if (needsRebuild) {
                if (this.minimapBuffer != null && missingPixels == this.minimapBuffer.width && this.minimapBuffer.height == missingTiles) {
                    Arrays.fill(this.minimapBuffer.pixels, 0);
                } else {
                    this.minimapBuffer = new Sprite(missingPixels, missingTiles);
                }
                this.pixelOffsetX = (this.getAnchorX(-505152352) - playerTileX / 2 - tileMargin) * 1529686977;
                this.pixelOffsetY = (this.getAnchorY(490035014) - playerTileY / 2 - tileMargin) * -1604314705;
                this.minimapScale = this.mapScene.pixelsPerTile * 318731593;
                MapOverviewHolder.overview.render(-1166714993 * this.pixelOffsetX, this.pixelOffsetY * 1033166159, this.minimapBuffer, this.minimapScale * -374159830, 2088812328);
                this.clientRevision = Client.revision * 1278046116;
                drawX = left - (startTileX - this.pixelOffsetX * -117186879) * (this.mapScene.pixelsPerTile * 1362546488);
                drawY = top - (tileMargin - (unscaledOffsetY - this.pixelOffsetY * 1033166159)) * (this.mapScene.pixelsPerTile * -960025604);
            }
            g.fillRectAlpha(left, top, width, height, 0, 128, -1319293991);
            g.drawSpriteAlpha(this.minimapBuffer, drawX, drawY, 192, 1222665756);
        }
    }

    /**
     * Draws the scene's overview for the given plane and range, passing in the selection and the
     * flash counters. It needs the loader to be done and loads mapScene on demand, as drawMap
     * does.
     */
    public void drawRegion(int plane, int startX, int startY, int endX, Graphics g, byte unused) {
        try {
            if (!this.panel.isLoaded(-1285394049)) {
                return;
            }
            if (!this.mapScene.isLoaded(933573930)) {
                this.mapScene.load(this.configArchive, this.activeRegion.getInternalName(1048511853), Client.mapResources, (byte)86);
                if (!this.mapScene.isLoaded(-1875584456)) {
                    return;
                }
            }
            this.mapScene.drawOverview(plane, startX, startY, endX, this.selectedIds, this.tickCounter * -1479623243, this.filterLimit * 504673655, g, 1869748422);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ap(" + ')');
        }
    }

    /**
     * Draws the scene overview after the same loader check and on-demand scene load as drawRegion.
     */
    public void drawRegionB(int plane, int startX, int startY, int endX, Graphics g) {
        if (!this.panel.isLoaded(-1285394049)) {
            return;
        }
        if (!this.mapScene.isLoaded(-2008155078)) {
            this.mapScene.load(this.configArchive, this.activeRegion.getInternalName(1048511853), Client.mapResources, (byte)1);
            if (!this.mapScene.isLoaded(-2067563946)) {
                return;
            }
        }
        this.mapScene.drawOverview(plane, startX, startY, endX, this.selectedIds, this.tickCounter * 2869206, this.filterLimit * 1673280380, g, 1904084452);
    }

    /**
     * Draws the scene overview after the same loader check and on-demand scene load as drawRegion.
     */
    public void drawRegionC(int plane, int startX, int startY, int endX, Graphics g) {
        if (!this.panel.isLoaded(-1285394049)) {
            return;
        }
        if (!this.mapScene.isLoaded(-539236784)) {
            this.mapScene.load(this.configArchive, this.activeRegion.getInternalName(1048511853), Client.mapResources, (byte)-38);
            if (!this.mapScene.isLoaded(379009701)) {
                return;
            }
        }
        this.mapScene.drawOverview(plane, startX, startY, endX, this.selectedIds, this.tickCounter * 1596911073, this.filterLimit * 869990052, g, 1907301840);
    }

    /**
     * Sets only targetZoom; zoom follows through smoothZoom on later marker calls. Steps 25, 37,
     * 50, 75 and 100 map to 1.0, 1.5, 2.0, 3.0 and 4.0, and any other step maps to 8.0.
     */
    public void setZoom(int target, int ignored) {
        try {
            this.targetZoom = this.zoomFromStep(target, (byte)0);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.av(" + ')');
        }
    }

    /**
     * Copy of setZoom without the exception wrapper.
     */
    public void setZoomB(int target) {
        this.targetZoom = this.zoomFromStep(target, (byte)0);
    }

    public void setZoomC(int target) {
        this.targetZoom = this.zoomFromStep(target, (byte)0);
    }

    /**
     * Draws the loading box centered in the view. It is a 304 by 34 outline whose top sits 38
     * pixels above center, with a bar inside filled progress * 3 pixels wide and the loading text
     * centered 20 pixels below the box's top. At 100 percent the bar is 300 pixels wide, exactly
     * the span from centerX - 150 to centerX + 150.
     */
    void drawMessageBox(int left, int top, int width, int height, int progress, Graphics g, byte unused) {
        try {
            int centerX = left + width / 2;
            int centerY = top + height / 2;
            int messageY = centerY - 18 - 20;
            g.fillRect(left, top, width, height, 0, (byte)100);
            g.drawRect(centerX - 152, messageY, 304, 34, RED_COLOR, 629083035);
            g.fillRect(centerX - 150, messageY + 2, progress * 3, 30, RED_COLOR, (byte)101);
            this.textRenderer.drawCenteredString(GameStrings.mapLoading, centerX, messageY + 20, NO_COLOR_VALUE, NO_COLOR_VALUE, g);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.aa(" + ')');
        }
    }

    /**
     * Draws the loading box using drawMessageBox's layout and bar width.
     */
    void drawMessageBoxB(int left, int top, int width, int height, int progress, Graphics g) {
        int centerX = left + width / 2;
        int centerY = top + height / 2;
        int messageY = centerY - 18 - 20;
        g.fillRect(left, top, width, height, 0, (byte)70);
        g.drawRect(centerX - 152, messageY, 304, 34, -673114941, -159084749);
        g.fillRect(centerX - 150, messageY + 2, progress * 3, 30, RED_COLOR, (byte)98);
        this.textRenderer.drawCenteredString(GameStrings.mapLoading, centerX, messageY + 20, NO_COLOR_VALUE, NO_COLOR_VALUE, g);
    }

    /**
     * Copy of drawMessageBox without the exception wrapper.
     */
    void drawMessageBoxC(int left, int top, int width, int height, int progress, Graphics g) {
        int centerX = left + width / 2;
        int centerY = top + height / 2;
        int messageY = centerY - 18 - 20;
        g.fillRect(left, top, width, height, 0, (byte)97);
        g.drawRect(centerX - 152, messageY, 304, 34, RED_COLOR, 874784202);
        g.fillRect(centerX - 150, messageY + 2, progress * 3, 30, RED_COLOR, (byte)68);
        this.textRenderer.drawCenteredString(GameStrings.mapLoading, centerX, messageY + 20, NO_COLOR_VALUE, NO_COLOR_VALUE, g);
    }

    /**
     * Copy of drawMessageBox without the exception wrapper.
     */
    void drawMessageBoxD(int left, int top, int width, int height, int progress, Graphics g) {
        int centerX = left + width / 2;
        int centerY = top + height / 2;
        int messageY = centerY - 18 - 20;
        g.fillRect(left, top, width, height, 0, (byte)111);
        g.drawRect(centerX - 152, messageY, 304, 34, RED_COLOR, 352881753);
        g.fillRect(centerX - 150, messageY + 2, progress * 3, 30, RED_COLOR, (byte)100);
        this.textRenderer.drawCenteredString(GameStrings.mapLoading, centerX, messageY + 20, NO_COLOR_VALUE, NO_COLOR_VALUE, g);
    }

    /**
     * Reverses zoomFromStep for the five listed zooms. Any other targetZoom, including the 8.0
     * that zoomFromStep returns for unknown steps, reports 200, so setZoom(60) followed by this
     * call returns 200. It reads targetZoom, not zoom, so the answer does not change while an
     * animation is still running.
     */
    public int getZoomSteps(int ignored) {
        try {
            if (this.targetZoom == 1.0f) {
                return 25;
            }
            if (1.5f == this.targetZoom) {
                return 37;
            }
            if (2.0f == this.targetZoom) {
                return 50;
            }
            if (3.0f == this.targetZoom) {
                return 75;
            }
            if (4.0f == this.targetZoom) {
                return 100;
            }
            return 200;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bj(" + ')');
        }
    }

    /**
     * Copy of getZoomSteps without the exception wrapper.
     */
    public int getZoomStepsB() {
        if (this.targetZoom == 1.0f) {
            return 25;
        }
        if (1.5f == this.targetZoom) {
            return 37;
        }
        if (2.0f == this.targetZoom) {
            return 50;
        }
        if (3.0f == this.targetZoom) {
            return 75;
        }
        if (4.0f == this.targetZoom) {
            return 100;
        }
        return 200;
    }

    /**
     * Copy of getZoomSteps without the exception wrapper.
     */
    public int getZoomStepsC() {
        if (this.targetZoom == 1.0f) {
            return 25;
        }
        if (1.5f == this.targetZoom) {
            return 37;
        }
        if (2.0f == this.targetZoom) {
            return 50;
        }
        if (3.0f == this.targetZoom) {
            return 75;
        }
        if (4.0f == this.targetZoom) {
            return 100;
        }
        return 200;
    }

    /**
     * Resets the loader through panel.reset. The argument is not read.
     */
    public void clearFlags(short ignored) {
        try {
            this.panel.reset(762615628);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bz(" + ')');
        }
    }

    /**
     * Copy of clearFlags without the exception wrapper.
     */
    public void clearFlagsB() {
        this.panel.reset(-464257503);
    }

    public void clearFlagsC() {
        this.panel.reset(-551758959);
    }

    /**
     * True once the loader reports that the active region has loaded. The marker, hit-test and
     * search methods check the same condition.
     */
    public boolean isReady(int ignored) {
        try {
            return this.panel.isLoaded(-1285394049);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.be(" + ')');
        }
    }

    /**
     * Copy of isReady without the exception wrapper.
     */
    public boolean isReadyB() {
        return this.panel.isLoaded(-1285394049);
    }

    /**
     * Linear search over all regions by getId. Returns the first match in HashMap order, or null.
     */
    public MapRegion findRegionById(int regionId, int ignored) {
        try {
            for (MapRegion region : (Collection<MapRegion>) this.regions.values()) {
                if (region.getId(-1367985046) != regionId) continue;
                return region;
            }
            return null;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bf(" + ')');
        }
    }

    /**
     * Copy of findRegionById without the exception wrapper.
     */
    public MapRegion findRegionByIdB(int regionId) {
        for (MapRegion region : (Collection<MapRegion>) this.regions.values()) {
            if (region.getId(-1342297616) != regionId) continue;
            return region;
        }
        return null;
    }

    /**
     * Sets a smooth-scroll target at an absolute position, converted to region-relative tiles, but
     * only when the active region contains that position. scrollTowardOffset then moves the camera
     * there step by step. Positions outside the region are ignored and leave any earlier target in
     * place.
     */
    public void setOffsetFromPixels(int pixelX, int pixelY, int ignored) {
        try {
            if (this.activeRegion != null && this.activeRegion.containsPosition(pixelX, pixelY, (byte)-26)) {
                this.offsetX = (pixelX - this.activeRegion.getRegionLowX((byte)-29) * 64) * -941018375;
                this.offsetY = (pixelY - this.activeRegion.getRegionLowY(87628280) * 64) * 1547653219;
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bq(" + ')');
        }
    }

    /**
     * Accepts the position only inside the active region, as setOffsetFromPixels does, and then
     * writes offsetX and offsetY.
     */
    public void setOffsetFromPixelsB(int pixelX, int pixelY) {
        if (this.activeRegion != null && this.activeRegion.containsPosition(pixelX, pixelY, (byte)98)) {
            this.offsetX = (pixelX - this.activeRegion.getRegionLowX((byte)-78) * 64) * 1658765631;
            this.offsetY = (pixelY - this.activeRegion.getRegionLowY(-413511661) * 64) * -938707430;
        }
    }

    /**
     * Copy of setOffsetFromPixels without the exception wrapper.
     */
    public void setOffsetFromPixelsC(int pixelX, int pixelY) {
        if (this.activeRegion != null && this.activeRegion.containsPosition(pixelX, pixelY, (byte)31)) {
            this.offsetX = (pixelX - this.activeRegion.getRegionLowX((byte)-86) * 64) * -941018375;
            this.offsetY = (pixelY - this.activeRegion.getRegionLowY(-703305861) * 64) * 1547653219;
        }
    }

    /**
     * Moves the camera to absolute coordinates at once and cancels any scroll target by restoring
     * the offset initializer values. Nothing happens when no region is active.
     */
    public void centerOnTileId(int worldTileX, int worldTileY, int ignored) {
        try {
            if (this.activeRegion == null) {
                return;
            }
            this.setCamera(worldTileX - this.activeRegion.getRegionLowX((byte)-58) * 64, worldTileY - this.activeRegion.getRegionLowY(-1413687117) * 64, true, (byte)1);
            this.offsetX = 941018375;
            this.offsetY = -1547653219;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bb(" + ')');
        }
    }

    /**
     * Moves the camera at once to the absolute tile relative to the active region, then overwrites
     * offsetX and offsetY.
     */
    public void setOffsetFromTile(int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        this.setCamera(tileX - this.activeRegion.getRegionLowX((byte)-119) * 64, tileY - this.activeRegion.getRegionLowY(1212612925) * 64, true, (byte)-23);
        this.offsetX = 1813831409;
        this.offsetY = 324932872;
    }

    /**
     * Copy of centerOnTileId without the exception wrapper.
     */
    public void setOffsetFromTileB(int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        this.setCamera(tileX - this.activeRegion.getRegionLowX((byte)-63) * 64, tileY - this.activeRegion.getRegionLowY(-1324680684) * 64, true, (byte)-51);
        this.offsetX = 941018375;
        this.offsetY = -1547653219;
    }

    /**
     * Resolves plane and tile to a pixel position in the active region and, when one exists, makes
     * it the scroll target. The view then glides there through scrollTowardOffset instead of
     * jumping; jumpToRegionTile is the counterpart that jumps.
     */
    public void centerOnRegionTile(int plane, int tileX, int tileY, int ignored) {
        try {
            if (this.activeRegion == null) {
                return;
            }
            int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1276388230);
            if (pixels != null) {
                this.setOffsetFromPixels(pixels[0], pixels[1], 1654739551);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bw(" + ')');
        }
    }

    /**
     * Copy of centerOnRegionTile without the exception wrapper.
     */
    public void centerOnRegionTileB(int plane, int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1376749489);
        if (pixels != null) {
            this.setOffsetFromPixels(pixels[0], pixels[1], 1924356175);
        }
    }

    public void centerOnRegionTileC(int plane, int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1073200505);
        if (pixels != null) {
            this.setOffsetFromPixels(pixels[0], pixels[1], 2134889505);
        }
    }

    public void centerOnRegionTileD(int plane, int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1110444717);
        if (pixels != null) {
            this.setOffsetFromPixels(pixels[0], pixels[1], 1675993392);
        }
    }

    public void centerOnRegionTileE(int plane, int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1660909097);
        if (pixels != null) {
            this.setOffsetFromPixels(pixels[0], pixels[1], 1663779196);
        }
    }

    /**
     * Resolves the tile like centerOnRegionTile but moves the camera immediately through
     * centerOnTileId. A tile that does not resolve leaves the view unchanged.
     */
    public void jumpToRegionTile(int plane, int tileX, int tileY, byte unused) {
        try {
            if (this.activeRegion == null) {
                return;
            }
            int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1593336333);
            if (pixels != null) {
                this.centerOnTileId(pixels[0], pixels[1], 197284937);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.by(" + ')');
        }
    }

    /**
     * Copy of jumpToRegionTile without the exception wrapper.
     */
    public void jumpToRegionTileB(int plane, int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1989940120);
        if (pixels != null) {
            this.centerOnTileId(pixels[0], pixels[1], 1751799284);
        }
    }

    public void jumpToRegionTileC(int plane, int tileX, int tileY) {
        if (this.activeRegion == null) {
            return;
        }
        int[] pixels = this.activeRegion.getPixelPosition(plane, tileX, tileY, -1654691193);
        if (pixels != null) {
            this.centerOnTileId(pixels[0], pixels[1], 1295645615);
        }
    }

    /**
     * Camera center X in absolute tiles: cameraX plus the region's low X times 64, or -1 when no
     * region is active. Example: cameraX 40 with a low X of 50 gives 3240.
     */
    public int getAnchorX(int ignored) {
        try {
            if (this.activeRegion == null) {
                return -1;
            }
            return this.cameraX * 45343159 + this.activeRegion.getRegionLowX((byte)-36) * 64;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.br(" + ')');
        }
    }

    /**
     * Copy of getAnchorX without the exception wrapper.
     */
    public int getAnchorXB() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.cameraX * 45343159 + this.activeRegion.getRegionLowX((byte)-70) * 64;
    }

    public int getAnchorXC() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.cameraX * -1985302297 + this.activeRegion.getRegionLowX((byte)-22) * 64;
    }

    /**
     * The same for Y, using the region's low Y. drawMinimap and getTileAtAnchor use both values as
     * the camera center.
     */
    public int getAnchorY(int ignored) {
        try {
            if (this.activeRegion == null) {
                return -1;
            }
            return this.cameraY * -127888173 + this.activeRegion.getRegionLowY(661680866) * 64;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bl(" + ')');
        }
    }

    /**
     * Copy of getAnchorY without the exception wrapper.
     */
    public int getAnchorYB() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.cameraY * -127888173 + this.activeRegion.getRegionLowY(-447773903) * 64;
    }

    public int getAnchorYC() {
        if (this.activeRegion == null) {
            return -1;
        }
        return this.cameraY * -2025810024 + this.activeRegion.getRegionLowY(-1908589903) * 64;
    }

    /**
     * Tile at the camera center, found through getCoord. Returns null when no region is active or
     * when getCoord finds no tile.
     */
    public Position getTileAtAnchor(int ignored) {
        try {
            if (this.activeRegion == null) {
                return null;
            }
            return this.activeRegion.getCoord(this.getAnchorX(-1935915009), this.getAnchorY(1488972824), (byte)0);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bd(" + ')');
        }
    }

    /**
     * Copy of getTileAtAnchor without the exception wrapper.
     */
    public Position getTileAtAnchorB() {
        if (this.activeRegion == null) {
            return null;
        }
        return this.activeRegion.getCoord(this.getAnchorX(-972657709), this.getAnchorY(821982144), (byte)0);
    }

    public Position getTileAtAnchorC() {
        if (this.activeRegion == null) {
            return null;
        }
        return this.activeRegion.getCoord(this.getAnchorX(-417776874), this.getAnchorY(268175635), (byte)0);
    }

    public Position getTileAtAnchorD() {
        if (this.activeRegion == null) {
            return null;
        }
        return this.activeRegion.getCoord(this.getAnchorX(-1601327690), this.getAnchorY(372246838), (byte)0);
    }

    /**
     * View width in tiles as stored by the last drawMap. updateHover multiplies it by zoom to get
     * back the canvas width in pixels.
     */
    public int getViewWidth(int ignored) {
        try {
            return 1297010381 * this.viewWidth;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bn(" + ')');
        }
    }

    public int getViewWidthB() {
        return -722625023 * this.viewWidth;
    }

    /**
     * Copy of getViewWidth without the exception wrapper.
     */
    public int getViewWidthC() {
        return 1297010381 * this.viewWidth;
    }

    /**
     * View height in tiles as stored by the last drawMap, read by updateHover in the same way as
     * the width.
     */
    public int getViewHeight(int ignored) {
        try {
            return -1395026747 * this.viewHeight;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bt(" + ')');
        }
    }

    /**
     * Stores the number of flash cycles. Values below 1 are ignored and keep the previous setting.
     */
    public void setMaxLoops(int maxLoops, int ignored) {
        if (maxLoops >= 1) {
            int encodedLoops = maxLoops * -822006573;
            try {
                this.maxLoops = encodedLoops;
            }
            catch (RuntimeException runtimeException) {
                throw ExceptionWrapper.wrap(runtimeException, "oy.bv(" + ')');
            }
        }
    }

    /**
     * Copy of setMaxLoops without the exception wrapper.
     */
    public void setMaxLoopsB(int maxLoops) {
        if (maxLoops >= 1) {
            this.maxLoops = -822006573 * maxLoops;
        }
    }

    public void setMaxLoopsC(int maxLoops) {
        if (maxLoops >= 1) {
            this.maxLoops = -822006573 * maxLoops;
        }
    }

    /**
     * Restores maxLoops to its field initializer value.
     */
    public void resetMaxLoops(int ignored) {
        try {
            this.maxLoops = 1828947577;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bp(" + ')');
        }
    }

    public void resetMaxLoopsC() {
        this.maxLoops = 1828947577;
    }

    public void resetMaxLoopsD() {
        this.maxLoops = 1828947577;
    }

    /**
     * Stores the flash cycle length that drawMap uses. Frequencies below 1 are ignored.
     */
    public void setFilterLimit(int frequency, int ignored) {
        if (frequency >= 1) {
            try {
                this.filterLimit = 1596372039 * frequency;
            }
            catch (RuntimeException runtimeException) {
                throw ExceptionWrapper.wrap(runtimeException, "oy.bu(" + ')');
            }
        }
    }

    /**
     * Ignores values below 1; any other value overwrites filterLimit.
     */
    public void setFilterLimitB(int frequency) {
        if (frequency >= 1) {
            this.filterLimit = -777991377 * frequency;
        }
    }

    /**
     * Copy of setFilterLimit without the exception wrapper.
     */
    public void setFilterLimitC(int frequency) {
        if (frequency >= 1) {
            this.filterLimit = 1596372039 * frequency;
        }
    }

    /**
     * Restores filterLimit to its field initializer value.
     */
    public void resetFilterLimit(int ignored) {
        try {
            this.filterLimit = -1785776674;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ba(" + ')');
        }
    }

    public void resetFilterLimitB() {
        this.filterLimit = -471792026;
    }

    public void resetFilterLimitC() {
        this.filterLimit = -1785776674;
    }

    public void resetFilterLimitD() {
        this.filterLimit = -1785776674;
    }

    /**
     * With true, drawMap keeps the selection flashing past maxLoops cycles until it is cleared or
     * replaced.
     */
    public void setKeepSelection(boolean keepSelection, int ignored) {
        try {
            this.keepSelection = keepSelection;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bc(" + ')');
        }
    }

    /**
     * Copy of setKeepSelection without the exception wrapper.
     */
    public void setKeepSelectionB(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setKeepSelectionC(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setKeepSelectionD(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setKeepSelectionE(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    /**
     * Replaces the selection with a single id and restarts both counters, so the flash runs its
     * full maxLoops cycles again.
     */
    public void setSelectedId(int selectedId, int ignored) {
        try {
            this.selectedIds = new HashSet<>();
            this.selectedIds.add(selectedId);
            this.loopCounter = 0;
            this.tickCounter = 0;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bh(" + ')');
        }
    }

    /**
     * Copy of setSelectedId without the exception wrapper.
     */
    public void setSelectedIdB(int selectedId) {
        this.selectedIds = new HashSet();
        this.selectedIds.add(selectedId);
        this.loopCounter = 0;
        this.tickCounter = 0;
    }

    public void setSelectedIdC(int selectedId) {
        this.selectedIds = new HashSet();
        this.selectedIds.add(selectedId);
        this.loopCounter = 0;
        this.tickCounter = 0;
    }

    public void setSelectedIdD(int selectedId) {
        this.selectedIds = new HashSet();
        this.selectedIds.add(selectedId);
        this.loopCounter = 0;
        this.tickCounter = 0;
    }

    /**
     * Selects every object id whose ObjectEntry category equals typeId, scanning all
     * ObjectEntry.count slots. When nothing matches, the selection is an empty set rather than
     * null, so drawMap's flash counters still run.
     */
    public void selectIdsByType(int typeId, int ignored) {
        try {
            this.selectedIds = new HashSet<>();
            this.loopCounter = 0;
            this.tickCounter = 0;
            // Slots for which the cache returns null are skipped before their category is read.
            for (int i = 0; i < 144558481 * ObjectEntry.count; ++i) {
                if (ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2) == null || ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).category * -611058355 != typeId) continue;
                this.selectedIds.add(ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).id * -1575615661);
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bo(" + ')');
        }
    }

    /**
     * Copy of selectIdsByType without the exception wrapper.
     */
    public void selectIdsByTypeB(int typeId) {
        this.selectedIds = new HashSet();
        this.loopCounter = 0;
        this.tickCounter = 0;
        for (int i = 0; i < 144558481 * ObjectEntry.count; ++i) {
            if (ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2) == null || ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).category * -611058355 != typeId) continue;
            this.selectedIds.add(ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).id * -1575615661);
        }
    }

    /**
     * Drops the selection, which stops drawMap's flash counters from running.
     */
    public void clearSelectedIds(int ignored) {
        try {
            this.selectedIds = null;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bs(" + ')');
        }
    }

    public void clearSelectedIdsB() {
        this.selectedIds = null;
    }

    public void clearSelectedIdsC() {
        this.selectedIds = null;
    }

    /**
     * Stores the negation of its argument: setPaused(true) leaves paused false, so drawMap keeps
     * calling drawElements, and setPaused(false) stops it.
     */
    public void setPaused(boolean paused, byte unused) {
        boolean negated = !paused;
        try {
            this.paused = negated;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bx(" + ')');
        }
    }

    /**
     * Copy of setPaused without the exception wrapper.
     */
    public void setPausedB(boolean paused) {
        this.paused = !paused;
    }

    public void setPausedC(boolean paused) {
        this.paused = !paused;
    }

    public void setPausedD(boolean paused) {
        this.paused = !paused;
    }

    /**
     * hidden false adds the id to hiddenIds and hidden true removes it; visibleIds is then
     * rebuilt. So after setIdHidden(7, false), isIdVisible(7) returns false.
     */
    public void setIdHidden(int id, boolean hidden, int ignored) {
        try {
            if (!hidden) {
                this.hiddenIds.add(id);
            } else {
                this.hiddenIds.remove(id);
            }
            this.rebuildVisibleIds(-1935516205);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bg(" + ')');
        }
    }

    /**
     * Copy of setIdHidden without the exception wrapper.
     */
    public void setIdHiddenB(int id, boolean hidden) {
        if (!hidden) {
            this.hiddenIds.add(id);
        } else {
            this.hiddenIds.remove(id);
        }
        this.rebuildVisibleIds(-965374645);
    }

    /**
     * enabled false adds the category to enabledIds and every object id of that category to
     * toggledIds; enabled true removes both. visibleIds is then rebuilt, so an id that is also in
     * hiddenIds stays in visibleIds after its category is enabled again.
     */
    public void setIdEnabled(int categoryId, boolean enabled, int ignored) {
        try {
            if (!enabled) {
                this.enabledIds.add(categoryId);
            } else {
                this.enabledIds.remove(categoryId);
            }
            // Scans every object entry, and each entry of this category is added or removed
            // according to enabled.
            for (int i = 0; i < 144558481 * ObjectEntry.count; ++i) {
                if (ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2) == null || ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).category * -611058355 != categoryId) continue;
                int itemId = ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).id * -1575615661;
                if (!enabled) {
                    this.toggledIds.add(itemId);
                } else {
                    this.toggledIds.remove(itemId);
                }
            }
            this.rebuildVisibleIds(89191774);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bm(" + ')');
        }
    }

    /**
     * Copy of setIdEnabled without the exception wrapper.
     */
    public void setIdEnabledB(int categoryId, boolean enabled) {
        if (!enabled) {
            this.enabledIds.add(categoryId);
        } else {
            this.enabledIds.remove(categoryId);
        }
        for (int i = 0; i < 144558481 * ObjectEntry.count; ++i) {
            if (ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2) == null || ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).category * -611058355 != categoryId) continue;
            int itemId = ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).id * -1575615661;
            if (!enabled) {
                this.toggledIds.add(itemId);
                continue;
            }
            this.toggledIds.remove(itemId);
        }
        this.rebuildVisibleIds(740768991);
    }

    /**
     * Updates enabledIds and toggledIds for the category and rebuilds visibleIds, following
     * setIdEnabled's branches.
     */
    public void setIdEnabledC(int categoryId, boolean enabled) {
        if (!enabled) {
            this.enabledIds.add(categoryId);
        } else {
            this.enabledIds.remove(categoryId);
        }
        for (int i = 0; i < -1946537749 * ObjectEntry.count; ++i) {
            if (ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2) == null || ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).category * -720752443 != categoryId) continue;
            int itemId = ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).id * -1575615661;
            if (!enabled) {
                this.toggledIds.add(itemId);
                continue;
            }
            this.toggledIds.remove(itemId);
        }
        this.rebuildVisibleIds(-171854334);
    }

    public void setIdEnabledD(int categoryId, boolean enabled) {
        if (!enabled) {
            this.enabledIds.add(categoryId);
        } else {
            this.enabledIds.remove(categoryId);
        }
        for (int i = 0; i < 144558481 * ObjectEntry.count; ++i) {
            if (ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2) == null || ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).category * -611058355 != categoryId) continue;
            int itemId = ObjectEntryCache.get(i, R.attr.textAppearanceHeadline2).id * -1575615661;
            if (!enabled) {
                this.toggledIds.add(itemId);
                continue;
            }
            this.toggledIds.remove(itemId);
        }
        this.rebuildVisibleIds(-710705374);
    }

    /**
     * Returns the negation of paused, which equals the last argument passed to setPaused.
     */
    public boolean isNotPaused(int ignored) {
        try {
            return !this.paused;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bi(" + ')');
        }
    }

    public boolean isNotPausedB() {
        return !this.paused;
    }

    /**
     * False for ids added through setIdHidden(id, false).
     */
    public boolean isIdVisible(int id, int ignored) {
        try {
            return !this.hiddenIds.contains(id);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.bk(" + ')');
        }
    }

    /**
     * False for categories added through setIdEnabled(category, false).
     */
    public boolean isIdEnabled(int categoryId, byte unused) {
        try {
            return !this.enabledIds.contains(categoryId);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.cw(" + ')');
        }
    }

    /**
     * Copy of isIdEnabled without the exception wrapper.
     */
    public boolean isIdEnabledB(int categoryId) {
        return !this.enabledIds.contains(categoryId);
    }

    public boolean isIdEnabledC(int categoryId) {
        return !this.enabledIds.contains(categoryId);
    }

    public boolean isIdEnabledD(int categoryId) {
        return !this.enabledIds.contains(categoryId);
    }

    /**
     * Recomputes visibleIds as the union of hiddenIds and toggledIds. Clearing it first drops ids
     * that have been removed from both sets.
     */
    void rebuildVisibleIds(int unused) {
        try {
            this.visibleIds.clear();
            this.visibleIds.addAll(this.hiddenIds);
            this.visibleIds.addAll(this.toggledIds);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.cq(" + ')');
        }
    }

    /**
     * Copy of rebuildVisibleIds without the exception wrapper.
     */
    void rebuildVisibleIdsB() {
        this.visibleIds.clear();
        this.visibleIds.addAll(this.hiddenIds);
        this.visibleIds.addAll(this.toggledIds);
    }

    void rebuildVisibleIdsC() {
        this.visibleIds.clear();
        this.visibleIds.addAll(this.hiddenIds);
        this.visibleIds.addAll(this.toggledIds);
    }

    /**
     * Adds MiniMenu entries for the first element under the point that has any action, using the
     * same padded view box as the marker methods. It does nothing until the loader is done or when
     * nothing is hit.
     */
    public void drawItemsAtTile(int startTileX, int startTileY, int canvasWidth, int canvasHeight, int tileX, int tileY, int ignored) {
        try {
            if (!this.panel.isLoaded(-1285394049)) {
                return;
            }
            int halfW = (int) Math.ceil(canvasWidth / this.zoom);
            int halfH = (int)Math.ceil(canvasHeight / this.zoom);
            List hits = this.mapScene.getElementsInView(this.cameraX * 45343159 - halfW / 2 - 1, this.cameraY * -127888173 - halfH / 2 - 1, this.cameraX * 45343159 + halfW / 2 + 1, this.cameraY * -127888173 + halfH / 2 + 1, startTileX, startTileY, canvasWidth, canvasHeight, tileX, tileY, 563527600);
            // An empty hit list adds no entries.
            if (hits.isEmpty()) {
                return;
            }
            for (MapElement item : (List<MapElement>) hits) {
                // entry.actions must have at least iconIds.length slots. The slots are walked from
                // the last down to index 0, and each non-null action adds an entry tagged with
                // iconIds[i], the element id and both packed coordinates.
                ObjectEntry entry = ObjectEntryCache.get(item.getElementId((byte)11), R.attr.textAppearanceHeadline2);
                boolean drawn = false;
                for (int i = this.iconIds.length - 1; i >= 0; --i) {
                    if (entry.actions[i] == null) continue;
                    MiniMenu.instance.addEntry(entry.actions[i], entry.name, this.iconIds[i], item.getElementId((byte)-61), item.mapCoord.pack((byte)-63), item.worldCoord.pack((byte)11), -1225148615);
                    drawn = true;
                }
                // The first element that adds any entry ends the method, so elements later in the
                // hit list contribute nothing. Elements without actions are passed over.
                if (!drawn) continue;
                return;
            }
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.cr(" + ')');
        }
    }

    /**
     * Copy of drawItemsAtTile without the exception wrapper.
     */
    public void drawItemsAtTileB(int startTileX, int startTileY, int canvasWidth, int canvasHeight, int tileX, int tileY) {
        if (!this.panel.isLoaded(-1285394049)) {
            return;
        }
        int halfW = (int) Math.ceil(canvasWidth / this.zoom);
        int halfH = (int)Math.ceil(canvasHeight / this.zoom);
        List hits = this.mapScene.getElementsInView(this.cameraX * 45343159 - halfW / 2 - 1, this.cameraY * -127888173 - halfH / 2 - 1, this.cameraX * 45343159 + halfW / 2 + 1, this.cameraY * -127888173 + halfH / 2 + 1, startTileX, startTileY, canvasWidth, canvasHeight, tileX, tileY, 563527600);
        if (hits.isEmpty()) {
            return;
        }
        for (MapElement item : (List<MapElement>) hits) {
            ObjectEntry entry = ObjectEntryCache.get(item.getElementId((byte)-67), R.attr.textAppearanceHeadline2);
            boolean drawn = false;
            for (int i = this.iconIds.length - 1; i >= 0; --i) {
                if (entry.actions[i] == null) continue;
                MiniMenu.instance.addEntry(entry.actions[i], entry.name, this.iconIds[i], item.getElementId((byte)-14), item.mapCoord.pack((byte)65), item.worldCoord.pack((byte)67), 879830714);
                drawn = true;
            }
            if (!drawn) continue;
            return;
        }
    }

    /**
     * Returns the world coordinate of the element with this id that is nearest to anchor by
     * squared distance. Returns null when the loader or scene is not ready, when anchor lies
     * outside the region, or when no element has the id.
     */
    public Position findNearestItem(int itemId, Position anchor, int ignored) {
        try {
            MapElement nearest;
            if (!this.panel.isLoaded(-1285394049)) {
                return null;
            }
            if (!this.mapScene.isLoaded(1746542323)) {
                return null;
            }
            if (!this.activeRegion.containsPosition(anchor.x * -176141701, anchor.y * 2097751853, (byte)-60)) {
                return null;
            }
            List candidates = (List)this.mapScene.getElementsById(-266358369).get(itemId);
            if (candidates == null || candidates.isEmpty()) {
                return null;
            }
            // nearest == null lets the first candidate win despite bestDistance starting at -1.
            // After that, only a strictly smaller distance replaces it, so ties keep the earlier
            // element. Example: squared distances 25, 9 and 9 choose the second candidate.
            int bestDistance = -1;
            nearest = null;
            for (MapElement item : (List<MapElement>) candidates) {
                int dx = item.worldCoord.x * -176141701 - anchor.x * -176141701;
                int dz = item.worldCoord.y * 2097751853 - anchor.y * 2097751853;
                // Squared distances avoid a square root. They stay within int only while each
                // coordinate difference is below 46341.
                int distance = dx * dx + dz * dz;
                // An exact hit returns at once without checking the remaining candidates.
                if (distance == 0) {
                    return item.worldCoord;
                }
                if (distance >= bestDistance && nearest != null) continue;
                bestDistance = distance;
                nearest = item;
            }
            return nearest.worldCoord;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.cg(" + ')');
        }
    }

    public Position findNearestItemB(int itemId, Position anchor) {
        MapElement nearest;
        if (!this.panel.isLoaded(-1285394049)) {
            return null;
        }
        if (!this.mapScene.isLoaded(585924744)) {
            return null;
        }
        if (!this.activeRegion.containsPosition(anchor.x * -176141701, anchor.y * 2097751853, (byte)-46)) {
            return null;
        }
        List candidates = (List)this.mapScene.getElementsById(-1775422567).get(itemId);
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        int bestDistance = -1;
        nearest = null;
        for (MapElement item : (List<MapElement>) candidates) {
            int dx = item.worldCoord.x * 1144537108 - anchor.x * -387065376;
            int dz = item.worldCoord.y * 2097751853 - anchor.y * 1357850511;
            int distance = dx * dx + dz * dz;
            if (distance == 0) {
                return item.worldCoord;
            }
            if (distance >= bestDistance && nearest != null) continue;
            bestDistance = distance;
            nearest = item;
        }
        return nearest.worldCoord;
    }

    /**
     * Copy of findNearestItem without the exception wrapper.
     */
    public Position findNearestItemC(int itemId, Position anchor) {
        MapElement nearest;
        if (!this.panel.isLoaded(-1285394049)) {
            return null;
        }
        if (!this.mapScene.isLoaded(-1127840410)) {
            return null;
        }
        if (!this.activeRegion.containsPosition(anchor.x * -176141701, anchor.y * 2097751853, (byte)65)) {
            return null;
        }
        List candidates = (List)this.mapScene.getElementsById(1750708118).get(itemId);
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        int bestDistance = -1;
        nearest = null;
        for (MapElement item : (List<MapElement>) candidates) {
            int dx = item.worldCoord.x * -176141701 - anchor.x * -176141701;
            int dz = item.worldCoord.y * 2097751853 - anchor.y * 2097751853;
            int distance = dx * dx + dz * dz;
            if (distance == 0) {
                return item.worldCoord;
            }
            if (distance >= bestDistance && nearest != null) continue;
            bestDistance = distance;
            nearest = item;
        }
        return nearest.worldCoord;
    }

    public Position findNearestItemD(int itemId, Position anchor) {
        MapElement nearest;
        if (!this.panel.isLoaded(-1285394049)) {
            return null;
        }
        if (!this.mapScene.isLoaded(1896774414)) {
            return null;
        }
        if (!this.activeRegion.containsPosition(anchor.x * -413257439, anchor.y * 2097751853, (byte)2)) {
            return null;
        }
        List candidates = (List)this.mapScene.getElementsById(-437643295).get(itemId);
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        int bestDistance = -1;
        nearest = null;
        for (MapElement item : (List<MapElement>) candidates) {
            int dx = item.worldCoord.x * -176141701 - anchor.x * -176141701;
            int dz = item.worldCoord.y * 2097751853 - anchor.y * 2097751853;
            int distance = dx * dx + dz * dz;
            if (distance == 0) {
                return item.worldCoord;
            }
            if (distance >= bestDistance && nearest != null) continue;
            bestDistance = distance;
            nearest = item;
        }
        return nearest.worldCoord;
    }

    /**
     * Runs a script event for a menu action: codes 1008 to 1012 from iconIds map to opcodes 10 to
     * 14. Any other code skips setOpcode, but the event still runs.
     */
    public void sendItemAction(int actionIndex, int itemId, Position from, Position to, byte unused) {
        try {
            ConfigNode instance = new ConfigNode();
            instance.setArguments(new Object[]{new MapElementEvent(itemId, from, to)}, R.style.Animation_AppCompat_Tooltip);
            switch (actionIndex) {
                case 1008: {
                    instance.setOpcode(10, -1791661655);
                    break;
                }
                case 1009: {
                    instance.setOpcode(11, -1653746577);
                    break;
                }
                case 1010: {
                    instance.setOpcode(12, -1541894620);
                    break;
                }
                case 1011: {
                    instance.setOpcode(13, -1429161754);
                    break;
                }
                case 1012: {
                    instance.setOpcode(14, -1567689270);
                }
            }
            GameSurfaceView.runScriptEvent(instance, 1373501246);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.ce(" + ')');
        }
    }

    /**
     * Copy of sendItemAction without the exception wrapper.
     */
    public void sendItemActionB(int actionIndex, int itemId, Position from, Position to) {
        ConfigNode instance = new ConfigNode();
        instance.setArguments(new Object[]{new MapElementEvent(itemId, from, to)}, R.style.Animation_AppCompat_Tooltip);
        switch (actionIndex) {
            case 1008: {
                instance.setOpcode(10, -1577030313);
                break;
            }
            case 1009: {
                instance.setOpcode(11, -2116275650);
                break;
            }
            case 1010: {
                instance.setOpcode(12, -1429522120);
                break;
            }
            case 1011: {
                instance.setOpcode(13, -1772793271);
                break;
            }
            case 1012: {
                instance.setOpcode(14, -1961748331);
            }
        }
        GameSurfaceView.runScriptEvent(instance, 27157155);
    }

    public void sendItemActionC(int actionIndex, int itemId, Position from, Position to) {
        ConfigNode instance = new ConfigNode();
        instance.setArguments(new Object[]{new MapElementEvent(itemId, from, to)}, R.style.Animation_AppCompat_Tooltip);
        switch (actionIndex) {
            case 1008: {
                instance.setOpcode(10, -1735978314);
                break;
            }
            case 1009: {
                instance.setOpcode(11, -2140796395);
                break;
            }
            case 1010: {
                instance.setOpcode(12, -1869265091);
                break;
            }
            case 1011: {
                instance.setOpcode(13, -1475425306);
                break;
            }
            case 1012: {
                instance.setOpcode(14, -1675513694);
            }
        }
        GameSurfaceView.runScriptEvent(instance, 2023461028);
    }

    public void sendItemActionD(int actionIndex, int itemId, Position from, Position to) {
        ConfigNode instance = new ConfigNode();
        instance.setArguments(new Object[]{new MapElementEvent(itemId, from, to)}, R.style.Animation_AppCompat_Tooltip);
        switch (actionIndex) {
            case 1008: {
                instance.setOpcode(10, -1535798438);
                break;
            }
            case 1009: {
                instance.setOpcode(11, -2093770302);
                break;
            }
            case 1010: {
                instance.setOpcode(12, -1455349287);
                break;
            }
            case 1011: {
                instance.setOpcode(13, -1899982372);
                break;
            }
            case 1012: {
                instance.setOpcode(14, -2005843073);
            }
        }
        GameSurfaceView.runScriptEvent(instance, 1350111242);
    }

    /**
     * Starts a walk over every element in the scene. It flattens the per-id lists into a new
     * LinkedList, stores that list's iterator, and returns the first element whose id is not -1,
     * or null. nextItem continues the same walk, and calling this method again restarts it.
     */
    public MapElement getFirstItem(int ignored) {
        try {
            if (!this.panel.isLoaded(-1285394049)) {
                return null;
            }
            if (!this.mapScene.isLoaded(962037388)) {
                return null;
            }
            // Elements from each id's list are appended in the map's iteration order, which is
            // unspecified for a HashMap.
            HashMap sceneMap = this.mapScene.getElementsById(-2018830813);
            this.pendingItems = new LinkedList();
            for (List itemList : (Collection<List>) sceneMap.values()) {
                this.pendingItems.addAll(itemList);
            }
            this.itemIterator = this.pendingItems.iterator();
            return this.nextItem(1436779183);
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.cc(" + ')');
        }
    }

    /**
     * Copy of getFirstItem without the exception wrapper.
     */
    public MapElement getFirstItemB() {
        if (!this.panel.isLoaded(-1285394049)) {
            return null;
        }
        if (!this.mapScene.isLoaded(-1075562266)) {
            return null;
        }
        HashMap sceneMap = this.mapScene.getElementsById(-1784357852);
        this.pendingItems = new LinkedList();
        for (List itemList : (Collection<List>) sceneMap.values()) {
            this.pendingItems.addAll(itemList);
        }
        this.itemIterator = this.pendingItems.iterator();
        return this.nextItem(570283658);
    }

    public MapElement getFirstItemC() {
        if (!this.panel.isLoaded(-1285394049)) {
            return null;
        }
        if (!this.mapScene.isLoaded(-965808500)) {
            return null;
        }
        HashMap sceneMap = this.mapScene.getElementsById(1436959444);
        this.pendingItems = new LinkedList();
        for (List itemList : (Collection<List>) sceneMap.values()) {
            this.pendingItems.addAll(itemList);
        }
        this.itemIterator = this.pendingItems.iterator();
        return this.nextItem(-101389310);
    }

    /**
     * Returns the next element whose id is not -1. Returns null when the walk is exhausted, when
     * none has been started, or after recenter has cleared it.
     */
    public MapElement nextItem(int ignored) {
        try {
            if (this.itemIterator == null) {
                return null;
            }
            while (this.itemIterator.hasNext()) {
                MapElement candidate = (MapElement)this.itemIterator.next();
                // Elements with id -1 are skipped, so a run of them costs several iterator steps
                // within a single call.
                if (candidate.getElementId((byte)-71) == -1) continue;
                return candidate;
            }
            return null;
        }
        catch (RuntimeException runtimeException) {
            throw ExceptionWrapper.wrap(runtimeException, "oy.cs(" + ')');
        }
    }

    /**
     * Copy of nextItem without the exception wrapper.
     */
    public MapElement nextItemB() {
        if (this.itemIterator == null) {
            return null;
        }
        while (this.itemIterator.hasNext()) {
            MapElement candidate = (MapElement)this.itemIterator.next();
            if (candidate.getElementId((byte)40) == -1) continue;
            return candidate;
        }
        return null;
    }

    /**
     * Maps a zoom step to pixels per tile: 25 gives 1.0, 37 gives 1.5, 50 gives 2.0, 75 gives 3.0,
     * 100 gives 4.0, and anything else gives 8.0. recenter and setZoom both call it.
     */
    float zoomFromStep(int zoomedLevel, byte ignored) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == 50) {
            return 2.0f;
        }
        if (75 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }

    /**
     * Copy of zoomFromStep.
     */
    float zoomFromStepB(int zoomedLevel) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == 50) {
            return 2.0f;
        }
        if (75 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }

    /**
     * Maps step values to zoom factors, with 8.0 as the default for unlisted values.
     */
    float zoomFromStepC(int zoomedLevel) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == -1324004859) {
            return 2.0f;
        }
        if (-1865845440 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }

    float zoomFromStepD(int zoomedLevel) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == 50) {
            return 2.0f;
        }
        if (75 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }

    float zoomFromStepE(int zoomedLevel) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == 50) {
            return 2.0f;
        }
        if (75 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }

    float zoomFromStepF(int zoomedLevel) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == 50) {
            return 2.0f;
        }
        if (75 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }

    float zoomFromStepG(int zoomedLevel) {
        if (zoomedLevel == 25) {
            return 1.0f;
        }
        if (zoomedLevel == 37) {
            return 1.5f;
        }
        if (zoomedLevel == 50) {
            return 2.0f;
        }
        if (75 == zoomedLevel) {
            return 3.0f;
        }
        if (zoomedLevel == 100) {
            return 4.0f;
        }
        return 8.0f;
    }
}
