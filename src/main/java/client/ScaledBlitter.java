/*
 * Carries only a request's own fields. The key and the hash table links come from HashNode, and
 * ConnectionQueue fills and reads these fields.
 */
package client;

/**
 * One request to the update server: a group (or a reference table) of an archive. key is
 * (archive id << 16) + group id. It sits in a hash table of ConnectionQueue while it waits to be
 * sent and while its answer is awaited, and background requests also in the send order list.
 */
public class ScaledBlitter extends HashNode {
    /** The archive that receives the data; null for the table of all archives (255, 255). */
    public BitInput archive;
    /** CRC the data must have. */
    public int crc;
    /** Spare bytes after the data (2 for a group: room for its version). */
    public byte padding;
    public boolean urgent;

    public ScaledBlitter() {
    }
}
