/*
 * One static string that other classes set and read.
 */
package client;

/**
 * Config parameter 2.
 */
public class class57 {

	public static String field878;
}
