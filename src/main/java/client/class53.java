/*
 * One static long that other classes set and read.
 */
package client;

/**
 * Time of the last input event, read as field821 * -7062821625614120375L; -1 when none.
 */
public class class53 {

	public static long field821;
}
