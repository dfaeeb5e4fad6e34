package unnamed;

/**
 * Reads one record: a count, one flag byte per table slot, then up to three small values per
 * flagged slot. The results are parallel arrays, all of length frameCount.
 */
public class FrameIndexReader {
   /**
    * Shared scratch for every instance, copied out at the end of the constructor. A record that
    * yields more than 500 entries overflows these arrays.
    */
   static int[] lookupIndex = new int[500];
   static int[] lookupA = new int[500];
   static int[] lookupB = new int[500];
   static int[] lookupC = new int[500];
   TileMap frameTable = null;
   int frameCount = -1;
   boolean hasFrameFive;
   int[] frameIndices;
   int[] valuesA;
   int[] valuesB;
   int[] valuesC;

   FrameIndexReader(byte[] data, TileMap table) {
      this.hasFrameFive = false;
      this.frameTable = table;
      ByteReader flagReader = new ByteReader(data);
      ByteReader valueReader = new ByteReader(data);
      flagReader.seed = 1941022562;
      int count = flagReader.readByte(-1753809328);
      // the value reader starts right after the count and the flag bytes
      valueReader.seed = (flagReader.seed * 417305937 + count) * -1176972367;
      int entryCount = 0;
      int lastIndex = -1;

      for(int index = 0; index < count; ++index) {
         int flags = flagReader.readByte(-1970510104);
         if (flags > 0) {
            if (this.frameTable.kinds[index] != 0) {
               // Before a flagged slot of nonzero kind, the nearest kind-0 slot after the last
               // flagged slot is emitted with zero values. At most one is added per flagged slot.
               for(int previous = index - 1; previous > lastIndex; --previous) {
                  if (this.frameTable.kinds[previous] == 0) {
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
            // Bits 1, 2 and 4 of flags say which values follow. An absent value becomes 128 for
            // kind-3 slots and 0 otherwise. For example, flags 5 on a kind-3 slot reads A and C,
            // and B becomes 128.
            int defaultValue = 0;
            if (this.frameTable.kinds[index] == 3) {
               defaultValue = 128;
            }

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
            if (this.frameTable.kinds[index] == 5) {
               this.hasFrameFive = true;
            }

            lastIndex = index;
         }
      }

      // every byte of the data must have been consumed
      if (valueReader.seed * 417305937 != data.length) {
         throw new RuntimeException();
      } else {
         this.frameCount = entryCount;
         this.frameIndices = new int[entryCount];
         this.valuesA = new int[entryCount];
         this.valuesB = new int[entryCount];
         this.valuesC = new int[entryCount];

         for(int i = 0; i < entryCount; ++i) {
            this.frameIndices[i] = lookupIndex[i];
            this.valuesA[i] = lookupA[i];
            this.valuesB[i] = lookupB[i];
            this.valuesC[i] = lookupC[i];
         }

      }
   }
}
