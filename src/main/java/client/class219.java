/*
 * One shared class323 instance, created when the class loads.
 */
package client;

/**
 * Holds the client's sound on/off state (Client.field988 is the same one).
 */
public class class219 {

	public static class323 field2854 = new class323();
}
