/*
 * Only a static holder. It stays null until a block is stored, so readers must allow for null.
 */
package client;

/**
 * Holds the last response block of the update server's reference table (ConnectionQueue stores
 * it), from which AreaDefinition reads an archive's expected CRC and version.
 */
public class ScratchHolder {

	public static Buffer scratchBuffer;

	ScratchHolder() {
	}
}
