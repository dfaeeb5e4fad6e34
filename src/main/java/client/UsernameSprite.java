/*
 * Lists three value types, Integer, Long and String, each tied to a ValueCodec. It selects the
 * codec that matches an object's class so the value can be read or written through a Buffer. write
 * finds the codec through forClass and codecFor by the value's runtime class and throws for
 * unsupported types. The class also carries separate static helpers: a gcd, a four-key quicksort
 * over PacketBuffer2 items, and a setter for a client field.
 */
package client;

public class UsernameSprite implements Ranked {
    static public Sprite typeCache;
    static public final UsernameSprite INTEGER = new UsernameSprite(2, 0, Integer.class, new IntegerCodec());
    static public final UsernameSprite LONG = new UsernameSprite(0, 1, Long.class, new LongCodec());
    static public final UsernameSprite STRING = new UsernameSprite(1, 2, String.class, new StringCodec());
    public int typeId;
    public int code;
    public Class javaType;
    public ValueCodec codec;
    /**
     * typeId and code are stored multiplied by constants. getRank multiplies code by another
     * constant to produce the rank.
     */
    UsernameSprite(int typeId, int code, Class javaType, ValueCodec codec) {
        this.typeId = -1501505221 * typeId;
        this.code = 579539871 * code;
        this.javaType = javaType;
        this.codec = codec;
    }
    /**
     * Reads with this entry's codec, so the caller must already know which type comes next in the
     * buffer.
     */
    public Object readValue(Buffer buffer, byte unused) {
        return this.codec.read(buffer, 1980237455);
    }
    @Override
    public int getRank(int unused) {
        return -87996321 * this.code;
    }
    // Euclid's algorithm.
    public static int gcd(int first, int second, int unused) {
        if (first >= second) {
            int temp = second;
            second = first;
            first = temp;
        }
        while (first != 0) {
            int temp = first;
            first = second % first;
            second = temp;
        }
        return second;
    }
    /**
     * Builds a new array on each call, in the order STRING, LONG, INTEGER, so changing it does not
     * affect later calls.
     */
    static public UsernameSprite[] values(int unused) {
        return (new UsernameSprite[]{client.UsernameSprite.STRING, client.UsernameSprite.LONG, client.UsernameSprite.INTEGER});
    }
    /**
     * Matches by exact class identity and returns null when no entry uses the type.
     */
    public static UsernameSprite forClass(Class type, int unused) {
        UsernameSprite[] all = client.UsernameSprite.values(2131797688);
        for (int i = 0; i < all.length; i++) {
            UsernameSprite candidate = all[i];
            if (candidate.javaType == type) {
                return candidate;
            }
        }
        return null;
    }
    // Quicksort on up to four keys; sortOrders holds 1 for ascending and 0 for descending per key.
    public static void sortItems(PacketBuffer2[] items, int low, int high, int[] keyTypes, int[] sortOrders, int unused) {
        // Hoare-style partition. The middle item is swapped to low and used as pivot. right scans
        // down past items that belong after the pivot, left scans up past items that belong before
        // it, and each mismatched pair is swapped until the scans cross.
        if (low < high) {
            int left = low - 1;
            int mid = (high + low) / 2;
            PacketBuffer2 pivot = items[mid];
            items[mid] = items[low];
            items[low] = pivot;
            int right = high + 1;
            while (true) {
                boolean advance;
                do {
                    right--;
                    advance = true;
                    // Keys are compared in order until one differs, and that first differing key
                    // decides the side. If all four keys tie, the scan stops on that item.
                    for (int key = 0; key < 4; key++) {
                        int itemValue;
                        int pivotValue;
                        // Key type 2 compares offsetY, type 1 compares parentId, type 3 compares
                        // the flag as 0 or 1, and any other type compares offsetX.
                        if (keyTypes[key] == 2) {
                            itemValue = items[right].offsetY * -835509677;
                            pivotValue = pivot.offsetY * -835509677;
                        } else if (keyTypes[key] == 1) {
                            itemValue = items[right].parentId * -2101040623;
                            pivotValue = pivot.parentId * -2101040623;
                            // In ascending order a parentId of -1 is treated as 2001, which places
                            // it after values up to 2000.
                            if ((itemValue == -1) && (sortOrders[key] == 1)) {
                                itemValue = 2001;
                            }
                            if ((pivotValue == -1) && (sortOrders[key] == 1)) {
                                pivotValue = 2001;
                            }
                        } else if (keyTypes[key] == 3) {
                            itemValue = items[right].hasFlag0(481719238) ? 1 : 0;
                            pivotValue = pivot.hasFlag0(1150922508) ? 1 : 0;
                        } else {
                            itemValue = items[right].offsetX * 1478449963;
                            pivotValue = pivot.offsetX * 1478449963;
                        }
                        if(pivotValue != itemValue)
                        {
                            if ((sortOrders[key] == 1) && (itemValue > pivotValue)) {
                                break;
                            }
                            if ((sortOrders[key] == 0) && (itemValue < pivotValue)) {
                                break;
                            }
                            advance = false;
                            break;
                        }else if(key == 3)
                            advance = false;
                    }
                } while (advance);
                do {
                    advance = true;
                    left++;
                    for (int key = 0; key < 4; key++) {
                        int itemValue;
                        int pivotValue;
                        if (keyTypes[key] == 2) {
                            itemValue = items[left].offsetY * -835509677;
                            pivotValue = pivot.offsetY * -835509677;
                        } else if (keyTypes[key] == 1) {
                            itemValue = items[left].parentId * -2101040623;
                            pivotValue = pivot.parentId * -2101040623;
                            if ((itemValue == -1) && (sortOrders[key] == 1)) {
                                itemValue = 2001;
                            }
                            if ((pivotValue == -1) && (sortOrders[key] == 1)) {
                                pivotValue = 2001;
                            }
                        } else if (keyTypes[key] == 3) {
                            itemValue = items[left].hasFlag0(-536822011) ? 1 : 0;
                            pivotValue = pivot.hasFlag0(-1045621538) ? 1 : 0;
                        } else {
                            itemValue = items[left].offsetX * 1478449963;
                            pivotValue = pivot.offsetX * 1478449963;
                        }
                        if(itemValue != pivotValue) {
                            if ((sortOrders[key] == 1) && (itemValue < pivotValue)) {
                                break;
                            }
                            if ((sortOrders[key] == 0) && (itemValue > pivotValue)) {
                                break;
                            }
                            advance = false;
                            break;
                        }else if(key == 3)
                            advance = false;
                    }
                } while (advance);
                // Once the scans meet or cross, right marks the last index of the lower part.
                if (left >= right) {
                    break;
                }
                PacketBuffer2 temp = items[left];
                items[left] = items[right];
                items[right] = temp;
            }
            // Sorts low..right and then right+1..high, both inclusive. A range where low is not
            // below high returns at once.
            sortItems(items, low, right, keyTypes, sortOrders, -2029391327);
            sortItems(items, right + 1, high, keyTypes, sortOrders, -2029391327);
        }
    }
    /**
     * Throws IllegalArgumentException for a class that has no entry, e.g. Double.
     */
    public static ValueCodec codecFor(Class type, byte unused) {
        UsernameSprite entry = client.UsernameSprite.forClass(type, 556254963);
        if (entry == null) {
            throw new IllegalArgumentException();
        }
        return entry.codec;
    }
    /**
     * Looks up the codec by the value's runtime class, so a null value throws NullPointerException
     * before anything is written.
     */
    public static void write(Object value, Buffer buffer, int unused) {
        ValueCodec codec = client.UsernameSprite.codecFor(value.getClass(), (byte)48);
        codec.write(value, buffer, -1885132311);
    }
    /**
     * Stores the value multiplied by a constant into Client.pendingValue.
     */
    public static void setPendingValue(int value, int unused) {
        Client.pendingValue = -1973991105 * value;
    }
}
