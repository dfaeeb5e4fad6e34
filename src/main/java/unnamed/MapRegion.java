/*
 * Holds one region's header values and a list of typed entries read from a byte stream, answers
 * coordinate and point lookups against those entries, and carries two static scene helpers. A
 * decode method fills the header fields in stream order, reads a count byte and that many entries
 * through a readEntry method, then calls notifyEntries so that each entry is attached to this
 * region. Lookups need a decode to have run first, because the entries list stays null until then.
 * Every query scans the list in order and acts on the first entry whose containsCoord or
 * containsPoint test matches. placeDecoration turns one placed object into scene geometry and
 * minimap marks according to its type and orientation, and updateColorPalette rebuilds a shared
 * 256-entry palette from day or night fade levels before drawing two bands.
 */
package unnamed;

import com.battlescape.oldscape.android.R;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * An instance starts with the constructor's encoded placeholder values, and is ready for lookups
 * only after a decode method has set title, subtitle, origin and the entries list.
 */
public class MapRegion {
   // Integer fields are stored scaled by fixed multipliers and decoded in the getters.
   int plane;
   String title;
   String subtitle;
   int checksum;
   int version;
   /**
    * The four chunk bounds are inclusive limits that isEntryCoveringPoint compares against a
    * point's coordinates divided by 64, so it can reject a point before scanning any entries.
    */
   int minChunkX;
   int maxChunkX;
   int minChunkY;
   int maxChunkY;
   /**
    * Starts null, and the origin getters and copyOrigin dereference it, so calling them before a
    * decode throws NullPointerException.
    */
   Position origin;
   /**
    * Holds entries in stream order and lookups return the first match, so an earlier entry shadows
    * any later one that covers the same place; the list is null until a decode creates it.
    */
   LinkedList entries;
   /**
    * Set true only when the flag byte read during decode equals exactly 1; every other byte value,
    * 2 to 255 included, gives false.
    */
   boolean persistent;
   public static final int DEFAULT_SIZE = 33;

   /**
    * Gives the integer fields encoded placeholder values and leaves title, subtitle and entries
    * null.
    */
   public MapRegion() {
      this.plane = -116126605;
      this.checksum = -833014761;
      this.version = -116117517;
      this.origin = null;
      this.minChunkX = 223322097;
      this.maxChunkX = 0;
      this.minChunkY = 1256179337;
      this.maxChunkY = 0;
      this.persistent = false;
   }

   /**
    * Builds a new three-element array on each call, so a caller can change its copy without
    * affecting other callers.
    */
   public static ObjectType[] getTypes(byte unused) {
      try {
         return new ObjectType[]{ObjectType.PRIMARY, ObjectType.SECONDARY, ObjectType.TERTIARY};
      } catch (RuntimeException e) {
         // Wraps any RuntimeException with a fixed label through ExceptionWrapper.wrap and
         // rethrows it; each wrapped method in this class follows the same pattern with its own
         // label.
         throw ExceptionWrapper.wrap(e, "dt.ah(" + ')');
      }
   }

