/*
 * A single static archive slot, null until something assigns it.
 */
package client;

/** The models archive (store 7) as the start-up hands it over with the config archive. */
public class ArchiveRegistry {

	public static Archive2 archive;

	ArchiveRegistry() {
	}
}
