package client;

/**
 * The plain font of tooltips and the login screen.
 */
public class class133 {

	public static Font field1758;
}
