/*
 * One static int that one method saves and others read back.
 */
package client;

/**
 * Horizontal draw offset saved by Client.method1931 for the deferred widgets of class125; read as field386 * -713131541.
 */
public class class24 {

	public static int field386;
}
