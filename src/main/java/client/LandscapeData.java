/*
 * Decodes a map region's header and tile block from a Buffer, and also turns descriptor entries
 * from a Buffer into reflection lookups. readHeader fills in the coordinates, plane count and
 * archive ids. readRegion then uses planeCount, baseX and baseY to size its arrays and to check
 * that the block belongs to this region before reading 64x64 tiles, so the header must be read
 * first. Equality and hashing depend only on baseX and baseY. Static helpers also decode sprite
 * frames, adjust positional sound emitters around a point, and dispatch appearance-editor button
 * actions.
 */
package client;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LandscapeData extends MapTileData {
   LandscapeData() {
   }

   @Override
   public void readRegion(Buffer buffer, int unused) {
      // Caps the plane count at 4 before the per-plane arrays are sized with it. The stored field
      // is overwritten, so later readers see the capped count.
      this.planeCount = Math.min(this.planeCount * -1199597729, 4) * 1640793247;
      this.underlayIds = (short[][][])Array.newInstance(short.class, new int[]{1, 64, 64});
      this.overlayIds = (short[][][])Array.newInstance(short.class, new int[]{this.planeCount * -1199597729, 64, 64});
      this.overlayTypes = (byte[][][])Array.newInstance(byte.class, new int[]{this.planeCount * -1199597729, 64, 64});
      this.overlayRotations = (byte[][][])Array.newInstance(byte.class, new int[]{this.planeCount * -1199597729, 64, 64});
      this.locations = (ItemComparator[][][][])Array.newInstance(ItemComparator[].class, new int[]{this.planeCount * -1199597729, 64, 64});
      // The first byte must match the Cursor.DEFAULT tag, and the next two must match baseX and
      // baseY from the header. A mismatch throws after the arrays have already been replaced,
      // which leaves them empty.
      if (buffer.readUnsignedByte(-1767185088) != Cursor.DEFAULT.id * -1791851419) {
         throw new IllegalStateException("");
      } else {
         int regionX = buffer.readUnsignedByte(-1899726090);
         int regionY = buffer.readUnsignedByte(-1602852359);
         if (this.baseX * 1971610805 == regionX && this.baseY * -1829138797 == regionY) {
            // Tiles must be read column by column (x outer, y inner) because readTile consumes the
            // buffer in that order. Any other loop order would misassign every tile after the
            // first.
            for(int tileX = 0; tileX < 64; ++tileX) {
               for(int tileY = 0; tileY < 64; ++tileY) {
                  this.readTile(tileX, tileY, buffer, 2046516229);
               }
            }

         } else {
            throw new IllegalStateException("");
         }
      }
   }

   /**
    * The byte reads must stay in this order to match the stream: a tag byte, two single bytes,
    * four unsigned shorts and two 3-byte mediums, 15 bytes after the tag. A wrong tag throws
    * before any field changes.
    */
   public void readHeader(Buffer buffer, int unused) {
      if (buffer.readUnsignedByte(-1884079047) != ToggleState.OFF.id * -607734091) {
         throw new IllegalStateException("");
      } else {
         this.regionY = buffer.readUnsignedByte(-2061454383) * 1974795563;
         this.planeCount = buffer.readUnsignedByte(-1935784466) * 1640793247;
         this.regionX = buffer.readUnsignedShort((byte)19) * 1013496831;
         this.originY = buffer.readUnsignedShort((byte)19) * -1000344229;
         this.baseX = buffer.readUnsignedShort((byte)19) * -293574243;
         this.baseY = buffer.readUnsignedShort((byte)19) * -1782726757;
         this.archiveId = buffer.readMedium((byte)-18) * -1822030553;
         this.fileId = buffer.readMedium((byte)-54) * 1003093289;
      }
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof LandscapeData)) {
         return false;
      } else {
         LandscapeData that = (LandscapeData)other;
         // Two instances are equal when their decoded baseX and baseY match, whatever their
         // planes, ids or tile data.
         return this.baseX * 1971610805 == that.baseX * 1971610805 && that.baseY * -1829138797 == this.baseY * -1829138797;
      }
   }

   @Override
   public int hashCode() {
      int regionX = this.baseX;
      int regionY = this.baseY;
      // Multiplication binds before the shift and the shift before the OR, so the hash is (baseY
      // << 8) | baseX on the decoded values. For example, Y 3 and X 5 give 768 | 5 = 773. Since
      // equals compares the same two values, equal objects always hash alike.
      return -1829138797 * regionY << 8 | 1971610805 * regionX;
   }

   public static void readReflectionData(Buffer buffer, int unused1, int unused2) {
      ReflectiveTable table = new ReflectiveTable();
      // A one-byte entry count and a four-byte id head the block. The count sizes six parallel
      // arrays indexed by entry, and keys holds each entry's error code.
      table.size = buffer.readUnsignedByte(-1723500740) * 1963175749;
      table.capacity = buffer.readInt(1349612527) * 2008937663;
      table.hashes = new int[table.size * 1735822221];
      table.keys = new int[table.size * 1735822221];
      table.fields = new Field[table.size * 1735822221];
      table.offsets = new int[table.size * 1735822221];
      table.methods = new Method[table.size * 1735822221];
      table.data = new byte[table.size * 1735822221][][];

      for(int index = 0; index < table.size * 1735822221; ++index) {
         // failures are recorded as negative codes per entry
         try {
            // The type byte picks the layout: 0, 1 and 2 describe a field, and 3 and 4 describe a
            // method. Any other type reads nothing more and leaves the entry's slots at their
            // defaults.
            int type = buffer.readUnsignedByte(-1935498041);
            String className;
            String memberName;
            if (type == 0 || type == 1 || type == 2) {
               className = buffer.readString(-820755116);
               memberName = buffer.readString(-820755116);
               int value;
               // Only type 1 carries an extra int. Types 0 and 2 record 0 in offsets.
               if (type == 1) {
                  value = buffer.readInt(1360881410);
               } else {
                  value = 0;
               }

               table.hashes[index] = type;
               table.offsets[index] = value;
               // A class whose getClassLoader returns null is a bootstrap class. Such classes are
               // refused with SecurityException, which the catch below records as -2.
               if (ShadowBlitter.classForDescriptor(className, -2021081306).getClassLoader() == null) {
                  throw new SecurityException();
               }

               table.fields[index] = ShadowBlitter.classForDescriptor(className, -196837152).getDeclaredField(memberName);
            } else if (type == 3 || type == 4) {
               // Every byte of a method entry is read before any class is resolved, and field
               // entries do the same. So a failed lookup never leaves unread bytes that would
               // throw off the next entry.
               className = buffer.readString(-820755116);
               memberName = buffer.readString(-820755116);
               int parameterCount = buffer.readUnsignedByte(-2017794981);
               String[] parameterNames = new String[parameterCount];

               for(int i = 0; i < parameterCount; ++i) {
                  parameterNames[i] = buffer.readString(-820755116);
               }

               String returnTypeName = buffer.readString(-820755116);
               byte[][] arguments = new byte[parameterCount][];
               // Only type 3 carries argument bytes, each prefixed by an int length. For type 4,
               // arguments keeps parameterCount null slots.
               if (type == 3) {
                  for(int i = 0; i < parameterCount; ++i) {
                     int length = buffer.readInt(-844761886);
                     arguments[i] = new byte[length];
                     buffer.readBytes(arguments[i], 0, length, -408860743);
                  }
               }

               table.hashes[index] = type;
               Class[] parameterTypes = new Class[parameterCount];

               for(int i = 0; i < parameterCount; ++i) {
                  parameterTypes[i] = ShadowBlitter.classForDescriptor(parameterNames[i], -490760503);
               }

               Class returnType = ShadowBlitter.classForDescriptor(returnTypeName, -1794566571);
               if (ShadowBlitter.classForDescriptor(className, -1403448154).getClassLoader() == null) {
                  throw new SecurityException();
               }

               Method[] methods = ShadowBlitter.classForDescriptor(className, -612864428).getDeclaredMethods();

               // Looks for a declared method with the same name, the exact parameter classes in
               // order, and the same return type. If none matches, methods[index] stays null and
               // no error code is set.
               for(int i = 0; i < methods.length; ++i) {
                  Method method = methods[i];
                  if (method.getName().equals(memberName)) {
                     Class[] declaredTypes = method.getParameterTypes();
                     if (declaredTypes.length == parameterTypes.length) {
                        boolean matches = true;

                        for(int j = 0; j < parameterTypes.length; ++j) {
                           if (parameterTypes[j] != declaredTypes[j]) {
                              matches = false;
                              break;
                           }
                        }

                        if (matches && returnType == method.getReturnType()) {
                           table.methods[index] = method;
                        }
                     }
                  }
               }

               table.data[index] = arguments;
            }
         } catch (ClassNotFoundException e) {
            table.keys[index] = -1;
         } catch (SecurityException e) {
            table.keys[index] = -2;
         } catch (NullPointerException e) {
            table.keys[index] = -3;
         } catch (Exception e) {
            table.keys[index] = -4;
         } catch (Throwable e) {
            table.keys[index] = -5;
         }
      }

      // The table is queued even when some entries failed, so each failure reaches the consumer as
      // its code in keys.
      GaussianMath.defaultInstance.enqueue(table);
   }

   public static SpriteFrame decodeFromBytes(byte[] data, byte unused) {
      // Decoding is left entirely to CollisionMasks.decodeSpriteFrame, and the result is returned
      // unchanged.
      SpriteFrame frame = CollisionMasks.decodeSpriteFrame(data, 937033727);
      return frame;
   }

   public static void updateLocSounds(int plane, int x, int y, int elapsed, int unused) {
      // Walks the emitter nodes until the iterator returns null. An emitter is handled only if it
      // has a looping sound id or a list of random sound ids.
      LinkNode node = SpotAnimation.sharedTemplate.next();

      while(true) {
         SpotAnimation sound = (SpotAnimation)node;
         if (sound == null) {
            return;
         }

         if (sound.sequenceId * -1057696523 != -1 || sound.frameIds != null) {
            // distance from the point to the emitter's bounding area
            int distance = 0;
            // The distance is how far (x, y) lies outside the emitter's rectangle, summed over the
            // two axes. A point inside the rectangle gets 0.
            if (x > sound.offsetX * -897856237) {
               distance += x - sound.offsetX * -897856237;
            } else if (x < sound.offsetY * -862899267) {
               distance += sound.offsetY * -862899267 - x;
            }

            if (y > sound.rotation * 78501097) {
               distance += y - sound.rotation * 78501097;
            } else if (y < sound.priority * -1926402527) {
               distance += sound.priority * -1926402527 - y;
            }

            // A 64-unit margin is granted before falloff begins, and the sound also needs a
            // nonzero Client.soundVolume and a matching plane. For example, with range 640 and
            // distance 128, the margin leaves 64, so the volume is (640-64)*255/640 = 229 when
            // soundVolume is 255.
            if (distance - 64 <= sound.tickCount * -197476843 && 0 != 205728173 * Client.soundVolume && plane == sound.loopCount * 1135876585) {
               distance -= 64;
               if (distance < 0) {
                  distance = 0;
               }

               int volume = (-197476843 * sound.tickCount - distance) * 205728173 * Client.soundVolume / (-197476843 * sound.tickCount);
               SampleVoice stream;
               // The looping stream is created once, with loop count -1, and cached. Later ticks
               // only change its volume.
               if (sound.cachedModel == null) {
                  if (sound.sequenceId * -1057696523 >= 0) {
                     SoundEffect effect = SoundEffect.load(SoundFxHolder.sharedTracker, sound.sequenceId * -1057696523, 0);
                     if (effect != null) {
                        stream = SampleVoice.createVoice(effect.toRawSound().transformInPlace(ButtonSprite.sceneChanges), 100, volume);
                        stream.setLoopCount(-1);
                        ClientState.streamQueue.addSource(stream);
                        sound.cachedModel = stream;
                     }
                  }
               } else {
                  sound.cachedModel.setVolume(volume);
               }

               if (sound.model == null) {
                  if (sound.frameIds != null) {
                     // The countdown drops by the elapsed time each tick. When it reaches zero,
                     // one random sound plays once, and the next countdown is frameLength plus a
                     // random amount below duration minus frameLength.
                     sound.frameCounter -= 1003198005 * elapsed;
                     if (sound.frameCounter * -771781603 <= 0) {
                        int choice = (int)(Math.random() * (double)sound.frameIds.length);
                        SoundEffect effect = SoundEffect.load(SoundFxHolder.sharedTracker, sound.frameIds[choice], 0);
                        if (effect != null) {
                           SampleVoice randomStream = SampleVoice.createVoice(effect.toRawSound().transformInPlace(ButtonSprite.sceneChanges), 100, volume);
                           randomStream.setLoopCount(0);
                           ClientState.streamQueue.addSource(randomStream);
                           sound.model = randomStream;
                           int delay = (int)(Math.random() * (double)(-411235173 * sound.duration - sound.frameLength * 1677130313));
                           int nextCounter = sound.frameLength * 1677130313 + delay;
                           sound.frameCounter = nextCounter * 1003198005;
                        }
                     }
                  }
               } else {
                  sound.model.setVolume(volume);
                  // Once the one-shot stream is no longer linked, clearing model lets the
                  // countdown schedule the next random sound.
                  if (!sound.model.isLinked()) {
                     stream = null;
                     sound.model = stream;
                  }
               }
            } else {
               // When the emitter goes out of range, silent or off-plane, both streams are removed
               // from the mixer queue and dropped, so they are recreated if it becomes audible
               // again.
               if (sound.cachedModel != null) {
                  ClientState.streamQueue.removeSource(sound.cachedModel);
                  sound.cachedModel = null;
               }

               if (sound.model != null) {
                  ClientState.streamQueue.removeSource(sound.model);
                  sound.model = null;
               }
            }
         }

         node = SpotAnimation.sharedTemplate.previous();
      }
   }

   public static boolean handleMessage(Widget widget, byte unused) {
      boolean handled = true;
      // The action code comes from the widget's scaleX field.
      int action = -1418036825 * widget.scaleX;
      if (action == 205) {
         Client.pendingState = -1078872138;
      } else {
         if (action >= 300 && action <= 313) {
            // Each pair of codes picks one slot, and an odd code passes true. For example, 305
            // gives slot (305-300)/2 = 2 with true, and 317 gives style slot 1 with true.
            int slot = (action - 300) / 2;
            Client.appearanceEditor.cycleEquipment(slot, (action & 1) == 1, -1983193050);
         }

         if (action >= 314 && action <= 323) {
            int slot = (action - 314) / 2;
            Client.appearanceEditor.cycleStyle(slot, (action & 1) == 1, -1282572324);
         }

         if (action == 324) {
            Client.appearanceEditor.setFemale(false, 799040621);
         }

         if (action == 325) {
            Client.appearanceEditor.setFemale(true, 466793216);
         }

         // Only 205 and 326 leave handled true. Codes 300 to 325 still change the editor but
         // return false.
         if (action == 326) {
            // The appearance packet is built with the connection's cipher, filled by the editor,
            // and queued on the same connection.
            OutgoingPacket packet = Actor2.createSpriteNode(PacketType.APPEARANCE, Client.connection.cipher, (short)-6113);
            Client.appearanceEditor.write(packet.buffer, (byte)-59);
            Client.connection.addPacket(packet, 1891334384);
         } else {
            handled = false;
         }
      }

      return handled;
   }
}
