/*
 * Runs a render thread that trades FrameBuffers with the game thread through a SynchronousQueue
 * and a small pool. The game thread takes a buffer in poll and swaps it in update, while run takes
 * each drawn buffer, hands back a pool buffer, completes the drawn one and returns it to the pool.
 * Pixel arrays and a color table reach the render thread through fields guarded by this object's
 * lock and are consumed once by uploadPending. Static helpers load cached sequence definitions,
 * blend a fade overlay into widget pixels and search item names for the exchange.
 */
package client;

import com.battlescape.oldscape.android.R;
import com.allabex.oldscape.osrenderer.al;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.SynchronousQueue;

public class RenderWorker implements Runnable {

    /**
     * Shared scratch definition for the item search; while it is null, the name table has not been
     * built yet.
     */
    static ItemDefinition exchangeItemDefinition;
    /**
     * Lowercase names indexed by item id, null for ids that do not pass the exchange tests.
     */
    static String[] exchangeableItemNames;

    volatile boolean running;

    volatile boolean enabled;

    /**
     * Zero-capacity handoff: each put blocks until the other thread takes, so every exchange is a
     * meeting point of the game and render threads.
     */
    public SynchronousQueue queue;
    public SampleAverage inputQueue;
    public SampleAverage outputQueue;

    /**
     * Idle FrameBuffers, filled with three at construction and capped at three by releaseBuffer.
     */
    public LinkedList trianglePool;
    /**
     * Per-index pixel arrays waiting for upload; loadTextures sets them, and uploadPending takes
     * and clears them under the lock.
     */
    public int[][] pixels;

    /**
     * Pending copy of the color lookup table from refreshColors, uploaded and cleared by
     * uploadPending.
     */
    public int[] pixelCopy;
    public int[] x;
    public int[] y;
    public long timestamp;
    /**
     * Set when a pending object is passed to al.an or by resetFrame, and cleared when the next
     * pending object arrives. While it is false, no frames render or exchange.
     */
    public boolean flipped;
    public Object pendingObject;
    /** The buffer the game thread draws into, between poll and update. */
    FrameBuffer current;
    volatile float scale;
    public static RenderWorker instance;
    public static RenderContext context;
    /** The cache store of index 3. */
    public static BitInput renderStore;

    RenderWorker()
    {
        running = true;
        enabled = true;
        scale = 0.8f;
        outputQueue = new SampleAverage(250);
        flipped = false;
        trianglePool = new LinkedList<>();
        queue = new SynchronousQueue<>();
        inputQueue = new SampleAverage(250);
        al.ah((byte) 14);
        CameraPosition.dirty = true;
        setupTrianglePool(-307305753);
    }

    public void releaseBuffer(FrameBuffer frame, int dummy)
    {
        LinkedList pool = this.trianglePool;
        if (pool.size() < 3)
        {
            pool.add(frame);
        }

    }

    /**
     * Runs on the render thread. It takes both pending fields and clears them under the lock, so
     * each color table and pixel set is uploaded once; pixel arrays are uploaded by their index,
     * and null entries are skipped.
     */
    public void uploadPending(int dummy)
    {

        int[][] pixelData = null;
        int[] colors;
        synchronized (this)
        {
            if (this.pixelCopy != null)
            {
                colors = this.pixelCopy;
                this.pixelCopy = null;
            } else
            {
                colors = null;
            }

            if (this.pixels != null)
            {
                pixelData = this.pixels;
                this.pixels = null;
            }

            if (colors != null)
            {
                al.as(colors, -1009854083);
            }

            if (pixelData != null)
            {
                for (int i = 0; i < pixelData.length; ++i)
                {
                    if (pixelData[i] != null)
                    {
                        al.az(i, pixelData[i], 1194400621);
                    }
                }
            }

        }
    }

