/*
 * Static helpers for map tiles: reading a plane from a packed tag, applying a 64 by 64 chunk of
 * tile data to four collision maps, turning a coordinate inside an 8-tile block, and interpolating
 * ground height between tiles. The constructor throws, so the class is used only statically.
 */
package client;

public class SceneUtils {


   SceneUtils() throws Throwable {
      Error error = new Error();
      throw error;
   }

    public static int getPlane(long tag) {
      // Bits 14 and 15 of the tag hold the plane, giving a value from 0 to 3.
      return (int) (tag >>> 14 & 3L);
   }

    public static void applyTileFlags(byte[] data, int baseX, int baseY, int regionX, int regionY, CollisionMap[] collisionMaps, int dummy) {
      // clear bit 24 on every inner tile covered by this 64x64 chunk before decoding it
      for(int plane = 0; plane < 4; ++plane) {
         for(int x = 0; x < 64; ++x) {
            for(int y = 0; y < 64; ++y) {
               // Only tiles strictly between 0 and 103 on both axes are touched, so tiles on those
               // edges or past them keep their flags.
               if (x + baseX > 0 && x + baseX < 103 && baseY + y > 0 && baseY + y < 103) {
                  collisionMaps[plane].flags[x + baseX][baseY + y] &= -16777217;
               }
            }
         }
      }

      Buffer buffer = new Buffer(data);

      // decodeTile is called for each tile in plane, x, y order on one shared buffer, so the data
      // is read in that order.
      for(int plane = 0; plane < 4; ++plane) {
         for(int x = 0; x < 64; ++x) {
            for(int y = 0; y < 64; ++y) {
               PrivacyLink.decodeTile(buffer, plane, x + baseX, y + baseY, regionX, regionY, 0);
            }
         }
      }

   }

    public static int rotateTile(int x, int y, int rotation, byte dummy) {
      // Only the low two bits count, so a rotation of 5 behaves like 1. A rotation of 1 gives y, 2
      // gives 7 - x and 3 gives 7 - y.
      rotation &= 3;
      if (rotation == 0) {
         return x;
      } else if (rotation == 1) {
         return y;
      } else {
         return rotation == 2 ? 7 - x : 7 - y;
      }
   }

    public static int interpolateHeight(int x, int y, int scale) {
      int tileX = x / scale;
      // scale must be a power of two for this mask to give the remainder. With scale 128 and x =
      // 300, tileX is 2 and fracX is 44.
      int fracX = x & scale - 1;
      int tileY = y / scale;
      int fracY = y & scale - 1;
      int height00 = SceneUtils2.smoothTileHeight(tileX, tileY);
      int height10 = SceneUtils2.smoothTileHeight(tileX + 1, tileY);
      int height01 = SceneUtils2.smoothTileHeight(tileX, tileY + 1);
      int height11 = SceneUtils2.smoothTileHeight(tileX + 1, tileY + 1);
      // The four corner heights are blended along x for the lower and upper rows, then the two
      // results are blended along y.
      int lower = UserNameStorage.blendChannels(height00, height10, fracX, scale, -2145213474);
      int upper = UserNameStorage.blendChannels(height01, height11, fracX, scale, -839915877);
      return UserNameStorage.blendChannels(lower, upper, fracY, scale, -1684812154);
   }

}
