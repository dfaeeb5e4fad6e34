/*
 * One static slot for the connection stream, shared between calls.
 */
package client;

/**
 * The update-server connection stream while Client.method1918 logs in (null when closed).
 */
public class class26 {

	public static AbstractScriptSink field400;
}
