/*
 * Circular doubly linked list anchored on a sentinel whose next is the head and prev the tail.
 * addFirst appends at the tail and addLast pushes at the head, while peekFirst and peekLast detach
 * and return the head or tail. Iteration is cursor based: next starts at the head and previous
 * keeps walking toward the tail, whereas pollLastCursor starts at the tail and pollFirst keeps
 * walking toward the head; each returns null and clears the cursor on reaching the sentinel.
 */
package client;

public class LinkedDeque {
  public LinkNode sentinel;
  public LinkNode cursor;

  public LinkedDeque() {
    this.sentinel = new LinkNode();
    // An empty list is the sentinel pointing to itself both ways, so inserts and unlinks need no
    // null checks.
    this.sentinel.prev = this.sentinel.next = this.sentinel;
  }

  /**
   * Continues a walk begun by pollLastCursor; cursor must be non-null, which holds only until that
   * walk reaches the sentinel.
   */
  public LinkNode pollFirst() {
    LinkNode cur = this.cursor;

    if (cur == this.sentinel) {
      this.cursor = null;
      return null;
    } else {
      this.cursor = cur.prev;
      return cur;
    }
  }

  public void addFirst(LinkNode node) {
    if (node.prev != null) {
      node.unlink();
    }

    node.prev = this.sentinel.prev;
    node.next = this.sentinel;
    node.prev.next = node;
    node.next.prev = node;
  }

  public LinkNode previous() {
    LinkNode cur = this.cursor;

    if (cur == this.sentinel) {
      this.cursor = null;
      return null;
    } else {
      this.cursor = cur.next;
      return cur;
    }
  }

  public void clear() {
    while (true) {
      LinkNode first = this.sentinel.next;

      if (first == this.sentinel) {
        this.cursor = null;
        return;
      }

      first.unlink();
    }
  }

  public LinkNode peekFirst() {
    LinkNode first = this.sentinel.next;

    if (first == this.sentinel) {
      return null;
    }

    first.unlink();
    return first;
  }

  public void addLast(LinkNode node) {
    if (node.prev != null) {
      node.unlink();
    }

    node.prev = this.sentinel;
    node.next = this.sentinel.next;
    node.prev.next = node;
    node.next.prev = node;
  }

  public static void linkBefore(LinkNode deque, LinkNode anchor) {
    if (deque.prev != null) {
      deque.unlink();
    }

    deque.prev = anchor.prev;
    deque.next = anchor;
    deque.prev.next = deque;
    deque.next.prev = deque;
  }

  public LinkNode pollLastCursor() {
    LinkNode cur = this.sentinel.prev;

    if (cur == this.sentinel) {
      this.cursor = null;
      return null;
    } else {
      this.cursor = cur.prev;
      return cur;
    }
  }

  public LinkNode next() {
    LinkNode cur = this.sentinel.next;

    if (cur == this.sentinel) {
      this.cursor = null;
      return null;
    } else {
      this.cursor = cur.next;
      return cur;
    }
  }

  public LinkNode peekLast() {
    LinkNode last = this.sentinel.prev;

    if (last == this.sentinel) {
      return null;
    }

    last.unlink();
    return last;
  }
}
