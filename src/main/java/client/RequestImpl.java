/*
 * Records the monotonic time at construction and again on every reset, so time since the last
 * reset can be measured from startTime.
 */
package client;

/**
 * The frame clock the game loop makes (ComponentTemplate.defaultTemplate): it keeps the
 * monotonic time at which its count started.
 */
public class RequestImpl extends ErrorDialog {

	/** Milliseconds on the monotonic clock when the count started. */
	public long startTime;

	RequestImpl() {
		this.startTime = BlockTables.getMonotonicTime((byte) 0);
	}

	@Override
	public void reset(int dummy) {
		// Restarts the count from now, as the constructor does.
		this.startTime = BlockTables.getMonotonicTime((byte) 0);
	}
}
