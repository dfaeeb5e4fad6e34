/*
 * Eases t as t cubed, so 0.5 gives 0.125, and updateAll calls resetSecondaryState on each
 * ServerEntry in ResourceCache.table.
 */
package client;

import java.util.Iterator;

public class CubicInterpolator implements Easing {
    public static int stateValue;

    @Override
    public float ease(float t, byte dummy) {
        return t * t * t;
    }

    public static void updateAll(int dummy) {
        Iterator iterator = ResourceCache.table.iterator();

        while (iterator.hasNext()) {
            ServerEntry entry = (ServerEntry) iterator.next();
            entry.resetSecondaryState(-1205099790);
        }

    }
}
