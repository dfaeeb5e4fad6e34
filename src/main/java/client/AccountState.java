package client;

/**
 * The MIDI track loaded for the song waiting to start; null when none is loading.
 */
public class AccountState {

	public static MidiSequence midiTrack;

	AccountState() {
	}
}
