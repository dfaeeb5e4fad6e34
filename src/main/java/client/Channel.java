/*
 * Holds a channel index, with one shared default built from index 3.
 */
package client;

public class Channel {
    static public final Channel CHANNEL_DEFAULT = new Channel(3);
    public int channelIndex;
    Channel(int index) {
        this.channelIndex = index * 1587147705;
    }
}
