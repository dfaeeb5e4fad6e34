/*
 * Runs the update-server request queue from static state, once per tick through process. process
 * measures the time since its last call and sends waiting urgent requests, then background ones,
 * each kind with at most 200 awaiting answers. It then reads up to 100 answer pieces through
 * readAnswer. readAnswer takes one 8-byte header or one body chunk per call, and keeps the answer
 * in progress in GameUrls.accountStore and ActivationSet.lookup between calls. When the answer is
 * complete it checks the CRC and hands the data to its archive. Any IOException closes the
 * connection, so process returns false until another connection is set.
 */
package client;

import java.io.IOException;

/**
 * The state of the update-server connection: the requests waiting to be sent and those whose
 * answer is awaited, urgent ones (a group needed now) apart from background ones (a group checked
 * or fetched ahead). Client opens the connection (a handshake of byte 15 and the int revision,
 * answered by byte 0), Toggle.resetNetwork takes it over, ChatboxManager.queueRequest adds
 * requests and process moves the bytes each tick.
 *
 * A request is 4 bytes: 1 for urgent or 0 for background, the archive id, the group id (2 bytes).
 * An answer starts with 8 bytes: archive id, group id (2), compression type, data length (4);
 * then come the rest of the container (its decompressed length (4) unless the type is 0, and the
 * data). Every byte that comes in is XORed with sessionId when that is not 0.
 */
public class ConnectionQueue {
    /**
     * Null until a connection is handed over, and null again after any failure in process.
     */
    public static AbstractScriptSink connection;
    /** Last tick time; stored times 5768196898510108049L. */
    public static long timestamp;
    /** Urgent requests not sent yet; pendingCount of them, stored times 1518633091. */
    public static NodeTable pendingNodes = new NodeTable(4096);
    public static int pendingCount;
    /** Urgent requests sent and not answered yet; requestCount, stored times -2061427425. */
    public static NodeTable requests = new NodeTable(32);
    public static int requestCount;
    /** Background requests not sent yet, in sending order, also in sentNodes. */
    public static NodeList waiting = new NodeList();
    /** sentCount of them, stored times -1504252099. */
    public static NodeTable sentNodes = new NodeTable(4096);
    public static int sentCount;
    /** Background requests sent and not answered yet; receivedCount, stored times 1560406789. */
    public static NodeTable receivedNodes = new NodeTable(4096);
    public static int receivedCount;
    public static boolean closed;
    /** The header of the answer being read. */
    public static Buffer idleSprite = new Buffer(8);
    /** Answers whose CRC was wrong; stored times 1889357887. */
    public static int errorCount;
    /** Failed connections in a row; stored times -143246477. */
    public static int openAttempts;
    /** The archives waiting for the table of all archives, by archive id. */
    public static BitInput[] pendingRequests = new BitInput[256];
    public static int inputCount;
    public static int outputCount;
    public static int flushCount;
    public static int count;
    /** XOR key of the incoming bytes, 0 for none. */
    public static int sessionId;
    /** Milliseconds without any byte coming in while answers are awaited. */
    public static int state;
    public static int timeoutCount;

    /**
     * Never instantiated: the constructor always throws.
     */
    ConnectionQueue() throws Throwable {
        throw new Error();
    }

