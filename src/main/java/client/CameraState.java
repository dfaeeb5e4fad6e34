/*
 * Holds textures decoded from group 0 of one archive and builds their pixels on demand from sprite
 * groups in a second archive, using the current scale and detail level. getTexturePixels caches
 * generated pixels and records them in recentlyUsed, and loadBudget limits how many are built
 * before one is reset. reset and setScale drop every cached pixel array and refill the budget.
 * Static helpers send an encrypted account-appeal login over HTTP, flatten tile heights around a
 * rectangle, blend a sprite with a fixed colour, and replace a map location along with its
 * collision flags.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class CameraState implements MapDataSource {
   public static String sharedText;
   public static int sharedValue;
   public LinkedDeque recentlyUsed;
   public int loadBudget;
   public Archive2 archive;
   public int maxLoadBudget;
   public Texture[] entries;
   public double scale;
   public int detailLevel;

   public CameraState(Archive2 var1, Archive2 var2, int var3, double var4, int var6) {
      this.recentlyUsed = new LinkedDeque();
      this.loadBudget = 0;
      this.scale = 1.0D;
      this.detailLevel = 1216881024;
      this.archive = var2;
      // Integer fields are stored scaled by multipliers and decoded on read
      this.maxLoadBudget = var3 * 1068790607;
      this.loadBudget = this.maxLoadBudget * 780594951;
      this.scale = var4;
      this.detailLevel = var6 * -930017213;
      int[] var7 = var1.getGroupFileIds(0, (byte)-16);
      int var8 = var7.length;
      // Entries are indexed by file id, so an id without a file leaves a null slot, which
      // getLoadedPercent, getAllPixels and getTexturePixels skip.
      this.entries = new Texture[var1.getGroupFileCount(0, -1692663253)];

      for(int var9 = 0; var9 < var8; ++var9) {
         Buffer var10 = new Buffer(var1.takeFile(0, var7[var9], 1437537239));
         this.entries[var7[var9]] = new Texture(var10);
      }

   }

   public int getLoadedPercent(int var1) {
      int var2 = 0;
      int var3 = 0;
      Texture[] var5 = this.entries;

      for(int var6 = 0; var6 < var5.length; ++var6) {
         Texture var7 = var5[var6];
         if (var7 != null) {
            if (var7.spriteIds != null) {
               var3 += var7.spriteIds.length;
               int[] var8 = var7.spriteIds;

               for(int var9 = 0; var9 < var8.length; ++var9) {
                  int var10 = var8[var9];
                  // Counts every sprite id of every texture and how many of those groups
                  // tryLoadGroup reports ready. Integer division rounds down, so 3 of 8 gives 37,
                  // and no sprite ids at all gives 0 instead of dividing by zero.
                  if (this.archive.tryLoadGroup(var10, (byte)24)) {
                     ++var2;
                  }
               }
            }
         }
      }

      if (var3 == 0) {
         return 0;
      } else {
         return var2 * 100 / var3;
      }
   }

   @Override
   public int[][] getAllPixels(int var1) {
      int[][] var2 = new int[this.entries.length][];

      for(int var3 = 0; var3 < this.entries.length; ++var3) {
         Texture var4 = this.entries[var3];
         if (var4 != null) {
            // A single texture that cannot be generated makes the whole result null. Otherwise
            // each row is an Arrays.copyOf copy, so callers cannot alter cached pixels, and empty
            // slots stay null rows.
            if (!var4.generatePixels(this.scale, this.detailLevel * 1519369323, this.archive)) {
               var2 = null;
               break;
            }

            var2[var3] = Arrays.copyOf(var4.pixels, var4.pixels.length);
         }
      }

      return var2;
   }

   @Override
   public int getAverageColor(int var1) {
      // Out-of-range ids and empty slots give 0.
      return var1 < this.entries.length && this.entries[var1] != null ? this.entries[var1].spriteId : 0;
   }

   @Override
   public Texture getTexture(int var1, int var2) {
      // Ids past the end give null instead of throwing.
      return var1 < this.entries.length ? this.entries[var1] : null;
   }

   @Override
   public boolean isTiled(int var1, int var2) {
      return var1 < this.entries.length ? this.entries[var1].tiled : false;
   }

   @Override
   public int[] getTexturePixels(int var1, int var2) {
      Texture var3;
      if (var1 < this.entries.length) {
         var3 = this.entries[var1];
      } else {
         var3 = null;
      }

      if (var3 == null) {
         return null;
      } else if (var3.pixels != null) {
         this.recentlyUsed.addLast(var3);
         var3.dirty = true;
         return var3.pixels;
      } else if (!var3.generatePixels(this.scale, this.detailLevel * 1519369323, this.archive)) {
         return null;
      } else {
         // Once the budget is used up, the last cached texture is released
         if (this.loadBudget * 1431974937 == 0) {
            ((Texture)this.recentlyUsed.peekLast()).reset();
         } else {
            // While budget remains, only the counter changes and no texture is reset.
            this.loadBudget += 1024464855;
         }

         this.recentlyUsed.addLast(var3);
         var3.dirty = true;
         return var3.pixels;
      }
   }

   @Override
   public int getTextureCount(int var1) {
      return this.entries.length;
   }

   public void setScale(double var1) {
      this.scale = var1;
      // Pixels built at the old scale no longer match, so every cache is dropped.
      this.reset(379128783);
   }

   @Override
   public boolean isLowDetail(int var1, int var2) {
      // True only when the decoded detail level is exactly 64.
      return 1519369323 * this.detailLevel == 64;
   }

   public void reset(int var1) {
      for(int var2 = 0; var2 < this.entries.length; ++var2) {
         if (this.entries[var2] != null) {
            this.entries[var2].reset();
         }
      }

      this.recentlyUsed = new LinkedDeque();
      // The budget is refilled from maxLoadBudget using the same re-encoding the constructor
      // applies.
      this.loadBudget = this.maxLoadBudget * 780594951;
   }

   public void updateEntries(int var1, int var2) {
      for(int var3 = 0; var3 < this.entries.length; ++var3) {
         Texture var4 = this.entries[var3];
         // Only textures with a non-zero animType are advanced, and var1 is passed through to
         // animate.
         if (var4 != null && var4.animType != 0) {
            var4.animate(var1);
         }
      }

   }

   public static int submitAppealLogin(long var0, String var2, int var3) {
      // Returns a status code. It gives 2 once a URL from the server is opened, and 4, 7, 3 and 6
      // for the OFFLINE, WRONG, RELOAD and social-network replies. It gives 5 for any network
      // failure, exception, reply of 1000 bytes or more, or reply that is not a valid URL.
      Random var4 = new SecureRandom();
      // Each block takes its RSA result: up to 129 bytes (with the sign byte) under the client's 1024-bit key.
      Buffer var5 = new Buffer(129);
      Buffer var6 = new Buffer(129);
      // Session key: two random words followed by the account id
      int[] var7 = new int[]{var4.nextInt(), var4.nextInt(), (int)(var0 >> 32), (int)var0};
      // The first RSA block holds a marker byte 10, four random ints, the two random words of
      // var7, the id var0, a zero long and four more random ints. var7 is the XTEA key for both
      // the var2 payload and the reply.
      var5.writeByte(10, -1455135879);

      int var8;
      for(var8 = 0; var8 < 4; ++var8) {
         var5.writeInt(var4.nextInt(), -1837674283);
      }

      var5.writeInt(var7[0], -1837674283);
      var5.writeInt(var7[1], -1837674283);
      var5.writeLong(var0);
      var5.writeLong(0L);

      for(var8 = 0; var8 < 4; ++var8) {
         var5.writeInt(var4.nextInt(), -1837674283);
      }

      var5.encryptRsa(CryptoConstants.RSA_EXPONENT, CryptoConstants.RSA_MODULUS, (byte)-43);
      // The second RSA block holds marker 10 and random values around data written by
      // InputUtils.writeCachedData.
      var6.writeByte(10, 2077385471);

      for(var8 = 0; var8 < 3; ++var8) {
         var6.writeInt(var4.nextInt(), -1837674283);
      }

      var6.writeLong(var4.nextLong());
      var6.writeLongMedium(var4.nextLong());
      InputUtils.writeCachedData(var6, (short)19872);
      var6.writeLong(var4.nextLong());
      var6.encryptRsa(CryptoConstants.RSA_EXPONENT, CryptoConstants.RSA_MODULUS, (byte)-30);
      var8 = StringUtil2.measureAdvance(var2, 337435723);
      // XTEA works on 8-byte blocks
      if (var8 % 8 != 0) {
         // Rounds up to the XTEA block size: a measured size of 13 becomes 16, while an exact
         // multiple such as 16 is left as is.
         var8 += 8 - var8 % 8;
      }

      Buffer var9 = new Buffer(var8);
      var9.writeString(var2, 759543328);
      // Setting position to the padded size makes xteaEncrypt cover the whole buffer, padding
      // included.
      var9.position = -1176972367 * var8;
      var9.xteaEncrypt(var7, (byte)31);
      // The 5 extra bytes are the header: type byte 2, one length byte for each RSA block, and a
      // 2-byte length for the XTEA block.
      Buffer var10 = new Buffer(5 + 417305937 * var5.position + 417305937 * var6.position + 417305937 * var9.position);
      var10.writeByte(2, -1604095167);
      var10.writeByte(417305937 * var5.position, -1698895714);
      var10.writeBytes(var5.data, 0, 417305937 * var5.position, (byte)55);
      var10.writeByte(417305937 * var6.position, -151460761);
      var10.writeBytes(var6.data, 0, 417305937 * var6.position, (byte)-3);
      var10.writeShort(417305937 * var9.position, (byte)-52);
      var10.writeBytes(var9.data, 0, 417305937 * var9.position, (byte)-29);
      String var11 = SpotAnimationEntity.decodeString(var10.data, -1792629734);

      OutputStreamWriter var12;
      InputStream var13;
      Buffer var14;
      try {
         StringBuilder var15 = new StringBuilder();
         var15.append(GameUrls.getWebsiteUrl("services", false, 51304493));
         var15.append("m=accountappeal/login.ws");
         // POSTs the data2 and dest form fields to the services host with a 5-second connect
         // timeout. Any failure during setup returns 5.
         URLConnection var16 = new URL(var15.toString()).openConnection();
         var16.setDoInput(true);
         var16.setDoOutput(true);
         var16.setConnectTimeout(5000);
         var12 = new OutputStreamWriter(var16.getOutputStream());
         StringBuilder var17 = new StringBuilder();
         var17.append("data2=");
         var17.append(CameraState2.urlEncode(var11, -484307796));
         var17.append("&dest=");
         var17.append(CameraState2.urlEncode("passwordchoice.ws", -484307796));
         var12.write(var17.toString());
         var12.flush();
         var13 = var16.getInputStream();
         var14 = new Buffer(new byte[1000]);
      } catch (Throwable var28) {
         var28.printStackTrace();
         return 5;
      }

      while(true) {
         int var18;
         try {
            // Reads accumulate in a fixed 1000-byte buffer until the end of the stream.
            var18 = var13.read(var14.data, var14.position * 417305937, 1000 - var14.position * 417305937);
         } catch (Throwable var27) {
            var27.printStackTrace();
            return 5;
         }

         int var19 = var18;
         if (var18 == -1) {
            try {
               var12.close();
               var13.close();
               // The plain-text status prefixes are checked before decryption. Any other reply is
               // treated as an XTEA-encrypted URL under the same key var7.
               String var20 = new String(var14.data);
               if (var20.startsWith("OFFLINE")) {
                  return 4;
               }

               if (var20.startsWith("WRONG")) {
                  return 7;
               }

               if (var20.startsWith("RELOAD")) {
                  return 3;
               }

               if (var20.startsWith("Not permitted for social network accounts.")) {
                  return 6;
               }

               var14.xteaDecrypt(var7, -25293418);

               // Strip trailing zero padding
               while(var14.position * 417305937 > 0 && var14.data[var14.position * 417305937 - 1] == 0) {
                  // Adding this constant steps position back one byte, the inverse of the per-byte
                  // advance applied after each read below.
                  var14.position += 1176972367;
               }

               String var21 = new String(var14.data, 0, var14.position * 417305937);
               // Only a reply that passes isValidUrl is opened, through the platform listener.
               if (ScaledBlitter2.isValidUrl(var21, (byte)-30)) {
                  Client.engine.getPlatform((byte) 1).getListener(2134671415).openUrl(var21, true, 2085728137);
                  return 2;
               }

               return 5;
            } catch (Throwable var26) {
               var26.printStackTrace();
               return 5;
            }
         }

         try {
            var14.position += var19 * -1176972367;
            if (417305937 * var14.position >= 1000) {
               return 5;
            }
         } catch (Throwable var29) {
            var29.printStackTrace();
            return 5;
         }
      }
   }

   public static void setSequenceArchives(Archive2 var0, Archive2 var1, Archive2 var2, int var3) {
      Blitter.SequenceDefinition_archive = var0;
      Blitter.SequenceDefinition_animationsArchive = var1;
      Blitter.SequenceDefinition_skeletonsArchive = var2;
   }

   public static void fixTileHeights(int var0, int var1, int var2, int var3, byte var4) {
      // Walks the inclusive rectangle with x from var0 to var0+var2 and y from var1 to var1+var3,
      // skipping tiles outside 0..103. Every tile gets plane-0 shadow intensity 127. Because the
      // x-edge copies run before the y-edge ones, a corner ends up with its y neighbour's height.
      // For example, var0 10 and var2 4 cover x 10 to 14: tile 10 copies from 9 and tile 14 copies
      // from 15.
      for(int var5 = var1; var5 <= var1 + var3; ++var5) {
         for(int var6 = var0; var6 <= var0 + var2; ++var6) {
            if (var6 >= 0 && var6 < 104 && var5 >= 0 && var5 < 104) {
               SpriteDecoder.tileShadowIntensity[0][var6][var5] = 127;
               // Edge tiles copy the height of their outside neighbour
               if (var0 == var6 && var6 > 0) {
                  TileGrid.tileHeights[0][var6][var5] = TileGrid.tileHeights[0][var6 - 1][var5];
               }

               if (var0 + var2 == var6 && var6 < 103) {
                  TileGrid.tileHeights[0][var6][var5] = TileGrid.tileHeights[0][var6 + 1][var5];
               }

               if (var5 == var1 && var5 > 0) {
                  TileGrid.tileHeights[0][var6][var5] = TileGrid.tileHeights[0][var6][var5 - 1];
               }

               if (var1 + var3 == var5 && var5 < 103) {
                  TileGrid.tileHeights[0][var6][var5] = TileGrid.tileHeights[0][var6][var5 + 1];
               }
            }
         }
      }

   }

   public static void blendPixels(int[] var0, int[] var1, int var2, int var3, int var4, int var5, int var6, int var7, int var8, int var9, int var10, int var11) {
      int var12 = 255 - var9;
      int var13 = -var6;

      // Blends var5 by var6 pixels from var1, starting at index var3, into var0, starting at var4.
      // Both counters run from a negative count up to 0, and after each row var7 and var8 are
      // added to move each index to its next row.
      while(var13 < 0) {
         int var14 = -var5;

         while(true) {
            if (var14 >= 0) {
               var4 += var7;
               var3 += var8;
               break;
            }

            var2 = var1[var3++];
            // Non-zero source pixels are mixed with the fixed colour by alpha var9
            if (var2 != 0) {
               // Red and blue are scaled together under mask 0xFF00FF and green alone under
               // 0xFF00, so each product stays in its own byte lane before the >>>8. The weights
               // var12 and var9 sum to 255, and the result is forced opaque.
               int var15 = ((var10 & 65280) * var12 & 16711680 | (var10 & 16711935) * var12 & -16711936) >>> 8;
               int var16 = ((var2 & 65280) * var9 & 16711680 | (var2 & 16711935) * var9 & -16711936) >>> 8;
               var0[var4++] = -16777216 | var15 + var16;
            } else {
               // Zero source pixels leave the destination untouched.
               ++var4;
            }

            ++var14;
         }

         ++var13;
      }

   }

   public static void placeLocation(int var0, int var1, int var2, int var3, int var4, int var5, int var6, byte var7) {
      // Acts only on tiles from 1 to 102 in both axes. In low detail it also acts only on the
      // plane equal to the decoded ParamDefinition.sharedIndexA.
      if (var2 >= 1 && var3 >= 1 && var2 <= 102 && var3 <= 102 && (!Client.lowDetail || var0 == 344092479 * ParamDefinition.sharedIndexA)) {
         long var8 = 0L;
         // var1 selects the layer: 0 for wall, 1 for wall decoration, 2 for object and 3 for floor
         // decoration. A zero tag leaves nothing to remove.
         if (var1 == 0) {
            var8 = PathFinder.dataSource.getWallTag(var0, var2, var3);
         }

         if (var1 == 1) {
            var8 = PathFinder.dataSource.getWallDecorationTag(var0, var2, var3);
         }

         if (var1 == 2) {
            var8 = PathFinder.dataSource.getObjectTag(var0, var2, var3);
         }

         if (var1 == 3) {
            var8 = PathFinder.dataSource.getFloorDecorationTag(var0, var2, var3);
         }

         if (0L != var8) {
            int var10 = PathFinder.dataSource.getObjectFlags(var0, var2, var3, var8);
            // The tag's high part is the definition id. Flag bits 0-4 and bits 6-7 are passed to
            // the collision clears.
            int var11 = Base64Encoder.unpackHigh(var8);
            int var12 = var10 >> 6 & 3;
            if (var1 == 0) {
               PathFinder.dataSource.removeWall(var0, var2, var3);
               DialogSprite var13 = UsernameHistory.loadActorType(var11, (byte)8);
               // Collision is cleared only when the definition's decoded modelHeight is non-zero;
               // for floor decorations it must equal 1.
               if (var13.modelHeight * -1870464401 != 0) {
                  Client.collisionMaps[var0].clearWallFlags(var2, var3, var10 & 31, var12, var13.shadowEnabled, (byte)-8);
               }
            }

            if (var1 == 1) {
               PathFinder.dataSource.removeWallDecoration(var0, var2, var3);
            }

            if (var1 == 2) {
               PathFinder.dataSource.removeObject(var0, var2, var3);
               DialogSprite var14 = UsernameHistory.loadActorType(var11, (byte)8);
               // An object whose size reaches past tile 103 returns early, which skips both the
               // collision clear and the repaint below.
               if (var14.modelScaleX + var2 > 103 || var14.modelScaleX + var3 > 103 || var14.modelScaleY + var2 > 103 || var14.modelScaleY + var3 > 103) {
                  return;
               }

               if (var14.modelHeight * -1870464401 != 0) {
                  Client.collisionMaps[var0].clearFlagsArea(var2, var3, var14.modelScaleX, var14.modelScaleY, var12, var14.shadowEnabled, 1930638566);
               }
            }

            if (var1 == 3) {
               PathFinder.dataSource.removeFloorDecoration(var0, var2, var3);
               if (1 == UsernameHistory.loadActorType(var11, (byte)8).modelHeight * -1870464401) {
                  Client.collisionMaps[var0].clearInteractFlag(var2, var3, 222248530);
               }
            }
         }

         if (var4 >= 0) {
            // When tileSettings[1] has flag 2 set and a plane exists above, paintTile receives
            // var0+1 as its second plane argument.
            if (var0 < 3 && (TileGrid.tileSettings[1][var2][var3] & 2) == 2) {
               LoginFrameRenderer.paintTile(var0, var0 + 1, var2, var3, var4, var5, var6, PathFinder.dataSource, Client.collisionMaps[var0], R.attr.layout_constraintHeight_default);
            } else {
               LoginFrameRenderer.paintTile(var0, var0, var2, var3, var4, var5, var6, PathFinder.dataSource, Client.collisionMaps[var0], R.attr.layout_constraintHeight_default);
            }
         }

      }
   }
}
