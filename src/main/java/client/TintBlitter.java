/*
 * Two static helpers that share no state: an alpha blend over int pixel arrays, and a lazily
 * created world-list layout that is shared.
 */
package client;

/**
 * The blit of a sprite at partial opacity and the world-list grid of the title screen.
 */
public class TintBlitter {

    TintBlitter() {
    }

    /**
     * Copies width by height pixels from source to dest at opacity alpha (0 to 255 of 256), skipping
     * the source's transparent pixels (0). After each row srcStep is added to the source index and
     * destStep to the destination index.
     */
    public static void blit(int unusedA, int unusedB, int unusedC, int[] dest, int[] source, int srcIndex, int unusedD, int destIndex, int unusedE, int width, int height,
            int destStep, int srcStep, int alpha, int dummy) {
        // The two weights add up to 256, so the final shift by 8 gives a weighted average.
        int inverse = 256 - alpha;
        // Counting up from -height and -width to 0 runs each loop exactly height and width times.
        for (int row = -height; row < 0; row++) {
            for (int column = -width; column < 0; column++) {
                int color = source[srcIndex++];
                if (color != 0) {
                    int under = dest[destIndex];
                    // Red and blue are blended in one multiply and green in another, so each
                    // product stays in its own bits. For example, alpha 128 over black takes
                    // 0xff0000 to 0x7f0000.
                    dest[destIndex] = ((color & 0xff00ff) * alpha + (under & 0xff00ff) * inverse & 0xff00ff00)
                            + ((color & 0xff00) * alpha + (under & 0xff00) * inverse & 0xff0000) >> 8;
                }
                // The destination index advances for transparent pixels too, so the two arrays
                // stay aligned.
                destIndex++;
            }
            destIndex += destStep;
            srcIndex += srcStep;
        }
    }

    /**
     * The world-list grid, worked out on first use and kept until the list changes.
     */
    public static SceneUtils2 getGridLayout(int dummy) {
        // The result is cached in EntrySorter.cachedEntry. Setting that field to null makes the
        // next call build a new one.
        if (EntrySorter.cachedEntry == null) {
            EntrySorter.cachedEntry = TileRouting.createNoiseState(dummy);
        }
        return EntrySorter.cachedEntry;
    }
}
