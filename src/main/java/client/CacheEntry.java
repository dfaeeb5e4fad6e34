/*
 * Hash node with a declared size; subclasses decide how the value is held.
 */
package client;

public abstract class CacheEntry extends HashNode {
  public int size;

  CacheEntry(int size) {
    this.size = size;
  }

  public abstract boolean isSoft();

  public abstract Object getValue();
}