   /**
    * Reads the header in a fixed order: two strings, an int for the origin, an int for the
    * checksum, one byte that is read and dropped, the persistent flag byte, the version byte and
    * the entry count byte. Each read advances the buffer, so dropping or reordering any read, the
    * discarded byte included, would shift every later field and every entry.
    */
   public void decode(ByteReader buffer, int id, int unused) {
      // The id is encoded here and stored as plane, and getPlane multiplies it by its decoding
      // constant to give the value back.
      int scaledId = id * 116126605;

      try {
         this.plane = scaledId;
         this.title = buffer.readString(-820755116);
         this.subtitle = buffer.readString(-820755116);
         this.origin = new Position(buffer.readInt(734637428));
         this.checksum = buffer.readInt(2134456670) * 833014761;
         buffer.readUnsignedByte(-1924850194);
         this.persistent = buffer.readUnsignedByte(-1885635734) == 1;
         this.version = buffer.readUnsignedByte(-1829192914) * 116117517;
         // The count is an unsigned byte, so a region holds 0 to 255 entries; a count of zero
         // leaves an empty list, on which every lookup returns false or null.
         int count = buffer.readUnsignedByte(-1780798017);
         this.entries = new LinkedList();

         for(int index = 0; index < count; ++index) {
            MapEntry entry = this.readEntry(buffer, (byte)-95);
            this.entries.add(entry);
         }

         // Runs after the loop, so every entry is already in the list when this region is handed
         // to each of them.
         this.notifyEntries((byte)-94);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.au(" + ')');
      }
   }

   /**
    * Reads the same layout in the same order as decode, but without the wrapping, so a
    * RuntimeException from the buffer reaches the caller unchanged.
    */
   public void decodeCompact(ByteReader buffer, int id) {
      this.plane = id * 116126605;
      this.title = buffer.readString(-820755116);
      this.subtitle = buffer.readString(-820755116);
      this.origin = new Position(buffer.readInt(380267725));
      this.checksum = buffer.readInt(-369709835) * 833014761;
      buffer.readUnsignedByte(-2091435692);
      this.persistent = buffer.readUnsignedByte(-2000957976) == 1;
      this.version = buffer.readUnsignedByte(-1775331657) * 116117517;
      int count = buffer.readUnsignedByte(-1868503396);
      this.entries = new LinkedList();

      for(int index = 0; index < count; ++index) {
         MapEntry entry = this.readEntry(buffer, (byte)-82);
         this.entries.add(entry);
      }

      this.notifyEntries((byte)14);
   }

   /**
    * Same layout and order as decode, without the exception wrapping.
    */
   public void decodeLegacy(ByteReader buffer, int id) {
      this.plane = id * 116126605;
      this.title = buffer.readString(-820755116);
      this.subtitle = buffer.readString(-820755116);
      this.origin = new Position(buffer.readInt(54056621));
      this.checksum = buffer.readInt(1428388012) * 833014761;
      buffer.readUnsignedByte(-1822956831);
      this.persistent = buffer.readUnsignedByte(-1806753694) == 1;
      this.version = buffer.readUnsignedByte(-1783803431) * 116117517;
      int count = buffer.readUnsignedByte(-1928344330);
      this.entries = new LinkedList();

      for(int index = 0; index < count; ++index) {
         MapEntry entry = this.readEntry(buffer, (byte)-32);
         this.entries.add(entry);
      }

      this.notifyEntries((byte)62);
   }

   /**
    * Same layout and order as decode, without the exception wrapping.
    */
   public void decodeExtended(ByteReader buffer, int id) {
      this.plane = id * 116126605;
      this.title = buffer.readString(-820755116);
      this.subtitle = buffer.readString(-820755116);
      this.origin = new Position(buffer.readInt(1097328091));
      this.checksum = buffer.readInt(386047768) * 833014761;
      buffer.readUnsignedByte(-1971890055);
      this.persistent = buffer.readUnsignedByte(-1989319901) == 1;
      this.version = buffer.readUnsignedByte(-1875138819) * 116117517;
      int count = buffer.readUnsignedByte(-1798820757);
      this.entries = new LinkedList();

      for(int index = 0; index < count; ++index) {
         MapEntry entry = this.readEntry(buffer, (byte)-61);
         this.entries.add(entry);
      }

      this.notifyEntries((byte)26);
   }

   /**
    * Same layout and order as decode, without the exception wrapping.
    */
   public void decodeFast(ByteReader buffer, int id) {
      this.plane = id * 116126605;
      this.title = buffer.readString(-820755116);
      this.subtitle = buffer.readString(-820755116);
      this.origin = new Position(buffer.readInt(-461616814));
      this.checksum = buffer.readInt(-105715629) * 833014761;
      buffer.readUnsignedByte(-2130703539);
      this.persistent = buffer.readUnsignedByte(-1669968091) == 1;
      this.version = buffer.readUnsignedByte(-1721010914) * 116117517;
      int count = buffer.readUnsignedByte(-1659739449);
      this.entries = new LinkedList();

      for(int index = 0; index < count; ++index) {
         MapEntry entry = this.readEntry(buffer, (byte)2);
         this.entries.add(entry);
      }

      this.notifyEntries((byte)7);
   }

   /**
    * Reads one type index byte and resolves it to an EntryTypeDef through ByteReader.lookup. It
    * then creates the entry class for the decoded typeId and lets that entry read its own payload
    * from the same buffer. Decoded ids 0 to 3 map to WallEntry, FloorEntry, ColorPalette and
    * ObjectEntry; any other id throws IllegalStateException. A null lookup result throws
    * NullPointerException at the typeId access.
    */
   MapEntry readEntry(ByteReader buffer, byte unused) {
      try {
         int typeIndex = buffer.readUnsignedByte(-2041419621);
         EntryTypeDef typeDef = (EntryTypeDef)ByteReader.lookup(EntryTypeDef.getAll((byte)91), typeIndex, 1454356299);
         // The instance has to exist before its payload is read, because loadTileState is an
         // instance method; the buffer position it leaves behind is where the next entry, or the
         // caller's next field, begins.
         Object entry;
         switch(typeDef.typeId * 1541628787) {
         case 0:
            entry = new WallEntry();
            break;
         case 1:
            entry = new FloorEntry();
            break;
         case 2:
            entry = new ColorPalette();
            break;
         case 3:
            entry = new ObjectEntry();
            break;
         default:
            throw new IllegalStateException("");
         }

         ((MapEntry)entry).loadTileState(buffer, -755208741);
         return (MapEntry)entry;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ao(" + ')');
      }
   }

   /**
    * Follows the same steps and type mapping as readEntry, without the exception wrapping.
    */
   MapEntry readEntryTyped(ByteReader buffer) {
      int typeIndex = buffer.readUnsignedByte(-1621265283);
      EntryTypeDef typeDef = (EntryTypeDef)ByteReader.lookup(EntryTypeDef.getAll((byte)26), typeIndex, 1957349712);
      Object entry;
      switch(typeDef.typeId * 1541628787) {
      case 0:
         entry = new WallEntry();
         break;
      case 1:
         entry = new FloorEntry();
         break;
      case 2:
         entry = new ColorPalette();
         break;
      case 3:
         entry = new ObjectEntry();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((MapEntry)entry).loadTileState(buffer, -1232112989);
      return (MapEntry)entry;
   }

   /**
    * Follows the same steps and type mapping as readEntry, without the exception wrapping.
    */
   MapEntry readEntryVariant(ByteReader buffer) {
      int typeIndex = buffer.readUnsignedByte(-1721521580);
      EntryTypeDef typeDef = (EntryTypeDef)ByteReader.lookup(EntryTypeDef.getAll((byte)5), typeIndex, -1758883366);
      Object entry;
      switch(typeDef.typeId * 1541628787) {
      case 0:
         entry = new WallEntry();
         break;
      case 1:
         entry = new FloorEntry();
         break;
      case 2:
         entry = new ColorPalette();
         break;
      case 3:
         entry = new ObjectEntry();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((MapEntry)entry).loadTileState(buffer, 1923778946);
      return (MapEntry)entry;
   }

   /**
    * Linear scan that stops at the first entry whose containsCoord accepts the level and
    * coordinates, and returns false when the list is empty or no entry matches.
    */
   public boolean hasEntryAt(int level, int x, int y, int unused) {
      try {
         Iterator iterator = this.entries.iterator();

         MapEntry entry;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            entry = (MapEntry)iterator.next();
         } while(!entry.containsCoord(level, x, y, 141329854));

         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ak(" + ')');
      }
   }

   /**
    * Same scan as hasEntryAt, without the exception wrapping.
    */
   public boolean hasEntryAtPoint(int level, int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsCoord(level, x, y, -1757421361));

      return true;
   }

   /**
    * Rejects the point cheaply first: x and y are divided by 64 into chunk coordinates and checked
    * against the inclusive decoded bounds, and only a point inside both ranges triggers the entry
    * scan. For example, x = 130 and y = 70 give chunk (2, 1), which passes only if minChunkX <= 2
    * <= maxChunkX and minChunkY <= 1 <= maxChunkY.
    */
   public boolean isEntryCoveringPoint(int x, int y, byte unused) {
      try {
         // Java integer division truncates toward zero, so x from -63 to -1 also gives chunk 0,
         // the same as x from 0 to 63.
         int chunkX = x / 64;
         int chunkY = y / 64;
         if (chunkX >= this.minChunkX * 957517551 && chunkX <= this.maxChunkX * -385504541) {
            if (chunkY >= this.minChunkY * 661942343 && chunkY <= this.maxChunkY * -1943716751) {
               Iterator iterator = this.entries.iterator();

               MapEntry entry;
               do {
                  if (!iterator.hasNext()) {
                     return false;
                  }

                  entry = (MapEntry)iterator.next();
               } while(!entry.containsPoint(x, y, -1730790989));

               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.af(" + ')');
      }
   }

   /**
    * Same chunk test and scan as isEntryCoveringPoint, without the exception wrapping.
    */
   public boolean isEntryCoveringPointFast(int x, int y) {
      int chunkX = x / 64;
      int chunkY = y / 64;
      if (chunkX >= this.minChunkX * 957517551 && chunkX <= this.maxChunkX * -385504541) {
         if (chunkY >= this.minChunkY * 661942343 && chunkY <= this.maxChunkY * -1943716751) {
            Iterator iterator = this.entries.iterator();

            MapEntry entry;
            do {
               if (!iterator.hasNext()) {
                  return false;
               }

               entry = (MapEntry)iterator.next();
            } while(!entry.containsPoint(x, y, -1141832475));

            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Returns the getDataAt result of the first entry that contains the level and coordinates, or
    * null when no entry does.
    */
   public int[] findDataAt(int level, int x, int y, int unused) {
      try {
         Iterator iterator = this.entries.iterator();

         MapEntry entry;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            entry = (MapEntry)iterator.next();
         } while(!entry.containsCoord(level, x, y, -110610208));

         return entry.getDataAt(level, x, y, 1860854097);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.at(" + ')');
      }
   }

   /**
    * Same lookup as findDataAt, without the exception wrapping.
    */
   public int[] findDataAtPoint(int level, int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsCoord(level, x, y, -1250146949));

      return entry.getDataAt(level, x, y, 2141840581);
   }

   /**
    * Same lookup as findDataAt, without the exception wrapping.
    */
   public int[] findDataAtPointAlt(int level, int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsCoord(level, x, y, -798817299));

      return entry.getDataAt(level, x, y, 1535272444);
   }

   /**
    * Matches with the two-coordinate containsPoint test rather than containsCoord, so no level is
    * involved; it returns the first matching entry's getAnchor result, or null when no entry
    * matches.
    */
   public Position findAnchorAt(int x, int y, byte unused) {
      try {
         Iterator iterator = this.entries.iterator();

         MapEntry entry;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            entry = (MapEntry)iterator.next();
         } while(!entry.containsPoint(x, y, -1102261016));

         return entry.getAnchor(x, y, 443242007);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ae(" + ')');
      }
   }

   /**
    * Same lookup as findAnchorAt, without the exception wrapping.
    */
   public Position findAnchorAtPoint(int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsPoint(x, y, -1640476122));

      return entry.getAnchor(x, y, 443242007);
   }

   /**
    * Same lookup as findAnchorAt, without the exception wrapping.
    */
   public Position findAnchorNear(int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsPoint(x, y, -1930004646));

      return entry.getAnchor(x, y, 443242007);
   }

   /**
    * Same lookup as findAnchorAt, without the exception wrapping.
    */
   public Position findAnchorFor(int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsPoint(x, y, -1239238661));

      return entry.getAnchor(x, y, 443242007);
   }

   /**
    * Same lookup as findAnchorAt, without the exception wrapping.
    */
   public Position findAnchorOf(int x, int y) {
      Iterator iterator = this.entries.iterator();

      MapEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (MapEntry)iterator.next();
      } while(!entry.containsPoint(x, y, -1210484920));

      return entry.getAnchor(x, y, 443242007);
   }

   /**
    * Passes this region to every entry in list order; each decode method calls it only once the
    * list is complete.
    */
   void notifyEntries(byte unused) {
      try {
         Iterator iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            MapEntry entry = (MapEntry)iterator.next();
            entry.attachTo(this, (byte)33);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ad(" + ')');
      }
   }

   /**
    * Multiplies the stored value by the decoding constant to give back the id passed to decode;
    * the unwrapped plane getters below return the same value.
    */
   public int getPlane(int unused) {
      try {
         return this.plane * -1898412219;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ab(" + ')');
      }
   }

   public int getPlaneRaw() {
      return this.plane * -1898412219;
   }

   public int getPlaneSafe() {
      return this.plane * -1898412219;
   }

   public int getPlaneUnscaled() {
      return this.plane * -1898412219;
   }

   public int getPlaneCached() {
      return this.plane * -1898412219;
   }

   /**
    * Returns the flag set by decode, which is false on a fresh instance.
    */
   public boolean isPersistent(byte unused) {
      try {
         return this.persistent;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ar(" + ')');
      }
   }

   public boolean isPersistentRaw() {
      return this.persistent;
   }

   public boolean isPersistentSafe() {
      return this.persistent;
   }

   public boolean isPersistentUnscaled() {
      return this.persistent;
   }

   public boolean isPersistentCached() {
      return this.persistent;
   }

   /**
    * Returns null before any decode has run.
    */
   public String getTitle(int unused) {
      try {
         return this.title;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.aq(" + ')');
      }
   }

   public String getSubtitle(int unused) {
      try {
         return this.subtitle;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.az(" + ')');
      }
   }

   public String getTitleValue() {
      return this.title;
   }

   public String getSubtitleValue() {
      return this.subtitle;
   }

   /**
    * Decodes the checksum int read during decode, using the field's own multiplier.
    */
   int getChecksum(int unused) {
      try {
         return this.checksum * -291193767;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.as(" + ')');
      }
   }

   int getChecksumRaw() {
      return this.checksum * -291193767;
   }

   /**
    * Decodes the stored version byte with the field's own multiplier.
    */
   public int getVersion(byte unused) {
      try {
         return this.version * 1636630213;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ac(" + ')');
      }
   }

   public int getVersionRaw() {
      return this.version * 1636630213;
   }

   public int getVersionCached() {
      return this.version * 1636630213;
   }

   /**
    * The chunk getters return bounds in the same units that isEntryCoveringPoint compares against
    * x / 64 and y / 64.
    */
   public int getMinChunkX(byte unused) {
      try {
         return this.minChunkX * 957517551;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ag(" + ')');
      }
   }

   public int getMinChunkXRaw() {
      return this.minChunkX * 957517551;
   }

   public int getMinChunkXSafe() {
      return this.minChunkX * 957517551;
   }

   public int getMinChunkXCached() {
      return this.minChunkX * 957517551;
   }

   public int getMaxChunkX(int unused) {
      try {
         return this.maxChunkX * -385504541;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.aw(" + ')');
      }
   }

   public int getMaxChunkXRaw() {
      return this.maxChunkX * -385504541;
   }

   public int getMaxChunkXSafe() {
      return this.maxChunkX * -385504541;
   }

   public int getMinChunkY(int unused) {
      try {
         return this.minChunkY * 661942343;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.aj(" + ')');
      }
   }

   public int getMinChunkYRaw() {
      return this.minChunkY * 661942343;
   }

   public int getMinChunkYSafe() {
      return this.minChunkY * 661942343;
   }

   public int getMaxChunkY(int unused) {
      try {
         return this.maxChunkY * -1943716751;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ap(" + ')');
      }
   }

   public int getMaxChunkYRaw() {
      return this.maxChunkY * -167253516;
   }

   public int getMaxChunkYSafe() {
      return this.maxChunkY * -1943716751;
   }

   /**
    * Decodes the origin's x with its multiplier; it throws NullPointerException before decode,
    * since origin starts null.
    */
   public int getOriginX(int unused) {
      try {
         return this.origin.x * -176141701;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.av(" + ')');
      }
   }

   public int getOriginXRaw() {
      return this.origin.x * -176141701;
   }

   public int getOriginXSafe() {
      return this.origin.x * -176141701;
   }

   public int getOriginXUnscaled() {
      return this.origin.x * -176141701;
   }

   public int getOriginXCached() {
      return this.origin.x * -176141701;
   }

   /**
    * Decodes the origin's y with its multiplier, under the same precondition that origin is set.
    */
   public int getOriginY(int unused) {
      try {
         return this.origin.y * 340496925;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.aa(" + ')');
      }
   }

   public int getOriginYRaw() {
      return this.origin.y * 340496925;
   }

   public int getOriginYScaled() {
      return this.origin.y * 340496925;
   }

   /**
    * Decodes the origin's z with its multiplier, under the same precondition that origin is set.
    */
   public int getOriginZ(int unused) {
      try {
         return this.origin.z * 2097751853;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ax(" + ')');
      }
   }

   public int getOriginZRaw() {
      return this.origin.z * 2097751853;
   }

   public int getOriginZCached() {
      return this.origin.z * 2097751853;
   }

   /**
    * Returns a new Position object built from origin, not the field itself.
    */
   public Position copyOrigin(byte unused) {
      try {
         return new Position(this.origin);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.bj(" + ')');
      }
   }

   public Position copyOriginSafe() {
      return new Position(this.origin);
   }

   /**
    * Loads the object definition, works out the footprint for the orientation, samples terrain
    * height at the footprint's middle, and adds the scene element for the placement type, marking
    * the minimap for most blocking types. Type 22 is a floor decoration, 10 and 11 are sized
    * objects, 9 and 12 and above are one-tile objects, 0 to 3 are wall pieces, and 4 to 8 are wall
    * decorations. A negative type matches no branch and adds nothing.
    */
   static final void placeDecoration(int plane, int level, int x, int y, int objectId, int orientation, int type, SceneBuilder scene, MinimapRenderer minimap, int unused) {
      try {
         SceneObjectDef def = DefinitionLoader.load(objectId, (byte)8);
         int sizeY;
         int sizeX;
         // Orientations 1 and 3 swap the footprint dimensions
         if(1 != orientation && orientation != 3) {
            sizeX = def.sizeX * 1702196779;
            sizeY = def.sizeY * 2043409039;
         } else {
            sizeX = def.sizeY * 2043409039;
            sizeY = def.sizeX * 1702196779;
         }

         // When the footprint fits within 104 tiles, heights are sampled at the footprint's middle
         // tiles; otherwise the sampled tiles are x and x + 1. For sizeX = 3 at x = 10, startX =
         // 11 and endX = 12; for sizeX = 2, both are 11.
         int startX;
         int endX;
         if(sizeX + x <= 104) {
            startX = (sizeX >> 1) + x;
            // Parsed as (1 + sizeX) >> 1, because + binds tighter than >>, which is half the size
            // rounded up.
            endX = 1 + sizeX >> 1;
            endX += x;
         } else {
            endX = 1 + x;
            startX = x;
         }

         int startY;
         int endY;
         if(y + sizeY <= 104) {
            startY = (sizeY >> 1) + y;
            endY = (sizeY + 1 >> 1) + y;
         } else {
            endY = 1 + y;
            startY = y;
         }

         int[][] heights = TileTables.heights[level];
         // The four corner heights are summed before the shift, giving their average; for example,
         // 100, 104, 96 and 100 sum to 400, which gives 100.
         int height = heights[startX][startY] + heights[endX][startY] + heights[startX][endY] + heights[endX][endY] >> 2;
         // Positions use 128 units per tile, so x << 7 is the tile's corner and sizeX << 6 adds
         // half the footprint; x = 10 and sizeX = 3 give 1280 + 192 = 1472.
         int centerX = (sizeX << 6) + (x << 7);
         int centerY = (y << 7) + (sizeY << 6);
         // The tag includes a flag that is true when the decoded interactType is 0.
         long tag = HashUtil.computeTag(x, y, 2, -274361591 * def.interactType == 0, objectId, -543926998);
         // The type sits in the low six bits with the orientation above it: orientation 2 and type
         // 10 give 128 + 10 = 138, and renderMode 1 adds 256 for 394.
         int flags = (orientation << 6) + type;
         if(1 == def.renderMode * -1465256481) {
            flags += 256;
         }

         Object renderable;
         // Every branch uses a static model from getModel when the definition has an animation id
         // of -1 and no transform ids, and a TransformedModel otherwise.
         if(type == 22) {
            if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
               renderable = def.getModel(22, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
            } else {
               renderable = new TransformedModel(objectId, 22, orientation, level, x, y, def.animationId * -1847186703, true, null);
            }

            scene.addFloorDecoration(plane, x, y, height, (Renderable)renderable, tag, flags);
            // Only clipType 1 marks a floor decoration on the minimap; the return ends the method
            // at the same point the branch end would.
            if(def.clipType * -1870464401 == 1) {
               minimap.markFloorDecoration(x, y, -592899293);
               return;
            }
         } else if(10 != type && type != 11) {
            // Types 12 and above are added to the scene with a one-by-one size, but the minimap is
            // marked with the full rotated sizeX and sizeY.
            if(type >= 12) {
               if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
                  renderable = def.getModel(type, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, type, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addObject(plane, x, y, height, 1, 1, (Renderable)renderable, 0, tag, flags);
               if(def.clipType * -1870464401 != 0) {
                  minimap.markObject(x, y, sizeX, sizeY, def.blocksProjectiles, -284246601);
               }
            } else if(type == 0) {
               if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
                  renderable = def.getModel(0, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, 0, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addWall(plane, x, y, height, (Renderable)renderable, null, TileTables.wallFlags[orientation], 0, tag, flags);
               if(def.clipType * -1870464401 != 0) {
                  minimap.markWall(x, y, type, orientation, def.blocksProjectiles, -1808924632);
               }
            } else if(1 == type) {
               if(-1 == def.animationId * -1847186703 && null == def.transformIds) {
                  renderable = def.getModel(1, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, 1, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addWall(plane, x, y, height, (Renderable)renderable, null, TileTables.cornerFlags[orientation], 0, tag, flags);
               if(def.clipType * -1870464401 != 0) {
                  minimap.markWall(x, y, type, orientation, def.blocksProjectiles, -1528080184);
               }
            } else if(2 == type) {
               // Type 2 is built from two models, one at orientation + 4 and one at the next
               // orientation, which wraps 3 to 0 through the & 3 mask.
               int nextOrientation = orientation + 1 & 3;
               if(-1 == def.animationId * -1847186703 && null == def.transformIds) {
                  scene.addWall(plane, x, y, height, def.getModel(2, orientation + 4, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight), def.getModel(2, nextOrientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight), TileTables.wallFlags[orientation], TileTables.wallFlags[nextOrientation], tag, flags);
               } else {
                  scene.addWall(plane, x, y, height, new TransformedModel(objectId, 2, orientation + 4, level, x, y, def.animationId * -1847186703, true, null), new TransformedModel(objectId, 2, nextOrientation, level, x, y, def.animationId * -1847186703, true, null), TileTables.wallFlags[orientation], TileTables.wallFlags[nextOrientation], tag, flags);
               }

               if(def.clipType * -1870464401 != 0) {
                  minimap.markWall(x, y, type, orientation, def.blocksProjectiles, -587065255);
               }
            } else if(type == 3) {
               if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
                  renderable = def.getModel(3, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, 3, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addWall(plane, x, y, height, (Renderable)renderable, null, TileTables.cornerFlags[orientation], 0, tag, flags);
               if(def.clipType * -1870464401 != 0) {
                  minimap.markWall(x, y, type, orientation, def.blocksProjectiles, -570553084);
               }
            } else if(type == 9) {
               if(-1 == def.animationId * -1847186703 && null == def.transformIds) {
                  renderable = def.getModel(type, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, type, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addObject(plane, x, y, height, 1, 1, (Renderable)renderable, 0, tag, flags);
               if(def.clipType * -1870464401 != 0) {
                  minimap.markObject(x, y, sizeX, sizeY, def.blocksProjectiles, -853356872);
               }
            } else if(type == 4) {
               // Type 4 decorations are placed with zero offset; types 4 to 8 leave the minimap
               // unmarked.
               if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
                  renderable = def.getModel(4, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, 4, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addWallDecoration(plane, x, y, height, (Renderable)renderable, null, TileTables.wallFlags[orientation], 0, 0, 0, tag, flags);
            } else if(5 == type) {
               // Decorations are pushed out by the thickness of the wall already on the tile
               long wallTag = scene.getWallTag(plane, x, y);
               // With no wall on the tile, which the code takes to be a tag of 0, the default
               // offset 16 is used; otherwise the wall definition's decoded decorOffset replaces
               // it, and the per-orientation tables scale it into x and y shifts.
               int offset = 16;
               if(0L != wallTag) {
                  offset = DefinitionLoader.load(PackedKey.getId(wallTag), (byte)8).decorOffset * 1417002809;
               }

               if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
                  renderable = def.getModel(4, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, 4, orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addWallDecoration(plane, x, y, height, (Renderable)renderable, null, TileTables.wallFlags[orientation], 0, TileTables.decorOffsetX[orientation] * offset, offset * TileTables.decorOffsetY[orientation], tag, flags);
            } else if(type == 6) {
               // Diagonal decoration: the offset is 8, or half the wall's decorOffset when a wall
               // is present, applied through the diagonal tables, with model orientation + 4 and
               // the fixed value 256.
               long wallTag = scene.getWallTag(plane, x, y);
               int offset = 8;
               if(0L != wallTag) {
                  offset = DefinitionLoader.load(PackedKey.getId(wallTag), (byte)8).decorOffset * 1417002809 / 2;
               }

               if(-1 == def.animationId * -1847186703 && null == def.transformIds) {
                  renderable = def.getModel(4, orientation + 4, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
               } else {
                  renderable = new TransformedModel(objectId, 4, 4 + orientation, level, x, y, def.animationId * -1847186703, true, null);
               }

               scene.addWallDecoration(plane, x, y, height, (Renderable)renderable, null, 256, orientation, TileTables.diagonalOffsetX[orientation] * offset, offset * TileTables.diagonalOffsetY[orientation], tag, flags);
            } else if(7 == type) {
               // Type 7 faces the opposite way: (orientation + 2) & 3 turns 1 into 3 and 3 into 1,
               // and no offset is applied.
               int oppositeOrientation = orientation + 2 & 3;
               if(-1847186703 * def.animationId == -1 && null == def.transformIds) {
                  scene.addWallDecoration(plane, x, y, height, def.getModel(4, 4 + oppositeOrientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight), null, 256, oppositeOrientation, 0, 0, tag, flags);
               } else {
                  scene.addWallDecoration(plane, x, y, height, new TransformedModel(objectId, 4, 4 + oppositeOrientation, level, x, y, def.animationId * -1847186703, true, null), null, 256, oppositeOrientation, 0, 0, tag, flags);
               }
            } else if(type == 8) {
               // Type 8 combines types 6 and 7: two models at orientation + 4 and at the opposite
               // orientation + 4, sharing the halved offset.
               long wallTag = scene.getWallTag(plane, x, y);
               int offset = 8;
               if(wallTag != 0L) {
                  offset = DefinitionLoader.load(PackedKey.getId(wallTag), (byte)8).decorOffset * 1417002809 / 2;
               }

               int oppositeOrientation = orientation + 2 & 3;
               if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
                  scene.addWallDecoration(plane, x, y, height, def.getModel(4, 4 + orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight), def.getModel(4, 4 + oppositeOrientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight), 256, orientation, offset * TileTables.diagonalOffsetX[orientation], offset * TileTables.diagonalOffsetY[orientation], tag, flags);
               } else {
                  scene.addWallDecoration(plane, x, y, height, new TransformedModel(objectId, 4, orientation + 4, level, x, y, def.animationId * -1847186703, true, null), new TransformedModel(objectId, 4, 4 + oppositeOrientation, level, x, y, def.animationId * -1847186703, true, null), 256, orientation, offset * TileTables.diagonalOffsetX[orientation], offset * TileTables.diagonalOffsetY[orientation], tag, flags);
               }
            }
         } else {
            // Types 10 and 11 both use model type 10, and only type 11 passes 256 to addObject;
            // this is the only branch that checks for a null model before adding it.
            if(def.animationId * -1847186703 == -1 && null == def.transformIds) {
               renderable = def.getModel(10, orientation, heights, centerX, height, centerY, R.attr.dropdownListPreferredItemHeight);
            } else {
               renderable = new TransformedModel(objectId, 10, orientation, level, x, y, def.animationId * -1847186703, true, null);
            }

            if(renderable != null) {
               scene.addObject(plane, x, y, height, sizeX, sizeY, (Renderable)renderable, 11 == type?256:0, tag, flags);
            }

            if(def.clipType * -1870464401 != 0) {
               minimap.markObject(x, y, sizeX, sizeY, def.blocksProjectiles, -138189938);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.ap(" + ')');
      }
   }

   /**
    * Fills SceneObjectDef.blendedPalette for all 256 indexes from the day fade when it is
    * positive, otherwise from the night fade when that is positive, otherwise by copying the base
    * colours. It then draws two bands positioned from viewportOffset. Day wins whenever both fades
    * are positive.
    */
   static final void updateColorPalette(Graphics graphics, int unused) {
      try {
         int index;
         if(ClientState.dayFade * -579412413 > 0) {
            for(index = 0; index < 256; ++index) {
               // The fade level picks a phase. Above 768, base and day colours are blended with
               // weight 1024 - fade. From 257 to 768, the day colours are used as they are. From 1
               // to 256, day and base colours are blended with weight 256 - fade. For a fade of
               // 900 the weight is 124; for a fade of 100 it is 156.
               if(ClientState.dayFade * -579412413 > 768) {
                  SceneObjectDef.blendedPalette[index] = ColorInterpolator.blend(ColorPalette.baseColors[index], DayPalette.colors[index], 1024 - ClientState.dayFade * -579412413, (byte)-91);
               } else if(ClientState.dayFade * -579412413 > 256) {
                  SceneObjectDef.blendedPalette[index] = DayPalette.colors[index];
               } else {
                  SceneObjectDef.blendedPalette[index] = ColorInterpolator.blend(DayPalette.colors[index], ColorPalette.baseColors[index], 256 - ClientState.dayFade * -579412413, (byte)-18);
               }
            }
         } else if(ClientState.nightFade * 1876331011 > 0) {
            for(index = 0; index < 256; ++index) {
               // Same three phases as the day branch, using the night colours.
               if(ClientState.nightFade * 1876331011 > 768) {
                  SceneObjectDef.blendedPalette[index] = ColorInterpolator.blend(ColorPalette.baseColors[index], NightPalette.colors[index], 1024 - ClientState.nightFade * 1876331011, (byte)-2);
               } else if(ClientState.nightFade * 1876331011 > 256) {
                  SceneObjectDef.blendedPalette[index] = NightPalette.colors[index];
               } else {
                  SceneObjectDef.blendedPalette[index] = ColorInterpolator.blend(NightPalette.colors[index], ColorPalette.baseColors[index], 256 - ClientState.nightFade * 1876331011, (byte)-92);
               }
            }
         } else {
            // With neither fade positive, the palette is reset to the base colours, so a previous
            // blend does not persist.
            for(index = 0; index < 256; ++index) {
               SceneObjectDef.blendedPalette[index] = ColorPalette.baseColors[index];
            }
         }

         // The bands are drawn after the palette is rebuilt, at viewportOffset - 22 and at
         // viewportOffset + 659, which is 765 - 106.
         PaletteRenderer.drawBand(graphics, ClientState.viewportOffset * 153197531 - 22, (byte)30);
         PaletteRenderer.drawBand(graphics, ClientState.viewportOffset * 153197531 + 765 - 106, (byte)81);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dt.bb(" + ')');
      }
   }
}
