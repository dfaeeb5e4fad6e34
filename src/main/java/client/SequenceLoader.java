package client;

public class SequenceLoader extends ClientConfig {

	SequenceLoader() {
	}

	@Override
	public void flush(int var1) {
		synchronized (this) {
			int var2 = 0;

			if (var2 < tickOffset * 283245857) {
				this.process(outputBuffer, 256);
				var2 += 256;
			}

		}
	}

	/**
	 * A missing file still gives a default definition. It goes through postDecode and is cached,
	 * so later lookups for that id skip the archive.
	 */
	public static ObjectDefinition getObjectDefinition(int id, int unused) {
		LruCache lruCache = ObjectDefinition.objectCache;
		long key = id;
		ObjectDefinition def = (ObjectDefinition) lruCache.find(key);
		if (def == null) {
			byte[] data = ObjectDefinition.archive.getFile(9, id, -1376574342);
			def = new ObjectDefinition();
			def.definitionId = 2096725397 * id;
			if (data != null) {
				CheckboxOffSprite buffer = new CheckboxOffSprite(data);
				def.decode(buffer, -808361760);
			}

			def.postDecode(1288949271);
			ObjectDefinition.objectCache.put(def, key);
		}

		return def;
	}
}
