package client;

/**
 * Reads or writes one value of a fixed Java type through Buffer.
 */
public interface ValueCodec {
    Object read(Buffer buffer, int unused);
    void write(Object value, Buffer buffer, int unused);
}
