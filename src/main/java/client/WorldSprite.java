package client;

/**
 * Static holder only; the constructor always throws.
 */
public class WorldSprite {

    public static Sprite[] spriteArray;
    public static SpriteFrame[] fonts;

    WorldSprite() throws Throwable {
        throw new Error();
    }
}
