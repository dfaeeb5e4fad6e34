/*
 * Intrusive doubly linked node keyed by a long; a null prev means unlinked, and unlinking clears
 * both links.
 */
package client;

public class LinkNode {
  public LinkNode next;
  public LinkNode prev;
  public long key;

  protected LinkNode() {}

  public void unlink() {
    if (this.prev != null) {
      this.prev.next = this.next;
      this.next.prev = this.prev;
      this.next = null;
      this.prev = null;
    }
  }

  public boolean isLinked() {
    return this.prev != null;
  }
}
