package client;

/**
 * The second audio output (created next to AbstractRasterizer.cachedBuffer; shut down with the
 * client) and the widget whose press is being shown (drawn with its pressed look until released).
 */
public class class46 {

	public static Widget field732;
	public static ClientConfig field733;
}
