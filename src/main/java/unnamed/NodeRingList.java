/*
 * Circular doubly linked list of Node objects around a sentinel, usable as a deque: nodes can be
 * added or taken at either end, or placed in front of any node already in a ring. One shared
 * cursor supports one walk at a time in either direction: the first and last methods start it, and
 * the entry methods step it forward or back until it comes round to the sentinel. Clearing also
 * sets the cursor to null.
 */
package unnamed;

public class NodeRingList {
   /**
    * Node the next entry method will return; null when no walk has started or the last one ended.
    */
   Node cursor;
   public Node sentinel = new Node();

   /**
    * A sentinel linked to itself both ways is the empty ring.
    */
   public NodeRingList() {
      this.sentinel.next = this.sentinel;
      this.sentinel.prev = this.sentinel;
   }

   /**
    * Unlinks the head until only the sentinel is left, then sets the cursor to null, which
    * LinkList.clear does not do. drain and purge do the same.
    */
   public void clear() {
      while(true) {
         Node node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   public void drain() {
      while(true) {
         Node node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   public void purge() {
      while(true) {
         Node node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   /**
    * A node whose prev is not null is unlinked first, so this also moves a node from anywhere,
    * even from another ring. It goes between the current tail and the sentinel. append does the
    * same.
    */
   public void addLast(Node node) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void append(Node node) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Goes between the sentinel and the current head. Example: ring S,A gives node.prev=S and
    * node.next=A, then S.next=node and A.prev=node, leaving S,node,A. prepend and pushFront do the
    * same.
    */
   public void addFirst(Node node) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void prepend(Node node) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void pushFront(Node node) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   // Links node directly in front of target.
   public static void linkAfter(Node node, Node target) {
      // Static because the ring is reached through target alone. A target that is a sentinel makes
      // this the same as addLast on that list. Example: ring S,A,B with target B gives S,A,node,B.
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = target.prev;
      node.next = target;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Same placement as linkAfter, with node landing right before target; spliceAfter and
    * attachAfter do the same.
    */
   public static void insertAfter(Node node, Node target) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = target.prev;
      node.next = target;
      node.prev.next = node;
      node.next.prev = node;
   }

   public static void spliceAfter(Node node, Node target) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = target.prev;
      node.next = target;
      node.prev.next = node;
      node.next.prev = node;
   }

   public static void attachAfter(Node node, Node target) {
      if (node.prev != null) {
         node.unlink();
      }

      node.prev = target.prev;
      node.next = target;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Returns null on an empty ring, otherwise unlinks and returns the head; the cursor is not
    * touched. takeFirst does the same.
    */
   public Node removeFirst() {
      Node node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public Node takeFirst() {
      Node node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   /**
    * The tail is sentinel.prev; null comes back on an empty ring. takeLast and pollLast do the
    * same.
    */
   public Node removeLast() {
      Node node = this.sentinel.prev;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public Node takeLast() {
      Node node = this.sentinel.prev;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public Node pollLast() {
      Node node = this.sentinel.prev;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   /**
    * Starts a forward walk: returns the head and points the cursor at its successor, or returns
    * null and clears the cursor when the ring is empty. stepFirst and nextFirst do the same.
    */
   public Node advanceFirst() {
      Node node = this.sentinel.next;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public Node stepFirst() {
      Node node = this.sentinel.next;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public Node nextFirst() {
      Node node = this.sentinel.next;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Starts a backward walk from the tail, so follow it with prevEntry, retreatEntry or backEntry.
    * Example: ring S,A,B returns B and sets the cursor to A; prevEntry then gives A, and the call
    * after that meets S and returns null. stepLast and prevLast do the same.
    */
   public Node advanceLast() {
      Node node = this.sentinel.prev;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   public Node stepLast() {
      Node node = this.sentinel.prev;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   public Node prevLast() {
      Node node = this.sentinel.prev;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   /**
    * Returns the cursor node and moves the cursor on before the caller uses it, so the caller may
    * unlink the returned node mid-walk. A start call must come first: a null cursor makes
    * node.next throw NullPointerException. stepEntry and advanceEntry do the same.
    */
   public Node nextEntry() {
      Node node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public Node stepEntry() {
      Node node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public Node advanceEntry() {
      Node node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Backward counterpart of nextEntry, following prev until the sentinel; retreatEntry and
    * backEntry do the same.
    */
   public Node prevEntry() {
      Node node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   public Node retreatEntry() {
      Node node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   public Node backEntry() {
      Node node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }
}
