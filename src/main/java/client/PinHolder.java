/*
 * Holds numericInput, the digit string that InputUtils grows to at most six characters, plus a
 * session field, and applies NPC update packets.
 */
package client;

public class PinHolder {

	public static String numericInput;
	public static AudioChannel currentSession;

	PinHolder() throws Throwable {
		throw new Error();
	}

	public static void flushStream(byte garbage) {
		SceneRenderer.tileCache.flush(5);
	}

	/**
	 * Resets the counts, runs the update passes over buffer in order, and then nulls each listed
	 * NPC not updated this cycle. It throws when buffer.position differs from
	 * Client.connection.length, or when a local index points at a null NPC.
	 */
	public static void validateEntities(boolean isExtended, PacketBuffer buffer, int garbage) {
		Client.removedNpcCount = 0;
		Client.actorCount = 0;
		SpinnerSprite.updateLocalNpcs(1914471784);
		Bzip2Decompressor2.readNpcUpdates(isExtended, buffer, -1615182153);
		LinkSprite.updateActors(buffer, 1785917537);

		int i;
		int index;
		for (i = 0; i < Client.removedNpcCount * -874077423; ++i) {
			index = Client.removedNpcIndices[i];
			// An NPC listed as removed is kept if it was updated in the current cycle.
			if (Client.npcs[index].lastUpdateCycle != Client.cycle * 1582754953) {
				Client.npcs[index].animatedModel = null;
				Client.npcs[index] = null;
			}
		}

		if (Client.connection.length * 76340159 != buffer.position * 417305937) {
			throw new RuntimeException(buffer.position * 417305937 + CursorChar.SEPARATOR_COMMA + Client.connection.length * 76340159);
		} else {
			for (i = 0; i < Client.localNpcCount * -352951887; ++i) {
				if (Client.npcs[Client.npcIndices[i]] == null) {
					throw new RuntimeException(i + CursorChar.SEPARATOR_COMMA + Client.localNpcCount * -352951887);
				}
			}

		}
	}
}
