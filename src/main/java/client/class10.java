/*
 * Four static string slots, set and read by other code; the class has no logic of its own.
 */
package client;

/**
 * Start-up strings of the client that setupGame hands to class20, ClientDropper, class12 and class212.
 */
public class class10 {

	public static String field239;
	public static String field240;
	public static String field241;
	public static String field243;
}
