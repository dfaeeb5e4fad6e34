/*
 * Static helpers that read and change static state held in other classes. appendInputChar routes a
 * typed character into LoginState or PinHolder text, depending on the screen value.
 * getCachedDefinition builds and caches decoded ClientState objects by id. releaseCachedFrames
 * drops cached Widget instances for an id. writeCachedData puts seed bytes into a Buffer.
 */
package client;

public class InputUtils {

	public int firstValue;
	public EntryNode firstNode;
	public int secondValue;
	public EntryNode secondNode;
	public int thirdValue;
	public int fourthValue;
	public long longValue;
	public EntryNode thirdNode;

	InputUtils() {}

	/**
	 * Picks the target by the screen value computed from LoginState.screen. On 2 it writes to
	 * username or password according to focusedField, on 4 it writes digits only to
	 * PinHolder.numericInput, and on 5 it writes to username. Other screen values do nothing. A
	 * character outside the accepted set, or one that would pass a field's cap (320, 20 or 6
	 * characters), is dropped silently; for example, a seventh digit is ignored.
	 */
	public static void appendInputChar(char c, int garbage) {
		boolean found;
		int i;
		if (LoginState.screen * -1161121553 == 2) {
			found = false;

			// Linear scan of the accepted characters that stops at the first match.
			for (i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:\'@#~,<.>/?\\| ".length(); ++i) {
				if (c == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:\'@#~,<.>/?\\| ".charAt(i)) {
					found = true;
					break;
				}
			}

			if (found) {
				if (LoginState.focusedField * -2138681355 == 0) {
					if (LoginState.username.length() < 320) {
						LoginState.username = LoginState.username + c;
					}
				} else if (LoginState.focusedField * -2138681355 == 1 && LoginState.password.length() < 20) {
					LoginState.password = LoginState.password + c;
				}
			}

		} else if (LoginState.screen * -1161121553 == 4) {
			found = false;

			for (i = 0; i < "1234567890".length(); ++i) {
				if (c == "1234567890".charAt(i)) {
					found = true;
					break;
				}
			}

			if (found && PinHolder.numericInput.length() < 6) {
				PinHolder.numericInput = PinHolder.numericInput + c;
			}

		} else if (LoginState.screen * -1161121553 == 5) {
			found = false;

			for (i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:\'@#~,<.>/?\\| ".length(); ++i) {
				if (c == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:\'@#~,<.>/?\\| ".charAt(i)) {
					found = true;
					break;
				}
			}

			if (found && LoginState.username.length() < 320) {
				LoginState.username = LoginState.username + c;
			}

		}
	}

	/**
	 * On a cache miss it asks definitionStore for the file keyed by 34 and id, decodes it into a
	 * new ClientState when data exists, and caches the result under id. A missing file still
	 * produces and caches an undecoded definition, so later calls for that id return it from the
	 * cache.
	 */
	public static ClientState getCachedDefinition(int id, byte garbage) {
		ClientState definition = (ClientState) ClientState.definitionCache.get((long) id);
		if (definition == null) {
			byte[] data = ClientState.definitionStore.getFile(34, id, 256747558);
			definition = new ClientState();
			if (data != null) {
				Buffer buffer = new Buffer(data);
				definition.decode(buffer, 1210870520);
			}

			// Runs whether or not data was decoded, so every cached definition has passed through
			// postDecode.
			definition.postDecode(75650950);
			ClientState.definitionCache.put(definition, (long) id);
		}

		return definition;
	}

	/**
	 * Acts only for an id other than -1 whose hiddenFlags entry is set, and releases that group in
	 * LinkSprite.cacheIndex before pruning instanceCache.
	 */
	public static void releaseCachedFrames(int id, int garbage) {
		if (id != -1 && Widget.hiddenFlags[id]) {
			LinkSprite.cacheIndex.releaseGroup(id, -2124070448);
			if (Widget.instanceCache[id] != null) {
				boolean allReleased = true;

				for (int i = 0; i < Widget.instanceCache[id].length; ++i) {
					if (Widget.instanceCache[id][i] != null) {
						// Entries of type 2 are kept
						if (Widget.instanceCache[id][i].type * 326800337 != 2) {
							Widget.instanceCache[id][i] = null;
						} else {
							allReleased = false;
						}
					}
				}

				// The row is dropped only when no kept entry remains, so kept entries stay
				// reachable.
				if (allReleased) {
					Widget.instanceCache[id] = null;
				}

				// Cleared only when the id had an instanceCache row.
				Widget.hiddenFlags[id] = false;
			}
		}
	}

	public static void setActiveScreen(MapDataSource screen, int garbage) {
		SceneHelper.sceneFrame = screen;
	}

	/**
	 * Writes all of Client.seedBytes when it is set; only when it is null does it generate a new
	 * seed and write that instead.
	 */
	public static void writeCachedData(Buffer buffer, short garbage) {
		if (Client.seedBytes != null) {
			buffer.writeBytes(Client.seedBytes, 0, Client.seedBytes.length, (byte) 66);
		} else {
			byte[] seed = SeedGenerator.generateSecureSeed((byte) -51);
			buffer.writeBytes(seed, 0, seed.length, (byte) -93);
		}
	}
}
