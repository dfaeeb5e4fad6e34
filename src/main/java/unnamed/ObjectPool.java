/*
 * Fixed-capacity, thread-safe pool of reusable objects of one class. Acquiring takes the most
 * recently released object, or creates a fresh instance through reflection when the pool is empty.
 * Releasing stores the object only while there is room.
 */
package unnamed;

public class ObjectPool {
    final Class type;
    final Object[] pool;
    int size;

    public ObjectPool(Class type, int capacity) {
        this.type = type;
        this.pool = new Object[capacity];
        this.size = 0;
    }

    /**
     * Uses the class's accessible no-argument constructor. Reflection failures become a
     * RuntimeException that does not keep the cause.
     */
    Object createInstance() {
        try {
            return this.type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException();
        }
    }

    Object createInstanceAlt() {
        try {
            return this.type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException();
        }
    }

    Object createInstanceAu() {
        try {
            return this.type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException();
        }
    }

    Object createInstanceAy() {
        try {
            return this.type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Callers must ensure size is above zero. The popped slot is not cleared, so the array keeps
     * its reference.
     */
    Object popPooled() {
        return this.pool[--this.size];
    }

    Object popPooledAk() {
        return this.pool[--this.size];
    }

    Object popPooledAo() {
        return this.pool[--this.size];
    }

    /**
     * Synchronized, so the size check and the pop happen together with respect to other pool
     * calls.
     */
    public synchronized Object acquire() {
        return this.size == 0 ? this.createInstance() : this.popPooled();
    }

    public synchronized Object acquireAn() {
        return this.size == 0 ? this.createInstance() : this.popPooled();
    }

    public synchronized Object acquireAt() {
        return this.size == 0 ? this.createInstance() : this.popPooled();
    }

    /**
     * When the pool is full, the object is dropped. Releasing the same object twice stores it
     * twice.
     */
    public synchronized void release(Object value) {
        if (this.size < this.pool.length) {
            this.pool[this.size++] = value;
        }
    }

    public synchronized void releaseAi(Object value) {
        if (this.size < this.pool.length) {
            this.pool[this.size++] = value;
        }
    }

}
