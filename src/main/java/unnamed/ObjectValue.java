/*
 * Cache entry holding a direct reference to its value. Each of the four accessors returns that
 * same object, and each of the three boolean queries reports false.
 */
package unnamed;

public class ObjectValue extends CacheEntry {

    Object value;

    ObjectValue(final Object value, final int weight) {
        super(weight);
        this.value = value;
    }

    @Override
    Object getKey() {
        return this.value;
    }

    @Override
    Object getValue() {
        return this.value;
    }

    @Override
    Object getReferent() {
        return this.value;
    }

    @Override
    Object getOwner() {
        return this.value;
    }

    @Override
    boolean isSoft() {
        return false;
    }

    @Override
    boolean isClosed() {
        return false;
    }

    @Override
    boolean isLocked() {
        return false;
    }
}
