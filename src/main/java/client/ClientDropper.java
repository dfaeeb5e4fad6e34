package client;

/**
 * Start-up sprites loaded in LoadingSound's sprite stage (bitmapA from the first sprite key,
 * bitmapB the group of the fourth) and a start-up string that setupGame copies from class10.
 */
public class ClientDropper {

	public static Sprite bitmapA;
	public static SpriteFrame[] bitmapB;
	public static String field1203;
}
