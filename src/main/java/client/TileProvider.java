package client;

/**
 * Coordinate lookups over a tile source. read decodes its state from a buffer.
 */
public interface TileProvider {

	boolean containsArea(int plane, int x, int y, int unused);

	int[] getArea(int plane, int x, int y, int unused);

	void apply(LoginFrameRenderer renderer, byte unused);

	WorldPoint getPoint(int x, int y, int unused);

	boolean isValid(int x, int y, int unused);

	void read(CheckboxOffSprite buffer, int unused);
}
