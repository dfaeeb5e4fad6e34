/*
 * One static int slot that holds a port in encoded form.
 */
package client;

/**
 * The fallback port of the update server, written as port * -615173861 (PlayerRank calls it ViewPort.fallbackPort).
 */
public class class122 {

	public static int field1653;
}
