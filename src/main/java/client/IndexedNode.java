package client;

// Intrusive list node carrying an integer slot.
public class IndexedNode extends LinkNode {

    public int slot;

    /**
     * The slot is stored as given, with no range check.
     */
    public IndexedNode(int slot) {
        this.slot = slot;
    }
}
