/*
 * Node that carries an Object array of values and an integer seed, plus a static helper that marks
 * one slot of a GameObjectDefinition's tileOffsets array. Each seed setter stores its argument
 * multiplied by the same fixed constant rather than the argument itself.
 */
package unnamed;

public class ConfigNode extends Node {
    static final int LIMIT = 1600;
    int seed;
    GameObjectDefinition parent;
    int capacity;
    public GameObjectDefinition owner;
    int length;
    int size;
    public Object[] values;
    String name;
    int index;
    boolean dirty;
    int offset;
    int count;

    /**
     * New nodes start with a fixed seed value. The setters overwrite it with a scaled value.
     */
    public ConfigNode() {
        this.seed = 864511116;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }

    public void setValuesAlt(Object[] values) {
        this.values = values;
    }

    public void setValuesCopy(Object[] values) {
        this.values = values;
    }

    public void setValuesAt(Object[] values, int extra) {
        try {
            this.values = values;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "je.al(" + ")");
        }
    }

    /**
     * The int multiplication wraps on overflow, so the stored seed is the low 32 bits of the
     * product; for example, a seed of 1 stores -1966570319. The extra argument is not read.
     */
    public void setSeed(int seed, int extra) {
        int seedX = seed * -1966570319;
        try {
            this.seed = seedX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "je.ah(" + ")");
        }
    }

    public void setSeedAu(int seed) {
        int seedX = seed * -1966570319;
        this.seed = seedX;
    }

    public void setSeedAy(int seed) {
        int seedX = seed * -1966570319;
        this.seed = seedX;
    }

    /**
     * Requires rawActions to be non-null, otherwise a RuntimeException is thrown and wrapped.
     * tileOffsets is created lazily with the same length as rawActions, so slot must lie in that
     * range. A slot outside the range fails with an index exception, which is also wrapped. The
     * extra argument is not read.
     */
    static final void resetSlot(GameObjectDefinition definition, int slot, byte extra) {
        try {
            if (definition.rawActions == null) {
                throw new RuntimeException();
            } else {
                if (definition.tileOffsets == null) {
                    definition.tileOffsets = new int[definition.rawActions.length];
                }

                definition.tileOffsets[slot] = Integer.MAX_VALUE;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "je.at(" + ')');
        }
    }
}
