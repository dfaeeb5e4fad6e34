/*
 * Maintains a circular doubly linked list of ListLink nodes around a sentinel, with head
 * insertion, tail insertion, insertion before a given node, removal of the head, and clearing.
 * Each insert first calls detach on a node whose prev is set and then rewires four pointers.
 * LongKeyCache calls pushBack on each entry it reads or stores, which keeps recent entries toward
 * the tail and the oldest at the head.
 */
package unnamed;

public final class EntryLinks {
  ListLink sentinel = new ListLink();

  public EntryLinks() {
    // Pointing the sentinel at itself makes the list empty; every read and removal tests
    // sentinel.next == sentinel for emptiness.
    sentinel.next = sentinel;
    sentinel.prev = sentinel;
  }

  // ---- insertion at the tail (identical aliases) ----
  public void addLast(ListLink n) {
    if (n.prev != null) n.detach();
    n.prev = sentinel.prev;
    // The tail sits at sentinel.prev. n's own links are set first because n.prev.next and
    // n.next.prev then read those new values.
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void appendLast(ListLink n) {
    if (n.prev != null) n.detach();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void pushBack(ListLink n) {
    if (n.prev != null) n.detach();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void enqueue(ListLink n) {
    if (n.prev != null) n.detach();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void addTail(ListLink n) {
    if (n.prev != null) n.detach();
    n.prev = sentinel.prev;
    n.next = sentinel;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void addFirst(ListLink n) {
    if (n.prev != null) n.detach();
    // Head insertion mirrors the tail case: n goes between the sentinel and the old first node, so
    // list A,B becomes n,A,B.
    n.prev = sentinel;
    n.next = sentinel.next;
    n.prev.next = n;
    n.next.prev = n;
  }

  public void pushFront(ListLink n) {
    if (n.prev != null) n.detach();
    n.prev = sentinel;
    n.next = sentinel.next;
    n.prev.next = n;
    n.next.prev = n;
  }

  // Links n in directly before m.
  static void insertBefore(ListLink n, ListLink m) {
    if (n.prev != null) n.detach();
    // m.prev is read before it changes. Passing the sentinel as m therefore appends n at the tail,
    // and passing the first node puts n at the head.
    n.prev = m.prev;
    n.next = m;
    n.prev.next = n;
    n.next.prev = n;
  }

  static void linkBefore(ListLink n, ListLink m) {
    if (n.prev != null) n.detach();
    n.prev = m.prev;
    n.next = m;
    n.prev.next = n;
    n.next.prev = n;
  }

  static void spliceBefore(ListLink n, ListLink m) {
    if (n.prev != null) n.detach();
    n.prev = m.prev;
    n.next = m;
    n.prev.next = n;
    n.next.prev = n;
  }

  static void placeBefore(ListLink n, ListLink m) {
    if (n.prev != null) n.detach();
    n.prev = m.prev;
    n.next = m;
    n.prev.next = n;
    n.next.prev = n;
  }

  // ---- removal of the head (identical aliases) ----
  ListLink removeFirst() {
    ListLink n = sentinel.next;
    // An empty list yields null instead of throwing.
    if (n == sentinel) return null;
    n.detach();
    return n;
  }

  ListLink pollFirst() {
    ListLink n = sentinel.next;
    if (n == sentinel) return null;
    n.detach();
    return n;
  }

  ListLink popFirst() {
    ListLink n = sentinel.next;
    if (n == sentinel) return null;
    n.detach();
    return n;
  }

  // ---- read aliases ----
  public ListLink peekFirst() {
    ListLink n = sentinel.next;
    return n == sentinel ? null : n;
  }

  public ListLink firstOrNull() {
    ListLink n = sentinel.next;
    return n == sentinel ? null : n;
  }

  public ListLink getFirst() {
    ListLink n = sentinel.next;
    return n == sentinel ? null : n;
  }

  // ---- clearing (identical aliases) ----
  void clear() {
    // The loop ends only once detach takes each head node out of the chain, leaving the sentinel
    // linked to itself.
    ListLink n;
    while ((n = sentinel.next) != sentinel) n.detach();
  }

  void clearAll() {
    ListLink n;
    while ((n = sentinel.next) != sentinel) n.detach();
  }

  void removeAll() {
    ListLink n;
    while ((n = sentinel.next) != sentinel) n.detach();
  }

  void drain() {
    ListLink n;
    while ((n = sentinel.next) != sentinel) n.detach();
  }
}
