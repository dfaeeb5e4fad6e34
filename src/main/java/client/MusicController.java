/*
 * Holds shared audio state in static fields, plus a per-frame camera routine that eases the camera
 * toward its targets. updateCamera takes target coordinates and speed terms from other classes'
 * statics and moves each position axis part of the way to its goal without overshooting. It then
 * aims pitch and yaw at a look-at point the same way. resetChangedState clears a 2048-entry update
 * cache held in CheckboxOnSprite.
 */
package client;

public class MusicController {
   public static AudioMixer soundSystem;
   public static Archive2 archive;
   public static Archive2 streamArchive;
   /**
    * When nonzero, ItemComparator2.setVolume stores levels in pendingVolume instead of sending
    * them to soundSystem.
    */
   public static int muteFlag;
   public static int pendingVolume;
   public static int playingFlag;

   /**
    * Always throws, so this class, which has only static members, is never instantiated.
    */
   MusicController() throws Throwable {
      throw new Error();
   }

   public static void resetChangedState(byte dummy) {
      CheckboxOnSprite.count = 0;

      // Clears all 2048 cached updates and sets each move speed back to 1.
      for(int i = 0; i < 2048; ++i) {
         CheckboxOnSprite.cachedUpdates[i] = null;
         CheckboxOnSprite.moveSpeeds[i] = 1;
      }

   }

