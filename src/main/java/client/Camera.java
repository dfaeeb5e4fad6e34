/*
 * Keeps per-tile element slots in parallel arrays indexed [plane][x][y], filled by the add and set
 * methods and emptied by the remove methods, reset and release. Every public accessor checks
 * bounds with inside and ignores, or answers empty for, tiles outside. Game objects and entities
 * share up to five SceneObject slots per covered tile, with the same object referenced from each.
 * A frame starts with load dropping entities, then drawScene draws, then finishDraw turns a pick
 * armed by request or requestRemembered into clickedTileX/Y.
 */
package client;

/**
 * The scene: for every plane and tile its ground (a flat Tile paint or a shaped HealthBar tile
 * model), floor decoration, wall, wall decoration and game objects, plus the entities (actors,
 * projectiles, spot animations) added anew each frame. drawScene draws it through a SceneHelper,
 * far tiles first: the ground and floor decorations of a plane, then its walls, objects and wall
 * decorations.
 *
 * <p>Positions are in fine units of 128 a tile; heights grow downwards (smaller is higher). A tag
 * is the 64-bit key of an element (0 for none); flags hold the object type in the low five bits
 * and the orientation in bits 6 and 7.
 *
 * <p>Elements keep their models in the element objects the other code reads and changes:
 * a wall is a SoundSequence (lastFrame the first model, firstFrame the second, lastUpdateTime
 * the tag), a wall decoration a ScaledBlitter2 (ScaledBlitter_canvas and ScaledBlitter_sprite the
 * models, ScaledBlitter_updateTime the tag, ScaledBlitter_offsetX/Y the offset), a floor
 * decoration a RenderSlot (target, hashKey) and a game object a PlayerManager (chain, hash).
 */
public class Camera {

	/** Camera position while a scene is drawn. */
	public static int cameraX;
	public static int cameraY;
	public static int cameraZ;
	/** Camera pitch and yaw (2048 steps a turn) while a scene is drawn; DialogSprite.lookup casts the pick ray with them. */
	public static int cameraPitch;
	public static int cameraYaw;
	/** Tile picking: a tile whose ground covers (mouseX, mouseY) is stored in hoveredTileX/Y. */
	public static boolean pickEnabled = false;
	/**
	 * The screen point the current draw picks at, copied from pickX/pickY at the start of
	 * drawScene.
	 */
	public static int mouseX;
	public static int mouseY;
	/**
	 * Reset to -1 at the start of each drawScene, so -1 after a draw means no ground covered the
	 * point.
	 */
	public static int hoveredTileX = -1;
	public static int hoveredTileY = -1;
	/** The tile found by the last requested pick, -1 while none. */
	public static int clickedTileX = -1;
	public static int clickedTileY = -1;
	/** Textured ground is drawn in plain colours. */
	public static boolean texturesDisabled = false;
	/** Tiles farther than this from the camera tile are not drawn. */
	public static int drawDistance = 25;

	/**
	 * Slots per tile for objects and entities. add refuses an object once any tile it covers has
	 * all five filled.
	 */
	static final int MAX_OBJECTS = 5;

	public int planes;
	public int width;
	public int length;
	/**
	 * Heights per plane, kept as the array given to the constructor. drawGround checks that it has
	 * x + 1 and y + 1 entries before drawing a flat paint.
	 */
	public int[][][] heights;
	/** Lowest plane drawn. */
	public int minPlane = 0;
	public Tile[][][] tiles;
	public HealthBar[][][] tileModels;
	public SoundSequence[][][] walls;
	/**
	 * The height and flags arrays run parallel to their element arrays and mean something only
	 * where that element is non-null. reset leaves old values in them, and the next add overwrites
	 * them.
	 */
	int[][][] wallHeight;
	int[][][] wallFlags;
	public ScaledBlitter2[][][] wallDecorations;
	int[][][] wallDecorationHeight;
	int[][][] wallDecorationFlags;
	public RenderSlot[][][] floorDecorations;
	int[][][] floorDecorationHeight;
	int[][][] floorDecorationFlags;
	/**
	 * objects[plane][x][y] holds objectCounts[plane][x][y] entries packed from index 0. remove
	 * shifts later entries down to keep them packed.
	 */
	SceneObject[][][][] objects;
	/** The item pile of each tile (ItemComparator.markTileDirty builds them), null for none. */
	GroundItemPile[][][] groundItemPiles;
	int[][][] objectCounts;
	/** Every tile whose objects were drawn this frame is marked with drawCycle. */
	int drawCycle = 0;
	/** A pick requested for the next draw. */
	boolean pickRequested = false;
	/**
	 * The plane and screen point of the pending pick. They are kept after a pick finishes, so
	 * requestRemembered can reuse them.
	 */
	int pickPlane;
	int pickX;
	int pickY;

