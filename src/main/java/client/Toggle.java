/*
 * Combines a boolean holder with static routines for stopping music, resetting the connection and
 * building a sprite from login data. resetNetwork installs a new sink, moves queued requests into
 * other lists, and sends a four-byte packet when a session id is set. buildSnapshot ensures data
 * is loaded, fills a new Sprite from the first slots of several arrays, then clears
 * LoginComparator's caches.
 */
package client;

import java.io.IOException;

public class Toggle {

    public static int pendingCount;
    public static LightRenderer connection;

    public boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled(int dummy) {
        return this.enabled;
    }

    public static void resetState(int dummy) {
        // The sequence is stopped before the archive and track references are dropped.
        MusicController.soundSystem.stopSequence(1747753187);
        MusicController.muteFlag = 1045423769;
        MusicController.archive = null;
        AccountState.midiTrack = null;
    }

    public static void resetNetwork(AbstractScriptSink sink, boolean flag, byte dummy) {
        // The old connection is closed before the new sink replaces it; a failure to close is
        // ignored, since the reference is dropped either way.
        if (ConnectionQueue.connection != null) {
            try {
                ConnectionQueue.connection.close();
            } catch (Exception e) {
            }

            ConnectionQueue.connection = null;
        }

        ConnectionQueue.connection = sink;
        LoginHandler.sendClientState(flag, 1994185762);
        ConnectionQueue.idleSprite.position = 0;
        GameUrls.accountStore = null;
        ActivationSet.lookup = null;
        ConnectionQueue.timeoutCount = 0;

        ScaledBlitter request;
        // The loop ends only when firstNode returns null, so it relies on each call taking a node
        // off requests. Each request is indexed in pendingNodes under its key, and the counters
        // are updated to match.
        while ((request = (ScaledBlitter)ConnectionQueue.requests.firstNode()) != null) {
            ConnectionQueue.pendingNodes.insert(request, request.key);
            ConnectionQueue.pendingCount += 1518633091;
            ConnectionQueue.requestCount += 2061427425;
        }

        // Received requests go to the end of waiting and are indexed in sentNodes, with both
        // counters adjusted.
        while ((request = (ScaledBlitter)ConnectionQueue.receivedNodes.firstNode()) != null) {
            ConnectionQueue.waiting.addLast(request);
            ConnectionQueue.sentNodes.insert(request, request.key);
            ConnectionQueue.sentCount -= 1504252099;
            ConnectionQueue.receivedCount -= 1560406789;
        }

        if (ConnectionQueue.sessionId != 0) {
            // Four bytes in all: the value 4, the session id as one byte, and a zero short.
            try {
                Buffer packet = new Buffer(4);
                packet.writeByte(4, 1749387963);
                packet.writeByte(ConnectionQueue.sessionId, 1423108442);
                packet.writeShort(0, (byte) -49);
                ConnectionQueue.connection.write(packet.data, 0, 4);
            } catch (IOException e) {
                // If the write fails, the new connection is closed and dropped as well and
                // openAttempts is adjusted, so the fields below are still reset.
                try {
                    ConnectionQueue.connection.close();
                } catch (Exception ignored) {
                }

                ConnectionQueue.openAttempts -= 143246477;
                ConnectionQueue.connection = null;
            }
        }

        // Runs after either branch, stamping the reset with the monotonic clock from BlockTables.
        ConnectionQueue.state = 0;
        ConnectionQueue.timestamp = 5768196898510108049L * BlockTables.getMonotonicTime((byte) 79);
    }

/**
 * Calls CacheUtils.ensureLoaded first, then copies sizes and the first slot of several arrays into
 * the new sprite. The pixels field is given the same array InputState holds, not a copy.
 * LoginComparator's caches are cleared only after the sprite has taken its data.
 */
public static Sprite buildSnapshot(int dummy)
    {
    Sprite sprite = new Sprite();
    CacheUtils.ensureLoaded((byte) -113);
    sprite.canvasWidth = InputState.loginTimer * -1650122153;
    sprite.canvasHeight = InputState.loginFocusIndex * 1699086713;
    sprite.offsetX = InputState.loginSlotIds[0];
    sprite.offsetY = SystemInfo.osValues[0];
    sprite.width = InputState.loginSlotSizes[0];
    sprite.height = InputState.loginSlotOffsets[0];
    sprite.pixels = InputState.loginCharWidths;
    sprite.alpha = InputState.loginDataBlocks[0];
    LoginComparator.clearCaches(1248641225);
    return sprite;
    }

}
