/*
 * Codec that moves Long values through a Buffer. write casts its argument to Long, so passing any
 * other type throws ClassCastException. The trailing int parameters are ignored.
 */
package client;

public class LongCodec implements ValueCodec {
    LongCodec() {
    }
    @Override
    public Object read(Buffer buffer, int unused) {
        return buffer.readLong(2011342866);
    }
    @Override
    public void write(Object value, Buffer buffer, int unused) {
        this.writeLong((Long)value, buffer, -1305051061);
    }
    public void writeLong(Long value, Buffer buffer, int unused) {
        buffer.writeLong(value);
    }
}
