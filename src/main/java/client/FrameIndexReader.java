/*
 * Decodes one packed frame record against a FrameSetDefinition into per-entry slot indices and
 * three component values. Two Buffer cursors walk the same bytes: one over the count and per-slot
 * flag bytes, the other over the values that follow them. Entries are staged in shared static
 * arrays, because the final number is known only after the loop, then copied into per-instance
 * arrays sized to that number. A flagged slot whose type is not 0 can pull in an earlier type-0
 * slot as an extra all-zero entry.
 */
package client;

/**
 * Reads one record: a count, one flag byte per table slot, then up to three small values per
 * flagged slot. The results are parallel arrays, all of length transformCount.
 */
public class FrameIndexReader {
   /**
    * Scratch arrays shared by every instance and refilled by each construction. More than 500
    * staged entries, including inserted type-0 ones, throws ArrayIndexOutOfBoundsException.
    */
   static int[] lookupIndex = new int[500];
   static int[] lookupA = new int[500];
   static int[] lookupB = new int[500];
   static int[] lookupC = new int[500];
   FrameSetDefinition skeleton = null;
   int transformCount = -1;
   boolean hasAlpha;
   int[] transformGroups;
   int[] deltaX;
   int[] deltaY;
   int[] deltaZ;

   FrameIndexReader(byte[] data, FrameSetDefinition table) {
      this.hasAlpha = false;
      this.skeleton = table;
      Buffer flagReader = new Buffer(data);
      Buffer valueReader = new Buffer(data);
      flagReader.position = 1941022562;
      int count = flagReader.readByte(-1753809328);
      // the value reader starts right after the count and the flag bytes
      valueReader.position = (flagReader.position * 417305937 + count) * -1176972367;
      int entryCount = 0;
      int lastIndex = -1;

      for(int index = 0; index < count; ++index) {
         int flags = flagReader.readByte(-1970510104);
         if (flags > 0) {
            // Before a flagged slot whose type is not 0, the nearest type-0 slot after the
            // previous flagged slot is added once, with all values 0. Example: last flagged slot
            // 1, current slot 5, types[4]=2 and types[3]=0 gives entries 3 then 5.
            if (this.skeleton.transformTypes[index] != 0) {
               for(int previous = index - 1; previous > lastIndex; --previous) {
                  if (this.skeleton.transformTypes[previous] == 0) {
                     lookupIndex[entryCount] = previous;
                     lookupA[entryCount] = 0;
                     lookupB[entryCount] = 0;
                     lookupC[entryCount] = 0;
                     ++entryCount;
                     break;
                  }
               }
            }

            lookupIndex[entryCount] = index;
            int defaultValue = 0;
            // Components whose flag bit is clear default to 128 for type-3 slots and 0 for every
            // other type.
            if (this.skeleton.transformTypes[index] == 3) {
               defaultValue = 128;
            }

            // Bits 1, 2 and 4 each decide whether one value is read, always in A, B, C order, so
            // the value stream holds only the components that are present.
            if ((flags & 1) != 0) {
               lookupA[entryCount] = valueReader.readSmall(1421400522);
            } else {
               lookupA[entryCount] = defaultValue;
            }

            if ((flags & 2) != 0) {
               lookupB[entryCount] = valueReader.readSmall(-1575639292);
            } else {
               lookupB[entryCount] = defaultValue;
            }

            if ((flags & 4) != 0) {
               lookupC[entryCount] = valueReader.readSmall(1081180433);
            } else {
               lookupC[entryCount] = defaultValue;
            }

            ++entryCount;
            if (this.skeleton.transformTypes[index] == 5) {
               this.hasAlpha = true;
            }

            lastIndex = index;
         }
      }

      // every byte of the data must have been consumed
      if (valueReader.position * 417305937 != data.length) {
         throw new RuntimeException();
      } else {
         this.transformCount = entryCount;
         this.transformGroups = new int[entryCount];
         this.deltaX = new int[entryCount];
         this.deltaY = new int[entryCount];
         this.deltaZ = new int[entryCount];

         for(int i = 0; i < entryCount; ++i) {
            this.transformGroups[i] = lookupIndex[i];
            this.deltaX[i] = lookupA[i];
            this.deltaY[i] = lookupB[i];
            this.deltaZ[i] = lookupC[i];
         }

      }
   }
}
