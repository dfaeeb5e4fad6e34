/*
 * Builds MIDI files in memory and plays them through MidiReader the way a player would. The tests
 * check event order across tracks, running status, multi-byte delta times, timing from tempo
 * changes, rewinding and reset. The play helper primes every track, then keeps taking the track
 * whose next event is earliest and logs each event as tick:hex. It stops once every track has
 * reached its end.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MidiReaderTest {

  /** A two-track file, division 96. */
  static byte[] midiFile(byte[]... tracks) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, (byte) tracks.length, 0, 96});
    for (byte[] track : tracks) {
      out.writeBytes(new byte[] {'M', 'T', 'r', 'k', 0, 0, (byte) (track.length >> 8), (byte) track.length});
      out.writeBytes(track);
    }
    return out.toByteArray();
  }

  static byte[] bytes(int... values) {
    byte[] result = new byte[values.length];
    for (int i = 0; i < values.length; ++i) {
      result[i] = (byte) values[i];
    }
    return result;
  }

  /** Reads the whole file the way the player does: all events of the earliest track in turn. */
  static String play(MidiReader reader) {
    StringBuilder log = new StringBuilder();
    // Every track is primed this way before findNextTrack compares their ticks.
    for (int i = 0; i < reader.trackCount(); ++i) {
      reader.prepareTrack(i);
      reader.advanceTrack(i);
      reader.updateNextTick(i);
    }
    while (true) {
      int track = reader.findNextTrack();
      // The event's tick is captured before the track advances past it.
      int tick = reader.trackTicks[track];
      reader.prepareTrack(track);
      int event = reader.readStatus(track);
      // A status of 1 ends the track. A status of 0 is consumed without being logged; the tempo
      // changes of the second test come back this way.
      if (event == 1) {
        reader.markTrackEnd();
        reader.updateNextTick(track);
        if (reader.allTracksEnded()) {
          return log.toString();
        }
        continue;
      }
      if (event != 0) {
        log.append(tick).append(':').append(Integer.toHexString(event)).append(' ');
      }
      reader.advanceTrack(track);
      reader.updateNextTick(track);
    }
  }

  @Test
  public void eventsOfAllTracksComeInTickOrderWithRunningStatus() {
    // Track 0: note on at 0, a note on at 100 that leaves out its status byte, end. Track 1: a
    // program change (one data byte) at 50, end.
    byte[] track0 = bytes(0x00, 0x90, 60, 100, 0x64, 62, 90, 0x00, 0xff, 0x2f, 0x00);
    byte[] track1 = bytes(0x32, 0xc1, 5, 0x00, 0xff, 0x2f, 0x00);
    MidiReader reader = new MidiReader(midiFile(track0, track1));

    assertEquals(96, reader.division);
    assertEquals(2, reader.trackCount());
    // Each event logs as status | data1 << 8 | data2 << 16. The note on at 0 gives 0x90 | 60 << 8
    // | 100 << 16 = 643c90. The note at 100 reuses status 0x90 with 62 and 90.
    assertEquals("0:643c90 50:5c1 100:5a3e90 ", play(reader));
  }

  @Test
  public void deltaTimesOfSeveralBytesAndTempoChangesGiveTheTime() {
    // Tempo 250000 us per quarter at tick 0, a note at tick 200 (0x81 0x48), tempo 1000000 at
    // tick 200, a note 96 ticks later.
    byte[] track = bytes(0x00, 0xff, 0x51, 0x03, 0x03, 0xd0, 0x90, 0x81, 0x48, 0x90, 60, 1,
        0x00, 0xff, 0x51, 0x03, 0x0f, 0x42, 0x40, 0x60, 0x80, 60, 0, 0x00, 0xff, 0x2f, 0x00);
    MidiReader reader = new MidiReader(midiFile(track));

    // 0x81 0x48 is a two-byte delta: (1 << 7) + 72 = 200.
    assertEquals("200:13c90 296:3c80 ", play(reader));
    // Time is ticks times microseconds per quarter, summed over tempo spans, with no division by
    // the 96 of the header.
    assertEquals(200L * 250000L, reader.getTickAt(200));
    assertEquals(200L * 250000L + 96L * 1000000L, reader.getTickAt(296));
  }

  @Test
  public void rewindRestartsEveryTrackAndKeepsTheTimeGoing() {
    byte[] track = bytes(0x10, 0x90, 60, 100, 0x00, 0xff, 0x2f, 0x00);
    MidiReader reader = new MidiReader(midiFile(track));
    play(reader);
    assertTrue(reader.allTracksEnded());

    reader.rewindTo(123456L);

    assertFalse(reader.allTracksEnded());
    assertEquals(16, reader.trackTicks[0]);
    // 16 ticks at the default 500000 are added to the time passed to rewindTo.
    assertEquals(123456L + 16L * 500000L, reader.getTickAt(16));
  }

  @Test
  public void resetLeavesTheReaderInactive() {
    MidiReader reader = new MidiReader(midiFile(bytes(0x00, 0xff, 0x2f, 0x00)));
    assertTrue(reader.isActive());
    reader.reset();
    assertFalse(reader.isActive());
  }
}
