/*
 * Loads small definition records from an archive on demand and caches them by id, and also holds
 * static helpers that reset engine state, redraw grid rows, unpack compressed archive data and
 * notify the client. Each get loader checks the shared cache first. On a miss it reads the bytes
 * from the static archive, parses them with readStream and caches the result, even an empty one.
 * Parsing reads opcode bytes until a 0 terminator and passes each one to readField. One of
 * setArchive, setLoader or setProvider must run before the first cache miss.
 */
package unnamed;

import java.io.File;
import java.util.Collection;

public class ObjectDef
   extends ListLink
{

   //##############################################################################################
   // STATIC FIELDS
   //##############################################################################################

   static final int CAPACITY = 25;
   public static File cacheFile;
   static Theme theme;
   static int counter;
   static Archive archive;
   /**
    * The one cache shared by getConfig, getModel, getItem and getLocation, all keyed by the id
    * widened to long, so an entry created by one loader is what the others return while it stays
    * cached.
    */
   static LongKeyCache cache = new LongKeyCache( 64, (String) null );
   static TintedBitmap[] elements;

   //##############################################################################################
   // INSTANCE FIELDS
   //##############################################################################################

   public int stride;
   /**
    * stride, flags and mode are written only by readField for opcode 1 and by readHeader for
    * version 1, each as the read value times a fixed constant rather than the raw value; an
    * instance built for a missing file keeps all three at 0.
    */
   public int flags;
   public int mode;

   //##############################################################################################
   // CONSTRUCTOR
   //##############################################################################################

   ObjectDef()
   {
      /* empty */
   }

   //##############################################################################################
   // STATIC METHODS
   //##############################################################################################

   protected static final void resetState( byte unused )
   {
      // Resets the engine through Engine.current rather than through the new instance, which is
      // not kept here, then zeroes all 32 slots of both stamp arrays and the pending counter.
      try
      {
         new Engine();
         Engine.current.reset( -1150639142 );
         for( int i = 0; i < 32; ++i )
         {
            StateArrays.primaryStamps[i] = 0L;
         }

         for( int i = 0; i < 32; ++i )
         {
            StateArrays.secondaryStamps[i] = 0L;
         }

         Flags.pendingCount = 0;
      }
      catch( RuntimeException e )
      {
         // RuntimeExceptions are rethrown wrapped with a short tag naming this method; most static
         // helpers here follow the same pattern.
         throw ExceptionWrapper.wrap( e, "db.adv(" + ')' );
      }
   }

   public static ObjectDef getConfig( int id )
   {
      LongKeyCache cache = ObjectDef.cache;
      long key = id;
      ObjectDef entry = (ObjectDef) cache.get( key );

      // On a miss a new instance is cached even when the archive returns null, so a missing id
      // keeps yielding the same zero-field entry instead of being read again while it stays
      // cached.
      if( entry == null )
      {
         // All four loaders pass the same first argument 14, so for a given id they read the same
         // file.
         byte[] data = archive.readFile( 14, id, 1595333840 );
         entry = new ObjectDef();
         if( data != null )
         {
            // Parsing stops at the first 0 opcode; any bytes after it are ignored.
            entry.readStream( new ByteReader( data ), -1079474880 );
         }

         ObjectDef.cache.putEntry( entry, key );
      }

      return entry;
   }

   public static ObjectDef getModel( int id )
   {
      LongKeyCache cache = ObjectDef.cache;
      long key = id;
      ObjectDef entry = (ObjectDef) cache.get( key );

      // Same lookup as getConfig; with id 3 cached by any loader, this returns that same object
      // without touching the archive.
      if( entry == null )
      {
         byte[] data = archive.readFile( 14, id, 90834824 );
         entry = new ObjectDef();
         if( data != null )
         {
            entry.readStream( new ByteReader( data ), -1079474880 );
         }

         ObjectDef.cache.putEntry( entry, key );
      }

      return entry;
   }

   public static void addCachedTo( Collection cachedEntries )
   {
      // Adds the cache object itself, not its entries, so the collection holds a live reference to
      // it.
      cachedEntries.add( ObjectDef.cache );
   }

   static int lookupValue( LongHashMap data, int id, int defaultValue, int unused )
   {
      // A null map and an absent key both give defaultValue. For example, with id 5 stored as an
      // IntNode holding 7 the result is 7. An entry of another type fails the cast and is rethrown
      // wrapped.
      if( data != null )
      {
         long key = id;
         try
         {
            Object entry = data.getEntry( key );
            if( entry != null )
            {
               return ( (IntNode) entry ).value;
            }
         }
         catch( RuntimeException e )
         {
            throw ExceptionWrapper.wrap( e, "db.ah(" + ')' );
         }
      }

      return defaultValue;
   }

   static void redrawRegion( int flagX, boolean lockedX, int flagY, boolean lockedY, int unused )
   {
      try
      {
         // Skipped while Grid.rows is null; otherwise covers every row, e.g. 10 rows gives the
         // range 0 to 9, passing both flag and lock pairs through unchanged.
         if( Grid.rows != null )
         {
            Renderer.redrawRange( 0, Grid.rows.length - 1, flagX, lockedX, flagY, lockedY, (short) 6511 );
         }

      }
      catch( RuntimeException e )
      {
         throw ExceptionWrapper.wrap( e, "db.ai(" + ')' );
      }
   }

   public static ObjectDef getItem( int id )
   {
      LongKeyCache cache = ObjectDef.cache;
      long key = id;
      ObjectDef entry = (ObjectDef) cache.get( key );

      // Same miss path as getConfig: read, parse if non-null, then cache under the id.
      if( entry == null )
      {
         byte[] data = archive.readFile( 14, id, 688752740 );
         entry = new ObjectDef();
         if( data != null )
         {
            entry.readStream( new ByteReader( data ), -1079474880 );
         }

         ObjectDef.cache.putEntry( entry, key );
      }

      return entry;
   }

   public static Category[] getCategories( int unused )
   {
      try
      {
         // Builds a new array on each call holding the 85 constants ENTRY_0 through ENTRY_84 in
         // order, so a caller may change it without affecting other callers.
         return new Category[]{ Category.ENTRY_0, Category.ENTRY_1, Category.ENTRY_2, Category.ENTRY_3, Category.ENTRY_4, Category.ENTRY_5, Category.ENTRY_6, Category.ENTRY_7, Category.ENTRY_8, Category.ENTRY_9, Category.ENTRY_10, Category.ENTRY_11, Category.ENTRY_12, Category.ENTRY_13, Category.ENTRY_14, Category.ENTRY_15, Category.ENTRY_16, Category.ENTRY_17, Category.ENTRY_18, Category.ENTRY_19, Category.ENTRY_20, Category.ENTRY_21, Category.ENTRY_22, Category.ENTRY_23,
                 Category.ENTRY_24, Category.ENTRY_25, Category.ENTRY_26, Category.ENTRY_27, Category.ENTRY_28, Category.ENTRY_29, Category.ENTRY_30, Category.ENTRY_31, Category.ENTRY_32, Category.ENTRY_33, Category.ENTRY_34, Category.ENTRY_35, Category.ENTRY_36, Category.ENTRY_37, Category.ENTRY_38, Category.ENTRY_39, Category.ENTRY_40, Category.ENTRY_41, Category.ENTRY_42, Category.ENTRY_43, Category.ENTRY_44, Category.ENTRY_45, Category.ENTRY_46, Category.ENTRY_47, Category.ENTRY_48, Category.ENTRY_49, Category.ENTRY_50,
                 Category.ENTRY_51, Category.ENTRY_52, Category.ENTRY_53, Category.ENTRY_54, Category.ENTRY_55, Category.ENTRY_56, Category.ENTRY_57, Category.ENTRY_58, Category.ENTRY_59, Category.ENTRY_60, Category.ENTRY_61, Category.ENTRY_62, Category.ENTRY_63, Category.ENTRY_64, Category.ENTRY_65, Category.ENTRY_66, Category.ENTRY_67, Category.ENTRY_68, Category.ENTRY_69, Category.ENTRY_70, Category.ENTRY_71, Category.ENTRY_72, Category.ENTRY_73, Category.ENTRY_74, Category.ENTRY_75, Category.ENTRY_76, Category.ENTRY_77,
                 Category.ENTRY_78, Category.ENTRY_79, Category.ENTRY_80, Category.ENTRY_81, Category.ENTRY_82, Category.ENTRY_83, Category.ENTRY_84 };
      }
      catch( RuntimeException e )
      {
         throw ExceptionWrapper.wrap( e, "db.al(" + ')' );
      }
   }

   /**
    * setArchive, setLoader and setProvider all overwrite this one field; the last one called
    * serves every later cache miss.
    */
   public static void setArchive( Archive archive_ )
   {
      archive = archive_;
   }

   public static ObjectDef getLocation( int id )
   {
      LongKeyCache cache = ObjectDef.cache;
      long key = id;
      ObjectDef entry = (ObjectDef) cache.get( key );

      // Same miss path as getConfig; a null archive at this point fails before anything is cached.
      if( entry == null )
      {
         byte[] data = archive.readFile( 14, id, -1170880683 );
         entry = new ObjectDef();
         if( data != null )
         {
            entry.readStream( new ByteReader( data ), -1079474880 );
         }

         ObjectDef.cache.putEntry( entry, key );
      }

      return entry;
   }

   public static void setLoader( Archive archive_ )
   {
      archive = archive_;
   }

   public static void addCachedEntries( Collection cachedEntries )
   {
      cachedEntries.add( ObjectDef.cache );
   }

   public static void setProvider( Archive archive_ )
   {
      archive = archive_;
   }

   static final byte[] unpackArchive( byte[] packed, int unused )
   {
      try
      {
         ByteReader reader = new ByteReader( packed );
         // compression type: 0 = stored, 1 = bzip2, otherwise the archive's own decompressor
         int compression = reader.readUnsignedByte( -1649785027 );
         int compressedSize = reader.readInt( -858242804 );
         byte[] result;
         // A size outside 0 to 64000000, or above the product of Archive.maxFileSize and the
         // constant when that product is non-zero, yields a one-byte array instead of an
         // exception; with a zero product, size 3 passes and size -1 does not.
         if( compressedSize >= 0 && compressedSize <= 64000000 && ( Archive.maxFileSize * 24561381 == 0 || compressedSize <= Archive.maxFileSize * 24561381 ) )
         {
            if( compression == 0 )
            {
               result = new byte[compressedSize];
               reader.readBytes( result, 0, compressedSize, -408860743 );
            }
            else
            {
               // Compressed data carries a second size, the unpacked length, checked against the
               // same limits before the output buffer is allocated.
               int uncompressedSize = reader.readInt( 2102872017 );
               if( uncompressedSize >= 0 && uncompressedSize <= 64000000 && ( Archive.maxFileSize * 24561381 == 0 || uncompressedSize <= Archive.maxFileSize * 24561381 ) )
               {
                  result = new byte[uncompressedSize];
                  if( compression == 1 )
                  {
                     // The bzip2 path receives the whole packed array and compressedSize, while
                     // the other path reads from the reader positioned after both size fields.
                     Bzip2Decompressor.decodeFrame( result, uncompressedSize, packed, compressedSize, 9 );
                  }
                  else
                  {
                     Archive.decompressor.decompress( reader, result, (byte) -52 );
                  }
               }
               else
               {
                  result = new byte[1];
               }
            }
         }
         else
         {
            result = new byte[1];
         }

         return result;
      }
      catch( RuntimeException e )
      {
         // Unlike the other helpers, a failure here is printed and rethrown unwrapped.
         System.out.println( "archive unpack error: " + e.getMessage() );
         e.printStackTrace();
         throw e;
      }
   }

   static void notifyClient( int id, int unused1, int unused2 )
   {
      try
      {
         // Does nothing when the product of activeLevel and the constant is 0 or when id is -1;
         // otherwise starts painting id with that same product and marks a refresh as pending.
         if( GameClient.activeLevel * 1255750839 != 0 && id != -1 )
         {
            Painter.begin( Assets.defaultSource, id, 0, 1255750839 * GameClient.activeLevel, false, -916320563 );
            GameClient.refreshPending = true;
         }

      }
      catch( RuntimeException e )
      {
         throw ExceptionWrapper.wrap( e, "db.bx(" + ')' );
      }
   }

   //##############################################################################################
   // INSTANCE METHODS
   //##############################################################################################

   void readRecords( ByteReader reader )
   {
      // For example, the bytes 1, then the fields readField takes for opcode 1, then 0 set mode,
      // stride and flags and stop. readBlocks, readChunks, readEntries, readItems, readNodes and
      // readStream run the same loop.
      int opcode;
      while( ( opcode = reader.readUnsignedByte( -1911655112 ) ) != 0 )
      {
         this.readField( reader, opcode, -1161121553 );
      }

   }

   void readHeader( ByteReader reader, int version )
   {
      // Only version 1 reads anything; any other version consumes no bytes and leaves the fields
      // as they were.
      if( version == 1 )
      {
         this.mode = reader.readShort( (byte) 19 ) * -1834422441;
         this.stride = reader.readUnsignedByte( -2141832019 ) * 140740331;
         this.flags = reader.readUnsignedByte( -1620820667 ) * 442942463;
      }
   }

   void readBlocks( ByteReader reader )
   {
      int opcode;
      while( ( opcode = reader.readUnsignedByte( -1667257115 ) ) != 0 )
      {
         this.readField( reader, opcode, -1161121553 );
      }

   }

   void readField( ByteReader reader, int opcode, int unused )
   {
      // Only opcode 1 is handled, reading a short and then two unsigned bytes. Any other opcode
      // consumes nothing more, so the byte after it is read as the next opcode.
      if( opcode == 1 )
      {
         try
         {
            this.mode = reader.readShort( (byte) 19 ) * -1834422441;
            this.stride = reader.readUnsignedByte( -1880777944 ) * 140740331;
            this.flags = reader.readUnsignedByte( -1839138427 ) * 442942463;
         }
         catch( RuntimeException e )
         {
            throw ExceptionWrapper.wrap( e, "db.ai(" + ')' );
         }
      }

   }

   void readStream( ByteReader reader, int opcode )
   {
      try
      {
         while( true )
         {
            // The opcode argument is overwritten before it is read, so the value passed in has no
            // effect.
            opcode = reader.readUnsignedByte( -1659753844 );
            if( opcode == 0 )
            {
               break;
            }

            this.readField( reader, opcode, -1161121553 );
         }

      }
      catch( RuntimeException e )
      {
         throw ExceptionWrapper.wrap( e, "db.an(" + ')' );
      }
   }

   void readChunks( ByteReader reader )
   {
      int opcode;
      while( ( opcode = reader.readUnsignedByte( -1634542992 ) ) != 0 )
      {
         this.readField( reader, opcode, -1161121553 );
      }

   }

   void readEntries( ByteReader reader )
   {
      int opcode;
      while( ( opcode = reader.readUnsignedByte( -2078059583 ) ) != 0 )
      {
         this.readField( reader, opcode, -1161121553 );
      }

   }

   void readItems( ByteReader reader )
   {
      int opcode;
      while( ( opcode = reader.readUnsignedByte( -1881544267 ) ) != 0 )
      {
         this.readField( reader, opcode, -1161121553 );
      }

   }

   void readNodes( ByteReader reader )
   {
      int opcode;
      // The terminating 0 is consumed, leaving the reader just past it.
      while( ( opcode = reader.readUnsignedByte( -2097699951 ) ) != 0 )
      {
         this.readField( reader, opcode, -1161121553 );
      }

   }
}
