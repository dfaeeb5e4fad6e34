/*
 * Codec that moves Integer values through a Buffer. write casts its argument, so passing any other
 * object type throws ClassCastException. The trailing int parameters are not read.
 */
package client;

public class IntegerCodec implements ValueCodec {
    static public Archive2 sharedArchive;
    IntegerCodec() {
    }
    @Override
    public Object read(Buffer buffer, int unused) {
        return buffer.readInt(1149478581);
    }
    @Override
    public void write(Object value, Buffer buffer, int unused) {
        this.writeInt((Integer)value, buffer, 1482581103);
    }
    public void writeInt(Integer value, Buffer buffer, int unused) {
        buffer.writeInt(value, -1837674283);
    }
}
