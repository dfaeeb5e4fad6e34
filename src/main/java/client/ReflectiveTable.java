/*
 * Linked-list node that carries parallel arrays of hashes, keys, offsets, byte data and reflected
 * fields and methods, together with a capacity and a size.
 */
package client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectiveTable extends LinkNode {
    public int capacity;
    public int[] hashes;
    public int[] keys;
    public int[] offsets;
    public byte[][][] data;
    public Field[] fields;
    public Method[] methods;
    public int size;
    ReflectiveTable() {
    }
}