    /**
     * Sends what waits and reads what has come. False when the connection has failed (it is then
     * closed, and openAttempts grows) or there is none while requests wait.
     */
    public static boolean process(int dummy) {
        // elapsed is the time since the previous call; timestamp keeps this call's time for the
        // next one.
        long now = BlockTables.getMonotonicTime((byte) 0);
        int elapsed = (int) (now - timestamp * 3984951589213105009L);
        timestamp = now * 5768196898510108049L;
        // Capped at 200 ms, so one long gap between calls adds at most 200 to the no-data timer.
        if (elapsed > 200) {
            elapsed = 200;
        }

        // Nothing is outstanding in any of the four queues, so silence is expected: the timer is
        // reset and the tick succeeds.
        if (requestCount * 58859231 == 0 && pendingCount * -666382805 == 0 && receivedCount * -1309201971 == 0 && sentCount * -398598123 == 0) {
            state = 0;
            return true;
        }
        // The timer runs even with no connection, but the call then returns false at once.
        state += elapsed;
        if (connection == null) {
            return false;
        }

        try {
            // 30000 ms with requests outstanding and no byte read counts as a lost connection;
            // readAnswer resets state on every header and chunk.
            if (state > 30000) {
                throw new IOException();
            }

            ScaledBlitter request;
            // Urgent requests go first, and all pending ones go out in one tick while fewer than
            // 200 await answers; each is inserted into requests so its answer can be matched by
            // key.
            while (requestCount * 58859231 < 200 && pendingCount * -666382805 > 0) {
                request = (ScaledBlitter) pendingNodes.firstNode();
                sendRequest(request, 1);
                requests.insert(request, request.key);
                pendingCount -= 1518633091;
                requestCount += -2061427425;
            }

            // Background requests go out only after the urgent loop, in the order of waiting, with
            // their own limit of 200.
            while (receivedCount * -1309201971 < 200 && sentCount * -398598123 > 0) {
                request = (ScaledBlitter) waiting.pollFirst();
                sendRequest(request, 0);
                receivedNodes.insert(request, request.key);
                sentCount -= -1504252099;
                receivedCount += 1560406789;
            }

            // At most 100 pieces per tick; a piece is one header or one chunk of at most 512
            // bytes, so a tick reads at most 51200 body bytes plus headers.
            for (int i = 0; i < 100; ++i) {
                if (!readAnswer()) {
                    break;
                }
            }

            return true;
        } catch (IOException e) {
            // An error from close is ignored, since the connection is dropped either way.
            try {
                connection.close();
            } catch (Exception ignored) {
            }

            // openAttempts is cleared only by a fully received answer with a good CRC.
            openAttempts += -143246477;
            connection = null;
            return false;
        }
    }

    /**
     * Writes one 4-byte request: the opcode, the archive id (key bits 16 and up), then the group
     * (low 16 bits). Example: archive 2, group 300 has key 131372 and goes out as the opcode, 2,
     * 1, 44.
     */
    static void sendRequest(ScaledBlitter request, int opcode) throws IOException {
        Buffer packet = new Buffer(4);
        packet.writeByte(opcode, 0);
        packet.writeByte((int) (request.key >> 16), 0);
        packet.writeShort((int) request.key, 0);
        connection.write(packet.data, 0, 4);
    }

