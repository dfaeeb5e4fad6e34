package unnamed;

/**
 * Base for mixable sound sources; subclasses supply the sources and mixing.
 */
public abstract class SoundSource extends Node {

    SoundSource previous;
    TimedNode buffer;
    int position2;
    protected abstract SoundSource getSourceA();
    protected abstract SoundSource getSourceB();
    protected abstract SoundSource getSourceC();

    protected abstract void mixLooped(int[] samples, int offset, int length);

    protected abstract int getChannelCount();

    protected abstract void mixForward(int length);

    protected abstract SoundSource getSourceD();
    protected abstract SoundSource getSourceE();
    protected abstract SoundSource getSourceF();

    protected abstract void mixLoopedAlt(int[] samples, int offset, int length);

    /**
     * The default level for all three getters is 255; subclasses may override.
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

    protected abstract SoundSource getSourceG();
    protected abstract void mixForwardAlt(int length);
    protected abstract int getChannelCountAlt();


    /**
     * When disabled, the samples array is not touched; only mixForward(length) runs. The B and C
     * variants behave identically.
     */
    final void writeSamplesA(int[] samples, int offset, int length) {
        if(enabled) {
            this.mixLooped(samples, offset, length);
        } else {
            this.mixForward(length);
        }

    }

    final void writeSamplesB(int[] samples, int offset, int length) {
        if(enabled) {
            this.mixLooped(samples, offset, length);
        } else {
            this.mixForward(length);
        }

    }

    final void writeSamplesC(int[] samples, int offset, int length) {
        if(enabled) {
            this.mixLooped(samples, offset, length);
        } else {
            this.mixForward(length);
        }

    }

    /**
     * Declared volatile so that a change made on another thread is seen by the next write call.
     */
    volatile boolean enabled = true;

    protected SoundSource() {
    }

}
