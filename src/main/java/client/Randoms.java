/*
 * Supplies a fresh SecureRandom, and walks a region's landscape file, handing each object inside
 * the scene to the tile renderer together with its collision grid.
 */
package client;

import java.security.SecureRandom;

/**
 * The secure random source of the login, the underlay ids of the scene being built, and the
 * placing of a whole region's objects.
 */
public class Randoms {

	/** Underlay id per plane and tile of the scene being built, null between builds. */
	public static short[][][] underlayIds;

	/**
	 * Throwing here keeps the class from being instantiated.
	 */
	Randoms() throws Throwable {
		throw new Error();
	}

	public static SecureRandom newSecureRandom(byte dummy) {
		return new SecureRandom();
	}

	/**
	 * Places the objects of one region's landscape file at baseX, baseY of the scene. The file
	 * lists object ids as deltas ending at 0; each id carries position deltas ending at 0 (both
	 * smarts of one or two bytes, as ItemDefinition.isMapDataLoaded reads them), a
	 * position packing plane << 12 | x << 6 | y, and an attribute byte (type << 2 | orientation).
	 * Objects on the scene's outer tiles are left out. Where the tile of plane 1 has flag 2 (a
	 * bridge) the collision goes to the plane below.
	 */
	public static void addRegionObjects(byte[] data, int baseX, int baseY, Camera scene, CollisionMap[] grids, int dummy) {
		Buffer buffer = new Buffer(data);
		// Starting at -1 makes a first id delta of 1 give object id 0.
		int objectId = -1;
		while (true) {
			int idDelta = buffer.readSmart(26332729);
			if (idDelta == 0) {
				return;
			}
			objectId += idDelta;
			int position = 0;
			while (true) {
				int positionDelta = buffer.readSmart(26332729);
				if (positionDelta == 0) {
					break;
				}
				// Each delta is stored plus one so that 0 can end the list; plane 1, x 10, y 20
				// packs to 4096 + 640 + 20 = 4756.
				position += positionDelta - 1;
				int localY = position & 63;
				int localX = position >> 6 & 63;
				int plane = position >> 12;
				int attributes = buffer.readUnsignedByte(-1719010577);
				int type = attributes >> 2;
				int orientation = attributes & 3;
				int sceneX = baseX + localX;
				int sceneY = baseY + localY;
				// Tiles 0 and 103 are excluded on both axes.
				if (sceneX > 0 && sceneY > 0 && sceneX < 103 && sceneY < 103) {
					int collisionPlane = plane;
					// The bridge flag is always read from plane 1, so an object on plane 0 under a
					// bridge gets collision plane -1 and no grid.
					if ((TileGrid.tileSettings[1][sceneX][sceneY] & 2) == 2) {
						--collisionPlane;
					}
					CollisionMap grid = collisionPlane >= 0 ? grids[collisionPlane] : null;
					DefaultStreamSource.renderTile(plane, sceneX, sceneY, objectId, orientation, type, scene, grid, dummy);
				}
			}
		}
	}
}
