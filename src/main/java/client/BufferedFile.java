/*
 * Gives random-access reads and writes over a PreferenceFile through two buffers: a read buffer
 * caching one contiguous run of file bytes and a write buffer holding one contiguous run of bytes
 * not yet in the file. One cursor, set by seek and advanced by readFully and write, decides where
 * each call acts. Reads draw on the write buffer, the read buffer or the file, then lay
 * overlapping pending bytes over the result; writes collect in the write buffer, which is flushed
 * when a write is not contiguous with it or overruns it. Bytes reaching the file are also copied
 * into any overlapping part of the read buffer, and close flushes before closing.
 */
package client;

import java.io.EOFException;
import java.io.IOException;

public class BufferedFile {
   /**
    * Underlying file that every seek, read and write below goes to.
    */
   public PreferenceFile file;
   /**
    * Known length of the underlying file, taken at construction and raised whenever a flush or
    * direct write leaves the file pointer past it.
    */
   public long fileLength;
   /**
    * Logical cursor for the next read or write; it may point beyond the file's end.
    */
   public long position;
   /**
    * Largest end offset reached by any write, or the starting file length; unlike fileLength it
    * already counts bytes still waiting in the write buffer.
    */
   public long maxPosition;
   /**
    * Cached file bytes beginning at offset bufferStart, of which only the first validLength
    * entries hold data.
    */
   public byte[] readBuffer;
   /**
    * Pending bytes for offsets writeBufferStart up to writeBufferStart plus writeLength; they
    * reach the file only through flush or close.
    */
   public byte[] writeBuffer;
   public int validLength;
   public long bufferStart = 6852261166225683545L;
   public long writeBufferStart = 1693881472929801705L;
   public int writeLength = 0;
   public static int sharedCounter;
   /**
    * Where the underlying file's own pointer is believed to be, so a seek is issued only when the
    * target offset differs from it.
    */
   public long filePointer;

   /**
    * Buffer sizes are fixed here; later requests larger than a buffer bypass it and go straight to
    * the file.
    */
   public BufferedFile(PreferenceFile file, int readBufferSize, int writeBufferSize) throws IOException {
      this.file = file;
      this.fileLength = file.length(1717434601) * -3631304143628708853L;
      this.maxPosition = this.fileLength * -4135379882838759811L;
      this.readBuffer = new byte[readBufferSize];
      this.writeBuffer = new byte[writeBufferSize];
      this.position = 0L;
   }

   /**
    * Reloads the read buffer from the current position onward, without moving the cursor.
    */
   public void fillReadBuffer(int dummy) throws IOException {
      // Cleared first so a fill cut short by end of file counts only the bytes actually read.
      this.validLength = 0;
      if(this.filePointer * 5214766754829912363L != this.position * -2740957148699968409L) {
         this.file.seek(this.position * -2740957148699968409L);
         this.filePointer = this.position * -2131059562988665931L;
      }

      // The cache now represents the file starting at the cursor.
      this.bufferStart = this.position * 188229776270840881L;

      // A single read may return fewer bytes than asked, so it loops until the buffer is full or
      // the file ends.
      while(this.validLength * -2029589225 < this.readBuffer.length) {
         int count = this.file.read(this.readBuffer, this.validLength * -2029589225, this.readBuffer.length - this.validLength * -2029589225, (byte)0);
         // At end of file the buffer is left partly filled and validLength tells callers how much
         // is usable.
         if(count == -1) {
            break;
         }

         this.filePointer += count * 8766416590764453251L;
         this.validLength += -214885721 * count;
      }

   }

   /**
    * Fills length bytes at offset from the cursor onward and advances the cursor, throwing
    * EOFException when neither the file nor pending writes can supply them all.
    */
   public void readFully(byte[] buffer, int offset, int length, int dummy) throws IOException {
      int end = length + offset;
      int remaining = length;

      try {
         if(end > buffer.length) {
            throw new ArrayIndexOutOfBoundsException(end - buffer.length);
         }

         // Fast path when the whole request lies inside the pending write buffer; for example with
         // writeBufferStart 100 and writeLength 50, a 30-byte read at 120 ends at 150 and is
         // copied from index 20.
         if(this.writeBufferStart * 5648551269841862055L != -1L && this.position * -2740957148699968409L >= this.writeBufferStart * 5648551269841862055L && this.position * -2740957148699968409L + (long)length <= this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249)) {
            System.arraycopy(this.writeBuffer, (int)(this.position * -2740957148699968409L - this.writeBufferStart * 5648551269841862055L), buffer, offset, length);
            this.position += length * -2423884163170328745L;
            return;
         }

         // The request's starting offset, kept for the overlay of pending writes at the end.
         long start = this.position * -2740957148699968409L;
         int destination = offset;
         // Serves the leading part from the read buffer when the cursor lies inside it; with
         // bufferStart 0, validLength 64, cursor 40 and length 100, the first 24 bytes come from
         // here.
         if(this.position * -2740957148699968409L >= this.bufferStart * -5470630841630725097L && this.position * -2740957148699968409L < this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225)) {
            int count = (int)((long)(this.validLength * -2029589225) - (this.position * -2740957148699968409L - this.bufferStart * -5470630841630725097L));
            if(count > length) {
               count = length;
            }

            System.arraycopy(this.readBuffer, (int)(this.position * -2740957148699968409L - this.bufferStart * -5470630841630725097L), buffer, offset, count);
            this.position += (long)count * -2423884163170328745L;
            destination = offset + count;
            remaining = length - count;
         }

