/*
 * Holds no state; the package-private constructor keeps creation inside the client package.
 */
package client;

/**
 * The type of TileRouting.archiveIndex, a static nothing reads or writes yet.
 */
public class ArchiveIndex {

	ArchiveIndex() {
	}
}
