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
        MusicController.soundSystem.stop(1747753187);
        MusicController.muteFlag = 1045423769;
        Fonts.cachedFonts = null;
    }

    /**
     * Swaps in a new sink and sets the connection state up again around it.
     */
    public static void resetNetwork(AbstractScriptSink sink, boolean flag, byte dummy) {
        if (ConnectionQueue.activeSink != null) {
            try {
                // Close failures are ignored so the old sink is always dropped and replaced.
                ConnectionQueue.activeSink.close();
            } catch (Exception e) {
            }

            ConnectionQueue.activeSink = null;
        }

        ConnectionQueue.activeSink = sink;
        LoginHandler.sendClientState(flag, 1994185762);
        ConnectionQueue.buffer.position = 0;
        GameUrls.accountStore = null;
        LinkNode.key = null;
        ConnectionQueue.timeoutCount = 0;

        ScaledBlitter request;
        // Both pending queues are drained, and each request is registered again by its key.
        while ((request = (ScaledBlitter)ConnectionQueue.pendingQueueA.poll()) != null) {
            ConnectionQueue.pendingInsert.insert(request, request.key);
            ConnectionQueue.countC += 1518633091;
            ConnectionQueue.countD += 2061427425;
        }

        while ((request = (ScaledBlitter)ConnectionQueue.pendingQueueB.poll()) != null) {
            ConnectionQueue.activeQueue.push(request);
            ConnectionQueue.insertQueue.insert(request, request.key);
            ConnectionQueue.countA -= 1504252099;
            ConnectionQueue.countB -= 1560406789;
        }

        // A session packet is written to the new sink only when a session id exists.
        if (ConnectionQueue.sessionId != 0) {
            try {
                CheckboxOffSprite packet = new CheckboxOffSprite(4);
                packet.writeInt(4, 1749387963);
                packet.writeInt(ConnectionQueue.sessionId, 1423108442);
                packet.writeByte(0, (byte) -49);
                ConnectionQueue.activeSink.write(packet.data, 0, 4);
            } catch (IOException e) {
                // On a write failure the new sink is closed and cleared, and the retry counter
                // changes.
                try {
                    ConnectionQueue.activeSink.close();
                } catch (Exception ignored) {
                }

                ConnectionQueue.retries -= 143246477;
                ConnectionQueue.activeSink = null;
            }
        }

        ConnectionQueue.state = 0;
        // The timestamp comes from the monotonic clock, so a backward step of the system clock
        // does not move it back.
        ConnectionQueue.lastTime = 5768196898510108049L * BlockTables.getMonotonicTime((byte) 79);
    }

public static Sprite buildSnapshot(int dummy)
    {
    Sprite sprite = new Sprite();
    // prepare runs before the fields are read and clearCaches after, so the values are taken in
    // between.
    CacheUtils.prepare((byte) -113);
    sprite.canvasWidth = InputState.loginTimer * -1650122153;
    sprite.canvasHeight = InputState.loginFocusIndex * 1699086713;
    sprite.offsetX = InputState.loginSlotIds[0];
    sprite.offsetY = SystemInfo.osValues[0];
    sprite.width = InputState.loginSlotSizes[0];
    sprite.height = InputState.loginSlotOffsets[0];
    // The sprite refers to this array itself; it is not a copy.
    sprite.pixels = InputState.loginCharWidths;
    sprite.alpha = InputState.loginDataBlocks[0];
    LoginComparator.clearCaches(1248641225);
    return sprite;
    }

}
