/*
 * Describes a block of map chunks over a range of planes, plus a second block at originX/originY,
 * both read by decode, which must run before the other methods. covers and containsPoint test
 * coordinates against each block, getColors and getPoint shift coordinates by opposite offsets,
 * and applyEffect widens a renderer's chunk bounds to take in the origin. Static helpers queue a
 * script buffer, check that an animation group's files are present and set a shared archive.
 */
package client;

public class AreaDefinition implements TileProvider {
   public int planeSpan;
   public int plane;
   public int originX;
   public int chunkX;
   public int minTileX;
   public int maxTileX;
   public int originY;
   public int tileOffsetY;
   public int chunkY;
   public int maxTileY;
   public int minLocalX;
   public int maxLocalX;
   public int minLocalY;
   public int maxLocalY;

   AreaDefinition() {
   }

   @Override
   public boolean covers(int var1, int var2, int var3, int var4) {
      // Accepts planes from plane up to plane + planeSpan, exclusive. It accepts x from chunkX*64
      // + minLocalX*8 up to chunkX*64 + maxLocalX*8 + 7, and y the same way, using the decoded
      // values. For example, chunkX 50, minLocalX 2 and maxLocalX 3 accept x from 3216 to 3231.
      return var1 >= this.plane * 1369434461 && var1 < this.plane * 1369434461 + -15146169 * this.planeSpan ? var2 >= (this.minLocalX * 47601619 << 3) + (this.chunkX * 200587283 << 6) && var2 <= (this.maxLocalX * 1992112133 << 3) + (this.chunkX * 200587283 << 6) + 7 && var3 >= (this.minLocalY * 266056543 << 3) + (this.chunkY * 1557119143 << 6) && var3 <= (this.chunkY * 1557119143 << 6) + (-1912801571 * this.maxLocalY << 3) + 7 : false;
   }

   @Override
   public int[] getColors(int var1, int var2, int var3, int var4) {
      // Outside covers this gives null. Otherwise it adds fixed offsets built from the origin,
      // chunk and tile fields, and these are exactly the negation of the offsets getPoint adds.
      return !this.covers(var1, var2, var3, 329580083) ? null : new int[]{-663988544 * this.originX - -47315776 * this.chunkX + var2 + (-513240296 * this.minTileX - 380812952 * this.minLocalX), -1472938472 * this.tileOffsetY - 2128452344 * this.minLocalY + var3 + (1227820736 * this.originY - 871377344 * this.chunkY)};
   }

   @Override
   public void applyEffect(LoginFrameRenderer var1, byte var2) {
      // Each bound only moves outward, so repeated calls give the box that encloses every area's
      // origin.
      if (var1.minChunkX * 957517551 > this.originX * -1486769829) {
         var1.minChunkX = this.originX * -439647147;
      }

      if (var1.maxChunkX * -385504541 < this.originX * -1486769829) {
         var1.maxChunkX = this.originX * 1527959849;
      }

      if (var1.minChunkY * 661942343 > this.originY * -1926972357) {
         var1.minChunkY = this.originY * -2007195027;
      }

      if (var1.maxChunkY * -1943716751 < this.originY * -1926972357) {
         var1.maxChunkY = this.originY * -570652309;
      }

   }

   @Override
   public WorldPoint getPoint(int var1, int var2, int var3) {
      return !this.containsPoint(var1, var2, -1308365176) ? null : new WorldPoint(this.plane * 1369434461, this.minLocalX * 380812952 - -513240296 * this.minTileX + (-47315776 * this.chunkX - -663988544 * this.originX) + var1, this.minLocalY * 2128452344 - -1472938472 * this.tileOffsetY + var2 + (this.chunkY * 871377344 - 1227820736 * this.originY));
   }

   /**
    * The same inclusive chunk test as covers, against the origin region.
    */
   @Override
   public boolean containsPoint(int var1, int var2, int var3) {
      // Unlike covers, no plane is checked here.
      return var1 >= (-64155037 * this.minTileX << 3) + (-1486769829 * this.originX << 6) && var1 <= (1654414537 * this.maxTileX << 3) + (this.originX * -1486769829 << 6) + 7 && var2 >= (this.originY * -1926972357 << 6) + (tileOffsetY * -1794730045 << 3) && var2 <= (1188313039 * this.maxTileY << 3) + (this.originY * -1926972357 << 6) + 7;
   }

