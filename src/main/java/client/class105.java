/*
 * Two static fields holding an address, written and read by other code.
 */
package client;

/**
 * The update-server address: host (field1361) and primary port, written as port * -1583032341 (PlayerRank calls it CameraState.worldPort).
 */
public class class105 {

	public static String field1361;
	public static int field1362;
}
