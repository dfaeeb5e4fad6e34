/*
 * Holds one static string, with no behaviour of its own.
 */
package client;

/**
 * Config parameter 19.
 */
public class class132 {

	public static String field1752;
}
