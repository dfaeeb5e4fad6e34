/*
 * Gives every model renderer the same fixed-size scratch arrays, one set per instance, plus static
 * lookup tables shared by all renderers. The four abstract methods are the drawing entry points a
 * subclass fills in, and the scratch arrays are sized for its projection and depth-sorting steps.
 * Two static checks sit beside them: one that sprite decode data is ready, and one for wall object
 * types.
 */
package client;

/**
 * Base of the model renderers: projects a model's vertices into the screen and camera-space
 * arrays below and hands the faces to rasterizeFaces, which each renderer implements. The
 * per-vertex arrays hold 8000 entries, so models must have fewer vertices and faces than that.
 */
public abstract class CacheUtils {

	/** Sine and cosine of 2048 angle steps, scaled by 65536; the same arrays as SceneTileArrays. */
	public static final int[] sinTable = SceneTileArrays.sinTable;
	public static final int[] cosTable = SceneTileArrays.cosTable;
	/** reciprocalTable[i] is 65536 / i; index 0 stays 0. */
	public static final int[] reciprocalTable = new int[2048];
	/** HSL colour to RGB, the rasterizer's palette (the same array). */
	public static final int[] fillColors = AbstractRasterizer.colorLookup;
	/** Models go to the native renderer instead of the software rasterizer. */
	public static boolean nativeRendering = false;

	public AbstractRasterizer rasterizer;
	public int[] screenX = new int[8000];
	public int[] screenY = new int[8000];
	public int[] cameraX = new int[8000];
	public int[] cameraY = new int[8000];
	public int[] cameraZ = new int[8000];
	/** Depth of each vertex relative to the model centre; plus the model's boundingCylinderRadius it picks a bucket. */
	public int[] vertexDepth = new int[8000];
	public boolean[] faceNeedsClipping = new boolean[8000];
	public boolean[] faceOutOfBounds = new boolean[8000];
	/** 1600 depth buckets of up to 512 faces each. */
	public int[] bucketCounts = new int[1600];
	/**
	 * bucketCounts[i] tells how many of the 512 slots of depthBuckets[i] are filled.
	 */
	public int[][] depthBuckets = new int[1600][512];
	/** Faces of each of the 12 priorities, in far-to-near order. */
	public int[] priorityFaceCounts = new int[12];
	/**
	 * priorityFaceCounts[p] tells how many of the 2000 slots of priorityFaces[p] are filled.
	 */
	public int[][] priorityFaces = new int[12][2000];
	public int[] priorityDepthSums = new int[12];
	public int[] priority10Depths = new int[2000];
	public int[] priority11Depths = new int[2000];
	/** Points of a face clipped against the near plane: at most 4 for a triangle. */
	public int[] clipX = new int[10];
	public int[] clipY = new int[10];
	public int[] clipColors = new int[10];

	static {
		// Starts at 1, so index 0 is never divided by and keeps its default of 0.
		for (int i = 1; i < reciprocalTable.length; ++i) {
			reciprocalTable[i] = 65536 / i;
		}
	}

	CacheUtils(AbstractRasterizer rasterizer) {
		// Kept as given. Camera.drawScene hands it to DialogSprite.lookup for the pick ray.
		this.rasterizer = rasterizer;
	}

	/**
	 * Buckets the projected faces by depth and draws them far to near. models says that some
	 * vertices lie in front of the near plane (screenX -5000); click asks that the tag be pushed
	 * when a face lies under the pointer.
	 */
	public abstract void rasterizeFaces(Model target, boolean models, boolean click, long tag);

	/**
	 * Rotates the model by roll, pitch and yaw, translates it by (y, z, scaleX), turns it by angle
	 * x about the X axis, projects every vertex at the fixed depth scaleY and draws the faces.
	 */
	public abstract void projectAndDraw(Model target, int pitch, int yaw, int roll, int x, int y, int z, int scaleX, int scaleY, int scaleZ);

	/**
	 * As projectAndDraw, with each vertex projected by its own depth, which must be positive.
	 */
	public abstract void projectAndDrawPerspective(Model target, int pitch, int yaw, int roll, int x, int y, int z, int scaleX, int scaleY);

	/**
	 * Draws a scene entity: its model turned by orientation, placed at the offset from the camera
	 * and seen through the camera's pitch and yaw (sine and cosine pairs). Each renderer does its
	 * own culling and picking.
	 */
	public abstract void drawCachedModel(CachedModelNode target, int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int offsetX, int offsetY, int offsetZ, long tag);

	/**
	 * The sprite builders read the shared decode arrays of InputState: they must have been filled
	 * by a sprite decode first.
	 */
	public static void ensureLoaded(byte dummy) {
		// Either array missing throws IllegalStateException, so a sprite builder called too early
		// fails here.
		if (InputState.loginSlotIds == null || InputState.loginDataBlocks == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Object types 0 to 3 are walls (straight, corner, L-shaped, diagonal corner).
	 */
	public static boolean isWallType(int type, int dummy) {
		// Types 0 through 3 inclusive. Types 4 and above, and negative types, give false.
		return type >= 0 && type <= 3;
	}
}
