package unnamed;

public interface Easing {

	float easeIn(float elapsed);

	float easeOut(float elapsed);

	/**
	 * The shown implementations ignore the mode byte.
	 */
	float easeWithMode(float elapsed, byte mode);

	float easeInOut(float elapsed);

	float easeOutIn(float elapsed);
}