   public void afterDecode(byte var1) {
   }

   @Override
   public void decode(Buffer var1, int var2) {
      // Values are kept scaled by multipliers and decoded where they are read
      this.plane = var1.readUnsignedByte(-1884187215) * -2041597195;
      // The read order is the wire layout: plane and span, then chunkX, the x bounds, chunkY and
      // the y bounds, then the same pattern for the origin block, 18 bytes in all.
      this.planeSpan = var1.readUnsignedByte(-1606968479) * -1517824393;
      this.chunkX = var1.readUnsignedShort((byte)19) * 19649051;
      this.minLocalX = var1.readUnsignedByte(-1955040528) * 1665210459;
      this.maxLocalX = var1.readUnsignedByte(-1671068023) * 564057293;
      this.chunkY = var1.readUnsignedShort((byte)19) * 577365783;
      this.minLocalY = var1.readUnsignedByte(-2092998406) * -294426465;
      this.maxLocalY = var1.readUnsignedByte(-1710540399) * 1087410549;
      this.originX = var1.readUnsignedShort((byte)19) * 1866929875;
      this.minTileX = var1.readUnsignedByte(-1956700957) * 1544159051;
      this.maxTileX = var1.readUnsignedByte(-1806309811) * -1149600391;
      this.originY = var1.readUnsignedShort((byte)19) * 861060339;
      this.tileOffsetY = var1.readUnsignedByte(-1638295399) * 398954731;
      this.maxTileY = var1.readUnsignedByte(-1836736041) * 1182363439;
      this.afterDecode((byte)-81);
   }

   public static void storeScript(BitInput var0, int var1, int var2) {
      // With a scratch buffer present, two ints read at a position derived from var1 become var0's
      // expected CRC values. Otherwise a group request is issued and var0 is stored in
      // pendingRequests[var1].
      if (ScratchHolder.scratchBuffer != null) {
         ScratchHolder.scratchBuffer.position = -825844344 * var1 - 1589894539;
         var0.setExpectedCrc(ScratchHolder.scratchBuffer.readInt(-1725521663), ScratchHolder.scratchBuffer.readInt(719972875), -1252039435);
      } else {
         ChatboxManager.requestGroup((BitInput)null, 255, 255, 0, (byte)0, true, (byte)65);
         ConnectionQueue.pendingRequests[var1] = var0;
      }

   }

   public static AnimationFrameSet createArchiveIndex(Archive2 var0, Archive2 var1, int var2, boolean var3, int var4) {
      int[] var5 = var0.getGroupFileIds(var2, (byte)-30);
      boolean var6 = true;

      int var7;
      byte[] var8;
      // Every frame file and the skeleton it references must be available
      for(var7 = 0; var7 < var5.length; ++var7) {
         var8 = var0.getFile(var2, var5[var7], (byte)18);
         if (var8 == null) {
            var6 = false;
         } else {
            // The first two bytes form a big-endian skeleton id; for example, 0x01 0x2C gives 300.
            // var3 chooses whether var1 is searched as group 0 with that file id, or as that group
            // id with file 0.
            int var9 = (var8[0] & 255) << 8 | var8[1] & 255;
            if (var3) {
               var8 = var1.getFile(0, var9, (byte)18);
            } else {
               var8 = var1.getFile(var9, 0, (byte)18);
            }

            if (var8 == null) {
               var6 = false;
            }
         }
      }

      AnimationFrameSet var10 = null;

      try {
         // A missing file, or an exception from the constructor, yields null.
         if (!var6) {
            var10 = null;
         } else {
            var10 = new AnimationFrameSet(var0, var1, var2, var3);
         }
      } catch (Exception var11) {
      }

      return var10;
   }

   public static void setSharedArchive(Archive2 var0, int var1) {
      ResourceProvider.definitionCache = var0;
   }
}
