/*
 * Wraps one decode call as a Callable that can be submitted to an executor; call passes the stored
 * buffer and version to the animation's decode and returns null.
 */
package client;

import java.util.concurrent.Callable;

public class MayaAnimationClass3 implements Callable {

    public final MayaAnimation animation;
    public final Buffer stream;
    public final int version;

    MayaAnimationClass3(final MayaAnimation animation, final Buffer stream, final int version) {
        this.animation = animation;
        this.stream = stream;
        this.version = version;
    }

    @Override
    public Object call() {
        animation.decode(stream, version);
        return null;
    }
}
