/*
 * One static string filled during start-up and read by others.
 */
package client;

/**
 * Start-up string that setupGame copies from class10.
 */
public class class212 {

	public static String field2800;
}
