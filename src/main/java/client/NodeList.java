/*
 * Orders HashNode objects through their prev2/next2 links, so a node can sit here while its
 * primary links belong to another list. addLast links a node just before the sentinel and addFirst
 * just after it. pollFirst and peekFirst both work on the node just before the sentinel; pollFirst
 * unlinks it and peekFirst leaves it in place.
 */
package client;

// Intrusive list over the secondary links of HashNode.
public class NodeList {

    public HashNode sentinel;

    public NodeList() {
        this.sentinel = new HashNode();
        this.sentinel.prev2 = this.sentinel;
        this.sentinel.next2 = this.sentinel;
    }

    public void addLast(HashNode node) {
        // Unlinking first keeps a node from being spliced into two rings; unlink2 leaves both
        // links null, so this test stays valid afterwards.
        if (node.next2 != null) {
            node.unlink2();
        }

        node.next2 = this.sentinel;
        node.prev2 = this.sentinel.prev2;
        node.next2.prev2 = node;
        node.prev2.next2 = node;
    }

    public HashNode pollFirst() {
        HashNode node = this.sentinel.prev2;
        // An empty list returns null and changes nothing.
        if (node == this.sentinel) {
            node = null;
        } else {
            node.unlink2();
        }

        return node;
    }

    public void addFirst(HashNode node) {
        if (node.next2 != null) {
            node.unlink2();
        }

        node.next2 = this.sentinel.next2;
        node.prev2 = this.sentinel;
        node.next2.prev2 = node;
        node.prev2.next2 = node;
    }

    public HashNode peekFirst() {
        HashNode node = this.sentinel.prev2;
        if (node == this.sentinel) {
            node = null;
        }

        return node;
    }

    public void clear() {
        while (true) {
            // Each pass removes the node before the sentinel until the ring closes on itself;
            // every removed node ends with null secondary links.
            HashNode node = this.sentinel.prev2;
            if (node != this.sentinel) {
                node.unlink2();
                continue;
            }

            return;
        }
    }

    /**
     * Puts node directly before anchor, so anchor must already be linked, because its prev2 is
     * read and written through.
     */
    public static void insertBefore(HashNode node, HashNode anchor) {
        if (node.next2 != null) {
            node.unlink2();
        }

        node.next2 = anchor;
        node.prev2 = anchor.prev2;
        node.next2.prev2 = node;
        node.prev2.next2 = node;
    }
}
