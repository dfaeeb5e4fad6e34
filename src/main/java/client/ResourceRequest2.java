/*
 * Holds one URL fetch. data and complete are volatile, so values written by one thread are seen by
 * others. markComplete sets complete and then notifies the listener, if there is one. getBytes and
 * getData both return the current data. The static isWhitespaceOnly is true when every character
 * passes ResourceCache.isDigit, and also for empty text.
 */
package client;

import java.net.URL;

public class ResourceRequest2 {

    volatile byte[] data;

    volatile boolean complete;

    public URL url;

    public ResponseListener listener;

    ResourceRequest2(URL url, ResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public boolean isComplete(int unused) {
        return this.complete;
    }

    public void markComplete(byte unused) {
        // complete is set before the listener runs, so the listener already sees isComplete as
        // true.
        this.complete = true;
        if (this.listener != null) {
            this.listener.onResponse(this, (byte) 1);
        }

    }

    public byte[] getBytes(int unused) {
        return this.getData(unused);
    }

    public byte[] getData(int unused) {
        return this.data;
    }

    public static boolean isWhitespaceOnly(CharSequence text, byte unused) {
        int length = text.length();

        for (int index = 0; index < length; ++index) {
            if (!ResourceCache.isDigit(text.charAt(index), (byte) -120)) {
                return false;
            }
        }

        return true;
    }
}
