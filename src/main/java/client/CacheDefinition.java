/*
 * Registers the two spot animation caches of KitDefinition with a caller's collection, and tests
 * whether the 3D pointer falls near a projected triangle.
 */
package client;

import java.util.Collection;

/**
 * The spot animation caches, and the pointer test that picks model faces.
 */
public class CacheDefinition {

	CacheDefinition() throws Throwable {
		throw new Error();
	}

	public static void addCacheEntries(Collection entries, byte dummy) {
		// cache is added before modelCache.
		entries.add(KitDefinition.cache);
		entries.add(KitDefinition.modelCache);
	}

	/**
	 * Whether the pointer of the 3D view (ConfigTable.targetX/targetY) lies within the screen
	 * bounds of the triangle, widened by margin pixels on every side.
	 */
	public static boolean isTriangleVisible(int yA, int yB, int yC, int xA, int xB, int xC, int margin, byte dummy) {
		int pointerX = ConfigTable.targetX * -1634595165;
		int pointerY = ConfigTable.targetY * -1688918025;
		// Only the triangle's bounding box, widened by margin, is tested. With margin 2 and ys of
		// 10, 20 and 30, any pointer y from 8 to 32 passes, even one outside the triangle itself.
		if (pointerY < Math.min(yA, Math.min(yB, yC)) - margin || pointerY > Math.max(yA, Math.max(yB, yC)) + margin) {
			return false;
		}
		return pointerX >= Math.min(xA, Math.min(xB, xC)) - margin && pointerX <= Math.max(xA, Math.max(xB, xC)) + margin;
	}
}