         if(remaining > this.readBuffer.length) {
            // too large for the read buffer: read straight from the file
            this.file.seek(this.position * -2740957148699968409L);
            this.filePointer = this.position * -2131059562988665931L;

            // The seek above is unconditional; the loop stops early only at end of file, leaving
            // remaining positive.
            while(remaining > 0) {
               int count = this.file.read(buffer, destination, remaining, (byte)0);
               if(count == -1) {
                  break;
               }

               this.filePointer += count * 8766416590764453251L;
               this.position += (long)count * -2423884163170328745L;
               destination += count;
               remaining -= count;
            }
         } else if(remaining > 0) {
            // The rest fits in the read buffer, so it is refilled from the cursor and copied; near
            // end of file fewer bytes than remaining may be available.
            this.fillReadBuffer(1310931415);
            int count = remaining;
            if(remaining > this.validLength * -2029589225) {
               count = this.validLength * -2029589225;
            }

            System.arraycopy(this.readBuffer, 0, buffer, destination, count);
            destination += count;
            remaining -= count;
            this.position += (long)count * -2423884163170328745L;
         }

         if(this.writeBufferStart * 5648551269841862055L != -1L) {
            // zero-fill the gap up to the start of the pending write buffer
            if(this.writeBufferStart * 5648551269841862055L > this.position * -2740957148699968409L && remaining > 0) {
               // Bytes the file could not supply before the start of pending writes read as zero;
               // with cursor 200, writeBufferStart 210 and 20 bytes still missing, 10 zeros are
               // written and the cursor moves to 210.
               int zeroEnd = destination + (int)(this.writeBufferStart * 5648551269841862055L - this.position * -2740957148699968409L);
               int limit = destination + remaining;
               if(zeroEnd > limit) {
                  zeroEnd = limit;
               }

               for(int i = destination; i < zeroEnd; ++i) {
                  buffer[i] = 0;
                  --remaining;
                  this.position -= 2423884163170328745L;
               }
            }

            // overlay the pending, not yet flushed writes
            long copyStart;
            // The start and end below are the overlap of the request with the pending region, or
            // -1 when there is none; with start 200, length 20 and pending bytes 210 to 230, the
            // overlap is 210 to 220.
            if(this.writeBufferStart * 5648551269841862055L >= start && this.writeBufferStart * 5648551269841862055L < start + (long)length) {
               copyStart = this.writeBufferStart * 5648551269841862055L;
            } else if(start >= this.writeBufferStart * 5648551269841862055L && start < this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249)) {
               copyStart = start;
            } else {
               copyStart = -1L;
            }