	/**
	 * A game object or entity. Objects stay until removed; entities until the next load().
	 */
	static class SceneObject {
		/**
		 * Carries the model (chain) and tag (hash) the draw reads. The tag is also copied into the
		 * tag field for the lookups.
		 */
		PlayerManager node;
		int plane;
		int x;
		int y;
		int z;
		int orientation;
		/**
		 * The inclusive tile range the object covers. It appears in the slot list of every tile in
		 * that range, and remove walks the same range.
		 */
		int minTileX;
		int maxTileX;
		int minTileY;
		int maxTileY;
		int flags;
		long tag;
		boolean entity;
		/**
		 * The frame in which it was last drawn. It starts at -1, below any drawCycle reached by
		 * counting up from 0, so the first draw always includes it.
		 */
		int drawnCycle = -1;
	}

	/**
	 * The items shown on a tile: top lies on second, which lies on third (second and third may
	 * be null), at height z; tag is the pile's tag (kind 3).
	 */
	static class GroundItemPile {
		CachedModelNode top;
		CachedModelNode second;
		CachedModelNode third;
		int z;
		long tag;
	}

	/**
	 * Every per-tile array is sized planes by width by length up front and never resized, so all
	 * coordinates are bounded by these three values.
	 */
	public Camera(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		this.tiles = new Tile[planes][width][length];
		this.tileModels = new HealthBar[planes][width][length];
		this.walls = new SoundSequence[planes][width][length];
		this.wallHeight = new int[planes][width][length];
		this.wallFlags = new int[planes][width][length];
		this.wallDecorations = new ScaledBlitter2[planes][width][length];
		this.wallDecorationHeight = new int[planes][width][length];
		this.wallDecorationFlags = new int[planes][width][length];
		this.floorDecorations = new RenderSlot[planes][width][length];
		this.floorDecorationHeight = new int[planes][width][length];
		this.floorDecorationFlags = new int[planes][width][length];
		this.objects = new SceneObject[planes][width][length][MAX_OBJECTS];
		this.objectCounts = new int[planes][width][length];
		this.groundItemPiles = new GroundItemPile[planes][width][length];
	}

	/**
	 * The bounds check used by every public method. Out-of-range tiles are ignored, or answered
	 * with null, 0 or -1, rather than throwing.
	 */
	boolean inside(int plane, int x, int y) {
		return plane >= 0 && plane < this.planes && x >= 0 && y >= 0 && x < this.width && y < this.length;
	}

