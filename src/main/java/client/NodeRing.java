/*
 * Circular list threaded through each HashNode's second link pair, so a node can sit in this ring
 * and in a table chain at once. addLast places a node just after the sentinel, and pollLast
 * detaches the node at the other end, the one placed longest ago unless re-added. pollFirst or
 * takeNode start a walk that next continues toward newer nodes without unlinking; the cursor moves
 * before each return, so the caller may unlink the returned node mid-walk.
 */
package client;

import java.util.Iterator;

public class NodeRing implements Iterable {
  public HashNode cursor;
  public HashNode sentinel;

  public NodeRing() {
    this.sentinel = new HashNode();
    this.sentinel.prev2 = this.sentinel;
    this.sentinel.next2 = this.sentinel;
  }

  public void addLast(HashNode cacheEntry) {
    if (cacheEntry.next2 != null) {
      cacheEntry.unlink2();
    }

    cacheEntry.next2 = this.sentinel.next2;
    cacheEntry.prev2 = this.sentinel;
    cacheEntry.next2.prev2 = cacheEntry;
    cacheEntry.prev2.next2 = cacheEntry;
  }

  public HashNode pollFirst() {
    return this.takeNode((HashNode) null);
  }

  public void clear() {
    while (this.sentinel.prev2 != this.sentinel) {
      this.sentinel.prev2.unlink2();
    }
  }

  public HashNode takeNode(HashNode candidate) {
    HashNode taken = candidate;

    if (candidate == null) {
      taken = this.sentinel.prev2;
    }

    if (taken == this.sentinel) {
      this.cursor = null;
      return null;
    } else {
      this.cursor = taken.prev2;
      return taken;
    }
  }

  public HashNode pollLast() {
    HashNode last = this.sentinel.prev2;

    if (last == this.sentinel) {
      return null;
    }

    last.unlink2();
    return last;
  }

  public HashNode next() {
    HashNode cur = this.cursor;

    if (cur == this.sentinel) {
      this.cursor = null;
      return null;
    } else {
      this.cursor = cur.prev2;
      return cur;
    }
  }

  @Override
  public Iterator iterator() {
    return new NodeIterator(this);
  }
}
