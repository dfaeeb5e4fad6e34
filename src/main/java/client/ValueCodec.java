package client;

/**
 * Reads or writes one value of a fixed Java type through Buffer3.
 */
public interface ValueCodec {
    Object read(Buffer3 buffer, int unused);
    void write(Object value, Buffer3 buffer, int unused);
}
