/*
 * A CacheEntry that holds its key only through a SoftReference. Every getter returns that
 * referent, which becomes null once the garbage collector clears the reference.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class RetiredEntry extends CacheEntry {
  SoftReference reference;

  RetiredEntry(Object key, int value) {
    super(value);
    reference = new SoftReference<>(key);
  }

  @Override
  Object getKey() {
    return reference.get();
  }

  @Override
  Object getValue() {
    return reference.get();
  }

  @Override
  Object getReferent() {
    return reference.get();
  }

  @Override
  Object getOwner() {
    return reference.get();
  }

  @Override
  boolean isSoft() {
    return true;
  }

  @Override
  boolean isClosed() {
    return true;
  }

  @Override
  boolean isLocked() {
    return true;
  }
}
