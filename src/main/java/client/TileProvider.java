package client;

/**
 * Coordinate lookups over a tile source. decode reads its state from a buffer.
 */
public interface TileProvider {

	boolean covers(int plane, int x, int y, int unused);

	int[] getColors(int plane, int x, int y, int unused);

	void applyEffect(LoginFrameRenderer renderer, byte unused);

	WorldPoint getPoint(int x, int y, int unused);

	boolean containsPoint(int x, int y, int unused);

	void decode(Buffer buffer, int unused);
}
