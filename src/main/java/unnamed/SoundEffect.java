/*
 * Decodes a sound effect of up to ten synthesized tracks plus a loop range, and renders it to
 * signed 8-bit PCM at 22050 samples per second. The constructor reads each track slot and then the
 * two loop values from a ByteReader, and the static loaders fetch those bytes from an Archive
 * first. mixTracks synthesizes every present track and adds it into one byte array at its delay
 * offset. The toSamples methods wrap that array with loop points converted from milliseconds to
 * sample indices. The trimSilence methods move all delays and the loop range earlier together,
 * which shortens the leading silence in the mix.
 */
package unnamed;

public class SoundEffect {

   static final int SAMPLE_RATE = 22050;
   /**
    * Ten fixed slots in the order of the encoded data; a slot stays null when its presence byte
    * was zero, and every loop over it skips nulls.
    */
   SoundTrack[] tracks = new SoundTrack[10];
   /**
    * Loop bounds in milliseconds; the loop counts as set only when loopStart < loopEnd, which
    * trimSilence checks before using or shifting them.
    */
   int loopStart;
   int loopEnd;


   SoundEffect(ByteReader src) {
      for(int i = 0; i < 10; ++i) {
         // A zero byte marks an empty slot and is consumed here; a nonzero byte means a track
         // follows, starting with that same byte.
         if(src.readUnsignedByte(-2076110748) != 0) {
            // step back so the track decodes the marker itself
            src.position -= -1176972367;
            this.tracks[i] = new SoundTrack();
            this.tracks[i].decode(src);
         }
      }

      // The two loop values follow all ten slots, so each track must be decoded completely before
      // the next slot is read.
      this.loopStart = src.readUnsignedShort((byte)19);
      this.loopEnd = src.readUnsignedShort((byte)19);
   }

   public static SoundEffect loadSound(Archive archive, int id, int fileId) {
      // A null result from the archive gives null here rather than an attempt to decode.
      byte[] data = archive.getFile(id, fileId, 1500744308);
      return data == null?null:new SoundEffect(new ByteReader(data));
   }

   public static SoundEffect loadSoundCopy(Archive archive, int id, int fileId) {
      byte[] data = archive.getFile(id, fileId, -1776295703);
      return data == null?null:new SoundEffect(new ByteReader(data));
   }

