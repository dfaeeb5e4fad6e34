/*
 * Builds a fixed open-addressing table that maps each int in the given array to its position in
 * that array, then answers lookups by key. The constructor sizes and fills slots, and nothing
 * afterwards changes it. The lookup methods share the same probe and return -1 for a key that is
 * absent.
 */
package unnamed;

public class IntHashMap {
    int[] slots;

    public IntHashMap(int[] keys) {
        int size;
        // Picks the smallest power of two above 1.5 times the key count, so the table keeps a free
        // slot and every probe ends; for 4 keys the limit is 6, so the loop stops at 8.
        for (size = 1; size <= keys.length + (keys.length >> 1); size <<= 1) {
        }

        // two ints per slot: key at even index, value (the key's position) at odd index
        size += size;
        this.slots = new int[size];

        int index;
        for (index = 0; index < size; ++index) {
            // -1 in a value cell marks an empty slot, since no array position is negative.
            this.slots[index] = -1;
        }

        for (index = 0; index < keys.length; ++index) {
            int key = keys[index];

            // linear probing until a free slot is found
            int slot;
            // The mask keeps the home slot in range even for negative keys; a duplicate key takes
            // a later slot in the same chain, so lookups return its first position.
            for (slot = key & size / 2 - 1; this.slots[slot + slot + 1] != -1; slot = slot + 1 & size / 2 - 1) {
            }

            this.slots[slot + slot] = keys[index];
            this.slots[slot + slot + 1] = index;
        }

    }

    public int getValue(int key) {
        int mask = this.slots.length / 2 - 1;

        int slot;
        for (slot = key & mask; this.slots[slot + slot + 1] != -1; slot = slot + 1 & mask) {
            if (this.slots[slot + slot] == key) {
                return this.slots[slot + slot + 1];
            }
        }

        return -1;
    }

    public int findValue(int key) {
        int mask = this.slots.length / 2 - 1;

        int slot;
        for (slot = key & mask; this.slots[slot + slot + 1] != -1; slot = slot + 1 & mask) {
            if (this.slots[slot + slot] == key) {
                return this.slots[slot + slot + 1];
            }
        }

        return -1;
    }

    public int lookupValue(int key) {
        int mask = this.slots.length / 2 - 1;

        int slot;
        for (slot = key & mask; this.slots[slot + slot + 1] != -1; slot = slot + 1 & mask) {
            if (this.slots[slot + slot] == key) {
                return this.slots[slot + slot + 1];
            }
        }

        return -1;
    }

    public int fetchValue(int key) {
        int mask = this.slots.length / 2 - 1;

        int slot;
        for (slot = key & mask; this.slots[slot + slot + 1] != -1; slot = slot + 1 & mask) {
            if (this.slots[slot + slot] == key) {
                return this.slots[slot + slot + 1];
            }
        }

        return -1;
    }
}
