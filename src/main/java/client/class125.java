/*
 * A single static array slot, null when nothing is deferred.
 */
package client;

/**
 * Widgets whose drawing Client.method1931 defers to the end of the frame (null: none).
 */
public class class125 {

	public static Widget[] field1693;
}
