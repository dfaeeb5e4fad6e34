/*
 * Copies a run of elements from one array position to another, with one method per element type,
 * and zeroes a run of an int array. Each copy method first checks whether source and destination
 * are the same array object. When they are and the destination start lies strictly inside the
 * source run, it copies from the last element down, so no element is overwritten before it is
 * read; otherwise it copies upward from the first element. Both directions move elements in
 * unrolled blocks of eight (four for long and double) while a whole block still fits, then finish
 * the remainder one at a time. The methods share no state and call nothing else.
 */
package unnamed;

/**
 * Every method is static and is called through the class name; the constructor throws, so no
 * instance can be created by a normal call.
 */
public class ArrayUtils {

  /**
   * Copies n1 bytes from src starting at s into dest starting at d, with the same result as
   * copying through a temporary buffer. A valid call needs 0 <= s, 0 <= d, s + n1 <= src.length
   * and d + n1 <= dest.length. An index out of range throws ArrayIndexOutOfBoundsException from
   * inside a loop, after earlier elements were already stored. A zero or negative n1 reads and
   * writes nothing.
   */
  public static void copyBytes(byte[] src, int s, byte[] dest, int d, int n1) {
    int n = n1;
    if (src == dest) {
      // Same array and same start means every element would be written onto itself, so the call
      // returns at once without touching the array or checking any index.
      if (s == d){ return; }
      // Only an upward shift inside one array, with d strictly between s and s + n, lets a forward
      // copy read an element it has already overwritten; with s = 0, d = 2, n = 5 it would read
      // index 2 after storing src[0] there. A downward shift (d < s) or two distinct arrays fall
      // through to the forward loop.
      if (d > s && d < s + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (s + (n - 1));
        // d1 pairs with s1: both start at the last element of their runs and move down together.
        int d1 = (d + (n - 1));
        // k reduces to s + 7, so a block runs only while s1 - 7 >= s, that is, while at least
        // eight unread elements remain. Each pass stores eight elements, and the for-update
        // supplies the eighth decrement. For n = 20, s = 0 the blocks cover 19..12 and 11..4,
        // leaving s1 = 3.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        // Copies the zero to seven elements below the last block, down to and including s; in the
        // example above it writes indices 3, 2, 1, 0.
        for (int k = s; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        // Without this return the forward loops would run as well, copying the run a second time
        // from elements that were already overwritten.
        return;
      }
    }
    // The forward path serves distinct arrays and shifts toward lower indices, where each source
    // index is read at an earlier step than it could be written.
    int s1 = s;
    int d1 = d;
    // k = s + n - 7, so a block starts only when s1 + 8 <= s + n. Seven explicit increments plus
    // the for-update advance both indices by eight per pass. For n = 20 the blocks start at s and
    // s + 8, then s1 = s + 16 fails s1 < s + 13.
    for (int k = s + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    // Copies the remainder, in the example the last four elements s + 16 to s + 19. When n < 8 the
    // block loop never runs and this loop does all the work.
    for (int k = s + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same algorithm as copyBytes, with conventional parameter names; these two are public, and
   * every other copy method is package-private. For length = 9 with distinct arrays, one block
   * copies srcPos to srcPos + 7 and the remainder loop copies srcPos + 8.
   */
  public static void copyBytesInto(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      // With src == dest, srcPos = 4, destPos = 6 and length = 3, the run is 4..6 and 6 lies
      // inside it, so the downward branch is taken. destPos = 7 would fail 7 < 7 and use the
      // forward copy.
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // For that example s1 = 6 and k = 6 - (2 - 7) = 11, so no block runs, and the loop below
        // copies 6, 5, 4 into 8, 7, 6.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Moves length shorts from src[srcPos..] to dest[destPos..], giving the same result as copying
   * through a temporary buffer even when both ranges lie in one array. Positions must be
   * non-negative and both ranges must fit their arrays; otherwise ArrayIndexOutOfBoundsException
   * escapes after some elements were already stored.
   */
  static void copyShorts(short[] src, int srcPos, short[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      // Ranges that only touch do not count as overlap. With srcPos = 0, length = 4 and destPos =
      // 4 the test destPos < srcPos + n fails and the forward loop runs, which is correct because
      // index 4 is never read.
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // Example with srcPos = 2, destPos = 5, length = 8: s1 = 9, d1 = 12, k = 9. One block
        // moves 9..2 into 12..5 and leaves s1 = 1, below srcPos, so the remainder loop does
        // nothing.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Behaves exactly like copyShorts: the downward order is used only when dest is the same array
   * and destPos falls strictly inside (srcPos, srcPos + length). A length of zero or less reaches
   * no array access, so no index is checked either.
   */
  static void copyShortsInto(short[] src, int srcPos, short[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    // For length = 7, k = srcPos, so the block loop is skipped and the remainder loop copies all
    // seven shorts.
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Another short copy with the same contract. When src and dest are the same array and srcPos ==
   * destPos, the method returns before any access, so in that case even positions outside the
   * array raise no exception.
   */
  static void copyShortsTo(short[] src, int srcPos, short[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // Downward blocks stop at srcPos + 7 because each block reads down to s1 - 7, which must
        // not pass below srcPos.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same short copy again. A null src with a non-null dest and positive length fails with
   * NullPointerException on the first read. If both are null, the same-array branch is entered
   * because null == null, and equal positions return without error.
   */
  static void copyShortsFrom(short[] src, int srcPos, short[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    // The bound here is the exclusive end srcPos + length, the end the block loop approached in
    // steps of eight.
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Copies length chars. Shifting text right inside one buffer with srcPos = 0, destPos = 1,
   * length = 3 turns "abcd" into "aabc", because the downward branch stores index 3, then 2, then
   * 1, and each index is read before it is overwritten.
   */
  static void copyChars(char[] src, int srcPos, char[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    // The forward order is also right for a left shift in one buffer: srcPos = 1, destPos = 0 and
    // length = 3 on "abcd" give "bcdd".
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same char copy. The element order in dest matches src in both branches; only the order of the
   * individual stores differs.
   */
  static void copyCharsInto(char[] src, int srcPos, char[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      // A forward copy here would spread the first element: srcPos = 0, destPos = 1, length = 3 on
      // "abcd" would give "aaaa".
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same char copy under a third name, with identical results. Nothing is returned, so the result
   * is visible only through dest.
   */
  static void copyCharsTo(char[] src, int srcPos, char[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    // A length of 16 runs exactly two blocks, because k = srcPos + 9 admits srcPos and srcPos + 8.
    // The remainder loop then finds s1 already at srcPos + 16.
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Copies length ints with the same branches and preconditions as the other copy methods. For a
   * copy within one array with srcPos = 10, destPos = 3 and length = 20, the forward loop reads
   * index i at step i - 10 and writes it only at step i - 3, so each value is read before it is
   * replaced.
   */
  static void copyInts(int[] src, int srcPos, int[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // Downward example with srcPos = 0, destPos = 1, length = 9: s1 = 8 and k = 7. One block
        // moves 8..1 into 9..2, then the remainder loop moves index 0 into 1.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same int copy. If the run is longer than the space left after destPos, the forward path stores
   * elements until the first index past dest.length throws, leaving a partly copied run. On the
   * downward path the first store targets the highest index, so such a call fails before any
   * write.
   */
  static void copyIntsInto(int[] src, int srcPos, int[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same int copy. A run of length 1 never takes the downward branch, because no destPos lies
   * strictly between srcPos and srcPos + 1, and its single element is stored by the forward
   * remainder loop.
   */
  static void copyIntsTo(int[] src, int srcPos, int[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same int copy, holding the positions in the locals s and d. n, s and d are only read, so every
   * bound below refers to the caller's original arguments.
   */
  static void copyIntsFrom(int[] src, int srcPos, int[] dest, int destPos, int length) {
    int n = length;
    int s = srcPos;
    int d  = destPos;
    if (src == dest) {
      if (s == d){ return; }
      if (d > s && d < s + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (s + (n - 1));
        int d1 = (d + (n - 1));
        // With n = 8 exactly one downward block runs: k equals the starting s1, the test passes
        // once, and s1 ends at s - 1, leaving the remainder loop empty.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = s; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = s;
    int d1 = d;
    for (int k = s + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = s + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Copies length longs. The blocks hold four elements instead of eight, so the bounds use 3 where
   * the eight-element versions use 7. The overlap test, the early return and the preconditions are
   * the same as in those versions.
   */
  static void copyLongs(long[] src, int srcPos, long[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // k reduces to srcPos + 3, so a block of four runs while at least four elements remain.
        // For n = 10 and srcPos = 0, the blocks cover 9..6 and 5..2, and the remainder loop copies
        // 1 and 0.
        for (int k = s1 - ((n - 1) - 3); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    // k = srcPos + n - 3, so a block starts when s1 + 4 <= srcPos + n. For n = 10 the blocks start
    // at 0 and 4, 8 fails 8 < 7, and the remainder loop copies 8 and 9.
    for (int k = srcPos + n - 3; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same long copy. For a length below 4 both block loops are skipped; on the forward path length
   * 3 makes k = srcPos, which s1 starts at, so the remainder loop copies everything.
   */
  static void copyLongsInto(long[] src, int srcPos, long[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // Downward example with srcPos = 0, destPos = 2, length = 5: s1 = 4 and k = 3. One block
        // moves 4..1 into 6..3, then the remainder loop moves index 0 into 2.
        for (int k = s1 - ((n - 1) - 3); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 3; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same long copy. Each pass moves four 64-bit values, and the for-update supplies the fourth
   * step, so only three explicit increments appear in each block body.
   */
  static void copyLongsTo(long[] src, int srcPos, long[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 3); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 3; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Copies length floats by plain assignment, with the same overlap handling as the integer
   * versions and eight-element blocks.
   */
  static void copyFloats(float[] src, int srcPos, float[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // Example with n = 12 and srcPos = 0: s1 = 11 and k = 7. One block covers 11..4, and the
        // remainder loop copies 3..0.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    // For n = 12, one block runs at srcPos, srcPos + 8 fails s1 < srcPos + 5, and the remainder
    // loop copies the last four floats.
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same float copy. The overlap test compares references with ==, so two distinct arrays holding
   * equal values are treated as separate and copied forward.
   */
  static void copyFloatsInto(float[] src, int srcPos, float[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same float copy, with the positions held in the locals s and d, as in copyIntsFrom.
   */
  static void copyFloatsTo(float[] src, int srcPos, float[] dest, int destPos, int length) {
    int n = length;
    int s = srcPos;
    int d  = destPos;
    if (src == dest) {
      if (s == d){ return; }
      // d == s + n is excluded here: such ranges are adjacent, not overlapping, and the forward
      // loop copies them correctly.
      if (d > s && d < s + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (s + (n - 1));
        int d1 = (d + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = s; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = s;
    int d1 = d;
    for (int k = s + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = s + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same float copy. A negative length reaches no store: the overlap test fails because s + n < s,
   * and both forward bounds lie below the start.
   */
  static void copyFloatsFrom(float[] src, int srcPos, float[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * A fifth float copy with the same code. None of the copy routines delegates to another, so any
   * change to the overlap rule or the unroll width has to be made in each of them.
   */
  static void copyFloatsCopy(float[] src, int srcPos, float[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Copies length doubles with four-element blocks, using the same bounds as the long versions.
   */
  static void copyDoubles(double[] src, int srcPos, double[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // With n = 4, k equals the starting s1, so exactly one block runs and s1 ends at srcPos -
        // 1, leaving the remainder loop empty.
        for (int k = s1 - ((n - 1) - 3); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    // For n = 6, one block at srcPos copies four doubles, srcPos + 4 fails s1 < srcPos + 3, and
    // the remainder loop copies the last two.
    for (int k = srcPos + n - 3; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same double copy. Same-array calls with equal positions return at once; other calls follow the
   * overlap rule of copyDoubles.
   */
  static void copyDoublesInto(double[] src, int srcPos, double[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 3); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 3; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same double copy, with four stores per pass and a remainder of at most three elements in
   * either direction.
   */
  static void copyDoublesTo(double[] src, int srcPos, double[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 3); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 3; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }


  /**
   * Copies length booleans with eight-element blocks and the same direction rule as the other copy
   * methods.
   */
  static void copyBooleans(boolean[] src, int srcPos, boolean[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // For srcPos = 0, destPos = 3 and length = 10 in one array: s1 = 9 and k = 7. One block
        // moves 9..2 into 12..5, and the remainder loop moves 1 and 0 into 4 and 3.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same boolean copy. Ranges that are adjacent or disjoint in one array are copied forward, and
   * so are distinct arrays.
   */
  static void copyBooleansInto(boolean[] src, int srcPos, boolean[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Copies length references. The objects themselves are shared, not duplicated, so a later change
   * to an element object is seen through both arrays. Because Java arrays are covariant, dest can
   * have a narrower runtime component type than src; an element it cannot hold throws
   * ArrayStoreException, and the earlier stores stay in place.
   */
  static void copyObjects(Object[] src, int srcPos, Object[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        // Downward blocks store references from the top of the run; with length 8 one block moves
        // every element and the remainder loop stays empty.
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Same reference copy, with null elements copied as null. Shifting a run up by one in a single
   * array leaves the original first element referenced twice, at srcPos and srcPos + 1, until one
   * of those slots is overwritten.
   */
  static void copyObjectsInto(Object[] src, int srcPos, Object[] dest, int destPos, int length) {
    int n = length;
    if (src == dest) {
      if (srcPos == destPos){ return; }
      if (destPos > srcPos && destPos < srcPos + n) {
        // dest overlaps the tail of src: copy backwards
        int s1 = (srcPos + (n - 1));
        int d1 = (destPos + (n - 1));
        for (int k = s1 - ((n - 1) - 7); s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
          d1--;
          s1--;
          dest[d1] = src[s1];
        }
        for (int k = srcPos; s1 >= k; s1--, d1--) {
          dest[d1] = src[s1];
        }
        return;
      }
    }
    int s1 = srcPos;
    int d1 = destPos;
    for (int k = srcPos + n - 7; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
      d1++;
      s1++;
      dest[d1] = src[s1];
    }
    for (int k = srcPos + n; s1 < k; s1++, d1++) {
      dest[d1] = src[s1];
    }
  }

  /**
   * Sets length ints starting at start to zero, and writes no other value. With start = 0 and
   * length = 10: k = 3, one block zeroes 0..7, then k becomes 10 and the remainder loop zeroes 8
   * and 9. A length of zero or less writes nothing.
   */
  public static void fillInts(int[] array, int start, int length) {
    int k = start + length - 7;
    int s1 = start;
    for (; s1 < k; s1++) {
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
    }
    // Adding 7 turns the block bound start + length - 7 into the exclusive end start + length for
    // the remainder loop.
    k += 7;
    for (; s1 < k; s1++) {
      array[s1] = 0;
    }
  }

  /**
   * Zeroes a run of ints exactly like fillInts. An index outside the array throws
   * ArrayIndexOutOfBoundsException when it is reached, after the lower indices were already
   * cleared.
   */
  public static void fillIntsRange(int[] array, int start, int length) {
    int k = start + length - 7;
    int s1 = start;
    for (; s1 < k; s1++) {
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
    }
    k += 7;
    for (; s1 < k; s1++) {
      array[s1] = 0;
    }
  }

  /**
   * Zeroes a run of ints like fillInts. For length 8, k = start + 1, so exactly one block runs,
   * and after k += 7 the remainder loop finds s1 already at the end.
   */
  public static void fillIntsZero(int[] array, int start, int length) {
    int k = start + length - 7;
    int s1 = start;
    for (; s1 < k; s1++) {
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
      s1++;
      array[s1] = 0;
    }
    k += 7;
    for (; s1 < k; s1++) {
      array[s1] = 0;
    }
  }

  /**
   * Package-private and throws Error on every call, so any attempt to create an instance fails.
   * Because Throwable is a checked type, the throws clause also makes any caller handle or declare
   * it.
   */
  ArrayUtils() throws Throwable {
    throw new Error();
  }

}
