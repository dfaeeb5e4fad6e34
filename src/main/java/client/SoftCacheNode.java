/*
 * Cache entry that holds its value through a SoftReference, so getValue returns null once the
 * garbage collector has cleared it; isSoft reports true for this kind of entry.
 */
package client;

import java.lang.ref.SoftReference;

public class SoftCacheNode extends CacheEntry {

    public SoftReference softRef;

    SoftCacheNode(Object value, int size) {
        super(size);
        this.softRef = new SoftReference(value);
    }

    @Override
    public boolean isSoft() {
        return true;
    }

    @Override
    public Object getValue() {
        return this.softRef.get();
    }
}
