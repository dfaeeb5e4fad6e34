/*
 * Thread factory that gives every thread it creates the same fixed name.
 */
package client;

import java.util.concurrent.ThreadFactory;

public class MayaAnimationClass17 implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "OSRS Maya Anim Load");
    }
}
