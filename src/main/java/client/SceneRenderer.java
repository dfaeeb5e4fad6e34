/*
 * Renders one 64-by-64-tile block of map into a sprite frame and manages the icons, labels and
 * overlays drawn over it. A block gets its data either from one landscape (singleObject) covering
 * all 64x64 tiles or from a list of 8x8-tile regions (objects). render loads that data, paints
 * ground, overlays, wall lines and wall sprites into a new frame, uploads the frame, then releases
 * the data. Icons are rebuilt into iconMap once loading completes, and overlays are copied from a
 * caller's list into overlays. The draw, marker and hit-test methods read both collections and
 * share the screen origins that drawMapIcons and drawDecorations store on each icon; three static
 * helpers at the end update a map area, scrollable widgets and a node queue.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SceneRenderer {

    /**
     * Static, so one cache is shared by every instance; it is created once in the static
     * initializer.
     */
    public static SizedCache tileCache;

    public static int tileCount;
    /**
     * Static rasterizer shared by every instance; the drawing methods reach it through
     * this.rasterizer, so they draw into whatever target render last set on renderContext.
     */
    public static ActiveWidgetHolder rasterizer;
    public static RenderContext renderContext;

    static {
        tileCache = new SizedCache(4096 * 9216, 256);
        renderContext = new RenderContext();
        // The rasterizer comes from the same context whose render target render switches to each
        // new frame.
        rasterizer = renderContext.createRasterizer(-1549716926);
    }

    /**
     * Block coordinates: collectOverlays compares them with tile coordinates shifted right by 6,
     * so one block spans 64 tiles per side.
     */
    public int baseX;
    public int baseY;
    /**
     * Fill colour for tiles with neither underlay nor overlay, and the fallback passed to overlay
     * colour lookups.
     */
    public int defaultColour;

    /**
     * Overlay icons whose end points fall inside this block, appended by collectOverlays and drawn
     * by drawDecorations.
     */
    public List overlays;

    /**
     * When set, loadScene, render and releaseObjects work on this one landscape covering all 64x64
     * tiles and ignore objects.
     */
    public LandscapeData singleObject;

    /**
     * Icons keyed by local tile, so a tile holds at most one icon; loadScene clears and rebuilds
     * the map once all data has loaded.
     */
    public HashMap iconMap;


    /**
     * Fonts keyed by CameraZ; getLabel builds nothing unless the CameraZ.HIGH entry is present.
     */
    public HashMap fontByType;
    /**
     * Map regions of 8x8 tiles making up the block while singleObject is null; a region's chunk
     * base times 8 gives its first tile.
     */
    public LinkedList objects;
    /**
     * Pixel size of one tile, set at the start of render and used by every tile-drawing step
     * below.
     */
    public int tileSize;

    /**
     * Stores the block coordinates and colour; the font map is kept as the same reference the
     * caller passed.
     */
    SceneRenderer(int baseX, int baseY, int colour, HashMap font) {
        this.baseX = baseX * 2042845373;
        this.baseY = baseY * -344935427;

        objects = new LinkedList();
        overlays = new LinkedList();
        iconMap = new HashMap();
        // Setting the top byte makes the default colour opaque whatever alpha the caller's colour
        // carried.
        defaultColour = (0xff000000 | colour) * -1252317245;
        fontByType = font;
    }

    /**
     * Draws wall and marker lines for every location on this tile across all planes. Only
     * locations that WidgetLookup.isOverlayType accepts are drawn, and the shape depends on which
     * OverlayTypes id the location type matches.
     */
    public void drawWalls(int baseX, int baseY, MapTileData object, int color) {

        for (int level = 0; level < (-1199597729 * object.planeCount); ++level) {
            ItemComparator locations[] = object.locations[level][baseX][baseY];

            if (locations != null && locations.length != 0) {
                for (int locIdx = 0; locIdx < locations.length; ++locIdx) {
                    ItemComparator locData = locations[locIdx];

                    if (!WidgetLookup.isOverlayType(locData.type * -1206823587, -1592893139))
                        continue;



                    int colour;

                    // The line colour for each location depends only on whether its type's ambient
                    // value is non-zero.
                    if (UsernameHistory.loadActorType(locData.locId * -40127645, (byte) 8).ambient * -274361591 != 0) {
                        colour = -3407872;
                    } else {
                        colour = -3355444;
                    }

                    // One edge on the side given by the rotation; see drawWallEdge.
                    if ((OverlayTypes.PLAYER.id * -1007671707 == locData.type * -1206823587)) {
                        this.drawWallEdge(baseX, baseY, -258749689 * locData.rotation, colour, (byte) 65);
                    }

                    // Two edges: the rotation side in a fixed colour and the next side in the
                    // chosen colour; rotation 3 becomes 4, which drawWallEdge folds back to side
                    // 0.
                    if (OverlayTypes.OVERLAY_2.id * -1007671707 == locData.type * -1206823587) {
                        this.drawWallEdge(baseX, baseY, -258749689 * locData.rotation, -3355444, (byte) 65);
                        this.drawWallEdge(baseX, baseY, -258749689 * locData.rotation + 1, colour, (byte) 50);
                    }

                    // Draws one pixel in a corner of the tile, using a line length of 1: rotation
                    // 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. The top row on
                    // screen is tileSize * (63 - y).
                    if (OverlayTypes.OBJECT_WALK.id * -1007671707 == locData.type * -1206823587) {
                        if (-258749689 * locData.rotation == 0) {
                            this.rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 1, colour, 444535397);
                        }

                        if ((-258749689 * locData.rotation == 1)) {
                            this.rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX + 741533439 * this.tileSize - 1, 741533439 * this.tileSize * (63 - baseY), 1, colour, 28274339);
                        }

                        if ((-258749689 * locData.rotation == 2)) {
                            this.rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX + 741533439 * this.tileSize - 1, 741533439 * this.tileSize * (63 - baseY) + 741533439 * this.tileSize - 1, 1, colour, 267145100);
                        }
                        if (-258749689 * locData.rotation == 3) {
                            this.rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY) + 741533439 * this.tileSize - 1, 1, colour, -24437305);
                        }
                    }

                    // Draws a diagonal with one pixel per column. An even rotation runs from the
                    // bottom-left corner up to the top-right, and an odd one from the top-left
                    // down to the bottom-right. With tile size 4 and y = 63, the even case fills
                    // (x0,3), (x0+1,2), (x0+2,1) and (x0+3,0).
                    if ((OverlayTypes.OBJECT_USE.id * -1007671707 == locData.type * -1206823587)) {
                        if ((locData.rotation * -258749689 % 2) == 0) {
                            for (int i = 0; i < this.tileSize * 741533439; ++i) {
                                rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX + i, this.tileSize * 741533439 * (64 - baseY) - 1 - i, 1, colour, 2468665);
                            }

                        } else {

                            for (int i = 0; i < this.tileSize * 741533439; ++i) {
                                rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX + i, this.tileSize * 741533439 * (63 - baseY) + i, 1, colour, 1348481968);

                            }
                        }
                    }


                }

            }


        }

    }

    /**
     * Loads map data and rebuilds icons once everything is present, returning whether loading is
     * complete. With singleObject the whole 64x64 area is scanned for icons; otherwise each
     * region's 8x8 tiles are scanned. Until the result is true, iconMap is left as it was.
     */
    public boolean loadScene(Archive2 tileArchive, byte u) {
        boolean loadedAllRegions = false;

        LandscapeData singleObject = this.singleObject;

        if (singleObject != null) {
            singleObject.loadMap(tileArchive, 2099230203);
            loadedAllRegions = singleObject.isLoaded(813586910);

            if (loadedAllRegions) {
                iconMap.clear();
                this.buildIcons(0, 0, 64, 64, singleObject, 3589237);
            }

            return loadedAllRegions;
        }

        boolean loadingRegions = true;

        // Every region gets loadMap, even after one reports not loaded; the non-short-circuit &
        // also queries isLoaded on each region.
        for (Object element : objects) {
            MapRegion region = (MapRegion) element;
            region.loadMap(tileArchive, 2099230203);
            loadingRegions = loadingRegions & region.isLoaded(7174814);
        }

        if (loadingRegions) {
            iconMap.clear();
            for (Object element : objects) {
                MapRegion region = (MapRegion) element;
                // Region chunk bases are in 8-tile units, so a base of 3 covers tiles 24 through
                // 31.
                this.buildIcons(region.getBaseX2(1623480472) * 8, region.getBaseY2(-1396157889) * 8, 8, 8, region, -1020044477);
            }
        }

        return loadingRegions;
    }

    /**
     * Paints the regions in two passes: first plane-0 ground and higher-plane overlays for every
     * tile of every region, then wall lines and wall sprites. No ground fill runs after the first
     * pass, so wall lines and sprites stay on top even where they reach into a tile the loop
     * visits later.
     */
    public void drawTiles(CollisionMasks spriteLoader, Sprite[] pixels, IntGrid64 hsl, int zoom) {
        for (Object element : this.objects) {
            MapRegion object = (MapRegion) element;
            for (int x = object.getBaseX2(1623480472) * 8; x < object.getBaseX2(1623480472) * 8 + 8; ++x) {
                for (int y = object.getBaseY2(-1396157889) * 8; y < object.getBaseY2(-1396157889) * 8 + 8; ++y) {
                    drawTileBase(x, y, object, spriteLoader, hsl, -1149047605);
                    drawUnderlays(x, y, object, spriteLoader, -1126028504);
                }
            }
        }


        for (Object element : this.objects) {
            MapRegion object = (MapRegion) element;
            for (int x = object.getBaseX2(1623480472) * 8; x < object.getBaseX2(1623480472) * 8 + 8; ++x) {
                for (int y = object.getBaseY2(-1396157889) * 8; y < object.getBaseY2(-1396157889) * 8 + 8; ++y) {
                    drawTile(x, y, object, spriteLoader, pixels, 414518374);
                }
            }
        }
    }

    /**
     * Frees the loaded map data after drawing: the single landscape if present, otherwise each
     * region.
     */
    public void releaseObjects(int v) {
        LandscapeData singleObject = this.singleObject;

        if (singleObject != null) {
            singleObject.clear(1319377006);
        } else {
            for (Object element : this.objects) {
                ((MapRegion) element).clear(1794388176);
            }
        }

    }

    /**
     * Appends to this.overlays a copy of each caller overlay whose end-point tile x and y, shifted
     * right by 6, equal the block coordinates; a tile x of 3205 gives 3205 >> 6 = 50. Each copy
     * uses the end point for both of its positions and gets a fresh label from the overlay id.
     * this.overlays is not cleared here, so calling again with the same list adds duplicates.
     */
    public void collectOverlays(List overlays, int k) {
        for (Iterator iterator = overlays.iterator(); iterator.hasNext(); ) {
            OverlayIcon overlay = (OverlayIcon) iterator.next();
            if (overlay.endPoint.x * -176141701 >> 6 == -2005310827 * this.baseX && this.baseY * 78987605 == overlay.endPoint.y * 2097751853 >> 6)
                this.overlays.add(new OverlayIcon(overlay.endPoint, overlay.endPoint, overlay.id * 299871703, this.getLabel(overlay.id * 299871703, -1078550006)));
        }
    }

    /**
     * Builds an icon for a location type on a local tile and stores it under that tile's key,
     * replacing any icon already there. objectId, the level in buildIcons, is the first WorldPoint
     * argument. The origin comes from the landscape's fields or, for a region, from the region's
     * fields plus getBaseLevel and getPlane times 8. While singleObject is null, definition must
     * be a MapRegion or the cast throws.
     */
    public void addIcon(DialogSprite animation, int objectId, int localX, int localY, MapTileData definition, byte u) {
        //map icon
        WorldPoint activePosition = new WorldPoint(objectId, baseX * 509125952 + localX, baseY * 760239424 + localY);


        WorldPoint origin;

        if (singleObject != null) {
            origin = new WorldPoint(objectId + singleObject.regionY * 1390139779, localX + singleObject.regionX * 1641086912, localY + singleObject.originY * 567063744);
        } else {
            MapRegion region = (MapRegion) definition;
            origin = new WorldPoint(objectId + region.regionY * 1390139779, localX + region.regionX * 1641086912 + region.getBaseLevel(-2097538043) * 8, localY + region.originY * 567063744 + region.getPlane((byte) 15) * 8);
        }


        InterfaceState icon;

        // Types with alternateModelIds become CursorSprite icons, which updateAnimations advances;
        // all others become OverlayIcon with the widget's icon id and label.
        if (animation.alternateModelIds != null) {
            icon = new CursorSprite(origin, activePosition, animation.id, this);
        } else {

            InterfaceData widget = ScreenLayout.getWidget(animation.skyColor * -2130094415, R.attr.textAppearanceHeadline2);
            icon = new OverlayIcon(origin, activePosition, widget.iconId * -1575615661, getLabel(widget, (byte) 2));
        }

        // The key's first argument is fixed at 0, so icons from different levels on one tile share
        // an entry.
        iconMap.put(new WorldPoint(0, localX, localY), icon);
    }

    /**
     * Second-pass drawing for one tile: wall lines first, then wall sprites over them.
     */
    public void drawTile(int x, int y, MapTileData object, CollisionMasks spriteLoader, Sprite[] pixels, int var6) {
        drawWalls(x, y, object, 122684856);
        drawWallOverlays(x, y, object, pixels, 45252250);
    }


    /**
     * Paints overlays of planes 1 and up for one tile; plane 0 is handled by drawTileBase. Overlay
     * ids are stored one higher, so a stored 0 becomes -1 and is skipped. Shape 0 fills the whole
     * tile, and any other shape goes through spriteLoader's mask with the stored rotation and a
     * background of 0.
     */
    public void drawUnderlays(int baseX, int baseY, MapTileData surface, CollisionMasks spriteLoader, int var5) {
        for (int level = 1; level < (-1199597729 * surface.planeCount); level++) {
            int overlay = (int) (surface.overlayIds[level][baseX][baseY]) - 1;

            if (overlay > -1) {
                int rgb = TextureCache.getOverlayColor(overlay, defaultColour * 582713579, -1730425556);


                if (surface.overlayTypes[level][baseX][baseY] == 0) {
                    this.rasterizer.fillRect(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 741533439 * this.tileSize, 741533439 * this.tileSize, rgb, (byte) 74);
                } else {
                    int shapeId = surface.overlayTypes[level][baseX][baseY];
                    int rotation = surface.overlayRotations[level][baseX][baseY];
                    spriteLoader.drawWithMask(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 0, rgb, 741533439 * this.tileSize, 741533439 * this.tileSize, shapeId, rotation, rasterizer, 488314918);
                }
            }
        }

    }

    /**
     * Scans the given tile rectangle and adds an icon for the first location whose type
     * KeyBindings.isVisible accepts, checking the lowest level first and then array order.
     */
    public void buildIcons(int startX, int startY, int w, int h, MapTileData mapRegion, int c) {
        for (int x = startX; x < startX + w; ++x) {
            for (int y = startY; y < startY + h; ++y) {
                // The labelled break leaves the level loop as soon as one icon is added, so each
                // tile gets at most one.
                b:
                for (int level = 0; level < (-1199597729 * mapRegion.planeCount); ++level) {
                    ItemComparator locations[] = mapRegion.locations[level][x][y];

                    if (locations != null && locations.length != 0) {
                        for (int locIdx = 0; locIdx < locations.length; ++locIdx) {
                            ItemComparator locData = locations[locIdx];

                            DialogSprite o = UsernameHistory.loadActorType(locData.locId * -40127645, (byte) 8);

                            if (KeyBindings.isVisible(o, -1580442002)) {
                                this.addIcon(o, level, x, y, mapRegion, (byte) 54);
                                break b;
                            }

                        }


                    }
                }


            }
        }


    }


    /**
     * Clears icons, then appends to objects every region from updatedRegions whose getBaseX and
     * getBaseY match this block, and gathers overlays. objects is not cleared, so a repeated call
     * can add the same region twice.
     */
    public void loadRegionObjects(HashSet updatedRegions, List overlays, int k) {
        this.iconMap.clear();
        Iterator iterator = updatedRegions.iterator();

        while (iterator.hasNext()) {
            MapRegion region = (MapRegion) iterator.next();
            if (region.getBaseX(1980029367) == this.baseX * -2005310827 && region.getBaseY(2033119368) == this.baseY * 78987605)
                this.objects.add(region);
        }

        this.collectOverlays(overlays, -1710069745);
    }

    /**
     * Ground colour of a plane-0 tile: the default colour when its underlay id is 0, otherwise the
     * hsl grid value at the tile.
     */
    public int getTileColour(int baseX, int baseY, MapTileData mapRegion, IntGrid64 hsl, int i) {
        short ground = mapRegion.underlayIds[0][baseX][baseY];
        return ground == 0 ? defaultColour * 582713579 : hsl.getGridValue(baseX, baseY, (byte) 10);


    }


    /**
     * A null set is replaced by an empty one, so no icon is skipped. Icons are drawn before
     * overlays, so overlays land on top, and drawMapIcons also stores the origins that drawMarkers
     * reads later.
     */
    public void drawIcons(int x, int y, int size, HashSet markedIcons, ActiveWidgetHolder rasterizer, short u) {
        if (markedIcons == null) {
            markedIcons = new HashSet();

        }


        this.drawMapIcons(x, y, markedIcons, size, rasterizer, (byte) 64);
        this.drawDecorations(x, y, markedIcons, size, rasterizer, 1826764259);


    }

    /**
     * Paints the block into a new frame when there is map data and ConnectionQueue has no frame
     * for this block and size. Drawing waits until loadScene reports all data loaded and the
     * ground archive holds the group named by archiveId. If either is missing, nothing is drawn
     * and a later call tries again. After drawing, the frame goes to RenderSlot.uploadPixels and
     * the map data is released.
     */
    public void render(int size, CollisionMasks spriteLoader, Sprite[] pixels, Archive2 mapArchive, Archive2 groundArchive, int var6) {
        this.tileSize = -799270657 * size;

        if ((this.singleObject != null || !this.objects.isEmpty()) && ConnectionQueue.findFrame(-2005310827 * this.baseX, this.baseY * 78987605, size, (byte) 1) == null) {



            boolean complete = this.loadScene(mapArchive, (byte) 122);

            int fileId;


            if (this.singleObject != null) {
                // With regions, the first region's archiveId names the ground file; the outer
                // condition guarantees objects is non-empty at this point.
                fileId = -43312489 * this.singleObject.archiveId;
            } else {
                fileId = -43312489 * ((MapTileData) this.objects.getFirst()).archiveId;
            }

            // Both the map data and the ground group must be present before anything is drawn.
            complete = complete & true & groundArchive.hasGroup(fileId, 1547793953);
            if (complete) {
                byte[] text = groundArchive.getFile(fileId, -1735019696);
                IntGrid64 hsl = ModelLoader.newTextFromBytes(text, -767578937);
                SpriteFrame frame = new SpriteFrame(this.tileSize * 213499840, this.tileSize * 213499840);

                // Points the shared rasterizer at the new frame before any drawing, so both paint
                // methods below draw into it.
                renderContext.setRenderTarget(frame, -550850824);

                if (this.singleObject != null) {
                    this.drawFullScene(spriteLoader, pixels, hsl, 1241200803);
                } else {
                    this.drawTiles(spriteLoader, pixels, hsl, 1895371580);
                }

                RenderSlot.uploadPixels(frame, -2005310827 * this.baseX, this.baseY * 78987605, this.tileSize * 741533439, 973409162);
                this.releaseObjects(-1216715042);
            }
        }
    }

    /**
     * Same two passes as drawTiles, but over all 64x64 tiles of singleObject.
     */
    public void drawFullScene(CollisionMasks arg0, Sprite[] arg1, IntGrid64 arg2, int arg3) {

        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                drawTileBase(x, y, this.singleObject, arg0, arg2, -900967336);
                drawUnderlays(x, y, this.singleObject, arg0, -1126028504);
            }
        }

        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                drawTile(x, y, this.singleObject, arg0, arg1, -222482704);
            }
        }
    }

    /**
     * Advances every CursorSprite in iconMap; other icon types are left unchanged.
     */
    public void updateAnimations(int k) {
        for (Iterator iterator = this.iconMap.values().iterator(); iterator.hasNext(); ) {
            InterfaceState icon = (InterfaceState) iterator.next();
            if (icon instanceof CursorSprite) {
                CursorSprite activeObject = (CursorSprite) icon;
                activeObject.advance(-1487511309);
            }
        }
    }

    /**
     * Switches the block to single-landscape mode and gathers overlays. Icons stay empty until
     * loadScene sees the landscape loaded; objects is untouched but ignored while singleObject is
     * set.
     */
    public void setSingleObject(LandscapeData landscapeData, List overlays, byte u) {
        iconMap.clear();
        this.singleObject = landscapeData;
        collectOverlays(overlays, -1710069745);
    }

    /**
     * Draws the sprite of each wall or wall-decoration location on this tile, taken from pixels at
     * the type's boughtMorphId, where -1 means no sprite. pixels needs an entry at every id that
     * occurs.
     */
    public void drawWallOverlays(int baseX, int baseY, MapTileData mapRegion, Sprite[] pixels, int color) {

        for (int level = 0; level < (-1199597729 * mapRegion.planeCount); ++level) {
            ItemComparator locations[] = mapRegion.locations[level][baseX][baseY];

            if (locations != null && locations.length != 0) {
                for (int locIdx = 0; locIdx < locations.length; ++locIdx) {
                    ItemComparator locData = locations[locIdx];

                    if (!CacheUtils.isWallType(locData.type * -1206823587, -477801418) && !FontLoader.isWallDecorType(locData.type * -1206823587, -530379754))
                        continue;


                    DialogSprite objectTypes = UsernameHistory.loadActorType(locData.locId * -40127645, (byte) 8);

                    if (objectTypes.boughtMorphId * -1442849435 != -1) {
                        // Ids 46 and 52 are drawn one pixel wider and taller than the others.
                        if (objectTypes.boughtMorphId * -1442849435 == 46 || objectTypes.boughtMorphId * -1442849435 == 52) {
                            this.rasterizer.drawSprite(pixels[objectTypes.boughtMorphId * -1442849435], 741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 1483066878 * this.tileSize + 1, 1483066878 * this.tileSize + 1, 1449298349);
                        } else {
                            this.rasterizer.drawSprite(pixels[objectTypes.boughtMorphId * -1442849435], 741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 1483066878 * this.tileSize, 1483066878 * this.tileSize, 641557384);
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints plane 0 of one tile. With no underlay and no overlay, the tile is first filled with
     * the default colour. An overlay of shape 0 fills the whole tile with the overlay colour.
     * Otherwise the colour from getTileColour becomes either a full fill, when there is no
     * overlay, or the background of the masked overlay shape. Both ids are stored one higher, so 0
     * means none.
     */
    public void drawTileBase(int x, int y, MapTileData mapRegion, CollisionMasks spriteLoader, IntGrid64 hsl, int var7) {
        int overlay = (int) mapRegion.underlayIds[0][x][y];

        int textureOverlay = (int) mapRegion.overlayIds[0][x][y] - 1;

        if (overlay - 1 == -1 && textureOverlay == -1) {
            this.rasterizer.fillRect(741533439 * this.tileSize * x, 741533439 * this.tileSize * (63 - y), 741533439 * this.tileSize, 741533439 * this.tileSize, defaultColour * 582713579, (byte) 125);
        }

        int textureClip;
        if (textureOverlay != -1) {
            textureClip = TextureCache.getOverlayColor(textureOverlay, defaultColour * 582713579, -2093614014);
        } else {
            // This value is not drawn: with no overlay, the branch below fills with the ground
            // colour instead.
            textureClip = 16711935;
        }

        if (textureOverlay > -1 && mapRegion.overlayTypes[0][x][y] == 0) {
            this.rasterizer.fillRect(741533439 * this.tileSize * x, 741533439 * this.tileSize * (63 - y), 741533439 * this.tileSize, 741533439 * this.tileSize, textureClip, (byte) 77);
        } else {
            int wsg84 = this.getTileColour(x, y, mapRegion, hsl, 1940597990);

            if (textureOverlay == -1) {
                this.rasterizer.fillRect(741533439 * this.tileSize * x, 741533439 * this.tileSize * (63 - y), 741533439 * this.tileSize, 741533439 * this.tileSize, wsg84, (byte) 95);
            } else {
                spriteLoader.drawWithMask(741533439 * this.tileSize * x, 741533439 * this.tileSize * (63 - y), wsg84, textureClip, 741533439 * this.tileSize, 741533439 * this.tileSize, mapRegion.overlayTypes[0][x][y], mapRegion.overlayRotations[0][x][y], rasterizer, -613914245);
            }
        }

    }

    /**
     * Places and draws every icon in iconMap at a scale of mapSize / 64 pixels per tile. Local y
     * is flipped so tile 0 sits at the bottom, and half a tile is subtracted to centre the icon.
     * With mapSize 256 the scale is 4, so tile (10, 5) maps to x = mapOffsetX + 40 - 2 and y =
     * mapOffsetY + 256 - 20 - 2.
     */
    public void drawMapIcons(int mapOffsetX, int mapOffsetY, HashSet hiddenWidgets, int mapSize, ActiveWidgetHolder rasterizer, byte c) {
        float x = (float) mapSize / 64.0F;
        float tileHalf = x / 2.0F;


        for (Iterator iterator = iconMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<WorldPoint, InterfaceState> entry = (Map.Entry<WorldPoint, InterfaceState>) iterator.next();

            WorldPoint position = (WorldPoint) entry.getKey();

            int mappingX = (int) ((float) mapOffsetX + -176141701 * position.x * x - tileHalf);
            int mappingY = (int) ((float) mapOffsetY + (float) mapSize - 2097751853 * position.y * x - tileHalf);


            InterfaceState icon = entry.getValue();

            if (icon != null && icon.hasSprite(-1692589272)) {
                // The origin is stored before the hidden check, so drawMarkers gets a current
                // position even for icons not drawn here.
                icon.originX = mappingX * -705369851;
                icon.originY = mappingY * -247906083;


                // Icons whose widget id is in hiddenWidgets are skipped; the check uses the
                // widget's getId.
                if (!hiddenWidgets.contains(ScreenLayout.getWidget(icon.getWidgetId((byte) -22), R.attr.textAppearanceHeadline2).getId(-1134621476))) {
                    this.drawIcon(icon, mappingX, mappingY, x, rasterizer, -1478853219);
                }
            }
        }
    }

    /**
     * Draws this block's frame at (x, y): unscaled when layer equals the side length render gave
     * the frame, scaled to layer by layer otherwise. Nothing is drawn while no frame is found.
     */
    public void drawMinimapTile(int x, int y, int layer, ActiveWidgetHolder rasterizer, int var5) {
        SpriteFrame tile = ConnectionQueue.findFrame(-2005310827 * this.baseX, this.baseY * 78987605, 741533439 * this.tileSize, (byte) 1);



        if (tile != null) {
            if (layer == this.tileSize * 213499840) {
                rasterizer.drawFrame(tile, x, y, (short) 8938);
            } else {
                rasterizer.drawFrameScaled(tile, x, y, layer, layer, -1483022758);
            }
        }
    }

    /**
     * Highlights icons, then overlays, whose widget id is in markedIcons, using the origins stored
     * by the last drawMapIcons or drawDecorations call. Those calls must run first for the
     * positions to be current. drawX and drawY are passed to drawCenteredText as its counter and
     * period.
     */
    public void drawMarkers(HashSet markedIcons, int drawX, int drawY, ActiveWidgetHolder rasterizer, byte k) {
        Iterator iterator = this.iconMap.values().iterator();

        while (iterator.hasNext()) {
            InterfaceState icon = (InterfaceState) iterator.next();
            if (icon.hasSprite(-1670301742)) {
                int widgetIdd = icon.getWidgetId((byte) 28);

                if (markedIcons.contains(widgetIdd)) {
                    InterfaceData widget = ScreenLayout.getWidget(widgetIdd, R.attr.textAppearanceHeadline2);
                    this.drawCenteredText(widget, -2030273587 * icon.originX, -1355835531 * icon.originY, drawX, drawY, rasterizer, 2000794228);
                }
            }
        }

        this.drawTextMarkers(markedIcons, drawX, drawY, rasterizer, (byte) 35);
    }

    /**
     * Places and draws overlays within the block: column and row are the end-point tile modulo 64,
     * y is flipped as in drawMapIcons, and there is no half-tile shift. With scale 4, an end-point
     * tile of (3210, 3200) gives column 10 and row 63 - 0, so x = mapOffsetX + 40 and y =
     * mapOffsetY + 252. Overlays marked in markedIcons are left for drawMarkers to highlight.
     */
    public void drawDecorations(int mapOffsetX, int mapOffsetY, HashSet markedIcons, int mapSize, ActiveWidgetHolder rasterizer, int var6) {
        float x = (float) mapSize / 64.0F;

        for (Iterator iterator = overlays.iterator(); iterator.hasNext(); ) {
            InterfaceState icon = (InterfaceState) iterator.next();
            if (icon.hasSprite(-1843239853)) {
                int tileX = icon.endPoint.x;
                int tileY = icon.endPoint.y;

                int mappingX = (int) ((float) mapOffsetX + (float) (-176141701 * tileX % 64) * x);
                int mappingY = (int) ((float) mapOffsetY + (float) (63 - 2097751853 * tileY % 64) * x);


                icon.originX = mappingX * -705369851;
                icon.originY = mappingY * -247906083;

                if (!markedIcons.contains(icon.getWidgetId((byte) -56))) {
                    this.drawIcon(icon, -2030273587 * icon.originX, -1355835531 * icon.originY, x, rasterizer, -1478853219);
                }
            }
        }
    }

    /**
     * Builds a label for the widget's text. It returns null when there is no text, no font map, no
     * CameraZ.HIGH font, no CameraZ for the widget's font id or no font of that type. The height
     * is the line count times line height, halved, and the width is the widest wrapped line; 3
     * lines at line height 12 give a height of 18.
     */
    public CameraState2 getLabel(InterfaceData widget, byte u) {
        CameraState2 label = null;

        if (widget.text != null && fontByType != null && fontByType.get(CameraZ.HIGH) != null) {
            CameraZ requiredType = CameraZ.findById(-1647045683 * widget.fontTypeId, -569077373);

            if (requiredType != null) {
                Font font = (Font) fontByType.get(requiredType);

                if (font != null) {
                    String[] lines = new String[font.countLines(widget.text, 1000000)];
                    font.wrapText(widget.text, (int[]) null, lines);
                    int height = lines.length * font.lineHeight / 2;
                    int width = 0;

                    for (int i = 0; i < lines.length; ++i) {
                        int lineWidth = font.stringWidth(lines[i]);
                        if (lineWidth > width)
                            width = lineWidth;
                    }

                    label = new CameraState2(widget.text, width, height, requiredType);
                }
            }
        }

        return label;
    }

    /**
     * Draws the widget's sprite aligned at the point, then the icon's label over it.
     */
    public void drawIcon(InterfaceState icon, int drawX, int drawY, float tileSize, ActiveWidgetHolder rasterizer, int k) {


        InterfaceData widget = ScreenLayout.getWidget(icon.getWidgetId((byte) 2), R.attr.textAppearanceHeadline2);
        this.drawText(widget, drawX, drawY, rasterizer, -863413960);
        this.drawLabel(icon, widget, drawX, drawY, tileSize, rasterizer, -1020030369);


    }

    /**
     * Draws the icon's label only when its CameraZ accepts the current per-tile scale. The text is
     * centred horizontally on drawX, and the widget colour gets its top byte set to be opaque.
     */
    public void drawLabel(InterfaceState icon, InterfaceData label, int drawX, int drawY, float tileSize, ActiveWidgetHolder rasterizer, int color) {
        CameraState2 label1 = icon.getInfo(229071108);

        if (label1 != null) {
            boolean visible = label1.cameraZ.isAboveThreshold(tileSize, -1518269375);

            if (visible) {
                Font font = (Font) fontByType.get(label1.cameraZ);
                font.drawString(label1.text, drawX - 1426362563 * label1.width / 2, drawY, 1426362563 * label1.width, 989010155 * label1.height, 0xff000000 | label.colour * 1289387829, 0, 1, 0, font.lineHeight / 2, rasterizer);
            }
        }
    }

    /**
     * Draws the widget's frame shifted by its horizontal and vertical alignment; it draws nothing
     * when the widget has no frame.
     */
    public void drawText(InterfaceData widget, int drawX, int drawY, ActiveWidgetHolder rasterizer, int var5) {
        SpriteFrame frame = widget.getBounds(false, (byte) 126);

        if (frame != null) {
            int x = drawX + getHorizontalOffset(frame, widget.horizontalAlign, (byte) -27);
            int y = drawY + getVerticalOffset(frame, widget.verticalAlign, -1746620359);
            rasterizer.drawFrame(frame, x, y, (byte) 1);
        }
    }

    /**
     * Highlights overlays whose widget id is in markedIcons at their stored origins; a null widget
     * is skipped.
     */
    public void drawTextMarkers(HashSet markedIcons, int drawX, int drawY, ActiveWidgetHolder rasterizer, byte k) {

        for (Iterator iterator = this.overlays.iterator(); iterator.hasNext(); ) {
            InterfaceState overlay = (InterfaceState) iterator.next();
            if (overlay.hasSprite(-507282789)) {
                InterfaceData widget = ScreenLayout.getWidget(overlay.getWidgetId((byte) 56), R.attr.textAppearanceHeadline2);

                if (widget != null && markedIcons.contains(widget.getId(-1984771375))) {
                    this.drawCenteredText(widget, -2030273587 * overlay.originX, -1355835531 * overlay.originY, drawX, drawY, rasterizer, -10882301);
                }
            }
        }

    }

    /**
     * Label for the widget with this id; null under the same conditions as the widget overload.
     */
    public CameraState2 getLabel(int id, int k) {
        InterfaceData data = ScreenLayout.getWidget(id, R.attr.textAppearanceHeadline2);
        CameraState2 state2 = this.getLabel(data, (byte) 2);
        return state2;
    }

    /**
     * Returns icons, then overlays, that have a sprite and report a hit at the mouse point. The
     * list is empty when the mouse lies outside the square of side mapSize at the map offset,
     * whose right and bottom edges are excluded.
     */
    public List getIconsAt(int mapOffsetX, int mapOffsetY, int mapSize, int mouseX, int mouseY, int k) {
        LinkedList hits = new LinkedList();

        if (mouseX >= mapOffsetX && mouseY >= mapOffsetY && mouseX < mapOffsetX + mapSize && mouseY < mapOffsetY + mapSize) {
            Iterator iterator = this.iconMap.values().iterator();

            InterfaceState activeIcon;
            while (iterator.hasNext()) {
                activeIcon = (InterfaceState) iterator.next();
                if (activeIcon.hasSprite(-1108779288) && activeIcon.isHit(mouseX, mouseY, 1979556039))
                    hits.add(activeIcon);
            }

            iterator = this.overlays.iterator();

            while (iterator.hasNext()) {
                activeIcon = (InterfaceState) iterator.next();
                if (activeIcon.hasSprite(-158156652) && activeIcon.isHit(mouseX, mouseY, 1979556039))
                    hits.add(activeIcon);
            }
        }
        return hits;
    }

    /**
     * A new list each call, holding the overlays followed by the icons; adding to or removing from
     * it leaves this renderer's collections unchanged.
     */
    public List getAllIcons(byte u) {
        LinkedList icons = new LinkedList();
        icons.addAll(this.overlays);
        icons.addAll(this.iconMap.values());
        return icons;
    }


    /**
     * Rasterizes a single wall edge.
     *
     * @param baseX   The base x position.
     * @param baseY   The base y position.
     * @param variant The wall rotation; only its value modulo 4 is used.
     * @param color   The line colour.
     */
    public void drawWallEdge(int baseX, int baseY, int variant, int color, byte u) {
        // A negative rotation gives a negative remainder here and draws nothing.
        int remainder = variant % 4;

        // Sides 0 and 2 use drawHorizontalLine and sides 1 and 3 use drawVerticalLine, each with
        // the full tile size as length; at tile size 4, tile (2, 63) has its top-left pixel at (8,
        // 0).
        if (remainder == 0) {
            this.rasterizer.drawHorizontalLine(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 741533439 * this.tileSize, color, -1756459988);
        }

        if (remainder == 1) {
            this.rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY), 741533439 * this.tileSize, color, 1121716379);
        }

        if (remainder == 2) {
            this.rasterizer.drawHorizontalLine(741533439 * this.tileSize * baseX + 741533439 * this.tileSize - 1, 741533439 * this.tileSize * (63 - baseY), 741533439 * this.tileSize, color, -1699961010);
        }

        if (remainder == 3) {
            this.rasterizer.drawVerticalLine(741533439 * this.tileSize * baseX, 741533439 * this.tileSize * (63 - baseY) + 741533439 * this.tileSize - 1, 741533439 * this.tileSize, color, -563871550);
        }
    }


    /**
     * Alignment 1 gives 0, 2 gives minus half the width and any other value gives minus the full
     * width; a 20-pixel frame gets 0, -10 or -20.
     */
    public int getHorizontalOffset(SpriteFrame frame, ColorFormatter align, byte x) {
        int offsetx;
        switch (231778803 * align.alignment) {
            case 1:
                offsetx = 0;
                break;
            case 2:
                offsetx = -frame.width / 2;
                break;
            default:
                offsetx = -frame.width;
        }
        return offsetx;
    }

    /**
     * Group 0 centres the frame vertically, 1 keeps its top at the point and any other value
     * shifts it up by its full height.
     */
    public int getVerticalOffset(SpriteFrame frame, DragHandler align, int y) {

        int offsety;
        switch (76870421 * align.group) {
            case 0:
                offsety = -frame.height / 2;
                break;
            case 1:
                offsety = 0;
                break;
            default:
                offsety = -frame.height;
        }
        return offsety;
    }

    /**
     * Draws the widget's frame centred on (drawX, drawY). During the first half of each period it
     * also draws a filled circle of radius 15 at alpha 128 and an outline of radius 7. With
     * counter 7 and period 10, 7 < 5 fails, so only the frame shows. A period of 0 makes the
     * modulo throw ArithmeticException.
     */
    public void drawCenteredText(InterfaceData widget, int drawX, int drawY, int var6, int yOffset, ActiveWidgetHolder rasterizer, int color) {
        SpriteFrame bounds = widget.getBounds(false, (byte) 55);

        if (bounds != null) {
            rasterizer.drawFrame(bounds, drawX - bounds.width / 2, drawY - bounds.height / 2, (byte) 1);

            if (var6 % yOffset < yOffset / 2) {

                rasterizer.fillCircleAlpha(drawX, drawY, 15, 16776960, 128, -997356556);
                rasterizer.drawCircleOutline(drawX, drawY, 7, 16777215, (byte) -7);
            }
        }
    }

    /**
     * Moves the shared storage's area for spriteId, passing a point built from
     * Viewport.sharedWidget. Its spotFlag is the first argument, and its fine coordinates shifted
     * right by 7 are added to the bases held in Settings and CollisionMasks; a fine x of 640 adds
     * 640 >> 7 = 5.
     */
    public static void updateMinimapPosition(int spriteId, WorldPoint origin, boolean active, byte u) {
        LoginFrameRenderer activeMapPoint = BannerAd.getSharedStorage(771005135).findAreaById(spriteId, 941228422);
        WorldPoint user = new WorldPoint(-550560053 * Viewport.sharedWidget.spotFlag, (1350367659 * Settings.baseX) + (-1124178931 * Viewport.sharedWidget.exactMoveX >> 7), (-650885325 * CollisionMasks.baseY) + (Viewport.sharedWidget.exactMoveStartCycle * 1393210365 >> 7));
        BannerAd.getSharedStorage(771005135).moveToArea(activeMapPoint, user, origin, active, (byte) 22);
    }

    /**
     * For each non-null widget whose posOffset equals currentWorld, updates the widget, applies
     * its layout and clamps rotation and clipType. Widgets of type 0 are then passed, together
     * with the whole array, to HeaderSprite.drawLocObjects.
     */
    public static void updateScrollableWidgets(Widget[] widgets, int currentWorld, int totalScrollY, int scrollDir, boolean reset, int var5) {
        for (int i = 0; i < widgets.length; i++) {
            Widget widget = widgets[i];
            if (widget == null || -287755505 * widget.posOffset != currentWorld)
                continue;

            Fonts.updateWidget(widget, totalScrollY, scrollDir, reset, -1894867339);
            TileGrid.applyWidgetLayout(widget, totalScrollY, scrollDir, (short) 3358);

            // Each value is clamped from above before being clamped at 0, so a negative range ends
            // at 0. With rotateX 100, offsetZ 40 and rotation 75, rotation becomes 60.
            if (1257224063 * widget.rotation > -491002385 * widget.rotateX - 2097201213 * widget.offsetZ)
                widget.rotation = (-918648431 * widget.rotateX - 1869170243 * widget.offsetZ);

            if (1257224063 * widget.rotation < 0)
                widget.rotation = 0;

            if (-1569888945 * widget.clipType > 1311416173 * widget.rotateY - -387732429 * widget.height)
                widget.clipType = (-789464957 * widget.rotateY - -957769251 * widget.height);

            if (-1569888945 * widget.clipType < 0)
                widget.clipType = 0;

            if (widget.type * 326800337 == 0) {
                HeaderSprite.drawLocObjects(widgets, widget, reset, 1424757309);
            }
        }
    }

    /**
     * Unlinks every node in Client.queue whose key bits 48 to 63 equal key; the walk starts with
     * next and continues with previous.
     */
    public static void removeNodesByKey(int key, int v) {
        for (IndexedNode node = (IndexedNode) Client.queue.next(); node != null; node = (IndexedNode) Client.queue.previous()) {
            // A node key of 0x0003000000000000 gives 3 here.
            if (key == ((node.key >> 48) & 0xFFFF)) {
                node.unlink();
            }
        }
    }

}