    /**
     * Reads the next piece of the current answer; false when there is nothing more to read now.
     */
    static boolean readAnswer() throws IOException {
        // A non-null value means a header has been read and its body is still coming.
        ScaledBlitter current = GameUrls.accountStore;
        if (current == null) {
            // Nothing is read until the whole 8-byte header is there, so a header never spans two
            // calls.
            if (!connection.hasData(8)) {
                return false;
            }

            readDecoded(idleSprite.data, 0, 8);
            idleSprite.position = 0;
            int archiveId = idleSprite.readUnsignedByte(0);
            int group = idleSprite.readUnsignedShort(0);
            int compression = idleSprite.readUnsignedByte(0);
            int length = idleSprite.readInt(0);
            // The same key packing as sendRequest, so answers meet their requests in the tables.
            long key = ((long) archiveId << 16) + (long) group;
            // The request stays in its table until its answer is complete, so that a new
            // connection asks for it again.
            current = (ScaledBlitter) requests.find(key);
            // The urgent table is searched first; an answer matching no outstanding request fails
            // the connection.
            if (current == null) {
                current = (ScaledBlitter) receivedNodes.find(key);
                if (current == null) {
                    throw new IOException();
                }
            }

            // The container bytes before the data: the type byte and 4 length bytes, plus 4 for
            // the decompressed length when compressed. Those 4 arrive with the body.
            int header = compression == 0 ? 5 : 9;
            // A negative length, or one over 64,000,000, fails the connection before any buffer is
            // allocated.
            if (length < 0 || length > 64000000) {
                throw new IOException();
            }

            GameUrls.accountStore = current;
            // Example: type 2, length 1000 and padding 2 give 1011 bytes; 5 are written here, 1004
            // come from the connection and the last 2 stay zero.
            ActivationSet.lookup = new Buffer(header + length + current.padding);
            ActivationSet.lookup.writeByte(compression, 0);
            ActivationSet.lookup.writeInt(length, 0);
            state = 0;
            return true;
        }

        Buffer response = ActivationSet.lookup;
        // end leaves out the padding, which is never read and not covered by the CRC; position
        // counts the bytes already filled.
        int end = response.data.length - current.padding;
        int remaining = end - response.position * 417305937;
        if (remaining > 0) {
            // Continuing the example: position 5 and end 1009 leave 1004 bytes, read as 512 then
            // 492; each chunk waits until all its bytes are available.
            int chunk = Math.min(remaining, 512);
            if (!connection.hasData(chunk)) {
                return false;
            }

            readDecoded(response.data, response.position * 417305937, chunk);
            response.position += chunk * -1176972367;
            state = 0;
            // With more to come, the caller's loop calls again. The last chunk falls through and
            // finishes the answer in this same call; with type 0 and length 0 nothing is read at
            // all.
            if (chunk < remaining) {
                return true;
            }
        }

        // Cleared before the CRC check, so even a failed answer leaves the next call to start on a
        // new header.
        GameUrls.accountStore = null;
        ActivationSet.lookup = null;
        current.unlink();
        if (current.urgent) {
            requestCount -= -2061427425;
        } else {
            receivedCount -= 1560406789;
        }

        // The table of all archives has no CRC to check against.
        if (current.archive != null && Checksums.computeCrc32(response.data, 0, end, (byte) 0) != current.crc) {
            errorCount += 1889357887;
            throw new IOException();
        }

        // A good answer clears both failure counters.
        errorCount = 0;
        openAttempts = 0;
        if (current.archive == null) {
            // The table of every archive: the CRC and version of archive i are the ints at 8 * i
            // past the container header.
            ScratchHolder.scratchBuffer = response;
            // Example: a waiting archive 3 reads its two ints at byte 29 (8 * 3 + 5) and byte 33.
            for (int i = 0; i < 256; ++i) {
                BitInput waitingArchive = pendingRequests[i];
                if (waitingArchive != null) {
                    response.position = (8 * i + 5) * -1176972367;
                    waitingArchive.setExpectedCrc(response.readInt(0), response.readInt(0), 0);
                }
            }
        } else {
            // The low 16 bits of the key give the group; the third argument tells whether the
            // answer came for archive 255.
            current.archive.storePage((int) (current.key & 65535L), response.data, (current.key >> 16) == 255L, current.urgent, 0);
        }

        return true;
    }

    /**
     * The world map tile image RenderSlot.uploadPixels cached for these keys, or null.
     */
    public static SpriteFrame findFrame(int x, int y, int size, byte dummy) {
        // x, y and size are packed into one key by ClientConfig.packKey; a miss returns null.
        return (SpriteFrame) SceneRenderer.tileCache.get(ClientConfig.packKey(x, y, size, (byte) 0));
    }

    /**
     * Fills exactly length bytes, calling connection.read until they have come; a negative read
     * (end of stream) fails the connection.
     */
    static void readDecoded(byte[] data, int offset, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = connection.read(data, offset + read, length - read);
            if (n < 0) {
                throw new IOException();
            }
            read += n;
        }

        // Only the bytes of this call are XORed, so each byte is decoded once; the result is cut
        // back to a byte, so only the low 8 bits of sessionId matter.
        if (sessionId != 0) {
            for (int i = 0; i < length; ++i) {
                data[offset + i] = (byte) (data[offset + i] ^ sessionId);
            }
        }
    }
}
