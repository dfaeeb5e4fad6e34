package client;

/**
 * The sprite that Client.method1938 draws on the minimap.
 */
public class class13 {

	public static SpriteFrame field299;
}
