package client;

/**
 * A count that the platform adds to from its own thread and the game takes once per tick (the
 * scroll steps since the last tick, see Client.afterTick). ResettingCounter is the engine's one.
 */
public interface AudioChannel {

	/** Returns the count so far and starts it again from zero. */
	int takePendingCount(byte dummy);
}
