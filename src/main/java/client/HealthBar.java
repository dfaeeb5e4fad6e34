/*
 * Holds one tile's geometry as parallel arrays: vertex coordinates indexed by vertex, and face
 * corners, colours and texture ids indexed by face. The constructor keeps the passed arrays as
 * they are and adds zeroed per-face alpha and priority arrays. It also grows the shared static
 * projection arrays when this tile has more vertices than they hold.
 */
package client;

/**
 * The model of one shaped scene tile: its vertices in world units and its faces, each with three
 * corner colours and a texture id (-1 for none). A first colour of 12345678 marks a face that is
 * not drawn. The renderers project the vertices into the shared view and screen arrays, which
 * are sized for the largest tile model built so far.
 */
public class HealthBar {

	public static int[] viewX = new int[6];
	public static int[] viewY = new int[6];
	public static int[] viewZ = new int[6];
	public static int[] screenX = new int[6];
	public static int[] screenY = new int[6];

	public int[] vertexX;
	public int[] vertexY;
	public int[] vertexZ;
	public int[] faceA;
	public int[] faceB;
	public int[] faceC;
	public int[] color1;
	public int[] color2;
	public int[] color3;
	/** Texture id per face, or null when no face is textured. */
	public int[] textureIds;
	/** Tile faces are opaque: alpha 0 on every face. */
	public byte[] faceAlpha;
	/** Tile faces are drawn first: priority 0 on every face. */
	public byte[] facePriority;
	/**
	 * Set for a tile made of whole quads: every textured face then maps its texture from vertices
	 * 0, 1 and 3, so the texture spans the whole tile.
	 */
	public boolean quads;

	public HealthBar(int[] vertexX, int[] vertexY, int[] vertexZ, int[] faceA, int[] faceB, int[] faceC, int[] color1, int[] color2, int[] color3, int[] textureIds, boolean quads) {
		this.vertexX = vertexX;
		this.vertexY = vertexY;
		this.vertexZ = vertexZ;
		this.faceA = faceA;
		this.faceB = faceB;
		this.faceC = faceC;
		this.color1 = color1;
		this.color2 = color2;
		this.color3 = color3;
		this.textureIds = textureIds;
		this.quads = quads;
		// Fresh Java arrays are zero-filled, which gives every face alpha 0 and priority 0 without
		// a loop.
		this.faceAlpha = new byte[faceA.length];
		this.facePriority = new byte[faceA.length];
		// Only viewX is checked because all five arrays are always replaced together at one
		// length. They only ever grow: a 4-vertex tile built after a 6-vertex one reuses the
		// 6-long arrays.
		if (viewX.length < vertexX.length) {
			viewX = new int[vertexX.length];
			viewY = new int[vertexX.length];
			viewZ = new int[vertexX.length];
			screenX = new int[vertexX.length];
			screenY = new int[vertexX.length];
		}
	}
}
