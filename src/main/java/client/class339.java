/*
 * One static boolean that one method clears.
 */
package client;

/**
 * Flag that Client.updateTick clears.
 */
public class class339 {

	public static boolean field3911;
}
