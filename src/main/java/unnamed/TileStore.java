/*
 * Declares the tile operations a store must offer. These cover reading, writing, saving and
 * loading state through a ByteReader, boolean checks and int-array or Position lookups keyed by
 * two to four int coordinates, and methods taking a MapRegion. No behaviour is defined here;
 * results depend on the implementing class.
 */
package unnamed;

/**
 * No method has a default body, so a concrete class must implement all of them, and callers
 * holding a TileStore can rely only on these signatures.
 */
public interface TileStore {
   void readTileState(ByteReader reader);

   boolean isTileEmpty(int x, int y);

   int[] getTileRow(int x, int y, int z);

   boolean isTileBlocked(int x, int y);

   boolean isTileMarked(int x, int y, int z);

   boolean isTileFixed(int x, int y, int z);

   Position getTileEntry(int x, int y);

   boolean isTileInside(int x, int y, int z, int w);

   int[] getTileRegion(int x, int y, int z, int w);

   Position getTileCell(int x, int y);

   void addTileListener(MapRegion region);

   void setTileListener(MapRegion region, byte flag);

   Position getTileAt(int x, int y, int z);

   boolean isTileSolid(int x, int y, int z);

   void removeTileListener(MapRegion region);

   Position getTileLayer(int x, int y);

   int[] getTileColumn(int x, int y, int z);

   boolean isTileVisible(int x, int y);

   int[] getTileSpan(int x, int y, int z);

   boolean isTileLoaded(int x, int y, int z);

   void writeTileState(ByteReader reader);

   Position getTileNeighbor(int x, int y);

   void saveTileState(ByteReader reader);

   void loadTileState(ByteReader reader, int value);

   int[] getTileBounds(int x, int y, int z);
}
