/*
 * Builds in, out, in-out and out-in curves from the one abstract ease method, each passing mode 0.
 */
package client;

public interface Easing {

	default float easeIn(float elapsed) {
		return ease(elapsed, (byte) 0);
	}

	default float easeOut(float elapsed) {
		// Mirrors the base curve by flipping both time and value.
		return 1.0F - ease(1.0F - elapsed, (byte) 0);
	}

	/**
	 * The shown implementations ignore the mode byte.
	 */
	float ease(float elapsed, byte mode);

	default float easeInOut(float elapsed) {
		// Halves time at 0.5; for example, 0.75 gives 0.5 + easeOut(0.5) / 2.
		return elapsed < 0.5F ? easeIn(elapsed * 2.0F) / 2.0F : 0.5F + easeOut(elapsed * 2.0F - 1.0F) / 2.0F;
	}

	default float easeOutIn(float elapsed) {
		return elapsed < 0.5F ? easeOut(elapsed * 2.0F) / 2.0F : 0.5F + easeIn(elapsed * 2.0F - 1.0F) / 2.0F;
	}
}
