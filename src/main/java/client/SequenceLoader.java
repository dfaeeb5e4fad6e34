/*
 * Renders the shared output buffer on update while holding this object's lock, and loads object
 * definitions through an LRU cache.
 */
package client;

public class SequenceLoader extends ClientConfig {

	/** The widget a selection (SceneUtils2.selectWidget) holds. */
	public static Widget cache;

	protected SequenceLoader() {
	}

	@Override
	public void update(int var1) {
		synchronized (this) {
			if (tickOffset * 283245857 > 0) {
				this.render(outputBuffer, 256);
			}
		}
	}

	public static ActorDefinition getObjectDefinition(int id, int unused) {
		LruCache lruCache = ActorDefinition.objectCache;
		long key = id;
		ActorDefinition def = (ActorDefinition) lruCache.find(key);
		// On a miss, file id of group 9 is read; if absent, the blank definition is still
		// post-decoded and cached.
		if (def == null) {
			byte[] data = ActorDefinition.archive.getFile(9, id, -1376574342);
			def = new ActorDefinition();
			def.id = 2096725397 * id;
			if (data != null) {
				Buffer buffer = new Buffer(data);
				def.decode(buffer, -808361760);
			}

			def.postDecode(1288949271);
			ActorDefinition.objectCache.put(def, key);
		}

		return def;
	}
}
