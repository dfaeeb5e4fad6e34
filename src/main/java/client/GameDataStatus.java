/*
 * Tracks how many of a BitInput's pages are ready and, separately, serves HeaderSprite
 * definitions. The constructor takes the total from the input's count. allLoaded recounts every
 * index from zero on each call. getDefinition looks in HeaderSprite.cache first and decodes from
 * HeaderSprite.indexStore on a miss.
 */
package client;

public class GameDataStatus {

    public int loadedCount;

    public BitInput buffer;

    public int totalCount;

    /**
     * The name argument is not stored.
     */
    GameDataStatus(BitInput input, String name) {
        this.loadedCount = 0;
        this.buffer = input;
        this.totalCount = this.buffer.readCount(1400748056) * 68250713;
    }

    public boolean allLoaded(byte unused) {
        this.loadedCount = 0;

        for (int index = 0; index < this.totalCount * 1888426985; ++index) {
            // An index is counted when it has no page data at all or when its page is ready.
            if (!this.buffer.hasPageData(index, 200136504) || this.buffer.isPageReady(index, -960212118)) {
                this.loadedCount -= 1446297083;
            }
        }

        return this.loadedCount * 1306213069 >= this.totalCount * 1888426985;
    }

    // Returns the cached definition, decoding and caching it on a miss.
    public static HeaderSprite getDefinition(int id, int unused) {
        HeaderSprite definition = (HeaderSprite) HeaderSprite.cache.find(id);
        if (definition != null) {
            return definition;
        } else {
            byte[] data = HeaderSprite.indexStore.readFile(5, id, -1781055530);
            definition = new HeaderSprite();
            // With no file data, the fresh definition stays undecoded but is still cached, so
            // later lookups of the same id skip the file read.
            if (data != null) {
                Buffer dataBuffer = new Buffer(data);
                definition.decodeAll(dataBuffer, -1518331280);
            }

            HeaderSprite.cache.insert(definition, id);
            return definition;
        }
    }
}
