package client;

/**
 * Start-up settings of the client: config parameter 17 (field237), the strings setupGame hands to class20, ClientDropper, class12 and class212, and the overlay state it creates.
 */
public class class10 {

	public static String field237;
	public static String field239;
	public static String field240;
	public static String field241;
	public static String field243;
	public static OverlayState field246;
}