	/**
	 * Empties the scene: every element, entity and ground paint, and a pending pick.
	 */
	public void reset() {
		// Walks every tile. The height and flags arrays and drawCycle are left as they are.
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					this.tiles[plane][x][y] = null;
					this.tileModels[plane][x][y] = null;
					this.walls[plane][x][y] = null;
					this.wallDecorations[plane][x][y] = null;
					this.floorDecorations[plane][x][y] = null;
					this.groundItemPiles[plane][x][y] = null;
					for (int index = 0; index < MAX_OBJECTS; ++index) {
						this.objects[plane][x][y][index] = null;
					}
					this.objectCounts[plane][x][y] = 0;
				}
			}
		}
		// pickPlane, pickX and pickY and the static hovered and clicked tiles stay. Only release
		// clears the clicked tile.
		this.minPlane = 0;
		this.pickRequested = false;
	}

	/** Drops the whole scene, as at logout. */
	public void release() {
		this.reset();
		clickedTileX = -1;
		clickedTileY = -1;
	}

	public void setPlane(int plane) {
		this.minPlane = plane;
	}

	/**
	 * Asks the next draw for the tile of plane under screen point (x, y); finishDraw stores it in
	 * clickedTileX/Y.
	 */
	public void request(int plane, int x, int y, boolean walk) {
		// With walk false, only the point is stored and nothing is picked. requestRemembered can
		// arm it later.
		this.pickRequested = walk;
		this.pickPlane = plane;
		this.pickX = x;
		this.pickY = y;
	}

	/**
	 * The ground of a tile: a flat paint, a shaped tile model, or both null for none.
	 */
	public void setTile(int plane, int x, int y, Tile tile, HealthBar model) {
		if (this.inside(plane, x, y)) {
			// Both are stored as given, so passing null for one clears it. drawGround draws either
			// or both.
			this.tiles[plane][x][y] = tile;
			this.tileModels[plane][x][y] = model;
		}
	}

	public void addFloorDecoration(int plane, int x, int y, int z, CachedModelNode renderable, long tag, int flags) {
		if (renderable == null || !this.inside(plane, x, y)) {
			return;
		}
		// A tile holds one floor decoration, so adding another replaces it with a new RenderSlot.
		RenderSlot decoration = new RenderSlot();
		decoration.target = renderable;
		decoration.hashKey = tag;
		this.floorDecorations[plane][x][y] = decoration;
		this.floorDecorationHeight[plane][x][y] = z;
		this.floorDecorationFlags[plane][x][y] = flags;
	}

	/**
	 * A wall of one or two models; orientation and orientation2 are the side masks of each
	 * (1 west, 2 north, 4 east, 8 south, 16 and up the corners).
	 */
	public void addWall(int plane, int x, int y, int z, CachedModelNode first, CachedModelNode second, int orientation, int orientation2, long tag, int flags) {
		// A wall needs at least one model. The new wall replaces any wall already on the tile.
		if (first == null && second == null || !this.inside(plane, x, y)) {
			return;
		}
		SoundSequence wall = new SoundSequence();
		wall.lastFrame = first;
		wall.firstFrame = second;
		wall.lastUpdateTime = tag;
		this.walls[plane][x][y] = wall;
		this.wallHeight[plane][x][y] = z;
		this.wallFlags[plane][x][y] = flags;
	}

	/**
	 * A decoration hung on a wall, moved by (offsetX, offsetY) from the tile centre.
	 */
	public void addWallDecoration(int plane, int x, int y, int z, CachedModelNode first, CachedModelNode second, int orientation, int orientation2, int offsetX, int offsetY, long tag, int flags) {
		// Unlike a wall, the first model is required here, while second may be null.
		if (first == null || !this.inside(plane, x, y)) {
			return;
		}
		ScaledBlitter2 decoration = new ScaledBlitter2();
		decoration.ScaledBlitter_canvas = first;
		decoration.ScaledBlitter_sprite = second;
		decoration.ScaledBlitter_updateTime = tag;
		decoration.ScaledBlitter_offsetX = offsetX;
		decoration.ScaledBlitter_offsetY = offsetY;
		this.wallDecorations[plane][x][y] = decoration;
		this.wallDecorationHeight[plane][x][y] = z;
		this.wallDecorationFlags[plane][x][y] = flags;
	}

	/**
	 * Scales the offset of the wall decoration on the tile to a wall of the given thickness
	 * (16 is the usual one).
	 */
	public void setWallDecorationOffset(int plane, int x, int y, int offset) {
		if (!this.inside(plane, x, y)) {
			return;
		}
		ScaledBlitter2 decoration = this.wallDecorations[plane][x][y];
		if (decoration != null) {
			// Integer scaling that truncates toward zero. Offsets (8, -8) with thickness 24 become
			// (12, -12), and with thickness 4 they become (2, -2). Repeated calls compound,
			// because each scales the stored value.
			decoration.ScaledBlitter_offsetX = decoration.ScaledBlitter_offsetX * offset / 16;
			decoration.ScaledBlitter_offsetY = decoration.ScaledBlitter_offsetY * offset / 16;
		}
	}

	/**
	 * A game object on sizeX by sizeY tiles from (x, y), its centre at the middle of that area.
	 * False when a tile of the area is out of the scene or already holds five objects.
	 */
	public boolean addObject(int plane, int x, int y, int z, int sizeX, int sizeY, CachedModelNode renderable, int orientation, long tag, int flags) {
		// A null model succeeds without adding anything, so true does not mean an object was
		// placed.
		if (renderable == null) {
			return true;
		}
		// The centre of the footprint in fine units. A 2 by 1 object at (10, 20) has its centre at
		// (1408, 2624) and covers tiles 10 to 11 in row 20.
		int centerX = x * 128 + sizeX * 64;
		int centerY = y * 128 + sizeY * 64;
		return this.add(plane, x, y, x + sizeX - 1, y + sizeY - 1, centerX, centerY, z, renderable, orientation, tag, flags, false);
	}

	/**
	 * An entity at fine position (x, y) reaching size units around it, drawn until the next
	 * load(). walking is not read.
	 */
	public boolean addEntity(int plane, int x, int y, int z, int size, CachedModelNode renderable, int orientation, long tag, boolean walking) {
		if (renderable == null) {
			return true;
		}
		// Subtraction binds before the shift, so the range is (x - size) >> 7 to (x + size) >> 7.
		// For example, x = 1000 with size 64 spans tiles 7 to 8. A negative low end stays negative
		// and fails the bounds check.
		return this.add(plane, x - size >> 7, y - size >> 7, x + size >> 7, y + size >> 7, x, y, z, renderable, orientation, tag, 0, true);
	}

	boolean add(int plane, int minX, int minY, int maxX, int maxY, int x, int y, int z, CachedModelNode renderable, int orientation, long tag, int flags, boolean entity) {
		// All tiles are checked before any is changed, so a refused object leaves no partial
		// entries behind.
		for (int tileX = minX; tileX <= maxX; ++tileX) {
			for (int tileY = minY; tileY <= maxY; ++tileY) {
				if (!this.inside(plane, tileX, tileY) || this.objectCounts[plane][tileX][tileY] >= MAX_OBJECTS) {
					return false;
				}
			}
		}
		SceneObject object = new SceneObject();
		object.node = new PlayerManager();
		object.node.chain = renderable;
		object.node.hash = tag;
		object.plane = plane;
		object.x = x;
		object.y = y;
		object.z = z;
		object.orientation = orientation;
		object.minTileX = minX;
		object.minTileY = minY;
		object.maxTileX = maxX;
		object.maxTileY = maxY;
		object.tag = tag;
		object.flags = flags;
		object.entity = entity;
		for (int tileX = minX; tileX <= maxX; ++tileX) {
			for (int tileY = minY; tileY <= maxY; ++tileY) {
				// The same SceneObject is appended on each covered tile, so removing it or marking
				// it drawn affects all of them.
				this.objects[plane][tileX][tileY][this.objectCounts[plane][tileX][tileY]++] = object;
			}
		}
		return true;
	}

	void remove(SceneObject object) {
		for (int tileX = object.minTileX; tileX <= object.maxTileX; ++tileX) {
			for (int tileY = object.minTileY; tileY <= object.maxTileY; ++tileY) {
				SceneObject[] list = this.objects[object.plane][tileX][tileY];
				int count = this.objectCounts[object.plane][tileX][tileY];
				// Removal keeps the remaining entries in order by shifting them down one slot and
				// nulling the freed last slot. A tile that does not hold the object is left
				// unchanged.
				for (int index = 0; index < count; ++index) {
					if (list[index] == object) {
						System.arraycopy(list, index + 1, list, index, count - index - 1);
						list[--count] = null;
						this.objectCounts[object.plane][tileX][tileY] = count;
						break;
					}
				}
			}
		}
	}

	/**
	 * Drops every entity; the scene's own objects stay.
	 */
	public void clearEntities() {
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					int count = this.objectCounts[plane][x][y];
					// Walks down from the top slot. Removing an entry only shifts the slots above
					// it, which were already visited, so no entry is skipped. A multi-tile entity
					// leaves all its tiles at its first hit, and tiles visited later read the
					// lowered counts.
					for (int index = count - 1; index >= 0; --index) {
						SceneObject object = this.objects[plane][x][y][index];
						if (object.entity) {
							this.remove(object);
						}
					}
				}
			}
		}
	}

	/**
	 * Starts a frame of the shared scene: the entities of the last frame go.
	 */
	public static void load(int dummy) {
		// Having no shared scene yet is allowed.
		if (PathFinder.dataSource != null) {
			PathFinder.dataSource.clearEntities();
		}
	}

	public long getWallTag(int plane, int x, int y) {
		SoundSequence wall = this.inside(plane, x, y) ? this.walls[plane][x][y] : null;
		// Returns 0 both for no wall and for a tile outside the scene.
		return wall == null ? 0L : wall.lastUpdateTime;
	}

	public long getWallDecorationTag(int plane, int x, int y) {
		ScaledBlitter2 decoration = this.inside(plane, x, y) ? this.wallDecorations[plane][x][y] : null;
		return decoration == null ? 0L : decoration.ScaledBlitter_updateTime;
	}

	/**
	 * The tag of the first game object (not entity) on the tile, 0 for none.
	 */
	public long getObjectTag(int plane, int x, int y) {
		SceneObject object = this.findObject(plane, x, y);
		return object == null ? 0L : object.tag;
	}

	public long getFloorDecorationTag(int plane, int x, int y) {
		RenderSlot decoration = this.inside(plane, x, y) ? this.floorDecorations[plane][x][y] : null;
		return decoration == null ? 0L : decoration.hashKey;
	}

	SceneObject findObject(int plane, int x, int y) {
		if (!this.inside(plane, x, y)) {
			return null;
		}
		// Entities are skipped, so a tile holding only entities answers null.
		for (int index = 0; index < this.objectCounts[plane][x][y]; ++index) {
			SceneObject object = this.objects[plane][x][y][index];
			if (!object.entity) {
				return object;
			}
		}
		return null;
	}

	/**
	 * The flags of the element of the tile with this tag, -1 when none has it.
	 */
	public int getObjectFlags(int plane, int x, int y, long tag) {
		if (!this.inside(plane, x, y)) {
			return -1;
		}
		// Elements are matched in a fixed order: wall, wall decoration, floor decoration, then
		// game objects in slot order. The first match wins.
		if (this.getWallTag(plane, x, y) == tag) {
			return this.wallFlags[plane][x][y];
		}
		if (this.getWallDecorationTag(plane, x, y) == tag) {
			return this.wallDecorationFlags[plane][x][y];
		}
		if (this.getFloorDecorationTag(plane, x, y) == tag) {
			return this.floorDecorationFlags[plane][x][y];
		}
		for (int index = 0; index < this.objectCounts[plane][x][y]; ++index) {
			SceneObject object = this.objects[plane][x][y][index];
			if (!object.entity && object.tag == tag) {
				return object.flags;
			}
		}
		return -1;
	}

	public void removeWall(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.walls[plane][x][y] = null;
		}
	}

	public void removeWallDecoration(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.wallDecorations[plane][x][y] = null;
		}
	}

	/** Removes the first game object of the tile, from every tile it covers. */
	public void removeObject(int plane, int x, int y) {
		// Only the first non-entity object is taken. It leaves every tile it covers, even when (x,
		// y) is not its first tile.
		SceneObject object = this.findObject(plane, x, y);
		if (object != null) {
			this.remove(object);
		}
	}

	/** Puts a pile of up to three items on the tile, replacing the one it had. */
	public void newGroundItemPile(int plane, int x, int y, int z, CachedModelNode top, long tag, CachedModelNode second, CachedModelNode third) {
		// Without a top item nothing changes, so an old pile stays until removeGroundItemPile
		// clears it.
		if (top == null || !this.inside(plane, x, y)) {
			return;
		}
		GroundItemPile pile = new GroundItemPile();
		pile.top = top;
		pile.second = second;
		pile.third = third;
		pile.z = z;
		pile.tag = tag;
		this.groundItemPiles[plane][x][y] = pile;
	}

	public void removeGroundItemPile(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.groundItemPiles[plane][x][y] = null;
		}
	}

	public void removeFloorDecoration(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.floorDecorations[plane][x][y] = null;
		}
	}

	public SoundSequence getSoundSequence(int plane, int x, int y) {
		return this.inside(plane, x, y) ? this.walls[plane][x][y] : null;
	}

	public ScaledBlitter2 getScaledBlitter(int plane, int x, int y) {
		return this.inside(plane, x, y) ? this.wallDecorations[plane][x][y] : null;
	}

	/**
	 * The model holder of the first game object on the tile. Entities are skipped.
	 */
	public PlayerManager getLinkedNode(int plane, int x, int y) {
		SceneObject object = this.findObject(plane, x, y);
		return object == null ? null : object.node;
	}

	public RenderSlot getRenderSlot(int plane, int x, int y) {
		return this.inside(plane, x, y) ? this.floorDecorations[plane][x][y] : null;
	}

	/**
	 * Paints the 4 by 4 pixels of a tile on the minimap (rows of stride pixels from offset): its
	 * ground colour, nothing for a tile without ground.
	 */
	public void drawShadow(int[] pixels, int offset, int stride, int plane, int x, int y) {
		if (!this.inside(plane, x, y)) {
			return;
		}
		int color;
		Tile tile = this.tiles[plane][x][y];
		HealthBar model = this.tileModels[plane][x][y];
		if (tile != null) {
			// A paint with this colorA value leaves the pixels untouched.
			if (tile.colorA == 12345678) {
				return;
			}
			// The colour is masked to 16 bits before indexing, which keeps the index between 0 and
			// 65535.
			color = AbstractRasterizer.colorLookup[tile.colorA & 0xffff];
		} else if (model != null && model.color1 != null && model.color1.length > 0) {
			// A shaped tile uses the first entry of color1 for the whole 4 by 4 square.
			color = AbstractRasterizer.colorLookup[model.color1[0] & 0xffff];
		} else {
			return;
		}
		for (int row = 0; row < 4; ++row) {
			for (int column = 0; column < 4; ++column) {
				pixels[offset + column] = color;
			}
			// offset is a local copy, so the caller's value does not move. Each row starts stride
			// pixels further on.
			offset += stride;
		}
	}

	/**
	 * Point (x, y) lies inside the triangle, or on its edge, whichever way it winds.
	 */
	public static boolean isInsideTriangle(int x, int y, int y1, int y2, int y3, int x1, int x2, int x3) {
		// A quick bounding-box rejection runs before the cross products.
		if (y < y1 && y < y2 && y < y3 || y > y1 && y > y2 && y > y3 || x < x1 && x < x2 && x < x3 || x > x1 && x > x2 && x > x3) {
			return false;
		}
		// Each side is a cross product computed in long, so the products do not overflow int. For
		// the triangle (0,0), (10,0), (0,10) and the point (2,2), the sides are 20, 60 and 20, all
		// non-negative, so the point is inside. A zero marks a point on that edge.
		long side1 = (long) (y - y1) * (x2 - x1) - (long) (x - x1) * (y2 - y1);
		long side2 = (long) (y - y2) * (x3 - x2) - (long) (x - x2) * (y3 - y2);
		long side3 = (long) (y - y3) * (x1 - x3) - (long) (x - x3) * (y1 - y3);
		return side1 >= 0 && side2 >= 0 && side3 >= 0 || side1 <= 0 && side2 <= 0 && side3 <= 0;
	}

	/**
	 * The draw distance grows with the zoom of the farthest pitch level, from 25 tiles at min up
	 * to 40 at max.
	 */
	public static void configureZoom(int[] levels, int min, int max, int width, int height) {
		// farthest starts at min, so empty levels, or levels all below min, give the 25-tile
		// minimum.
		int farthest = min;
		for (int level : levels) {
			farthest = Math.max(farthest, level);
		}
		farthest = Math.min(farthest, max);
		// For example, min 128, max 512 and a farthest level of 320 give 25 + 15 * 192 / 384 = 25
		// + 7 = 32 tiles, with the division truncating. When max is not above min, the distance
		// stays at 25.
		drawDistance = max > min ? 25 + 15 * (farthest - min) / (max - min) : 25;
	}

	/**
	 * Draws the scene seen from (x, y, z) (y the height) with pitch and yaw (2048 steps a turn)
	 * through view, planes minPlane to maxPlane. A requested pick is tried on its plane.
	 */
	public void drawScene(SceneHelper view, int x, int y, int z, int pitch, int yaw, int maxPlane) {
		cameraX = x;
		cameraY = y;
		cameraZ = z;
		// Angles are masked to 0 to 2047, both for the statics and for indexing the 2048-entry
		// sine and cosine tables, so a negative angle such as -1 becomes 2047.
		cameraPitch = pitch & 2047;
		cameraYaw = yaw & 2047;
		int pitchSin = SceneTileArrays.sinTable[pitch & 2047];
		int pitchCos = SceneTileArrays.cosTable[pitch & 2047];
		int yawSin = SceneTileArrays.sinTable[yaw & 2047];
		int yawCos = SceneTileArrays.cosTable[yaw & 2047];
		// A new cycle lets drawUpright draw each multi-tile object once in this frame.
		++this.drawCycle;
		// This draw rebuilds the hover result, and finishDraw reads it.
		hoveredTileX = -1;
		hoveredTileY = -1;
		mouseX = this.pickX;
		mouseY = this.pickY;
		// Slot 0 of the view supplies the renderer for models and the rasterizer for the pick ray.
		CacheUtils renderer = view.getSceneSlot(0);
		if (renderer != null) {
			DialogSprite.lookup(renderer.rasterizer, 0);
		}
		// The camera tile comes from x and z, since y is the height. For example, x = 3200 lies in
		// tile 25.
		int cameraTileX = x >> 7;
		int cameraTileY = z >> 7;
		// Planes above the scene's last plane are not drawn, even if maxPlane asks for them.
		int lastPlane = Math.min(maxPlane, this.planes - 1);
		for (int plane = Math.max(this.minPlane, 0); plane <= lastPlane; ++plane) {
			// pickEnabled is true only while the requested plane is being drawn.
			pickEnabled = this.pickRequested && plane == this.pickPlane;
			// Pass 0 draws all ground and floor items of the plane before pass 1 draws any of its
			// walls, objects or wall decorations.
			for (int pass = 0; pass < 2; ++pass) {
				// Rings run from drawDistance inward to 0, so far tiles are drawn first and the
				// camera's own tile last. With drawDistance 25, the outer ring spans 51 tiles a
				// side.
				for (int distance = drawDistance; distance >= 0; --distance) {
					for (int tileX = cameraTileX - distance; tileX <= cameraTileX + distance; ++tileX) {
						for (int tileY = cameraTileY - distance; tileY <= cameraTileY + distance; ++tileY) {
							// only the ring at this distance
							if (Math.max(Math.abs(tileX - cameraTileX), Math.abs(tileY - cameraTileY)) != distance || !this.inside(plane, tileX, tileY)) {
								continue;
							}
							if (pass == 0) {
								this.drawGround(view, renderer, plane, tileX, tileY, pitchSin, pitchCos, yawSin, yawCos);
							} else {
								this.drawUpright(renderer, plane, tileX, tileY, pitchSin, pitchCos, yawSin, yawCos);
							}
						}
					}
				}
			}
		}
		// Reset so the flag is false between draws.
		pickEnabled = false;
	}

	void drawGround(SceneHelper view, CacheUtils renderer, int plane, int x, int y, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		Tile tile = this.tiles[plane][x][y];
		// A flat paint is drawn only when this plane's heights array reaches x + 1 and y + 1.
		if (tile != null && x + 1 < this.heights[plane].length && y + 1 < this.heights[plane][x].length) {
			view.drawTile(this, tile, plane, pitchSin, pitchCos, yawSin, yawCos, x, y, 0);
		}
		HealthBar model = this.tileModels[plane][x][y];
		if (model != null) {
			view.drawHealthBar(this, model, pitchSin, pitchCos, yawSin, yawCos, x, y, 0);
		}
		RenderSlot decoration = this.floorDecorations[plane][x][y];
		if (decoration != null && decoration.target != null) {
			// Positions are passed relative to the camera: the tile centre x * 128 + 64 minus
			// cameraX, and likewise y against cameraZ.
			renderer.drawCachedModel(decoration.target, 0, pitchSin, pitchCos, yawSin, yawCos, x * 128 + 64 - cameraX, this.floorDecorationHeight[plane][x][y] - cameraY, y * 128 + 64 - cameraZ, decoration.hashKey);
		}
		GroundItemPile pile = this.groundItemPiles[plane][x][y];
		if (pile != null) {
			// bottom first; each item is raised by the heights of the ones under it
			int z = pile.z - cameraY;
			// The bottom item is drawn first, at the current z. Then z is lowered by that item's
			// height, since heights grow downwards, so the next item sits on top.
			CachedModelNode[] layers = {pile.third, pile.second, pile.top};
			for (CachedModelNode layer : layers) {
				// A missing layer or model is skipped and does not raise the next item.
				Model item = layer == null ? null : layer.getModel();
				if (item == null) {
					continue;
				}
				renderer.drawCachedModel(item, 0, pitchSin, pitchCos, yawSin, yawCos, x * 128 + 64 - cameraX, z, y * 128 + 64 - cameraZ, pile.tag);
				// Bounds are calculated when boundsState is not 1, before the height is read
				// below.
				if (item.boundsState != 1) {
					item.calculateBoundsCylinder();
				}
				z -= item.height * 82885213;
			}
		}
	}

	void drawUpright(CacheUtils renderer, int plane, int x, int y, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		// The tile centre relative to the camera, shared by walls and wall decorations. Objects
		// use their own stored positions instead.
		int centerX = x * 128 + 64 - cameraX;
		int centerY = y * 128 + 64 - cameraZ;
		SoundSequence wall = this.walls[plane][x][y];
		if (wall != null) {
			int height = this.wallHeight[plane][x][y] - cameraY;
			if (wall.lastFrame != null) {
				renderer.drawCachedModel(wall.lastFrame, 0, pitchSin, pitchCos, yawSin, yawCos, centerX, height, centerY, wall.lastUpdateTime);
			}
			if (wall.firstFrame != null) {
				// Both wall models share the tile centre, the height and the tag.
				renderer.drawCachedModel(wall.firstFrame, 0, pitchSin, pitchCos, yawSin, yawCos, centerX, height, centerY, wall.lastUpdateTime);
			}
		}
		for (int index = 0; index < this.objectCounts[plane][x][y]; ++index) {
			SceneObject object = this.objects[plane][x][y][index];
			// an object on several tiles is drawn once, from the first of its tiles reached
			if (object.drawnCycle != this.drawCycle && object.node.chain != null) {
				// The object is marked before drawing. An object without a model is neither drawn
				// nor marked.
				object.drawnCycle = this.drawCycle;
				renderer.drawCachedModel(object.node.chain, object.orientation, pitchSin, pitchCos, yawSin, yawCos, object.x - cameraX, object.z - cameraY, object.y - cameraZ, object.node.hash);
			}
		}
		ScaledBlitter2 decoration = this.wallDecorations[plane][x][y];
		if (decoration != null) {
			int height = this.wallDecorationHeight[plane][x][y] - cameraY;
			// The stored offset, after any setWallDecorationOffset scaling, moves both models off
			// the tile centre.
			int offsetX = centerX + decoration.ScaledBlitter_offsetX;
			int offsetY = centerY + decoration.ScaledBlitter_offsetY;
			if (decoration.ScaledBlitter_canvas != null) {
				renderer.drawCachedModel(decoration.ScaledBlitter_canvas, 0, pitchSin, pitchCos, yawSin, yawCos, offsetX, height, offsetY, decoration.ScaledBlitter_updateTime);
			}
			if (decoration.ScaledBlitter_sprite != null) {
				renderer.drawCachedModel(decoration.ScaledBlitter_sprite, 0, pitchSin, pitchCos, yawSin, yawCos, offsetX, height, offsetY, decoration.ScaledBlitter_updateTime);
			}
		}
	}

	/**
	 * Ends a frame: the tile found by a requested pick becomes the clicked tile and the request
	 * is done.
	 */
	public void finishDraw() {
		// Without a hovered tile, the request stays armed and is tried again on the next draw.
		if (this.pickRequested && hoveredTileX != -1) {
			clickedTileX = hoveredTileX;
			clickedTileY = hoveredTileY;
			this.pickRequested = false;
			// the tick sends the walk to it (class39)
			class39.field613 = hoveredTileX;
			class39.field605 = hoveredTileY;
			class39.field626 = this.pickX;
			class39.field619 = this.pickY;
			class39.pending = true;
		}
	}

	/**
	 * Asks the next draw for the tile under the point remembered when the menu opened (request
	 * with walk false), as a walk.
	 */
	public void requestRemembered() {
		// Reuses pickPlane, pickX and pickY from the last request call. Without any earlier
		// request, they are all 0.
		this.pickRequested = true;
	}
}
