package client;

/**
 * The interpolation of the frame being drawn: the part of the current 20 ms tick that has passed
 * (0 to 1), set by Client.renderFrame.
 */
public class class242 {

	public static float field3087;
}
