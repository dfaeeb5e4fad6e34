package client;

// Open-addressing table that maps each key to its position in the source array.
public class HashTable {
    // Pairs of (key, index); an index of -1 marks an empty slot.
    public int[] table;

    public HashTable(int[] keys) {
        int capacity;
        // Smallest power of two above one and a half times the key count, so a free slot always
        // remains and probing ends; 10 keys give 15, so 16 slots.
        for(capacity = 1; capacity <= (keys.length >> 1) + keys.length; capacity <<= 1) {
        }

        this.table = new int[capacity + capacity];

        int index;
        for(index = 0; index < this.table.length; ++index) {
            this.table[index] = -1;
        }

        for(index = 0; index < keys.length; ++index) {
            // Masking keeps negative keys in range. A repeated key takes a later slot, so lookup
            // returns its earliest index.
            int slot = keys[index] & capacity - 1;

            while(true) {
                if (this.table[(slot << 1) + 1] == -1) {
                    this.table[slot << 1] = keys[index];
                    this.table[(slot << 1) + 1] = index;
                    break;
                }

                slot = slot + 1 & capacity - 1;
            }
        }

    }

    public int lookupIndex(int key) {
        int mask = (this.table.length >> 1) - 1;

        int slot;
        for(slot = key & mask; this.table[(slot << 1) + 1] != -1; slot = slot + 1 & mask) {
            if (this.table[slot << 1] == key) {
                return this.table[(slot << 1) + 1];
            }
        }

        return -1;
    }
}
