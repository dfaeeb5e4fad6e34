/*
 * Abstract node with an integer flags field and abstract operations for subclasses to implement:
 * four lookups and two other int-returning methods take a SoundMixer, and three maintenance
 * methods take no arguments.
 */
package unnamed;

public abstract class BaseNode extends Node {

    int flags;

    BaseNode() throws Throwable {
        throw new Error();
    }

    abstract int findNode(SoundMixer mixer);

    abstract void reset();

    abstract void clear();

    abstract int indexOf(SoundMixer mixer);

    abstract void prune();

    abstract int search(SoundMixer mixer);

    abstract int contains(SoundMixer mixer);

    abstract int locate(SoundMixer mixer);
}