            long copyEnd;
            if(this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249) > start && this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249) <= start + (long)length) {
               copyEnd = this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249);
            } else if(start + (long)length > this.writeBufferStart * 5648551269841862055L && start + (long)length <= this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249)) {
               copyEnd = start + (long)length;
            } else {
               copyEnd = -1L;
            }

            // Pending bytes overwrite anything read from the file for the same offsets, as they
            // are newer.
            if(copyStart > -1L && copyEnd > copyStart) {
               int count = (int)(copyEnd - copyStart);
               System.arraycopy(this.writeBuffer, (int)(copyStart - this.writeBufferStart * 5648551269841862055L), buffer, (int)(copyStart - start) + offset, count);
               // Only the part of the overlay past the cursor counts as newly read, so remaining
               // and the cursor move just by that amount.
               if(copyEnd > this.position * -2740957148699968409L) {
                  remaining = (int)((long)remaining - (copyEnd - this.position * -2740957148699968409L));
                  this.position = copyEnd * -2423884163170328745L;
               }
            }
         }
      } catch (Exception e) {
         // On any failure the tracked file pointer is overwritten with a fixed value and the cause
         // is rethrown wrapped in an IOException.
         this.filePointer = -8766416590764453251L;
         throw new IOException(e);
      }

      // Bytes still missing after the file and the pending writes have been tried mean the request
      // ran past the data.
      if(remaining > 0) {
         throw new EOFException();
      }
   }

   /**
    * Logical length of the data, including writes not yet flushed.
    */
   public long getMaxPosition(int dummy) {
      return (long)this.maxPosition * 2465345855724302495L;
   }

   /**
    * Copies length bytes from buffer at offset to the cursor and advances it, keeping writes in
    * memory where the write buffer can hold them.
    */
   public void write(byte[] buffer, int offset, int length, byte dummy) throws IOException {
      try {
         // Grows the logical length when the write ends past it.
         if(this.position * -2740957148699968409L + (long)length > this.maxPosition * 2465345855724302495L) {
            this.maxPosition = (this.position * -2740957148699968409L + (long)length) * -7454512676234368161L;
         }

         // Pending bytes must stay one contiguous run, so a write starting before the run or past
         // its end is preceded by a flush; with the run at 100 and 50 bytes long, a write at 150
         // appends but one at 151 flushes.
         if(this.writeBufferStart * 5648551269841862055L != -1L && (this.position * -2740957148699968409L < this.writeBufferStart * 5648551269841862055L || this.position * -2740957148699968409L > this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249))) {
            this.flush(2140476841);
         }

         int source = offset;
         int remaining = length;
         if(this.writeBufferStart * 5648551269841862055L != -1L && this.position * -2740957148699968409L + (long)length > this.writeBufferStart * 5648551269841862055L + (long)this.writeBuffer.length) {
            // fill the write buffer up to its end and flush it
            remaining = (int)((long)this.writeBuffer.length - (this.position * -2740957148699968409L - this.writeBufferStart * 5648551269841862055L));
            System.arraycopy(buffer, offset, this.writeBuffer, (int)(this.position * -2740957148699968409L - this.writeBufferStart * 5648551269841862055L), remaining);
            this.position += remaining * -2423884163170328745L;
            source = offset + remaining;
            remaining = length - remaining;
            this.writeLength = this.writeBuffer.length * -423624057;
            this.flush(2134836589);
         }

         if(remaining > this.writeBuffer.length) {
            // too large for the write buffer: write straight to the file
            if(this.filePointer * 5214766754829912363L != this.position * -2740957148699968409L) {
               this.file.seek(this.position * -2740957148699968409L);
               this.filePointer = this.position * -2131059562988665931L;
            }

            // Written at once; the read buffer is then patched so cached reads do not return the
            // old bytes.
            this.file.write(buffer, source, remaining, (byte)16);
            this.filePointer += (long)remaining * 8766416590764453251L;
            // Extends the known file length when the write went past it.
            if(this.filePointer * 5214766754829912363L > this.fileLength * 5143400182405502883L) {
               this.fileLength = this.filePointer * -3065864050845204263L;
            }

            // keep the overlapping part of the read buffer up to date
            long copyStart;
            // Overlap of the written range with the cached range, found the same way as in
            // readFully.
            if(this.position * -2740957148699968409L >= this.bufferStart * -5470630841630725097L && this.position * -2740957148699968409L < this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225)) {
               copyStart = this.position * -2740957148699968409L;
            } else if(this.bufferStart * -5470630841630725097L >= this.position * -2740957148699968409L && this.bufferStart * -5470630841630725097L < this.position * -2740957148699968409L + (long)remaining) {
               copyStart = this.bufferStart * -5470630841630725097L;
            } else {
               copyStart = -1L;
            }

            long copyEnd;
            if(this.position * -2740957148699968409L + (long)remaining > this.bufferStart * -5470630841630725097L && this.position * -2740957148699968409L + (long)remaining <= this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225)) {
               copyEnd = this.position * -2740957148699968409L + (long)remaining;
            } else if(this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225) > this.position * -2740957148699968409L && this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225) <= this.position * -2740957148699968409L + (long)remaining) {
               copyEnd = this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225);
            } else {
               copyEnd = -1L;
            }

            if(copyStart > -1L && copyEnd > copyStart) {
               int count = (int)(copyEnd - copyStart);
               System.arraycopy(buffer, (int)((long)source + copyStart - this.position * -2740957148699968409L), this.readBuffer, (int)(copyStart - this.bufferStart * -5470630841630725097L), count);
            }

            // Advanced only now because the overlap calculation above uses the cursor as the start
            // of the written range.
            this.position += -2423884163170328745L * (long)remaining;
            return;
         }

         // Nothing is left, for a zero-length write or when the flush above consumed exactly all
         // bytes.
         if(remaining <= 0) {
            return;
         }

         // No run is pending, so a new one begins at the cursor.
         if(this.writeBufferStart * 5648551269841862055L == -1L) {
            this.writeBufferStart = this.position * 6782103198096892737L;
         }

         System.arraycopy(buffer, source, this.writeBuffer, (int)(this.position * -2740957148699968409L - this.writeBufferStart * 5648551269841862055L), remaining);
         this.position += remaining * -2423884163170328745L;
         // The run grows only when the write ends past its previous end; overwriting bytes inside
         // it keeps its length.
         if(this.position * -2740957148699968409L - this.writeBufferStart * 5648551269841862055L > (long)(this.writeLength * -1625218249)) {
            this.writeLength = (int)(this.position * -2740957148699968409L - this.writeBufferStart * 5648551269841862055L) * -423624057;
         }
      } catch (Exception e) {
         this.filePointer = -8766416590764453251L;
         throw new IOException(e);
      }
   }

   /**
    * Only moves the cursor; offsets beyond the file are allowed and are resolved by the next read
    * or write.
    */
   public void seek(long newPosition) throws IOException {
      if(newPosition < 0L) {
         throw new IOException("");
      } else {
         this.position = -2423884163170328745L * newPosition;
      }
   }

   /**
    * Reads from the cursor until the whole array is filled, or throws.
    */
   public void readAll(byte[] buffer, byte dummy) throws IOException {
      this.readFully(buffer, 0, buffer.length, 1364009302);
   }

   /**
    * Writes the pending run to the file at its own offset, seeking only if needed, then copies it
    * into any overlapping part of the read buffer so the cache matches the file.
    */
   public void flush(int dummy) throws IOException {
      if(this.writeBufferStart * 5648551269841862055L != -1L) {
         if(this.writeBufferStart * 5648551269841862055L != this.filePointer * 5214766754829912363L) {
            this.file.seek(this.writeBufferStart * 5648551269841862055L);
            this.filePointer = this.writeBufferStart * -1602446751749986443L;
         }

         this.file.write(this.writeBuffer, 0, this.writeLength * -1625218249, (byte)16);
         this.filePointer += this.writeLength * -414608339042652123L;
         if(this.filePointer * 5214766754829912363L > this.fileLength * 5143400182405502883L) {
            this.fileLength = this.filePointer * -3065864050845204263L;
         }

         long copyStart;
         if(this.writeBufferStart * 5648551269841862055L >= this.bufferStart * -5470630841630725097L && this.writeBufferStart * 5648551269841862055L < this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225)) {
            copyStart = this.writeBufferStart * 5648551269841862055L;
         } else if(this.bufferStart * -5470630841630725097L >= this.writeBufferStart * 5648551269841862055L && this.bufferStart * -5470630841630725097L < this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249)) {
            copyStart = this.bufferStart * -5470630841630725097L;
         } else {
            copyStart = -1L;
         }

         long copyEnd;
         if(this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249) > this.bufferStart * -5470630841630725097L && this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249) <= this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225)) {
            copyEnd = this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249);
         } else if(this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225) > this.writeBufferStart * 5648551269841862055L && this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225) <= this.writeBufferStart * 5648551269841862055L + (long)(this.writeLength * -1625218249)) {
            copyEnd = this.bufferStart * -5470630841630725097L + (long)(this.validLength * -2029589225);
         } else {
            copyEnd = -1L;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            int count = (int)(copyEnd - copyStart);
            System.arraycopy(this.writeBuffer, (int)(copyStart - this.writeBufferStart * 5648551269841862055L), this.readBuffer, (int)(copyStart - this.bufferStart * -5470630841630725097L), count);
         }

         // Restores the write-buffer start to its construction value and the length to zero, so
         // the next write starts a new run.
         this.writeBufferStart = 1693881472929801705L;
         this.writeLength = 0;
      }

   }

   /**
    * The flush comes first so pending bytes reach the file before it is closed.
    */
   public void close(int dummy) throws IOException {
      this.flush(2132318292);
      this.file.close(2071208805);
   }

   /**
    * True for codes 32 to 126, 160 to 255 and the five further code points listed explicitly.
    */
   public static boolean isPrintableChar(char character, int dummy) {
      if((character < 32 || character > 126) && (character < 160 || character > 255) && character != 8364 && character != 338 && character != 8212 && character != 339 && character != 376) {
         return false;
      } else {
         return true;
      }
   }
}
