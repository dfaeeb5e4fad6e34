/*
 * Tracks in a bitmask which of five indexed inputs are active, and turns raw events into listener
 * callbacks. applyTransform rebases each event position on the platform origin, scales it from
 * source to target size, and dispatches by event type to activate, deactivate or update. Those
 * three methods consult activeMask, so the listener hears onDrag once when an index starts, onMove
 * only while it stays active, and onRelease once when it ends. resolveTarget is a separate static
 * helper that fills an EntrySorter from the scene object its type code selects.
 */
package client;

import com.allabex.oldscape.osrenderer.al;

public class ActivationSet extends TextEditorBase {
  public static Buffer lookup;
  /**
   * Bit i marks index i as active; the stored value is scaled, so it is only read and written
   * through the multipliers used below.
   */
  public int activeMask;

  ActivationSet() {
    this.activeMask = 0;
  }

  public boolean isActive(int index, int ignored) {
    return (-1566584519 * this.activeMask & 1 << index) != 0;
  }

  /**
   * Only an inactive index triggers onDrag, so repeated activations of one index give a single
   * callback.
   */
  public void activate(int index, int x, int y, long time) {
    if (!this.isActive(index, -1425943443)) {
      this.listener.onDrag(index, 0, x, y, time);
      this.activeMask = (-410006263 * (this.activeMask * -1566584519 | 1 << index));
    }

  }

  public void deactivate(int index, int x, int y, long time) {
    if (this.isActive(index, -1386718837)) {
      this.listener.onRelease(index, 0, x, y, time);
      this.activeMask = (-410006263 * (this.activeMask * -1566584519 & ~(1 << index)));
    }

  }

  /**
   * Uses placeholder coordinates -1 and one shared timestamp; indices already inactive get no
   * callback.
   */
  public void deactivateAll(int ignored) {
    long time = this.getTimestamp((byte)53);

    for(int index = 0; index < 5; ++index) {
      this.deactivate(index, -1, -1, time);
    }

  }

  public void update(int index, int x, int y, long time) {
    if (this.isActive(index, -1663791130)) {
      this.listener.onMove(index, x, y, time);
    }

  }

  public void applyTransform(Platform platform, int targetWidth, int targetHeight, int sourceWidth, int sourceHeight, int ignored) {
    // Events come in groups of four: type, index, x, y.
    int[] events = al.aj(-940422511);
    int[] origin = platform.getDimensions(-1101971556);

    for(int i = 0; i < events.length; i += 4) {
      int eventType = events[i];
      int index = events[i + 1];
      if (index >= 0 && index < 5) {
        int x = events[i + 2];
        int originX = origin[0];
        int y = events[i + 3];
        int originY = origin[1];
        long time = BlockTables.getMonotonicTime((byte)56);
        // Multiplying before dividing keeps precision, e.g. x 300, origin 100, target 765 and
        // source 1530 give 200 * 765 / 1530 = 100; sourceWidth and sourceHeight must be nonzero.
        x = (x - originX) * targetWidth / sourceWidth;
        y = (y - originY) * targetHeight / sourceHeight;
        // Types 1 and 3 both end the index; any other type is ignored.
        switch(eventType) {
          case 0:
            this.activate(index, x, y, time);
            break;
          case 1:
          case 3:
            this.deactivate(index, x, y, time);
            break;
          case 2:
            this.update(index, x, y, time);
        }
      }
    }

  }

  /**
   * Type code 0 to 3 selects a wall, wall decoration, object or floor decoration lookup at the
   * entry's coordinates; any other code, or a zero tag, leaves id -1, flags 0 and orientation 0.
   */
  public static void resolveTarget(EntrySorter entry, byte ignored) {
    int id = -1;
    long tag = 0L;
    if ((long)(-1458039231 * entry.boundsMinY) == 0L) {
      tag = (long)PathFinder.dataSource.getWallTag(286434463 * entry.anchorX, -1148751283 * entry.entryWidth, entry.boundsMaxX * 2036029219);
    }

    if ((long)(-1458039231 * entry.boundsMinY) == 1L) {
      tag = (long)PathFinder.dataSource.getWallDecorationTag(286434463 * entry.anchorX, -1148751283 * entry.entryWidth, entry.boundsMaxX * 2036029219);
    }

    if ((long)(-1458039231 * entry.boundsMinY) == 2L) {
      tag = (long)PathFinder.dataSource.getObjectTag(286434463 * entry.anchorX, -1148751283 * entry.entryWidth, entry.boundsMaxX * 2036029219);
    }

    if ((long)(-1458039231 * entry.boundsMinY) == 3L) {
      tag = (long)PathFinder.dataSource.getFloorDecorationTag(286434463 * entry.anchorX, -1148751283 * entry.entryWidth, entry.boundsMaxX * 2036029219);
    }

    int orientation = 0;
    int config;
    if (0L != tag) {
      config = PathFinder.dataSource.getObjectFlags(286434463 * entry.anchorX, -1148751283 * entry.entryWidth, entry.boundsMaxX * 2036029219, tag);
      id = Base64Encoder.unpackHigh(tag);
      // Orientation is bits 6 and 7 and the kept flags are the low five bits, e.g. 202 gives
      // orientation 3 and flags 10.
      orientation = config >> 6 & 3;
      config &= 31;
    } else {
      config = 0;
    }

    entry.anchorY = id * -926203025;
    entry.entryFlags = config * 1047617175;
    entry.entryIndex = -1688133257 * orientation;
  }
}
