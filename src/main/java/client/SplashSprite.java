/*
 * A static holder only. Its constructor always throws, so it is never instantiated.
 */
package client;

/**
 * Holds one 128 by 256 pixel buffer of the login screen's flame effect.
 */
public class SplashSprite {
    public static int[] sprite;

    SplashSprite() throws Throwable {
        throw new Error();
    }
}