    /**
     * Game-thread handoff: records a highResClick sample, blocks until the render thread takes the
     * frame, then blocks until a fresh buffer comes back. Interrupts are swallowed and retried,
     * and an interrupted put records the sample again.
     */
    public FrameBuffer exchangeBuffer(FrameBuffer frame, byte dummy)
    {
        while (true)
        {
            while (true)
            {
                try
                {
                    this.inputQueue.addSample(frame.highResClick(806856958));
                    this.queue.put(frame);
                } catch (InterruptedException e)
                {
                    continue;
                }

                while (true)
                {
                    try
                    {
                        FrameBuffer result = (FrameBuffer) this.queue.take();
                        return result;
                    } catch (InterruptedException e)
                    {
                        ;
                    }
                }
            }
        }
    }

    public FrameBuffer getNextBuffer(int dummy)
    {
        LinkedList pool = this.trianglePool;
        FrameBuffer frame = (FrameBuffer) pool.removeFirst();
        return frame;
    }

    /**
     * Stores the source's pixel arrays for the next uploadPending and sizes x and y to match.
     * Returns false and leaves x and y unchanged when the source has none.
     */
    public boolean loadTextures(MapDataSource source, int dummy)
    {
        synchronized (this)
        {
            this.pixels = source.getAllPixels(-2033478719);
            boolean loaded;
            if (this.pixels == null)
            {
                loaded = false;
            } else
            {
                this.x = new int[this.pixels.length];
                this.y = new int[this.pixels.length];
                loaded = true;
            }

            return loaded;
        }
    }

    /**
     * Each pending object toggles the surface state: one is passed to al.an and sets flipped, the
     * next calls al.ao and clears it. Uploads run only while flipped is set.
     */
    public void handlePendingObject(int dummy)
    {
        Object pending = this.takePendingObject((byte) -10);
        if (pending != null)
        {
            if (this.flipped)
            {
                al.ao((byte) 40);
                this.flipped = false;
            } else
            {
                al.an(pending, -1917720441);
                this.flipped = true;
            }
        }

        if (this.flipped)
        {
            this.uploadPending(-2130410450);
        }

    }

    public void processFrame(int dummy)
    {

        al.ak(422719621);
        this.handlePendingObject(-1310226211);
        if (this.flipped)
        {
            this.renderFrame(R.attr.passwordToggleTint);
        }

    }

    public void setupTrianglePool(int dummy)
    {
        for (int i = 0; i < 3; ++i)
        {
            FrameBuffer frame = new FrameBuffer();
            this.trianglePool.add(frame);
        }

    }

    public void resetFrame(int dummy)
    {
        al.an(null, 2029657825);
        al.ap(1641035297);
        this.flipped = true;
    }

    public FrameBuffer getPendingBuffer(int dummy)
    {
        while (true)
        {
            while (true)
            {
                try
                {
                    FrameBuffer frame = (FrameBuffer) this.queue.take();
                    return frame;
                } catch (InterruptedException e)
                {
                    ;
                }
            }
        }
    }

    public Object takePendingObject(byte dummy)
    {
        synchronized (this)
        {
            Object pending = null;
            if (this.pendingObject != null)
            {
                pending = this.pendingObject;
                this.pendingObject = null;
            }

            return pending;
        }
    }

    /**
     * Takes the drawn buffer, then hands the game thread a pool buffer before completing this one.
     * The game thread, blocked in exchangeBuffer's take, can then start its next frame while this
     * one finishes.
     */
    public void renderFrame(int dummy)
    {
        FrameBuffer frame = this.getPendingBuffer(-1996314274);
        if (frame != null)
        {
            System.nanoTime();
            frame.prepare(-2143869476);
            this.queueNextBuffer((byte) -17);
            frame.complete(this.enabled, -1345650059);
            this.releaseBuffer(frame, -2050400526);
            this.outputQueue.addSample(frame.frameTime * 4196896365071102403L);
        }

    }

    /**
     * Runs only after a successful loadTextures has allocated x and y. Offsets are halved with
     * integer division, so a vOffset of 7 stores 3 in x, and uOffset goes to y.
     */
    public void uploadTextureOffsets(MapDataSource source, byte dummy)
    {
        if (this.x != null)
        {
            int count = source.getTextureCount(1880992526);

            for (int i = 0; i < count; ++i)
            {
                Texture texture = source.getTexture(i, -54850905);
                if (texture != null)
                {
                    this.x[i] = texture.vOffset / 2;
                    this.y[i] = texture.uOffset / 2;
                }
            }

            al.bf(count, this.x, this.y, -162732561);
        }

    }

