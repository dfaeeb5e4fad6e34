/*
 * Two start-up strings held as static fields for other classes to set and read.
 */
package client;

/**
 * Config parameter 11 (field354, passed to the platform with parameter 2 and the secure URL) and a start-up string from class10.
 */
public class class20 {

	public static String field353;
	public static String field354;
}
