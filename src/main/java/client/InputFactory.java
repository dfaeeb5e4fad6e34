/*
 * Decodes one table definition from an opcode stream into parallel key and value arrays. The
 * statics hand out the single RenderWorker, starting its thread on the first request. They also
 * queue location changes in Client.pendingEntries, keyed by plane, tile and layer, so a later
 * change to the same slot updates the queued entry instead of adding another.
 */
package client;

/**
 * A key-to-value table definition (cache group 8) that client scripts look up (ops 3400, 3408,
 * 3411): keys map to ints or to strings, with a default for keys that are absent. Its statics also
 * create the engine's input and render worker and queue the location changes that the server sends.
 */
public class InputFactory extends HashNode {

	public static Archive2 definitionArchive;
	/** Also in the list of definition caches (CursorChar.addClientLists). */
	public static LruCache definitionCache = new LruCache(64, "");

	/** 'i' for int keys; the type of the keys a script asks with. */
	public char keyType;
	/** 's' (115) for string values, else int values. */
	public char valueType;
	public String defaultString = "null";
	/** Read as defaultInt * 38194097. */
	public int defaultInt;
	/** Read as entryCount * -1052837653. */
	public int entryCount = 0;
	public int[] keys;
	public int[] intValues;
	public String[] stringValues;

	public InputFactory() {
	}

	/**
	 * Opcodes until 0: 1 key type and 2 value type (one byte, as a char), 3 default string, 4
	 * default int, 5 string entries and 6 int entries (a short count, then per entry an int key and
	 * its string or int value).
	 */
	public void decode(Buffer buffer, int dummy) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode);
		}
	}

	/**
	 * An opcode outside 1 to 6 reads nothing, and the loop goes on with the next byte.
	 */
	void decodeOpcode(Buffer buffer, int opcode) {
		if (opcode == 1) {
			this.keyType = (char) buffer.readUnsignedByte(0);
		} else if (opcode == 2) {
			this.valueType = (char) buffer.readUnsignedByte(0);
		} else if (opcode == 3) {
			this.defaultString = buffer.readString(0);
		} else if (opcode == 4) {
			this.defaultInt = buffer.readInt(0) * -1995530927;
		} else if (opcode == 5 || opcode == 6) {
			// Opcodes 5 and 6 each replace keys with a new array of count entries, so only the
			// last entry block read is kept. String values go to stringValues, int values to
			// intValues.
			int count = buffer.readUnsignedShort(0);
			this.entryCount = count * 246411203;
			this.keys = new int[count];
			if (opcode == 5) {
				this.stringValues = new String[count];
			} else {
				this.intValues = new int[count];
			}

			for (int i = 0; i < count; ++i) {
				this.keys[i] = buffer.readInt(0);
				if (opcode == 5) {
					this.stringValues[i] = buffer.readString(0);
				} else {
					this.intValues[i] = buffer.readInt(0);
				}
			}
		}
	}

	public int getEntryCount(int dummy) {
		return this.entryCount * -1052837653;
	}

	/**
	 * The input handler of the engine: the worker that renders frames, running on its own daemon
	 * thread until it is stopped. There is one: GameEngine.initialize and every new surface
	 * (RenderBase) get the same worker.
	 */
	public static synchronized RenderWorker createInputHandler(byte dummy) {
		// The method is synchronized, so two first callers cannot both create and start a worker;
		// later calls return the stored one.
		if (RenderWorker.instance != null) {
			return RenderWorker.instance;
		}

		RenderWorker worker = new RenderWorker();
		RenderWorker.instance = worker;
		Thread thread = new Thread(worker, "RenderWorker");
		// As a daemon, the thread does not keep the JVM running once the other threads have ended.
		thread.setDaemon(true);
		thread.start();
		return worker;
	}

	/**
	 * Queues a change of the location in layer (0 wall, 1 wall decoration, 2 object, 3 floor
	 * decoration) of a tile: the new object id (-1 removes it), type and orientation, applied after
	 * startDelay ticks and undone after endDelay (-1: kept). One entry is kept per tile and layer;
	 * a new entry first records the object that is there now, so that it can be put back.
	 */
	public static void addLocation(int plane, int x, int y, int layer, int id, int type, int orientation, int startDelay, int endDelay, byte dummy) {
		EntrySorter entry = null;

		for (EntrySorter queued = (EntrySorter) Client.pendingEntries.next(); queued != null; queued = (EntrySorter) Client.pendingEntries.previous()) {
			if (queued.anchorX * 286434463 == plane && queued.entryWidth * -1148751283 == x && queued.boundsMaxX * 2036029219 == y && queued.boundsMinY * -1458039231 == layer) {
				entry = queued;
				break;
			}
		}

		if (entry == null) {
			entry = new EntrySorter();
			entry.anchorX = plane * 1326544735;
			entry.entryWidth = x * -611641723;
			entry.boundsMaxX = y * 1951174795;
			entry.boundsMinY = layer * 515045825;
			// resolveTarget runs only when the entry is created. A second change to the same slot
			// before the first is applied overwrites the id, type, orientation and delays, but
			// keeps the object recorded before the first change.
			ActivationSet.resolveTarget(entry, (byte) 1);
			Client.pendingEntries.addFirst(entry);
		}

		// The id, type, orientation and startDelay are stored as given; only endDelay is scaled.
		entry.boundsMinX = id;
		entry.boundsMaxY = type;
		entry.entryHeight = orientation;
		entry.sortMode = startDelay;
		entry.sortSeed = endDelay * -637612363;
	}
}
