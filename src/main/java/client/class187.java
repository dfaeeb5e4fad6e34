/*
 * One shared class366 instance, created when the class loads, through which socket opens are
 * started.
 */
package client;

/**
 * The socket opener of the client.
 */
public class class187 {

	public static class366 field2131 = new class366();
}
