/*
 * Streams the mixer's output to an AudioTrack, with blocks paced by the clock. onPrepare must run
 * before onTick, and onTick does nothing once onShutdown has released the track.
 */
package com.allabex.oldscape.android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import client.SequenceLoader;

/**
 * The game's PCM output on Android (AndroidPlatform.createOutput): an AudioTrack stream of 16-bit
 * samples at the rate and channel count the sound was set up with (Rasterizer.setSampleRate).
 * onPrepare opens it; each 10 ms tick (onTick) renders the mixer's blocks that are due by the clock
 * since opening, plus the capacity held ahead, and writes them; onShutdown closes it. While the
 * platform allows no sound (setActive) the blocks are still rendered, and silence is written.
 */
public class AndroidPcmPlayer extends SequenceLoader {

   /** Frames in one block, as SequenceLoader.update renders them. */
   static final int BLOCK_FRAMES = 256;

   AudioTrack track;
   int rate;
   int channels;
   /** Frames kept written ahead of the clock: the capacity createBuffer asked for. */
   int lead;
   long openedNanos;
   long framesWritten;
   byte[] block;

   @Override
   public void onPrepare(int capacity, int dummy) {
      this.rate = delayTime * -1803199391;
      this.channels = stereo ? 2 : 1;
      int channelMask = stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
      int minimum = AudioTrack.getMinBufferSize(this.rate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
      // The buffer is the system minimum or room for capacity frames, whichever is larger; for
      // 2048 frames in stereo that is 2048 * 2 * 2 = 8192 bytes.
      this.track = new AudioTrack(AudioManager.STREAM_MUSIC, this.rate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
            Math.max(minimum, capacity * this.channels * 2), AudioTrack.MODE_STREAM);
      this.block = new byte[BLOCK_FRAMES * this.channels * 2];
      this.lead = capacity;
      this.openedNanos = System.nanoTime();
      this.track.play();
   }

   @Override
   public void onTick(int dummy) {
      if (this.track == null) {
         return;
      }

      // Example: 0.1 s after opening at 22050 Hz, 2205 frames are due; adding a lead of 2048 and
      // taking away 3840 already written gives 413, so one block is written and 157 frames wait
      // for the next tick.
      long due = (System.nanoTime() - this.openedNanos) * this.rate / 1_000_000_000L + this.lead - this.framesWritten;
      while (due >= BLOCK_FRAMES) {
         this.tickOffset = (int) due * 1534707425;
         this.update(0);
         // The mixer's samples have 24 bits (8-bit sample times gain times 4): the top 16 are
         // written, held to their range.
         for (int i = 0; i < BLOCK_FRAMES * this.channels; ++i) {
            int sample = this.active ? Math.max(-32768, Math.min(32767, this.outputBuffer[i] >> 8)) : 0;
            // The low byte goes first. For example, 9000000 >> 8 is 35156, which is held to 32767.
            this.block[i * 2] = (byte) sample;
            this.block[i * 2 + 1] = (byte) (sample >> 8);
         }

         // In stream mode, the write waits until the track has room for the whole block.
         this.track.write(this.block, 0, this.block.length);
         this.framesWritten += BLOCK_FRAMES;
         due -= BLOCK_FRAMES;
      }
   }

   @Override
   protected void onShutdown(byte dummy) {
      if (this.track != null) {
         this.track.release();
         // Cleared so that later ticks return early instead of writing to a released track.
         this.track = null;
      }
   }
}
