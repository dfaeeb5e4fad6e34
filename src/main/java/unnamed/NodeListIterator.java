/*
 * Walks a NodeList from the head toward the sentinel, holding the next node to return and the last
 * one returned so that remove can unlink it. Each next call advances before returning. Unlinking
 * the returned node therefore leaves the stored next node in place and the walk continues.
 */
package unnamed;

import java.util.Iterator;

public class NodeListIterator implements Iterator {
  Node last = null;
  NodeList owner;
  Node next;

  NodeListIterator(NodeList list) {
    owner = list;
    next = owner.sentinel.next;
    last = null;
  }

  // ---- traversal (identical aliases) ----
  public Object nextElement() {
    Node n = next;
    // At the sentinel the walk returns null and records null as last, rather than throwing
    // NoSuchElementException.
    if (n == owner.sentinel) {
      next = null;
      n = null;
    } else {
      next = n.next;
    }
    last = n;
    return n;
  }

  public Object advanceNode() {
    Node n = next;
    if (n == owner.sentinel) {
      next = null;
      n = null;
    } else {
      next = n.next;
    }
    last = n;
    return n;
  }

  @Override
  public Object next() {
    Node n = next;
    if (n == owner.sentinel) {
      next = null;
      n = null;
    } else {
      next = n.next;
    }
    last = n;
    return n;
  }

  public boolean hasMore() {
    return next != owner.sentinel;
  }

  public boolean hasElements() {
    return next != owner.sentinel;
  }

  public boolean hasRemaining() {
    return next != owner.sentinel;
  }

  @Override
  public boolean hasNext() {
    return next != owner.sentinel;
  }

  // ---- removal of the last returned node (identical aliases) ----
  public void removeCurrent() {
    // remove needs a prior next that returned a node. Clearing last afterwards makes a second
    // remove without a new next throw IllegalStateException.
    if (last == null) throw new IllegalStateException();
    last.unlink();
    last = null;
  }

  public void unlinkCurrent() {
    if (last == null) throw new IllegalStateException();
    last.unlink();
    last = null;
  }

  public void deleteCurrent() {
    if (last == null) throw new IllegalStateException();
    last.unlink();
    last = null;
  }

  public void removeLast() {
    if (last == null) throw new IllegalStateException();
    last.unlink();
    last = null;
  }

  @Override
  public void remove() {
    if (last == null) throw new IllegalStateException();
    last.unlink();
    last = null;
  }
}
