package client;

/**
 * Callbacks that receive a {@link Target}.
 */
public interface Visitor {
    /**
     * These callbacks all take the target they refer to.
     */
    void onStart(Target target);

    void onEnd(Target target);

    void onData(Target target, byte value);

    void onError(Target target);

    void onFinish(Target target);
}