    /**
     * Rebuilds the palette at the current scale, then queues a copy of the lookup table for
     * uploadPending, so later changes to colorLookup do not alter the queued table.
     */
    public void refreshColors(byte dummy)
    {
        ColorPalette.rebuild(this.scale);
        synchronized (this)
        {
            this.pixelCopy = Arrays.copyOf(AbstractRasterizer.colorLookup, AbstractRasterizer.colorLookup.length);
        }
    }

    public void setEnabled(boolean enabled, int dummy)
    {
        this.enabled = enabled;
    }

    /**
     * Game thread, start of a frame: takes the buffer it draws into from the pool the first time.
     */
    public void poll(int dummy)
    {
        if (this.current == null)
        {
            this.current = this.getNextBuffer(0);
        }
    }

    /**
     * Game thread, end of a frame: hands the drawn buffer to the render thread and takes the next
     * one back. Nothing is handed over while the render thread has no surface to draw on (it
     * would never take the buffer) or rendering is disabled.
     */
    public void update(int dummy)
    {
        if (this.current != null && this.flipped && this.enabled)
        {
            this.current = this.exchangeBuffer(this.current, (byte) 0);
        }
    }

    /**
     * Stores the scale for the next refreshColors, passes it to the scene frame's camera and marks
     * the camera position dirty.
     */
    public void setScale(float scale, int dummy)
    {
        this.scale = scale;
        ((CameraState) SceneHelper.sceneFrame).setScale(this.scale);
        CameraPosition.dirty = true;
    }

    /**
     * Hands the head of the pool to the game thread, blocking until exchangeBuffer takes it and
     * retrying on interrupt.
     */
    public void queueNextBuffer(byte dummy)
    {
        while (true)
        {
            while (true)
            {
                try
                {
                    this.queue.put(this.trianglePool.removeFirst());
                    return;
                } catch (InterruptedException e)
                {
                    ;
                }
            }
        }
    }

    @Override
    public void run()
    {
        while (this.running)
        {
            this.processFrame(-921035611);
        }

    }

    /**
     * Returns the cached definition or builds one from file 12 of the archive. postDecode and
     * caching happen even when the file is missing, so a missing id yields a default definition
     * without another read.
     */
    public static Blitter getSequence(int spriteId, int dummy)
    {
        Blitter seq = (Blitter) Blitter.SequenceDefinition_cached.find((long) spriteId);
        if (seq != null) {
            return seq;
        } else {
            byte[] spriteData = Blitter.SequenceDefinition_archive.getFile(12, spriteId, -1952134359);
            seq = new Blitter();
            if (spriteData != null) {
                Buffer buf = new Buffer(spriteData);
                seq.decode(buf, -2054089529);
            }

            seq.postDecode(58992411);
            Blitter.SequenceDefinition_cached.insert(seq, (long) spriteId);
            return seq;
        }
    }

    // Blends the fade overlay into the target's pixels, one 128-pixel row per step.
    public static void applyFadeBlend(ActiveWidgetHolder target, int shift, byte dummy) {
        int alphaIndex = 0;

        int column;
        // Rows 1 to 254 are drawn at target row row + 8. The start column is the fade offset
        // scaled by (256 - row) / 256 plus shift, so row 128 with offset 40 and shift 10 starts at
        // column 30.
        for (int row = 1; row < 255; ++row) {
            int start = (256 - row) * LoginState.fadeOffsets[row] / 256 + shift;
            int skip = 0;
            if (start < 0) {
                skip = -start;
                start = 0;
            }

            int end = 128;
            // Clips the 128-wide row against the width value so it stops at the right edge.
            if (start + 128 >= target.width * 2123271805) {
                end = target.width * 2123271805 - start;
            }

            start += (row + 8) * target.width * 2123271805;
            alphaIndex += skip;

            for (column = skip; column < end; ++start) {
                int alpha = TitleSprite.indices[alphaIndex];
                if (alpha != 0) {
                    int inverse = 256 - alpha;
                    int color = DialogSprite.varpIndices[alpha];
                    int existing = target.pixels[start];
                    // Blends green and the red-blue pair separately, weighting the overlay by
                    // alpha and the existing pixel by 256 - alpha, then shifts down and forces
                    // full opacity. At alpha 128 over black, a green of 0xff becomes 0x7f.
                    target.pixels[start] = (alpha * (color & 65280) + (existing & 65280) * inverse & 16711680) + (alpha * (color & 16711935) + (existing & 16711935) * inverse & -16711936) >> 8 | -16777216;
                }

                ++column;
                ++alphaIndex;
            }

            // Skips the clipped entries so that each row consumes exactly 128 table entries.
            alphaIndex += 128 - end;
        }

    }

