/*
 * A chained node holding a key, a value, two hash halves and a reference count that starts at
 * zero.
 */
package client;

public class ListNode {

    public volatile Object value;

    public ListNode next;

    public int hashLow;

    public int hashHigh;

    public Object key;

    public volatile int refCount;

    ListNode() {
        this.refCount = 0;
    }

}
