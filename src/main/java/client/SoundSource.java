/*
 * Abstract base for audio sources kept as LinkNodes; subclasses supply child and sibling
 * traversal, rendering into an int sample array, skipping and a channel count. The lettered
 * getSource and Alt methods forward to those abstract members. The mix variants choose render or
 * skip from the enabled flag at each call.
 */
package client;

public abstract class SoundSource extends LinkNode {

    SoundSource after;
    SoundNode buffer;
    int sortBase;
    protected abstract SoundSource getFirstChild();
    protected abstract SoundSource getNextSibling();
    protected SoundSource getSourceC() { return this.getFirstChild(); }

    protected abstract void render(int[] samples, int offset, int length);

    protected abstract int getChannelCount();

    protected abstract void skip(int length);

    protected SoundSource getSourceD() { return this.getNextSibling(); }
    protected SoundSource getSourceE() { return this.getFirstChild(); }
    protected SoundSource getSourceF() { return this.getNextSibling(); }

    protected void mixLoopedAlt(int[] samples, int offset, int length) { this.render(samples, offset, length); }

    /**
     * Subclasses may override these level getters, and the base class returns 255 from each.
     */
    int getVolume() {
        return 255;
    }

    int getLevelAlt() {
        return 255;
    }

    int getLevel() {
        return 255;
    }

    int getLevelB() {
        return 255;
    }

    protected SoundSource getSourceG() { return this.getNextSibling(); }
    protected void mixForwardAlt(int length) { this.skip(length); }
    protected int getChannelCountAlt() { return this.getChannelCount(); }


    /**
     * When disabled, the samples array is not touched; only skip(length) runs. The B and C
     * variants behave identically.
     */
    final void mix(int[] samples, int offset, int length) {
        if(enabled) {
            this.render(samples, offset, length);
        } else {
            this.skip(length);
        }

    }

    final void writeSamplesB(int[] samples, int offset, int length) {
        if(enabled) {
            this.render(samples, offset, length);
        } else {
            this.skip(length);
        }

    }

    final void writeSamplesC(int[] samples, int offset, int length) {
        if(enabled) {
            this.render(samples, offset, length);
        } else {
            this.skip(length);
        }

    }

    /**
     * Marked volatile, so a change made on another thread is seen by the next mix call. It starts
     * true, so new sources render.
     */
    volatile boolean enabled = true;

    protected SoundSource() {
    }

}
