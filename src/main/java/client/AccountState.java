/*
 * Holds the pending MIDI track and tests one server option bit.
 */
package client;

/**
 * The MIDI track loaded for the song waiting to start (null when none is loading), and one of
 * the server's option flags.
 */
public class AccountState {

	public static MidiSequence midiTrack;

	AccountState() {
	}

	/**
	 * Bit 1 (value 2) of the server's option flags, beside bit 0 (AnimationFrameSet
	 * .isSecondaryFlagSet) and bit 2 (SceneUtils2.isFlag2Set).
	 */
	public static boolean isActive(int dummy) {
		// Flags are multiplied by the constant before the mask; a product of 6 (binary 110) gives
		// true, 5 gives false.
		return (Client.optionFlags * 1491621305 & 0x2) != 0;
	}
}
