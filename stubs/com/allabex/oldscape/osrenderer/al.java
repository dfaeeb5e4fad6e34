/*
 * Stand-in for the native renderer and input bridge (com.allabex.oldscape.osrenderer.al), which the
 * game ships as a native library that is not part of this project. It keeps what the Java side
 * reads back: the key and touch event queues that GameSurfaceView fills, and the canvas size. Its
 * draw, upload and surface calls accept their arguments and change nothing that the code reads.
 */
package com.allabex.oldscape.osrenderer;

public final class al {
    private static final Object lock = new Object();
    private static int[] keyEvents = new int[0];
    private static int keyCount;
    private static int[] touchEvents = new int[0];
    private static int touchCount;
    private static int canvasWidth;
    private static int canvasHeight;

    private al() {
    }

    /** Queues a key event: type 0 pressed, 1 released, 2 typed; value is the key code or char. */
    public static void addKeyEvent(int type, int value) {
        synchronized (lock) {
            keyEvents = append(keyEvents, keyCount, type, value);
            keyCount += 2;
        }
    }

    /** Queues a touch event: type 0 down, 1 up, 2 move, 3 cancel; pointer index; x and y. */
    public static void addTouchEvent(int type, int index, int x, int y) {
        synchronized (lock) {
            touchEvents = append(touchEvents, touchCount, type, index, x, y);
            touchCount += 4;
        }
    }

    public static void setCanvasSize(int width, int height) {
        synchronized (lock) {
            canvasWidth = width;
            canvasHeight = height;
        }
    }

    private static int[] append(int[] queue, int count, int... values) {
        if (count + values.length > queue.length) {
            queue = java.util.Arrays.copyOf(queue, Math.max(16, (count + values.length) * 2));
        }
        System.arraycopy(values, 0, queue, count, values.length);
        return queue;
    }

    /** The queued key events as (type, value) pairs; the queue is emptied. */
    public static int[] aw(byte dummy) {
        synchronized (lock) {
            int[] events = java.util.Arrays.copyOf(keyEvents, keyCount);
            keyCount = 0;
            return events;
        }
    }

    /** The queued touch events as (type, index, x, y) groups; the queue is emptied. */
    public static int[] aj(int dummy) {
        synchronized (lock) {
            int[] events = java.util.Arrays.copyOf(touchEvents, touchCount);
            touchCount = 0;
            return events;
        }
    }

    public static int av(byte dummy) {
        synchronized (lock) {
            return canvasWidth;
        }
    }

    public static int aa(short dummy) {
        synchronized (lock) {
            return canvasHeight;
        }
    }

    /**
     * The native frame loop: waits one frame (20 ms) and says whether the next frame is due. Here the
     * loop goes on until the calling thread is interrupted.
     */
    public static boolean ax(int dummy) {
        try {
            Thread.sleep(20L);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static void bv(byte dummy) {
    }

    public static void ah(byte dummy) {
    }

    public static void ak(int dummy) {
    }

    public static void an(Object surface, int dummy) {
    }

    public static void ao(byte dummy) {
    }

    public static void ap(int dummy) {
    }

    public static void as(int[] colors, int dummy) {
    }

    public static void az(int index, int[] pixels, int dummy) {
    }

    public static void bf(int count, int[] x, int[] y, int dummy) {
    }

    public static void bq(int x, int y, int dummy) {
    }

    public static void bl(int modelId, byte dummy) {
    }

    public static void bn(int modelId, long tag, int depthBucketCount, int depthBias, int pitchSin, int pitchCos,
            int yawSin, int yawCos, int orientationSin, int orientationCos, int x, int y, int z, int depth,
            boolean flag, int dummy) {
    }

    /** Uploads a model's geometry; the arrays are taken as they are and not kept. */
    public static void br(int modelId, boolean dirty, boolean isStatic, int vertexCount, int faceCount,
            int textureFaceCount, Object modelX, Object modelY, Object modelZ, Object faceIndexA,
            Object faceIndexB, Object faceIndexC, Object faceColorA, Object faceColorB, Object faceType,
            Object textureTriA, Object textureTriB, Object textureTriC, Object faceAlpha, Object faceTexture,
            Object faceTextureMap, Object facePriority, Object faceColorC, Object faceVertexMeta, byte dummy) {
    }
}
