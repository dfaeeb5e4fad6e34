/*
 * Keeps ChainNode objects in a circular doubly linked ring closed by a sentinel, so an empty list
 * is the sentinel pointing at itself and no insertion needs a null check. Four identical methods
 * append at the tail. takeFirst starts a walk at the head and stores the following node in cursor,
 * which the other take methods then consume one node per call.
 */
package unnamed;

public class ChainList {
  ChainNode cursor;
  ChainNode sentinel = new ChainNode();

  public ChainList() {
    sentinel.next = sentinel;
    sentinel.prev = sentinel;
  }

  // ---- insertion at the tail (identical aliases) ----
  public void addLast(ChainNode n) {
    // A node with a non-null prev is treated as linked elsewhere and is passed to unlink before
    // its links are overwritten.
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void pushBack(ChainNode n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void appendLast(ChainNode n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void addTail(ChainNode n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  // ---- cursor traversal ----
  public ChainNode takeFirst() {
    ChainNode n = sentinel.next;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    // cursor holds the node after the one returned, so takeNext and its aliases must follow a
    // takeFirst call.
    cursor = n.next;
    return n;
  }

  public ChainNode takeNext() {
    ChainNode n = cursor;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }

  public ChainNode takeNode() {
    ChainNode n = cursor;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }

  public ChainNode advance() {
    ChainNode n = cursor;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }

  public ChainNode nextChain() {
    ChainNode n = cursor;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }
}
