/*
 * Queues update-server requests for archive groups in ConnectionQueue, and puts chat text into
 * sentence case. queueRequest builds a key from the archive id and group and looks it up in
 * ConnectionQueue.pendingNodes, requests, sentNodes and receivedNodes, in that order. It then
 * files a new ScaledBlitter either in the urgent table or in the background table plus the waiting
 * deque. requestGroup only forwards to queueRequest. formatText shares no state with the other
 * methods.
 */
package client;

/**
 * Adds requests to the update-server queue (ConnectionQueue), and formats chat text.
 */
public class ChatboxManager {

    /**
     * Queues a request for a group (archiveId 255: the reference table of archive group; 255, 255:
     * the table of every archive). An urgent request goes before every background one; a request
     * already queued or awaited is not queued twice, and an urgent one takes a background one
     * that has not been sent yet over.
     */
    public static void queueRequest(BitInput archive, int archiveId, int group, int crc, byte padding, boolean urgent, byte dummy) {
        // The archive id goes above bit 16 and the group into the low bits, so archive 255 with
        // group 7 gives 16711687. The key is unique only while the group stays below 65536; a
        // larger group would run into the archive bits.
        long key = ((long) archiveId << 16) + (long) group;
        // A hit here, or in requests below, ends the call with nothing changed, whether or not the
        // request is urgent.
        ScaledBlitter request = (ScaledBlitter) ConnectionQueue.pendingNodes.find(key);
        if (request == null) {
            request = (ScaledBlitter) ConnectionQueue.requests.find(key);
            if (request == null) {
                request = (ScaledBlitter) ConnectionQueue.sentNodes.find(key);
                if (request != null) {
                    if (!urgent) {
                        return;
                    }

                    // Taken out of the background queue; it is queued again as urgent below.
                    request.unlink();
                    request.unlink2();
                    ConnectionQueue.sentCount -= -1504252099;
                } else if (!urgent && ConnectionQueue.receivedNodes.find(key) != null) {
                    return;
                }

                // The new node takes the caller's archive, crc and padding. Nothing is carried
                // over from a background node that was unlinked above.
                request = new ScaledBlitter();
                request.archive = archive;
                request.crc = crc;
                request.padding = padding;
                request.urgent = urgent;
                if (urgent) {
                    ConnectionQueue.pendingNodes.insert(request, key);
                    ConnectionQueue.pendingCount += 1518633091;
                } else {
                    // A background request goes both at the front of the waiting deque and into
                    // sentNodes under the same key. The table answers lookups, and the deque keeps
                    // the order.
                    ConnectionQueue.waiting.addFirst(request);
                    ConnectionQueue.sentNodes.insert(request, key);
                    ConnectionQueue.sentCount += -1504252099;
                }
            }
        }
    }

    public static void requestGroup(BitInput archive, int archiveId, int group, int crc, byte padding, boolean urgent, byte dummy) {
        queueRequest(archive, archiveId, group, crc, padding, urgent, dummy);
    }

    /** Adds the definition caches of ModelDefinition to the list of caches the client clears. */
    public static void addChatEntries(java.util.Collection caches, int dummy) {
        // Both caches come from ModelDefinition and are added in this order. The collection
        // decides what a duplicate add does.
        caches.add(ModelDefinition.cache);
        caches.add(ModelDefinition.modelObjectCache);
    }

    /**
     * Sentence case: every letter lower case except the first of the text and the first after
     * '.', '!' or '?'.
     */
    public static String formatText(String text, int dummy) {
        // For example, "hi there. how ARE you?" becomes "Hi there. How are you?". A mark only sets
        // sentenceStart, so spaces and digits after it are lower-cased, which leaves them
        // unchanged, and the next letter takes the capital.
        int length = text.length();
        char[] chars = new char[length];
        boolean sentenceStart = true;
        for (int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            if (sentenceStart && Character.isLetter(c)) {
                chars[i] = Character.toUpperCase(c);
                sentenceStart = false;
            } else {
                chars[i] = Character.toLowerCase(c);
                if (c == '.' || c == '!' || c == '?') {
                    sentenceStart = true;
                }
            }
        }

        return new String(chars);
    }
}