   public PcmBuffer toSamples() {
      byte[] samples = this.mixTracks();
      // Loop points use the same scaling as mixTracks, e.g. loopStart 200 gives 200 * 22050 / 1000
      // = 4410; each call synthesizes and mixes the tracks again.
      return new PcmBuffer(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
   }

   public PcmBuffer toSamplesScaled() {
      byte[] samples = this.mixTracks();
      // Same result as toSamples, built the same way.
      return new PcmBuffer(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
   }

   public PcmBuffer toSamplesRaw() {
      byte[] samples = this.mixTracks();
      // Same result as toSamples, built the same way.
      return new PcmBuffer(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
   }

   public PcmBuffer toSamplesDefault() {
      byte[] samples = this.mixTracks();
      // Same result as toSamples, built the same way.
      return new PcmBuffer(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
   }

   // moves all tracks and the loop earlier by their shared leading delay, in steps of 20
   public final int trimSilenceA() {
      // 9999999 means no candidate was found; it survives only when no track is present and the
      // loop is unset, and then nothing is shifted.
      int maxDelay = 9999999;

      int m;
      for(m = 0; m < 10; ++m) {
         // Integer division rounds each delay down to whole steps of 20, so subtracting the
         // minimum times 20 later never drives a non-negative delay below zero.
         if(this.tracks[m] != null && this.tracks[m].delay / 20 < maxDelay) {
            maxDelay = this.tracks[m].delay / 20;
         }
      }

      // Example: delays 45 and 100 with no loop give 45 / 20 = 2 and 100 / 20 = 5, so the minimum
      // 2 moves them to 5 and 60 and the call returns 2.
      if(this.loopStart < this.loopEnd && this.loopStart / 20 < maxDelay) {
         maxDelay = this.loopStart / 20;
      }

      // A zero minimum means some delay or the loop start is below 20, so no shift is possible and
      // 0 is returned.
      if(maxDelay != 9999999 && maxDelay != 0) {
         for(m = 0; m < 10; ++m) {
            if(this.tracks[m] != null) {
               this.tracks[m].delay -= maxDelay * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= maxDelay * 20;
            this.loopEnd -= maxDelay * 20;
         }

         // Callers get the number of 20-unit steps removed, so the actual shift is this result
         // times 20.
         return maxDelay;
      } else {
         return 0;
      }
   }

   public final int trimSilenceB() {
      int maxDelay = 9999999;

      int m;
      for(m = 0; m < 10; ++m) {
         if(this.tracks[m] != null && this.tracks[m].delay / 20 < maxDelay) {
            maxDelay = this.tracks[m].delay / 20;
         }
      }

      // The loop start joins the minimum only when the loop is set, so an unset loop never limits
      // the shift.
      if(this.loopStart < this.loopEnd && this.loopStart / 20 < maxDelay) {
         maxDelay = this.loopStart / 20;
      }

      if(maxDelay != 858616787 && maxDelay != 0) {
         for(m = 0; m < 10; ++m) {
            if(this.tracks[m] != null) {
               this.tracks[m].delay -= maxDelay * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= maxDelay * 20;
            this.loopEnd -= maxDelay * 20;
         }

         return maxDelay;
      } else {
         return 0;
      }
   }

   /**
    * Same steps as trimSilenceA.
    */
   public final int trimSilenceC() {
      int maxDelay = 9999999;

      int m;
      for(m = 0; m < 10; ++m) {
         if(this.tracks[m] != null && this.tracks[m].delay / 20 < maxDelay) {
            maxDelay = this.tracks[m].delay / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < maxDelay) {
         maxDelay = this.loopStart / 20;
      }

      if(maxDelay != 9999999 && maxDelay != 0) {
         for(m = 0; m < 10; ++m) {
            if(this.tracks[m] != null) {
               this.tracks[m].delay -= maxDelay * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= maxDelay * 20;
            this.loopEnd -= maxDelay * 20;
         }

         return maxDelay;
      } else {
         return 0;
      }
   }

   /**
    * Same steps as trimSilenceA.
    */
   public final int trimSilenceD() {
      int maxDelay = 9999999;

      int m;
      for(m = 0; m < 10; ++m) {
         if(this.tracks[m] != null && this.tracks[m].delay / 20 < maxDelay) {
            maxDelay = this.tracks[m].delay / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < maxDelay) {
         maxDelay = this.loopStart / 20;
      }

      if(maxDelay != 9999999 && maxDelay != 0) {
         for(m = 0; m < 10; ++m) {
            if(this.tracks[m] != null) {
               this.tracks[m].delay -= maxDelay * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= maxDelay * 20;
            this.loopEnd -= maxDelay * 20;
         }

         return maxDelay;
      } else {
         return 0;
      }
   }

   /**
    * Same steps as trimSilenceA.
    */
   public final int trimSilenceE() {
      int maxDelay = 9999999;

      int m;
      for(m = 0; m < 10; ++m) {
         if(this.tracks[m] != null && this.tracks[m].delay / 20 < maxDelay) {
            maxDelay = this.tracks[m].delay / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < maxDelay) {
         maxDelay = this.loopStart / 20;
      }

      if(maxDelay != 9999999 && maxDelay != 0) {
         for(m = 0; m < 10; ++m) {
            if(this.tracks[m] != null) {
               this.tracks[m].delay -= maxDelay * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= maxDelay * 20;
            this.loopEnd -= maxDelay * 20;
         }

         return maxDelay;
      } else {
         return 0;
      }
   }


   final byte[] mixTracks() {
      int len = 0;

      int out;
      for(out = 0; out < 10; ++out) {
         // The output length is the latest end time over present tracks, delay plus duration, e.g.
         // delay 100 and duration 500 end at 600.
         if(this.tracks[out] != null && this.tracks[out].duration + this.tracks[out].delay > len) {
            len = this.tracks[out].duration + this.tracks[out].delay;
         }
      }

      // With no tracks, or all of them ending at zero, an empty array is returned and nothing is
      // synthesized.
      if(len == 0) {
         return new byte[0];
      } else {
         // Converts the end time to samples, e.g. 600 * 22050 / 1000 = 13230 bytes.
         out = len * SAMPLE_RATE / 1000;
         byte[] mixed = new byte[out];

         for(int i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               // Length and offset use the same scaling as the total, and floor(a) + floor(b)
               // never exceeds floor(a + b), so j + trackOff stays inside the array for every
               // track.
               int trackLen = this.tracks[i].duration * SAMPLE_RATE / 1000;
               int trackOff = this.tracks[i].delay * SAMPLE_RATE / 1000;
               // synthesize receives both the sample count and the original duration, and exactly
               // trackLen of its values are read.
               int[] trackSamples = this.tracks[i].synthesize(trackLen, this.tracks[i].duration);

               for(int j = 0; j < trackLen; ++j) {
                  // Shifting right by 8 scales the track's int output down before adding it to
                  // what earlier tracks left at this position.
                  int sample = mixed[j + trackOff] + (trackSamples[j] >> 8);
                  // clip to the signed byte range
                  if((sample + 128 & -256) != 0) {
                     // Example: 130 gives 130 + 128 = 258, whose high bits are set, so it becomes
                     // 0 ^ 127 = 127; -130 gives -1 ^ 127 = -128.
                     sample = sample >> 31 ^ 127;
                  }

                  mixed[j + trackOff] = (byte)sample;
               }
            }
         }

         return mixed;
      }
   }
}
