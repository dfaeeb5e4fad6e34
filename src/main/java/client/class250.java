/*
 * One static int that one method saves and others read back.
 */
package client;

/**
 * Vertical draw offset saved by Client.method1931 for the deferred widgets of class125; read as field3212 * -1661408087.
 */
public class class250 {

	public static int field3212;
}
