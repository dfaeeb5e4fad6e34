/*
 * Holds a cosine ease curve, a cache reset that drops scene, script and login icon references, a
 * row copy that leaves zero source pixels unwritten, and a call that hands a build information
 * string to the engine's status handler. The methods share no state with one another; each works
 * only on its arguments or on static fields of other classes.
 */
package client;

public class AlphaBlitter implements Easing {
    
    @Override
    public float ease(float t, byte dummy) {
        // Maps t through half a cosine wave: t = 0 gives cos(pi) / 2 + 0.5 = 0, t = 0.5 gives 0.5
        // and t = 1 gives cos(2 pi) / 2 + 0.5 = 1, so the curve changes slowly near both ends.
        return (float) (Math.cos(Math.PI * (double) (t + 1.0F)) / 2.0) + 0.5F;
    }

    
    public static void clearCaches(byte dummy) {
        TileUtils.sceneTiles = null;
        ScriptWidgetOps.scriptEnvironment = null;
        LoginDrawer.sharedIcon = null;
        // Three static references are nulled before the renderer drops its sprites too.
        GameEngine.renderer.reset((byte) -101);
    }

    
    // copies rows four pixels at a time; zero pixels are treated as transparent and skipped
    public static void copyPixelsSkipZero(int[] dest, int[] src, int pixel, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int dummy) {
        // Both counts are negative so the loops can run up to zero; a width of 10 gives blocks =
        // -2 (eight pixels) and remainder = -2 (two more pixels).
        int blocks = -(width >> 2);
        int remainder = -(width & 3);

        for (int row = -height; row < 0; ++row) {
            int i;
            for (i = blocks; i < 0; ++i) {
                pixel = src[srcIndex++];
                // A zero pixel still advances destIndex, so dest keeps its old value there and
                // both cursors stay in step.
                if (pixel != 0) {
                    dest[destIndex++] = pixel;
                } else {
                    ++destIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dest[destIndex++] = pixel;
                } else {
                    ++destIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dest[destIndex++] = pixel;
                } else {
                    ++destIndex;
                }

                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dest[destIndex++] = pixel;
                } else {
                    ++destIndex;
                }
            }

            for (i = remainder; i < 0; ++i) {
                pixel = src[srcIndex++];
                if (pixel != 0) {
                    dest[destIndex++] = pixel;
                } else {
                    ++destIndex;
                }
            }

            // The steps are the extra distance from the end of this row to the start of the next
            // row in each array, so a copy whose width fills the row passes 0.
            destIndex += destStep;
            srcIndex += srcStep;
        }

    }

    public static void sendChatMessage(int dummy) {
        // Fetches a build information string and passes it to the active engine instance's status
        // handler.
        String message = CryptoConstants.getBuildInfo(792861188);
        GameEngine.activeInstance.onStatus(message, 1417002809);
    }
}