    /**
     * Covers ids 0 to 65534 with one shared definition, so its fields are reset before each
     * decode. Names are stored lowercase only for tradeable items that pass the extra98 test.
     */
    static void buildExchangeableItemNames() {
        exchangeItemDefinition = new ItemDefinition();
        exchangeableItemNames = new String[65535];

        for (int id = 0; id < exchangeableItemNames.length; ++id) {
            byte[] data = ItemDefinition.spriteIndex.getFile(10, id, 41040809);
            if (data != null) {
                exchangeItemDefinition.name = "null";
                exchangeItemDefinition.tradeable = false;
                exchangeItemDefinition.extra98 = -709760515;
                exchangeItemDefinition.decodeAll(new Buffer(data), 131262684);
                // Ids without data, or that fail either test, keep a null entry, which the
                // tradeable-only search skips.
                if (exchangeItemDefinition.tradeable && exchangeItemDefinition.extra98 * 1493157035 == -1) {
                    exchangeableItemNames[id] = exchangeItemDefinition.name.toLowerCase();
                }
            }
        }

    }

    public static void searchExchangeItems(String query, boolean tradeableOnly, int dummy) {
        query = query.toLowerCase();
        short[] results = new short[50];
        int count = 0;
        if (exchangeItemDefinition == null) {
            buildExchangeableItemNames();
        }

        for (int id = 0; id < exchangeableItemNames.length; ++id) {
            // Without tradeableOnly, every item with data is decoded again into the shared
            // definition; with it, the prebuilt lowercase table is used.
            if (!tradeableOnly) {
                byte[] data = ItemDefinition.spriteIndex.getFile(10, id, 41040809);
                if (data == null) {
                    continue;
                }

                exchangeItemDefinition.name = "null";
                exchangeItemDefinition.tradeable = false;
                exchangeItemDefinition.extra98 = -709760515;
                exchangeItemDefinition.decodeAll(new Buffer(data), 131262684);
                if ((!tradeableOnly || exchangeItemDefinition.tradeable) && exchangeItemDefinition.extra98 * 1493157035 == -1 && exchangeItemDefinition.name.toLowerCase().contains(query)) {
                    // A 51st match aborts the search: a fixed count value and null results are
                    // stored, and no sorted list is produced.
                    if (count >= 50) {
                        ConfigEntry.configCount = 530692765;
                        SearchState.searchChars = null;
                        return;
                    }

                    results[count++] = (short) id;
                }
            } else if (exchangeableItemNames[id] != null && exchangeableItemNames[id].contains(query)) {
                if (count >= 50) {
                    ConfigEntry.configCount = 530692765;
                    SearchState.searchChars = null;
                    return;
                }

                results[count++] = (short) id;
            }
        }

        // On success, the 50-slot array is stored as is, with the count stored scaled into
        // configCount, and the item names are passed with the ids to sortStrings.
        SearchState.searchChars = results;
        CollisionMap.lastInstanceCount = 0;
        ConfigEntry.configCount = count * -530692765;
        String[] names = new String[count];

        for (int i = 0; i < count; ++i) {
            names[i] = ItemLoader.getItemDefinition(results[i], 2136268694).name;
        }

        SpriteDecoder.sortStrings(names, SearchState.searchChars, -734128374);
    }
}
