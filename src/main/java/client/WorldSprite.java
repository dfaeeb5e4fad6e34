package client;

/**
 * Static holder only; the constructor always throws.
 */
public class WorldSprite {
    /** A login-screen sprite, dropped when the login screen is left. */
    public static Sprite sprite;

    public static Sprite[] spriteArray;
    public static SpriteFrame[] fonts;

    WorldSprite() throws Throwable {
        throw new Error();
    }
}