   public static void updateCamera(byte dummy) {
      // The goal is the target coordinates plus 64, with the height taken as the interpolated
      // ground height minus ViewOffset.baseHeight.
      int cameraX = CameraState2.targetX * -710384256 + 64;
      int cameraZ = CollisionMap.instanceCount * 1006836096 + 64;
      int cameraY = SceneHelper.getInterpolatedHeight(cameraX, cameraZ, 344092479 * ParamDefinition.sharedIndexA, (short)128) - ViewOffset.baseHeight * -1251982463;
      int lookX;
      if(CameraPosition.cameraX < cameraX) {
         // Each axis moves by the gap times a speed term divided by 1000, plus a fixed step, then
         // clamps so it cannot pass the goal. The next branch does the same from above.
         CameraPosition.cameraX += TextureCache.colorIndex * -1405343103 + (cameraX - CameraPosition.cameraX) * ParamDefinition.sharedIndexB * -54064233 / 1000;
         if(CameraPosition.cameraX > cameraX) {
            CameraPosition.cameraX = cameraX;
         }
      }

      if(CameraPosition.cameraX > cameraX) {
         CameraPosition.cameraX -= (CameraPosition.cameraX - cameraX) * ParamDefinition.sharedIndexB * -54064233 / 1000 + TextureCache.colorIndex * -1405343103;
         if(CameraPosition.cameraX < cameraX) {
            CameraPosition.cameraX = cameraX;
         }
      }

      // CameraYaw.yaw is eased here as the camera's height, toward cameraY.
      if(CameraYaw.yaw * -2067192837 < cameraY) {
         CameraYaw.yaw += ((cameraY - CameraYaw.yaw * -2067192837) * ParamDefinition.sharedIndexB * -54064233 / 1000 + TextureCache.colorIndex * -1405343103) * 1807511347;
         if(CameraYaw.yaw * -2067192837 > cameraY) {
            CameraYaw.yaw = cameraY * 1807511347;
         }
      }

      if(CameraYaw.yaw * -2067192837 > cameraY) {
         CameraYaw.yaw -= (TextureCache.colorIndex * -1405343103 + (CameraYaw.yaw * -2067192837 - cameraY) * ParamDefinition.sharedIndexB * -54064233 / 1000) * 1807511347;
         if(CameraYaw.yaw * -2067192837 < cameraY) {
            CameraYaw.yaw = cameraY * 1807511347;
         }
      }

      // ScaledBlitter2.counter is eased here as the camera's third coordinate, toward cameraZ.
      if(ScaledBlitter2.counter < cameraZ) {
         ScaledBlitter2.counter += (cameraZ - ScaledBlitter2.counter) * ParamDefinition.sharedIndexB * -54064233 / 1000 + TextureCache.colorIndex * -1405343103;
         if(ScaledBlitter2.counter > cameraZ) {
            ScaledBlitter2.counter = cameraZ;
         }
      }

      if(ScaledBlitter2.counter > cameraZ) {
         ScaledBlitter2.counter -= (ScaledBlitter2.counter - cameraZ) * ParamDefinition.sharedIndexB * -54064233 / 1000 + TextureCache.colorIndex * -1405343103;
         if(ScaledBlitter2.counter < cameraZ) {
            ScaledBlitter2.counter = cameraZ;
         }
      }

      lookX = ScaledAlphaBlitter.unusedCounter * -25073792 + 64;
      int lookZ = LoginComparator.sortCounter * 1745475968 + 64;
      int lookY = SceneHelper.getInterpolatedHeight(lookX, lookZ, 344092479 * ParamDefinition.sharedIndexA, (short)128);
      int lookOffset = TextUtil.angleOffset * -1349014047;
      int deltaX = lookX - CameraPosition.cameraX;
      // The look-at height is its ground height minus lookOffset, taken relative to the camera's
      // height.
      int deltaY = lookY - lookOffset - CameraYaw.yaw * -2067192837;
      int deltaZ = lookZ - ScaledBlitter2.counter;
      int distance = (int)Math.sqrt((double)(deltaX * deltaX + deltaZ * deltaZ));
      // Radians are scaled by about 2048 / (2π), so a full turn is 2048 units, and & 2047 wraps
      // the result into 0-2047.
      int pitch = (int)(Math.atan2((double)deltaY, (double)distance) * 325.949D) & 2047;
      int targetYaw = (int)(Math.atan2((double)deltaX, (double)deltaZ) * -325.949D) & 2047;
      int clampedPitch = pitch;
      // Pitch is held between 128 and 383 of those 2048 units.
      if(pitch < 128) {
         clampedPitch = 128;
      }

      if(clampedPitch > 383) {
         clampedPitch = 383;
      }

      // DialogSprite.varpCount holds the current pitch. It is eased like the position but uses
      // DefaultHolder.loadedCount and ClientState.baseStep as its speed terms.
      if(DialogSprite.varpCount * -1225809547 < clampedPitch) {
         DialogSprite.varpCount += ((clampedPitch - DialogSprite.varpCount * -1225809547) * DefaultHolder.loadedCount * 481925335 / 1000 + 121789511 * ClientState.baseStep) * -1762040099;
         if(DialogSprite.varpCount * -1225809547 > clampedPitch) {
            DialogSprite.varpCount = clampedPitch * -1762040099;
         }
      }

      if(DialogSprite.varpCount * -1225809547 > clampedPitch) {
         DialogSprite.varpCount -= (DefaultHolder.loadedCount * (DialogSprite.varpCount * -1225809547 - clampedPitch) * 481925335 / 1000 + ClientState.baseStep * 121789511) * -1762040099;
         if(DialogSprite.varpCount * -1225809547 < clampedPitch) {
            DialogSprite.varpCount = clampedPitch * -1762040099;
         }
      }

      // shortest signed turn towards the target yaw
      int yawDelta = targetYaw - Checksums.retryCount * -1092460251;
      // Wrapping into -1024..1024 picks the shorter way round; e.g. target 100 and current 2000
      // give -1900, corrected to 148.
      if(yawDelta > 1024) {
         yawDelta -= 2048;
      }

      if(yawDelta < -1024) {
         yawDelta += 2048;
      }

      if(yawDelta > 0) {
         // Checksums.retryCount holds the current yaw, and after each step it is wrapped back into
         // 0-2047.
         Checksums.retryCount += (121789511 * ClientState.baseStep + yawDelta * DefaultHolder.loadedCount * 481925335 / 1000) * 700764845;
         Checksums.retryCount = (Checksums.retryCount * -1092460251 & 2047) * 700764845;
      }

      if(yawDelta < 0) {
         Checksums.retryCount -= (ClientState.baseStep * 121789511 + -yawDelta * DefaultHolder.loadedCount * 481925335 / 1000) * 700764845;
         Checksums.retryCount = (Checksums.retryCount * -1092460251 & 2047) * 700764845;
      }

      // Measures the remaining gap after the step, wrapped the same way, to tell whether the step
      // went past the target.
      int remainingDelta = targetYaw - Checksums.retryCount * -1092460251;
      if(remainingDelta > 1024) {
         remainingDelta -= 2048;
      }

      if(remainingDelta < -1024) {
         remainingDelta += 2048;
      }

      // snap to the target when the step overshot it
      if(remainingDelta < 0 && yawDelta > 0 || remainingDelta > 0 && yawDelta < 0) {
         Checksums.retryCount = targetYaw * 700764845;
      }

   }
}
