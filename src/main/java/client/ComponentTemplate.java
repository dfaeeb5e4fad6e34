/*
 * Holds a named, described rectangle with hidden and selectable flags, and also hosts static
 * client helpers. decodeArchive chooses how a byte array is handed back: as null, wrapped in a
 * buffer object, copied, or unchanged. setActiveSlot and resumeAfterJingle share Client.activeSlot
 * and Client.activeSlotLocked. resumeAfterJingle clears the lock and then calls setActiveSlot
 * again with the saved slot.
 */
package client;

public class ComponentTemplate {
	public static ErrorDialog defaultTemplate;

	public String name;

	public String description;

	public int x;

	public int y;

	public int width;

	public int height;

	public boolean hidden;

	public boolean selectable;

	ComponentTemplate(String name, String description, int x, int y, int width, int height, boolean hidden, boolean selectable) {
		this.name = name;
		this.description = description;
		// The four int fields hold the argument multiplied by a fixed constant, so reading a field
		// directly does not give the value that was passed in.
		this.x = -1264087889 * x;
		this.y = -2070429907 * y;
		this.width = 563959383 * width;
		this.height = -1455969991 * height;
		this.hidden = hidden;
		this.selectable = selectable;
	}

	ComponentTemplate() {
	}

	/**
	 * Repeats the constructor's assignments and scaling, so an instance made with the empty
	 * constructor can be filled in later.
	 */
	public void initialize(String name, String description, int x, int y, int width, int height, boolean hidden, boolean selectable, int unused) {
		this.name = name;
		this.description = description;
		this.x = -1264087889 * x;
		this.y = -2070429907 * y;
		this.width = 563959383 * width;
		this.height = -1455969991 * height;
		this.hidden = hidden;
		this.selectable = selectable;
	}

	public void copyFrom(ComponentTemplate other, int unused) {
		this.name = other.name;
		this.description = other.description;
		// The stored, already scaled ints are copied as they are, with no rescaling; name and
		// description are shared by reference.
		this.x = other.x * 1;
		this.y = other.y * 1;
		this.width = other.width * 1;
		this.height = other.height * 1;
		this.hidden = other.hidden;
		this.selectable = other.selectable;
	}

	/**
	 * Null input gives null. Arrays over 136 bytes are wrapped in a ByteBufferPacket while the
	 * flag is false. Otherwise copy decides whether Viewport.copyBytes is used or the same array
	 * is returned; a 100-byte array with copy false comes back unchanged.
	 */
	public static Object decodeArchive(byte[] bytes, boolean copy, short unused) {
		if (bytes == null) {
			return null;
		} else if (bytes.length > 136 && !CameraController.cameraDirty) {
			// Large arrays go into a buffer object unless that has failed once before
			try {
				ByteBufferPacket buffer = new ByteBufferPacket();
				buffer.setBytes(bytes, 2143017798);
				return buffer;
			} catch (Throwable e) {
				// Once any wrap has thrown, the flag stays set, so every later large array takes
				// the copy-or-return path.
				CameraController.cameraDirty = true;
			}
		}

		return copy ? Viewport.copyBytes(bytes, (byte) -25) : bytes;
	}

	/**
	 * Slot -1 while unlocked resets state through Toggle.resetState. A different, non -1 slot
	 * applies settings only when cameraState is nonzero and the slot is unlocked. The new slot is
	 * recorded even when locked.
	 */
	public static void setActiveSlot(int slot, int unused) {
		if (slot == -1 && !Client.activeSlotLocked) {
			Toggle.resetState(-26116083);
		} else if (slot != -1 && slot != Client.activeSlot * 116249327 && Client.cameraState * 1255750839 != 0 && !Client.activeSlotLocked) {
			LoginDrawer.applySettings(2, MusicTracks.sharedBuffer, slot, 0, Client.cameraState * 1255750839, false, 2099173296);
		}

		Client.activeSlot = 1357487119 * slot;
	}

	/**
	 * Each game cycle: once a jingle (DefaultHolder.updateSelection, which locks the slot) has
	 * played to its end, the slot is unlocked and its song asked for again.
	 */
	public static void resumeAfterJingle(int dummy) {
		if (Client.activeSlotLocked && MusicController.muteFlag * 1757613481 == 0 && !MusicController.soundSystem.isPlaying(0)) {
			Client.activeSlotLocked = false;
			int slot = Client.activeSlot * 116249327;
			// Stores the same value that setActiveSlot writes for slot -1, which clears the
			// recorded slot before the saved one is set again.
			Client.activeSlot = -1357487119;
			setActiveSlot(slot, 0);
		}
	}
}
