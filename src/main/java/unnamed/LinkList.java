/*
 * Circular doubly linked list of ListLink nodes built around one sentinel, so an empty list is
 * just the sentinel pointing at itself both ways. Appends go in before the sentinel and removals
 * come from just after it, which gives first-in, first-out order; in LruCache the head is the
 * least recently used entry. One shared cursor supports one walk at a time: a from-method returns
 * a start node and points the cursor at its successor, and the cursor methods keep stepping until
 * the sentinel comes round again. Each group of methods whose names differ runs the same steps.
 */
package unnamed;

import java.util.Iterator;

public class LinkList implements java.lang.Iterable {
   /**
    * Node the next cursor method will return; set to null when a walk reaches the sentinel.
    */
   ListLink cursor;
   public ListLink sentinel = new ListLink();

   /**
    * The sentinel links to itself both ways, so every insert and removal can update neighbours
    * without null checks.
    */
   public LinkList() {
      this.sentinel.listNext = this.sentinel;
      this.sentinel.listPrev = this.sentinel;
   }

   /**
    * Unlinks the current head again and again until the sentinel's next is the sentinel itself;
    * the cursor is left as it was.
    */
   public void clear() {
      while(this.sentinel.listNext != this.sentinel) {
         this.sentinel.listNext.unlinkFromList();
      }

   }

   /**
    * Same steps as clear, as are purge and empty.
    */
   public void drain() {
      while(this.sentinel.listNext != this.sentinel) {
         this.sentinel.listNext.unlinkFromList();
      }

   }

   public void purge() {
      while(this.sentinel.listNext != this.sentinel) {
         this.sentinel.listNext.unlinkFromList();
      }

   }

   public void empty() {
      while(this.sentinel.listNext != this.sentinel) {
         this.sentinel.listNext.unlinkFromList();
      }

   }

   /**
    * A link whose listPrev is not null is taken out of its list first, so calling this on a member
    * moves it to the tail; LruCache promotes entries this way. The new link reads the old tail
    * before the neighbours are rewired: on an empty list both its pointers end up on the sentinel,
    * and the sentinel's next and prev both become the link.
    */
   public void addLast(ListLink link) {
      if (link.listPrev != null) {
         link.unlinkFromList();
      }

      link.listPrev = this.sentinel.listPrev;
      link.listNext = this.sentinel;
      link.listPrev.listNext = link;
      link.listNext.listPrev = link;
   }

   /**
    * Same steps as addLast, as are offerLast, pushBack and enqueue.
    */
   public void append(ListLink link) {
      if (link.listPrev != null) {
         link.unlinkFromList();
      }

      link.listPrev = this.sentinel.listPrev;
      link.listNext = this.sentinel;
      link.listPrev.listNext = link;
      link.listNext.listPrev = link;
   }

   public void offerLast(ListLink link) {
      if (link.listPrev != null) {
         link.unlinkFromList();
      }

      link.listPrev = this.sentinel.listPrev;
      link.listNext = this.sentinel;
      link.listPrev.listNext = link;
      link.listNext.listPrev = link;
   }

   public void pushBack(ListLink link) {
      if (link.listPrev != null) {
         link.unlinkFromList();
      }

      link.listPrev = this.sentinel.listPrev;
      link.listNext = this.sentinel;
      link.listPrev.listNext = link;
      link.listNext.listPrev = link;
   }

   public void enqueue(ListLink link) {
      if (link.listPrev != null) {
         link.unlinkFromList();
      }

      link.listPrev = this.sentinel.listPrev;
      link.listNext = this.sentinel;
      link.listPrev.listNext = link;
      link.listNext.listPrev = link;
   }

   /**
    * Returns null when the list is empty, otherwise unlinks the head and returns it.
    */
   ListLink removeFirst() {
      ListLink link = this.sentinel.listNext;
      if (link == this.sentinel) {
         return null;
      } else {
         link.unlinkFromList();
         return link;
      }
   }

   /**
    * Same as removeFirst, as are takeFirst and popFirst; LruCache.put uses this one to take the
    * oldest entry.
    */
   ListLink pollFirst() {
      ListLink link = this.sentinel.listNext;
      if (link == this.sentinel) {
         return null;
      } else {
         link.unlinkFromList();
         return link;
      }
   }

   ListLink takeFirst() {
      ListLink link = this.sentinel.listNext;
      if (link == this.sentinel) {
         return null;
      } else {
         link.unlinkFromList();
         return link;
      }
   }

   ListLink popFirst() {
      ListLink link = this.sentinel.listNext;
      if (link == this.sentinel) {
         return null;
      } else {
         link.unlinkFromList();
         return link;
      }
   }

   /**
    * Returns the head without unlinking it, via moveFrom(null), and sets the cursor up for a walk;
    * pollHead and takeHead do the same.
    */
   ListLink removeHead() {
      return this.moveFrom((ListLink)null);
   }

   ListLink pollHead() {
      return this.moveFrom((ListLink)null);
   }

   ListLink takeHead() {
      return this.moveFrom((ListLink)null);
   }

   /**
    * Same steps as moveFrom, as are advanceFrom, nextFrom and seekFrom.
    */
   ListLink stepFrom(ListLink start) {
      if (start == null) {
         start = this.sentinel.listNext;
      }

      if (start == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.listNext;
         return start;
      }
   }

   ListLink advanceFrom(ListLink start) {
      if (start == null) {
         start = this.sentinel.listNext;
      }

      if (start == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.listNext;
         return start;
      }
   }

   ListLink nextFrom(ListLink start) {
      if (start == null) {
         start = this.sentinel.listNext;
      }

      if (start == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.listNext;
         return start;
      }
   }

   // Starts iteration at start (or the head if null) and returns it.
   ListLink moveFrom(ListLink start) {
      if (start == null) {
         start = this.sentinel.listNext;
      }

      // The sentinel as start, or a null start on an empty list, ends the walk at once with a null
      // cursor; otherwise the cursor becomes start's successor, which may be the sentinel.
      if (start == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.listNext;
         return start;
      }
   }

   ListLink seekFrom(ListLink start) {
      if (start == null) {
         start = this.sentinel.listNext;
      }

      if (start == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.listNext;
         return start;
      }
   }

   /**
    * Returns the cursor node and moves the cursor on before the caller sees it, so the caller may
    * unlink the returned node without losing its place, as LruCache.trim does. A from-method must
    * run first: with a null cursor, link.listNext throws NullPointerException. stepCursor and
    * advanceCursor do the same.
    */
   ListLink nextCursor() {
      ListLink link = this.cursor;
      if (link == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = link.listNext;
         return link;
      }
   }

   ListLink stepCursor() {
      ListLink link = this.cursor;
      if (link == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = link.listNext;
         return link;
      }
   }

   ListLink advanceCursor() {
      ListLink link = this.cursor;
      if (link == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = link.listNext;
         return link;
      }
   }

   /**
    * Wraps this list in a new ChainIterator; iterator() does the same, which lets the list be used
    * in a for-each loop.
    */
   public Iterator newIterator() {
      return new ChainIterator(this);
   }

   @Override
   public Iterator iterator() {
      return new ChainIterator(this);
   }
}
