/*
 * One static string slot, with no behaviour of its own.
 */
package client;

/**
 * Start-up string that setupGame copies from class10.
 */
public class class12 {

	public static String field286;
}
