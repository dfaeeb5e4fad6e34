/*
 * Keeps nanosecond stamps for one frame. highResClick measures the gap between hand-overs, prepare
 * marks the start of rendering, and complete turns that into the stored frame time.
 */
package client;

/**
 * One frame handed from the game thread to the render thread and back (RenderWorker keeps three).
 * It carries the time stamps the two threads measure their pace with.
 */
public class FrameBuffer {

	/** When the game thread last handed this frame over, 0 before the first time. */
	long submittedAt = 0L;
	/** When the render thread began on it. */
	long preparedAt = 0L;
	/** Nanoseconds the render thread spent on it, stored times 2296453627864319723L. */
	public long frameTime = 0L;

	FrameBuffer() {
	}

	/**
	 * Stamps the hand-over and returns the nanoseconds since the one before (0 the first time).
	 */
	public long highResClick(int dummy) {
		long now = System.nanoTime();
		long interval = this.submittedAt == 0L ? 0L : now - this.submittedAt;
		this.submittedAt = now;
		return interval;
	}

	public void prepare(int dummy) {
		this.preparedAt = System.nanoTime();
	}

	/**
	 * Ends the frame. A disabled renderer drew nothing, so its frame counts as taking no time.
	 */
	public void complete(boolean enabled, int dummy) {
		// Measures from preparedAt, so prepare must run on this frame first. While preparedAt is
		// still 0, the difference is the raw System.nanoTime value.
		long elapsed = enabled ? System.nanoTime() - this.preparedAt : 0L;
		this.frameTime = elapsed * 2296453627864319723L;
	}
}
