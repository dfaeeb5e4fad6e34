/*
 * Keeps Node objects in a circular doubly linked list around a sentinel, with insertion at either
 * end or after a given node, cursor walks, and Iterator access. Step methods given null start at
 * the head. Take methods continue from cursor, which each step or take sets to the node after the
 * one returned and clears to null at the end. NodeListIterator reads the sentinel directly and
 * walks without touching cursor.
 */
package unnamed;

import java.util.Iterator;

public class NodeList implements Iterable {
  Node cursor;
  Node sentinel = new Node();

  public NodeList() {
    sentinel.next = sentinel;
    sentinel.prev = sentinel;
  }

  // ---- clearing (identical aliases) ----
  public void clear() {
    while (sentinel.next != sentinel) sentinel.next.unlink();
  }

  /**
   * Unlinks from the head until the sentinel points at itself; the loop ends only if unlink
   * removes the node it is called on.
   */
  public void clearAll() {
    while (sentinel.next != sentinel) sentinel.next.unlink();
  }

  public void clearNodes() {
    while (sentinel.next != sentinel) sentinel.next.unlink();
  }

  public void clearList() {
    while (sentinel.next != sentinel) sentinel.next.unlink();
  }

  public void drain() {
    while (sentinel.next != sentinel) sentinel.next.unlink();
  }
  // ---- insertion at the tail (identical aliases) ----
  public void addLast(Node n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void appendLast(Node n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void pushBack(Node n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void enqueue(Node n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void addFirst(Node n) {
    if (n.prev != null) n.unlink();
    // Head insertion places n between the sentinel and the old first node, so list A,B becomes
    // n,A,B.
    n.prev = sentinel;
    n.next = sentinel.next;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void pushFront(Node n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel;
    n.next = sentinel.next;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void prepend(Node n) {
    if (n.prev != null) n.unlink();
    n.prev = sentinel;
    n.next = sentinel.next;
    n.prev.next = n;
    n.next.prev = n;
  }

  // Links n in directly after m.
  public static void insertBefore(Node n, Node m) {
    if (n.prev != null) n.unlink();
    // Passing the sentinel as m makes n the head; passing the last node makes n the tail.
    n.prev = m;
    n.next = m.next;
    n.prev.next = n;
    n.next.prev = n;
  }

  // ---- cursor read aliases ----
  public Node nextNode() {
    // Passing null restarts at the head on every call, so repeated calls keep returning the first
    // node; a take method continues the walk.
    return stepNext(null);
  }

  public Node nextElement() {
    return stepNext(null);
  }

  public Node advance() {
    return stepNext(null);
  }

  Node stepFrom(Node n) {
    // A null argument means start from the head. A non-null n is returned as is, and the walk
    // resumes after it.
    if (n == null) n = sentinel.next;
    // Reaching the sentinel, including on an empty list, clears cursor and returns null.
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }

  Node stepOver(Node n) {
    if (n == null) n = sentinel.next;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }

  Node stepNext(Node n) {
    if (n == null) n = sentinel.next;
    if (n == sentinel) {
      cursor = null;
      return null;
    }
    cursor = n.next;
    return n;
  }

  // ---- cursor advancing (identical aliases) ----
  public Node takeNext() {
    // Reads the node left in cursor by the previous step or take call, so one of those must run
    // first.
    Node c = cursor;
    if (c == sentinel) {
      cursor = null;
      return null;
    }
    cursor = c.next;
    return c;
  }

  public Node takeNode() {
    Node c = cursor;
    if (c == sentinel) {
      cursor = null;
      return null;
    }
    cursor = c.next;
    return c;
  }

  public Node takeCurrent() {
    Node c = cursor;
    if (c == sentinel) {
      cursor = null;
      return null;
    }
    cursor = c.next;
    return c;
  }

  public Node takeLast() {
    Node c = cursor;
    if (c == sentinel) {
      cursor = null;
      return null;
    }
    cursor = c.next;
    return c;
  }

  // ---- emptiness checks ----
  public boolean isEmpty() {
    return sentinel.next == sentinel;
  }

  public boolean checkEmpty() {
    return sentinel.next == sentinel;
  }

  // ---- iterators ----
  public Iterator newIterator() {
    // Each iterator starts from the current head and keeps its own position, separate from cursor.
    return new NodeListIterator(this);
  }

  @Override
  public Iterator iterator() {
    return new NodeListIterator(this);
  }
}
