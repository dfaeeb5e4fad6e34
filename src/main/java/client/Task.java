/*
 * Abstract list node whose subclasses implement process over a StreamQueue and reset.
 */
package client;

public abstract class Task extends LinkNode {

	public int flags;

	public abstract int process(StreamQueue queue);

	public abstract void reset();

	// Always throws
	Task() throws Throwable {
		throw new Error();
	}
}
