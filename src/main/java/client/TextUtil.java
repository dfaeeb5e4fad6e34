package client;

/**
 * The height the camera looks above the ground under its focus, stored encoded (reads multiply
 * by -1349014047); 0 looks at the ground itself.
 */
public class TextUtil {

	public static int angleOffset;

	TextUtil() throws Throwable {
		throw new Error();
	}
}
