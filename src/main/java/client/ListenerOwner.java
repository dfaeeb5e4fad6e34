/*
 * Both directions use one format. The buffer constructor starts from the plain constructor's
 * defaults and overwrites them only for version 1. nextEntry writes the same fields in the order
 * the constructor reads them and sets bit 7 from whether pendingListener is set.
 */
package client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The client's preferences, kept in the preferences file: GameLogo.loadListenerOwner reads them
 * at start-up and ScrollHandler.sendStoredData writes nextEntry's encoding back after a change.
 *
 * The encoding: u8 version (1), u8 flags (bit 0 roofsHidden, 1 flagA, 2 toggled, 3 maskInput,
 * 4 enabled, 5 musicDisabled, 6 rememberLogin, 7 a remembered name follows), string text, the
 * remembered name (string, only with bit 7), int field2973, u8 entry count, that many (int key,
 * int value) pairs. Reading a file with another version leaves the defaults.
 */
public class ListenerOwner {

	static final int VERSION = 1;

	public boolean roofsHidden;
	public boolean flagA;
	public boolean toggled;
	/** Hide username: the login screen shows the name as asterisks. */
	public boolean maskInput;
	public boolean enabled;
	/** Set when the title music is switched off (the login screen's music button). */
	public boolean musicDisabled;
	/** Remember username. */
	public boolean rememberLogin;
	public String text;
	/** The remembered username; null for none. */
	public String pendingListener;
	/** Stored times -270011725 (read times -233173893). */
	public int field2973;
	/** Per-user values by user id; at most 255 are kept. */
	public Map<Integer, Integer> entries;

	/** The defaults: everything off, text empty, no entries. */
	ListenerOwner() {
		this.text = "";
		this.entries = new LinkedHashMap<Integer, Integer>();
	}

	ListenerOwner(Buffer buffer) {
		this();
		// Empty data is tested first, so no byte is read from it; any version other than 1 keeps
		// every default.
		if (buffer.data.length > 0 && buffer.readUnsignedByte(0) == VERSION) {
			int flags = buffer.readUnsignedByte(0);
			this.roofsHidden = (flags & 1) != 0;
			this.flagA = (flags & 2) != 0;
			this.toggled = (flags & 4) != 0;
			this.maskInput = (flags & 8) != 0;
			this.enabled = (flags & 16) != 0;
			this.musicDisabled = (flags & 32) != 0;
			this.rememberLogin = (flags & 64) != 0;
			this.text = buffer.readString(0);
			if ((flags & 128) != 0) {
				this.pendingListener = buffer.readString(0);
			}

			this.field2973 = buffer.readInt(0) * -270011725;
			int count = buffer.readUnsignedByte(0);

			for (int i = 0; i < count; ++i) {
				int key = buffer.readInt(0);
				int value = buffer.readInt(0);
				// A repeated key overwrites the value but keeps its first position in the
				// LinkedHashMap.
				this.entries.put(key, value);
			}
		}
	}

	/** The preferences encoded as above, in a buffer whose position is the end of the data. */
	public Buffer nextEntry(int dummy) {
		// Only the first 255 entries in insertion order are written, because the reader takes the
		// count as one unsigned byte.
		int count = Math.min(this.entries.size(), 255);
		int names = this.text.length() + (this.pendingListener == null ? 0 : this.pendingListener.length());
		// Example: empty text, no name and two entries reserve 4 + 0 + 2 + 4 + 1 + 16 = 27 bytes.
		Buffer buffer = new Buffer(4 + names * 3 + 2 + 4 + 1 + count * 8);
		buffer.writeByte(VERSION, 0);
		// Example: only rememberLogin set, with a remembered name, gives 64 | 128 = 192.
		int flags = (this.roofsHidden ? 1 : 0) | (this.flagA ? 2 : 0) | (this.toggled ? 4 : 0) | (this.maskInput ? 8 : 0)
				| (this.enabled ? 16 : 0) | (this.musicDisabled ? 32 : 0) | (this.rememberLogin ? 64 : 0)
				| (this.pendingListener != null ? 128 : 0);
		buffer.writeByte(flags, 0);
		buffer.writeString(this.text, 0);
		if (this.pendingListener != null) {
			buffer.writeString(this.pendingListener, 0);
		}
		buffer.writeInt(this.field2973 * -233173893, 0);
		buffer.writeByte(count, 0);
		int written = 0;

		for (Map.Entry<Integer, Integer> entry : this.entries.entrySet()) {
			// written counts every entry the loop passes, so it stops after count pairs and
			// matches the count byte.
			if (written++ >= count) {
				break;
			}

			buffer.writeInt(entry.getKey(), 0);
			buffer.writeInt(entry.getValue(), 0);
		}

		return buffer;
	}
}
