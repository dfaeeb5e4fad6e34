package client;

// Linked node with a second pair of links and a 64-bit key.
public class HashNode extends LinkNode {

    public HashNode prev2;

    public long timestamp;

    public HashNode next2;

    protected HashNode() {
    }

    /**
     * Whether a tap opens the menu rather than running its default: the flag script op 3119
     * sets (Client.rightClickEnabled).
     */
    public static boolean isMenuOnTap(int dummy) {
        return Client.rightClickEnabled;
    }

    /**
     * Does nothing when the node is not in a secondary list. Afterwards next2 is null again, which
     * NodeList uses as its "not linked" test.
     */
    public void unlink2() {
        if (this.next2 != null) {
            this.next2.prev2 = this.prev2;
            this.prev2.next2 = this.next2;
            this.prev2 = null;
            this.next2 = null;
        }

    }
}
